/*
 * Lets the user add a mail alias made of a typed name and a domain picked from a spinner. The
 * domains come from a JSON array saved in preferences under the intent's email plus "domainAlias".
 * On submit, a background thread calls Webservice.createAlias and posts the String[] result to a
 * Handler with what = 2. The Handler updates the UI on the main thread and, on success, appends
 * the alias to the comma-separated "alias" preference and finishes.
 */
package com.valmemex.risala.activity.setup;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.valmemex.risala.Constants;
import com.valmemex.risala.Crypter;
import com.valmemex.risala.R;
import com.valmemex.risala.Utils;
import com.valmemex.risala.Webservice;
import com.valmemex.risala.activity.K9Activity;

import java.util.ArrayList;

import org.json.JSONArray;

public class CreateAlisesActivity extends K9Activity {

	private ActionBar actionBar;
	private Spinner spinnerDomains;
	private ArrayList<String> domainsList;
	private EditText editAliasName;
	private String selectedDomain;

	private String email;
	private ProgressDialog pd;
	/**
	 * The trimmed name from the last goToNext call; the Handler reuses it with selectedDomain to
	 * build the stored alias.
	 */
	private String enteredAliasName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_alises);
		// This email only keys the domain list. createUserAlias reads email_primary for the
		// service call.
		email = getIntent().getStringExtra("email");
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		domainsList = new ArrayList<String>();
		getUI();
		getDomainsList();
	}

	private void getUI() {
		spinnerDomains = (Spinner) findViewById(R.id.spinnerDomains);
		editAliasName = (EditText) findViewById(R.id.editUsername);
		spinnerDomains.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// The first entry is the "select domain" placeholder
				if (position == 0) {
					selectedDomain = null;
				} else
					selectedDomain = domainsList.get(position);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	public void goToNext(View view) {

		// Whitespace-only input trims to empty and is rejected before any network work.
		enteredAliasName = editAliasName.getText().toString().trim();
		if (enteredAliasName.length() == 0) {
			Toast.makeText(this, "ENTER ALIAS NAME", Toast.LENGTH_SHORT).show();
		} else if (selectedDomain == null) {
			Toast.makeText(this, "SELECT DOMAIN", Toast.LENGTH_SHORT).show();
		} else {
			createUserAlias();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void goToNextScreen() {
		finish();
	}

	private void getDomainsList() {

		try {
			domainsList.clear();
			// Row 0 is a placeholder, so the real domains start at index 1, which the spinner
			// listener relies on.
			domainsList.add(getResources().getString(R.string.select_domain));
			// A missing key yields "", which makes JSONArray throw. The catch then skips
			// setAdapter, so the spinner stays without entries.
			JSONArray jsonArray = new JSONArray(Constants.pref(
					CreateAlisesActivity.this).getString(
					email + "domainAlias", ""));
			for (int i = 0; i < jsonArray.length(); i++) {
				domainsList.add(jsonArray.getString(i));
			}
			spinnerDomains.setAdapter(new ArrayAdapter<String>(
					CreateAlisesActivity.this,
					android.R.layout.simple_list_item_1, domainsList));
			// With exactly one domain, for example ["example.org"], the list is [placeholder,
			// example.org], and row 1 is selected so the user need not pick.
			if (domainsList.size() == 2)
				spinnerDomains.setSelection(1);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void createUserAlias() {
		final String aliasName = enteredAliasName + "@" + selectedDomain;
		pd = ProgressDialog.show(CreateAlisesActivity.this,
				getString(R.string.sending_mail), getString(R.string.please_wait));
		Thread thread = new Thread() {
			@Override
			public void run() {
				// This local shadows the email field. email_primary must contain '@', since the
				// part after it is formatted into the key for the service URL, with a fixed
				// default URL when that key is absent.
				String email = Constants.pref(CreateAlisesActivity.this)
						.getString("email_primary", "");
				String url = "https://mail.mailhost.example/";
				// The signature is the SHA-256 of "addAlias", the primary email and the full
				// alias, joined in that order.
				String[] values = Webservice.createAlias(
						Constants.pref(CreateAlisesActivity.this).getString(
								getString(R.string.key_web_url,
										email.split("@")[1]), url),
						"addAlias",
						email,
						Crypter.getSHA256("addAlias" + email + aliasName),
						aliasName);
				// what = 2 routes the result to the alias-created branch of the Handler.
				Message msg = new Message();
				msg.obj = values;
				msg.what = 2;
				handler.sendMessage(msg);
			}
		};
		thread.start();
	}

	/**
	 * Created when the activity is built on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// The progress dialog is closed only while the activity is not finishing.
			if (pd != null && pd.isShowing() && !CreateAlisesActivity.this.isFinishing()) {
				pd.dismiss();
			}
			switch (msg.what) {
			case 1:
				String[] values = (String[]) msg.obj;

				// values[0] equal to "1" means success; otherwise values[1] is shown as the error
				// text.
				if (values != null && values[0].equals("1")) {
					if (values[1] != null) {
						try {
							domainsList.clear();
							domainsList.add(getResources().getString(
									R.string.select_domain));
							JSONArray jsonArray = new JSONArray(values[1]);
							for (int i = 0; i < jsonArray.length(); i++) {
								domainsList.add(jsonArray.getString(i));
							}
							spinnerDomains
									.setAdapter(new ArrayAdapter<String>(
											CreateAlisesActivity.this,
											android.R.layout.simple_list_item_1,
											domainsList));

						}

						catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Log.d("ActivityAlias", "error in handler");

					}

				} else {
					try {
						Utils.showDialog(
								CreateAlisesActivity.this,
								"error",
								values[1],
								"ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				break;
			case 2:
				String[] values1 = (String[]) msg.obj;

				// On success, values1[1] is the message shown in the toast.
				if (values1 != null && values1[0].equals("1")) {
					String alaiseCreatedBefore = Constants.pref(
							CreateAlisesActivity.this).getString("alias", "");
					String newAlise="";
					if(alaiseCreatedBefore.length()==0){
						 newAlise = enteredAliasName + "@" + selectedDomain;
					}else{
						newAlise = alaiseCreatedBefore + "," + enteredAliasName + "@" + selectedDomain;
					}
					Constants
							.pref(CreateAlisesActivity.this)
							.edit()
							.putString("alias", newAlise)
							.commit();
					Toast.makeText(CreateAlisesActivity.this, values1[1],
							Toast.LENGTH_SHORT).show();
					editAliasName.setText("");
					spinnerDomains.setSelection(0);
					// Resetting the fields before goToNextScreen clears the form before finish()
					// closes the screen.
					goToNextScreen();
				} else {
					try {
						Utils.showDialog(
								CreateAlisesActivity.this,
								"error",
								values1[1],
								"ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				break;
			}
		}

	};
}
