/*
 * Robolectric tests of push handling. They cover GCM registration from the login screen, channel
 * broadcasts arriving as Data Radio pushes, notification settings that suppress pushes, and the
 * password-change, new-mail and deleted-messages push types. Before each test a backend and its
 * mail server start and the test application gets READ_PHONE_STATE. Tests then sign a user in and
 * register. Push.deliver moves the pushes queued on the backend into the app and returns how many
 * it delivered. Notification counts add up across a test, because the posted notifications are
 * never cleared.
 */
package com.valmemex.risala;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.google.android.gcm.GCMRegistrar;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.valmemex.risala.activity.Accounts;
import com.valmemex.risala.activity.setup.AccountSetupBasicsLogin;
import com.valmemex.risala.groups.db.DBModel;
import com.valmemex.risala.groups.db.DataGroupDBHelper;
import com.valmemex.risala.groups.db.NotificationService;
import com.valmemex.risala.groups.db.SendMessageDataRadio;
import com.valmemex.risala.groups.db.ShowFullMessage;
import com.valmemex.stub.Backend;
import com.valmemex.stub.Push;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Backend backend;
    private GreenMail mail;
    private Application app;

    @Before
    public void start() throws Exception {
        backend = StandIns.start();
        mail = backend.startMail();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** The login screen registers for push; the registration result reaches GCMIntentService. */
    private String registered() throws Exception {
        // Opening the login screen starts a service. Passing that started intent to Push.handle
        // completes the registration, so GCMRegistrar has an id to return.
        Robolectric.setupActivity(AccountSetupBasicsLogin.class);
        Push.handle(shadowOf(app).getNextStartedService());
        return GCMRegistrar.getRegistrationId(app);
    }

    /**
     * Returns every notification posted so far through the notification-manager shadow.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Activity.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void registrationReachesTheBackend() throws Exception {
        StandIns.signedIn("ali@mailservice.example", "alipass");
        String id = registered();
        assertFalse(id.isEmpty());
        // The backend stores the token under the user's address, and the app keeps the same id
        // under "GCM_ID".
        assertEquals(id, backend.tokenOf("ali@mailservice.example"));
        assertEquals(id, Constants.pref(app).getString("GCM_ID", ""));
        assertTrue(Constants.pref(app).getBoolean("IsRegistered", false));

        // A REGISTRATION intent carrying an error extra must leave the error code in the "errrrrr"
        // preference.
        Push.handle(GCMRegistrar.intent(app, "com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
        assertEquals("SERVICE_NOT_AVAILABLE", Constants.pref(app).getString("errrrrr", ""));
    }

    /**
     * Answers the screen's latest startActivityForResult with the file's Uri, as a file picker
     * returning RESULT_OK would.
     */
    private static void picked(Activity screen, File file) {
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void channelBroadcastsArriveAsRadioPushes() throws Exception {
        StandIns.signedIn("sara@mailservice.example", "sarapass");
        registered();

        // ali broadcasts on his channel news, whose member sara is: a text, a voice file and a picture
        SendMessageDataRadio composer = StandIns.broadcast(backend, "Rain at noon");
        // The composer sends as the primary address. It is set to ali while sending and back to
        // sara before delivery.
        Constants.pref(app).edit().putString("email_primary", "ali@mailservice.example").commit();

        File voice = new File(app.getCacheDir(), "hello.wav");
        // The file holds arbitrary non-empty bytes, which are later compared byte for byte with
        // the downloaded copy.
        Files.write(voice.toPath(), Backend.class.getName().getBytes());
        // Voice path: open the voice panel, choose a file from the menu, pick it, send and
        // confirm. The channel's broadcast count grows from one (the text) to two.
        composer.findViewById(R.id.buttonBolein).performClick();
        shadowOf(composer).clickMenuItem(R.id.chooseFile);
        picked(composer, voice);
        composer.findViewById(R.id.sendMokhikMessage).performClick();
        StandIns.confirm();
        StandIns.waitFor(() -> backend.broadcastsOf("news").size() == 2);

        File picture = new File(app.getCacheDir(), "sky.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 40×30 JPEG gives the picture path decodable image data.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        composer.findViewById(R.id.buttonChitrBheje).performClick();
        composer.findViewById(R.id.selectFromGallery).performClick();
        picked(composer, picture);
        composer.findViewById(R.id.sendChitrMessage).performClick();
        StandIns.confirm();
        StandIns.waitFor(() -> backend.broadcastsOf("news").size() == 3);
        assertEquals(3, backend.broadcastsOf("news").size());

        // sara's device gets the three pushes
        Constants.pref(app).edit().putString("email_primary", "sara@mailservice.example").commit();
        // Clearing the started services here means the next started service after delivery is the
        // one the voice push started.
        shadowOf(app).clearStartedServices();
        assertEquals(3, Push.deliver(backend, app));
        List<DBModel> rows = DataGroupDBHelper.getInstance(app).getAllReceiveData("sara@mailservice.example");
        assertEquals(3, rows.size());
        // Downloaded attachments are expected under RisalaRadio_Received in external storage.
        String received = new File(Environment.getExternalStorageDirectory(), "RisalaRadio_Received").getPath();
        DBModel text = null, wav = null, jpg = null;
        for (DBModel row : rows) {
            // The rows are told apart by file extension. The text row has neither .wav nor .jpg.
            if (row.getColFilePath().endsWith(".wav")) wav = row;
            else if (row.getColFilePath().endsWith(".jpg")) jpg = row;
            else text = row;
        }
        // Stored text has the form "channel : text-message label | body".
        assertEquals("news : " + app.getString(R.string.txt_msg_textmessage) + " | Rain at noon", text.getColMessage());
        assertTrue(wav.getColFilePath().startsWith(received));
        assertArrayEquals(Files.readAllBytes(voice.toPath()), Files.readAllBytes(new File(wav.getColFilePath()).toPath()));
        assertTrue(new File(jpg.getColFilePath()).length() > 0);

        // the text and picture notifications open the full message; the voice one starts the player
        assertEquals(2, notifications().size());
        for (Notification n : notifications()) {
            assertEquals(ShowFullMessage.class.getName(),
                    shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        Intent player = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), player.getComponent().getClassName());
        assertEquals(wav.getColFilePath(), player.getStringExtra("audioFilePath"));
    }

    @Test
    public void switchedOffSettingsStopTheirPushes() throws Exception {
        StandIns.signedIn("sara@mailservice.example", "sarapass");
        registered();
        // Setting key "4" to "0" switches the Data Radio push off. The hash covers "pn", the
        // address, the key and the value run together, for example "pn" + sara + "40".
        String url = "http://mail.mailservice.example:80", sara = "sara@mailservice.example";
        Webservice.saveNotificationSetting(url, "pn", "mo", sara, Crypter.getSHA256("pn" + sara + "40"), "4", "0", "");
        StandIns.broadcast(backend, "Rain at noon");
        GreenMailUtil.sendTextEmail(sara, "ali@mailservice.example", "Lunch", "At one", mail.getSmtp().getServerSetup());
        // the Data Radio push is off, the new-mail push is not
        assertEquals(1, Push.deliver(backend, app));

        // Setting key "1" to "0" switches new-mail pushes off as well, so the next mail delivers
        // nothing.
        Webservice.saveNotificationSetting(url, "pn", "mo", sara, Crypter.getSHA256("pn" + sara + "10"), "1", "0", "");
        GreenMailUtil.sendTextEmail(sara, "ali@mailservice.example", "Tea", "At four", mail.getSmtp().getServerSetup());
        assertEquals(0, Push.deliver(backend, app));
    }

    @Test
    public void passwordNewMailAndDeletedPushes() throws Exception {
        Account sara = StandIns.signedIn("sara@mailservice.example", "sarapass");
        registered();

        // A Type 1 payload is a password change. It sets the flag and posts one notification.
        Push.send(app, "{\"Type\":1,\"Msg\":\"Your password was changed\"}");
        assertTrue(Constants.pref(app).getBoolean("is_passwd_changed_at_web_end", false));
        assertEquals(1, notifications().size());

        // ali writes to sara straight over SMTP: the provider pushes new mail, the app notifies and fetches it
        GreenMailUtil.sendTextEmail("sara@mailservice.example", "ali@mailservice.example", "Lunch", "See you at one",
                mail.getSmtp().getServerSetup());
        assertEquals(1, Push.deliver(backend, app));
        assertEquals(2, notifications().size());
        // The filter picks the new-mail notification as the one with a content intent.
        Notification newMail = notifications().stream().filter(n -> n.contentIntent != null).findFirst().get();
        assertEquals(Accounts.class.getName(), shadowOf(newMail.contentIntent).getSavedIntent().getComponent().getClassName());
        // The message is fetched in the background, so the test polls until the inbox holds it.
        StandIns.waitFor(() -> DbTransactManager.fetchMessages(sara.getUuid(), "INBOX").getCount() == 1);
        assertEquals(1, DbTransactManager.fetchMessages(sara.getUuid(), "INBOX").getCount());

        // A deleted_messages push with a count of 3 posts the third notification.
        Push.handle(GCMRegistrar.intent(app, GCMRegistrar.ACTION_MESSAGE).putExtra("message_type", "deleted_messages")
                .putExtra("total_deleted", 3));
        assertEquals(3, notifications().size());
    }
}
