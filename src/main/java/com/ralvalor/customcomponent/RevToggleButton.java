/*
 * A ToggleButton that sets its typeface from the language RevConstants detects in its text, or in
 * its hint when the text is empty. With the attribute constructor it also watches its own text,
 * and any text change, including the on/off label switch, resets the typeface straight away.
 * Before each draw, updateTypeface checks again against the cached language.
 */
package com.ralvalor.customcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.ralvalor.common.RevConstants;

public class RevToggleButton extends ToggleButton implements TextWatcher { 
	/**
	 * Starts at -1 so the first updateTypeface call applies a typeface unless checkLanguage itself
	 * returns -1.
	 */
	private int lastLanguage = -1;
	
	public RevToggleButton(Context context) {
		super(context);
	}

	public RevToggleButton(Context context, AttributeSet attrset){
		super(context, attrset);
		addTextChangedListener(this);
		updateTypeface();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public void setTextAppearance(Context context, int resid) {
		// Keeps the current typeface across the call, because applying a text appearance could
		// otherwise replace the language-chosen font.
		Typeface curfont = getTypeface();
		super.setTextAppearance(context, resid);
		setTypeface(curfont);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Sets the typeface on every change, without the cached language or the hint fallback, and
		// leaves lastLanguage unchanged.
		Typeface metTypeFace = RevConstants.getTypeFace(RevConstants.checkLanguage(s.toString()), getContext());
		setTypeface(metTypeFace);
	}

	@Override
	public void afterTextChanged(Editable s) {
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
	public boolean onPreDraw() {
		updateTypeface();
		return super.onPreDraw();
		
	}



}
