package com.ralvalor.transliteration_offline;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.TreeMap;

/**
 * A language's word dictionary. The resource is a plain word list in the script's letters, one word
 * a line; readAllBytes turns it into a trie over the words' code strings, kept as bytes: a node is
 * one flag byte (1 = a word ends here), one byte of child count, then per child its code byte and
 * the child's three-byte offset. The root is at 0; a node's offset is its position for walkTrie.
 */
final class IndicTransliterationDictionary {

    /** Letters that sound alike, as codes; a letter's group gives the autocorrect alternatives. */
    private static final int[][] GROUPS = { { 0x15, 0x16 }, { 0x17, 0x18 }, { 0x1A, 0x1B }, { 0x1C, 0x1D },
            { 0x1F, 0x20, 0x24, 0x25 }, { 0x21, 0x22, 0x26, 0x27 }, { 0x23, 0x28 }, { 0x2A, 0x2B }, { 0x2C, 0x2D },
            { 0x36, 0x37, 0x38 }, { 0x07, 0x08 }, { 0x09, 0x0A }, { 0x35, 0x2C } };

    private static final class Node {
        boolean word;
        final TreeMap<Character, Node> children = new TreeMap<Character, Node>();
    }

    /** The dictionary trie made from a word list; null for a null stream. */
    static byte[] readAllBytes(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;) {
                raw.write(buffer, 0, n);
            }
            Node root = new Node();
            for (String line : raw.toString("UTF-8").split("\n")) {
                String word = line.trim();
                if (word.length() > 0 && !word.startsWith("#")) {
                    Node node = root;
                    for (char c : Lexicon.codes(word).toCharArray()) {
                        Node child = node.children.get(c);
                        if (child == null) {
                            child = new Node();
                            node.children.put(c, child);
                        }
                        node = child;
                    }
                    node.word = true;
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            write(root, out);
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Writes the node at the stream's current end; its child offsets are filled in once written. */
    private static void write(Node node, ByteArrayOutputStream out) {
        int start = out.size();
        out.write(node.word ? 1 : 0);
        out.write(node.children.size());
        for (char c : node.children.keySet()) {
            out.write(c);
            out.write(0);
            out.write(0);
            out.write(0);
        }
        int slot = start + 2;
        List<Integer> offsets = new ArrayList<Integer>();
        for (Node child : node.children.values()) {
            offsets.add(out.size());
            write(child, out);
        }
        byte[] written = out.toByteArray();
        for (int offset : offsets) {
            written[slot + 1] = (byte) (offset >> 16);
            written[slot + 2] = (byte) (offset >> 8);
            written[slot + 3] = (byte) offset;
            slot += 4;
        }
        out.reset();
        out.write(written, 0, written.length);
    }

    private static int child(byte[] dict, int node, char code) {
        int count = dict[node + 1] & 0xFF;
        for (int i = 0, slot = node + 2; i < count; i++, slot += 4) {
            if ((dict[slot] & 0xFF) == (code & 0x7F)) {
                return ((dict[slot + 1] & 0xFF) << 16) | ((dict[slot + 2] & 0xFF) << 8) | (dict[slot + 3] & 0xFF);
            }
        }
        return -1;
    }

    /**
     * Follows codes from the node at startPos: the node reached and whether a word ends there, or
     * null. The engine's ':' marker (an inherent vowel) is no letter and is passed over.
     */
    CountFlag walkTrie(String codes, int startPos, byte[] dict) {
        int node = startPos;
        for (int i = 0; i < codes.length() && node >= 0; i++) {
            if (codes.charAt(i) != ':') {
                node = child(dict, node, codes.charAt(i));
            }
        }
        return node < 0 ? null : new CountFlag(node, dict[node] == 1);
    }

    private boolean isWord(String codes, byte[] dict) {
        CountFlag reached = walkTrie(codes, 0, dict);
        return reached != null && reached.valid;
    }

    /**
     * For a candidate with a final virama added: 1 when both it and the candidate are words (the
     * candidate first), 2 when only the virama form is, 0 otherwise.
     */
    int matchKind(String codes, byte[] dict) {
        boolean withVirama = isWord(codes, dict);
        boolean without = isWord(codes.substring(0, codes.length() - 1), dict);
        return withVirama ? (without ? 1 : 2) : 0;
    }

    /** Up to max words that extend the prefix, shorter ones first; the rest of the array is null. */
    String[] suggestCandidates(String codePrefix, int max, byte[] dict) {
        String[] words = new String[max];
        CountFlag start = walkTrie(codePrefix, 0, dict);
        if (start == null || max <= 0) {
            return words;
        }
        Deque<Object[]> queue = new ArrayDeque<Object[]>();
        queue.add(new Object[] { start.count, codePrefix });
        int found = 0;
        while (!queue.isEmpty() && found < max) {
            Object[] entry = queue.remove();
            int node = (Integer) entry[0];
            String text = (String) entry[1];
            if (dict[node] == 1 && !text.equals(codePrefix)) {
                words[found++] = text;
            }
            int count = dict[node + 1] & 0xFF;
            for (int i = 0, slot = node + 2; i < count; i++, slot += 4) {
                queue.add(new Object[] { child(dict, node, (char) dict[slot]), text + (char) dict[slot] });
            }
        }
        return words;
    }

    /** The target word when the dictionary has it and it starts with the source's codes, else null. */
    String reverseLookup(byte[] dict, String source, String target, int language) {
        String codes = Lexicon.codes(target);
        return codes.startsWith(Lexicon.codes(source)) && isWord(codes, dict) ? target : null;
    }

    /** The letters of c's script that sound like c (c among them), or null. */
    char[] findCharGroup(char c, int language) {
        char base = (char) (c & ~0x7F);
        for (int[] group : GROUPS) {
            for (int code : group) {
                if (code == (c & 0x7F)) {
                    char[] letters = new char[group.length];
                    for (int i = 0; i < letters.length; i++) {
                        letters[i] = (char) (base + group[i]);
                    }
                    return letters;
                }
            }
        }
        return null;
    }
}
