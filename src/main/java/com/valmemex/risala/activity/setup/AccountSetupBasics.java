package com.valmemex.risala.activity.setup;

import android.content.Context;
import android.content.Intent;

import com.valmemex.risala.Account;
import com.valmemex.risala.Preferences;
import com.valmemex.risala.activity.Accounts;

/** Where the setup goes on for an email address: home when its account exists, else its login. */
public class AccountSetupBasics {

    public static void actionNewAccount(Context context, String email, String password) {
        for (Account account : Preferences.getPreferences(context).getAvailableAccounts()) {
            if (account.getEmail().equalsIgnoreCase(email)) {
                context.startActivity(new Intent(context, Accounts.class));
                return;
            }
        }
        context.startActivity(new Intent(context, AccountSetupBasicsLogin.class).putExtra("EmailId", email)
                .putExtra("password", password));
    }
}
