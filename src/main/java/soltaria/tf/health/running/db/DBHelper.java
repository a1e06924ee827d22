/*
 * Creates and seeds the SQLite database "Runnable" for the app. The two table names come from
 * string resources and are read in the constructor, because the framework calls onCreate and
 * onUpgrade only later, when the database is first opened. onCreate makes a rival table and a
 * run-record table, then inserts three rival rows. onUpgrade drops both tables and rebuilds them,
 * so every stored run record is lost.
 */
package soltaria.tf.health.running.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import soltaria.tf.health.running.R;

public class DBHelper extends SQLiteOpenHelper {
	Context mContext;

	private static final String DATABASE_NAME = "Runnable";
	/**
	 * Raising this number makes the framework call onUpgrade on existing installs, and that wipes
	 * both tables.
	 */
	private static final int DATABASE_VERSION = 1;
	private String table_rival_info;
	private String table_user_records;

	private static final String KEY_RIVAL_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_MODE = "mode";
	private static final String KEY_GOAL_TIME = "goal";
	private static final String KEY_PIC = "pic";

	/**
	 * Both tables use "id" as their primary key column name.
	 */
	private static final String KEY_RECORD_ID = "id";
	private static final String KEY_RUNNING_DATE = "date";
	private static final String KEY_STEP = "steps";
	private static final String KEY_START_TIME = "start";
	private static final String KEY_END_TIME = "end";
	private static final String KEY_SAVED = "save";
	private static final String KEY_RIVAL_NAME = "rivalname";
	private static final String KEY_WIN = "win";

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
		table_rival_info = mContext.getResources().getString(
				R.string.table_rival_info);
		table_user_records = mContext.getResources().getString(
				R.string.table_user_records);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// insertRival fills these columns by position, so their order must stay id, name, pic,
		// mode, goal.
		String CREATE_RIVALINFO_TABLE = "CREATE TABLE " + table_rival_info
				+ "(" + KEY_RIVAL_ID + " INTEGER PRIMARY KEY," + KEY_NAME
				+ " TEXT not null," + KEY_PIC + " INTEGER not null," + KEY_MODE
				+ " TEXT not null" + "," + KEY_GOAL_TIME + " TEXT not null)";
		// The column order here (id, rivalname, date, start, end, win, steps, save) is what
		// DBManager relies on: its insert binds values by position, and its full-record query
		// reads columns by index 1 to 6.
		String CREATE_USERRECORD_TABLE = "CREATE TABLE " + table_user_records
				+ "(" + KEY_RECORD_ID + " INTEGER PRIMARY KEY,"
				+ KEY_RIVAL_NAME + " TEXT not null," + KEY_RUNNING_DATE
				+ " TEXT not null," + KEY_START_TIME + " long not null,"
				+ KEY_END_TIME + " long not null," + KEY_WIN
				+ " INTEGER not null," + KEY_STEP + " INTEGER not null,"
				+ KEY_SAVED + " INTEGER not null)";

		db.execSQL(CREATE_RIVALINFO_TABLE);
		db.execSQL(CREATE_USERRECORD_TABLE);
		// The seed rows go in only when the tables are created, either on first creation of the
		// database file or after onUpgrade rebuilds it.
		insertRival(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + table_user_records);
		db.execSQL("DROP TABLE IF EXISTS " + table_rival_info);
		onCreate(db);
	}

	/**
	 * Each insert passes null for the INTEGER PRIMARY KEY, so SQLite assigns the row id; in a
	 * fresh table the three rivals get ids 1, 2 and 3 in insert order.
	 */
	private void insertRival(SQLiteDatabase db) {
		db.execSQL("insert into "
				+ table_rival_info
				+ " values (null, '"
				+ mContext.getResources().getString(R.string.text_rival_mio)
				+ "', " + R.drawable.choice_mio + ","
				+ " '" + mContext.getResources().getString(R.string.text_basic)
				+ "', " + " '"
				+ mContext.getResources().getString(R.string.text_goal_mio) + "');");
		db.execSQL("insert into "
				+ table_rival_info
				+ " values (null, '"
				+ mContext.getResources().getString(R.string.text_rival_foxy)
				+ "', " + R.drawable.choice_foxy + ","
				+ " '" + mContext.getResources().getString(R.string.text_normal)
				+ "', " + " '"
				+ mContext.getResources().getString(R.string.text_goal_foxy) + "');");
		db.execSQL("insert into "
				+ table_rival_info
				+ " values (null, '"
				+ mContext.getResources().getString(R.string.text_rival_redeyes)
				+ "', " + R.drawable.choice_redeyes + ","
				+ " '" + mContext.getResources().getString(R.string.text_hard)
				+ "', " + " '"
				+ mContext.getResources().getString(R.string.text_goal_redeyes) + "');");
	}
}
