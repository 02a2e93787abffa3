package com.ralvalor.transliteration_offline;

final class Candidate2
{
    String text;
    int score;
    Boolean flag;

    /**
     * The text is copied; flag takes the passed Boolean, which may be null.
     */
    protected Candidate2(final String s, final int n, final Boolean n2) {
        this.flag = false;
        this.text = new String(s);
        this.score = n;
        this.flag = n2;
    }
}
