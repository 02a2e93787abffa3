/*
 * Shows two swipeable about pages in a ViewPager with a sliding tab strip. The public static
 * titles array is filled from string resources before the pager adapter is created. The tab strip
 * is bound only after the adapter is set on the pager.
 */
package com.valmemex.risala.aboutus;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.valmemex.risala.R;
import com.valmemex.risala.activity.K9Activity;

public class AboutusActivity extends K9Activity {

	private ActionBar actionBar;
	/**
	 * Static, so it holds the titles of the most recently created activity; it has two entries,
	 * one per page.
	 */
	public static String[] titles;
	ViewPager pager;
	private CustomPagerAdapter pageAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_aboutus);
		pager = (ViewPager) findViewById(R.id.pager);
		setTitle(R.string.join_group);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		titles = new String[] { getString(R.string.powered_by),
				getString(R.string.credits) };
		pageAdapter = new CustomPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pageAdapter);

		SlidingTab1 slidingTabLayout = (SlidingTab1) findViewById(R.id.sliding_tabs);
		slidingTabLayout.setViewPager(pager);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up in the action bar closes the screen; any other item goes to the superclass.
		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}

}
