/*
 * Shows the inbox messages already stored for one account, then refreshes them from the server.
 * onCreate resolves the account, fills the list at once through showMessages, and starts a thread
 * that synchronizes the inbox with MessagingController. When that thread finishes, whether or not
 * the sync succeeded, showMessages runs again on the UI thread and rebuilds the list from the
 * store.
 */
package com.valmemex.risala.activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.valmemex.risala.Account;
import com.valmemex.risala.DbTransactManager;
import com.valmemex.risala.Preferences;
import com.valmemex.risala.R;
import com.valmemex.risala.Utils;
import com.valmemex.risala.controller.MessagingController;
import com.valmemex.risala.mail.MessagingException;

/** The stored messages of an account's inbox (extra "account": its uuid; the default account without it). */
public class MessageList extends K9Activity {
    private Account mAccount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After inflating, the list is given the android.R.id.empty view, which it shows while it
        // has no rows.
        setContentView(R.layout.message_list);
        ((ListView) findViewById(R.id.message_list)).setEmptyView(findViewById(android.R.id.empty));
        Preferences preferences = Preferences.getPreferences(this);
        mAccount = getIntent().hasExtra("account") ? preferences.getAccount(getIntent().getStringExtra("account"))
                : preferences.getDefaultAccount();
        // An unknown uuid, or no default account, ends the screen before anything reads mAccount.
        if (mAccount == null) {
            finish();
            return;
        }
        setTitle(mAccount.getEmail());
        // The store must be initialized before showMessages reads from it below.
        DbTransactManager.initializeInstance(this);
        showMessages();
        new Thread() {
            public void run() {
                try {
                    MessagingController.getInstance(getApplication()).synchronizeMailbox(mAccount,
                            mAccount.getInboxFolderName(), null, null);
                } catch (MessagingException e) {
                    // A failed sync is only logged, and the list is still redrawn from whatever is
                    // stored.
                    Log.w("MessageList", "refresh: " + e.getMessage());
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        showMessages();
                    }
                });
            }
        }.start();
    }

    private void showMessages() {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        Cursor cursor = DbTransactManager.fetchMessages(mAccount.getUuid(), mAccount.getInboxFolderName());
        while (cursor.moveToNext()) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("subject", cursor.getString(1));
            // Column 0 and the formatted column 2 share the second line, three spaces apart, so
            // the sender text comes first and the date after it.
            row.put("from", cursor.getString(0) + "   " + Utils.getDateTime(cursor.getString(2)));
            rows.add(row);
        }
        cursor.close();
        ((ListView) findViewById(R.id.message_list)).setAdapter(new SimpleAdapter(this, rows,
                android.R.layout.simple_list_item_2, new String[] { "subject", "from" },
                new int[] { android.R.id.text1, android.R.id.text2 }));
    }
}
