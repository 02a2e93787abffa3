package com.valmemex.risala;

import static org.junit.Assert.*;

import android.os.Looper;

import com.ralvalor.localization.RevLocalization;
import com.ralvalor.transliteration_online.RevTransliteration_online;
import com.valmemex.stub.Backend;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class OnlineTransliterationTest {
    private HashMap result;
    private ArrayList suggestions;

    private void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void wordsArriveInScriptThenFromCacheWithServerStopped() throws Exception {
        Backend backend = new Backend(Paths.get("stubs/seed.txt"));
        backend.start(80);
        backend.startTls(443, Paths.get("target/stubs.p12"));
        RevTransliteration_online online = new RevTransliteration_online(RuntimeEnvironment.getApplication());
        online.setTransliterationListener(r -> result = r);
        online.setSuggestionListener((source, list) -> suggestions = list);
        try {
            online.getTransliteratedText(new String[] {"namaste", "bharat"}, 0, 0, 20);
            waitFor(() -> result != null);
            assertEquals("नमस्ते", result.get("namaste"));
            assertEquals("भरत", result.get("bharat"));
            result = null;
            online.getTransliteratedText(new String[] {"vanakkam"}, 0, 4, 20);
            waitFor(() -> result != null);
            assertTrue(((String) result.get("vanakkam")).matches("[\\u0b80-\\u0bff]{5,}"));
            online.getSuggestedText("ram", 0, 0, 20);
            waitFor(() -> suggestions != null);
            assertTrue(suggestions.toString(), suggestions.contains("रम") && suggestions.size() == 2);
        } finally {
            backend.stop();
        }
        result = null;
        online.getTransliteratedText(new String[] {"namaste", "bharat"}, 0, 0, 20);
        waitFor(() -> result != null);
        assertEquals("नमस्ते", result.get("namaste"));
    }

    @Test
    public void localizedTextArrivesThenFromCache() throws Exception {
        Backend backend = new Backend(Paths.get("stubs/seed.txt"));
        backend.start(80);
        backend.startTls(443, Paths.get("target/stubs.p12"));
        RevLocalization localization = new RevLocalization(RuntimeEnvironment.getApplication());
        localization.setLocalizationListener(r -> result = r);
        try {
            localization.getLocalizedText(new String[] {"Inbox"}, 0, 0, 20);
            waitFor(() -> result != null);
            assertEquals("इन्बोक्स", result.get("Inbox"));
        } finally {
            backend.stop();
        }
        result = null;
        localization.getLocalizedText(new String[] {"Inbox"}, 0, 0, 20);
        waitFor(() -> result != null);
        assertEquals("इन्बोक्स", result.get("Inbox"));
    }
}
