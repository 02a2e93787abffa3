/*
 * A TextView that picks its typeface from the language detected in its text, or in its hint when
 * the text is empty. It checks again before every draw and, with the attribute constructor, on
 * every text change, calling setTypeface only when the language differs from the cached one.
 */
package com.ralvalor.customcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralvalor.common.RevConstants;
import com.ralvalor.common.RevLangConstants;

public class RevTextView extends TextView implements TextWatcher {
	
	/**
	 * Starting at Lang_English means text detected as English keeps the typeface from the layout
	 * or style, and no setTypeface call is made until another language appears.
	 */
	private int lastLanguage = RevLangConstants.Lang_English;
	
	public RevTextView(Context context) {
		super(context);
	}
	
	public RevTextView(Context context, AttributeSet attrset) {
		super(context, attrset);
		int count = attrset.getAttributeCount();
		for( int i = 0; i < count; i++ ) {
			 String attr = attrset.getAttributeName(i);
			 String value = attrset.getAttributeValue(i);
			 // Prints every XML attribute name and value to standard output each time the view is
			 // built from a layout.
			 System.out.println("NAME:: " + attr + "   VALUE:: " +value);
		}
		// The one-argument constructor skips this listener, which leaves only the pre-draw check
		// to update the typeface.
		addTextChangedListener(this);
	}
	
	private void updateTypeface() {
		String text = getText().toString();
		if (text.length() <= 0 && getHint() != null) {
			text = getHint().toString();
		}
		int language = RevConstants.checkLanguage(text);
		if (language != lastLanguage) {
			lastLanguage = language;
			Typeface metHintTypeFace = RevConstants.getTypeFace(lastLanguage, getContext());
			setTypeface(metHintTypeFace);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public boolean onPreDraw() {
		updateTypeface();
		return super.onPreDraw();
		
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
	}
	

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		updateTypeface();
	}
	
}
