/*
 * Exercises the on-screen KeyPad on a RevEditText inside a bare Activity. Each test builds a
 * keypad for a language number, shows it, and finds its keys by id in the content view of the
 * latest popup window. Taps are clicks or raw touch events, each followed by idling the main
 * looper, and the field's text is checked afterwards. The cases cover native and English typing,
 * phonetic conversion, the completion strip, password and number fields, long-press alternates,
 * the language dialog and the Tamil typeface.
 */
package com.valmemex.risala;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvalor.customcomponent.RevEditText;
import com.ralvalor.input.KeyPad;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class KeypadTest {
    private Activity activity;
    private RevEditText edit;
    private KeyPad pad;
    private View keys;

    @Before
    public void screen() {
        // setup() takes the activity through create, start and resume, so it can take a content
        // view and give focus.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        edit = new RevEditText(activity);
        activity.setContentView(edit);
        edit.requestFocus();
    }

    @After
    public void closeKeypad() {
        if (pad != null) {
            pad.dismiss(); // its windows are shared by every keypad
        }
    }

    /**
     * Shows a 480 by 800 keypad for the given language, bound to edit. It keeps the keypad in pad
     * so closeKeypad dismisses it, and keeps the newest popup window's content view in keys as the
     * tree that key() searches.
     */
    private KeyPad keypad(int language) throws Exception {
        pad = new KeyPad(activity, language, 480, 800);
        pad.setEditText(edit);
        pad.show();
        // The looper is idled before the popup window is read, so the keypad's window is the
        // latest one recorded.
        shadowOf(Looper.getMainLooper()).idle();
        keys = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return pad;
    }

    /** The key (or the strip, 99) with this id on the keypad's window. */
    private View key(int id) {
        // Flattens the whole key tree, then returns the first leaf view with the id. Containers
        // are skipped even when their id matches, so a row that shares an id cannot hide a key.
        // When nothing matches it throws AssertionError, which hasStrip turns into false.
        List<View> found = new ArrayList<>();
        collect(keys, found);
        for (View v : found) {
            if (v.getId() == id && !(v instanceof ViewGroup)) {
                return v;
            }
        }
        throw new AssertionError("no key " + id);
    }

    /**
     * Depth-first, parent before children: the view is added first, then each child of a ViewGroup
     * is visited in index order.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private String label(int id) {
        return ((TextView) key(id)).getText().toString();
    }

    /**
     * After the click the main looper is idled, so whatever the key queued reaches the field
     * before the caller asserts.
     */
    private void tap(int id) {
        key(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The delete key gets a raw touch pair rather than performClick: a down at point (1,1), then
     * an up 50 ms later, then an idle of the main looper.
     */
    private void delete(int id) {
        View del = key(id);
        long t = SystemClock.uptimeMillis();
        del.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        del.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nativeKeysTypeLettersAndSignsAndDeleteRemovesOne() throws Exception {
        keypad(0);
        assertEquals("क", label(4));
        tap(4);
        tap(10); // आ after a consonant gives its sign
        assertEquals("का", edit.getText().toString());
        // Key 29 removes one character: "का" loses its sign and "क" remains.
        delete(29);
        assertEquals("क", edit.getText().toString());
    }

    @Test
    public void englishKeysTypeWithShift() throws Exception {
        keypad(20);
        tap(19); // shift: the next letter in capitals
        tap(15);
        tap(7);
        // Shift lasts for one letter only: key 15 gives "H", and key 7 after it gives lowercase
        // "i".
        assertEquals("Hi", edit.getText().toString());
    }

    /** The keypad loads its dictionaries in the background: lets that run. */
    private void loaded() throws Exception {
        // A fixed four-second sleep gives the background loading time to finish on its own thread.
        // The idle that follows then runs anything it left on the main looper.
        Thread.sleep(4000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void phoneticTypingTurnsIntoTheScriptOnSpace() throws Exception {
        pad = new KeyPad(activity, 0, 480, 800);
        // With only the third mode flag set, the keys type Latin letters, as the "namaste" check
        // below shows.
        pad.setModesEnabled(false, false, true);
        pad.setEditText(edit);
        pad.show();
        shadowOf(Looper.getMainLooper()).idle();
        keys = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        loaded();
        for (int id : new int[] { 25, 10, 26, 10, 11, 4, 2 }) { // n a m a s t e
            tap(id);
        }
        // Until a space is typed, the field holds the Latin letters exactly as typed.
        assertEquals("namaste", edit.getText().toString());
        tap(30); // space
        // The space replaces the typed word with its script form and then adds the space itself.
        assertEquals("नमस्ते ", edit.getText().toString());
    }

    @Test
    public void stripCompletesTheWordAndATouchReplacesIt() throws Exception {
        String before = new String(new char[495]).replace('\0', 'a'); // the completion outgrows the keypad's buffer
        edit.setText(before);
        edit.setSelection(before.length());
        // The cursor sits at the end, so the completion follows the 495 characters. The final text
        // is that prefix plus "नमस्ते ", which is 7 more characters and 502 in all.
        keypad(0);
        loaded();
        tap(27); // न
        tap(28); // म
        View strip = key(99);
        View window = keys;
        // The window is measured at exactly 480 wide and at most 400 high, then laid out, so the
        // strip has a real width for the touch position. Without this, getWidth() is 0 and x would
        // fall at 10.
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        window.layout(0, 0, 480, window.getMeasuredHeight());
        long t = SystemClock.uptimeMillis();
        int x = strip.getWidth() / 2 + 10; // the second cell: the first completion
        // The touch lasts 80 ms from down to up, and the strip is drawn once onto a 480 by 100
        // bitmap between the two events.
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        strip.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 100,
                android.graphics.Bitmap.Config.ARGB_8888)));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The touched completion replaces the typed "नम" with the whole word plus a space, and the
        // 495-character prefix stays untouched.
        assertEquals(before + "नमस्ते ", edit.getText().toString());
    }

    @Test
    public void passwordFieldHasNoStripUntilATextFieldTakesTheKeypad() throws Exception {
        edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        keypad(0);
        tap(4);
        delete(29);
        // In a password field a key still types and delete still removes it, but no strip with id
        // 99 is found.
        assertEquals("", edit.getText().toString());
        assertFalse(hasStrip());

        // A fresh plain field becomes the content, takes focus and is bound to the same keypad.
        // Showing the keypad again and re-reading the newest popup window makes key() search the
        // window now on screen.
        RevEditText text = new RevEditText(activity);
        activity.setContentView(text);
        text.requestFocus();
        pad.setEditText(text);
        pad.show();
        shadowOf(Looper.getMainLooper()).idle();
        keys = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(hasStrip());
    }

    private boolean hasStrip() {
        try {
            // key() never returns null; it throws when there is no strip, so the catch is the only
            // false path.
            return key(99) != null;
        } catch (AssertionError none) {
            return false;
        }
    }

    @Test
    public void longPressShowsAlternatesAndTheLanguageDialogSwitchesToTamil() throws Exception {
        keypad(0);
        // A long click on key 4 opens a separate popup, so the newest popup window no longer holds
        // the keys.
        key(4).performLongClick(); // क
        PopupWindow alternates = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotSame(keys, alternates.getContentView());
        List<View> shown = new ArrayList<>();
        collect(alternates.getContentView(), shown);
        List<String> labels = new ArrayList<>();
        for (View v : shown) {
            if (v instanceof TextView) {
                labels.add(((TextView) v).getText().toString());
            }
        }
        assertTrue(labels.toString(), labels.containsAll(java.util.Arrays.asList("ख", "ग", "क्")));

        // One-element arrays let the lambda record the code and label it receives, because a
        // lambda can only capture effectively final locals.
        int[] heard = { -1 };
        String[] heardLabel = { null };
        pad.setLanguageChangeListener((code, label) -> {
            heard[0] = code;
            heardLabel[0] = label;
        });
        // With multilingual mode on, a long click on key 33 shows the language dialog.
        pad.setMultiLingual(true);
        key(33).performLongClick();
        Dialog languages = ShadowDialog.getLatestDialog();
        // The list is looked up first by android.R.id.list, then by searching the dialog's decor
        // view for any ListView.
        ListView list = (ListView) languages.findViewById(android.R.id.list) != null
                ? (ListView) languages.findViewById(android.R.id.list) : findList(languages.getWindow().getDecorView());
        // populateItems creates the row views, so getChildAt can reach them.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<View> row = new ArrayList<>();
            collect(list.getChildAt(i), row);
            for (View v : row) {
                // The row that holds a view with id 4 is clicked. The listener then reports code
                // 4, and key 4 now shows "க".
                if (v.getId() == 4) {
                    list.performItemClick(list.getChildAt(i), i, i);
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, heard[0]);
        assertEquals("அஆ", heardLabel[0]); // the native mode's label
        assertEquals("க", label(4));
    }

    private static ListView findList(View v) {
        List<View> all = new ArrayList<>();
        collect(v, all);
        for (View each : all) {
            if (each instanceof ListView) {
                return (ListView) each;
            }
        }
        throw new AssertionError("no list");
    }

    @Test
    public void numberFieldGetsTheNumericKeypad() throws Exception {
        // A numeric input class gives a keypad whose key 0 shows "1" and key 17 shows "+".
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        keypad(0);
        assertEquals("1", label(0));
        assertEquals("+", label(17));
        tap(0);
        tap(9);
        // Key 0 and then key 9 give "10", so key 9 types the digit 0.
        assertEquals("10", edit.getText().toString());
    }

    @Test
    public void tamilTextGetsTheTamilTypeface() throws Exception {
        // Tamil must be available through LM before the RevTextView is created. Its typeface is
        // then compared by identity with the one RevConstants gives for Tamil.
        new com.ralvalor.lm.LM(activity).RegisterSDK("");
        StandIns.waitFor(() -> com.ralvalor.lm.LM.isAvail(com.ralvalor.common.RevLangConstants.Lang_Tamil));
        com.ralvalor.customcomponent.RevTextView text = new com.ralvalor.customcomponent.RevTextView(activity,
                Robolectric.buildAttributeSet().build());
        text.setText("வணக்கம்");
        assertSame(com.ralvalor.common.RevConstants.getTypeFace(com.ralvalor.common.RevLangConstants.Lang_Tamil, activity),
                text.getTypeface());
    }
}
