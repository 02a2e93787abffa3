/*
 * Exercises the channel screens against a local Backend with one account signed in before each
 * test. Helpers open the channels list from the home menu and follow each started activity by
 * building it from its intent. They also wait for a list adapter to reach an expected size, click
 * rows with an action code and confirm the dialog that follows. The tests join, leave and hide
 * channels, send a text broadcast and a voice file, and check that a send refused for a user who
 * does not own the channel leaves nothing stored as sent.
 */
package com.valmemex.risala;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.valmemex.risala.activity.Accounts;
import com.valmemex.risala.groups.db.AllMessagesDataRadio;
import com.valmemex.risala.groups.db.CreatedTunedChannelDataRadio;
import com.valmemex.risala.groups.db.DataGroupDBHelper;
import com.valmemex.risala.groups.db.SendMessageDataRadio;
import com.valmemex.risala.groups.db.TuneChannelDataRadio;
import com.valmemex.stub.Backend;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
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
public class ChannelsTest {
    private Backend backend;
    private Application app;

    @Before
    public void start() throws Exception {
        backend = StandIns.start();
        app = RuntimeEnvironment.getApplication();
        StandIns.signedIn("ali@mailservice.example", "alipass");
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Asserts the next started activity has the expected class, then builds and sets it up from
     * that same intent so its extras reach it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The adapter fills from background work, so this waits for the expected count; populateItems
     * then lays out the rows so getChildAt returns them.
     */
    private static ListView listed(ListView list, int count) throws Exception {
        StandIns.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        assertEquals(count, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        return list;
    }

    /**
     * Passes the action code as the item id of the click; the comment at each call names the
     * action.
     */
    private static void row(ListView list, int position, int action) {
        list.performItemClick(list.getChildAt(position), position, action);
    }

    /**
     * ProgressDialog extends AlertDialog, so it is excluded explicitly; otherwise a showing
     * progress spinner could be confirmed instead of the real prompt. Idling afterwards runs the
     * click's posted work.
     */
    private static void confirm() throws Exception {
        StandIns.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens a new home screen and follows its Channels menu item, so each call gives a freshly
     * loaded list.
     */
    private CreatedTunedChannelDataRadio channels() {
        Accounts home = Robolectric.setupActivity(Accounts.class);
        shadowOf(home).clickMenuItem(R.id.channels);
        return next(home, CreatedTunedChannelDataRadio.class);
    }

    @Test
    public void channelListsJoinLeaveAndHide() throws Exception {
        CreatedTunedChannelDataRadio screen = channels();
        ListView list = (ListView) screen.findViewById(R.id.listViewChannels);
        assertEquals("news (1)", ((android.widget.TextView) listed(list, 1).getChildAt(0).findViewById(R.id.title))
                .getText().toString());

        TuneChannelDataRadio tune = Robolectric.setupActivity(TuneChannelDataRadio.class);
        ((EditText) tune.findViewById(R.id.channelName)).setText("");
        tune.tuneChannel(null);
        assertEquals(app.getString(R.string.txt30_channelnameempty), ShadowToast.getTextOfLatestToast());
        ((EditText) tune.findViewById(R.id.channelName)).setText("sports");
        tune.tuneChannel(null);
        StandIns.waitFor(() -> "You joined sports".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("You joined sports", ShadowToast.getTextOfLatestToast());

        // The tuned tab now lists the joined channel; action 7 leaves it after confirmation,
        // emptying the list.
        screen.findViewById(R.id.textTunedChannels).performClick();
        listed(list, 1);
        row(list, 0, 7); // leave
        confirm();
        StandIns.waitFor(() -> "You left sports".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getCount());

        // Hiding a created channel empties this tab, and reopening the screen still shows none, so
        // the hide outlasts the adapter.
        screen.findViewById(R.id.textCreatedChannels).performClick();
        row(listed(list, 1), 0, 4); // hide
        confirm();
        assertEquals(0, list.getAdapter().getCount());
        listed((ListView) channels().findViewById(R.id.listViewChannels), 0);
    }

    @Test
    public void textBroadcastReachesTheStandInAndTheSentList() throws Exception {
        // Registers a device token for the second user so the broadcast's push can be read back
        // from the Backend under tok-sara.
        Webservice.registerDeviceForPN("http://mail.mailservice.example:80", "sara@mailservice.example", "tok-sara",
                "imei", "com.valmemex.risala", "1.0");
        CreatedTunedChannelDataRadio screen = channels();
        ListView list = listed((ListView) screen.findViewById(R.id.listViewChannels), 1);
        row(list, 0, 2); // broadcast
        SendMessageDataRadio composer = next(screen, SendMessageDataRadio.class);
        // Waits for the spinner to settle on position 1 once its channels have loaded, before
        // anything is sent.
        StandIns.waitFor(() -> ((android.widget.Spinner) composer.findViewById(R.id.spinnerChannels))
                .getSelectedItemPosition() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        // refused (sara doesn't own news): not stored as sent
        Constants.pref(app).edit().putString("email_primary", "sara@mailservice.example").commit();
        ((EditText) composer.findViewById(R.id.likhitSandeshContent)).setText("Not mine");
        // With the primary address switched to the other user, who does not own news, the send is
        // refused: the content field is cleared but nothing is stored as sent.
        composer.findViewById(R.id.sendLikhitMessage).performClick();
        confirm();
        StandIns.waitFor(() -> ((EditText) composer.findViewById(R.id.likhitSandeshContent)).getText().length() == 0);
        assertTrue(DataGroupDBHelper.getInstance(app).getAllSentData("sara@mailservice.example").isEmpty());
        Constants.pref(app).edit().putString("email_primary", "ali@mailservice.example").commit();

        ((EditText) composer.findViewById(R.id.broadcastSubject)).setText("Today");
        ((EditText) composer.findViewById(R.id.likhitSandeshContent)).setText("Rain at noon");
        composer.findViewById(R.id.sendLikhitMessage).performClick();
        confirm();
        StandIns.waitFor(() -> backend.broadcastsOf("news").size() == 1
                && app.getString(R.string.txt_broadcast_successful).equals(ShadowToast.getTextOfLatestToast()));
        // Element 2 of a recorded broadcast holds the message text; the push to the registered
        // token carries it as Msg, with Type 3 and the owner as reply address.
        assertEquals("Rain at noon", backend.broadcastsOf("news").get(0)[2]);
        JSONObject push = new JSONObject(backend.takePushes("tok-sara").get(0));
        assertEquals(3, push.getInt("Type"));
        assertEquals("Rain at noon", push.getString("Msg"));
        assertEquals("ali@mailservice.example", push.getString("ReplyEmail"));

        // Action 3 on the same row opens the channel's sent messages, which now hold the one
        // successful broadcast.
        row(list, 0, 3); // its sent messages
        AllMessagesDataRadio sent = next(screen, AllMessagesDataRadio.class);
        ListView messages = listed((ListView) sent.findViewById(R.id.messagesList), 1);
        assertTrue(((android.widget.TextView) messages.getChildAt(0).findViewById(R.id.channelNameNDate)).getText()
                .toString().startsWith("news"));
    }

    @Test
    public void voiceFileIsUploadedAndStored() throws Exception {
        File voice = new File(app.getCacheDir(), "hello.wav");
        Files.write(voice.toPath(), new byte[2000]);
        SendMessageDataRadio composer = Robolectric.buildActivity(SendMessageDataRadio.class,
                new Intent(app, SendMessageDataRadio.class).putExtra("groupname", 0)).setup().get();
        // After the spinner settles, a result for request code 19 with an empty intent is
        // delivered; the test goes on only if the composer handles it without throwing.
        StandIns.waitFor(() -> ((android.widget.Spinner) composer.findViewById(R.id.spinnerChannels))
                .getSelectedItemPosition() == 1);
        // a camera that answers with neither a picture address nor a thumbnail
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(composer, "onActivityResult",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 19),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, new Intent()));

        // Opens the voice part, then picks the file through the chooseFile menu item; the picker's
        // result carries the file's Uri.
        composer.findViewById(R.id.buttonBolein).performClick();
        shadowOf(composer).clickMenuItem(R.id.chooseFile);
        Intent pick = shadowOf(composer).getNextStartedActivityForResult().intent;
        shadowOf(composer).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(voice)));
        assertEquals("File attached", ShadowToast.getTextOfLatestToast());
        // refused (sara doesn't own news): nothing is stored as sent, the file stays for another try
        Constants.pref(app).edit().putString("email_primary", "sara@mailservice.example").commit();
        composer.findViewById(R.id.sendMokhikMessage).performClick();
        confirm();
        // A refused voice send shows the unsuccessful text followed by the Backend's code, here
        // 1013, and stores nothing.
        String refused = app.getString(R.string.txt_broadcast_unsuccessful) + " 1013";
        StandIns.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertTrue(DataGroupDBHelper.getInstance(app).getAllSentData("sara@mailservice.example").isEmpty());
        Constants.pref(app).edit().putString("email_primary", "ali@mailservice.example").commit();
        // Sent again as the owner, the same attached file is uploaded; the broadcast then holds an
        // address on the mail host ending in .wav, and the sent record keeps a .wav path.
        composer.findViewById(R.id.sendMokhikMessage).performClick();
        confirm();
        StandIns.waitFor(() -> backend.broadcastsOf("news").size() == 1);
        String url = backend.broadcastsOf("news").get(0)[2];
        assertTrue(url, url.startsWith("http://mail.mailservice.example") && url.endsWith(".wav"));
        StandIns.waitFor(() -> DataGroupDBHelper.getInstance(app).getAllSentData("ali@mailservice.example").size() == 1);
        assertTrue(DataGroupDBHelper.getInstance(app).getAllSentData("ali@mailservice.example").get(0)
                .getColFilePath().endsWith(".wav"));
    }
}
