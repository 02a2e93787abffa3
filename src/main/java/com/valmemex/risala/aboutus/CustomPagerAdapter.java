/*
 * Position 0 makes a new First fragment and every other position a Second, so if there are more
 * than two titles the extra pages also show Second. The page count follows the titles array.
 */
package com.valmemex.risala.aboutus;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/** The two About pages, First and Second, titled by AboutusActivity.titles. */
public class CustomPagerAdapter extends FragmentPagerAdapter {

	public CustomPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return position == 0 ? new First() : new Second();
	}

	@Override
	public int getCount() {
		return AboutusActivity.titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return AboutusActivity.titles[position];
	}
}
