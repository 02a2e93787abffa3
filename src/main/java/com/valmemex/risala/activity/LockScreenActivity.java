/*
 * Shows a countdown while the app is locked and, when the countdown ends, unlocks the app and
 * hands over to the PIN setup screen. The remaining time is kept in preferences under
 * "remaining_time" and rewritten on every tick, so a new instance resumes where the last one
 * stopped; the default is 60000 ms. isOpen is set in onResume and cleared in onPause, and it
 * decides at the end whether the PIN screen is launched.
 */
package com.valmemex.risala.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import com.valmemex.risala.Constants;
import com.valmemex.risala.R;
import com.valmemex.risala.activity.setup.AccountSetupPin;

import java.util.concurrent.TimeUnit;

public class LockScreenActivity extends K9Activity{

	private static final String EXTRA_ACCOUNT = "account";
	private TextView time_remaining = null;
	private long countDownInterval = 1000;
	private boolean isOpen = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_screen);
		setTitle("App Locked");
		isOpen = true;
		time_remaining  = (TextView)findViewById(R.id.txt_time_remaining);
		long value = Constants.pref(LockScreenActivity.this).getLong("remaining_time", 60000l); 
		time_remaining.setText(getStringFormat(value));
		// The countdown starts from the stored value and ticks every countDownInterval, which is
		// 1000 ms.
		new CountDownTimer(value, countDownInterval) {

			@Override
			public void onTick(final long millisUntilFinished) {
				runOnUiThread(new Runnable() {

					@SuppressLint({ "NewApi", "DefaultLocale" })
					@Override
					public void run() {
						try {

							Log.e("LockScreen", "timeRmaining : "+millisUntilFinished);
							time_remaining.setText(getStringFormat(millisUntilFinished));
							// Saving on each tick lets a recreated screen continue the countdown
							// instead of starting again at the full time.
							Constants.pref(LockScreenActivity.this).edit().putLong("remaining_time", millisUntilFinished).commit();
						} catch (Exception e) {
							e.printStackTrace();

						}
					}
				});
			}


			@Override
			public void onFinish() {
				Log.e("LockScreen", "Onfinish");
				// The "is_locked" flag is cleared whether or not the screen is visible when the
				// countdown ends.
				Constants.pref(LockScreenActivity.this).edit().putBoolean("is_locked", false).commit();
				try {
					// The PIN screen is started only while this activity is in the foreground, but
					// the activity finishes either way.
					if(isOpen){
						Intent intent = new Intent(LockScreenActivity.this, AccountSetupPin.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_NO_HISTORY);
						intent.setAction("account_setup");
						intent.putExtra(EXTRA_ACCOUNT, "");
						startActivity(intent);
					}
					finish();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isOpen = true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		isOpen = false;
	}
	
	private String getStringFormat(long timeRmaining){
		// Minutes and seconds are taken modulo the larger unit by subtracting it. Example: 3723000
		// ms gives 1 hour, 62 - 60 = 2 minutes and 3723 - 3720 = 3 seconds, so "01:02:03".
		return String.format(
				"%02d:%02d:%02d",
				TimeUnit.MILLISECONDS.toHours(timeRmaining),
				TimeUnit.MILLISECONDS.toMinutes(timeRmaining)
				- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
						.toHours(timeRmaining)),
						TimeUnit.MILLISECONDS.toSeconds(timeRmaining)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
								.toMinutes(timeRmaining)));
	}

}
