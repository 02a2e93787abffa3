/*
 * Lets the user turn five push-notification types on or off, sending each change to a web service
 * and storing the switch state in shared preferences only once the server accepts it. On create,
 * each switch is set from its stored preference and only then given a listener. A toggle records
 * the type code and new state in fields, then an AsyncTask posts them with a SHA-256 signature. On
 * success the matching preference is written; on any failure the switch is flipped back, and
 * shouldExecute stops that flip from being sent again.
 */
package com.valmemex.risala;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.valmemex.risala.activity.K9Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class Notification_Setting extends K9Activity implements
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Switch that fired the latest change; onPostExecute uses it to pick which preference to write
	 * or which switch to revert.
	 */
	private Switch selectedSwitch;
	/**
	 * 1 when the selected notification is switched on, 0 otherwise
	 */
	private int pns;
	/**
	 * notification type of the selected switch
	 */
	private int pnt;
	Switch swDataRadio, swPassword, swNewMail, swEmailDelivery, swEmailRead;
	private ProgressDialog pd;
	/**
	 * Push registration id read from the GCM_ID preference, empty when none is stored; it is sent
	 * with every save.
	 */
	private String tkn;
	private String email;
	/**
	 * flag is also the first part of the signed text, while source is sent but not signed.
	 */
	private String flag = "pn";
	private String source = "mo";
	/**
	 * Set false just before a revert so the listener call that revert causes is skipped; that
	 * skipped call sets it back to true.
	 */
	private boolean shouldExecute = true;
	private ActionBar actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification__setting);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		email = getIntent().getStringExtra("email");

		tkn = Constants.pref(this).getString("GCM_ID", "");
		// Switches must be checked from preferences before listeners are attached, otherwise
		// restoring each stored state would fire onCheckedChanged and send a save for every
		// switch.
		initviews();
		initListeners();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return true;
	}

	private void initListeners() {
		swDataRadio.setOnCheckedChangeListener(this);
		swEmailRead.setOnCheckedChangeListener(this);
		swPassword.setOnCheckedChangeListener(this);
		swNewMail.setOnCheckedChangeListener(this);
		swEmailDelivery.setOnCheckedChangeListener(this);

	}

	private void initviews() {

		swDataRadio = (Switch) findViewById(R.id.sw_dataradio);
		swDataRadio.setChecked(Constants.pref(this).getBoolean(
				"ns_dataradio", true));
		swEmailRead = (Switch) findViewById(R.id.sw_emailread_notification);
		swEmailRead.setChecked(Constants.pref(this).getBoolean(
				"ns_emailread", true));
		swPassword = (Switch) findViewById(R.id.sw_password_notification);
		swPassword.setChecked(Constants.pref(this).getBoolean("ns_pasword", true));
		swNewMail = (Switch) findViewById(R.id.sw_newmail_notification);
		swNewMail.setChecked(Constants.pref(this).getBoolean("ns_newmail", true));
		swEmailDelivery = (Switch) findViewById(R.id.sw_maildelivery_notification);
		swEmailDelivery.setChecked(Constants.pref(this).getBoolean(
				"ns_maildelivery", true));

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		selectedSwitch = (Switch) buttonView;
		switch (buttonView.getId()) {
		case R.id.sw_dataradio:
			/*
			 * 4 - Data Radio
			 *
			 */

			pnt = 4;
			pns = isChecked ? 1 : 0;
			break;
		case R.id.sw_newmail_notification:
			/*
			 * 1 - New Mail Arrived
			 *
			 */
			pnt = 1;
			pns = isChecked ? 1 : 0;
			break;
		case R.id.sw_maildelivery_notification:
			/*
			 * 3 - Mail Delivery
			 *
			 */
			pnt = 3;

			pns = isChecked ? 1 : 0;
			break;
		case R.id.sw_password_notification:
			/*
			 * 5 - Pasword Changed
			 *
			 */
			pnt = 5;

			pns = isChecked ? 1 : 0;
			break;
		case R.id.sw_emailread_notification:
			/*
			 * 2 - Email Read
			 *
			 */
			pnt = 2;

			pns = isChecked ? 1 : 0;
			break;
		default:
			break;
		}

		// a switch reset after a failed save must not be sent again
		if (shouldExecute) {
			saveSettinToServer();
		} else {
			shouldExecute = true;
		}

	}

	private void saveSettinToServer() {

		final String sign = Crypter.getSHA256(flag + email + pnt + pns);
		new AsyncTask<Void, Void, Void>() {
			JSONObject jsonObject = null;

			@Override
			protected void onPreExecute() {
				// The dialog cannot be cancelled, so the screen stays blocked until the request
				// returns.
				pd = ProgressDialog.show(Notification_Setting.this,
						getString(R.string.sending_mail),
						getString(R.string.please_wait));
				pd.setCancelable(false);
			}

			@Override
			protected Void doInBackground(Void... params) {
				// The base URL comes from a preference whose key is built from
				// R.string.key_web_url and the part of the email after its first '@', with a fixed
				// default, so the email must contain '@'. Type and state are sent as strings.
				String response = Webservice.saveNotificationSetting(Constants
						.pref(Notification_Setting.this).getString(
								getString(R.string.key_web_url,
										email.split("@")[1]),
								"https://mail.example/"), flag, source,
						email, sign, pnt + "", pns + "", tkn);
				// Any exception while parsing, including a missing or non-JSON response, leaves
				// jsonObject null, which onPostExecute treats as failure.
				try {
					jsonObject = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				pd.dismiss();
				if (jsonObject != null) {
					try {
						// Only a true status writes the preference, storing pns 1 as true and 0 as
						// false.
						if (jsonObject.getBoolean("status")) {
							Toast.makeText(Notification_Setting.this,
									jsonObject.getString("message"),
									Toast.LENGTH_SHORT).show();
							switch (selectedSwitch.getId()) {
							case R.id.sw_dataradio:
								Constants
										.pref(Notification_Setting.this).edit()
										.putBoolean("ns_dataradio", pns == 1)
										.commit();
								break;
							case R.id.sw_newmail_notification:
								Constants.pref(Notification_Setting.this)
										.edit()
										.putBoolean("ns_newmail", pns == 1)
										.commit();
								break;
							case R.id.sw_maildelivery_notification:
								Constants
										.pref(Notification_Setting.this)
										.edit()
										.putBoolean("ns_maildelivery",
												 pns == 1).commit();
								break;
							case R.id.sw_password_notification:
								Constants.pref(Notification_Setting.this)
										.edit()
										.putBoolean("ns_pasword", pns == 1)
										.commit();
								break;
							case R.id.sw_emailread_notification:
								Constants.pref(Notification_Setting.this)
										.edit()
										.putBoolean("ns_emailread", pns == 1)
										.commit();
								break;
							}
						} else {
							Toast.makeText(Notification_Setting.this,
									jsonObject.getString("message"),
									Toast.LENGTH_SHORT).show();
							shouldExecute = false;
							// Flipping the switch restores what the user saw before; because
							// shouldExecute is now false, the onCheckedChanged this triggers sends
							// nothing.
							selectedSwitch.setChecked(!selectedSwitch
									.isChecked());
						}
					} catch (JSONException e) {
						e.printStackTrace();
						shouldExecute = false;
						selectedSwitch.setChecked(!selectedSwitch.isChecked());
					}
				} else {
					// No parsed response is handled the same as a rejection.
					shouldExecute = false;
					selectedSwitch.setChecked(!selectedSwitch.isChecked());
				}

			}
		}.execute();

	}
}
