/*
 * Holds one candidate string together with an int depth and a boolean flag.
 */
package com.ralvalor.transliteration_offline;

final class Candidate2
{
    String text;
    int depth;
    boolean flag;

    protected Candidate2(final String text, final int depth, final boolean flag) {
        this.text = text;
        this.depth = depth;
        this.flag = flag;
    }
}
