/*
 * Covers the account life cycle through Preferences: an account saved by the helper shows up in
 * the home list, reads back from storage by its UUID with its fields, becomes the default, and
 * disappears, keys included, once deleted.
 */
package com.valmemex.risala;

import static org.junit.Assert.*;

import android.widget.ListView;

import com.valmemex.risala.activity.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * Creates, fills and saves an account through the application's Preferences; Robolectric gives
     * each test a fresh application, so every test starts with no accounts.
     */
    private Account saved(String email) {
        Preferences prefs = Preferences.getPreferences(RuntimeEnvironment.getApplication());
        Account account = prefs.newAccount();
        account.setEmail(email);
        account.setDescription(email);
        account.setStoreUri("imap://u:p@imap.mailservice.example:143");
        account.save(prefs);
        return account;
    }

    @Test
    public void launcherListsSavedAccount() {
        saved("ali@mailservice.example");
        Accounts home = Robolectric.setupActivity(Accounts.class);
        ListView list = (ListView) home.findViewById(R.id.accounts_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("ali@mailservice.example", list.getAdapter().getItem(0));
        assertNotNull(home.getSupportActionBar());
    }

    @Test
    public void accountReadBackKeepsFieldsAndDeleteRemovesIt() {
        String uuid = saved("sara@mailservice.example").getUuid();
        Preferences prefs = Preferences.getPreferences(RuntimeEnvironment.getApplication());
        // read from storage, as after a restart
        Account back = new Account(prefs, uuid);
        assertEquals("sara@mailservice.example", back.getEmail());
        assertEquals("imap://u:p@imap.mailservice.example:143", back.getStoreUri());
        // No inbox name was set, so "INBOX" is what a freshly read account falls back to.
        assertEquals("INBOX", back.getInboxFolderName());
        assertEquals(uuid, prefs.getDefaultAccount().getUuid());
        prefs.deleteAccount(back);
        assertNull(prefs.getAccount(uuid));
        assertEquals(0, prefs.getAccounts().length);
        // Deleting must also remove the per-account keys, which are prefixed with the UUID, as in
        // uuid.email.
        assertFalse(prefs.getPreferences().contains(uuid + ".email"));
    }
}
