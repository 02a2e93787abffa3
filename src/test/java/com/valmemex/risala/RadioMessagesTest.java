package com.valmemex.risala;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.icegreen.greenmail.util.GreenMail;
import com.valmemex.risala.groups.db.AllMessagesDataRadio;
import com.valmemex.risala.groups.db.DBModel;
import com.valmemex.risala.groups.db.DataGroupDBHelper;
import com.valmemex.risala.groups.db.NotificationService;
import com.valmemex.risala.groups.db.ShowFullMessage;
import com.valmemex.stub.Backend;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RadioMessagesTest {
    private Backend backend;
    private GreenMail mail;
    private Application app;

    @Before
    public void start() throws Exception {
        backend = StandIns.start();
        mail = backend.startMail();
        app = RuntimeEnvironment.getApplication();
        StandIns.signedIn("ali@mailservice.example", "alipass");
    }

    @After
    public void stop() {
        backend.stop();
    }

    private void received(String channel, String subject, String text, String replyType, String path) {
        DBModel m = new DBModel();
        m.setReplyType(replyType);
        m.setEmailId("sara@mailservice.example");
        m.setColSubject(subject);
        m.setColMessage(text);
        m.setColFilePath(path);
        m.setColFileUrl("");
        m.setColGroupName(channel);
        m.setColUserId("ali@mailservice.example");
        m.setColTime("" + System.currentTimeMillis());
        DataGroupDBHelper.getInstance(app).insertToReceive(m);
    }

    private static AlertDialog shownDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void yes(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void filterDeleteReplyAndFullMessage() throws Exception {
        received("news", "Rain", "news : Rain | Rain at noon", "ALL", "");
        received("sports", "Score", "sports : Score | 2-1", "no", "");
        AllMessagesDataRadio screen = Robolectric.setupActivity(AllMessagesDataRadio.class);
        ListView list = (ListView) screen.findViewById(R.id.messagesList);
        assertEquals(2, list.getAdapter().getCount());

        // filter by subject
        screen.filterMessages(null);
        Dialog filter = ShadowDialog.getLatestDialog();
        ((EditText) filter.findViewById(R.id.subject)).setText("sco");
        filter.findViewById(R.id.doFilter).performClick();
        list = (ListView) screen.findViewById(R.id.messagesList);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Score", ((DBModel) list.getAdapter().getItem(0)).getColSubject());

        // delete it
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 3);
        yes(shownDialog());
        assertEquals(1, DataGroupDBHelper.getInstance(app).getAllReceiveData("ali@mailservice.example").size());

        // reply by mail to the news message
        screen = Robolectric.setupActivity(AllMessagesDataRadio.class);
        list = (ListView) screen.findViewById(R.id.messagesList);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 2);
        AlertDialog reply = shownDialog();
        ((EditText) reply.findViewById(R.id.replyText)).setText("Thanks!");
        yes(reply);
        StandIns.waitFor(() -> mail.getReceivedMessages().length == 1);
        assertEquals("Re: Rain", mail.getReceivedMessages()[0].getSubject());
        assertTrue(((String) mail.getReceivedMessages()[0].getContent()).contains("Channel Name : news"));

        // the full message
        list.performItemClick(list.getChildAt(0), 0, 1);
        ShowFullMessage full = Robolectric.buildActivity(ShowFullMessage.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        String html = shadowOf((WebView) full.findViewById(R.id.msgWebView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Rain at noon"));
        assertEquals(View.VISIBLE, full.findViewById(R.id.imgbtnReply).getVisibility());
    }

    @Test
    public void playerNotificationTogglesPlayAndPause() throws Exception {
        File voice = new File(app.getCacheDir(), "voice.wav");
        Files.write(voice.toPath(), new byte[100]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        NotificationService service = Robolectric.setupService(NotificationService.class);
        service.onStartCommand(new Intent("com.marothiatechs.customnotification.action.startforeground")
                .putExtra("audioFilePath", voice.getPath()).putExtra("SUBJECT", "news : Hello"), 0, 1);
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertNotNull(shown);
        Intent play = new Intent("com.marothiatechs.customnotification.action.play").putExtra("audioFilePath", voice.getPath());
        service.onStartCommand(play, 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.pause22, playIcon(shown));
        service.onStartCommand(play, 0, 3);
        assertEquals(R.drawable.play22, playIcon(shown));
        service.onStartCommand(new Intent("com.marothiatechs.customnotification.action.stopforeground"), 0, 4);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private int playIcon(Notification notification) {
        View views = notification.contentView.apply(app, new FrameLayout(app));
        return shadowOf(((ImageView) views.findViewById(R.id.status_bar_play)).getDrawable()).getCreatedFromResId();
    }
}
