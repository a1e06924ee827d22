/*
 * Exercises the record screen: totals and today's steps from the database, and the timeline's
 * order, labels and name shortening. It also covers the background music and both sound switches,
 * the settings dialog's nickname, mail and log-out, and the share chooser. The last path runs from
 * the start button through rival selection to the race. Sound state is read from the MediaPlayer
 * inside each wrapper. Preferences are written or read directly, either to set up a case or to
 * check what the screen stored.
 */
package soltaria.tf.health.running;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import soltaria.tf.health.running.db.DBManager;
import soltaria.tf.health.running.dto.Record;

public class MainActivityTest extends HostTest {

	MainActivity open() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Rows are in list order, so index 0 is the newest record.
	 */
	static View timelineRow(MainActivity main, int position) {
		return ((ListView) main.findViewById(R.id.lv_timeline)).getChildAt(position);
	}

	/**
	 * Opens settings through the menu and returns the dialog shown last.
	 */
	Dialog settings(MainActivity main) {
		shadowOf(main).clickMenuItem(R.id.action_setting);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void recordScreenShowsTotalsAndTheTimelineNewestFirst() {
		storeNickname("runner");
		// Matches the stored date form, so the second and third records count as today's.
		String today = new SimpleDateFormat("yyyy MM dd").format(new Date());
		DBManager db = new DBManager(app);
		db.insertRecord(new Record("Mio", "2000 01 01", 1L, 2L, 1, 100, 0));
		db.insertRecord(new Record("Foxy", today, 3L, 4L, 0, 250, 0));
		db.insertRecord(new Record("Redeyes", today, 5L, 6L, 1, 50, 0));
		MainActivity main = open();
		View screen = main.getWindow().getDecorView();
		assertEquals("runner", text(screen, R.id.tv_nickname));
		// Today's steps are 250 + 50 from the two records dated today. The older 100 counts only
		// toward the total of 400.
		assertEquals("300", text(screen, R.id.tv_step));
		assertEquals("400", text(screen, R.id.tv_my_total_step));
		// Two of the three games are wins.
		assertEquals("2", text(screen, R.id.tv_total_win));
		assertEquals("3", text(screen, R.id.tv_total));
		View newest = timelineRow(main, 0);
		assertEquals("Redeyes", text(newest, R.id.text_record_rival_name));
		assertEquals("win", text(newest, R.id.text_record_beat));
		assertEquals("50", text(newest, R.id.text_record_distance));
		assertEquals(today, text(newest, R.id.text_record_date));
		// Only a record dated today shows the new mark.
		assertEquals(View.VISIBLE, newest.findViewById(R.id.text_record_new).getVisibility());
		View older = timelineRow(main, 1);
		assertEquals("Foxy", text(older, R.id.text_record_rival_name));
		assertEquals("lose", text(older, R.id.text_record_beat));
		assertEquals(View.GONE, older.findViewById(R.id.text_record_new).getVisibility());
	}

	@Test
	public void longNicknamesAreShortenedOnTheTimeline() {
		new DBManager(app).insertRecord(new Record("Mio", "2000 01 01", 1L, 2L, 0, 10, 0));
		storeNickname("Kim Long Runner Name");
		View row = timelineRow(open(), 0);
		// A name with spaces shows only its first word, and the period view stays hidden.
		assertEquals("Kim", text(row, R.id.text_record_my_name));
		assertEquals(View.GONE, row.findViewById(R.id.text_record_my_name_period).getVisibility());
		storeNickname("Averyverylongnickname");
		row = timelineRow(open(), 0);
		// A single word longer than 7 characters keeps its first 7, and the period view shows.
		assertEquals("Averyve", text(row, R.id.text_record_my_name));
		assertEquals(View.VISIBLE, row.findViewById(R.id.text_record_my_name_period).getVisibility());
	}

	@Test
	public void mainMusicPlaysUnlessTurnedOffAndPausesOnStop() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(player(controller.get(), "mPlayer").isPlaying());
		assertTrue(player(controller.get(), "mPlayer").isLooping());
		// Pausing and stopping the screen pauses the looping music.
		controller.pause().stop();
		assertFalse(player(controller.get(), "mPlayer").isPlaying());
		// With the sounds preference at 0, the next screen's music never starts.
		app.getSharedPreferences("sounds", 0).edit().putInt("sounds", 0).commit();
		assertFalse(player(open(), "mPlayer").isPlaying());
	}

	@Test
	public void settingsSwitchAndStoreTheSoundsAndShowTheNickname() {
		storeNickname("runner");
		MainActivity main = open();
		Dialog dialog = settings(main);
		// The dialog shows the stored nickname after a fixed label.
		assertEquals("Google Nickname : runner", text(dialog.findViewById(android.R.id.content), R.id.idText_detail));
		Switch music = (Switch) dialog.findViewById(R.id.msSwitch);
		assertTrue(music.isChecked());
		// Switching music off stops playback at once and stores 0. Switching it on again resumes
		// playback and stores 1.
		music.performClick();
		assertFalse(player(main, "mPlayer").isPlaying());
		assertEquals(0, app.getSharedPreferences("sounds", 0).getInt("sounds", 1));
		music.performClick();
		assertTrue(player(main, "mPlayer").isPlaying());
		assertEquals(1, app.getSharedPreferences("sounds", 0).getInt("sounds", 0));
		((Switch) dialog.findViewById(R.id.efSwitch)).performClick();
		// The effects switch stores its state under beef, and a newly opened dialog shows it off.
		assertEquals(0, app.getSharedPreferences("beef", 0).getInt("beef", 1));
		assertFalse(((Switch) settings(main).findViewById(R.id.efSwitch)).isChecked());
		// The mail button starts a SENDTO intent with a mailto URI.
		dialog.findViewById(R.id.sendtoBtn).performClick();
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
	}

	@Test
	public void logOutOpensSignInOnlyWhenSignedIn() {
		MainActivity main = open();
		// Without a Google account log-out starts nothing. With one it opens sign-in and finishes
		// this screen.
		settings(main).findViewById(R.id.logOutBtn).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		addGoogleAccount("Kim Runner");
		main = open();
		settings(main).findViewById(R.id.logOutBtn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void shareOpensAChooserWithTheRecommendation() {
		MainActivity main = open();
		shadowOf(main).clickMenuItem(R.id.action_share);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The share text is wrapped in a chooser, and only its opening is checked.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Care to join us?"));
	}

	@Test
	public void startPicksARivalAndOpensTheRace() {
		MainActivity main = open();
		MyRecordFragment record = (MyRecordFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
		// Start plays the record fragment's tap sound and swaps in the rival list. Back restores
		// the record fragment.
		main.findViewById(R.id.btn_start).performClick();
		idle(0);
		assertTrue(player(record, "beefSounds").isPlaying());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SelectModeFragment);
		main.onBackPressed();
		idle(0);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MyRecordFragment);
		main.findViewById(R.id.btn_start).performClick();
		idle(0);
		SelectModeFragment select = (SelectModeFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
		ListView rivals = (ListView) main.findViewById(R.id.lv_selectMode);
		assertEquals(3, rivals.getAdapter().getCount());
		// Picking position 2 plays a tap, starts the race with rival 2 and finishes this screen.
		rivals.performItemClick(null, 2, 2);
		assertTrue(player(select, "beefSounds").isPlaying());
		Intent race = shadowOf(main).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), race.getComponent().getClassName());
		assertEquals(2, race.getIntExtra("rival", -1));
		assertTrue(main.isFinishing());
	}

	@Test
	public void soundSwitchesTurnedOffSilenceTheTapsAndTheRace() {
		MainActivity main = open();
		Dialog dialog = settings(main);
		((Switch) dialog.findViewById(R.id.msSwitch)).performClick();
		((Switch) dialog.findViewById(R.id.efSwitch)).performClick();
		// Both switches are off before a rival is chosen, so neither the list tap nor the
		// countdown plays.
		dialog.dismiss();
		main.findViewById(R.id.btn_start).performClick();
		idle(0);
		SelectModeFragment select = (SelectModeFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
		((ListView) main.findViewById(R.id.lv_selectMode)).performItemClick(null, 0, 0);
		assertFalse(player(select, "beefSounds").isPlaying());
		GameActivity game = Robolectric.buildActivity(GameActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		((Button) game.findViewById(R.id.game_start)).performClick();
		idle(0);
		assertFalse(player(game, "beefSounds").isPlaying());
		idle(5000);
		// The race still starts its pedometer after the countdown, and only the sounds stay
		// silent.
		assertTrue(shadowOf(game).getNextStartedService().getComponent().getClassName().endsWith("PedometerService"));
	}
}
