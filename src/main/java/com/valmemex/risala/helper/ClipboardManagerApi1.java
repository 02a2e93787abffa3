/*
 * Copies plain text through the legacy android.text clipboard service; the label is ignored
 * because that API has no place for it.
 */
package com.valmemex.risala.helper;

import android.content.Context;

public class ClipboardManagerApi1 extends ClipboardManager {

    public ClipboardManagerApi1(Context context) {
        super(context);
    }

    @Override
    public void setText(String label, String text) {
        android.text.ClipboardManager cm = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(text);
    }

}
