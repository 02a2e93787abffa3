package com.ralvalor.transliteration_offline;

/**
 * A node of the English word trie with the word prefix that leads to it, for the breadth-first
 * search of completions.
 */
final class SearchEntry {
    final CharTreeNode node;
    final String prefix;

    SearchEntry(CharTreeNode node, String prefix) {
        this.node = node;
        this.prefix = prefix;
    }
}
