/*
 * Robolectric tests of the notification-settings screen, run against a backend that is started
 * before each test and stopped after it. Each test signs a user in and opens Accounts. It picks
 * the notification-settings menu item and builds the screen from the intent that Accounts started.
 * It then flips one switch and waits for the outcome. One test checks that a change reaches both
 * the preferences and the server, and the other checks that a refused change is rolled back.
 */
package com.valmemex.risala;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.Switch;

import com.valmemex.risala.activity.Accounts;
import com.valmemex.stub.Backend;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingTest {
    private static final String WEB = "http://mail.mailservice.example/";
    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = StandIns.start();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Reaches the screen the way a user does, so it receives whatever extras Accounts puts on its
     * intent. The user is signed in with an empty password.
     */
    private Notification_Setting open(String email) {
        StandIns.signedIn(email, "");
        Accounts home = Robolectric.setupActivity(Accounts.class);
        Shadows.shadowOf(home).clickMenuItem(R.id.notification_settings);
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(Notification_Setting.class, intent).setup().get();
    }


    @Test
    public void toggleIsSavedOnServerAndKept() throws Exception {
        String sara = "sara@mailservice.example";
        Notification_Setting screen = open(sara);
        Switch radio = (Switch) screen.findViewById(R.id.sw_dataradio);
        assertTrue(radio.isChecked());
        radio.setChecked(false);
        // The change is saved asynchronously, so the test polls until the preference flips. The
        // default of true makes a missing key read as switched on.
        StandIns.waitFor(() -> !Constants.pref(screen).getBoolean("ns_dataradio", true));
        assertFalse(Constants.pref(screen).getBoolean("ns_dataradio", true));
        // The server copy is requested with the hash of "pns" followed by the address. Key "4"
        // holds this switch, and 0 means off.
        JSONObject stored = new JSONObject(Webservice.getNotificationSetting(WEB, sara, Crypter.getSHA256("pns" + sara)));
        assertEquals(0, stored.getInt("4"));
    }

    @Test
    public void refusedToggleIsReverted() throws Exception {
        // A change for this address is expected to be refused, so the switch must end up checked
        // again and the preference must stay true.
        Notification_Setting screen = open("ghost@mailservice.example");
        Switch newMail = (Switch) screen.findViewById(R.id.sw_newmail_notification);
        newMail.setChecked(false);
        // Polls until the switch is checked again. Asserting right after setChecked would still
        // see it unchecked.
        StandIns.waitFor(newMail::isChecked);
        assertTrue(newMail.isChecked());
        assertTrue(Constants.pref(screen).getBoolean("ns_newmail", true));
    }
}
