/*
 * Pairs a TrieNode2 reference with an int index, both given at construction.
 */
package com.ralvalor.transliteration_offline;

final class NodeCursor {
    TrieNode2 node;
    int index;

    protected NodeCursor(final TrieNode2 node, final int index) {
        this.node = node;
        this.index = index;
    }
}
