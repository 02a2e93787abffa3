/*
 * TextView helpers: a check that a field holds non-blank text, and setting the alpha of its
 * compound drawables.
 */
package com.valmemex.risala.helper;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class Utility {

    public static boolean requiredFieldValid(TextView view) {
        return view.getText() != null && view.getText().toString().trim().length() > 0;
    }

    public static void setCompoundDrawablesAlpha(TextView view, int alpha) {
        for (Drawable drawable : view.getCompoundDrawables()) {
            if (drawable != null) {
                // mutate() keeps the new alpha from reaching other views that share this
                // drawable's state.
                drawable.mutate().setAlpha(alpha);
            }
        }
    }
}
