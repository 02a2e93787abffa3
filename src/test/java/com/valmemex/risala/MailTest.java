package com.valmemex.risala;

import static org.junit.Assert.*;

import android.widget.ListView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.valmemex.risala.activity.Accounts;
import com.valmemex.risala.activity.MessageList;
import com.valmemex.risala.activity.setup.AccountSetupBasicsLogin.CheckDirection;
import com.valmemex.risala.controller.MessagingController;
import com.valmemex.risala.mail.AuthenticationFailedException;
import com.valmemex.risala.mail.CertificateValidationException;
import com.valmemex.risala.mail.Transport;
import com.valmemex.stub.Backend;

import java.nio.file.Paths;

import jakarta.mail.Folder;
import jakarta.mail.Session;
import jakarta.mail.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MailTest {
    private Backend backend;
    private GreenMail mail;
    private Preferences prefs;

    @Before
    public void startMail() throws Exception {
        backend = new Backend(Paths.get("stubs/seed.txt"));
        mail = backend.startMail();
        prefs = Preferences.getPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        backend.stop();
    }

    private Account account(String incoming, String outgoing) {
        Account account = prefs.newAccount();
        account.setEmail("ali@mailservice.example");
        account.setStoreUri(incoming);
        account.setTransportUri(outgoing);
        account.setSentFolderName("Sent");
        return account;
    }

    @Test
    public void serverChecksLoginRefuseWrongPasswordAndTrustAcceptedCertificates() throws Exception {
        Account good = account("imap://ali%40mailservice.example:alipass@imap.mailservice.example:143",
                "smtp://ali%40mailservice.example:alipass@smtp.mailservice.example:25");
        good.getRemoteStore().checkSettings();
        Transport transport = Transport.getInstance(good);
        transport.open();
        transport.close();
        account("pop3://ali%40mailservice.example:alipass@pop.mailservice.example:110", null)
                .getRemoteStore().checkSettings();

        Account wrong = account("imap://ali%40mailservice.example:nope@imap.mailservice.example:143",
                "smtp://ali%40mailservice.example:nope@smtp.mailservice.example:25");
        assertThrows(AuthenticationFailedException.class, () -> wrong.getRemoteStore().checkSettings());
        assertThrows(AuthenticationFailedException.class, () -> Transport.getInstance(wrong).open());

        Account ssl = account("imap+ssl+://ali%40mailservice.example:alipass@imaps.backend.example:993",
                "smtp+ssl+://ali%40mailservice.example:alipass@smtps.backend.example:465");
        CertificateValidationException refused = assertThrows(CertificateValidationException.class,
                () -> ssl.getRemoteStore().checkSettings());
        ssl.addCertificate(CheckDirection.INCOMING, refused.getCertChain()[0]);
        ssl.getRemoteStore().checkSettings();
        // the other direction is not trusted by that
        refused = assertThrows(CertificateValidationException.class, () -> Transport.getInstance(ssl).open());
        ssl.addCertificate(CheckDirection.OUTGOING, refused.getCertChain()[0]);
        Transport.getInstance(ssl).open();
        // kept with the saved account
        ssl.save(prefs);
        new Account(prefs, ssl.getUuid()).getRemoteStore().checkSettings();
    }

    @Test
    public void deliveredMailShowsInMessageListAndSentFolderIsCounted() throws Exception {
        Account account = account("imap://ali%40mailservice.example:alipass@imap.mailservice.example:143", null);
        account.setDescription("Ali");
        account.save(prefs);
        GreenMailUtil.sendTextEmail("ali@mailservice.example", "sara@mailservice.example", "Lunch at one",
                "See you", mail.getSmtp().getServerSetup());
        Store store = Session.getInstance(new java.util.Properties()).getStore("imap");
        store.connect("127.0.0.1", 143, "ali@mailservice.example", "alipass");
        Folder sent = store.getFolder("Sent");
        sent.create(Folder.HOLDS_MESSAGES);
        sent.appendMessages(new jakarta.mail.Message[] { GreenMailUtil.createTextEmail("sara@mailservice.example",
                "ali@mailservice.example", "Plans", "Tomorrow?", mail.getSmtp().getServerSetup()) });
        store.close();

        MessagingController.getInstance(RuntimeEnvironment.getApplication())
                .checkMail(RuntimeEnvironment.getApplication(), null, true, false, null);
        StandIns.waitFor(() -> DbTransactManager.fetchTotalSentMailCount() == 1);
        assertEquals(1, DbTransactManager.fetchTotalSentMailCount());

        Accounts home = Robolectric.setupActivity(Accounts.class);
        ListView accounts = (ListView) home.findViewById(R.id.accounts_list);
        accounts.performItemClick(accounts.getChildAt(0), 0, 0);
        MessageList list = Robolectric.buildActivity(MessageList.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        ListView messages = (ListView) list.findViewById(R.id.message_list);
        StandIns.waitFor(() -> messages.getAdapter().getCount() == 1);
        assertTrue(messages.getAdapter().getItem(0).toString().contains("Lunch at one"));
        assertTrue(messages.getAdapter().getItem(0).toString().contains("sara@mailservice.example"));
    }
}
