package com.ralvalor.customcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Button;

import com.ralvalor.common.RevConstants;

/**
 * The {@code revButton} component inherits from the Button object
 * {@code android.widget.Button} defined in the Android SDK and selects its
 * typeface according to the language of its text.
 */
public class RevButton extends Button implements TextWatcher {

	/**
	 * Variable to hold onto the ralvalor language constant value for the label
	 * text
	 */
	private int currentLanguage = -1;

	/**
	 * <b>Constructor</b> for this class
	 * 
	 * @param context
	 */
	public RevButton(final Context context) {
		super(context);
	}

	/**
	 * <b>Constructor</b> for this class
	 * 
	 * @param context
	 * @param attrs
	 */
	public RevButton(final Context context, final AttributeSet attrs) {
		// Only this constructor registers the watcher and sets the typeface at once. With the
		// one-argument constructor the typeface is first chosen at pre-draw.
		super(context, attrs);
		this.addTextChangedListener(this);
		updateTypeface();
	}

	/**
	 * An empty label takes its language from the hint. setTypeface runs only when the language
	 * changes.
	 */
	private void updateTypeface() {
		String text = getText().toString();
		if (text.length() <= 0) {
			if (getHint() != null) {
				text = getHint().toString();
			}
		}
		final int checkL = RevConstants.checkLanguage(text);
		if (checkL != currentLanguage) {
			currentLanguage = checkL;
			final Typeface tFace = RevConstants.getTypeFace(checkL, getContext());
			this.setTypeface(tFace);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.text.TextWatcher#afterTextChanged(android.text.Editable)
	 */
	@Override
	public void afterTextChanged(final Editable s) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int,
	 * int, int)
	 */
	@Override
	public void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {

	}

	/**
	 * Draws the view on the canvas
	 * 
	 * @param canvas
	 *            : The canvas on which drawing the text
	 */
	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public boolean onPreDraw() {

		updateTypeface();
		return super.onPreDraw();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int,
	 * int)
	 */
	@Override
	public void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {

	}

	/**
	 * Sets the text color, size, style, hint color, and highlight color from
	 * the specified TextAppearance resource, keeping the current typeface.
	 * 
	 * @param context
	 * @param resId
	 *            of type: <b>android.R.styleable#TextAppearance_textColorHighlight
	 *            , TextAppearance_textColor,
	 *            TextAppearance_textColorHint,TextAppearance_textSize ,
	 *            TextAppearance_textStyle, TextAppearance_typeface
	 */
	@Override
	public void setTextAppearance(final Context context, final int resId) {
		// The typeface is saved and restored because applying a text appearance can replace it,
		// which would undo the language-based choice.
		final Typeface tFace = this.getTypeface();
		super.setTextAppearance(context, resId);
		this.setTypeface(tFace);
	}

}
