package com.ralvalor.transliteration_offline;

import java.text.Normalizer;

/** Brings a run of Indic text to its composed Unicode form. */
final class WordNormalizer {
    private static final WordNormalizer INSTANCE = new WordNormalizer();

    static WordNormalizer getInstance() {
        return INSTANCE;
    }

    /** The first length chars of run, composed (NFC). */
    char[] normalize(char[] run, int language, int length) {
        return Normalizer.normalize(new String(run, 0, length), Normalizer.Form.NFC).toCharArray();
    }
}
