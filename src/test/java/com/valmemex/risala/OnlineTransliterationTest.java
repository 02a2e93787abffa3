/*
 * Robolectric tests of three network clients: online transliteration, localization and the licence
 * manager. The first two tests answer requests from the backend, then stop it and repeat a request
 * to show the answer now comes from a local cache. Listeners store the latest callback value in
 * the shared fields. Each step sets them back to null before its request, so waitFor sees only the
 * new answer. The licence test starts no backend and waits for the trial licence file.
 */
package com.valmemex.risala;

import static org.junit.Assert.*;


import com.ralvalor.common.RevLangConstants;
import com.ralvalor.lm.LM;
import com.ralvalor.localization.RevLocalization;
import com.ralvalor.transliteration_online.RevTransliteration_online;
import com.valmemex.stub.Backend;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnlineTransliterationTest {
    /**
     * Raw map and list filled by listener callbacks. A null value means no answer has arrived
     * since the last reset.
     */
    private HashMap result;
    private ArrayList suggestions;


    @Test
    public void wordsArriveInScriptThenFromCacheWithServerStopped() throws Exception {
        Backend backend = StandIns.start();
        RevTransliteration_online online = new RevTransliteration_online(RuntimeEnvironment.getApplication());
        online.setTransliterationListener(r -> result = r);
        online.setSuggestionListener((source, list) -> suggestions = list);
        try {
            // The middle number picks the target script. 0 gives Devanagari here, 4 gives Tamil
            // below and 10 is used for Marathi.
            online.getTransliteratedText(new String[] {"namaste", "bharat"}, 0, 0, 20);
            StandIns.waitFor(() -> result != null);
            assertEquals("नमस्ते", result.get("namaste"));
            // The online answer for "bharat" is भरत, while the offline engine's first candidate is
            // भारत.
            assertEquals("भरत", result.get("bharat"));
            result = null;
            online.getTransliteratedText(new String[] {"vanakkam"}, 0, 4, 20);
            StandIns.waitFor(() -> result != null);
            // Only the Tamil Unicode block and a minimum length are checked, not an exact
            // spelling.
            assertTrue(((String) result.get("vanakkam")).matches("[\\u0b80-\\u0bff]{5,}"));
            online.getSuggestedText("ram", 0, 0, 20);
            StandIns.waitFor(() -> suggestions != null);
            // The suggestion list must hold exactly two entries, one of them रम.
            assertTrue(suggestions.toString(), suggestions.contains("रम") && suggestions.size() == 2);
            // "ram" into Marathi and "ram1" into Hindi are cached apart
            result = null;
            online.getTransliteratedText(new String[] {"ram"}, 0, 10, 20);
            StandIns.waitFor(() -> result != null);
            // The pause gives the client's cache writer time to store the Marathi "ram" before the
            // Hindi "ram1" request.
            Thread.sleep(500);
            result = null;
            online.getTransliteratedText(new String[] {"ram1"}, 0, 0, 20);
            StandIns.waitFor(() -> result != null);
            // The digit is transliterated too, so "ram1" gives रम्१ with a virama before the
            // Devanagari one.
            assertEquals("रम्१", result.get("ram1"));
            Thread.sleep(500); // the client writes its cache on a thread of its own
        } finally {
            backend.stop();
        }
        // From here on the backend is stopped, so this answer can only come from the cache written
        // during the block above.
        result = null;
        online.getTransliteratedText(new String[] {"namaste", "bharat"}, 0, 0, 20);
        StandIns.waitFor(() -> result != null);
        assertEquals("नमस्ते", result.get("namaste"));
        // a word the cache lacks goes to the unreachable server; the cached one still arrives
        result = null;
        online.getTransliteratedText(new String[] {"namaste", "kavita"}, 0, 0, 20);
        StandIns.waitFor(() -> result != null);
        assertEquals("नमस्ते", result.get("namaste"));
        // A word the server could not answer is left out of the result map, while the cached words
        // still arrive.
        assertFalse(result.containsKey("kavita"));
    }

    @Test
    public void localizedTextArrivesThenFromCache() throws Exception {
        Backend backend = StandIns.start();
        // Same flow as the transliteration test: one answer from the server, then the same answer
        // from the cache after the server stops.
        RevLocalization localization = new RevLocalization(RuntimeEnvironment.getApplication());
        localization.setLocalizationListener(r -> result = r);
        try {
            localization.getLocalizedText(new String[] {"Inbox"}, 0, 0, 20);
            StandIns.waitFor(() -> result != null);
            assertEquals("इन्बोक्स", result.get("Inbox"));
            Thread.sleep(500); // the client writes its cache on a thread of its own
        } finally {
            backend.stop();
        }
        result = null;
        localization.getLocalizedText(new String[] {"Inbox"}, 0, 0, 20);
        StandIns.waitFor(() -> result != null);
        assertEquals("इन्बोक्स", result.get("Inbox"));
    }

    @Test
    public void registeringWithNoLicenceServerWritesTheTemporaryLicence() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before RegisterSDK runs.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // no key: the licence server is out of reach, so the code's own trial path runs
        new LM(app).RegisterSDK("");
        java.io.File licence = new java.io.File(app.getFilesDir(), "LC_config.txt");
        // Poll condition: the file exists and has a line reading exactly "Temporary license
        // active". A read error counts as not yet written.
        java.util.function.BooleanSupplier trial = () -> {
            try {
                return licence.exists() && java.nio.file.Files.readAllLines(licence.toPath()).contains("Temporary license active");
            } catch (java.io.IOException e) {
                return false;
            }
        };
        StandIns.waitFor(trial);
        assertTrue(trial.getAsBoolean());
        // Once the trial licence is written, the static checks report Hindi as available and the
        // licence as valid.
        assertTrue(LM.isAvail(RevLangConstants.Lang_Hindi));
        assertTrue(LM.isValid());
    }
}
