/*
 * Last setup screen: it loads the account by the uuid in its intent, fills the two fields from it,
 * and saves the edited values when the user taps done. Afterwards it opens ActivityCreateAlises
 * when the account's address matches the stored primary address, otherwise the accounts list, and
 * then closes itself.
 */
package com.valmemex.risala.activity.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valmemex.risala.Account;
import com.valmemex.risala.Constants;
import com.valmemex.risala.Preferences;
import com.valmemex.risala.R;
import com.valmemex.risala.activity.Accounts;
import com.valmemex.risala.activity.K9Activity;

/** The last setup step: the account's description and the sender name. */
public class AccountSetupNames extends K9Activity implements View.OnClickListener {
    private static final String EXTRA_ACCOUNT = "account";

    private Account mAccount;
    private EditText mDescription;
    private EditText mName;

    public static void actionSetNames(Context context, Account account) {
        context.startActivity(new Intent(context, AccountSetupNames.class).putExtra(EXTRA_ACCOUNT, account.getUuid()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_setup_names);
        mAccount = Preferences.getPreferences(this).getAccount(getIntent().getStringExtra(EXTRA_ACCOUNT));
        mDescription = (EditText) findViewById(R.id.account_description);
        mName = (EditText) findViewById(R.id.account_name);
        mDescription.setText(mAccount.getDescription());
        mName.setText(mAccount.getName());
        findViewById(R.id.done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A blank description keeps the current one, such as the address set during the account
        // type step.
        if (mDescription.getText().toString().trim().length() > 0) {
            mAccount.setDescription(mDescription.getText().toString().trim());
        }
        // The sender name is saved as typed, even when blank.
        mAccount.setName(mName.getText().toString().trim());
        mAccount.save(Preferences.getPreferences(this));
        // Compared, ignoring case, against the "email_primary" value in the app's preferences.
        boolean primary = mAccount.getEmail().equalsIgnoreCase(Constants.pref(this).getString("email_primary", ""));
        startActivity(new Intent(this, primary ? ActivityCreateAlises.class : Accounts.class));
        finish();
    }
}
