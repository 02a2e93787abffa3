/*
 * Copies text as a labelled plain-text ClipData set as the primary clip, using the clipboard API
 * available from Honeycomb (API level 11). It uses the context kept by the base class.
 */
package com.valmemex.risala.helper;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ClipboardManagerApi11 extends ClipboardManager {

    public ClipboardManagerApi11(Context context) {
        super(context);
    }

    @Override
    public void setText(String label, String text) {
        android.content.ClipboardManager cm = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, text);
        cm.setPrimaryClip(clip);
    }

}
