/*
 * Walks the PIN lock: one correct entry opens Accounts, while three wrong entries in a row open
 * LockScreenActivity and set the stored is_locked flag. The home screen redirects there while
 * locked. After the countdown the flag clears and the PIN screen returns, where the correct PIN
 * works again.
 */
package com.valmemex.risala;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;

import com.valmemex.risala.activity.Accounts;
import com.valmemex.risala.activity.LockScreenActivity;
import com.valmemex.risala.activity.setup.AccountSetupPin;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    /**
     * Types the PIN, submits it, and returns the activity the screen started, or null when it
     * stayed put.
     */
    private Intent enter(AccountSetupPin screen, String pin) {
        ((EditText) screen.findViewById(R.id.pin)).setText(pin);
        screen.onPinDone(null);
        return Shadows.shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void threeWrongPinsLockUntilTheCountdownEnds() {
        AccountSetupPin screen = Robolectric.setupActivity(AccountSetupPin.class);
        assertEquals(Accounts.class.getName(), enter(screen, "1234").getComponent().getClassName());

        screen = Robolectric.setupActivity(AccountSetupPin.class);
        assertNull(enter(screen, "1111"));
        assertNull(enter(screen, "2222"));
        Intent locked = enter(screen, "3333");
        assertEquals(LockScreenActivity.class.getName(), locked.getComponent().getClassName());
        // The defaults differ here and below (false, then true), so each assertion fails if the
        // flag was never written.
        assertTrue(Constants.pref(RuntimeEnvironment.getApplication()).getBoolean("is_locked", false));

        Accounts home = Robolectric.setupActivity(Accounts.class);
        assertEquals(LockScreenActivity.class.getName(),
                Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        LockScreenActivity lock = Robolectric.setupActivity(LockScreenActivity.class);
        // Advances the main looper clock by 61 seconds, past the countdown, running its timed
        // callbacks.
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(Constants.pref(RuntimeEnvironment.getApplication()).getBoolean("is_locked", true));
        Intent unlocked = Shadows.shadowOf(lock).getNextStartedActivity();
        assertEquals(AccountSetupPin.class.getName(), unlocked.getComponent().getClassName());
        assertEquals("account_setup", unlocked.getAction());

        // The correct PIN is accepted again, so the lock leaves no lasting refusal.
        assertEquals(Accounts.class.getName(),
                enter(Robolectric.setupActivity(AccountSetupPin.class), "1234").getComponent().getClassName());
    }
}
