/*
 * Lets the user type a channel name and asks the web service to add the signed-in account to that
 * group. The button handler checks the text, shows a progress dialog and starts a background
 * thread. That thread reads the stored email and mobile, builds a SHA-256 hash of the request
 * fields and calls the service. The thread hands the String[] response to the handler, which runs
 * on the main thread, dismisses the dialog and shows either a toast or an error dialog.
 */
package com.valmemex.risala.groups.db;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.valmemex.risala.Constants;
import com.valmemex.risala.Crypter;
import com.valmemex.risala.R;
import com.valmemex.risala.Utils;
import com.valmemex.risala.Webservice;
import com.valmemex.risala.activity.K9Activity;

public class TuneChannelDataRadio extends K9Activity {
	private EditText channelName;
	private ActionBar actionBar;
	private ProgressDialog pd = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tune_channel_dataradio);
		channelName = (EditText) findViewById(R.id.channelName);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Click handler; validation decides whether any request is sent.
	 */
	public void tuneChannel(View view) {
		checkValidation();
	}

	private void checkValidation() {
		// Whitespace-only input counts as empty, and the trimmed text is what gets sent.
		if (channelName.getText().toString().trim().length() == 0) {
			Toast.makeText(this,
					getString(R.string.txt30_channelnameempty), Toast.LENGTH_SHORT)
					.show();
		} else {
			String flag = "addUsersInGrp";
			adduserInGrp(flag, channelName.getText().toString().trim());
		}

	}

	private void adduserInGrp(final String flag, final String groupname) {
		// Kept in pd so both the handler and onStop can dismiss it.
		pd=ProgressDialog.show(this, getString(R.string.checking_availability), getString(R.string.please_wait));
		Thread thread = new Thread() {
			public void run() {
				String eid = Constants.pref(TuneChannelDataRadio.this).getString(
						"email_primary", "");
				String mobile = Constants.pref(TuneChannelDataRadio.this).getString("mobile",
						"");
				// The domain part after '@' in the primary email selects a per-domain URL
				// preference, falling back to a built-in default when it is unset.
				String webUrl = Constants.pref(TuneChannelDataRadio.this).getString(
						getString(R.string.key_web_url, eid.split("@")[1]), "https://mail.messenger.example/");
				// Request fields are joined in this order, with the email appearing twice; the
				// service receives their SHA-256 alongside the raw values.
				String hash_msg = flag + eid + mobile + groupname + eid;
				String[] response = Webservice.addUserinGroup(webUrl,
						flag, eid, mobile, groupname, eid,
						Crypter.getSHA256(hash_msg), "mo");
				Message msg = new Message();
				msg.obj = response;
				msg.what = 1;
				// The worker thread must not touch views, so the result goes to the handler with
				// what = 1.
				handler.sendMessage(msg);
			}
		};
		thread.start();
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may update the UI.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if(pd!=null && pd.isShowing())
				try{
					pd.dismiss();
				}catch (Exception e) {
					e.printStackTrace();
				}
			
			switch (msg.what) {

			case 1:
				String[] response = (String[]) msg.obj;

				// response[0] equal to "1" means success: response[1] is the message to show, and
				// the field is cleared for another entry.
				if (response[0] != null && response[0].equals("1")) {
					Toast.makeText(TuneChannelDataRadio.this, response[1], Toast.LENGTH_SHORT).show();
					channelName.setText("");
				} else {
					DialogInterface.OnClickListener click_exit = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					};
					// The "u" and "s" codes get fixed texts and a dialog whose button finishes the
					// activity; any other response[1] is itself shown as the message. The header
					// becomes the error label plus response[2], or just "err" when response[2] is
					// empty.
					if (response[1].equalsIgnoreCase("u")) {
						try {
							String header = getString(R.string.err) + " ";
							if (response[2] != null && response[2].length() > 0) {
								header = header + response[2];
							} else {
								header = "err";
							}
							Utils.showDialog(
									TuneChannelDataRadio.this,
									header,getString(R.string.unable_to_connect),
									click_exit).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (response[1].equalsIgnoreCase("s")) {
						try {
							String header = getString(R.string.err) + " ";
							if (response[2] != null && response[2].length() > 0) {
								header = header + response[2];
							} else {
								header = "err";
							}
							Utils.showDialog(
									TuneChannelDataRadio.this,
									header, getString(R.string.server_err),
									click_exit).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						String header = getString(R.string.err) + " ";
						try {
							if (response[2] != null && response[2].length() > 0) {
								header = header + response[2];
							} else {
								header = "err";
							}
							Utils.showDialog(
									TuneChannelDataRadio.this,
									header, response[1]).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onStop() {
		
		super.onStop();
		// Dismiss the progress dialog if the activity stops while the request is still running.
		if(pd!=null && pd.isShowing()){
			try{
				pd.dismiss();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.radio_broadcast_mnu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items return true; anything else goes to the base class.
		switch (item.getItemId()) {
		case R.id.radioMenu:
			Utils.showPopUpMenu(this, findViewById(R.id.radioMenu), false);
			break;
		case android.R.id.home:
			finish();
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		
		return true;
	}

}
