/*
 * Draws a string on a canvas. When LM.isValid() is true, it first gives the caller's Paint the
 * typeface that RevConstants returns for the language detected in the string.
 */
package com.ralvalor.customcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.ralvalor.common.RevConstants;
import com.ralvalor.lm.LM;

public class RevDrawingHelper {
	private Context context;
	private int lastLanguage = -1;

	public RevDrawingHelper(Context mcontext) {
		context = mcontext;
	}

	public void drawText(String text, float x, float y, Paint t, Canvas canvas) {
		if (!LM.isValid())  {
			canvas.drawText(text, x,y,t);
		} else {
			// Null or empty text skips detection and leaves the Paint's typeface as it is.
			if( text != null && text.length() != 0 ) {
				int language = RevConstants.checkLanguage(text);
				// The cached language belongs to the helper, not the Paint, so a different Paint
				// passed later with text of the same language keeps its own typeface.
				if (language != lastLanguage) {
					lastLanguage = language;
					Typeface face = RevConstants.getTypeFace(language, context);
					
					t.setTypeface(face);
				}
			}
			
			canvas.drawText(text, x, y, t);
		}
	}
}
