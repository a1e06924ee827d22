/*
 * Reads and writes run records through DBHelper, opening the database at the start of each public
 * method and closing the helper before it returns, so no connection stays open between calls. The
 * db and cursor fields are reused and overwritten by every call. Rows are written and read by
 * column position, which matches the schema DBHelper creates. The counting and summing methods
 * supply the totals shown on the record screen.
 */
package soltaria.tf.health.running.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import soltaria.tf.health.running.R;
import soltaria.tf.health.running.dto.Record;

public class DBManager {

	DBHelper helper;
	SQLiteDatabase db;
	Cursor cursor;

	private String table_rival_info;
	private String table_user_records;

	public DBManager(Context context) {
		helper = new DBHelper(context);
		table_rival_info = context.getResources().getString(
				R.string.table_rival_info);
		table_user_records = context.getResources().getString(
				R.string.table_user_records);
	}

	public void insertRecord(Record record) {
		open();
		// 값은 바인딩하여 SQL 문자열에 직접 넣지 않는다
		db.execSQL("insert into " + table_user_records
				+ " values (null, ?, ?, ?, ?, ?, ?, ?);",
				new Object[] { record.getRivalName(), record.getRunningDate(),
						record.getStartTime(), record.getEndTime(),
						record.isWin(), record.getStep(), record.isSave() });
		close();
	}

	public void updateSaveColumnRecord() {
		open();
		// Flags every row that is still unsaved as saved; getAllNotFitSavedRecord selects exactly
		// those rows, so after this call it returns an empty list.
		db.execSQL("update " + table_user_records + " set save = 1 where save = 0;");
		close();
	}
	
	public ArrayList<Record> getAllNotFitSavedRecord() {
		open();
		// Newest rows come first because of the id descending order, and only start, end and steps
		// are loaded, through Record's three-argument constructor.
		cursor = db.rawQuery("select start, end, steps from " + table_user_records + " where save = 0 order by id desc;",
				null);

		ArrayList<Record> records = new ArrayList<Record>();

		while (cursor.moveToNext()) {
			records.add(new Record(cursor.getLong(0), cursor.getLong(1), cursor
					.getInt(2)));
		}
		cursor.close();
		close();
		return records;
	}

	public ArrayList<Record> getAllUserRecord() {
		open();
		cursor = db.rawQuery("select * from " + table_user_records + " order by id desc;",
				null);

		ArrayList<Record> records = new ArrayList<Record>();

		while (cursor.moveToNext()) {
			Record record = new Record();
			// Index 0 is the id column and is skipped; the save column at index 7 is not copied
			// into the Record either.
			record.setRivalName(cursor.getString(1));
			record.setRunningDate(cursor.getString(2));
			record.setStartTime(cursor.getLong(3));
			record.setEndTime(cursor.getLong(4));
			record.setWin(cursor.getInt(5));
			record.setStep(cursor.getInt(6));
			records.add(record);
		}
		cursor.close();
		close();
		return records;
	}

	public int getAllWinCount() {
		open();
		// Counts won games as the number of rows returned where win equals 1.
		cursor = db.rawQuery("select * from " + table_user_records + " where win = 1;",
				null);
		int winCnt = cursor.getCount();
		cursor.close();
		close();
		return winCnt;
	}

	public int getAllGameCount() {
		open();
		// count(*) always returns exactly one row, so moveToFirst succeeds and an empty table
		// gives 0.
		cursor = db.rawQuery("select count(*) from " + table_user_records + ";",
				null);
		int gameCnt = 0;
		cursor.moveToFirst();
		gameCnt = cursor.getInt(0);
		cursor.close();
		close();
		return gameCnt;
	}

	public int getAllStep() {
		open();
		cursor = db.rawQuery("select steps from " + table_user_records + ";", null);

		// Steps are summed in Java as an int, and an empty table gives 0.
		int allSteps = 0;

		while (cursor.moveToNext()) {
			allSteps += cursor.getInt(0);
		}

		cursor.close();
		close();
		return allSteps;
	}

	public int getTodayAllStep() {
		open();
		// A row counts only when its date text exactly matches today's date written in this "yyyy
		// MM dd" pattern with spaces, so records stored in any other format are left out.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy MM dd");
		String today = formatter.format(Calendar.getInstance().getTime());
		cursor = db.rawQuery("select steps from " + table_user_records + " where date = '" + today + "';", null);

		int todaySteps = 0;

		while (cursor.moveToNext()) {
			todaySteps += cursor.getInt(0);
		}
		cursor.close();
		close();

		return todaySteps;
	}

	private void open() {
		db = helper.getReadableDatabase();
	}

	/**
	 * Closing the helper also closes the database that getReadableDatabase opened; each method
	 * closes its cursor before calling this.
	 */
	private void close() {
		helper.close();
	}

}
