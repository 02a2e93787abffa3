/*
 * A Button that can paint a bitmap, given as a resource id or directly, centred over its normal
 * drawing. A bitmap larger than the button is cropped from its top-left corner. Only the language
 * constructor sets a typeface; the alt text is stored for callers and never used in drawing.
 */
package com.ralvalor.customcomponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.Button;

import com.ralvalor.common.RevConstants;

public class RevKey extends Button {
	private char[] altText;
	private Bitmap drawable = null;
	
	public RevKey(Context context, int language) {
		super(context);
		setTypeface(RevConstants.getTypeFace(language, context));
	}


	public RevKey(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public char[] getAltText() {
		return altText;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (drawable != null) {
			int copyHeight = getHeight();
			int copyWidth = getWidth();
			
			int actualHeight = drawable.getHeight();
			int actualWidth = drawable.getWidth();
			
			// Example: a 120x40 bitmap in a 100x50 button is cropped to 100x40. The cropped copy
			// replaces the field, so later draws, even in a larger button, reuse the smaller
			// bitmap.
			if(copyHeight < actualHeight || copyWidth < actualWidth){
				if (copyHeight >= actualHeight) {
					copyHeight = actualHeight;
				}
				
				if (copyWidth >= actualWidth) {
					copyWidth = actualWidth;
				}
				
				// Crop the bitmap to fit inside the button
				drawable = Bitmap.createBitmap(drawable, 0, 0, copyWidth, copyHeight);
			}
			
			Rect temp = new Rect();
			canvas.getClipBounds(temp);
			// Offsets use the bitmap size after any cropping. Example: a 60 px wide bitmap in a
			// 100 px button gives copyX 20.
			int copyX = (getWidth() - drawable.getWidth()) / 2;
			int copyY = (getHeight() - drawable.getHeight()) / 2;
			// The horizontal offset is added to the clip's left edge, while the vertical offset is
			// measured from the view's top.
			canvas.drawBitmap(drawable, temp.left + copyX, copyY, null);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setAltText(char[] altText) {
		this.altText = altText;
	}
	
	public void setDrawable(int res){
		drawable = BitmapFactory.decodeResource(getResources(), res);
	}
	
	public void setDrawable(Bitmap bmp){
		drawable = bmp;
	}

	@Override
	public CharSequence getText() {
		return super.getText();
	}
	public void setText(String t) {
		super.setText(t);
	}
}
