/*
 * Turns a typed token into candidate strings for one language by delegating to a single
 * Transliterator2 held in a static field, so each new engine replaces the store used by every
 * instance. getTransliteratedWords is the core path: it first folds accented Latin-1 letters to
 * ASCII. A word made only of letters then goes to getFreeTyping for a candidate list. Any other
 * word is split into Latin runs, Indic runs and other characters, and these are assembled into a
 * single output row. The getTransWords and getTransList wrappers turn those char rows into
 * strings, and the remaining methods pass straight through to the store or the dictionary cache.
 */
package com.ralvalor.transliteration_offline;

import android.content.Context;

import com.ralvalor.common.RevLangConstants;

class TransliterationEngine
{
    /**
     * Set on each call of getTransliteratedWords: it starts true and becomes false, staying so for
     * that call, as soon as a character is neither an ASCII letter nor in the folded Latin-1
     * range.
     */
    private boolean romanizable;
    private WordNormalizer normalizer;
    /**
     * Shared by all instances and replaced by each constructor call.
     */
    private static Transliterator2 store;
    public static final int Total_Languages = 11;
    private Context context;

    protected TransliterationEngine(Context context) {
        store = new Transliterator2(context);
        this.normalizer = WordNormalizer.getInstance();
        this.context = context;
    }

    /**
     * Returns a new array of kept + extra chars holding the first kept chars of the input; a null
     * input gives extra empty chars. Example: kept = 20, extra = 20 gives 40 chars with 20 copied.
     */
    private static char[] growCharArray(char[] array, final int kept, final int extra) {
        if (array == null) {
            return new char[extra];
        }
        final char[] grown = new char[kept + extra];
        System.arraycopy(array, 0, grown, 0, kept);
        return grown;
    }

    protected String getAutocorrect(final String token, final String lastword, final int langid) {
        return TransliterationEngine.store.autocorrect(token, lastword, langid);
    }

    protected char[] getAutocorrectEnglish(final String word) {
        return TransliterationEngine.store.autocorrectEnglish(word);
    }

    /**
     * Only word, topk and langid reach collectCandidates; user and context are accepted but not
     * passed on.
     */
    protected String[] getFreeTyping(final String word, final int topk, final int langid, final int user, final int context) {
        return TransliterationEngine.store.collectCandidates(word, topk, langid);
    }

    /**
     * Requires word to hold a zero byte, since the length is counted up to the first zero and only
     * the bytes before it form the lookup string. Setting i to the array length on the first null
     * candidate ends the loop, so every later row stays null.
     */
    protected char[][] getFreeTyping(final byte[] word, final int topk, final int langid, final int user, final int context) {
        char[][] rows = null;
        if (word != null) {
            int length = 0;
            while (word[length] != 0) {
                ++length;
            }
            final String[] candidates = this.getFreeTyping(new String(word, 0, length), topk, langid, user, context);
            if (candidates != null) {
                rows = new char[candidates.length][];
                for (int i = 0; i < candidates.length; ++i) {
                    if (candidates[i] != null) {
                        rows[i] = candidates[i].toCharArray();
                    } else {
                        i = candidates.length;
                    }
                }
            }
        }
        return rows;
    }

    protected String getReverseTransliteratedWord(final String token) {
        return Transliterator2.transliterateText(token);
    }

    /**
     * Each non-empty word goes through the four-argument getTransliteratedWords, so user is 1,
     * context is 0 and the count is 2, and only the first row is kept. Null or empty words, and
     * words whose lookup gives null, are copied unchanged. Example: {"", "ghar"} gives {"", first
     * candidate of ghar}.
     */
    protected String[] getTransList(final String[] words, final int langid) {
        String[] transliterated = null;
        if (langid >= 0 || langid <= 11) {
            transliterated = new String[words.length];
            for (int i = 0; i < words.length; ++i) {
                if (words[i] != null && words[i].length() != 0) {
                    final char[][] transliteratedWords = this.getTransliteratedWords(words[i], langid, 1, 0);
                    if (transliteratedWords != null) {
                        transliterated[i] = new String(transliteratedWords[0]);
                    } else {
                        transliterated[i] = words[i];
                    }
                } else {
                    transliterated[i] = words[i];
                }
            }
        } else {
            transliterated = words;
        }
        return transliterated;
    }

    /**
     * Uses lookup mode 2, then packs the non-empty candidates to the front and trims the array to
     * their count. A failed lookup gives an empty array.
     */
    protected String[] getTransWords(final String token, final int langid, final int user, final int context) {
        final char[][] transliteratedWords = this.getTransliteratedWords(token, langid, 2, user, context);
        final String[] words = new String[transliteratedWords != null ? transliteratedWords.length : 0];
        int count = 0;
        if (transliteratedWords != null) {
            for (int i = 0; i < transliteratedWords.length; ++i) {
                if (transliteratedWords[i] != null && transliteratedWords[i].length > 0) {
                    words[count] = new String(transliteratedWords[i]);
                    ++count;
                }
            }
        }
        // Example: rows {"a", null, ""} give count 1, so the result is the one-element array
        // {"a"}; when every row is kept, the array is returned as is.
        if (count < words.length) {
            final String[] trimmed = new String[count];
            for (int j = 0; j < count; ++j) {
                trimmed[j] = words[j];
            }
            return trimmed;
        }
        return words;
    }

    /**
     * Same as the count-2 variant, but with count topk, and returns null when the lookup returns
     * null.
     */
    protected String[] getTransWords(final String token, final int langid, final int user, final int context, final int topk) {
        String[] trimmed = null;
        final char[][] transliteratedWords = this.getTransliteratedWords(token, langid, topk, user, context);
        if (transliteratedWords != null) {
            final String[] words = new String[transliteratedWords.length];
            int count = 0;
            for (int i = 0; i < transliteratedWords.length; ++i) {
                if (transliteratedWords[i] != null && transliteratedWords[i].length > 0) {
                    words[count] = new String(transliteratedWords[i]);
                    ++count;
                }
            }
            if (count < transliteratedWords.length) {
                trimmed = new String[count];
                for (int j = 0; j < count; ++j) {
                    trimmed[j] = words[j];
                }
            }
            else {
                trimmed = words;
            }
        }
        return trimmed;
    }

    /**
     * Fixes the candidate count at 2 for callers that pass only user and context.
     */
    protected char[][] getTransliteratedWords(final String token, final int langid, final int user, final int context) {
        char[][] rows = null;
        if (langid >= 0 || langid <= 11) {
            rows = this.getTransliteratedWords(token, langid, 2, user, context);
        }
        return rows;
    }

    /**
     * Returns the candidate rows of the letter-only lookup, or one assembled row for a
     * mixed-script word. An empty token counts as letter-only and is looked up as an empty word.
     */
    protected char[][] getTransliteratedWords(final String token, final int langid, final int topk, final int user, final int context) {
        char[][] rows = null;
        if (langid >= 0 || langid <= 11) {
            final StringBuilder sb = new StringBuilder();
            this.romanizable = true;
            for (int i = 0; i < token.length(); ++i) {
                // The fold table below is indexed by the char minus U+00C0, covering U+00C0 to
                // U+00FF, with U+00D7 and U+00F7 excluded by the test. Some letters fold to two
                // characters, so word can be longer than token.
                if ((token.charAt(i) >= 'a' && token.charAt(i) <= 'z') || (token.charAt(i) >= 'A' && token.charAt(i) <= 'Z')) {
                    sb.append(token.charAt(i));
                }
                else if (token.charAt(i) != '\u00d7' && token.charAt(i) != '\u00f7' && token.charAt(i) >= '\u00c0' && token.charAt(i) <= '\u00ff') {
                    // Fold accented Latin-1 letters to plain ASCII
                    sb.append(new String[] { "A", "A", "A", "A", "A", "A", "AE", "C", "E", "E", "E", "E", "I", "I", "I", "I", "D", "N", "O", "O", "O", "O", "O", "", "O", "U", "U", "U", "U", "Y", "p", "B", "a", "a", "a", "a", "a", "a", "ae", "c", "e", "e", "e", "e", "i", "i", "i", "i", "o", "n", "o", "o", "o", "o", "o", "", "o", "u", "u", "u", "u", "y", "p", "y" }[token.charAt(i) - '\u00c0']);
                }
                else {
                    // Anything else, such as an Indic letter, a digit or a space, is kept as is
                    // and marks the word as mixed script.
                    sb.append(token.charAt(i));
                    this.romanizable = false;
                }
            }
            final String word = sb.toString();
            final int length = word.length();
            // Example: the word "ab" + U+0915 + "-" flushes "ab" through getFreeTyping when U+0915
            // arrives. It then flushes the one-char Indic run through the normalizer when "-"
            // arrives, and finally copies "-" itself.
            if (!this.romanizable) {
                // latinRun holds the current Latin run as bytes plus a zero terminator, indicRun
                // the current Indic run, and out the output. Example: length 5 gives 10, 10 and
                // 20 slots.
                final byte[] latinRun = new byte[length * 2];
                int latinLength = 0;
                char[] indicRun = new char[length * 2];
                int indicLength = 0;
                char[] out = new char[length * 4];
                int outCapacity = length * 4;
                int outLength = 0;
                for (int j = 0; j < word.length(); ++j) {
                    if ((word.charAt(j) >= 'a' && word.charAt(j) <= 'z') || (word.charAt(j) >= 'A' && word.charAt(j) <= 'Z')) {
                        // Masking with 0x7f keeps each byte below 128, so no letter byte can be
                        // mistaken for the zero terminator.
                        latinRun[latinLength++] = (byte)(word.charAt(j) & '\u007f');
                        // A Latin letter closes any pending Indic run; the letter is already
                        // queued in latinRun before that run is flushed.
                        if (indicLength <= 0) {
                            continue;
                        }
                        indicRun[indicLength] = '\0';
                        final char[] normalized = this.normalizer.normalize(indicRun, langid, indicLength);
                        if (outCapacity < outLength + normalized.length) {
                            // Adds outCapacity more slots while keeping the outLength chars
                            // written so far, or outCapacity when nothing is written yet.
                            // Example: outLength = 20, outCapacity = 20 grows to 40.
                            out = growCharArray(out, (outLength == 0) ? outCapacity : outLength, outCapacity);
                            outCapacity = out.length;
                        }
                        // The Indic run is written out before the queued Latin letter is ever
                        // flushed, which keeps the output in input order.
                        for (int k = 0; k < normalized.length; ++k) {
                            out[outLength++] = normalized[k];
                        }
                        indicLength = 0;
                    }
                    else if (word.charAt(j) >= '\u0900' && word.charAt(j) <= '\u0d7f') {
                        // Folds U+09F0 and U+09F1 to U+09B0 and U+09B5, and U+09DF to U+09AF
                        // except for Bengali and Assamese.
                        if (word.charAt(j) == '\u09f0') {
                            indicRun[indicLength++] = '\u09b0';
                        }
                        else if (word.charAt(j) == '\u09f1') {
                            indicRun[indicLength++] = '\u09b5';
                        }
                        else if (word.charAt(j) == '\u09df' && langid != RevLangConstants.Lang_Bengali && langid != RevLangConstants.Lang_Assamese) {
                            indicRun[indicLength++] = '\u09af';
                        }
                        else {
                            indicRun[indicLength++] = word.charAt(j);
                        }
                        // As in the Latin branch, the new Indic char is queued before the pending
                        // Latin run is flushed, so the Latin output still lands ahead of it.
                        if (latinLength <= 0) {
                            continue;
                        }
                        latinRun[latinLength] = 0;
                        // Only the first candidate row of the Latin run goes into the output.
                        final char[][] latinRows = this.getFreeTyping(latinRun, topk, langid, user, context);
                        if (outCapacity < outLength + latinRows[0].length) {
                            out = growCharArray(out, (outLength == 0) ? outCapacity : outLength, outCapacity);
                            outCapacity = out.length;
                        }
                        for (int k = 0; k < latinRows[0].length; ++k) {
                            out[outLength++] = latinRows[0][k];
                        }
                        latinLength = 0;
                    }
                    else {
                        // A character of neither kind flushes both pending runs and is then copied
                        // itself. At most one run is non-empty here, because starting either kind
                        // of run flushes the other.
                        if (latinLength > 0) {
                            latinRun[latinLength] = 0;
                            final char[][] latinRows = this.getFreeTyping(latinRun, topk, langid, user, context);
                            if (outCapacity < outLength + latinRows[0].length) {
                                out = growCharArray(out, (outLength == 0) ? outCapacity : outLength, outCapacity);
                                outCapacity = out.length;
                            }
                            for (int k = 0; k < latinRows[0].length; ++k) {
                                out[outLength++] = latinRows[0][k];
                            }
                            latinLength = 0;
                        }
                        if (indicLength > 0) {
                            indicRun[indicLength] = '\0';
                            final char[] normalized = this.normalizer.normalize(indicRun, langid, indicLength);
                            if (outCapacity < outLength + normalized.length) {
                                out = growCharArray(out, (outLength == 0) ? outCapacity : outLength, outCapacity);
                                outCapacity = out.length;
                            }
                            for (int k = 0; k < normalized.length; ++k) {
                                out[outLength++] = normalized[k];
                            }
                            indicLength = 0;
                        }
                        out[outLength++] = word.charAt(j);
                    }
                }
                // Flushes whichever run is still open at the end of the word; by the same rule
                // only one of the two can be non-empty.
                if (latinLength > 0) {
                    latinRun[latinLength] = 0;
                    final char[][] latinRows = this.getFreeTyping(latinRun, topk, langid, user, context);
                    if (outCapacity < outLength + latinRows[0].length) {
                        out = growCharArray(out, (outLength == 0) ? outCapacity : outLength, outCapacity);
                        outCapacity = out.length;
                    }
                    for (int k = 0; k < latinRows[0].length; ++k) {
                        out[outLength++] = latinRows[0][k];
                    }
                }
                if (indicLength > 0) {
                    indicRun[indicLength] = '\0';
                    final char[] normalized = this.normalizer.normalize(indicRun, langid, indicLength);
                    if (outCapacity < outLength + normalized.length) {
                        out = growCharArray(out, (outLength == 0) ? outCapacity : outLength, outCapacity);
                    }
                    for (int k = 0; k < normalized.length; ++k) {
                        out[outLength++] = normalized[k];
                    }
                }
                // The mixed-script result is always a single row trimmed to the outLength chars
                // written.
                rows = new char[1][];
                rows[0] = new char[outLength];
                for (int k = 0; k < outLength; ++k) {
                    rows[0][k] = out[k];
                }
            }
            else {
                // Any exception from the lookup is printed and turns into a null result.
                try {
                    final String[] candidates = this.getFreeTyping(word, topk, langid, user, context);
                    if (candidates != null) {
                        rows = new char[candidates.length][];
                        for (int k = 0; k < candidates.length; ++k) {
                            if (candidates[k] != null) {
                                rows[k] = candidates[k].toCharArray();
                            }
                            else {
                                // As in the byte-array getFreeTyping, rows after the first null
                                // candidate stay null.
                                k = candidates.length;
                            }
                        }
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    rows = null;
                }
            }
        }
        return rows;
    }

    protected boolean isPresent_Eng(final String word) {
        return TransliterationEngine.store.isEnglishWord(word);
    }

    protected void loadDict(final int language) {
        if (language > 0 || language <= 11) {
            TransliterationEngine.store.setLanguage(language);
        }
    }

    public void loadEngInEng() {
        store.loadEngine();
    }

    protected String[] lookAhead(final String token, final int maxCandidates, final int langid) {
        return TransliterationEngine.store.suggestAscii(token, maxCandidates, langid);
    }

    protected String[] lookAhead(final String[] tokens, final int maxCandidates) {
        return TransliterationEngine.store.expandCandidates(tokens, maxCandidates);
    }

    protected String[] lookAheadEng(final String token, final int maxSuggestions) {
        return TransliterationEngine.store.suggestEnglish(token, maxSuggestions);
    }

    /**
     * Saves the shared DictionaryCache through the context given to the constructor.
     */
    protected void updateCache() {
        DictionaryCache.getInstance(context).save(context);
    }
}
