/*
 * Robolectric tests of the offline transliteration engine, using the test application as its
 * context. A helper loads the dictionary for a language index and takes the first of up to five
 * candidates. The first test runs language indices 0 to 10 over the same three Latin words and
 * checks each script's spelling, then script-specific letters, mixed input and empty input. The
 * second test covers reverse transliteration, English lookups, Indic completions, autocorrect,
 * all-caps abbreviations and writing the cache file.
 */
package com.valmemex.risala;

import static org.junit.Assert.*;

import com.ralvalor.common.RevLangConstants;
import com.ralvalor.transliteration_offline.RevTransliteration_offline;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfflineTransliterationTest {

    /**
     * loadDict must run before getTransWords for that language. The helper returns null rather
     * than throwing on an empty result, so an array comparison shows which word failed.
     */
    private static String first(RevTransliteration_offline engine, String latin, int language) {
        engine.loadDict(language);
        String[] words = engine.getTransWords(latin, language, 0, 0, 5);
        return words.length == 0 ? null : words[0];
    }

    @Test
    public void commonWordsComeOutInEachScript() {
        RevTransliteration_offline engine = new RevTransliteration_offline(RuntimeEnvironment.getApplication());
        // Row i holds the expected words for language index i. Rows 8 and 9 differ only in the r
        // of bharat (র against ৰ), and row 10 repeats row 0 in Devanagari.
        String[][] expected = {
                { "नमस्ते", "भारत", "सुनील" }, { "નમસ્તે", "ભારત", "સુનીલ" }, { "ਨਮਸਤੇ", "ਭਾਰਤ", "ਸੁਨੀਲ" },
                { "നമസ്തേ", "ഭാരത്", "സുനീൽ" }, { "நமஸ்தே", "பாரத்", "ஸுநீல்" }, { "నమస్తే", "భారత్", "సునీల్" },
                { "ನಮಸ್ತೇ", "ಭಾರತ್", "ಸುನೀಲ್" }, { "ନମସ୍ତେ", "ଭାରତ୍", "ସୁନୀଲ୍" }, { "নমস্তে", "ভারত", "সুনীল" },
                { "নমস্তে", "ভাৰত", "সুনীল" }, { "नमस्ते", "भारत", "सुनील" } };
        for (int language = 0; language < expected.length; language++) {
            String[] got = { first(engine, "namaste", language), first(engine, "bharat", language),
                    first(engine, "sunil", language) };
            // The message prints the actual words, so a failure shows all three outputs, not just
            // the first mismatch.
            assertArrayEquals("language " + language + ": " + Arrays.toString(got), expected[language], got);
        }
        // a final a is the long vowel; Assamese r is ৰ; a Tamil final n is ன; Malayalam ends in a chillu letter
        assertEquals("कविता", first(engine, "kavita", RevLangConstants.Lang_Hindi));
        assertEquals("કવિતા", first(engine, "kavita", RevLangConstants.Lang_Gujarati));
        assertEquals("ঘৰ", first(engine, "ghar", RevLangConstants.Lang_Assamese));
        assertEquals("அவன்", first(engine, "avan", RevLangConstants.Lang_Tamil));
        assertEquals("അവൻ", first(engine, "avan", RevLangConstants.Lang_Malayalam));

        // mixed input: each Latin run is transliterated whole, whatever follows it
        assertEquals("नमस्तेभारत नमस्ते 2 नमस्ते", first(engine, "namasteभारत namaste 2 namaste", RevLangConstants.Lang_Hindi));
        // nothing to transliterate gives no words
        assertEquals(0, engine.getTransWords("", RevLangConstants.Lang_Hindi, 0, 0).length);
    }

    @Test
    public void reverseEnglishCompletionsAndAbbreviations() {
        RevTransliteration_offline engine = new RevTransliteration_offline(RuntimeEnvironment.getApplication());
        // Reverse transliteration turns script back into Latin letters and needs no loadDict call
        // first.
        assertEquals("namaste", engine.getReverseTransliteratedWord("नमस्ते"));
        assertEquals("bharat", engine.getReverseTransliteratedWord("भारत"));
        // The danda after the letter comes back as a period: "க।" gives "ka.".
        assertEquals("ka.", engine.getReverseTransliteratedWord("க।"));

        // loadEngInEng must run before the English checks below. The capitalised "Hello" is
        // accepted, while the misspelt "helo" is not.
        engine.loadEngInEng();
        assertTrue(engine.isPresent_Eng("Hello"));
        assertFalse(engine.isPresent_Eng("helo"));
        // getAutocorrectEnglish returns a char array, so it is wrapped in a String to compare it.
        assertEquals("world", new String(engine.getAutocorrectEnglish("wprld")));
        assertTrue(Arrays.asList(engine.lookAheadEng("hel", 10)).contains("hello"));

        // Indic completions from the dictionary, in the language's script
        engine.loadDict(RevLangConstants.Lang_Tamil);
        // lookAhead and getAutocorrect use the dictionary loadDict loaded last. That is why Tamil
        // is loaded here and Hindi is loaded again before the Hindi autocorrect.
        assertTrue(Arrays.asList(engine.lookAhead("நம", 10, RevLangConstants.Lang_Tamil)).contains("நமஸ்தே"));
        // a dictionary word stands; a sound-alike first letter is corrected to one
        assertEquals("பாரத்", engine.getAutocorrect("", "பாரத்", RevLangConstants.Lang_Tamil));
        engine.loadDict(RevLangConstants.Lang_Hindi);
        assertEquals("भारत", engine.getAutocorrect("", "बारत", RevLangConstants.Lang_Hindi));

        // an ALL-CAPS abbreviation spells its letters
        String abbreviation = first(engine, "BJP", RevLangConstants.Lang_Hindi);
        // HIT is a static field set by the last lookup, so it has to be read straight after the
        // "BJP" call.
        assertEquals("Abbreviation", RevTransliteration_offline.HIT);
        // Three capital letters spelled out must give at least five characters, all in the
        // Devanagari block.
        assertTrue(abbreviation, abbreviation.matches("[\\u0900-\\u097f]{5,}"));

        // saveCache writes dictcache.ser into the app's files directory.
        engine.saveCache();
        assertTrue(new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "dictcache.ser").exists());
    }
}
