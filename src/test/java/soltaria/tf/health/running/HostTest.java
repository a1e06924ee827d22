/*
 * Base for the Robolectric tests. It holds the application and resets the process-wide state
 * before each test. Its helpers play the device's part: idle moves the main looper's clock, and
 * the step-detector helpers feed events to whatever listener registered. Others add a Google
 * account, install a second package, write the nickname preference, or reach a sound wrapper's
 * MediaPlayer by field name. Subclasses inherit the runner, so they need no annotation of their
 * own.
 */
package soltaria.tf.health.running;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;

import com.google.android.gms.fitness.Fitness;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import soltaria.tf.health.running.dto.StepValue;
import soltaria.tf.health.running.music.BGMPlayer;

/** The host (the device) as the tests set it up. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {

	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUpHost() {
		// The host's media: every sound asset lasts an hour. (Robolectric's MediaPlayer shadow doubles
		// its scheduled events each time a looping track comes round, so no test lets one loop.)
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// StepValue.Step and the Fit history store are static. Without this reset they would carry
		// counts and points from one test into the next.
		StepValue.Step = 0;
		Fitness.HistoryApi.store.clear();
	}

	static void idle(long millis) {
		// Runs every main-looper task due within the given time, moving the clock forward. idle(0)
		// runs only what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The device's step detector; each call of takeSteps fires it. */
	Sensor stepDetector;

	SensorManager sensors() {
		return (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
	}

	void addStepDetector() {
		// Must run before a PedometerService is created, because the service looks up the default
		// step detector in its onCreate.
		stepDetector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
		shadowOf(sensors()).addSensor(stepDetector);
	}

	void takeSteps(int steps) {
		for (int i = 0; i < steps; i++) {
			// Each event stands for one step. PedometerService counts arrivals and never reads the
			// value.
			shadowOf(sensors()).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder(stepDetector, new float[] { 1f }).build());
		}
		idle(0);
	}

	void addGoogleAccount(String name) {
		// The account type marks it as a Google account, which the sign-in and Fit tests need in
		// order to connect.
		shadowOf(AccountManager.get(app)).addAccount(new Account(name, "com.google"));
	}

	/** Another app on the device. */
	Context otherApp() {
		// Installs a package under another name and returns its context, so a broadcast sent
		// through it comes from a different app.
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		other.applicationInfo = new ApplicationInfo();
		other.applicationInfo.packageName = other.packageName;
		shadowOf(app.getPackageManager()).installPackage(other);
		try {
			return app.createPackageContext(other.packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			// installPackage has just added the package, so this turns the checked exception into
			// a test failure.
			throw new AssertionError(e);
		}
	}

	void storeNickname(String nickname) {
		// The same file and key that LoginActivity writes the account name to.
		app.getSharedPreferences("userPref", 0).edit().putString("userPref", nickname).commit();
	}

	/** The MediaPlayer inside a BGMPlayer or BeefSounds held in the owner's field. */
	static MediaPlayer player(Object owner, String field) {
		Object sound = ReflectionHelpers.getField(owner, field);
		// The field that holds the MediaPlayer depends on the wrapper: mPlayer in a BGMPlayer,
		// mBeefSounds otherwise.
		return ReflectionHelpers.getField(sound, sound instanceof BGMPlayer ? "mPlayer" : "mBeefSounds");
	}
}
