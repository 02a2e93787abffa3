/*
 * Trie node keyed by one char, holding a growable child array and three string lists, heads, tails
 * and suffixes, each with a byte count. Children start at two slots through initChildren and grow
 * one slot at a time through growChildren. childCount, which callers set, bounds the linear search
 * in getChild. Each list is first sized and filled with empty strings by its alloc method, then
 * copied into by the matching set method, which relies on that alloc call having set the count and
 * array.
 */
package com.ralvalor.transliteration_offline;

final class TrieNode2 {
    private char key;
    protected byte headCount;
    protected byte tailCount;
    protected byte suffixCount;
    /**
     * Slots allocated in children, which can exceed childCount; both are bytes, so neither holds
     * more than 127.
     */
    protected byte childCapacity;
    protected boolean isWord;
    protected TrieNode2[] children;
    protected String[] heads;
    protected String[] tails;
    protected String[] suffixes;
    protected byte childCount;

    protected TrieNode2(final char key) {
        this.childCount = 0;
        this.headCount = 0;
        this.tailCount = 0;
        this.suffixCount = 0;
        this.childCapacity = 0;
        this.isWord = false;
        this.children = null;
        this.heads = null;
        this.tails = null;
        this.suffixes = null;
        this.key = key;
    }

    /**
     * Scans only the first childCount slots, so a child stored beyond childCount is not found.
     * Returns null when children has not been set up.
     */
    protected final TrieNode2 getChild(final char c) {
        if (this.children != null) {
            for (int i = 0; i < this.childCount; ++i) {
                if (this.children[i].key == c) {
                    return this.children[i];
                }
            }
        }
        return null;
    }

    protected final void initChildren() {
        this.children = new TrieNode2[2];
        this.childCapacity = 2;
    }

    protected final void allocHeads(final byte count) {
        this.heads = new String[count];
        for (int i = 0; i < count; ++i) {
            this.heads[i] = "";
        }
        this.headCount = count;
    }

    /**
     * Copies the first headCount entries, so readings must have at least that many; the same holds
     * for setTails and setSuffixes with their counts.
     */
    protected final void setHeads(final String[] readings) {
        for (int i = 0; i < this.headCount; ++i) {
            this.heads[i] = readings[i];
        }
    }

    /**
     * Each call copies every existing slot into an array one larger, so adding n children beyond
     * the initial two costs n full copies.
     */
    protected final void growChildren() {
        final TrieNode2[] grown = new TrieNode2[this.childCapacity + 1];
        for (int i = 0; i < this.childCapacity; ++i) {
            grown[i] = this.children[i];
        }
        this.children = grown;
        ++this.childCapacity;
    }

    protected final void allocTails(final byte count) {
        this.tails = new String[count];
        for (int i = 0; i < count; ++i) {
            this.tails[i] = "";
        }
        this.tailCount = count;
    }

    protected final void setTails(final String[] readings) {
        for (int i = 0; i < this.tailCount; ++i) {
            this.tails[i] = readings[i];
        }
    }

    protected final void allocSuffixes(final byte count) {
        this.suffixes = new String[count];
        for (int i = 0; i < count; ++i) {
            this.suffixes[i] = "";
        }
        this.suffixCount = count;
    }

    protected final void setSuffixes(final String[] readings) {
        for (int i = 0; i < this.suffixCount; ++i) {
            this.suffixes[i] = readings[i];
        }
    }
}
