/*
 * Plays whole races in GameActivity by advancing the main looper's clock through the 5000 ms
 * countdown and the 30-minute race. Steps reach the screen in one of two ways: a real
 * PedometerService fed by the host's step detector, or the service's broadcast sent directly. The
 * tests check the countdown and the scrolling background, and the rival's pace and slides. They
 * also check the result panel and the record saved at time over or on quitting, and that leaving
 * the screen saves nothing.
 */
package soltaria.tf.health.running;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;

import soltaria.tf.health.running.db.DBManager;
import soltaria.tf.health.running.dto.Record;
import soltaria.tf.health.running.service.MusicService;
import soltaria.tf.health.running.service.PedometerService;

public class GameActivityTest extends HostTest {

	/**
	 * Race length in milliseconds. Idling this long after the countdown reaches time over.
	 */
	static final int RACE = 30 * 60 * 1000;

	/**
	 * Opens a race against the given rival index and presses start, which leaves the countdown
	 * running. Callers idle 5000 ms to reach the race.
	 */
	GameActivity startRace(int rival) {
		GameActivity game = Robolectric.buildActivity(GameActivity.class,
				new Intent(app, GameActivity.class).putExtra("rival", rival)).setup().get();
		((Button) game.findViewById(R.id.game_start)).performClick();
		return game;
	}

	static String text(GameActivity game, int id) {
		// Searches from the window's root, so ids in the result panel resolve through the same
		// helper.
		return ((TextView) game.findViewById(R.id.stepText).getRootView().findViewById(id)).getText().toString();
	}

	@Test
	public void raceCountsStepsAndSavesTheResultAtTimeOver() {
		addStepDetector();
		GameActivity game = Robolectric.buildActivity(GameActivity.class,
				new Intent(app, GameActivity.class).putExtra("rival", 0)).setup().get();
		ViewGroup root = (ViewGroup) game.findViewById(R.id.ln_game_view);
		View background = root.getChildAt(0);
		// Before the start, two draws in a row give the same output, so the background stands
		// still.
		assertEquals(drawn(background), drawn(background));
		((Button) game.findViewById(R.id.game_start)).performClick();
		// idle(0) runs only what is due now: the first countdown image and the start sound.
		idle(0);
		assertEquals(R.drawable.game_3, shadowOf(((ImageView) game.findViewById(R.id.iv_counter)).getDrawable()).getCreatedFromResId());
		assertTrue(player(game, "beefSounds").isPlaying());
		idle(5000);
		assertEquals("Quit", text(game, R.id.game_start));
		// Read again because the race puts a MovingBackGround into the root's first slot. Two
		// draws now differ, since each draw scrolls it.
		background = root.getChildAt(0);
		assertTrue(background instanceof MovingBackGround);
		assertNotEquals(drawn(background), drawn(background));
		assertEquals(View.GONE, game.findViewById(R.id.iv_counter).getVisibility());
		// Started services come off the queue in order, music first and then the pedometer.
		Intent music = shadowOf(game).getNextStartedService();
		assertEquals(MusicService.class.getName(), music.getComponent().getClassName());
		assertEquals("raw/runnable_ingame.wav", music.getStringExtra("src"));
		Intent pedometer = shadowOf(game).getNextStartedService();
		// Creates a real service from the started intent, so its sensor listener and broadcasts
		// run as they would on a device.
		PedometerService service = Robolectric.buildService(PedometerService.class, pedometer).create().get();
		// Three detector events make the service broadcast 1, 2 and 3. The screen keeps the last
		// one.
		takeSteps(3);
		assertEquals("3", text(game, R.id.stepText));
		idle(RACE);
		// At time over rival 0 has 3600 steps, its seeded goal, so the player's 3 steps lose.
		assertEquals("3600", text(game, R.id.tv_rival_step));
		assertEquals("OK", text(game, R.id.game_start));
		assertEquals(View.VISIBLE, game.findViewById(R.id.game_result).getVisibility());
		assertEquals("3", text(game, R.id.tv_game_step));
		// The games total now counts this race as 1, and the win count stays 0.
		assertEquals("1", text(game, R.id.tv_game_total));
		assertEquals("0", text(game, R.id.tv_game_win_count));
		Record record = new DBManager(game).getAllUserRecord().get(0);
		assertEquals(0, record.isWin());
		assertEquals(3, record.getStep());
		assertEquals("Mio", record.getRivalName());
	}

	/**
	 * visualize describes the canvas's draw calls as text, so equal strings mean the same bitmaps
	 * were drawn in the same places.
	 */
	static String drawn(View view) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return ShadowCanvas.visualize(canvas);
	}

	/** What PedometerService broadcasts for each step. */
	void stepCount(int steps) {
		// Bypasses the sensor and the service, so a test can jump straight to any total. idle(0)
		// delivers it.
		app.sendBroadcast(new Intent("soltaria.tf.health.runnable").putExtra("stepService", String.valueOf(steps)));
		idle(0);
	}

	@Test
	public void aTieAtTimeOverIsAWin() {
		GameActivity game = startRace(0);
		idle(5000);
		// 3600 equals rival 0's total at time over, which makes a tie.
		stepCount(3600);
		idle(RACE);
		// Both the result panel and the stored record count the tie as a win, and the result title
		// uses the win image.
		assertEquals("1", text(game, R.id.tv_game_win_count));
		assertEquals(1, new DBManager(game).getAllUserRecord().get(0).isWin());
		assertEquals(R.drawable.ending_win, shadowOf(game.findViewById(R.id.game_iv_result_title).getBackground()).getCreatedFromResId());
	}

	@Test
	public void eachRivalGainsItsLevelsStepsEverySecond() {
		int[] names = { R.string.text_rival_mio, R.string.text_rival_foxy, R.string.text_rival_redeyes };
		for (int rival = 0; rival < 3; rival++) {
			GameActivity game = startRace(rival);
			// 9.5 seconds into the race, rival r shows 10*(r+2): 20, 30 or 40. These are ten gains
			// of 2, 3 or 4 steps, which are the seeded goals 3600, 5400 and 7200 spread over 1800
			// seconds.
			idle(5000 + 9500);
			assertEquals(String.valueOf(10 * (rival + 2)), text(game, R.id.tv_rival_step));
			// Quitting saves a record, so the newest one names the rival just raced.
			quit(game);
			assertEquals(app.getString(names[rival]), new DBManager(game).getAllUserRecord().get(0).getRivalName());
		}
	}

	@Test
	public void rivalSlidesAheadAndBackWhenTheLeadChanges() {
		GameActivity game = startRace(0);
		idle(5000);
		View rival = game.findViewById(R.id.enemy_layout);
		// The end of the x slide. +300 puts the rival ahead while the player has no steps.
		assertEquals(300f, slideEnd(rival), 0.01f);
		stepCount(100);
		idle(1000);
		// After 100 steps the player leads, and the rival slides back to -300.
		assertEquals(-300f, slideEnd(rival), 0.01f);
		Animation back = rival.getAnimation();
		idle(5000);
		// The same animation object five seconds later shows that no new slide starts while the
		// lead is unchanged.
		assertSame(back, rival.getAnimation());
	}

	/**
	 * Finds where an animation ends by evaluating it at start time plus duration and reading the x
	 * translation from its matrix. initialize supplies the view and parent sizes it needs first.
	 */
	static float slideEnd(View view) {
		Animation slide = view.getAnimation();
		slide.initialize(10, 10, 100, 100);
		Transformation end = new Transformation();
		slide.getTransformation(slide.getStartTime() + slide.getDuration(), end);
		float[] values = new float[9];
		end.getMatrix().getValues(values);
		return values[Matrix.MTRANS_X];
	}

	static void quit(GameActivity game) {
		((Button) game.findViewById(R.id.game_start)).performClick();
		// Quit asks first. The positive button confirms, and idle(0) lets the result appear.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
	}

	@Test
	public void quittingDuringTheCountdownSavesALossAndStartsNoRace() {
		GameActivity game = startRace(2);
		// One second in, the countdown is still running when Back is pressed.
		idle(1000);
		game.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(RACE);
		assertEquals("OK", text(game, R.id.game_start));
		Record record = new DBManager(game).getAllUserRecord().get(0);
		assertEquals(0, record.isWin());
		assertEquals(0, record.getStep());
		assertEquals(1, new DBManager(game).getAllGameCount());
		// No service was started, because the race never began.
		assertNull(shadowOf(game).getNextStartedService());
	}

	@Test
	public void leavingTheScreenStopsTheCountdownAndTheRace() {
		// Leaves the screen once during the countdown and once a second into the race. Idling past
		// time over afterwards must still leave no record.
		for (int elapsed : new int[] { 1000, 6000 }) {
			ActivityController<GameActivity> screen = Robolectric.buildActivity(GameActivity.class).setup();
			((Button) screen.get().findViewById(R.id.game_start)).performClick();
			idle(elapsed);
			screen.pause().stop().destroy();
			idle(RACE);
		}
		assertEquals(0, new DBManager(app).getAllGameCount());
	}

	@Test
	public void quittingAsksFirstAndSavesALoss() {
		GameActivity game = startRace(1);
		idle(5000);
		stepCount(500);
		// Same action and extra, sent from another package. The step shown below stays 500, so
		// that broadcast does not count.
		otherApp().sendBroadcast(new Intent("soltaria.tf.health.runnable").putExtra("stepService", "9999"));
		idle(0);
		game.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		// Declining closes the dialog, and the race continues with nothing saved.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(3000);
		assertFalse(ask.isShowing());
		assertEquals("Quit", text(game, R.id.game_start));
		assertTrue(new DBManager(game).getAllUserRecord().isEmpty());
		quit(game);
		assertEquals(0, new DBManager(game).getAllUserRecord().get(0).isWin());
		assertEquals("OK", text(game, R.id.game_start));
		// The result panel shows the 500 steps counted before quitting.
		assertEquals("500", text(game, R.id.tv_game_step));
		((Button) game.findViewById(R.id.game_start)).performClick();
		// OK opens the record screen and finishes. It stops both services, the pedometer first.
		assertEquals(MainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
		assertEquals(PedometerService.class.getName(), shadowOf(game).getNextStoppedService().getComponent().getClassName());
		assertEquals(MusicService.class.getName(), shadowOf(game).getNextStoppedService().getComponent().getClassName());
	}
}
