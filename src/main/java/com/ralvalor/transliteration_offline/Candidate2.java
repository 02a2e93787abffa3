package com.ralvalor.transliteration_offline;

final class Candidate2
{
    String text;
    int score;
    boolean flag;

    protected Candidate2(final String text, final int score, final boolean flag) {
        this.text = text;
        this.score = score;
        this.flag = flag;
    }
}
