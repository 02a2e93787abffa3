/*
 * Runs CallApiService and the reminder receivers against a local Backend started by StandIns
 * before each test and stopped after it. Services are built with Robolectric and given one start
 * command each. Intents they start are drained from the application's queue and run in turn, and
 * StandIns.waitFor polls until background results land in preferences, the notification manager or
 * the Backend. The tests cover alias and notification-setting sync, push re-registration when a
 * channel has newer messages than the device last got, and reminder notifications.
 */
package com.valmemex.risala;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;
import com.valmemex.risala.groups.db.DBModel;
import com.valmemex.risala.groups.db.DataGroupDBHelper;
import com.valmemex.risala.service.CallApiService;
import com.valmemex.stub.Backend;
import com.valmemex.stub.Push;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallApiServiceTest {
    private Backend backend;
    private Application app;

    @Before
    public void start() throws Exception {
        backend = StandIns.start();
        app = RuntimeEnvironment.getApplication();
        // Granted before each test so services that check this permission find it held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Creates the service and delivers this intent as start command 1 with no flags; it returns
     * once onStartCommand has returned, so background work is awaited separately with
     * StandIns.waitFor.
     */
    private static void run(Intent intent) {
        Robolectric.buildService(CallApiService.class, intent).create().startCommand(0, 1);
    }

    private Intent api(String name) {
        return new Intent(app, CallApiService.class).putExtra("apiname", name).putExtra("email", "ali@mailservice.example");
    }

    @Test
    public void setServicesEnabledStartsAccountServicesThatStoreAliasesAndSettings() throws Exception {
        StandIns.signedIn("ali@mailservice.example", "alipass");
        // Sets server-side data directly: the hash is SHA-256 of the API name, the email and the
        // values joined, here "addAlias" + the owner's address + the alias.
        Webservice.createAlias("http://mail.mailservice.example:80", "addAlias", "ali@mailservice.example",
                Crypter.getSHA256("addAliasali@mailservice.examplesales@mailservice.example"), "sales@mailservice.example");
        Webservice.saveNotificationSetting("http://mail.mailservice.example:80", "pn", "mo", "ali@mailservice.example",
                Crypter.getSHA256("pnali@mailservice.example40"), "4", "0", "");

        // Schedules two alarms and starts the account services; the loop then runs each queued
        // start in turn until none remain.
        RisalaApp.setServicesEnabled(app);
        assertEquals(2, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
            run(started);
        }
        StandIns.waitFor(() -> Constants.pref(app).contains("ns_maildelivery")
                && Constants.pref(app).contains("ali@mailservice.example"));
        // The alias list is stored under the bare address as a comma-separated string, the owner
        // first.
        assertEquals("ali@mailservice.example,sales@mailservice.example",
                Constants.pref(app).getString("ali@mailservice.example", ""));
        assertEquals("[\"mailservice.example\"]", Constants.pref(app).getString("ali@mailservice.exampledomainAlias", ""));
        assertEquals("ali@mailservice.example", Constants.pref(app).getString("ali@mailservice.exampledefaultAlias", ""));
        // The defaults are the opposite of the expected values, so these pass only if the setting
        // was written.
        assertFalse(Constants.pref(app).getBoolean("ns_dataradio", true));
        assertTrue(Constants.pref(app).getBoolean("ns_newmail", false));
    }

    @Test
    public void checkPushStatusReRegistersWhenTheChannelHasNewerMessages() throws Exception {
        StandIns.signedIn("sara@mailservice.example", "sarapass");
        GCMRegistrar.register(app, "YOUR_GCM_SENDER_ID");
        // Handles the registration intent GCMRegistrar queued, which gives the device its first
        // token.
        Push.handle(shadowOf(app).getNextStartedService());
        String token = GCMRegistrar.getRegistrationId(app);
        // the last message sara got on news is an hour old; ali broadcast since, but sara's token went stale
        DBModel old = new DBModel();
        old.setColGroupName("news");
        old.setColUserId("sara@mailservice.example");
        old.setColSubject("old");
        old.setColMessage("old");
        old.setColFilePath("");
        old.setColFileUrl("");
        // An hour before now in milliseconds, 3,600,000 ms back, so the broadcast sent next is
        // newer than the last received message.
        old.setColTime("" + (System.currentTimeMillis() - 3600000));
        DataGroupDBHelper.getInstance(app).insertToReceive(old);
        // Overwrites the token the Backend holds for this address, so pushes stop reaching the
        // device.
        Webservice.registerDeviceForPN("http://mail.mailservice.example:80", "sara@mailservice.example", "stale",
                "", "", "");
        StandIns.broadcast(backend, "New");

        run(api("CHECKPNSTATUS").putExtra("groupname", "news").putExtra("email", "sara@mailservice.example"));
        // the unregistration result, then the new registration's (or any service the check started)
        StandIns.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        // Start intents for CallApiService are run directly; anything else, such as a registration
        // callback, goes to Push.handle.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
            if (CallApiService.class.getName().equals(started.getComponent().getClassName())) {
                run(started);
            } else {
                Push.handle(started);
            }
        }
        String renewed = GCMRegistrar.getRegistrationId(app);
        assertNotEquals(token, renewed);
        assertEquals(renewed, backend.tokenOf("sara@mailservice.example"));
        StandIns.broadcast(backend, "Newer");
        // The newer broadcast is delivered to the renewed token exactly once.
        assertEquals(1, Push.deliver(backend, app));
    }

    @Test
    public void remindersStartTheirServices() throws Exception {
        new ScheduleNotificationReciever().onReceive(app, new Intent("com.valmemex.risala.notification"));
        Intent reminder = shadowOf(app).getNextStartedService();
        assertEquals(GenerateNotificationService.class.getName(), reminder.getComponent().getClassName());
        new ScheduleGroupMailReciever().onReceive(app, new Intent("com.valmemex.risala.groupmail"));
        assertEquals(GroupMailSendService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // no account yet: the log-in reminder
        Robolectric.buildService(GenerateNotificationService.class, reminder).create().startCommand(0, 1);
        StandIns.waitFor(() -> !shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(4);
        assertEquals(app.getString(R.string.login_notification), shadowOf(shown).getContentText());
    }
}
