package com.ralvalor.transliteration_offline;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The Latin-to-script rule map: a tree of TrieNode2 keyed by lower-case Latin letters whose nodes
 * carry readings for a word's start (heads), its middle (tails) and its end (suffixes). A map file
 * has lines "key heads tails suffixes", tab-separated; the readings of a list are separated by
 * spaces and written in the script's own letters ("-" for none), and are kept as code strings.
 */
final class Lexicon {
    private final TrieNode2 root = new TrieNode2('\0');

    /** A text in an Indic script as the engine's code string: each letter's place in its block. */
    static String codes(String text) {
        StringBuilder codes = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            codes.append((char) (text.charAt(i) & 0x7F));
        }
        return codes.toString();
    }

    void load(InputStream in) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            for (String line; (line = reader.readLine()) != null;) {
                String[] f = line.split("\t");
                if (f.length == 4 && !f[0].startsWith("#")) {
                    add(f[0], readings(f[1]), readings(f[2]), readings(f[3]));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The map files have one format; this reads it as load does. */
    void loadCompact(InputStream in) {
        load(in);
    }

    private static String[] readings(String list) {
        if (list.trim().equals("-")) {
            return null;
        }
        String[] readings = list.trim().split(" +");
        for (int i = 0; i < readings.length; i++) {
            readings[i] = codes(readings[i]);
        }
        return readings;
    }

    private void add(String key, String[] heads, String[] tails, String[] suffixes) {
        TrieNode2 node = root;
        for (int i = 0; i < key.length(); i++) {
            TrieNode2 child = node.getChild(key.charAt(i));
            if (child == null) {
                if (node.children == null) {
                    node.initChildren();
                } else if (node.childCount == node.childCapacity) {
                    node.growChildren();
                }
                child = new TrieNode2(key.charAt(i));
                node.children[node.childCount++] = child;
            }
            node = child;
        }
        if (heads != null) {
            node.allocHeads((byte) heads.length);
            node.setHeads(heads);
        }
        if (tails != null) {
            node.allocTails((byte) tails.length);
            node.setTails(tails);
        }
        if (suffixes != null) {
            node.allocSuffixes((byte) suffixes.length);
            node.setSuffixes(suffixes);
        }
    }

    /** The longest key at word[from..] that has readings, with the letters it takes; null if none. */
    NodeCursor find(String word, int from) {
        return findRange(word, from, word.length());
    }

    /** As find, within word[from, to). */
    NodeCursor findRange(String word, int from, int to) {
        TrieNode2 node = root;
        NodeCursor longest = null;
        for (int i = from; i < to && node != null; i++) {
            node = node.getChild(word.charAt(i));
            if (node != null && (node.heads != null || node.tails != null || node.suffixes != null)) {
                longest = new NodeCursor(node, i + 1 - from);
            }
        }
        return longest;
    }
}
