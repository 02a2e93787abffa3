/*
 * Runs the account setup screens end to end against the Backend from StandIns.start() and the
 * GreenMail servers it starts. Each test fills AccountSetupBasicsLogin through login(), then
 * answers the dialogs that follow, in order, with dialog() and click(). StandIns.waitFor covers
 * asynchronous work before the test checks saved accounts, preferences, started activities and
 * services. The cases cover the first-run language step, primary and further accounts, refused
 * logins, an untrusted certificate and manual IMAP setup.
 */
package com.valmemex.risala;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gcm.GCMRegistrar;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.valmemex.risala.activity.Accounts;
import com.valmemex.risala.activity.setup.AccountSetupAccountType;
import com.valmemex.risala.activity.setup.AccountSetupBasicsLogin;
import com.valmemex.risala.activity.setup.AccountSetupNames;
import com.valmemex.risala.activity.setup.ActivityCreateAlises;
import com.valmemex.risala.activity.setup.ActivitySelectLanguage;
import com.valmemex.risala.groups.db.DBModel;
import com.valmemex.risala.groups.db.DataGroupDBHelper;
import com.valmemex.risala.groups.db.NotificationService;
import com.valmemex.risala.service.CallApiService;
import com.valmemex.stub.Backend;
import com.valmemex.stub.Push;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Backend backend;
    private GreenMail mail;

    @Before
    public void start() throws Exception {
        backend = StandIns.start();
        // The mail servers come from the same backend, and the primary-login test sends a message
        // through them before logging in.
        mail = backend.startMail();
        // READ_PHONE_STATE is granted at install for the app's target SDK
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stop() {
        // Each test starts its own backend, so each one is stopped here.
        backend.stop();
    }

    private static AccountSetupBasicsLogin login(Intent intent, String email, String password) {
        // Builds the screen from the given intent, fills both fields, checks that Next is enabled
        // once both are set, and clicks it. Everything the click sets off is checked by the
        // caller.
        AccountSetupBasicsLogin login = Robolectric.buildActivity(AccountSetupBasicsLogin.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.account_email)).setText(email);
        ((EditText) login.findViewById(R.id.account_password)).setText(password);
        assertTrue(login.findViewById(R.id.next).isEnabled());
        login.findViewById(R.id.next).performClick();
        return login;
    }

    /**
     * The "setPrimary" extra marks the first, primary account. other() sends none, just as the
     * home menu's add-account route does.
     */
    private static Intent primary() {
        return new Intent(RuntimeEnvironment.getApplication(), AccountSetupBasicsLogin.class).putExtra("setPrimary", true);
    }

    private static Intent other() {
        return new Intent(RuntimeEnvironment.getApplication(), AccountSetupBasicsLogin.class);
    }

    /**
     * The last dialog handed out by dialog(). It starts as null and persists across calls within
     * one test.
     */
    private Dialog seen;

    /** The next dialog the screens show that is not a progress dialog. */
    private AlertDialog dialog() throws Exception {
        // ProgressDialog is a subclass of AlertDialog, so it has to be excluded explicitly. A
        // dialog counts only if it differs from seen and is showing, so successive calls return
        // successive dialogs, e.g. the account-type dialog and then the check-failed one.
        StandIns.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != seen && d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
        });
        assertNotSame(seen, ShadowDialog.getLatestDialog());
        seen = ShadowDialog.getLatestDialog();
        assertFalse(seen instanceof ProgressDialog);
        return (AlertDialog) seen;
    }

    private static String text(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private static void click(AlertDialog dialog, int button) {
        // The main looper is idled after the click, so the button's handlers run before the caller
        // goes on.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int accounts() {
        // Counts the accounts saved in Preferences; tests wait on this number after answering the
        // dialogs.
        return Preferences.getPreferences(RuntimeEnvironment.getApplication()).getAccounts().length;
    }

    @Test
    public void firstRunLanguageTapOpensPrimaryLogin() {
        Accounts home = Robolectric.setupActivity(Accounts.class);
        // the first run schedules the log-in reminder
        PendingIntent reminder = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().operation;
        assertEquals(ScheduleNotificationReciever.class.getName(),
                shadowOf(reminder).getSavedIntent().getComponent().getClassName());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivitySelectLanguage.class.getName(), next.getComponent().getClassName());
        ActivitySelectLanguage languages = Robolectric.buildActivity(ActivitySelectLanguage.class, next).setup().get();
        ListView list = (ListView) languages.findViewById(R.id.spinner_language);
        shadowOf(list).populateItems();

        // Tapping row 7 shows a dialog that names Kannada and starts no activity; row 3, Hindi, is
        // the choice that goes on.
        int kannada = 7;
        list.performItemClick(list.getChildAt(kannada), kannada, kannada);
        assertTrue(text((AlertDialog) ShadowDialog.getLatestDialog()).contains("Kannada"));
        assertNull(shadowOf(languages).getNextStartedActivity());

        int hindi = 3;
        list.performItemClick(list.getChildAt(hindi), hindi, hindi);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent login = shadowOf(languages).getNextStartedActivity();
        assertEquals(AccountSetupBasicsLogin.class.getName(), login.getComponent().getClassName());
        // The login opened from the language screen is the primary one. Choosing Hindi stores
        // "Hindi" as the language and sets the app language code to "hi".
        assertTrue(login.getBooleanExtra("setPrimary", false));
        assertEquals("Hindi", Constants.pref(languages).getString("language", null));
        assertEquals("hi", RisalaApp.getK9Language());
        assertTrue(languages.isFinishing());
    }

    @Test
    public void primaryLoginSetsUpTheAccountAndItsInbox() throws Exception {
        // One message is put in ali's mailbox before login, so the synced INBOX below holds
        // exactly one.
        GreenMailUtil.sendTextEmail("ali@mailservice.example", "sara@mailservice.example", "Welcome", "Hi",
                mail.getSmtp().getServerSetup());
        AccountSetupBasicsLogin login = login(primary(), "ali@mailservice.example", "alipass");
        // the push service answers the screen's registration before the account exists
        Push.handle(shadowOf(login.getApplication()).getNextStartedService());
        String token = GCMRegistrar.getRegistrationId(login);
        // The token exists at this point, but the backend has none for ali yet.
        assertNull(backend.tokenOf("ali@mailservice.example"));
        AlertDialog kind = dialog();
        assertEquals("What kind of account is this?", text(kind));
        // Confirming the account type lets the account save asynchronously, so the wait covers
        // both the account count and a started activity.
        click(kind, DialogInterface.BUTTON_POSITIVE);
        StandIns.waitFor(() -> accounts() == 1 && shadowOf(login).peekNextStartedActivity() != null);

        // the saved account's background work: the token, the store version and the how-to-use message
        for (Intent started; (started = shadowOf(login.getApplication()).getNextStartedService()) != null;) {
            if (CallApiService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(CallApiService.class, started).create().startCommand(0, 1);
            }
        }
        // The wait ends only once the backend holds the same token and the store-version
        // preference exists.
        StandIns.waitFor(() -> token.equals(backend.tokenOf("ali@mailservice.example"))
                && Constants.pref(login).contains("app_store_version"));
        assertEquals(token, backend.tokenOf("ali@mailservice.example"));
        assertEquals("2.1.0", Constants.pref(login).getString("app_store_version", ""));
        List<DBModel> received = DataGroupDBHelper.getInstance(login).getAllReceiveData("ali@mailservice.example");
        assertEquals("RISALA", received.get(0).getColGroupName());
        assertTrue(new File(received.get(0).getColFilePath()).length() > 44);
        // The loop above drained every earlier service, so NotificationService was started after
        // it, during the wait.
        assertEquals(NotificationService.class.getName(),
                shadowOf(login.getApplication()).getNextStartedService().getComponent().getClassName());

        Account account = Preferences.getPreferences(login).getAccounts()[0];
        assertEquals("ali@mailservice.example", account.getEmail());
        // The login saved an IMAP store URI, set the primary-email preference, synced one INBOX
        // message and added one system account.
        assertTrue(account.getStoreUri().startsWith("imap://"));
        assertEquals("ali@mailservice.example", Constants.pref(login).getString("email_primary", null));
        assertEquals(1, DbTransactManager.fetchMessages(account.getUuid(), "INBOX").getCount());
        assertEquals(1, android.accounts.AccountManager.get(login).getAccounts().length);
        Intent names = shadowOf(login).getNextStartedActivity();
        assertEquals(AccountSetupNames.class.getName(), names.getComponent().getClassName());

        // the names step saves the sender name, then the primary account goes on to its alias step
        AccountSetupNames step = Robolectric.buildActivity(AccountSetupNames.class, names).setup().get();
        ((EditText) step.findViewById(R.id.account_name)).setText("Ali");
        step.findViewById(R.id.done).performClick();
        // The name is read back through a new Account built from Preferences and the uuid.
        assertEquals("Ali", new Account(Preferences.getPreferences(step), account.getUuid()).getName());
        assertEquals(ActivityCreateAlises.class.getName(),
                shadowOf(step).getNextStartedActivity().getComponent().getClassName());

        // the same address again
        login(primary(), "ali@mailservice.example", "alipass");
        assertEquals("Account Already Exist !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedServerCheckRestartsThePrimaryLoginAsPrimary() throws Exception {
        // The mail server's password changes while the backend keeps "alipass". The login passes
        // its first step, shows the account-type dialog, and then the server check fails.
        mail.getUserManager().getUserByEmail("ali@mailservice.example").setPassword("changed");
        AccountSetupBasicsLogin login = login(primary(), "ali@mailservice.example", "alipass");
        click(dialog(), DialogInterface.BUTTON_POSITIVE); // IMAP
        click(dialog(), DialogInterface.BUTTON_POSITIVE); // the check failed: edit details
        // The retry intent carries the address as "EmailId" and keeps "setPrimary" true, and no
        // account was saved.
        Intent retry = shadowOf(login).getNextStartedActivity();
        assertEquals("ali@mailservice.example", retry.getStringExtra("EmailId"));
        assertTrue(retry.getBooleanExtra("setPrimary", false));
        assertEquals(0, accounts());
    }

    @Test
    public void homeMenuAddsAFurtherAccountThroughTheDomainDirectory() throws Exception {
        // One account exists already, and the home menu's add-account route opens the login
        // without "setPrimary".
        StandIns.signedIn("ali@mailservice.example", "alipass");
        Accounts home = Robolectric.setupActivity(Accounts.class);
        shadowOf(home).clickMenuItem(R.id.add_account);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertFalse(next.hasExtra("setPrimary"));
        AccountSetupBasicsLogin login = login(next, "sara@mailservice.example", "sarapass");
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        StandIns.waitFor(() -> accounts() == 2);
        // The new account is stored at index 1, after ali's.
        assertEquals("sara@mailservice.example", Preferences.getPreferences(login).getAccounts()[1].getEmail());
        // the how-to-use message is the primary account's only
        for (Intent started; (started = shadowOf(login.getApplication()).getNextStartedService()) != null;) {
            // No started service may carry the apiname DOWNLOAD_PN_DATA.
            assertNotEquals("DOWNLOAD_PN_DATA", started.getStringExtra("apiname"));
        }
    }

    @Test
    public void refusedLoginsShowTheirDialogAndSaveNothing() throws Exception {
        // the primary login takes the check's refusal as "not a Risala account"; other logins show its reason
        login(primary(), "ali@mailservice.example", "wrong");
        assertEquals("Your first mail account on this app should be a Risala account", text(dialog()));
        login(other(), "ali@mailservice.example", "wrong");
        assertEquals("Wrong e-mail address or password", text(dialog()));

        // The locked address's dialog begins with "Device restriction active!". For the blocked
        // address, a first dialog is confirmed before the block message appears.
        login(primary(), "locked@mailservice.example", "lockedpass");
        assertTrue(text(dialog()).startsWith("Device restriction active!"));

        login(primary(), "blocked@mailservice.example", "blockedpass");
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("blocked@mailservice.example account has been blocked by admin!", text(dialog()));

        // a domain the login check does not serve: its provider's server refuses the password
        login(other(), "dev@mailhost.example", "wrong");
        AlertDialog auth = dialog();
        assertTrue(text(auth).startsWith("Username or password incorrect."));
        // None of these refused logins saved an account.
        assertEquals(0, accounts());
    }

    @Test
    public void untrustedCertificateIsAcceptedThroughTheDialog() throws Exception {
        // not in the directory nor in providers.xml: the default provider on the SSL ports
        AccountSetupBasicsLogin login = login(other(), "sam@freemail.example", "sampass");
        // Two certificate dialogs come in order, first for the incoming server and then for the
        // outgoing one. Confirming each stores that certificate on the account under "INCOMING"
        // and "OUTGOING".
        AlertDialog incoming = dialog();
        assertTrue(text(incoming).contains("invalid SSL certificate"));
        click(incoming, DialogInterface.BUTTON_POSITIVE);
        AlertDialog outgoing = dialog();
        assertTrue(text(outgoing).contains("invalid SSL certificate"));
        click(outgoing, DialogInterface.BUTTON_POSITIVE);
        StandIns.waitFor(() -> accounts() == 1);
        Account account = Preferences.getPreferences(login).getAccounts()[0];
        // The saved store URI uses the "imap+ssl" scheme.
        assertTrue(account.getStoreUri().startsWith("imap+ssl"));
        assertNotNull(account.getCertificate("INCOMING"));
        assertNotNull(account.getCertificate("OUTGOING"));
    }

    @Test
    public void manualSetupSavesAnImapAccount() throws Exception {
        AccountSetupBasicsLogin login = Robolectric.buildActivity(AccountSetupBasicsLogin.class, other()).setup().get();
        // manual setup logs in with the address's local part
        mail.setUser("kim@mailservice.example", "kim", "kimpass");
        ((EditText) login.findViewById(R.id.account_email)).setText("kim@mailservice.example");
        ((EditText) login.findViewById(R.id.account_password)).setText("kimpass");
        // Manual setup opens AccountSetupAccountType. Choosing IMAP there saves an imap store and
        // an smtp transport and moves on to the names step.
        login.findViewById(R.id.manual_setup).performClick();
        Activity type = Robolectric.buildActivity(AccountSetupAccountType.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type.findViewById(R.id.imap).performClick();
        StandIns.waitFor(() -> accounts() == 1);
        Account account = Preferences.getPreferences(type).getAccounts()[0];
        assertTrue(account.getStoreUri().startsWith("imap://"));
        assertTrue(account.getTransportUri().startsWith("smtp://"));
        assertEquals(AccountSetupNames.class.getName(),
                shadowOf(type).getNextStartedActivity().getComponent().getClassName());
    }
}
