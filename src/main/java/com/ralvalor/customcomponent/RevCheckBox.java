package com.ralvalor.customcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.ralvalor.common.RevConstants;

/**
 * The {@code RevCheckBox} class is a {@code CheckBox} that selects its
 * typeface according to the language of its text.
 */

public class RevCheckBox extends CheckBox implements TextWatcher {

	/**
	 * Language whose typeface is set by updateTypeface.
	 */
	private int currentLanguage = -1;

	/**
	 * <b>Constructor</b> for this class
	 * 
	 * @param context
	 */
	public RevCheckBox(final Context context) {
		super(context);
	}

	/**
	 * Instantiates a new RevCheckBox.
	 * 
	 * @param context
	 * @param attrs
	 */
	public RevCheckBox(final Context context, final AttributeSet attrs) {
		// Only this constructor registers the watcher and picks the initial typeface.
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

	@Override
	public void afterTextChanged(final Editable s) {

	}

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

	/**
	 * Updates the typeface to match the language of the changed text
	 * 
	 */
	@Override
	public void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {

		// Unlike updateTypeface, this has no hint fallback and sets the typeface on every change
		// without updating currentLanguage.
		final int checkL = RevConstants.checkLanguage(s.toString());

		final Typeface tFace = RevConstants.getTypeFace(checkL, getContext());
		this.setTypeface(tFace);
	}

	/**
	 * Sets the text color, size, style, hint color, and highlight color from
	 * the specified TextAppearance resource, keeping the current typeface.
	 * 
	 * @param context
	 * @param resId
	 */
	@Override
	public void setTextAppearance(final Context context, final int resId) {
		// The typeface is saved and restored because applying a text appearance can replace it.
		final Typeface tFace = this.getTypeface();
		super.setTextAppearance(context, resId);
		this.setTypeface(tFace);
	}
}
