/*
 * Launches the app under Robolectric and reports the first screen. It asks the package manager for
 * the launch intent and loads the named class by reflection. It then drives that activity through
 * setup, which covers create, start and resume. A screen that finishes itself during setup is
 * flagged in the printed line.
 */
package soltaria.tf.health.running;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app in its host, Robolectric: launches the activity that the manifest names
 * MAIN/LAUNCHER, as a phone's launcher would, and prints which screen shows. Not a test; run it
 * with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The host's media: every sound asset lasts an hour. (Robolectric's MediaPlayer shadow doubles
		// its scheduled events each time a looping track comes round, so no test lets one loop.)
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		Context context = RuntimeEnvironment.getApplication();
		// Null when the manifest has no launcher entry, in which case getComponent below throws.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the launcher entry is not an Activity.
		Activity screen = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		System.out.println("Runnable is showing " + screen.getClass().getSimpleName()
				+ (screen.isFinishing() ? " (finishing)" : ""));
	}
}
