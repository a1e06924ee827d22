/*
 * Checks DBManager against a fresh database in the Robolectric host. It covers the counts on an
 * empty table, how inserts feed the totals and the unsent and newest-first lists, and the three
 * rival rows the helper seeds. It also checks that an upgrade empties the records while seeding
 * the rivals again.
 */
package soltaria.tf.health.running;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

import soltaria.tf.health.running.db.DBHelper;
import soltaria.tf.health.running.db.DBManager;
import soltaria.tf.health.running.dto.Record;

public class DBManagerTest extends HostTest {

	@Test
	public void databaseSeedsTheRivalsAndCountsTheRecords() {
		DBManager db = new DBManager(app);
		assertEquals(0, db.getAllGameCount());
		assertEquals(0, db.getAllWinCount());
		assertEquals(0, db.getAllStep());
		// A sent flag of 0 marks this one unsent. The two inserts give 2 games, 1 win and
		// 100+40=140 steps, and only this 100-step record is listed as unsent.
		db.insertRecord(new Record("Mio", "2000 01 01", 10L, 20L, 1, 100, 0));
		db.insertRecord(new Record("Foxy", "2000 01 02", 30L, 40L, 0, 40, 1));
		assertEquals(2, db.getAllGameCount());
		assertEquals(1, db.getAllWinCount());
		assertEquals(140, db.getAllStep());
		assertEquals(100, db.getAllNotFitSavedRecord().get(0).getStep());
		// getAllUserRecord returns the later insert first, so index 0 is the second record.
		Record newest = db.getAllUserRecord().get(0);
		assertEquals("Foxy", newest.getRivalName());
		assertEquals(30L, newest.getStartTime());
		assertEquals(40L, newest.getEndTime());
		// The pic column holds a resource id. It is turned into its entry name so the expected
		// text does not depend on generated ids.
		Cursor rivals = new DBHelper(app).getReadableDatabase()
				.rawQuery("select name, mode, goal, pic from " + app.getString(R.string.table_rival_info) + " order by id", null);
		String seeded = "";
		while (rivals.moveToNext()) {
			seeded += rivals.getString(0) + " " + rivals.getString(1) + " " + rivals.getString(2) + " "
					+ app.getResources().getResourceEntryName(rivals.getInt(3)) + ";";
		}
		rivals.close();
		assertEquals("Mio basic 3600 choice_mio;Foxy normal 5400 choice_foxy;Redeyes hard 7200 choice_redeyes;", seeded);
	}

	@Test
	public void upgradeDropsTheTablesAndCreatesThemAgain() {
		DBManager db = new DBManager(app);
		db.insertRecord(new Record("Mio", "2000 01 01", 10L, 20L, 1, 100, 0));
		SQLiteDatabase file = new DBHelper(app).getWritableDatabase();
		// Calls the upgrade path directly with versions 1 and 2, leaving the real schema version
		// unchanged.
		new DBHelper(app).onUpgrade(file, 1, 2);
		file.close();
		// The DBManager made before the upgrade sees the emptied record table, and the rival table
		// holds its three seeded rows again.
		assertEquals(0, db.getAllGameCount());
		assertEquals(3, DatabaseUtils.queryNumEntries(new DBHelper(app).getReadableDatabase(), app.getString(R.string.table_rival_info)));
	}
}
