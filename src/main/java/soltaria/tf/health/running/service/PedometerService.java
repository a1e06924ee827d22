/*
 * Registers for step-detector events at the fastest rate in onCreate and unregisters in onDestroy.
 * Each event raises the static counter in StepValue and broadcasts the new total. The race screen
 * reads that broadcast as its step text. Because the counter is static rather than a field, it is
 * shared across the process and outlives any one service instance.
 */
package soltaria.tf.health.running.service;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import soltaria.tf.health.running.dto.StepValue;

/**
 * Counts the device's step detector events into StepValue.Step while it runs and broadcasts each
 * count as decimal text (action "soltaria.tf.health.runnable", extra "stepService"). Destroying it
 * sets the count back to 0 for the next race.
 */
public class PedometerService extends Service implements SensorEventListener {

	private static final String ACTION_STEP = "soltaria.tf.health.runnable";

	SensorManager mSensorManager;

	@Override
	public void onCreate() {
		super.onCreate();
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// Registration happens in onCreate, so a step detector must exist before the service is
		// created for any event to arrive.
		mSensorManager.registerListener(this,
				mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR),
				SensorManager.SENSOR_DELAY_FASTEST);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// 걸음 하나마다 한 번 호출된다
		StepValue.Step++;
		Intent stepIntent = new Intent(ACTION_STEP);
		// Carries the running total as decimal text, so the third event sends "3", not an
		// increment of one.
		stepIntent.putExtra("stepService", String.valueOf(StepValue.Step));
		sendBroadcast(stepIntent);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Gives clients no binder, so the service is driven by start and stop requests.
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mSensorManager.unregisterListener(this);
		// The counter is static, so without this reset the next run would continue from the old
		// total.
		StepValue.Step = 0;
	}
}
