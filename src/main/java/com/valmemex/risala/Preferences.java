/*
 * Keeps one shared instance that loads the saved account list lazily, once, from the
 * comma-separated "accountUuids" string, and keeps it in that order. Accounts being set up live in
 * a separate map until addAccount moves them into the saved list and rewrites the string. Every
 * method that touches the two maps either is synchronized on the instance or is called only from
 * one that is.
 */
package com.valmemex.risala;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's mail accounts, kept in the app's SharedPreferences. */
public class Preferences {
    private static Preferences preferences;

    private final SharedPreferences mStorage;
    private Map<String, Account> accounts;
    /** Accounts being set up, until they are saved. */
    private final Map<String, Account> newAccounts = new HashMap<String, Account>();

    public static synchronized Preferences getPreferences(Context context) {
        // Makes a new instance when Constants.pref now returns a different storage object
        // (compared by reference) from the one held.
        if (preferences == null || preferences.mStorage != Constants.pref(context)) {
            preferences = new Preferences(context.getApplicationContext());
        }
        return preferences;
    }

    private Preferences(Context context) {
        mStorage = Constants.pref(context);
    }

    public SharedPreferences getPreferences() {
        return mStorage;
    }

    private synchronized Map<String, Account> loadAccounts() {
        if (accounts == null) {
            accounts = new LinkedHashMap<String, Account>();
            // Empty entries are skipped: with no stored key the default "" splits into one empty
            // string, and "a,,b" gives an empty middle entry.
            for (String uuid : mStorage.getString("accountUuids", "").split(",")) {
                if (uuid.length() > 0) {
                    accounts.put(uuid, new Account(this, uuid));
                }
            }
        }
        return accounts;
    }

    public synchronized Account[] getAccounts() {
        return loadAccounts().values().toArray(new Account[0]);
    }

    /** The accounts whose setup was finished and saved. */
    public synchronized Collection<Account> getAvailableAccounts() {
        return new ArrayList<Account>(loadAccounts().values());
    }

    public synchronized Account getAccount(String uuid) {
        // A saved account wins over one still being set up with the same UUID; null when neither
        // map has it.
        return loadAccounts().containsKey(uuid) ? loadAccounts().get(uuid) : newAccounts.get(uuid);
    }

    public synchronized Account newAccount() {
        Account account = new Account(this);
        newAccounts.put(account.getUuid(), account);
        return account;
    }

    /** The first account set up, or null. */
    public synchronized Account getDefaultAccount() {
        // The LinkedHashMap keeps the stored order, so this is the first UUID in "accountUuids".
        return loadAccounts().isEmpty() ? null : loadAccounts().values().iterator().next();
    }

    synchronized void addAccount(Account account) {
        newAccounts.remove(account.getUuid());
        // A UUID that is already saved is neither added again nor rewritten, so a second call
        // writes nothing.
        if (!loadAccounts().containsKey(account.getUuid())) {
            loadAccounts().put(account.getUuid(), account);
            storeUuids();
        }
    }

    public synchronized void deleteAccount(Account account) {
        if (account == null) {
            return;
        }
        newAccounts.remove(account.getUuid());
        loadAccounts().remove(account.getUuid());
        SharedPreferences.Editor editor = mStorage.edit();
        // For UUID "abc" this removes keys such as "abc.email", but not a key named exactly "abc".
        for (String key : mStorage.getAll().keySet()) {
            if (key.startsWith(account.getUuid() + ".")) {
                editor.remove(key);
            }
        }
        editor.commit();
        storeUuids();
    }

    /**
     * Reads the accounts field directly, so it must run after loadAccounts; both callers call
     * loadAccounts first. Accounts "a" and "b" are stored as "a,b".
     */
    private void storeUuids() {
        StringBuilder uuids = new StringBuilder();
        for (String uuid : accounts.keySet()) {
            uuids.append(uuids.length() == 0 ? "" : ",").append(uuid);
        }
        mStorage.edit().putString("accountUuids", uuids.toString()).commit();
    }
}
