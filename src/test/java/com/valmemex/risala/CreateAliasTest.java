/*
 * Drives alias creation through two screens against the Backend from StandIns.start(), with one
 * account already signed in. Each test types an alias name, submits it through goToNext, waits for
 * the screen to finish, then checks that the backend holds the new address and that the "alias"
 * preference records it.
 */
package com.valmemex.risala;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;

import com.valmemex.risala.activity.Accounts;
import com.valmemex.risala.activity.setup.ActivityCreateAlises;
import com.valmemex.risala.activity.setup.CreateAlisesActivity;
import com.valmemex.stub.Backend;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateAliasTest {
    private static final String ALI = "ali@mailservice.example";
    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = StandIns.start();
        StandIns.signedIn(ALI, "alipass");
        Constants.pref(RuntimeEnvironment.getApplication()).edit()
                .putString(ALI + "domainAlias", "[\"mailservice.example\"]").commit();
    }

    @After
    public void stop() {
        // Each test starts its own backend in start(), so each one is stopped here.
        backend.stop();
    }

    @Test
    public void aliasIsCreatedOnServerFromTheHomeMenu() throws Exception {
        Accounts home = Robolectric.setupActivity(Accounts.class);
        Shadows.shadowOf(home).clickMenuItem(R.id.aliases);
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        CreateAlisesActivity screen = Robolectric.buildActivity(CreateAlisesActivity.class, intent).setup().get();

        // Submitting before any name is typed gives the toast checked next.
        screen.goToNext(null);
        assertEquals("ENTER ALIAS NAME", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.editUsername)).setText("sales");
        screen.goToNext(null);
        // Creation completes asynchronously, so the test waits for the screen to finish before it
        // reads the server and the preferences.
        StandIns.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertTrue(backend.hasAlias(ALI, "sales@mailservice.example"));
        assertTrue(Constants.pref(screen).getString("alias", "").contains("sales@mailservice.example"));
    }

    @Test
    public void primaryOnboardingCreatesAnAliasThenMovesOn() throws Exception {
        ActivityCreateAlises screen = Robolectric.setupActivity(ActivityCreateAlises.class);
        ((EditText) screen.findViewById(R.id.editUsername)).setText("team");
        screen.goToNext(null);
        StandIns.waitFor(screen::isFinishing);
        assertTrue(backend.hasAlias(ALI, "team@mailservice.example"));
        // Here the preference must equal the new address exactly, while the home-menu test only
        // checks that it contains the address.
        assertEquals("team@mailservice.example", Constants.pref(screen).getString("alias", ""));
        // the account exists already, so the setup goes on to the home screen
        assertEquals(Accounts.class.getName(),
                Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
