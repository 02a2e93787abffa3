/*
 * Covers the contact form and the notifications list with a local Backend and its mail server; one
 * account is signed in and a home screen opened before each test. Screens are opened through home
 * menu items by a helper that checks and builds the started activity. The contact query arrives as
 * mail with the device's push token and package appended. Pushes received earlier appear in the
 * notifications list 25 at a time, newest first.
 */
package com.valmemex.risala;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.valmemex.risala.activity.Accounts;
import com.valmemex.risala.activity.ContactUsActivity;
import com.valmemex.risala.activity.MyFaqActivity;
import com.valmemex.risala.activity.NotificationListActivity;
import com.valmemex.stub.Backend;
import com.valmemex.stub.Push;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactAndNotificationsTest {
    private Backend backend;
    private GreenMail mail;
    private Application app;
    private Accounts home;

    @Before
    public void start() throws Exception {
        backend = StandIns.start();
        // startMail hands back the GreenMail server that receives the outgoing mail, so the test
        // can read what the form sent.
        mail = backend.startMail();
        app = RuntimeEnvironment.getApplication();
        StandIns.signedIn("ali@mailservice.example", "alipass");
        home = Robolectric.setupActivity(Accounts.class);
    }

    @After
    public void stop() {
        backend.stop();
    }

    private <T extends android.app.Activity> T open(int menuItem, Class<T> type) {
        shadowOf(home).clickMenuItem(menuItem);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void contactQueryArrivesAsMailAndFaqOpens() throws Exception {
        ContactUsActivity contact = open(R.id.contact_us, ContactUsActivity.class);
        // An empty query is answered with a toast; a filled one goes out as mail.
        contact.submitQuery(null);
        assertEquals("Query is empty.", ShadowToast.getTextOfLatestToast());

        ((EditText) contact.findViewById(R.id.et_contactus_query)).setText("How do I change my PIN?");
        contact.submitQuery(null);
        StandIns.waitFor(() -> mail.getReceivedMessages().length == 1);
        String body = (String) mail.getReceivedMessages()[0].getContent();
        // The body is the query, three spaces, then tagged fields such as the push token and the
        // package name.
        assertTrue(body, body.startsWith("How do I change my PIN?   ##gcm_token:- "));
        assertTrue(body.contains("##appPackage:- com.valmemex.risala"));
        assertEquals("support@mailhost.example", mail.getReceivedMessages()[0].getAllRecipients()[0].toString());
        assertEquals(app.getString(R.string.query_sent_message), ShadowToast.getTextOfLatestToast());
        // After sending, the screen closes itself.
        assertTrue(contact.isFinishing());

        contact.OnFAQClick(null);
        MyFaqActivity faq = Robolectric.buildActivity(MyFaqActivity.class, shadowOf(contact).getNextStartedActivity())
                .setup().get();
        // The FAQ list shows one row per question in the resource array.
        assertEquals(app.getResources().getStringArray(R.array.faq_questions).length,
                ((ListView) faq.findViewById(R.id.faq_list)).getAdapter().getCount());
    }

    @Test
    public void receivedPushesFillTheNotificationsListPageByPage() throws Exception {
        // Thirty type-1 pushes are delivered locally, each with a numbered notice text.
        for (int i = 1; i <= 30; i++) {
            Push.send(app, "{\"Type\":1,\"Msg\":\"Notice " + i + "\"}");
        }
        NotificationListActivity list = open(R.id.notifications, NotificationListActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView rows = (ListView) list.findViewById(R.id.notification_list);
        // The first page holds 25 of the 30, newest at the top, and the more button is shown
        // because 5 remain.
        assertEquals(25, rows.getAdapter().getCount());
        shadowOf(rows).populateItems();
        assertEquals("Notice 30", ((TextView) rows.getChildAt(0).findViewById(R.id.txtMessage)).getText().toString());
        View more = list.findViewById(R.id.next);
        assertEquals(View.VISIBLE, more.getVisibility());
        // Loading the next page brings the count to 30 and hides the button, as nothing is left.
        more.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        rows = (ListView) list.findViewById(R.id.notification_list);
        assertEquals(30, rows.getAdapter().getCount());
        assertEquals(View.GONE, more.getVisibility());
    }
}
