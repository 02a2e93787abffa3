/*
 * Pairs an int count with a boolean validity flag.
 */
package com.ralvalor.transliteration_offline;

final class CountFlag
{
    int count;
    boolean valid;

    CountFlag(final int count, final boolean valid) {
        this.count = count;
        this.valid = valid;
    }
}
