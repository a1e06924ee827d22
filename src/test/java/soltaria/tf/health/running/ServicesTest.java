/*
 * Runs the app's pedometer and music services under Robolectric and checks what they leave behind.
 * The pedometer test reads the static StepValue.Step and the app's recorded broadcasts, and
 * expects destroy() to zero the count and drop the sensor listener. The music tests start
 * MusicService with a src extra, reach its private player by reflection and steer it with appBGM
 * broadcasts.
 */
package soltaria.tf.health.running;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import soltaria.tf.health.running.dto.StepValue;
import soltaria.tf.health.running.service.MusicService;
import soltaria.tf.health.running.service.PedometerService;

public class ServicesTest extends HostTest {

	@Test
	public void pedometerCountsDetectedStepsAndBroadcastsEachCount() {
		addStepDetector();
		ServiceController<PedometerService> pedometer = Robolectric.buildService(PedometerService.class).create();
		takeSteps(2);
		// StepValue.Step is a static count, so the test reads it directly instead of asking the
		// service; two steps give 2.
		assertEquals(2, StepValue.Step);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Only the newest broadcast is checked, and its stepService extra carries the count as
		// text, "2", not as an int.
		Intent last = sent.get(sent.size() - 1);
		assertEquals("soltaria.tf.health.runnable", last.getAction());
		assertEquals("2", last.getStringExtra("stepService"));
		pedometer.destroy();
		assertEquals(0, StepValue.Step);
		assertFalse(shadowOf(sensors()).hasListener(pedometer.get()));
	}

	@Test
	public void musicPlaysItsTrackLoopingAndFollowsCommands() {
		ServiceController<MusicService> music = Robolectric.buildService(MusicService.class,
				new Intent().putExtra("src", "raw/runnable_ingame.wav")).create().startCommand(0, 1);
		// mPlayer is private, so it is read by name through ReflectionHelpers, and renaming that
		// field in MusicService breaks these tests.
		MediaPlayer player = ReflectionHelpers.getField(music.get(), "mPlayer");
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		// The first track's data source is kept to prove that the play command below switched the
		// player to another file.
		Object ingame = shadowOf(player).getDataSource();
		app.sendBroadcast(new Intent("appBGM").putExtra("cmd", "play").putExtra("src", "raw/bluelight.wav"));
		idle(0);
		assertTrue(player.isPlaying());
		assertNotEquals(ingame, shadowOf(player).getDataSource());
		app.sendBroadcast(new Intent("appBGM").putExtra("cmd", "stop"));
		idle(0);
		assertFalse(player.isPlaying());
		music.destroy();
		// ShadowMediaPlayer reports END once release() has been called, so destroy() must release
		// the player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void musicTakesCommandsFromThisAppAloneAndStopsWithoutOne() {
		ServiceController<MusicService> music = Robolectric.buildService(MusicService.class,
				new Intent().putExtra("src", "raw/runnable_ingame.wav")).create().startCommand(0, 1);
		MediaPlayer player = ReflectionHelpers.getField(music.get(), "mPlayer");
		// Commands broadcast from otherApp() must not reach the service, so playback continues
		// after this stop.
		otherApp().sendBroadcast(new Intent("appBGM").putExtra("cmd", "stop"));
		idle(0);
		assertTrue(player.isPlaying());
		// An appBGM intent with no cmd extra at all stops the player, just as a stop command does.
		app.sendBroadcast(new Intent("appBGM"));
		idle(0);
		assertFalse(player.isPlaying());
	}
}
