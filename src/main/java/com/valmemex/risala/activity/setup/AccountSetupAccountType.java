/*
 * Turns an account saved with a placeholder scheme into an IMAP or POP3 one and tests it.
 * actionSelectAccountType passes the account's uuid, and onCreate reloads the account from
 * Preferences. A click on either button rewrites both server URIs, then checks the incoming and
 * outgoing logins on a background thread. The result comes back on the UI thread: an error shows a
 * dialog and leaves the user on this screen, while success saves the account and moves to
 * AccountSetupNames.
 */
package com.valmemex.risala.activity.setup;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valmemex.risala.Account;
import com.valmemex.risala.Preferences;
import com.valmemex.risala.R;
import com.valmemex.risala.Utils;
import com.valmemex.risala.activity.K9Activity;
import com.valmemex.risala.mail.MessagingException;
import com.valmemex.risala.mail.Transport;

/** Manual setup: the user picks IMAP or POP3 for an account made with a placeholder:// URI. */
public class AccountSetupAccountType extends K9Activity implements View.OnClickListener {
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_MAKE_DEFAULT = "makeDefault";

    private Account mAccount;

    public static void actionSelectAccountType(Context context, Account account, boolean makeDefault) {
        context.startActivity(new Intent(context, AccountSetupAccountType.class)
                .putExtra(EXTRA_ACCOUNT, account.getUuid()).putExtra(EXTRA_MAKE_DEFAULT, makeDefault));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_setup_account_type);
        setTitle(R.string.account_setup_account_type_title);
        mAccount = Preferences.getPreferences(this).getAccount(getIntent().getStringExtra(EXTRA_ACCOUNT));
        findViewById(R.id.imap).setOnClickListener(this);
        findViewById(R.id.pop).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String server = mAccount.getStoreUri().substring(mAccount.getStoreUri().indexOf(':'));
        mAccount.setStoreUri((v.getId() == R.id.imap ? "imap" : "pop3") + server);
        // The outgoing URI reuses the same host, port and credentials as the incoming one.
        mAccount.setTransportUri("smtp" + server);
        mAccount.setDeletePolicy(v.getId() == R.id.imap ? 2 : 0);
        final ProgressDialog progress = ProgressDialog.show(this, getString(R.string.app_name),
                getString(R.string.please_wait));
        new Thread() {
            public void run() {
                String error = null;
                try {
                    // The incoming check runs first, so a failed incoming login leaves the
                    // transport untried. Either failure lands in the same catch.
                    mAccount.getRemoteStore().checkSettings();
                    Transport transport = Transport.getInstance(mAccount);
                    transport.open();
                    transport.close();
                } catch (MessagingException e) {
                    error = getString(R.string.account_setup_failed_dlg_server_message_fmt, e.getMessage());
                }
                // Copied into a final local so the Runnable below can read it.
                final String message = error;
                runOnUiThread(new Runnable() {
                    public void run() {
                        progress.dismiss();
                        if (message != null) {
                            Utils.showDialog(AccountSetupAccountType.this,
                                    getString(R.string.account_setup_failed_dlg_title), message).show();
                            return;
                        }
                        // The description starts as the email address, and AccountSetupNames shows
                        // it for editing.
                        mAccount.setDescription(mAccount.getEmail());
                        mAccount.save(Preferences.getPreferences(AccountSetupAccountType.this));
                        AccountSetupNames.actionSetNames(AccountSetupAccountType.this, mAccount);
                        finish();
                    }
                });
            }
        }.start();
    }
}
