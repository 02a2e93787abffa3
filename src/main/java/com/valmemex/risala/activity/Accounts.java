package com.valmemex.risala.activity;

import java.util.ArrayList;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valmemex.risala.Account;
import com.valmemex.risala.Preferences;
import com.valmemex.risala.R;

/** The home screen: the mail accounts. Notifications open it with the extra "startup". */
public class Accounts extends K9Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accounts);
        ListView list = (ListView) findViewById(R.id.accounts_list);
        list.setEmptyView(findViewById(android.R.id.empty));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ArrayList<String> rows = new ArrayList<String>();
        for (Account account : Preferences.getPreferences(this).getAccounts()) {
            rows.add(account.getDescription() != null ? account.getDescription() : account.getEmail());
        }
        ((ListView) findViewById(R.id.accounts_list)).setAdapter(
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }
}
