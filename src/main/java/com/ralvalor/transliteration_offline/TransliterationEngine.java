package com.ralvalor.transliteration_offline;

import android.content.Context;

/**
 * All instances share one static Transliterator2.
 */
class TransliterationEngine
{
    /**
     * Instance state rewritten by every getTransliteratedWords call.
     */
    private boolean romanizable;
    private WordNormalizer normalizer;
    private static Transliterator2 store;
    public static final int Total_Languages = 11;
    private Context context;

    /**
     * Each new engine replaces the shared static store for every existing instance.
     */
    protected TransliterationEngine(Context context) {
        this.store = new Transliterator2(context);
        this.normalizer = WordNormalizer.getInstance();
        this.context = context;
    }

    /**
     * Returns a new array of n + n2 chars holding the first n chars of the input; a null input
     * gives n2 empty chars. Example: n = 20, n2 = 20 gives 40 chars with 20 copied.
     */
    private static char[] growCharArray(char[] array, final int n, final int n2) {
        final char[] array2;
        if (array == null) {
            array2 = new char[n2];
        } else {
            final char[] array3 = new char[n];
            System.arraycopy(array, 0, array3, 0, n);
            array2 = new char[n + n2];
            System.arraycopy(array3, 0, array2, 0, n);
        }
        array = array2;
        return array;
    }

    protected String getAutocorrect(final String s, final String s2, final int n) {
        String transliterate = null;
        transliterate = TransliterationEngine.store.transliterate(s, s2, n);
        return transliterate;
    }

    protected char[] getAutocorrectEnglish(final String s) {
        char[] lookupChars = null;
        lookupChars = TransliterationEngine.store.lookupChars(s);
        return lookupChars;
    }

    protected String[] getFreeTyping(final String s, final int n, final int n2, final int n3, final int n4) {
        String[] array = null;
        array = TransliterationEngine.store.collectCandidates(s, n, n2);
        return array;
    }

    /**
     * The input is zero-terminated: the scan stops at the first 0 byte and the array must contain
     * one. The output keeps candidates up to the first null one.
     */
    protected char[][] getFreeTyping(final byte[] array, final int n, final int n2, final int n3, final int n4) {
        char[][] array2 = null;
        if (array != null) {
            int n5 = 0;
            while (array[n5] != 0) {
                ++n5;
            }
            final String s = new String(array, 0, n5);
            final String[] freeTyping = this.getFreeTyping(s, n, n2, n3, n4);
            if (freeTyping != null) {
                array2 = new char[freeTyping.length][];
                for (int i = 0; i < freeTyping.length; ++i) {
                    if (freeTyping[i] != null) {
                        array2[i] = freeTyping[i].toCharArray();
                    } else {
                        // Setting i to the length ends the loop at the first null candidate,
                        // leaving later slots null.
                        i = freeTyping.length;
                    }
                }
            }
        }
        return array2;
    }

    protected String getReverseTransliteratedWord(final String str) {
        String transliterateText = "";
        transliterateText = Transliterator2.transliterateText(str);
        return transliterateText;
    }

    /**
     * Replaces each non-empty word with its first candidate, or keeps the word if there is none.
     * Null and empty entries pass through unchanged.
     */
    protected String[] getTransList(final String[] array, final int n) {
        String[] array2 = null;
        if (n >= 0 || n <= 11) {
            array2 = new String[array.length];
            for (int i = 0; i < array.length; ++i) {
                if (array[i] != null && array[i].length() != 0) {
                    final char[][] transliteratedWords = this.getTransliteratedWords(array[i], n, 1, 0);
                    if (transliteratedWords != null) {
                        array2[i] = new String(transliteratedWords[0]);
                    } else {
                        array2[i] = array[i];
                    }
                } else {
                    array2[i] = array[i];
                }
            }
        } else {
            array2 = array;
        }
        return array2;
    }

    /**
     * Uses lookup mode 2, then packs the non-empty candidates to the front and trims the array to
     * their count. A failed lookup gives an empty array.
     */
    protected String[] getTransWords(final String s, final int n, final int n2, final int n3) {
        final char[][] transliteratedWords = this.getTransliteratedWords(s, n, 2, n2, n3);
        final String[] array = new String[transliteratedWords != null ? transliteratedWords.length : 0];
        int n4 = 0;
        if (transliteratedWords != null) {
            for (int i = 0; i < transliteratedWords.length; ++i) {
                if (transliteratedWords[i] != null && transliteratedWords[i].length > 0) {
                    array[n4] = new String(transliteratedWords[i]);
                    ++n4;
                }
            }
        }
        String[] array2;
        if (n4 < array.length) {
            final String[] array3 = new String[n4];
            for (int j = 0; j < n4; ++j) {
                array3[j] = array[j];
            }
            array2 = array3;
        } else {
            array2 = array;
        }
        return array2;
    }

    /**
     * Same as the mode-2 variant, but with mode n4, and returns null when the lookup returns null.
     */
    protected String[] getTransWords(final String s, final int n, final int n2, final int n3, final int n4) {
        String[] array2 = null;
        final char[][] transliteratedWords = this.getTransliteratedWords(s, n, n4, n2, n3);
        if (transliteratedWords != null) {
            final String[] array3 = new String[transliteratedWords.length];
            int n5 = 0;
            if (transliteratedWords != null) {
                for (int i = 0; i < transliteratedWords.length; ++i) {
                    if (transliteratedWords[i] != null && transliteratedWords[i].length > 0) {
                        array3[n5] = new String(transliteratedWords[i]);
                        ++n5;
                    }
                }
            }
            if (n5 < transliteratedWords.length) {
                array2 = new String[n5];
                for (int j = 0; j < n5; ++j) {
                    array2[j] = array3[j];
                }
            }
            else {
                array2 = array3;
            }
        }
        return array2;
    }

    protected char[][] getTransliteratedWords(final String s, final int n, final int n2, final int n3) {
        char[][] array = null;
        if (n >= 0 || n <= 11) {
            array = this.getTransliteratedWords(s, n, 2, n2, n3);
        }
        return array;
    }

    /**
     * Input made only of ASCII letters and foldable Latin-1 letters goes to candidate lookup as a
     * whole and can return several rows. Otherwise the text is split into runs: Latin runs are
     * transliterated, Indic runs (U+0900 to U+0D7F) are normalized, and any other char is copied
     * through, all joined into one row.
     */
    protected char[][] getTransliteratedWords(final String s, final int n, final int n2, final int n3, final int n4) {
        char[][] array = null;
        if (n >= 0 || n <= 11) {
            final StringBuilder sb = new StringBuilder();
            this.romanizable = true;
            for (int i = 0; i < s.length(); ++i) {
                if ((s.charAt(i) >= 'a' && s.charAt(i) <= 'z') || (s.charAt(i) >= 'A' && s.charAt(i) <= 'Z')) {
                    sb.append(s.charAt(i));
                }
                else if (s.charAt(i) != '\u00d7' && s.charAt(i) != '\u00f7' && s.charAt(i) >= '\u00c0' && s.charAt(i) <= '\u00ff') {
                    // Fold accented Latin-1 letters to plain ASCII
                    sb.append(new String[] { "A", "A", "A", "A", "A", "A", "AE", "C", "E", "E", "E", "E", "I", "I", "I", "I", "D", "N", "O", "O", "O", "O", "O", "", "O", "U", "U", "U", "U", "Y", "p", "B", "a", "a", "a", "a", "a", "a", "ae", "c", "e", "e", "e", "e", "i", "i", "i", "i", "o", "n", "o", "o", "o", "o", "o", "", "o", "u", "u", "u", "u", "y", "p", "y" }[s.charAt(i) - '\u00c0']);
                }
                else {
                    // Any char that is neither an ASCII letter nor foldable Latin-1 sends the
                    // whole word down the per-run path.
                    sb.append(s.charAt(i));
                    this.romanizable = false;
                }
            }
            final String string = sb.toString();
            final int length = string.length();
            if (!this.romanizable) {
                // array2 holds the current Latin run as bytes plus a zero terminator, array3 the
                // current Indic run, and array4 the output. Example: length 5 gives 10, 10 and 20
                // slots.
                final byte[] array2 = new byte[length * 2];
                int n5 = 0;
                char[] array3 = new char[length * 2];
                int n6 = 0;
                char[] array4 = new char[length * 4];
                int n7 = length * 4;
                int n8 = 0;
                for (int j = 0; j < string.length(); ++j) {
                    if ((string.charAt(j) >= 'a' && string.charAt(j) <= 'z') || (string.charAt(j) >= 'A' && string.charAt(j) <= 'Z')) {
                        // Masking to 7 bits keeps each ASCII letter in a single byte for the
                        // zero-terminated lookup.
                        array2[n5++] = (byte)(string.charAt(j) & '\u007f');
                        // A Latin letter closes any pending Indic run; the letter is already
                        // queued in array2 before that run is flushed.
                        if (n6 <= 0) {
                            continue;
                        }
                        array3[n6] = '\0';
                        char[] normalize = null;
                        normalize = this.normalizer.normalize(array3, n, n6);
                        if (n7 < n8 + normalize.length) {
                            // Adds n7 more slots while keeping the n8 chars written so far, or n7
                            // when nothing is written yet. Example: n8 = 20, n7 = 20 grows to 40.
                            array4 = growCharArray(array4, (n8 == 0) ? n7 : n8, n7);
                            n7 = array4.length;
                        }
                        for (int k = 0; k < normalize.length; ++k) {
                            array4[n8++] = normalize[k];
                        }
                        n6 = 0;
                    }
                    else if (string.charAt(j) >= '\u0900' && string.charAt(j) <= '\u0d7f') {
                        // Folds U+09F0 and U+09F1 to U+09B0 and U+09B5, and U+09DF to U+09AF
                        // except for language codes 8 and 9.
                        if (string.charAt(j) == '\u09f0') {
                            array3[n6++] = '\u09b0';
                        }
                        else if (string.charAt(j) == '\u09f1') {
                            array3[n6++] = '\u09b5';
                        }
                        else if (string.charAt(j) == '\u09df' && n != 8 && n != 9) {
                            array3[n6++] = '\u09af';
                        }
                        else {
                            array3[n6++] = string.charAt(j);
                        }
                        // An Indic char closes any pending Latin run, which is looked up and
                        // appended before the Indic run continues.
                        if (n5 <= 0) {
                            continue;
                        }
                        array2[n5] = 0;
                        final char[][] freeTyping2 = this.getFreeTyping(array2, n2, n, n3, n4);
                        if (n7 < n8 + freeTyping2[0].length) {
                            array4 = growCharArray(array4, (n8 == 0) ? n7 : n8, n7);
                            n7 = array4.length;
                        }
                        for (int l = 0; l < freeTyping2[0].length; ++l) {
                            array4[n8++] = freeTyping2[0][l];
                        }
                        n5 = 0;
                    }
                    else {
                        // Other chars (digits, spaces, punctuation) flush the Latin run first and
                        // then the Indic run, then are copied as they are.
                        if (n5 > 0) {
                            array2[n5] = 0;
                            final char[][] freeTyping3 = this.getFreeTyping(array2, n2, n, n3, n4);
                            if (n7 < n8 + freeTyping3[0].length) {
                                array4 = growCharArray(array4, (n8 == 0) ? n7 : n8, n7);
                                n7 = array4.length;
                            }
                            for (int n9 = 0; n9 < freeTyping3[0].length; ++n9) {
                                array4[n8++] = freeTyping3[0][n9];
                            }
                            n5 = 0;
                        }
                        if (n6 > 0) {
                            array3[n6] = '\0';
                            final char[] normalize2 = this.normalizer.normalize(array3, n, n6);
                            if (n7 < n8 + normalize2.length) {
                                array4 = growCharArray(array4, (n8 == 0) ? n7 : n8, n7);
                                n7 = array4.length;
                            }
                            for (int n10 = 0; n10 < normalize2.length; ++n10) {
                                array4[n8++] = normalize2[n10];
                            }
                            n6 = 0;
                        }
                        array4[n8++] = string.charAt(j);
                    }
                }
                // Runs still open at the end of input are flushed in the same order, Latin before
                // Indic.
                if (n5 > 0) {
                    array2[n5] = 0;
                    final char[][] freeTyping4 = this.getFreeTyping(array2, n2, n, n3, n4);
                    if (n7 < n8 + freeTyping4[0].length) {
                        array4 = growCharArray(array4, (n8 == 0) ? n7 : n8, n7);
                        n7 = array4.length;
                    }
                    for (int n11 = 0; n11 < freeTyping4[0].length; ++n11) {
                        array4[n8++] = freeTyping4[0][n11];
                    }
                }
                if (n6 > 0) {
                    array3[n6] = '\0';
                    final char[] normalize3 = this.normalizer.normalize(array3, n, n6);
                    if (n7 < n8 + normalize3.length) {
                        array4 = growCharArray(array4, (n8 == 0) ? n7 : n8, n7);
                    }
                    for (int n12 = 0; n12 < normalize3.length; ++n12) {
                        array4[n8++] = normalize3[n12];
                    }
                }
                // The mixed-script result is always a single row trimmed to the n8 chars written.
                array = new char[1][];
                array[0] = new char[n8];
                for (int n13 = 0; n13 < n8; ++n13) {
                    array[0][n13] = array4[n13];
                }
            }
            else {
                // Any exception during lookup makes the whole result null.
                try {
                    final String[] freeTyping5 = this.getFreeTyping(string, n2, n, n3, n4);
                    if (freeTyping5 != null) {
                        array = new char[freeTyping5.length][];
                        for (int n14 = 0; n14 < freeTyping5.length; ++n14) {
                            if (freeTyping5[n14] != null) {
                                array[n14] = freeTyping5[n14].toCharArray();
                            }
                            else {
                                n14 = freeTyping5.length;
                            }
                        }
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    array = null;
                }
            }
        }
        return array;
    }

    protected boolean isPresent_Eng(final String s) {
        boolean contains = false;
        contains = TransliterationEngine.store.hasEntry(s);
        return contains;
    }

    protected void loadDict(final int language) {
        if (language > 0 || language <= 11) {
            TransliterationEngine.store.setLanguage(language);
        }
    }

    public void loadEngInEng() {
        store.loadEngine();
    }

    protected String[] lookAhead(final String s, final int n, final int n2) {
        String[] suggestAscii = null;
        suggestAscii = TransliterationEngine.store.suggestAscii(s, n, n2);
        return suggestAscii;
    }

    protected String[] lookAhead(final String[] array, final int n) {
        String[] expandCandidates = null;
        expandCandidates = TransliterationEngine.store.expandCandidates(array, n);
        return expandCandidates;
    }

    protected String[] lookAheadEng(final String s, final int n) {
        String[] suggest = null;
        suggest = TransliterationEngine.store.suggest(s, n);
        return suggest;
    }

    /**
     * Persists the dictionary cache using the context captured at construction.
     */
    protected void upadateCache() {
        DictionaryCache.getInstance(context).save(context);
    }
}
