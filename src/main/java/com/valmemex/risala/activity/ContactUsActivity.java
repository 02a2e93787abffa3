/*
 * Collects a support query typed by the user and sends it off the UI thread through
 * Webservice.sendUserQuery, together with diagnostic details read from shared preferences and the
 * device. onCreate must run first, because it reads the sender address from the launching intent
 * and binds the query field. submitQuery then shows a progress dialog and starts a worker thread.
 * The worker posts the String[] result to handler as a message with what 1. The handler, on the
 * main thread, dismisses the dialog and then either clears two stored error values and closes the
 * screen, or shows an error dialog chosen from the second array element.
 */
package com.valmemex.risala.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.valmemex.risala.Constants;
import com.valmemex.risala.R;
import com.valmemex.risala.Utils;
import com.valmemex.risala.Webservice;
import com.google.android.gcm.GCMRegistrar;

import java.lang.reflect.Field;

public class ContactUsActivity extends K9Activity {
	private String email;
	private EditText et_contactus_query;
	private ActionBar actionBar;
	/**
	 * create pd for informing user to wait
	 */
	private ProgressDialog pd = null;

	/**
	 * on create of ContactUsActivity
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);
		// The "email" extra must contain "@", because the worker thread splits on it and uses the
		// part after it as the domain; a missing extra or one without "@" fails inside that
		// thread.
		email = getIntent().getStringExtra("email");
		setTitle(getString(R.string.contact_us));
		/**
		 * adding action bar to the Contact Us activity
		 */
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		et_contactus_query = (EditText) findViewById(R.id.et_contactus_query);
		TextView help = (TextView) findViewById(R.id.help_);
		help.setText(Html.fromHtml(getString(R.string.cntct_chng_pwd_help)));
	}

	/**
	 * on submit query button clicked
	 * 
	 * @param v
	 */
	public void submitQuery(View v) {
		// The GCM device and manifest checks run before the registration id is read, and that id
		// is included in the report.
		GCMRegistrar.checkDevice(getApplicationContext());
		GCMRegistrar.checkManifest(getApplicationContext());
		final String gcmId = GCMRegistrar.getRegistrationId(getApplicationContext());

		final String query = et_contactus_query.getText().toString().trim();
		// Trimming first means input made only of whitespace counts as empty, so no request is
		// sent.
		if (query.length() == 0) {
			Toast.makeText(getApplicationContext(), "Query is empty.", Toast.LENGTH_SHORT).show();
		} else {
			pd = ProgressDialog
					.show(this, getString(R.string.sending_mail),
							getString(R.string.please_wait));
			Thread thread = new Thread() {
				@Override
				public void run() {
					String sender_pass = Constants.pref(ContactUsActivity.this).getString("password",
							"");
					String to_email = "support@mailhost.example";
					// The diagnostics are appended to the user's text as "##label:- value"
					// markers. They are two GCM ids (one stored, one fresh from GCMRegistrar),
					// device details, the package name, the app version, the stored "counttt"
					// count and the two stored error strings, which default to 0 or "" when
					// absent.
					String query1 = query + "   ##gcm_token:- "+Constants.pref(getApplicationContext()).getString("GCM_ID", "")+" ##gcm_token_:- " +gcmId + " ##device_info:- " +
							getDeviceINfo()+ " ##appPackage:- " +getApplicationContext().getPackageName() 
							+ " ##app_version:- " +getAppVersion()+" ##notification_count:- " 
							+Constants.pref(ContactUsActivity.this).getInt("counttt", 0)
							+ " ##gcm_error:- " +Constants.pref(ContactUsActivity.this).getString("errrrrr","")+
							" ##gcm_error_recoverable:- " +Constants.pref(ContactUsActivity.this).getString("errrrrrvbl", "");
					// When the stored "is_bsnl_num" flag is true, a different recipient address is
					// used.
					if(Constants.pref(ContactUsActivity.this).getBoolean("is_bsnl_num", false))
						to_email = "contact@regional-mail.example";
					String[] response = Webservice.sendUserQuery(Constants.pref(ContactUsActivity.this)
							               .getString(getString(R.string.key_web_url, email.split("@")[1]), 
							            		   "https://mail.example/"), 
							               email, to_email, sender_pass, query1, null);

					// The result goes back through handler because only the main thread may
					// dismiss the dialog or show toasts and dialogs.
					Message msg = new Message();
					msg.obj = response;
					msg.what = 1;
					handler.sendMessage(msg);
				}
			};
			thread.start();
		}
	}
	/**
	 * returns device information
	 * @return
	 */
	private String getDeviceINfo(){
		String reqString = Build.MANUFACTURER;
		reqString += " " + Build.MODEL ;
		reqString += " " + Build.VERSION.RELEASE;
		Field[] fields = Build.VERSION_CODES.class.getFields();

		// The public fields of Build.VERSION_CODES are indexed by the device SDK level to pick a
		// constant name, which is appended after the manufacturer, model and release.
		reqString += " "+fields[Build.VERSION.SDK_INT].getName();
		return reqString;
	}
	/**
	 * Get application version
	 * @return
	 */
	private String getAppVersion(){
		PackageManager manager = getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info.versionName;
	}
	/**
	 * handler for getting response from URL
	 */
	private Handler handler = new Handler() {
		/**
		 * handle message sent by the thread
		 */
		@Override
		public void handleMessage(Message msg) {
			/**
			 * dismisses progress dialog if it is showing
			 */
			if (pd != null && pd.isShowing())
				pd.dismiss();
			switch (msg.what) {
			/**
			 * message with what == 1 is sent on completion of thread running
			 * send query api call
			 */
			case 1:
				String[] response = (String[]) msg.obj;

				// A first element of "1" marks success; the two stored GCM error strings are then
				// reset so later reports do not repeat them.
				if (response[0].equals("1")) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.query_sent_message), Toast.LENGTH_SHORT).show();
					Constants.pref(ContactUsActivity.this).edit().putString("errrrrr", "").commit();
					Constants.pref(ContactUsActivity.this).edit().putString("errrrrrvbl", "").commit();
					finish();
				} else {
					// On failure the second element is a code: "u" shows the unable-to-connect
					// text, "s" shows the server error text, and any other value is shown as the
					// message itself.
					if (response[1].equalsIgnoreCase("u")) {
						try {
							// Any exception while showing the dialog is only printed, so the
							// handler does not throw.
							Utils.showDialog(ContactUsActivity.this, "err", getString(R.string.unable_to_connect)).show();

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (response[1].equalsIgnoreCase("s")) {
						try {
							Utils.showDialog(ContactUsActivity.this, "err", getString(R.string.server_err)).show();
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						try {
							Utils.showDialog(ContactUsActivity.this, "err", response[1]).show();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}
			default:
				break;
			}
		}
	};
	/**
	 * item click listener for actionbar items
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// This is the up arrow enabled in onCreate, and it just closes this screen.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	/**
	 * on faq button clicked go to help page
	 * @param v
	 */
	public void OnFAQClick(View v){
		Intent ii = new Intent(ContactUsActivity.this, MyFaqActivity.class);
		startActivity(ii);
	}
}
