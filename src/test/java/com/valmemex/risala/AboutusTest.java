/*
 * Checks that the home screen's About menu item starts AboutusActivity, which shows two labelled
 * tabs over a ViewPager with non-empty text, and that tapping the second tab moves the pager to
 * it.
 */
package com.valmemex.risala;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.valmemex.risala.aboutus.AboutusActivity;
import com.valmemex.risala.aboutus.SlidingTab1;
import com.valmemex.risala.activity.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AboutusTest {

    @Test
    public void homeMenuOpensAboutWithBothTabs() {
        Accounts home = Robolectric.setupActivity(Accounts.class);
        Shadows.shadowOf(home).clickMenuItem(R.id.about);
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(AboutusActivity.class.getName(), started.getComponent().getClassName());

        // The activity is built from the captured intent, so it starts with whatever the menu
        // handler put in it.
        AboutusActivity about = Robolectric.buildActivity(AboutusActivity.class, started).setup().get();
        SlidingTab1 tabs = (SlidingTab1) about.findViewById(R.id.sliding_tabs);
        assertEquals(2, tabs.getChildCount());
        assertEquals("Powered by", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Credits", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.text)).getText().length() > 0);

        // Tab children are indexed from zero, so clicking child 1 must select pager page 1.
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) about.findViewById(R.id.pager)).getCurrentItem());
    }
}
