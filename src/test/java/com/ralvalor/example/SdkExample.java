/*
 * Drives the SDK under Robolectric in one test method and prints what each call returns rather
 * than asserting it. A local Backend on ports 80 and 443 answers the network calls. The licence
 * manager is registered first, then the keypad is shown on a RevEditText and offline lookups run
 * per word and language. Two asynchronous online requests then report through listeners into the
 * two fields, which a polling loop waits on before the keypad and Backend are shut down.
 */
package com.ralvalor.example;

import android.app.Activity;
import android.os.Looper;

import com.ralvalor.common.RevLangConstants;
import com.ralvalor.customcomponent.RevEditText;
import com.ralvalor.input.KeyPad;
import com.ralvalor.lm.LM;
import com.ralvalor.localization.RevLocalization;
import com.ralvalor.transliteration_offline.RevTransliteration_offline;
import com.ralvalor.transliteration_online.RevTransliteration_online;
import com.valmemex.stub.Backend;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The SDK's example, as an app would use it: registers the licence manager, shows a RevEditText
 * with the KeyPad, transliterates offline and online, localizes a string, and prints the results.
 * Runs under Robolectric with the stand-ins of stubs/ (README: mvn -q test -Dtest=SdkExample).
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    /**
     * Raw maps set by the listener callbacks; each stays null until its result arrives, which is
     * what the polling loop below checks.
     */
    private HashMap online;
    private HashMap localized;

    @Test
    public void run() throws Exception {
        // The Backend is started before any SDK object is created, so network calls made during
        // registration already find it listening.
        Backend backend = new Backend(Paths.get("stubs/seed.txt"));
        backend.start(80);
        backend.startTls(443, Paths.get("target/stubs.p12"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // an app passes its licence key; this example has none, so the licence manager decides alone
        new LM(activity).RegisterSDK("");
        System.out.println("Licence valid: " + LM.isValid() + ", Hindi available: " + LM.isAvail(RevLangConstants.Lang_Hindi));

        RevEditText edit = new RevEditText(activity);
        activity.setContentView(edit);
        edit.requestFocus();
        KeyPad keypad = new KeyPad(activity, RevLangConstants.Lang_Hindi, 480, 800);
        keypad.setEditText(edit);
        keypad.show();
        // Runs the work that show() queued on the main looper, so the visibility and height
        // printed next reflect the shown keypad.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Keypad shown: " + keypad.is_KeypadVisible() + ", height " + keypad.getKeypadHeight() + " px");

        RevTransliteration_offline offline = new RevTransliteration_offline(activity);
        // For each word, each language's lookup comes right after a load of that language's
        // dictionary.
        for (String word : new String[] { "namaste", "bharat", "sunil" }) {
            offline.loadDict(RevLangConstants.Lang_Hindi);
            String hindi = Arrays.toString(offline.getTransWords(word, RevLangConstants.Lang_Hindi, 0, 0, 3));
            offline.loadDict(RevLangConstants.Lang_Tamil);
            String tamil = Arrays.toString(offline.getTransWords(word, RevLangConstants.Lang_Tamil, 0, 0, 3));
            System.out.println("Offline " + word + ": Hindi " + hindi + ", Tamil " + tamil);
        }
        System.out.println("Offline back to Latin: " + offline.getReverseTransliteratedWord("नमस्ते"));

        RevTransliteration_online transliteration = new RevTransliteration_online(activity);
        transliteration.setTransliterationListener(result -> online = result);
        transliteration.getTransliteratedText(new String[] { "dhanyavad", "swagat" }, 0, RevLangConstants.Lang_Hindi, 20);
        RevLocalization localization = new RevLocalization(activity);
        localization.setLocalizationListener(result -> localized = result);
        localization.getLocalizedText(new String[] { "Inbox", "Send" }, 0, RevLangConstants.Lang_Hindi, 20);
        // Waits at most 200 rounds of 50 ms, about 10 seconds, idling the main looper each round
        // so posted listener callbacks run; it ends early once both maps are set, and on timeout
        // the prints show null.
        for (int i = 0; i < 200 && (online == null || localized == null); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Online: " + online);
        System.out.println("Localized: " + localized);
        keypad.dismiss();
        backend.stop();
    }
}
