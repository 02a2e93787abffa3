/*
 * Node of a character tree whose children sit in a linked list. findChild scans that list in order
 * and returns the first child with the given char, or null when none matches.
 */
package com.ralvalor.transliteration_offline;

import java.util.Iterator;

final class CharTreeNode {
    char ch;
    java.util.LinkedList<CharTreeNode> children;
    boolean isWord;

    CharTreeNode(final char ch) {
        this.isWord = false;
        this.ch = ch;
        this.children = new java.util.LinkedList<CharTreeNode>();
    }

    public final CharTreeNode findChild(final char c) {
        if (this.children != null) {
            final Iterator<CharTreeNode> iterator = this.children.iterator();
            while (iterator.hasNext()) {
                final CharTreeNode charTreeNode = iterator.next();
                if (charTreeNode.ch == c) {
                    return charTreeNode;
                }
            }
            return null;
        }
        return null;
    }
}
