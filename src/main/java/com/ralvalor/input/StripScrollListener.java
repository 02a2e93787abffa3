/*
 * Turns drag gestures into horizontal scrolling of the SuggestionStrip. It marks the strip as
 * scrolling, which stops tap selection in onDraw. It scrolls only when content overflows the view,
 * keeping the offset at 0 or more and storing it as pendingScrollX.
 */
package com.ralvalor.input;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class StripScrollListener extends GestureDetector.SimpleOnGestureListener {

	private SuggestionStrip owner;
	StripScrollListener(SuggestionStrip suggestionStrip) {
		owner = suggestionStrip;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		owner.scrolling = true;

		if (owner.contentWidth > owner.getWidth()) {
			int currentX = (int) (owner.getScrollX() + distanceX);
			if (currentX < 0) {
				currentX = 0;
			}
			// Past the right edge the step is undone rather than clamped: width 300, content 500,
			// scrollX 190 and distance 20 give 210+300 > 500, so x returns to 190.
			if (owner.getWidth() + currentX > owner.contentWidth) {
				currentX = (int) (currentX-distanceX) ;
			}
			owner.pendingScrollX = currentX;
			owner.scrollTo(currentX, owner.getScrollY());
			owner.invalidate();
		}
		return true;
	}


}
