package com.ralvalor.transliteration_offline;

import java.io.InputStream;

public class dataResource {
    public byte[] triD;
    public ExceptionTable triE;
    public Lexicon triM;

    public dataResource() {
        this.triE = new ExceptionTable();
        this.triM = new Lexicon();
    }

    public void readDict(InputStream dictionaryStreams)
    {
        // Reads the whole stream into memory as raw dictionary bytes.
        this.triD = IndicTransliterationDictionary.readAllBytes(dictionaryStreams);
    }

    public void readException(InputStream dictionaryStreams)
    {
        this.triE.load(dictionaryStreams);
    }

    /**
     * Only key 3 uses load; every other key, including 0 or negative, uses loadCompact.
     */
    public void readMap(InputStream dictionaryStreams, int key)
    {
        if (key == 3) {
            this.triM.load(dictionaryStreams);
        } else {
            this.triM.loadCompact(dictionaryStreams);
        }
    }
}
