/*
 * Formats a byte count with one decimal, truncated by integer division rather than rounded. For
 * example, 1,536,000 exceeds 1,024,000, so 1536000 / 102400 = 15, and 15 / 10 gives 1.5 plus the
 * megabyte suffix. Sizes up to 1024 print as whole bytes.
 */
package com.valmemex.risala.helper;

import android.content.Context;

import com.valmemex.risala.R;

public class SizeFormatter {

    public static String formatSize(Context context, long size) {
        return (size > 1024000000L) ?
            ((size / 102400000L) / 10.f) + context.getString(R.string.abbrev_gigabytes) : (size > 1024000L) ?
            ((size / 102400L) / 10.f) + context.getString(R.string.abbrev_megabytes) : (size > 1024L) ?
            ((size / 102L) / 10.f) + context.getString(R.string.abbrev_kilobytes) :
            size + context.getString(R.string.abbrev_bytes);
    }

}
