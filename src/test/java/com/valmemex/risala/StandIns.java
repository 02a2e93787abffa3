package com.valmemex.risala;

import android.os.Looper;

import com.valmemex.stub.Backend;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;

/** Test helpers: the stand-ins of stubs/, and waiting for work done off the main thread. */
final class StandIns {

    /** The backend on http 80 and https 443, seeded from stubs/seed.txt. */
    static Backend start() throws Exception {
        // each test has a new application; the channels' database helper would keep the last one
        java.lang.reflect.Field helper = com.valmemex.risala.groups.db.DataGroupDBHelper.class.getDeclaredField("sInstance");
        helper.setAccessible(true);
        helper.set(null, null);
        Backend backend = new Backend(Paths.get("stubs/seed.txt"));
        backend.start(80);
        backend.startTls(443, Paths.get("target/stubs.p12"));
        return backend;
    }

    /**
     * What a primary login leaves: the address and password, the web URL of its domain (the
     * stand-in's) and the saved account, whose IMAP server is the stand-in's.
     */
    static Account signedIn(String email, String password) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        String domain = email.substring(email.indexOf('@') + 1);
        Constants.pref(app).edit().putString("email_primary", email).putString("password", password)
                .putString(app.getString(R.string.key_web_url, domain), "http://mail." + domain + ":80").commit();
        Preferences prefs = Preferences.getPreferences(app);
        Account account = prefs.newAccount();
        account.setEmail(email);
        account.setStoreUri("imap://" + email.replace("@", "%40") + ":" + password + "@imap." + domain + ":143");
        account.save(prefs);
        return account;
    }

    /** Runs the main looper until done holds, for 10 s at most. */
    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Clicks the positive button of the dialog the screen shows next (not a progress dialog). */
    static void confirm() throws Exception {
        waitFor(() -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d instanceof android.app.AlertDialog && !(d instanceof android.app.ProgressDialog) && d.isShowing();
        });
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** ali broadcasts this text on his channel news through the composer, which stays open. */
    static com.valmemex.risala.groups.db.SendMessageDataRadio broadcast(Backend backend, String text) throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        String before = Constants.pref(app).getString("email_primary", "");
        Constants.pref(app).edit().putString("email_primary", "ali@mailservice.example").commit();
        int sent = backend.broadcastsOf("news").size();
        com.valmemex.risala.groups.db.SendMessageDataRadio composer = org.robolectric.Robolectric.buildActivity(
                com.valmemex.risala.groups.db.SendMessageDataRadio.class,
                new android.content.Intent(app, com.valmemex.risala.groups.db.SendMessageDataRadio.class)
                        .putExtra("groupname", 0)).setup().get();
        waitFor(() -> ((android.widget.Spinner) composer.findViewById(R.id.spinnerChannels)).getSelectedItemPosition() == 1);
        ((android.widget.EditText) composer.findViewById(R.id.likhitSandeshContent)).setText(text);
        composer.findViewById(R.id.sendLikhitMessage).performClick();
        confirm();
        waitFor(() -> backend.broadcastsOf("news").size() == sent + 1);
        Constants.pref(app).edit().putString("email_primary", before).commit();
        return composer;
    }
}
