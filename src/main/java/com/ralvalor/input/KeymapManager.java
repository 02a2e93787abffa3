package com.ralvalor.input;

/**
 * The keymaps KeyPad draws, and the shift and page state behind them. A keymap is rows of keys,
 * each key a char[] whose first char is its label (KeyMapConstants' control codes for shift,
 * space, delete, enter and the page switch). Key ids are positions counted across the rows.
 * Native pages: the script's letters from IndicCharTables, a shifted page with the script's other
 * letters, and a page of the script's digits and symbols (keymapMode STATE_NUM). English (20):
 * QWERTY with its upper-case and symbol pages. Numeric (50): digits, '+', delete.
 */
final class KeymapManager extends KeyMapConstants {
    /** 0 off, 1 the next letter only, 2 caps lock. */
    static int capsState = 0;
    /** The page of the layout; 0 on a language pick. */
    static int layoutIndex = 0;

    /** STATE_BASE, or STATE_NUM for the digits and symbols page. */
    int keymapMode = STATE_BASE;

    /** KeyPad language code to IndicCharTables index (its tables are in KeyMapConstants' order). */
    private static final int[] TABLE = { 0, 1, 2, 3, 4, 6, 5, 10, 7, 8, 9 };
    private static final char SHIFT = (char) KEY_SHIFT, SPACE = (char) KEY_SPACE, DELETE = (char) KEY_DELETE,
            ENTER = (char) KEY_ENTER, NUM = (char) KEY_NUM;

    private int language = LANG_ENGLISH;
    private boolean shifted;
    private boolean refresh = true;
    private char[][][] maps;
    private char[][][] altMaps;

    static KeymapManager getInstance() {
        return new KeymapManager();
    }

    void setLanguage(int code) {
        language = code;
        layoutIndex = 0;
        keymapMode = STATE_BASE;
        shifted = false;
        build();
    }

    char[][][] getMaps() {
        if (maps == null) {
            build();
        }
        return maps;
    }

    char[][][] getAltMaps() {
        if (maps == null) {
            build();
        }
        return altMaps;
    }

    /** The labels do not depend on the text before the cursor, so a key changes nothing here. */
    void processKey(int code, int charBeforeCursor) {
    }

    boolean needsRefresh() {
        boolean changed = refresh;
        refresh = false;
        return changed;
    }

    /**
     * The text a key types: its label, a vowel's sign after a consonant, " " for space, "\n" for
     * enter; a control key's text ends in U+FFFF.
     */
    String getKeyText(int keyId, int charBeforeCursor) {
        char label = label(keyId);
        if (label == SHIFT || label == NUM || label == DELETE || label == 0) {
            return "\uffff";
        }
        if (label == SPACE) {
            return " ";
        }
        if (label == ENTER) {
            return "\n";
        }
        if (isIndic() && isVowel(label) && isConsonant((char) charBeforeCursor)
                && (char) (charBeforeCursor & ~0x7F) == (char) (label & ~0x7F)) {
            return (label & 0x7F) == 5 ? "" : String.valueOf((char) (label + 56));
        }
        if (language == LANG_ENGLISH && capsState == 1 && Character.isLetter(label)) {
            capsState = 0;
            setShifted(false);
        }
        return String.valueOf(label);
    }

    /** Shift cycles the caps (English) or the shifted letters (native); the page key swaps letters and digits. */
    void handleUnmappedKey(int keyId) {
        char label = label(keyId);
        if (label == SHIFT && keymapMode != STATE_NUM) {
            capsState = language == LANG_ENGLISH ? (capsState + 1) % 3 : (capsState == 0 ? 1 : 0);
            shifted = capsState > 0;
            build();
        } else if (label == NUM) {
            keymapMode = keymapMode == STATE_NUM ? STATE_BASE : STATE_NUM;
            build();
        }
    }

    /** A char from the alternates or the virama key; the pages stay as they are. */
    void commitChar(char c) {
    }

    void setShifted(boolean shifted) {
        if (this.shifted != shifted) {
            this.shifted = shifted;
            build();
        }
    }

    /** Back to the letters page, unshifted. */
    void resetState(boolean keepShift) {
        keymapMode = STATE_BASE;
        shifted = keepShift && shifted;
        build();
    }

    /** The keymap has no prediction of its own to switch. */
    void setEnabled(boolean enabled) {
    }

    /** The page key's label: to the digits, or back to the letters. */
    String getSymbolLabel() {
        if (keymapMode != STATE_NUM) {
            return "123";
        }
        return isIndic() ? String.valueOf(IndicCharTables.indicLetters[TABLE[language]][0][4][0]) : "ABC";
    }

    int getComposeMode() {
        return 0;
    }

    boolean isConsonant(char c) {
        int code = c & 0x7F;
        return c >= 0x0900 && c <= 0x0D7F && code >= 0x15 && code <= 0x39;
    }

    private static boolean isVowel(char c) {
        int code = c & 0x7F;
        return c >= 0x0900 && c <= 0x0D7F && code >= 0x05 && code <= 0x14;
    }

    float getTextSize(int language, int baseTextSize, int row, int col) {
        return baseTextSize;
    }

    private boolean isIndic() {
        return language >= 0 && language <= 10;
    }

    private char label(int keyId) {
        char[][][] keys = getMaps();
        for (char[][] row : keys) {
            if (keyId < row.length) {
                return row[keyId].length == 0 ? 0 : row[keyId][0];
            }
            keyId -= row.length;
        }
        return 0;
    }

    private void build() {
        if (language == LANG_NUM) {
            maps = rows("1234567890", "\0\0\0\0\0\0\0+\0\0", "\0\0\0\0\0\0\0\0\0" + DELETE, "\0\0\0\0\0\0\0\0\0");
        } else if (!isIndic()) {
            if (keymapMode == STATE_NUM) {
                maps = rows("1234567890", "@#$%&*-+(", SHIFT + "!\"':;/?" + DELETE, NUM + "," + SPACE + "." + ENTER);
            } else {
                String letters = shifted ? "QWERTYUIOPASDFGHJKLZXCVBNM" : "qwertyuiopasdfghjklzxcvbnm";
                maps = rows(letters.substring(0, 10), letters.substring(10, 19),
                        SHIFT + letters.substring(19) + DELETE, NUM + "," + SPACE + "." + ENTER);
            }
        } else {
            char[][][] base = IndicCharTables.indicLetters[TABLE[language]];
            if (keymapMode == STATE_NUM) {
                char zero = (char) (base[0][0][0] - 5 + 0x66);
                StringBuilder digits = new StringBuilder();
                for (int i = 1; i <= 10; i++) {
                    digits.append((char) (zero + i % 10));
                }
                maps = rows(digits.toString(), "@#$%&*-+()", SHIFT + "!\"':;/?," + DELETE,
                        NUM + ".\u0964" + SPACE + "\u20b9=_~" + ENTER);
            } else {
                maps = shifted ? otherLetters(base) : base;
            }
        }
        altMaps = isIndic() && keymapMode != STATE_NUM ? alternates(maps) : null;
        refresh = true;
    }

    private static char[][][] rows(String... rows) {
        char[][][] keys = new char[rows.length][][];
        for (int r = 0; r < rows.length; r++) {
            keys[r] = new char[rows[r].length()][];
            for (int k = 0; k < rows[r].length(); k++) {
                char c = rows[r].charAt(k);
                keys[r][k] = c == 0 ? new char[0] : new char[] { c };
            }
        }
        return keys;
    }

    /** The base page's control keys in place, its letter keys holding the script's letters it lacks. */
    private static char[][][] otherLetters(char[][][] base) {
        char block = (char) (base[0][0][0] & ~0x7F);
        StringBuilder onBase = new StringBuilder();
        for (char[][] row : base) {
            for (char[] key : row) {
                if (key.length > 0) {
                    onBase.append(key[0]);
                }
            }
        }
        StringBuilder others = new StringBuilder();
        for (int code = 0x05; code <= 0x39; code++) {
            char c = (char) (block + code);
            if (Character.isLetter(c) && onBase.indexOf(String.valueOf(c)) < 0) {
                others.append(c);
            }
        }
        char[][][] page = new char[base.length][][];
        int next = 0;
        for (int r = 0; r < base.length; r++) {
            page[r] = new char[base[r].length][];
            for (int k = 0; k < base[r].length; k++) {
                char[] key = base[r][k];
                boolean control = key.length > 0 && (key[0] >= SHIFT && key[0] <= NUM);
                page[r][k] = control ? key
                        : next < others.length() ? new char[] { others.charAt(next++) } : new char[0];
            }
        }
        return page;
    }

    /** A consonant's alternates: the rest of its class and its half form; a vowel's: its sign. */
    private char[][][] alternates(char[][][] keys) {
        char[][][] alt = new char[keys.length][][];
        for (int r = 0; r < keys.length; r++) {
            alt[r] = new char[keys[r].length][];
            for (int k = 0; k < keys[r].length; k++) {
                StringBuilder choices = new StringBuilder();
                if (keys[r][k].length > 0 && isConsonant(keys[r][k][0])) {
                    char c = keys[r][k][0];
                    for (char n = c; n < c + 5 && Character.isLetter(n) && isConsonant(n); n++) {
                        choices.append(n).append('\0');
                    }
                    choices.append(c).append((char) ((c & ~0x7F) + 0x4D));
                } else if (keys[r][k].length > 0 && isVowel(keys[r][k][0]) && (keys[r][k][0] & 0x7F) != 5) {
                    choices.append(keys[r][k][0]).append('\0').append((char) (keys[r][k][0] + 56));
                }
                alt[r][k] = choices.toString().toCharArray();
            }
        }
        return alt;
    }
}
