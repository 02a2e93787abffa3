/*
 * Abstract base that keeps a Context for subclasses that copy labelled text.
 */
package com.valmemex.risala.helper;

import android.content.Context;

public abstract class ClipboardManager {
    protected Context mContext;

    public ClipboardManager(Context context) {
        mContext = context;
    }

    public abstract void setText(String label, String text);
}
