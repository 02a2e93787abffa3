/*
 * Three tests, each on a freshly set-up bare Activity, cover custom widgets and helpers: pasting a
 * clip with no text into two kinds of field, where a key draws a bitmap larger than itself, and
 * how usage counts are summed into usageStats.txt. The first test waits on the main looper before
 * pasting. The third test builds an LM before it calls RevConstants.
 */
package com.valmemex.risala;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.ralvalor.common.RevConstants;
import com.ralvalor.common.Utility;
import com.ralvalor.customcomponent.RevAutoComplete;
import com.ralvalor.customcomponent.RevEditText;
import com.ralvalor.customcomponent.RevKey;
import com.ralvalor.lm.LM;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkWidgetsTest {

    @Test
    public void pastingAClipWithoutTextLeavesTheFieldsAsTheyAre() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new LM(activity).RegisterSDK("");
        // StandIns.waitFor idles the main looper every 50 ms and stops after 200 rounds, so the
        // test goes on after about 10 s even if isValid stays false.
        StandIns.waitFor(LM::isValid);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        for (EditText field : new EditText[] { new RevEditText(activity), new RevAutoComplete(activity) }) {
            field.setText("hello");
            // The clip holds only a content URI and no text. It is set again for each field, so
            // both fields paste the same clip.
            clipboard.setPrimaryClip(ClipData.newRawUri("picture", Uri.parse("content://pictures/1")));
            field.onTextContextMenuItem(android.R.id.paste);
            // Pasting such a clip must neither replace the existing text nor add to it.
            assertEquals("hello", field.getText().toString());
        }
    }

    @Test
    public void aKeysLargerBitmapIsCroppedAndDrawnFromItsCorner() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RevKey key = new RevKey(activity, 0);
        // The 200×80 bitmap overflows the 100×50 key laid out below on both axes. Centring it
        // would give an offset of (-50, -15) rather than (0, 0).
        key.setDrawable(Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888));
        key.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        key.layout(0, 0, 100, 50);
        float[] at = new float[2];
        // The overridden canvas draws nothing. It only records the position passed to the
        // four-argument drawBitmap.
        key.draw(new Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                at[0] = left;
                at[1] = top;
            }
        });
        assertArrayEquals(new float[] { 0, 0 }, at, 0);
    }

    @Test
    public void usageCountsAddUpOverCallsAndMarathiHasItsLocalName() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new LM(activity);
        RevConstants.updateUsageStats(new int[15], true);
        RevConstants.updateUsageStats(new int[] { 2000 }, false);
        RevConstants.updateUsageStats(new int[] { 3000 }, false);
        // The file's first field must be 2000 + 3000 = 5000, the two single counts added across
        // calls. UpdateStats writes the file that is read below.
        RevConstants.UpdateStats();
        String usage = new String(Files.readAllBytes(new File(activity.getFilesDir(), "usageStats.txt").toPath()));
        assertTrue(usage, usage.startsWith("5000,"));

        assertEquals("मराठी", Utility.getLanguageLocalName(10));
    }
}
