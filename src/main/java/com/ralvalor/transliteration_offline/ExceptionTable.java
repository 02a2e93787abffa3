package com.ralvalor.transliteration_offline;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * Whole-word exceptions: a lower-case Latin word and its reading. The file has "word reading"
 * lines, the reading in Devanagari letters, kept as the engine's code string (each letter's place
 * in its script block).
 */
final class ExceptionTable {
    private final HashMap<String, String> words = new HashMap<String, String>();

    void load(InputStream in) {
        if (in == null) {
            return;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            for (String line; (line = reader.readLine()) != null;) {
                String[] f = line.trim().split("\\s+");
                if (f.length == 2 && !f[0].startsWith("#")) {
                    words.put(f[0].toLowerCase(), Lexicon.codes(f[1]));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The code string of the word's reading, or null. */
    String lookup(String lowerWord) {
        return words.get(lowerWord);
    }
}
