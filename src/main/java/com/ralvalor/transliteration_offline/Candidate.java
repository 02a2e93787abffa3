/*
 * Plain holder pairing built-up text and a depth with a CountFlag node, plus a found flag starting
 * false.
 */
package com.ralvalor.transliteration_offline;

final class Candidate {

    CountFlag node;
    boolean found = false;
    int depth;
    String text = "";

    Candidate(String text, int depth, CountFlag node) {
        this.node  = node;
        this.text = text;
        this.depth = depth;
    }
}
