/*
 * Holds three transliteration data sets: raw dictionary bytes, an exception table and a lexicon,
 * each filled from a stream by its read method.
 */
package com.ralvalor.transliteration_offline;

import com.ralvalor.common.RevLangConstants;

import java.io.InputStream;

public class dataResource {
    public byte[] triD;
    public ExceptionTable triE;
    public Lexicon triM;

    /**
     * The table and lexicon exist from construction; triD stays null until readDict runs.
     */
    public dataResource() {
        this.triE = new ExceptionTable();
        this.triM = new Lexicon();
    }

    public void readDict(InputStream stream)
    {
        // Replaces any earlier dictionary bytes with this stream's contents.
        this.triD = IndicTransliterationDictionary.readAllBytes(stream);
    }

    public void readException(InputStream stream)
    {
        this.triE.load(stream);
    }

    /**
     * Only Malayalam's map uses load; every other language, including a negative code, uses
     * loadCompact.
     */
    public void readMap(InputStream stream, int language)
    {
        if (language == RevLangConstants.Lang_Malayalam) {
            this.triM.load(stream);
        } else {
            this.triM.loadCompact(stream);
        }
    }
}
