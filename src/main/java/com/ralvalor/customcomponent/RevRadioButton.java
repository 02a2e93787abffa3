/*
 * A RadioButton that sets its typeface from the language RevConstants detects in its text, or in
 * its hint when the text is empty. With the attribute constructor it watches its own text and
 * resets the typeface on each change. Before each draw, updateTypeface checks again and changes
 * the typeface only when the language differs from the cached one.
 */
package com.ralvalor.customcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.ralvalor.common.RevConstants;

public class RevRadioButton extends RadioButton implements TextWatcher{
	private int lastLanguage = -1;

	public RevRadioButton(Context context) {
		super(context);
	}
	
	public RevRadioButton(Context context, AttributeSet attrset){
		super(context, attrset); 
		addTextChangedListener(this);
		updateTypeface();
	}

	@Override
	protected void onDraw( Canvas canvas ) {
		super.onDraw( canvas );
	}

	@Override
	public void setTextAppearance(Context context, int resid) {
		// Keeps the current typeface across the call, because applying a text appearance could
		// otherwise replace the language-chosen font.
		Typeface curfont = getTypeface();
		super.setTextAppearance(context, resid);
		setTypeface(curfont);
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
	public void afterTextChanged(Editable arg0) {
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence source, int start, int count, int after) {
	}
	
	@Override
	public boolean onPreDraw() {
		updateTypeface();
		return super.onPreDraw();
		
	}
	
	@Override
	public void onTextChanged(CharSequence source, int start, int before, int count) {
		
		// Sets the typeface on every change, without the cached language or the hint fallback, and
		// leaves lastLanguage unchanged.
		Typeface metHintTypeFace = RevConstants.getTypeFace(RevConstants.checkLanguage(source.toString()), getContext());
		setTypeface(metHintTypeFace);
	}
}
