/*
 * Binds the system's account framework to an authenticator whose methods either return null or
 * throw UnsupportedOperationException. As a result the ACCOUNT_TYPE account type exists, but the
 * system cannot add, confirm, edit or authenticate accounts through it. GetAccount builds an
 * android.accounts.Account of this type from a name. The authenticator is created in onCreate,
 * which runs before onBind, and onBind hands the framework that authenticator's binder.
 */
package com.valmemex.risala.accounts;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/** Owns the app's Android account type, so that the app can add its mail accounts to the system. */
public class GenericAccountService extends Service {
    public static final String ACCOUNT_TYPE = "com.valmemex.risala";

    private Authenticator mAuthenticator;

    public static Account GetAccount(String accountName) {
        // Creates a new Account value on every call; the name is not checked here.
        return new Account(accountName, ACCOUNT_TYPE);
    }

    @Override
    public void onCreate() {
        mAuthenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mAuthenticator.getIBinder();
    }

    /** Accounts are added by the app's own setup screens only; the system's calls are not supported. */
    private static class Authenticator extends AbstractAccountAuthenticator {
        Authenticator(Context context) {
            super(context);
        }

        public Bundle editProperties(AccountAuthenticatorResponse r, String s) {
            throw new UnsupportedOperationException();
        }

        public Bundle addAccount(AccountAuthenticatorResponse r, String s, String s2, String[] strings, Bundle bundle) {
            return null;
        }

        public Bundle confirmCredentials(AccountAuthenticatorResponse r, Account account, Bundle bundle) {
            return null;
        }

        public Bundle getAuthToken(AccountAuthenticatorResponse r, Account account, String s, Bundle bundle) {
            throw new UnsupportedOperationException();
        }

        public String getAuthTokenLabel(String s) {
            throw new UnsupportedOperationException();
        }

        public Bundle updateCredentials(AccountAuthenticatorResponse r, Account account, String s, Bundle bundle) {
            throw new UnsupportedOperationException();
        }

        public Bundle hasFeatures(AccountAuthenticatorResponse r, Account account, String[] strings) {
            throw new UnsupportedOperationException();
        }
    }
}
