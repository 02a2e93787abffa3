/*
 * Sets or checks the app's PIN on one screen. onCreate picks the prompt by whether "pin" is
 * stored. onPinDone stores the hash of a first PIN, or compares the hash of the typed one with the
 * stored hash, counting failures in "pin_attempts" so the count survives restarts. A match, or a
 * newly set PIN, clears the count and opens the accounts list.
 */
package com.valmemex.risala.activity.setup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valmemex.risala.Constants;
import com.valmemex.risala.Crypter;
import com.valmemex.risala.R;
import com.valmemex.risala.activity.Accounts;
import com.valmemex.risala.activity.K9Activity;
import com.valmemex.risala.activity.LockScreenActivity;

/**
 * The app's PIN: with none stored it sets one; with one stored it checks it. The third wrong PIN
 * in a row locks the app for 60 s (LockScreenActivity).
 */
public class AccountSetupPin extends K9Activity {
	private static final int MAX_ATTEMPTS = 3;

	private SharedPreferences pref;
	private EditText pin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_setup_pin);
		pref = Constants.pref(this);
		pin = (EditText) findViewById(R.id.pin);
		((TextView) findViewById(R.id.pin_prompt)).setText(pref.contains("pin")
				? R.string.pin_enter : R.string.pin_set);
	}

	public void onPinDone(View view) {
		String value = pin.getText().toString().trim();
		// A PIN shorter than four characters after trimming is refused whether setting or
		// checking, and does not count as an attempt.
		if (value.length() < 4) {
			pin.setError(getString(R.string.pin_short));
			return;
		}
		if (!pref.contains("pin")) {
			pref.edit().putString("pin", Crypter.getSHA256(value)).commit();
		} else if (!pref.getString("pin", "").equals(Crypter.getSHA256(value))) {
			// Example: after two failures the stored count is 2, so a third failure makes 3, which
			// is not below MAX_ATTEMPTS and triggers the lock.
			int attempts = pref.getInt("pin_attempts", 0) + 1;
			pin.setText("");
			if (attempts < MAX_ATTEMPTS) {
				pref.edit().putInt("pin_attempts", attempts).commit();
				Toast.makeText(this, R.string.pin_wrong, Toast.LENGTH_SHORT).show();
				return;
			}
			// The count restarts at 0, and the lock flag and a 60000 ms remaining time are stored
			// before LockScreenActivity opens.
			pref.edit().putInt("pin_attempts", 0).putBoolean("is_locked", true)
					.putLong("remaining_time", 60000L).commit();
			startActivity(new Intent(this, LockScreenActivity.class));
			finish();
			return;
		}
		pref.edit().putInt("pin_attempts", 0).commit();
		startActivity(new Intent(this, Accounts.class));
		finish();
	}
}
