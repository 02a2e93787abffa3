/*
 * Robolectric tests of the receiving side of Data Radio: the message list, the full-message
 * screen, the voice-player service, the list adapter and the database upgrade. Before each test a
 * backend and its mail server start and ali is signed in. The received helper writes rows straight
 * into the receive table, so screens have data without any push. The dialog helpers click the
 * positive button and then drain the main looper, so work the click posts has finished before the
 * assertions.
 */
package com.valmemex.risala;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.valmemex.risala.groups.db.AllMessagesDataRadio;
import com.valmemex.risala.groups.db.DBModel;
import com.valmemex.risala.groups.db.DataGroupDBHelper;
import com.valmemex.risala.groups.db.MsgAdapter;
import com.valmemex.risala.groups.db.NotificationService;
import com.valmemex.risala.groups.db.ShowFullMessage;
import com.valmemex.stub.Backend;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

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
import org.robolectric.util.ReflectionHelpers;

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

    /**
     * Inserts one received row. replyType "ALL" rows show a reply button in these tests and "no"
     * rows hide it. The time is the current epoch milliseconds as a string.
     */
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

    /**
     * The cast expects the latest dialog to be an AlertDialog.
     */
    private static AlertDialog shownDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void yes(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs everything queued on the main looper, so the click's posted work has completed.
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
        // The positive button with empty reply text leaves the dialog open and sets an error on
        // the field.
        yes(reply); // no reply text yet: the dialog stays with its error
        assertTrue(reply.isShowing());
        assertNotNull(((EditText) reply.findViewById(R.id.replyText)).getError());
        ((EditText) reply.findViewById(R.id.replyText)).setText("Thanks!");
        yes(reply);
        StandIns.waitFor(() -> mail.getReceivedMessages().length == 1);
        // The reply's subject is "Re: " followed by the message subject, and its body names the
        // channel.
        assertEquals("Re: Rain", mail.getReceivedMessages()[0].getSubject());
        assertTrue(((String) mail.getReceivedMessages()[0].getContent()).contains("Channel Name : news"));

        // the full message
        list.performItemClick(list.getChildAt(0), 0, 1);
        ShowFullMessage full = Robolectric.buildActivity(ShowFullMessage.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // The full message is rendered as HTML through loadDataWithBaseURL, so its body text
        // appears in that data.
        String html = shadowOf((WebView) full.findViewById(R.id.msgWebView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Rain at noon"));
        // The reply button is visible because the news row has replyType "ALL".
        assertEquals(View.VISIBLE, full.findViewById(R.id.imgbtnReply).getVisibility());
    }

    @Test
    public void playerNotificationTogglesPlayAndPause() throws Exception {
        File voice = new File(app.getCacheDir(), "voice.wav");
        // The file holds 100 zero bytes. Registering media info for its path gives the shadow
        // player a 1000 ms clip with no preparation delay, so it can be played.
        Files.write(voice.toPath(), new byte[100]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        NotificationService service = Robolectric.setupService(NotificationService.class);
        // Actions travel as intent action strings. startforeground posts the foreground
        // notification for the given subject.
        service.onStartCommand(new Intent("com.marothiatechs.customnotification.action.startforeground")
                .putExtra("audioFilePath", voice.getPath()).putExtra("SUBJECT", "news : Hello"), 0, 1);
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertNotNull(shown);
        Intent play = new Intent("com.marothiatechs.customnotification.action.play").putExtra("audioFilePath", voice.getPath());
        service.onStartCommand(play, 0, 2);
        // Idling the main looper lets the first play finish before the icon is read. The first
        // play shows the pause icon and a second play shows the play icon again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.pause22, playIcon(shown));
        service.onStartCommand(play, 0, 3);
        assertEquals(R.drawable.play22, playIcon(shown));
        // the next message's player takes the place of this one's, which is released
        MediaPlayer first = ReflectionHelpers.getField(service, "mPlayer");
        service.onStartCommand(new Intent("com.marothiatechs.customnotification.action.startforeground")
                .putExtra("audioFilePath", voice.getPath()).putExtra("SUBJECT", "news : Again"), 0, 4);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        service.onStartCommand(new Intent("com.marothiatechs.customnotification.action.stopforeground"), 0, 5);
        assertTrue(shadowOf(service).isStoppedBySelf());

        // a file that can't be played: the service stops and takes its notification with it
        service = Robolectric.setupService(NotificationService.class);
        service.onStartCommand(new Intent("com.marothiatechs.customnotification.action.startforeground")
                .putExtra("audioFilePath", "/nowhere.wav").putExtra("SUBJECT", "news : Gone"), 0, 1);
        int id = shadowOf(service).getLastForegroundNotificationId();
        // The foreground notification's id is passed back under "notficationid", so the service
        // can remove that notification when it stops.
        service.onStartCommand(new Intent("com.marothiatechs.customnotification.action.play")
                .putExtra("audioFilePath", "/nowhere.wav").putExtra("notficationid", id), 0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id));
    }

    @Test
    public void messageRowsShowTheirOwnReplyButtonAndAFinishedVoiceReleasesItsPlayer() throws Exception {
        File voice = new File(app.getCacheDir(), "voice.wav");
        Files.write(voice.toPath(), new byte[100]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        received("news", "Voice", "", "ALL", voice.getPath());
        received("news", "Text", "news : Text | hello", "no", "");
        Activity screen = Robolectric.setupActivity(Activity.class);
        // The adapter is tested directly, inside a plain Activity; the ListView only serves as the
        // parent.
        ListView list = new ListView(screen);
        java.util.ArrayList<DBModel> rows = DataGroupDBHelper.getInstance(app).getAllReceiveData("ali@mailservice.example");
        MsgAdapter adapter = new MsgAdapter(rows, screen);
        // The order of rows from the database is not assumed, so the index of the voice row is
        // looked up.
        int voiceRow = "Voice".equals(rows.get(0).getColSubject()) ? 0 : 1;
        View row = adapter.getView(voiceRow, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgbtnReply).getVisibility());
        // Passing the previous row as convertView tests recycling. The reply button must go back
        // to GONE and the subject must be replaced.
        row = adapter.getView(1 - voiceRow, row, list);
        assertEquals(View.GONE, row.findViewById(R.id.imgbtnReply).getVisibility());
        assertEquals("Text", ((TextView) row.findViewById(R.id.channelSubject)).getText().toString());

        row = adapter.getView(voiceRow, row, list);
        ((CheckBox) row.findViewById(R.id.chPlayPause)).setChecked(true);
        MediaPlayer player = ReflectionHelpers.getField(adapter, "m_player");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void aRecycledVoiceRowStartsUncheckedAndAPictureIsSharedAsAnImage() throws Exception {
        // These paths do not exist; only the checkbox state of the rows is tested here.
        received("news", "Voice one", "", "no", "/voice1.wav");
        received("news", "Voice two", "", "no", "/voice2.wav");
        AllMessagesDataRadio screen = Robolectric.setupActivity(AllMessagesDataRadio.class);
        ListView list = (ListView) screen.findViewById(R.id.messagesList);
        View row = list.getAdapter().getView(0, null, list);
        ((CheckBox) row.findViewById(R.id.chPlayPause)).setChecked(true);
        // A recycled row showing another message must start unchecked.
        row = list.getAdapter().getView(1, row, list);
        assertFalse(((CheckBox) row.findViewById(R.id.chPlayPause)).isChecked());

        ShowFullMessage full = Robolectric.buildActivity(ShowFullMessage.class, new Intent(app, ShowFullMessage.class)
                .putExtra("SUBJECT", "Photo").putExtra("MESSAGE", "").putExtra("GROUPNAME", "news")
                .putExtra("TIME", "" + System.currentTimeMillis()).putExtra("LISTTYPE", "listtypereceiver")
                .putExtra("FILEPATH", "/photo.jpg")).setup().get();
        full.findViewById(R.id.imgbtnShare).performClick();
        Intent chooser = shadowOf(full).getNextStartedActivity();
        // The chooser wraps the actual share intent in EXTRA_INTENT.
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void upgradeFromAnInstallWithTheReplyColumnsAddsTheRest() {
        // version 3: the reply columns are there, the time column and the hidden-channels table not yet
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("datagroups"), null);
        old.execSQL("CREATE TABLE tb_sent(id INTEGER PRIMARY KEY AUTOINCREMENT, subject TEXT, filepath TEXT,"
                + " fileurl TEXT, groupname TEXT, emailid TEXT, message TEXT)");
        old.execSQL("CREATE TABLE tb_received(id INTEGER PRIMARY KEY AUTOINCREMENT, subject TEXT, filepath TEXT,"
                + " fileurl TEXT, groupname TEXT, emailid TEXT, message TEXT, replyemailid TEXT, replytype TEXT)");
        old.setVersion(3);
        old.close();
        // Inserting and reading back through the helper checks that the upgraded received table
        // accepts a full row. The hidden-channels table is then used directly.
        received("news", "Rain", "news : Rain | Rain at noon", "ALL", "");
        assertEquals("Rain", DataGroupDBHelper.getInstance(app).getAllReceiveData("ali@mailservice.example").get(0).getColSubject());
        DataGroupDBHelper.getInstance(app).insertToDeletedGroup("sports");
        assertEquals("[sports]", DataGroupDBHelper.getInstance(app).getAllDeletedGroup().toString());
    }

    /**
     * Inflates the notification's RemoteViews into a throwaway parent and returns the drawable
     * resource shown on the play button.
     */
    private int playIcon(Notification notification) {
        View views = notification.contentView.apply(app, new FrameLayout(app));
        return shadowOf(((ImageView) views.findViewById(R.id.status_bar_play)).getDrawable()).getCreatedFromResId();
    }
}
