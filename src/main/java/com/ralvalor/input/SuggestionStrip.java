/*
 * Draws a horizontally scrollable row of suggestion strings in cells separated by dividers, and
 * finds which cell a touch lands in. setSuggestions copies the list, resets touch, selection and
 * scroll, and runs onDraw with a null canvas to lay out cells without painting.
 * StripScrollListener, driven by gestureDetector, sets pendingScrollX, and onDraw moves toward it
 * in 20-pixel steps. Selection also happens in onDraw: a touch inside a cell, with highlighting
 * enabled and no scroll, sets selectedIndex and touchHit.
 */
package com.ralvalor.input;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.View;

import com.ralvalor.common.RevConstants;

import java.util.ArrayList;
import java.util.List;

final class SuggestionStrip extends View {

	/**
	 * Sum of all cell widths from the last onDraw pass; it is 0 when suggestions is null.
	 */
	public int contentWidth;

	private static final List EMPTY_LIST = new ArrayList();

	public List suggestions;

	ArrayList items = new ArrayList();

	int touchX = -1;

	/**
	 * Cell starts and widths are fixed at 32 entries and indexed by suggestion position.
	 */
	private int[] cellWidths = new int[32];

	private int[] cellStarts = new int[32];

	public boolean touchHit = false;

	boolean scrolling;

	public boolean highlightEnabled = false;

	private Paint paint;

	private int textSize = 20;

	private int textColor;

	private Drawable highlightDrawable;

	private Rect emptyPadding = new Rect();

	private int verticalPadding;

	/**
	 * Chooses whether index 0 or index 1 gets firstColor when drawn.
	 */
	private boolean firstHighlighted;

	public GestureDetector gestureDetector;

	int pendingScrollX;

	int selectedIndex;

	private int firstColor;

	private int otherColor;

	private int dividerColor;

	private Rect backgroundPadding;

	/**
	 * Stores two less than requested (22 gives 20); the value is applied to paint on the next
	 * onDraw.
	 */
	public final void setTextSize(int size) { textSize = size - 2; }

	public SuggestionStrip(Context parent) {
		super(parent);

		String indiclangName = parent.getApplicationContext().getResources().getIdentifier("btn", "drawable", parent.getPackageName()) + "";

		highlightDrawable = parent.getResources().getDrawable(Integer.parseInt(indiclangName));
		// Fixes the highlight drawable in its enabled, focused and pressed look.
		int[] state = new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused,
				android.R.attr.state_window_focused,
		android.R.attr.state_pressed };

		highlightDrawable.setState(state);
		Resources res = parent.getResources();
		this.setBackgroundColor(0xff25213d);
		textColor = res.getColor(android.R.color.background_light);
		firstColor = res.getColor(android.R.color.background_light);
		otherColor = res.getColor(android.R.color.background_light);
		dividerColor = res.getColor(android.R.color.darker_gray);
		verticalPadding = 5;
		paint = new Paint();
		paint.setColor(textColor);
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		paint.setStrokeWidth(0);


		gestureDetector = new GestureDetector(new StripScrollListener(this));

		this.setHorizontalFadingEdgeEnabled(true);
		this.setWillNotDraw(false);
		this.setHorizontalScrollBarEnabled(false);
		this.setVerticalScrollBarEnabled(false);
	}

	public final void setSuggestions(List suggestions) {

		this.suggestions = EMPTY_LIST;
		this.touchX = -1;
		selectedIndex = -1;
		invalidate();
		if (suggestions != null) {
			// A copy, so later changes to the caller's list do not reach the strip.
			this.suggestions = new ArrayList(suggestions);

		}
		firstHighlighted = true;
		this.scrollTo(0, 0);
		pendingScrollX = 0;
		// A measure-only pass sets cell positions and contentWidth. Cells here are text width plus
		// 20, narrower than the width share a real draw uses.
		this.onDraw(null);
		invalidate();


		requestLayout();
	}

	@Override
	public final int computeHorizontalScrollRange() {

		return contentWidth;

	}

	@Override
	protected final void onDraw(Canvas canvas) {



		// A null canvas means measure only; every drawing call below checks it.
		if (canvas != null) {
			super.onDraw(canvas);
		}
		contentWidth = 0;

		if (suggestions == null) return;
		// Background padding is read once and cached.
		if (backgroundPadding == null) {
			backgroundPadding = new Rect(0, 0, 0, 0);
			if (getBackground() != null) {
				getBackground().getPadding(backgroundPadding);
			}
		}
		int x = 0;
		final int count = suggestions.size();
		final int height = getHeight();
		final Rect bgPadding = this.backgroundPadding;
		final Paint paint = this.paint;
		paint.setTextSize(textSize);
		paint.setTypeface(RevConstants.getTypeFace(KeyPad.indiclang, this.getContext().getApplicationContext()));
		final int touchX = this.touchX;
		final int scrollX = this.getScrollX();
		final boolean scrolled = this.scrolling;
		final boolean typedWordValid = firstHighlighted;

		Paint.FontMetrics metrics = new Paint.FontMetrics();
		paint.getFontMetrics(metrics);

		float ascent = Math.max(metrics.ascent, metrics.top);

		int y = 0;
		float textHeight = paint.getTextSize();
		// The baseline centres the text; ascent is negative. Height 60, size 20 and ascent -19
		// give 20+19 = 39.
		y = (int) (((height - textHeight) / 2)-ascent);


		for (int i = 0; i < count; i++) {
			String suggestion = (String) suggestions.get(i);
			float textWidth = paint.measureText(suggestion);
			int cellWidth = (int) textWidth + 20;

			if (canvas != null) {
				// cells share the strip width, but never get narrower than their text
				if (count == 1) cellWidth = getWidth(); else if (count == 2) cellWidth = getWidth() / 2; else cellWidth = getWidth() / 3;
				if (20 + textWidth > cellWidth) {
					cellWidth = (int) textWidth + 20;
				}

			}

			cellStarts[i] = x;
			cellWidths[i] = cellWidth;
			paint.setColor(textColor);
			paint.setAntiAlias(true);
			// The touch is shifted into content coordinates: touchX 100 with scrollX 200 gives
			// 300, which hits the cell spanning 240 to 480.
			if (touchX + scrollX >= x && touchX + scrollX < x + cellWidth && !scrolled && highlightEnabled) {
				if (canvas != null) {
					canvas.translate(x, 0);
					highlightDrawable.setBounds(0, bgPadding.top, cellWidth , height);
					highlightDrawable.draw(canvas);
					canvas.translate(-x, 0);
				}

				selectedIndex = i;//tapped suggestion
				touchHit = true;
			}

			if (canvas != null) {
				paint.setFakeBoldText(false);
				// typedWordValid picks index 0 or index 1 for firstColor; index 1 is then drawn in
				// green either way.
				if ((i == 1 && !typedWordValid) || (i == 0 && typedWordValid)) {
					paint.setColor(firstColor);
				} 
				else if (i != 0) {
					paint.setColor(otherColor);
				}

				if (i == 1) paint.setColor(0xff32da7b);
				canvas.drawText(suggestion, x + cellWidth / 2 - textWidth / 2, y, paint);
				paint.setColor(dividerColor);
				paint.setColor (0xffffffff);
				// A divider follows every cell except the last, at that cell's right edge.
				if (i<count-1){
					canvas.drawLine(x+cellWidth+0.5f, bgPadding.top+10, x+cellWidth+0.5f, height-10,  paint);
				}

			}

			x += cellWidth;
		}
		this.contentWidth = x;

		// Each draw moves 20 pixels toward pendingScrollX and invalidates again, so 0 to 50 goes
		// 20, 40, 50.
		if (this.pendingScrollX != this.getScrollX()) {
			int currentX = this.getScrollX();
			if (this.pendingScrollX > currentX) {
				    currentX = currentX+20;
				if (currentX >= this.pendingScrollX) {
					currentX = this.pendingScrollX;
					requestLayout();
				}
				
			} else {
				  currentX = currentX-20;
				if (currentX <= this.pendingScrollX) {
					currentX = this.pendingScrollX;
					requestLayout();
				}
			}
			this.scrollTo(currentX, this.getScrollY());
			invalidate();
		
		}


	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int measuredWidth = resolveSize(50, widthMeasureSpec);
		// Text size plus verticalPadding (5) plus empty padding, so size 20 asks for 25.
		final int desiredHeight = (int)paint.getTextSize() + verticalPadding + emptyPadding.top + emptyPadding.bottom;
		// Maximum possible width and desired height
		setMeasuredDimension(measuredWidth,resolveSize(desiredHeight, heightMeasureSpec));

	}
}
