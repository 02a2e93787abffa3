package com.ralvalor.transliteration_offline;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransliterationDataLoaderTest {

    @Test
    public void eachLanguageCacheHoldsWhatWasLoadedForIt() {
        TransliterationDataLoader loader = new TransliterationDataLoader();
        // the constructor loads only the Hindi exceptions; Hindi maps and words load when asked for
        assertNotNull(loader.getCachedMaps(2, 0).find("namaste", 0));
        assertFalse(has(loader.getCachedDictBytes(2, 0), "வணக்கம்"));
        // Tamil maps loaded alone don't make the Hindi words pass for Tamil ones
        loader.loadMaps(2, 4);
        assertTrue(has(loader.getCachedDictBytes(2, 4), "வணக்கம்"));
        // back to Hindi, the exceptions are read again and handed over
        loader.getCachedExceptions(2, 4);
        assertNotNull(loader.getCachedExceptions(2, 0).lookup("kya"));
    }

    private static boolean has(byte[] dictionary, String word) {
        CountFlag end = new IndicTransliterationDictionary().walkTrie(Lexicon.codes(word), 0, dictionary);
        return end != null && end.valid;
    }

    @Test
    public void aListWithOnlyItsHeadHasNoCharacterAtAnyPosition() {
        LinkedList list = new LinkedList();
        list.addDistinct("a");
        assertEquals('\0', list.get(1));
    }
}
