package com.ralvalor.transliteration_offline;

final class TrieNode {

    private char key;
    String value;
    int wordCount = 0;
    TrieNode[] children;    //Child nodes
    int childCount;         //How many Children Attached to trieNode

    /// <summary>
    ///     Creates A TrieNode.
    /// </summary>
    /// <param name="keyValue">The key for the node.</param>
    protected TrieNode(char keyValue)
    {
       this.key = keyValue;
    }

    /// <summary>
    ///     Finds the child whose key matches a character.
    /// </summary>
    /// <param name="c">A character.</param>
    /// <returns>Returns the child if found; Otherwise, null.</returns>
    protected final TrieNode getChild(char c)
    {
        // Linear search over the first childCount slots, which must not exceed children.length;
        // null when children is unset or no key matches.
        if (children != null)
            for (int i = 0; i < childCount; i++)
                if (children[i].key == c) return children[i];
        return null;
    }
}
