/*
 * Opens FitConnectActivity from the record screen's menu and reads its status text. It checks the
 * result against the Fitness history store, which the tests can read and clear. With a Google
 * account on the host, the unsent records are inserted once and marked sent, so a second visit
 * sends nothing. Without an account the connection fails, and nothing is stored or marked.
 */
package soltaria.tf.health.running;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.Field;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

import soltaria.tf.health.running.db.DBManager;
import soltaria.tf.health.running.dto.Record;

public class FitConnectActivityTest extends HostTest {

	DBManager twoRaces() {
		DBManager db = new DBManager(app);
		// Two unsent records. The second, with 340 steps over 3000 to 5000 ms, is the one read
		// back from the store's first slot.
		db.insertRecord(new Record("Mio", "2026 12 14", 1000L, 2000L, 1, 120, 0));
		db.insertRecord(new Record("Foxy", "2026 12 15", 3000L, 5000L, 0, 340, 0));
		return db;
	}

	/** Google Fit, opened from the record screen's menu. */
	String openFit() {
		// setup runs create, start and resume, so onStart's connect and the upload it triggers
		// have finished before the status text is read.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.action_google_fit);
		FitConnectActivity fit = Robolectric.buildActivity(FitConnectActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		return ((TextView) fit.findViewById(R.id.tv_fit_status)).getText().toString();
	}

	@Test
	public void sendsEachUnsentRecordOnceAndMarksItSent() {
		// With a Google account the client connects. The second test adds none, so its connection
		// fails.
		addGoogleAccount("Kim Runner");
		DBManager db = twoRaces();
		assertEquals(app.getString(R.string.fit_sent, 2), openFit());
		assertEquals(2, Fitness.HistoryApi.store.size());
		DataPoint newest = Fitness.HistoryApi.store.get(0);
		assertEquals(340, newest.getValue(Field.FIELD_STEPS).asInt());
		assertEquals(3000L, newest.getStartTime(TimeUnit.MILLISECONDS));
		assertEquals(5000L, newest.getEndTime(TimeUnit.MILLISECONDS));
		assertEquals(0, db.getAllNotFitSavedRecord().size());
		// The second visit inserts an empty set and reports 0, and the store still holds only the
		// first two points.
		assertEquals(app.getString(R.string.fit_sent, 0), openFit());
		assertEquals(2, Fitness.HistoryApi.store.size());
	}

	@Test
	public void aFailedConnectionMarksNothing() {
		DBManager db = twoRaces();
		assertEquals(app.getString(R.string.fit_failed), openFit());
		assertEquals(0, Fitness.HistoryApi.store.size());
		// Both records remain unsent, because marking follows only a successful insert.
		assertEquals(2, db.getAllNotFitSavedRecord().size());
	}
}
