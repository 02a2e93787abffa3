package com.ralvalor.transliteration_offline;

import java.util.Iterator;

/**
 * Children live in a linked list; findChild returns the first child whose char matches, or null.
 */
final class CharTreeNode {
    char ch;
    java.util.LinkedList children;
    boolean isWord;

    CharTreeNode(final char ch) {
        this.children = new java.util.LinkedList();
        this.isWord = false;
        this.ch = ch;
        this.children = new java.util.LinkedList();
    }

    public final CharTreeNode findChild(final char c) {
        if (this.children != null) {
            final Iterator iterator = this.children.iterator();
            while (iterator.hasNext()) {
                final CharTreeNode charTreeNode = (CharTreeNode) iterator.next();
                if (charTreeNode.ch == c) {
                    return charTreeNode;
                }
            }
            return null;
        }
        return null;
    }
}
