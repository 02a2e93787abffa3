package com.valmemex.risala;

import java.util.ArrayList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local store: the folders and messages synchronized from each account's server, and the
 * received push messages the notifications list shows.
 */
public class DbTransactManager extends SQLiteOpenHelper {
    private static DbTransactManager instance;
    private static Context appContext;

    private DbTransactManager(Context context) {
        super(context, "risala.db", null, 1);
    }

    public static synchronized void initializeInstance(Context context) {
        if (instance == null || appContext != context.getApplicationContext()) {
            appContext = context.getApplicationContext();
            instance = new DbTransactManager(appContext);
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE folders (account TEXT, name TEXT, PRIMARY KEY (account, name))");
        db.execSQL("CREATE TABLE notifications (id INTEGER PRIMARY KEY AUTOINCREMENT, msg TEXT, rcvd_date TEXT)");
        db.execSQL("CREATE TABLE messages (account TEXT, folder TEXT, uid TEXT, sender TEXT, subject TEXT,"
                + " date INTEGER, read INTEGER, PRIMARY KEY (account, folder, uid))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Keeps the names of the account's remote folders. */
    public static synchronized void storeFolders(String account, Iterable<String> names) {
        SQLiteDatabase db = getDatabase();
        db.delete("folders", "account = ?", new String[] { account });
        for (String name : names) {
            ContentValues values = new ContentValues();
            values.put("account", account);
            values.put("name", name);
            db.insert("folders", null, values);
        }
    }

    /** Replaces the stored messages of a folder by the ones on the server (rows of uid, sender, subject, date, read). */
    public static synchronized void storeMessages(String account, String folder, Iterable<ContentValues> messages) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            db.delete("messages", "account = ? AND folder = ?", new String[] { account, folder });
            for (ContentValues message : messages) {
                message.put("account", account);
                message.put("folder", folder);
                db.insert("messages", null, message);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The stored messages of a folder, newest first: sender, subject, date. */
    public static synchronized Cursor fetchMessages(String account, String folder) {
        return getDatabase().query("messages", new String[] { "sender", "subject", "date" },
                "account = ? AND folder = ?", new String[] { account, folder }, null, null, "date DESC");
    }

    /** Keeps a received push's message with its date (yyyyMMddHHmmss). */
    public static synchronized void storeNotification(String msg, String rcvdDate) {
        ContentValues values = new ContentValues();
        values.put("msg", msg);
        values.put("rcvd_date", rcvdDate);
        getDatabase().insert("notifications", null, values);
    }

    /** Stored push messages, newest first, from offset on, at most limit of them. */
    public static synchronized ArrayList<NotificationBean> fetchNotifications(int offset, int limit) {
        ArrayList<NotificationBean> list = new ArrayList<NotificationBean>();
        Cursor cursor = getDatabase().query("notifications", new String[] { "msg", "rcvd_date" }, null, null, null,
                null, "id DESC", offset + "," + limit);
        while (cursor.moveToNext()) {
            NotificationBean bean = new NotificationBean();
            bean.setMsg(cursor.getString(0));
            bean.setRcvdDate(cursor.getString(1));
            list.add(bean);
        }
        cursor.close();
        return list;
    }

    /** The messages stored for the accounts' sent folders. */
    public static synchronized int fetchTotalSentMailCount() {
        int count = 0;
        for (Account account : Preferences.getPreferences(appContext).getAccounts()) {
            if (account.getSentFolderName() != null) {
                Cursor cursor = getDatabase().rawQuery("SELECT COUNT(*) FROM messages WHERE account = ? AND folder = ?",
                        new String[] { account.getUuid(), account.getSentFolderName() });
                cursor.moveToFirst();
                count += cursor.getInt(0);
                cursor.close();
            }
        }
        return count;
    }
}
