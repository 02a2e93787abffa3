/*
 * Decides on start where the user goes. A locked app opens LockScreenActivity, an app with no
 * saved accounts schedules the daily reminder and opens language selection, and otherwise the
 * account list is shown. The list is refilled in onResume from Preferences, showing each account's
 * description or, when that is null, its address; a tap opens MessageList with that account's
 * UUID. The options menu leads to the channel, setup, about, settings, aliases, notification,
 * contact and PIN screens, and the account-bound ones use the default account's address.
 */
package com.valmemex.risala.activity;

import java.util.ArrayList;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valmemex.risala.Account;
import com.valmemex.risala.Constants;
import com.valmemex.risala.Notification_Setting;
import com.valmemex.risala.Preferences;
import com.valmemex.risala.RisalaApp;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.valmemex.risala.R;
import com.valmemex.risala.aboutus.AboutusActivity;
import com.valmemex.risala.groups.db.CreatedTunedChannelDataRadio;
import com.valmemex.risala.activity.setup.AccountSetupBasicsLogin;
import com.valmemex.risala.activity.setup.AccountSetupPin;
import com.valmemex.risala.activity.setup.ActivitySelectLanguage;
import com.valmemex.risala.activity.setup.CreateAlisesActivity;

/** The home screen: the mail accounts. Notifications open it with the extra "startup". */
public class Accounts extends K9Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lock check comes first, so a locked app never reaches setup, even when there are no
        // accounts.
        if (Constants.pref(this).getBoolean("is_locked", false)) {
            startActivity(new Intent(this, LockScreenActivity.class));
            finish();
        } else if (Preferences.getPreferences(this).getAccounts().length == 0) {
            RisalaApp.scheduleReminder(this);
            startActivity(new Intent(this, ActivitySelectLanguage.class));
            finish();
        }
        setContentView(R.layout.accounts);
        ListView list = (ListView) findViewById(R.id.accounts_list);
        list.setEmptyView(findViewById(android.R.id.empty));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes a fresh getAccounts() array, which lines up with the rows because both
                // follow Preferences' stored order, as long as no account changed since onResume.
                Account account = Preferences.getPreferences(Accounts.this).getAccounts()[position];
                startActivity(new Intent(Accounts.this, MessageList.class).putExtra("account", account.getUuid()));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so accounts added or removed on other screens show up on
        // return.
        ArrayList<String> rows = new ArrayList<String>();
        for (Account account : Preferences.getPreferences(this).getAccounts()) {
            rows.add(account.getDescription() != null ? account.getDescription() : account.getEmail());
        }
        ((ListView) findViewById(R.id.accounts_list)).setAdapter(
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.accounts_mnu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.channels) {
            startActivity(new Intent(this, CreatedTunedChannelDataRadio.class));
            return true;
        }
        if (item.getItemId() == R.id.add_account) {
            AccountSetupBasicsLogin.actionNewREAAccount(this, "");
            return true;
        }
        if (item.getItemId() == R.id.about) {
            startActivity(new Intent(this, AboutusActivity.class));
            return true;
        }
        // The address-based items use the first saved account. When there is none, they fall
        // through, like any unmatched item, to K9Activity's default handling at the end. The
        // notification and PIN items need no account.
        Account account = Preferences.getPreferences(this).getDefaultAccount();
        if (item.getItemId() == R.id.notification_settings && account != null) {
            startActivity(new Intent(this, Notification_Setting.class).putExtra("email", account.getEmail()));
            return true;
        }
        if (item.getItemId() == R.id.aliases && account != null) {
            startActivity(new Intent(this, CreateAlisesActivity.class).putExtra("email", account.getEmail()));
            return true;
        }
        if (item.getItemId() == R.id.notifications) {
            startActivity(new Intent(this, NotificationListActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.contact_us && account != null) {
            startActivity(new Intent(this, ContactUsActivity.class).putExtra("email", account.getEmail()));
            return true;
        }
        if (item.getItemId() == R.id.pin) {
            startActivity(new Intent(this, AccountSetupPin.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
