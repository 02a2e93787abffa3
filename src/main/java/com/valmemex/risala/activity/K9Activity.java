package com.valmemex.risala.activity;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/** The base of every screen: an ActionBarSherlock activity. */
public class K9Activity extends SherlockFragmentActivity {
}
