/*
 * Stores group messages in a local SQLite database with three tables: sent messages, received
 * messages (which add a reply address and a reply type), and names of deleted groups. getInstance
 * hands out one shared helper. Every method opens the database through the SQLiteOpenHelper
 * getters, so onCreate or onUpgrade has run before the first query. Read methods turn each cursor
 * row into a new DBModel and return a list that is empty, never null, when nothing matches or an
 * error occurs; write methods wrap their single statement in a transaction and swallow exceptions.
 * Rows are tied to users by emailid and to groups by groupname, and are listed by messagetime,
 * which the day filters read as epoch milliseconds.
 */
package com.valmemex.risala.groups.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

public class DataGroupDBHelper extends SQLiteOpenHelper {

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open for installs that
	 * stored a lower version; fresh installs only run onCreate.
	 */
	private static final int DATABASE_VERSION = 4;
	private static final String DATABASE_NAME = "datagroups";
	private static final String TABLE_SEND = "tb_sent";
	private static final String TABLE_RECEIVE = "tb_received";
	private static final String TABLE_DELETED_GROUPS = "tb_deletedgoups";

	/**
	 * Created lazily by getInstance. Because the constructor is private, every caller shares this
	 * one helper and the database connection it keeps open.
	 */
	private static DataGroupDBHelper sInstance;

	/**
	 * These names are used both in the CREATE statements and to find cursor columns by name.
	 * Renaming one here changes only what fresh installs get, because onUpgrade only adds specific
	 * columns and never renames any.
	 */
	private static String COL_ID = "id";
	private static String COL_SUBJECT = "subject";
	private static String COL_FILE_PATH = "filepath";
	private static String COL_FILE_URL = "fileurl";
	private static String COL_GROUP_NAME = "groupname";
	private static String COL_USER_ID = "emailid";
	private static String COL_REPLY_EMAIL = "replyemailid";
	private static String COL_REPLY_TYPE = "replytype";
	private static String COL_MESSAGE = "message";
	private static String COL_MESSAGE_TIME = "messagetime";
	private static String COL_DELETED_GROUP_NAME = "deletedGroupName";

	private DataGroupDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Synchronized so that two threads calling at the same moment cannot each build their own
	 * helper.
	 */
	public static synchronized DataGroupDBHelper getInstance(Context context) {
		// Use the application context, which will ensure that you
		// don't accidentally leak an Activity's context.
		if (sInstance == null) {
			sInstance = new DataGroupDBHelper(context.getApplicationContext());
		}
		return sInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		String CREATE_TABLE_SEND = "CREATE TABLE " + TABLE_SEND + "( " + COL_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + COL_SUBJECT
				+ " TEXT, " + COL_FILE_PATH + " TEXT ," + COL_FILE_URL
				+ " TEXT, " + COL_GROUP_NAME + " TEXT, " + COL_USER_ID
				+ " TEXT, " + COL_MESSAGE_TIME + " TEXT, " + COL_MESSAGE
				+ " TEXT )";

		// The received table has every sent column plus the reply address and reply type. The
		// default on replytype applies only when an insert leaves that column out; insertToReceive
		// always sets it, so a null reply type is stored as NULL.
		String CREATE_TABLE_RECEIVE = "CREATE TABLE " + TABLE_RECEIVE + "( "
				+ COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + COL_SUBJECT
				+ " TEXT, " + COL_FILE_PATH + " TEXT ," + COL_FILE_URL
				+ " TEXT, " + COL_GROUP_NAME + " TEXT, " + COL_USER_ID
				+ " TEXT, " + COL_MESSAGE_TIME + " TEXT, " + COL_MESSAGE
				+ " TEXT, " + COL_REPLY_EMAIL + " TEXT , " + COL_REPLY_TYPE
				+ " TEXT DEFAULT NO)";

		// Holds only an id and a group name. Nothing makes names unique, so inserting the same
		// name twice stores two rows, and deleteFromDeletedGroup then removes both.
		String CREATE_TABLE_DELETE = "CREATE TABLE " + TABLE_DELETED_GROUPS
				+ "( " + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ COL_DELETED_GROUP_NAME + " TEXT )";

		// Only the logged copy is lowercased; the statement executed on the next line keeps its
		// original case.
		Log.e(DataGroupDBHelper.class.getSimpleName(),
				CREATE_TABLE_SEND.toLowerCase());
		db.execSQL(CREATE_TABLE_SEND);
		Log.e(DataGroupDBHelper.class.getSimpleName(),
				CREATE_TABLE_RECEIVE.toLowerCase());
		db.execSQL(CREATE_TABLE_RECEIVE);
		Log.e(DataGroupDBHelper.class.getSimpleName(),
				CREATE_TABLE_DELETE.toLowerCase());
		db.execSQL(CREATE_TABLE_DELETE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every step runs no matter what oldVersion is. A step that throws, such as a column an
		// older version already has, is only printed, and the later steps still run.
		// The upgrade must leave the same columns and table that onCreate builds, or later
		// queries that read these columns by name fail on upgraded installs.
		upgradeStep(db, "ALTER TABLE " + TABLE_RECEIVE + " ADD COLUMN "
				+ COL_REPLY_EMAIL + " TEXT DEFAULT NO");
		upgradeStep(db, "ALTER TABLE " + TABLE_RECEIVE + " ADD COLUMN "
				+ COL_REPLY_TYPE + " TEXT DEFAULT NO");
		upgradeStep(db, "ALTER TABLE " + TABLE_SEND + " ADD COLUMN "
				+ COL_MESSAGE_TIME + " TEXT DEFAULT 0");
		upgradeStep(db, "ALTER TABLE " + TABLE_RECEIVE + " ADD COLUMN "
				+ COL_MESSAGE_TIME + " TEXT DEFAULT 0");
		// This statement has no IF NOT EXISTS, so on a database that already has the table it
		// throws inside upgradeStep.
		String CREATE_TABLE_DELETE = "CREATE TABLE " + TABLE_DELETED_GROUPS
				+ "( " + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ COL_DELETED_GROUP_NAME + " TEXT )";
		upgradeStep(db, CREATE_TABLE_DELETE);
	}

	/**
	 * Runs one upgrade statement and prints any exception instead of rethrowing it. onUpgrade
	 * therefore returns normally, and SQLiteOpenHelper records the new version even when a step
	 * failed.
	 */
	private static void upgradeStep(SQLiteDatabase db, String sql) {
		try {
			db.execSQL(sql);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * This Function is used to get all data from data base of table send
	 * according to the value of user email.
	 * 
	 * @param colUserId
	 * @return ArrayList fetched from database.
	 */
	public ArrayList<DBModel> getAllSentData(String colUserId) {

		ArrayList<DBModel> allData = new ArrayList<DBModel>();

		// The first call on the shared helper opens the file and runs onCreate or onUpgrade if
		// needed; later calls reuse the open database.
		SQLiteDatabase db = getReadableDatabase();

		String SELECT_QUERY = "select * from " + TABLE_SEND + " WHERE "
				+ COL_USER_ID + "=?" + " ORDER BY "
				+ COL_MESSAGE_TIME + " DESC";
		// The user id is bound as an argument rather than pasted into the SQL. String.valueOf
		// turns a null id into the text "null", which matches only rows storing that literal
		// string.
		Cursor cursor = db.rawQuery(SELECT_QUERY,
				new String[] { String.valueOf(colUserId) });
		try {

			// moveToFirst is false on an empty result, so the list is returned empty.
			if (cursor.moveToFirst()) {
				do {
					DBModel data = new DBModel();
					data.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
					data.setColSubject(cursor.getString(cursor
							.getColumnIndex(COL_SUBJECT)));
					data.setColFilePath(cursor.getString(cursor
							.getColumnIndex(COL_FILE_PATH)));
					data.setColFileUrl(cursor.getString(cursor
							.getColumnIndex(COL_FILE_URL)));
					data.setColGroupName(cursor.getString(cursor
							.getColumnIndex(COL_GROUP_NAME)));
					data.setColUserId(cursor.getString(cursor
							.getColumnIndex(COL_USER_ID)));
					data.setColMessage(cursor.getString(cursor
							.getColumnIndex(COL_MESSAGE)));
					data.setColTime(cursor.getString(cursor
							.getColumnIndex(COL_MESSAGE_TIME)));
					allData.add(data);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// Any exception while reading ends the loop, but rows mapped before it stay in the
			// returned list.
			e.printStackTrace();
			Log.d("TAG", "Error while trying to get all data from " + TABLE_SEND);
		} finally {
			// Closing in finally releases the cursor on both the normal and the error path. The
			// database itself stays open for the shared helper to reuse.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return allData;
	}

	/**
	 * This Function is Overloaded function used to get all data from data base
	 * of table send according to Email , Group Name , Subject and Time
	 * 
	 * @param colUserId
	 * @param groupName
	 * @param subject
	 * @param time
	 * 
	 * @return ArrayList fetched from database.
	 */
	public ArrayList<DBModel> getAllSentData(String colUserId,
			String groupName, String subject, String time) {

		ArrayList<DBModel> allData = new ArrayList<DBModel>();

		SQLiteDatabase db = getReadableDatabase();

		// Placeholders and args are appended in the same order: user, then group, then subject.
		// Any reordering of the blocks below must keep the two in step. Example: groupName "Team"
		// and subject null give "WHERE emailid=? AND groupname=? ORDER BY messagetime DESC" with
		// args [user, "Team"].
		ArrayList<String> args = new ArrayList<String>();
		String SELECT_QUERY = "select * from " + TABLE_SEND + " WHERE "
				+ COL_USER_ID + "=?";
		args.add(String.valueOf(colUserId));

		if (groupName != null) {
			SELECT_QUERY += (" AND " + COL_GROUP_NAME + "=?");
			args.add(groupName);
		}

		if (subject != null) {
			SELECT_QUERY += (" AND " + COL_SUBJECT + " LIKE ?");
			// The % on both sides makes this a substring match, so "exam" finds "Final exam
			// notes". SQLite's LIKE ignores case for ASCII letters, and a % or _ typed in subject
			// acts as a wildcard.
			args.add("%" + subject + "%");
		}

		SELECT_QUERY += (" ORDER BY " + COL_MESSAGE_TIME + " DESC");
		Cursor cursor = db.rawQuery(SELECT_QUERY,
				args.toArray(new String[args.size()]));
		try {

			if (cursor.moveToFirst()) {
				do {
					// With no time, every row the SQL returned is kept. Otherwise the day filter
					// runs in Java after the query, so all rows matching user, group and subject
					// are still read.
					if (time == null) {
						DBModel data = new DBModel();
						data.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
						data.setColSubject(cursor.getString(cursor
								.getColumnIndex(COL_SUBJECT)));
						data.setColFilePath(cursor.getString(cursor
								.getColumnIndex(COL_FILE_PATH)));
						data.setColFileUrl(cursor.getString(cursor
								.getColumnIndex(COL_FILE_URL)));
						data.setColGroupName(cursor.getString(cursor
								.getColumnIndex(COL_GROUP_NAME)));
						data.setColUserId(cursor.getString(cursor
								.getColumnIndex(COL_USER_ID)));
						data.setColMessage(cursor.getString(cursor
								.getColumnIndex(COL_MESSAGE)));
						data.setColTime(cursor.getString(cursor
								.getColumnIndex(COL_MESSAGE_TIME)));
						allData.add(data);
					} else {
						// keep only rows sent on the same calendar day as the given time
						Calendar c1 = Calendar.getInstance();
						// Both calendars use the device's default time zone, so days end at local
						// midnight. Time 0 falls on 1 January 1970 in UTC but on 31 December 1969
						// in zones west of UTC. MONTH is zero-based, but both sides use it, so no
						// adjustment is needed.
						Calendar c2 = Calendar.getInstance();
						// A messagetime that is not a decimal long, including null, makes
						// parseLong throw. The catch then ends the scan and returns the rows
						// gathered so far. A "0" written by the upgrade default parses as the
						// epoch instant.
						c1.setTimeInMillis(Long.parseLong(cursor
								.getString(cursor
										.getColumnIndex(COL_MESSAGE_TIME))));
						c2.setTimeInMillis(Long.parseLong(time));

						if (c2.get(Calendar.YEAR) == c1.get(Calendar.YEAR)
								&& c2.get(Calendar.MONTH) == c1
										.get(Calendar.MONTH)
								&& c2.get(Calendar.DAY_OF_MONTH) == c1
										.get(Calendar.DAY_OF_MONTH)) {

							DBModel data = new DBModel();
							data.setId(cursor.getInt(cursor
									.getColumnIndex(COL_ID)));
							data.setColSubject(cursor.getString(cursor
									.getColumnIndex(COL_SUBJECT)));
							data.setColFilePath(cursor.getString(cursor
									.getColumnIndex(COL_FILE_PATH)));
							data.setColFileUrl(cursor.getString(cursor
									.getColumnIndex(COL_FILE_URL)));
							data.setColGroupName(cursor.getString(cursor
									.getColumnIndex(COL_GROUP_NAME)));
							data.setColUserId(cursor.getString(cursor
									.getColumnIndex(COL_USER_ID)));
							data.setColMessage(cursor.getString(cursor
									.getColumnIndex(COL_MESSAGE)));
							data.setColTime(cursor.getString(cursor
									.getColumnIndex(COL_MESSAGE_TIME)));
							allData.add(data);
						}
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.d("TAG", "Error while trying to get all data from "
					+ TABLE_RECEIVE);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return allData;
	}

	/**
	 * This Function is used to get List of All Sent Messages Groups
	 * 
	 * @return ArrayList fetched from database.
	 */
	public ArrayList<String> getAllSendGroups() {

		ArrayList<String> allData = new ArrayList<String>();

		SQLiteDatabase db = getReadableDatabase();

		// DISTINCT yields each group name once. Rows with a null groupname collapse into one null
		// entry, which SQLite sorts first in ascending order.
		String SELECT_QUERY = "select DISTINCT " + COL_GROUP_NAME
				+ " from  " + TABLE_SEND + " ORDER BY " + COL_GROUP_NAME
				+ " ASC";
		// Null selection args, because this query has no placeholders.
		Cursor cursor = db.rawQuery(SELECT_QUERY, null);
		try {

			if (cursor.moveToFirst()) {
				do {
					allData.add(cursor.getString(cursor
							.getColumnIndex(COL_GROUP_NAME)));

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("TAG", "Error while trying to get all data from " + TABLE_SEND);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return allData;
	}

	/**
	 * This Function is used to get All Sent Data of Specific Group.
	 * 
	 * @param groupname
	 * 
	 * @return ArrayList fetched
	 */
	public ArrayList<DBModel> getAllSentDataOfGroup(String groupname) {

		ArrayList<DBModel> allData = new ArrayList<DBModel>();

		SQLiteDatabase db = getReadableDatabase();

		// Filters by group only, not by user, so rows from every emailid in that group are
		// returned.
		String SELECT_QUERY = "select * from " + TABLE_SEND + " WHERE "
				+ COL_GROUP_NAME + "=?" + " ORDER BY "
				+ COL_MESSAGE_TIME + " " + "DESC";
		Cursor cursor = db.rawQuery(SELECT_QUERY,
				new String[] { String.valueOf(groupname) });
		try {

			if (cursor.moveToFirst()) {
				do {
					DBModel data = new DBModel();
					data.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
					data.setColSubject(cursor.getString(cursor
							.getColumnIndex(COL_SUBJECT)));
					data.setColFilePath(cursor.getString(cursor
							.getColumnIndex(COL_FILE_PATH)));
					data.setColFileUrl(cursor.getString(cursor
							.getColumnIndex(COL_FILE_URL)));
					data.setColGroupName(cursor.getString(cursor
							.getColumnIndex(COL_GROUP_NAME)));
					data.setColUserId(cursor.getString(cursor
							.getColumnIndex(COL_USER_ID)));
					data.setColMessage(cursor.getString(cursor
							.getColumnIndex(COL_MESSAGE)));
					data.setColTime(cursor.getString(cursor
							.getColumnIndex(COL_MESSAGE_TIME)));
					allData.add(data);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("TAG", "Error while trying to get all data from " + TABLE_SEND);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return allData;
	}

	/**
	 * Function is used to Insert to Table Send
	 * 
	 * @param model
	 *            DBModel Value to insert.
	 */
	public void insertToSent(DBModel model) {
		SQLiteDatabase db = getWritableDatabase();
		// If insertOrThrow throws, setTransactionSuccessful is skipped and endTransaction rolls
		// back. The caller gets no signal, since the method is void and the exception is only
		// printed.
		db.beginTransaction();
		try {
			// The id is not put, so SQLite assigns the next AUTOINCREMENT value. Unlike
			// insertToReceive, the model's id is not set to the new row id.
			ContentValues values = new ContentValues();
			values.put(COL_SUBJECT, model.getColSubject());
			values.put(COL_FILE_PATH, model.getColFilePath());
			values.put(COL_FILE_URL, model.getColFileUrl());
			values.put(COL_GROUP_NAME, model.getColGroupName());
			values.put(COL_USER_ID, model.getColUserId());
			values.put(COL_MESSAGE, model.getColMessage());
			values.put(COL_MESSAGE_TIME, model.getColTime());
			db.insertOrThrow(TABLE_SEND, null, values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * This Function is used to update row in send data table
	 * 
	 * @param model
	 * @return number of rows affected
	 */
	public int updateValuesSent(DBModel model) {

		// Runs without a transaction and overwrites every column, including with nulls the model
		// returns. The row is matched by the model's id as text; the result is 0 when no row has
		// that id.
		SQLiteDatabase db = getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(COL_SUBJECT, model.getColSubject());
		values.put(COL_FILE_PATH, model.getColFilePath());
		values.put(COL_FILE_URL, model.getColFileUrl());
		values.put(COL_GROUP_NAME, model.getColGroupName());
		values.put(COL_USER_ID, model.getColUserId());
		values.put(COL_MESSAGE, model.getColMessage());
		values.put(COL_MESSAGE_TIME, model.getColTime());

		// updating row
		return db.update(TABLE_SEND, values, COL_ID + " = ?",
				new String[] { model.getId() + "" });
	}

	/**
	 * This Function is used to delete data from send Table
	 * 
	 * @param model
	 */
	public void deleteFromSent(DBModel model) {

		// Deletes the row whose id equals the model's id. An id with no row deletes nothing and
		// raises no error.
		SQLiteDatabase db = getWritableDatabase();

		db.beginTransaction();

		try {
			db.delete(TABLE_SEND, COL_ID + "=?",
					new String[] { model.getId() + "" });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.d("TAG",
					"Error while trying to delete from " + TABLE_SEND);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * This Function is used to delete data from send Table
	 * 
	 * @param id
	 */
	public void deleteFromSent(String id) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();

		try {
			// A null id becomes the text "null", which never equals an integer id, so nothing is
			// deleted.
			db.delete(TABLE_SEND, COL_ID + "=?", new String[] { id + "" });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.d("TAG",
					"Error while trying to delete from " + TABLE_SEND);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * This Function is used to get all data from data base of table received
	 * according to the value of user email.
	 * 
	 * @param colUserId
	 * @return allData ArrayList fetched.
	 */
	public ArrayList<DBModel> getAllReceiveData(String colUserId) {

		ArrayList<DBModel> allData = new ArrayList<DBModel>();

		SQLiteDatabase db = getReadableDatabase();

		// Same query as the sent-side version but on the received table. It also reads the reply
		// address and reply type, which fresh installs get from onCreate and upgraded ones from
		// onUpgrade.
		String SELECT_QUERY = "select * from " + TABLE_RECEIVE + " WHERE "
				+ COL_USER_ID + "=?" + " ORDER BY "
				+ COL_MESSAGE_TIME + " DESC";
		Cursor cursor = db.rawQuery(SELECT_QUERY,
				new String[] { String.valueOf(colUserId) });
		try {

			if (cursor.moveToFirst()) {
				do {
					DBModel data = new DBModel();
					data.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
					data.setColSubject(cursor.getString(cursor
							.getColumnIndex(COL_SUBJECT)));
					data.setColFilePath(cursor.getString(cursor
							.getColumnIndex(COL_FILE_PATH)));
					data.setColFileUrl(cursor.getString(cursor
							.getColumnIndex(COL_FILE_URL)));
					data.setColGroupName(cursor.getString(cursor
							.getColumnIndex(COL_GROUP_NAME)));
					data.setColUserId(cursor.getString(cursor
							.getColumnIndex(COL_USER_ID)));
					data.setColMessage(cursor.getString(cursor
							.getColumnIndex(COL_MESSAGE)));
					data.setColTime(cursor.getString(cursor
							.getColumnIndex(COL_MESSAGE_TIME)));
					// The replyemailid column is stored in the model's email id field, not its
					// user id, which holds emailid.
					data.setEmailId(cursor.getString(cursor
							.getColumnIndex(COL_REPLY_EMAIL)));
					data.setReplyType(cursor.getString(cursor
							.getColumnIndex(COL_REPLY_TYPE)));
					allData.add(data);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.d("TAG", "Error while trying to get all data from "
					+ TABLE_RECEIVE);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return allData;
	}

	/**
	 * Overloaded this Function is used to get all data from data base of table
	 * received according to the value of user email , Group , Subject & Time
	 * 
	 * @param colUserId
	 * @param groupName
	 * @param subject
	 * @param time
	 * 
	 * @return allData ArrayList
	 */
	public ArrayList<DBModel> getAllReceiveData(String colUserId,
			String groupName, String subject, String time) {

		ArrayList<DBModel> allData = new ArrayList<DBModel>();

		SQLiteDatabase db = getReadableDatabase();

		ArrayList<String> args = new ArrayList<String>();
		// Builds the same filters as the sent-side overload, and keeps placeholders and args in
		// the same order: user, group, then subject.
		String SELECT_QUERY = "select * from " + TABLE_RECEIVE + " WHERE "
				+ COL_USER_ID + "=?";
		args.add(String.valueOf(colUserId));

		if (groupName != null) {
			SELECT_QUERY += (" AND " + COL_GROUP_NAME + "=?");
			args.add(groupName);
		}

		if (subject != null) {
			SELECT_QUERY += (" AND " + COL_SUBJECT + " LIKE ?");
			args.add("%" + subject + "%");
		}

		SELECT_QUERY += (" ORDER BY " + COL_MESSAGE_TIME + " DESC");
		Cursor cursor = db.rawQuery(SELECT_QUERY,
				args.toArray(new String[args.size()]));
		try {

			if (cursor.moveToFirst()) {
				do {
					if (time == null) {
						DBModel data = new DBModel();
						data.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
						data.setColSubject(cursor.getString(cursor
								.getColumnIndex(COL_SUBJECT)));
						data.setColFilePath(cursor.getString(cursor
								.getColumnIndex(COL_FILE_PATH)));
						data.setColFileUrl(cursor.getString(cursor
								.getColumnIndex(COL_FILE_URL)));
						data.setColGroupName(cursor.getString(cursor
								.getColumnIndex(COL_GROUP_NAME)));
						data.setColUserId(cursor.getString(cursor
								.getColumnIndex(COL_USER_ID)));
						data.setColMessage(cursor.getString(cursor
								.getColumnIndex(COL_MESSAGE)));
						data.setColTime(cursor.getString(cursor
								.getColumnIndex(COL_MESSAGE_TIME)));
						data.setEmailId(cursor.getString(cursor
								.getColumnIndex(COL_REPLY_EMAIL)));
						data.setReplyType(cursor.getString(cursor
								.getColumnIndex(COL_REPLY_TYPE)));
						allData.add(data);
					} else {
						// keep only rows received on the same calendar day as the given time
						Calendar c1 = Calendar.getInstance();
						Calendar c2 = Calendar.getInstance();
						c1.setTimeInMillis(Long.parseLong(cursor
								.getString(cursor
										.getColumnIndex(COL_MESSAGE_TIME))));
						c2.setTimeInMillis(Long.parseLong(time));

						if (c2.get(Calendar.YEAR) == c1.get(Calendar.YEAR)
								&& c2.get(Calendar.MONTH) == c1
										.get(Calendar.MONTH)
								&& c2.get(Calendar.DAY_OF_MONTH) == c1
										.get(Calendar.DAY_OF_MONTH)) {

							DBModel data = new DBModel();
							data.setId(cursor.getInt(cursor
									.getColumnIndex(COL_ID)));
							data.setColSubject(cursor.getString(cursor
									.getColumnIndex(COL_SUBJECT)));
							data.setColFilePath(cursor.getString(cursor
									.getColumnIndex(COL_FILE_PATH)));
							data.setColFileUrl(cursor.getString(cursor
									.getColumnIndex(COL_FILE_URL)));
							data.setColGroupName(cursor.getString(cursor
									.getColumnIndex(COL_GROUP_NAME)));
							data.setColUserId(cursor.getString(cursor
									.getColumnIndex(COL_USER_ID)));
							data.setColMessage(cursor.getString(cursor
									.getColumnIndex(COL_MESSAGE)));
							data.setColTime(cursor.getString(cursor
									.getColumnIndex(COL_MESSAGE_TIME)));
							data.setEmailId(cursor.getString(cursor
									.getColumnIndex(COL_REPLY_EMAIL)));
							data.setReplyType(cursor.getString(cursor
									.getColumnIndex(COL_REPLY_TYPE)));
							allData.add(data);
						}
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.d("TAG", "Error while trying to get all data from "
					+ TABLE_RECEIVE);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return allData;
	}

	/**
	 * This Function is used to Get All received Group
	 * 
	 * 
	 * @return ArrayList
	 */
	public ArrayList<String> getAllReceivedGroups() {

		ArrayList<String> allData = new ArrayList<String>();

		SQLiteDatabase db = getReadableDatabase();

		// Lists each received group name once in ascending order; a null groupname shows up as one
		// null entry.
		String SELECT_QUERY = "select DISTINCT " + COL_GROUP_NAME
				+ " from  " + TABLE_RECEIVE + " ORDER BY " + COL_GROUP_NAME
				+ " ASC";
		Cursor cursor = db.rawQuery(SELECT_QUERY, null);
		try {

			if (cursor.moveToFirst()) {
				do {
					allData.add(cursor.getString(cursor
							.getColumnIndex(COL_GROUP_NAME)));

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("TAG", "Error while trying to get all data from " + TABLE_SEND);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return allData;
	}

	/**
	 * This Function is used to get All data of specific group of Received Table
	 * 
	 * @param groupname
	 * 
	 * @return allData ArrayList
	 */
	public ArrayList<DBModel> getAllReceiveDataofGroup(String groupname) {

		ArrayList<DBModel> allData = new ArrayList<DBModel>();

		SQLiteDatabase db = getReadableDatabase();

		// Matches by group only, so received rows for every user in that group come back, newest
		// messagetime first.
		String SELECT_QUERY = "select * from " + TABLE_RECEIVE + " WHERE "
				+ COL_GROUP_NAME + "=?" + " ORDER BY "
				+ COL_MESSAGE_TIME + " DESC";
		Cursor cursor = db.rawQuery(SELECT_QUERY,
				new String[] { String.valueOf(groupname) });
		try {

			if (cursor.moveToFirst()) {
				do {
					DBModel data = new DBModel();
					data.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
					data.setColSubject(cursor.getString(cursor
							.getColumnIndex(COL_SUBJECT)));
					data.setColFilePath(cursor.getString(cursor
							.getColumnIndex(COL_FILE_PATH)));
					data.setColFileUrl(cursor.getString(cursor
							.getColumnIndex(COL_FILE_URL)));
					data.setColGroupName(cursor.getString(cursor
							.getColumnIndex(COL_GROUP_NAME)));
					data.setColUserId(cursor.getString(cursor
							.getColumnIndex(COL_USER_ID)));
					data.setColMessage(cursor.getString(cursor
							.getColumnIndex(COL_MESSAGE)));
					data.setColTime(cursor.getString(cursor
							.getColumnIndex(COL_MESSAGE_TIME)));
					data.setEmailId(cursor.getString(cursor
							.getColumnIndex(COL_REPLY_EMAIL)));
					data.setReplyType(cursor.getString(cursor
							.getColumnIndex(COL_REPLY_TYPE)));
					allData.add(data);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.d("TAG", "Error while trying to get all data from "
					+ TABLE_RECEIVE);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return allData;
	}

	/**
	 * This Function add data to Received Table
	 * 
	 * @param model
	 *            complete row to be inserted.
	 * @return the row ID of the newly inserted row, or -1 if an error occurred
	 */
	public long insertToReceive(DBModel model) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		// Starts at -1 so that a failed insert returns -1, the same value insert uses for failure.
		long id = -1;
		try {
			ContentValues values = new ContentValues();
			values.put(COL_SUBJECT, model.getColSubject());
			values.put(COL_FILE_PATH, model.getColFilePath());
			values.put(COL_FILE_URL, model.getColFileUrl());
			values.put(COL_GROUP_NAME, model.getColGroupName());
			values.put(COL_USER_ID, model.getColUserId());
			values.put(COL_MESSAGE, model.getColMessage());
			values.put(COL_MESSAGE_TIME, model.getColTime());
			values.put(COL_REPLY_EMAIL, model.getEmailId());
			values.put(COL_REPLY_TYPE, model.getReplyType());

			id = db.insertOrThrow(TABLE_RECEIVE, null, values);
			// Writing the new row id back into the model lets the caller pass the same object to
			// updateValuesReceive or deleteFromReceive, which match rows by that id.
			model.setId(id);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return id;
	}

	/**
	 * This Function is used to update row in receive data table
	 * 
	 * @param model
	 * @return number of rows affected
	 */
	public int updateValuesReceive(DBModel model) {

		SQLiteDatabase db = getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(COL_SUBJECT, model.getColSubject());
		values.put(COL_FILE_PATH, model.getColFilePath());
		values.put(COL_FILE_URL, model.getColFileUrl());
		values.put(COL_GROUP_NAME, model.getColGroupName());
		values.put(COL_USER_ID, model.getColUserId());
		values.put(COL_MESSAGE, model.getColMessage());
		values.put(COL_MESSAGE_TIME, model.getColTime());
		values.put(COL_REPLY_EMAIL, model.getEmailId());
		values.put(COL_REPLY_TYPE, model.getReplyType());

		// updating row
		return db.update(TABLE_RECEIVE, values, COL_ID + " = ?",
				new String[] { model.getId() + "" });
	}

	/**
	 * This Function is used to delete data from received Table
	 * 
	 * @param model
	 */
	public void deleteFromReceive(DBModel model) {

		SQLiteDatabase db = getWritableDatabase();

		db.beginTransaction();

		try {
			db.delete(TABLE_RECEIVE, COL_ID + "=?",
					new String[] { model.getId() + "" });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.d("TAG",
					"Error while trying to delete from " + TABLE_RECEIVE);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * This Function is used to delete data from received Table
	 * 
	 * @param id
	 */
	public void deleteFromReceive(String id) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();

		try {
			db.delete(TABLE_RECEIVE, COL_ID + "=?", new String[] { id + "" });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.d("TAG",
					"Error while trying to delete from " + TABLE_RECEIVE);
		} finally {
			db.endTransaction();
		}
	}

	/*********************************************************************************************************
	 ********************************** Table Deleted Groups
	 *********************************************
	 ********************************************************************************************************/

	/**
	 * 
	 * This Function is used to Insert in Deleted Groups Table
	 * 
	 * @param groupName
	 * @return id last inserted row
	 */
	public long insertToDeletedGroup(String groupName) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		// Starts at 0, so a failed insert returns 0 rather than -1. AUTOINCREMENT ids start at 1,
		// so 0 still marks failure.
		long rowId = 0;
		try {
			ContentValues values = new ContentValues();
			values.put(COL_DELETED_GROUP_NAME, groupName);
			rowId = db.insertOrThrow(TABLE_DELETED_GROUPS, null, values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return rowId;
	}

	/**
	 * This Function is used to Get ALL Deleted Groups Data
	 * 
	 * @return list of deleted groups
	 */
	public ArrayList<String> getAllDeletedGroup() {

		ArrayList<String> allData = new ArrayList<String>();

		SQLiteDatabase db = getReadableDatabase();

		// There is no ORDER BY, so names come in whatever order SQLite returns, and a name
		// inserted twice appears twice.
		String SELECT_QUERY = "select * from " + TABLE_DELETED_GROUPS;
		Cursor cursor = db.rawQuery(SELECT_QUERY, null);
		try {

			if (cursor.moveToFirst()) {
				do {

					allData.add(cursor.getString(cursor
							.getColumnIndex(COL_DELETED_GROUP_NAME)));

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.d("TAG", "Error while trying to get all data from "
					+ TABLE_RECEIVE);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return allData;
	}

	/**
	 * This Function is used to Delete Group from Deleted Table
	 * 
	 * @param groupname
	 *            Name to be deleted
	 */
	public void deleteFromDeletedGroup(String groupname) {

		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();

		try {
			// Removes every row whose name matches exactly, including duplicates.
			db.delete(TABLE_DELETED_GROUPS, COL_DELETED_GROUP_NAME + "=?",
					new String[] { groupname });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.d("TAG",
					"Error while trying to delete from " + TABLE_DELETED_GROUPS);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * This Function is used to Retrieve Latest Notification Time of Specific
	 * Group
	 * 
	 * @param groupname
	 *            the Specific Group
	 * @return String Latest Notification time
	 */
	public String getLatestNotificationTime(String groupname) {
		SQLiteDatabase db = getReadableDatabase();

		// The descending sort plus LIMIT 1 fetches only the row with the largest messagetime. The
		// match is by group alone, across all users.
		String SELECT_QUERY = "select * from " + TABLE_RECEIVE + " WHERE "
				+ COL_GROUP_NAME + "=?" + " ORDER BY "
				+ COL_MESSAGE_TIME + " DESC" + " LIMIT 1";
		Cursor cursor = db.rawQuery(SELECT_QUERY,
				new String[] { String.valueOf(groupname) });
		try {

			if (cursor.moveToFirst()) {
				{
					// Returning inside try still runs finally, so the cursor is closed before the
					// value reaches the caller.
					return cursor.getString(cursor
							.getColumnIndex(COL_MESSAGE_TIME));
				}
			}
		} catch (Exception e) {
			Log.d("TAG", "Error while trying to get all data from "
					+ TABLE_RECEIVE);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		// Returned both when the group has no received rows and when the query failed, so a caller
		// cannot tell these two cases apart.
		return "";
	}
}
