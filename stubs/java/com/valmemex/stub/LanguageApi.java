package com.valmemex.stub;

import com.ibm.icu.text.Transliterator;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * STAND-IN for the SDK maker's online transliteration and suggestion service, which can't be had
 * here (parabola/transliterateSimpleJSON and transliterateSimpleSuggestJSON). ICU4J's
 * transliterators do the work: Latin to the script of the requested language.
 * Also the localization service (localization/localizeJSON): no served package translates, so it
 * renders the text in the target language's script.
 */
public class LanguageApi {
    private static final Map<String, String> SCRIPTS = new TreeMap<>();
    private static final Set<String> NO_LONG_VOWEL_MARK = Set.of("Tamil", "Telugu", "Kannada", "Malayalam");

    static {
        for (String l : new String[] {"hindi", "marathi", "nepali", "bodo", "dogri", "konkani", "maithili", "sanskrit"}) {
            SCRIPTS.put(l, "Devanagari");
        }
        for (String l : new String[] {"bengali", "assamese", "manipuri"}) {
            SCRIPTS.put(l, "Bengali");
        }
        SCRIPTS.put("gujarati", "Gujarati");
        SCRIPTS.put("punjabi", "Gurmukhi");
        SCRIPTS.put("malayalam", "Malayalam");
        SCRIPTS.put("tamil", "Tamil");
        SCRIPTS.put("telugu", "Telugu");
        SCRIPTS.put("kannada", "Kannada");
        SCRIPTS.put("odia", "Oriya");
    }

    static String render(String text, String language) {
        String script = SCRIPTS.get(language);
        if (script == null) {
            return text;
        }
        String latin = text.toLowerCase();
        if (!NO_LONG_VOWEL_MARK.contains(script)) {
            // scripts with one e and one o: the plain letters are the long vowels
            latin = latin.replace('e', '\u0113').replace('o', '\u014d');
        }
        String out = Transliterator.getInstance("Latin-" + script).transliterate(latin);
        // a word's final consonant keeps its inherent vowel, as a typist of these scripts means it
        return out.endsWith("\u094d") ? out.substring(0, out.length() - 1) : out;
    }

    /** {"outArray":[{"inString", "transResponse": the word in the target script}]} */
    static JSONObject transliterate(JSONObject req) throws Exception {
        return renderAll(req, "language", "transResponse");
    }

    /** Each string of inArray in the script of the request's language field, under replyKey. */
    private static JSONObject renderAll(JSONObject req, String languageField, String replyKey) throws Exception {
        JSONArray in = req.getJSONArray("inArray");
        JSONArray out = new JSONArray();
        for (int i = 0; i < in.length(); i++) {
            out.put(new JSONObject().put("inString", in.getString(i))
                    .put(replyKey, render(in.getString(i), req.getString(languageField))));
        }
        return new JSONObject().put("outArray", out);
    }

    /** The same with a list of readings: the word as typed, then with a long final vowel. */
    static JSONObject suggest(JSONObject req) throws Exception {
        JSONArray in = req.getJSONArray("inArray");
        JSONArray out = new JSONArray();
        for (int i = 0; i < in.length(); i++) {
            String word = in.getString(i);
            Set<String> readings = new LinkedHashSet<>();
            readings.add(render(word, req.getString("language")));
            readings.add(render(word + word.charAt(word.length() - 1), req.getString("language")));
            out.put(new JSONObject().put("inString", word).put("transResponse", new JSONArray(readings)));
        }
        return new JSONObject().put("outArray", out);
    }

    /** {"outArray":[{"inString", "response": the text in the target script}]} */
    static JSONObject localize(JSONObject req) throws Exception {
        return renderAll(req, "targetLanguage", "response");
    }
}
