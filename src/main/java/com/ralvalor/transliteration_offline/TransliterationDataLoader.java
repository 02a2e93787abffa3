/*
 * Finds and parses the transliteration resources on the classpath. Static path tables map a
 * category and language to a map, dictionary or exception file, and the load methods read those
 * streams into Lexicon, byte array and ExceptionTable objects. The constructor eagerly loads the
 * category 1 set plus the Hindi exception table. The getCached methods serve category 2 from
 * whatever is held, and reload it when the requested language differs from the matching marker.
 * The three category 2 resources each track their language separately, so one may be current for
 * Tamil while another still holds Hindi. The English trie is built apart from these, on the first
 * getEnglishTrie call.
 */
package com.ralvalor.transliteration_offline;

import android.util.Log;

import com.ralvalor.common.RevLangConstants;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the map, dictionary and exception resources for a category (1 = English, 2 = a
 * per-language set, 3 to 5 other sets). The category 2 resources are cached for one language at a
 * time, each recorded in its own marker (-1 while nothing is loaded).
 */
final class TransliterationDataLoader {
    /**
     * Set to 1 by the constructor and used only as the language argument of the category 1 path
     * lookups, which do not depend on the language.
     */
    private int currentLanguage;
    /**
     * Language whose category 2 maps are taken to be in indicMaps; getCachedMaps compares against
     * it, and loadMaps sets it even when no map file exists for that language.
     */
    private int mapsLanguage = -1;
    /**
     * Language of indicDictBytes; loadDictBytes sets it on every category 2 call.
     */
    private int dictLanguage = -1;
    /**
     * Language last passed to loadExceptions for category 2; the constructor sets it to Hindi when
     * the English map resource is found.
     */
    private int exceptionsLanguage = -1;
    private Lexicon englishMaps;
    private ExceptionTable englishExceptions;
    private byte[] englishDictBytes;
    private Lexicon indicMaps;
    private ExceptionTable indicExceptions;
    private byte[] indicDictBytes;
    /**
     * Holds the start timestamp until the end of the constructor, then the elapsed milliseconds.
     */
    private long loadTimeMs;
    /**
     * Null until the first getEnglishTrie call.
     */
    private Transliterator englishTrie;

    /**
     * Loads the category 1 maps, dictionary and exceptions in that order, all inside the check
     * that the map resource exists. If the map resource is missing, the English dictionary, the
     * English exceptions and the Hindi exception table stay unloaded, and loadTimeMs keeps the
     * start timestamp.
     */
    TransliterationDataLoader() {
        this.currentLanguage = 1;
        this.loadTimeMs = System.currentTimeMillis();
        this.englishMaps = new Lexicon();

        final InputStream inputStream = this.getClass().getResourceAsStream(getMapPath(1, this.currentLanguage));
        if (inputStream != null) {
            // The English map is read in the compact format, the same one loadMaps uses for every
            // language but Malayalam.
            this.englishMaps.loadCompact(inputStream);
            try {
                inputStream.close();
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
            final InputStream dict = this.getClass().getResourceAsStream(getDictPath(1, this.currentLanguage));
            this.englishDictBytes = IndicTransliterationDictionary.readAllBytes(dict);
            try {
                dict.close();
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
            this.englishExceptions = new ExceptionTable();
            final InputStream exceptions = this.getClass().getResourceAsStream(getExceptionPath(1, this.currentLanguage));
            this.englishExceptions.load(exceptions);
            try {
                exceptions.close();
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
            // Marks the category 2 exceptions as loaded for Hindi; the maps and dictionary
            // of a language load on their first request.
            this.loadExceptions(2, RevLangConstants.Lang_Hindi);
            this.loadTimeMs = System.currentTimeMillis() - this.loadTimeMs;
            System.out.println("loading time=" + this.loadTimeMs);
        }
    }

    /**
     * Reads a whole resource and caches it as englishDictBytes (category 1) or indicDictBytes
     * (category 2). A null or empty path returns null and leaves both caches untouched; any other
     * category returns the bytes without caching them.
     */
    private byte[] loadBytes(final int category, final String path) {
        byte[] readAllBytes = null;
        // An empty path comes from getDictPath for an unknown category; a null one is also
        // accepted and skipped.
        if (path != null && path.length() != 0) {
            final InputStream resourceAsStream = this.getClass().getResourceAsStream(path);
            System.out.println("!!!!!" + path);
            readAllBytes = IndicTransliterationDictionary.readAllBytes(resourceAsStream);
            try {
                resourceAsStream.close();
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
            // Caching here is what lets getCachedDictBytes later serve the bytes read by
            // loadDictBytes without reading them again.
            switch (category) {
                case 1: {
                    this.englishDictBytes = readAllBytes;
                    break;
                }
                case 2: {
                    this.indicDictBytes = readAllBytes;
                    break;
                }
            }
        }
        return readAllBytes;
    }

    /**
     * Builds a new Transliterator from the fixed English dictionary resource and returns whether
     * that resource was found. The new object is stored before the check, so when the resource is
     * missing englishTrie is non-null but load was never called on it, and getEnglishTrie does not
     * call this method again.
     */
    private boolean loadEnglishTrie() {
        final long currentTimeMillis = System.currentTimeMillis();
        this.englishTrie = new Transliterator();
        final InputStream resourceAsStream = this.getClass().getResourceAsStream("/com/ralvalor/transliteration/DICT/english_dic.txt");
        if (resourceAsStream == null) {
            Log.e("TRANS", "Eng trie load Fin null");
            return false;
        }
        this.englishTrie.load(resourceAsStream);
        Log.e("TRANS", "Eng trie load Successful");
        try {
            resourceAsStream.close();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        System.out.println("English load=" + (System.currentTimeMillis() - currentTimeMillis));
        return true;
    }

    /**
     * Only category 1 and category 2 with Hindi have exception files. For other languages the
     * path is "" and indicExceptions keeps its previous table.
     */
    private void loadExceptions(final int category, final int language) {
        final String exceptionPath = getExceptionPath(category, language);
        // The table is read into a new object and assigned only afterwards, so an empty path
        // leaves the previously held table in place.
        if (exceptionPath != null && exceptionPath.length() != 0) {
            final ExceptionTable exceptionTable = new ExceptionTable();
            final InputStream fin = this.getClass().getResourceAsStream(exceptionPath);
            exceptionTable.load(fin);
            try {
                fin.close();
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
            switch (category) {
                case 1: {
                    this.englishExceptions = exceptionTable;
                    break;
                }
                case 2: {
                    this.indicExceptions = exceptionTable;
                    break;
                }
            }
        }
        // For category 2, the marker moves even when no file was read for that language.
        if (category == 2) {
            this.exceptionsLanguage = language;
        }
    }

    /**
     * Returns "" for unknown categories and null for category 2 languages without a map; callers
     * treat both as "nothing to load". Category 3 and category 2 with Hindi share one map
     * file.
     */
    private static String getMapPath(final int category, final int language) {
        String path = "";
        switch (category) {
            case 5: {
                path = "/com/ralvalor/transliteration/Maps/EnglishNames-HindiMap";
                break;
            }
            case 2: {
                switch (language) {
                    default: {
                        path = null;
                        break;
                    }
                    case RevLangConstants.Lang_Hindi: {
                        path = "/com/ralvalor/transliteration/Maps/HindiWords-HindiMap";
                        break;
                    }
                    case RevLangConstants.Lang_Marathi: {
                        path = "/com/ralvalor/transliteration/Maps/MarathiMap";
                        break;
                    }
                    case RevLangConstants.Lang_Assamese: {
                        path = "/com/ralvalor/transliteration/Maps/AssameseMap";
                        break;
                    }
                    case RevLangConstants.Lang_Bengali: {
                        path = "/com/ralvalor/transliteration/Maps/BengaliMap";
                        break;
                    }
                    case RevLangConstants.Lang_Odia: {
                        path = "/com/ralvalor/transliteration/Maps/OriyaMap";
                        break;
                    }
                    case RevLangConstants.Lang_Kannada: {
                        path = "/com/ralvalor/transliteration/Maps/KannadaMap";
                        break;
                    }
                    case RevLangConstants.Lang_Telugu: {
                        path = "/com/ralvalor/transliteration/Maps/TeluguMap";
                        break;
                    }
                    case RevLangConstants.Lang_Tamil: {
                        path = "/com/ralvalor/transliteration/Maps/TamilMap";
                        break;
                    }
                    case RevLangConstants.Lang_Malayalam: {
                        path = "/com/ralvalor/transliteration/Maps/MalayalamMapChillu";
                        break;
                    }
                    case RevLangConstants.Lang_Punjabi: {
                        path = "/com/ralvalor/transliteration/Maps/PunjabiMap";
                        break;
                    }
                    case RevLangConstants.Lang_Gujarati: {
                        path = "/com/ralvalor/transliteration/Maps/GujaratiMap";
                        break;
                    }
                }
                break;
            }
            case 3: {
                path = "/com/ralvalor/transliteration/Maps/HindiWords-HindiMap";
                break;
            }
            case 4: {
                path = "/com/ralvalor/transliteration/Maps/Names-HindiMap";
                break;
            }
            case 1: {
                path = "/com/ralvalor/transliteration/Maps/EnglishWords-HindiMap";
                break;
            }
        }
        return path;
    }

    /**
     * Unlike getMapPath, category 2 never yields null: languages without their own file fall back
     * to the Hindi dictionary path. Unknown categories give an empty string, which loadBytes
     * skips.
     */
    private static String getDictPath(final int category, final int language) {
        String path = "";
        switch (category) {
            case 5: {
                path = "/com/ralvalor/transliteration/DICT/English_Names-Dict";
                break;
            }
            case 3: {
                path = "/com/ralvalor/transliteration/DICT/NewPlacesDict";
                break;
            }
            case 4: {
                path = "/com/ralvalor/transliteration/DICT/NewNamesDict";
                break;
            }
            case 2: {
                switch (language) {
                    default: {
                        path = "/com/ralvalor/transliteration/DICT/Hindi_Words-Dict";
                        break;
                    }
                    case RevLangConstants.Lang_Hindi: {
                        path = "/com/ralvalor/transliteration/DICT/Hindi_Words-Dict";
                        break;
                    }
                    case RevLangConstants.Lang_Marathi: {
                        path = "/com/ralvalor/transliteration/DICT/Marathi_Words-Dict";
                        break;
                    }
                    case RevLangConstants.Lang_Assamese: {
                        path = "/com/ralvalor/transliteration/DICT/Assamese_Words-Dict";
                        break;
                    }
                    case RevLangConstants.Lang_Bengali: {
                        path = "/com/ralvalor/transliteration/DICT/Bengali_Words-Dict";
                        break;
                    }
                    case RevLangConstants.Lang_Odia: {
                        path = "/com/ralvalor/transliteration/DICT/Oriya_Words-Dict";
                        break;
                    }
                    case RevLangConstants.Lang_Kannada: {
                        path = "/com/ralvalor/transliteration/DICT/Kannada_Words-Dict";
                        break;
                    }
                    case RevLangConstants.Lang_Telugu: {
                        path = "/com/ralvalor/transliteration/DICT/Telugu_Words-Dict";
                        break;
                    }
                    case RevLangConstants.Lang_Tamil: {
                        path = "/com/ralvalor/transliteration/DICT/Tamil_Words-Dict";
                        break;
                    }
                    case RevLangConstants.Lang_Malayalam: {
                        path = "/com/ralvalor/transliteration/DICT/Malayalam_Words-Dict";
                        break;
                    }
                    case RevLangConstants.Lang_Punjabi: {
                        path = "/com/ralvalor/transliteration/DICT/Punjabi_Words-Dict";
                        break;
                    }
                    case RevLangConstants.Lang_Gujarati: {
                        path = "/com/ralvalor/transliteration/DICT/Gujarati_Words-Dict";
                        break;
                    }
                }
                break;
            }
            case 1: {
                path = "/com/ralvalor/transliteration/DICT/EnglishWords_inHindi-Dict";
                break;
            }
        }
        return path;
    }

    /**
     * Non-empty only for category 1 and for category 2 with Hindi; every other pair gives the
     * empty string, which loadExceptions treats as nothing to read.
     */
    private static String getExceptionPath(final int category, final int language) {
        String path = "";
        switch (category) {
            case 1: {
                path = "/com/ralvalor/transliteration/EXC/EnglishExceptionNew_Ralvalor";
                break;
            }
            case 2: {
                switch (language) {
                    case RevLangConstants.Lang_Hindi: {
                        path = "/com/ralvalor/transliteration/EXC/HindiExceptionNew_Ralvalor";
                        break;
                    }
                }
                break;
            }
        }
        return path;
    }

    /**
     * Loads the trie on first use and returns the held object whether or not loadEnglishTrie found
     * its resource.
     */
    protected final Transliterator getEnglishTrie() {
        if (this.englishTrie == null) {
            this.loadEnglishTrie();
        }
        return this.englishTrie;
    }

    /**
     * Parses the map into englishMaps (category 1) or indicMaps (category 2); other categories
     * are parsed and then dropped. A null or empty path loads nothing but still moves the maps
     * marker for category 2.
     */
    final void loadMaps(final int category, final int language) {
        final String mapPath = getMapPath(category, language);
        // The Malayalam test below looks only at language, so a category 1 call with Malayalam as
        // language also takes the full-format branch.
        if (mapPath != null && mapPath.length() != 0) {
            // Malayalam uses the full map format, all others the compact one
            if (language == RevLangConstants.Lang_Malayalam) {
                final Lexicon lexicon = new Lexicon();
                final InputStream resourceAsStream = this.getClass().getResourceAsStream(mapPath);
                lexicon.load(resourceAsStream);
                try {
                    resourceAsStream.close();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
                switch (category) {
                    case 1: {
                        this.englishMaps = lexicon;
                        break;
                    }
                    case 2: {
                        this.indicMaps = lexicon;
                        break;
                    }
                }
            }
            else {
                final Lexicon lexicon = new Lexicon();
                final InputStream resourceAsStream = this.getClass().getResourceAsStream(mapPath);
                lexicon.loadCompact(resourceAsStream);
                try {
                    resourceAsStream.close();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
                switch (category) {
                    case 1: {
                        this.englishMaps = lexicon;
                        break;
                    }
                    case 2: {
                        this.indicMaps = lexicon;
                        break;
                    }
                }
            }
        }
        // Because the marker moves outside the path check, getCachedMaps does not retry a language
        // without a map. Example: after Hindi, a request for a language with no map gets a null
        // path, the marker moves to that language, and indicMaps still holds the Hindi lexicon.
        if (category == 2) {
            this.mapsLanguage = language;
        }
    }

    /**
     * The returned bytes are also cached by loadBytes, and for category 2 the dictionary marker
     * moves to the requested language.
     */
    final byte[] loadDictBytes(final int category, final int language) {
        final byte[] loadBytes = this.loadBytes(category, getDictPath(category, language));
        if (category == 2) {
            this.dictLanguage = language;
        }
        return loadBytes;
    }

    /**
     * Category 1 always returns the English maps loaded by the constructor. For category 2, a
     * language different from the maps marker triggers a reload, which is returned. Other
     * categories return a new, empty Lexicon.
     */
    final Lexicon getCachedMaps(final int category, final int language) {
        Lexicon lexicon = new Lexicon();
        switch (category) {
            case 1: {
                lexicon = this.englishMaps;
                break;
            }
            case 2: {
                // Example: after loadMaps(2, Tamil), a Tamil request returns indicMaps directly. A
                // Hindi request reloads it from HindiWords-HindiMap and moves the marker to Hindi.
                if (language == this.mapsLanguage) {
                    lexicon = this.indicMaps;
                    break;
                }
                this.loadMaps(category, language);
                lexicon = this.indicMaps;
                break;
            }
        }
        return lexicon;
    }

    /**
     * Returns the held English bytes for category 1 and null for categories other than 1 and 2.
     * For category 2 it returns either the cached indicDictBytes or a fresh read when the language
     * differs from dictLanguage.
     */
    final byte[] getCachedDictBytes(final int category, final int language) {
        byte[] bytes = null;
        switch (category) {
            case 1: {
                bytes = this.englishDictBytes;
                break;
            }
            case 2: {
                if (language == this.dictLanguage) {
                    bytes = this.indicDictBytes;
                    break;
                }
                // loadDictBytes both caches the bytes and moves dictLanguage, so the next call for
                // the same language takes the cached branch without reading the resource.
                bytes = this.loadDictBytes(category, language);
                break;
            }
        }
        return bytes;
    }

    /**
     * Follows the pattern of getCachedMaps: category 1 returns englishExceptions, categories other
     * than 1 and 2 get a freshly constructed table, and category 2 reloads when language differs
     * from exceptionsLanguage.
     */
    final ExceptionTable getCachedExceptions(final int category, final int language) {
        ExceptionTable exceptionTable = new ExceptionTable();
        switch (category) {
            case 1: {
                exceptionTable = this.englishExceptions;
                break;
            }
            case 2: {
                if (language == this.exceptionsLanguage) {
                    exceptionTable = this.indicExceptions;
                    break;
                }
                // For any language other than Hindi no file is read, so this returns whatever
                // indicExceptions already holds. That is the Hindi table when the constructor
                // loaded it, or null if no table was ever loaded.
                this.loadExceptions(category, language);
                exceptionTable = this.indicExceptions;
                break;
            }
        }
        return exceptionTable;
    }
}
