/*
 * Builds one equal-width TextView per adapter page, where each tap calls setCurrentItem, and keeps
 * the tab colors in step by listening for page changes. setViewPager must run after the pager has
 * its adapter. It can be called again, because it clears the old tabs first, and it replaces any
 * page-change listener already set on the pager.
 */
package com.valmemex.risala.aboutus;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A strip of tab titles for a ViewPager: a tap shows that page, the current one is marked. */
public class SlidingTab1 extends LinearLayout {

	public SlidingTab1(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setViewPager(final ViewPager pager) {
		removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 24, 0, 24);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// A width of 0 with weight 1 splits the strip evenly among the tabs.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		// Marks the starting page here, since onPageSelected fires only on later changes.
		select(pager.getCurrentItem());
	}

	private void select(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			// The selected tab gets the fixed RGB background and white text; all others get light
			// gray with black text.
			getChildAt(i).setBackgroundColor(i == position ? Color.rgb(0x0d, 0x75, 0x47) : Color.LTGRAY);
			((TextView) getChildAt(i)).setTextColor(i == position ? Color.WHITE : Color.BLACK);
		}
	}
}
