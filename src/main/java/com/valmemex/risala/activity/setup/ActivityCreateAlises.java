/*
 * Lets the user create a mail alias by typing a name and picking a domain, or skip straight to
 * account setup. Domains are read from preferences into a spinner list whose first entry is a
 * "select domain" placeholder. On submit, goToNext validates the input and createUserAlias calls
 * the webservice on a background thread. The result is posted as message 2 to the handler on the
 * activity's thread. The handler closes the progress dialog and then either shows an error or
 * saves the alias and moves on to account setup.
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

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.valmemex.risala.Constants;
import com.valmemex.risala.Crypter;
import com.valmemex.risala.R;
import com.valmemex.risala.Utils;
import com.valmemex.risala.Webservice;
import com.valmemex.risala.activity.K9Activity;

import java.util.ArrayList;

import org.json.JSONArray;

public class ActivityCreateAlises extends K9Activity {

	private Spinner spinnerDomains;
	private EditText editAliasName;
	private ProgressDialog pd;
	/**
	 * Null while the placeholder row is selected, which makes goToNext refuse to submit.
	 */
	private String selectedDomain;
	private String enterdAliasName = "";
	/**
	 * Index 0 always holds the placeholder, so spinner positions map directly onto list indices.
	 */
	private ArrayList<String> domainsList; 
		
	@SuppressWarnings("unchecked")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Skips dismissing when the activity is finishing, so the dialog is not touched after
			// the window goes away.
			if (pd != null && pd.isShowing() && !isFinishing()) {
				pd.dismiss();
			}

			switch (msg.what) {
			case 1:
				String[] response1 = (String[]) msg.obj;
				// A first element of "1" means success, and the second element carries either the
				// error text or the payload.
				if (response1 == null || !response1[0].equals("1")) {
					try {
						Utils.showDialog(ActivityCreateAlises.this, "error", response1[1], "ok", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (response1[1] != null) {
						try {
							domainsList.clear();
							domainsList.add(getResources().getString(R.string.select_domain));
							// The payload is a JSON array of domain strings, appended after the
							// placeholder.
							JSONArray array = new JSONArray(response1[1]);
							for (int i = 0; i < array.length(); i++) {
								domainsList.add(array.getString(i));
							}
							spinnerDomains.setAdapter(new ArrayAdapter(ActivityCreateAlises.this, android.R.layout.simple_list_item_1, domainsList));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Log.d("ActivityAlias", "error in handler");
					}
				}
				break;
			case 2: 
				String[] response2 = (String[]) msg.obj;
				if (response2 == null || !response2[0].equals("1")) {
					try {
						Utils.showDialog(ActivityCreateAlises.this, "error", response2[1], "ok", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Constants.pref(ActivityCreateAlises.this)
					.edit()
					.putString("alias", (enterdAliasName+"@"+selectedDomain))
					.commit();
					Toast.makeText(ActivityCreateAlises.this, response2[1], Toast.LENGTH_SHORT).show();
					editAliasName.setText("");
					// Selecting position 0 makes the spinner listener set selectedDomain back to
					// null.
					spinnerDomains.setSelection(0);
					goToNextScreen();					
				}
				break;
			}
		}
	};



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_alises);
		domainsList = new ArrayList<String>();
		getUI();
		getDomainsList();
	}

	private void getUI(){
		spinnerDomains = (Spinner) findViewById(R.id.spinnerDomains);
		editAliasName = (EditText) findViewById(R.id.editUsername);
		spinnerDomains.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the placeholder and does not count as a chosen domain.
				if(position == 0) {
					selectedDomain = null;
				} else {
					selectedDomain = domainsList.get(position);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});

	}


	public void goToNext(View view) {
		enterdAliasName = editAliasName.getText().toString().trim();
		// The input is trimmed first, so a name of only spaces counts as empty.
		if(enterdAliasName.length() == 0) {
			Toast.makeText(this, "ENTER ALIAS NAME", Toast.LENGTH_SHORT).show();
		} else if(selectedDomain == null) {
			Toast.makeText(this, "SELECT DOMAIN", Toast.LENGTH_SHORT).show();
		}
		else {
			createUserAlias();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.alias_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, including items other than skip.
		if(item.getItemId() == R.id.skip) {
			goToNextScreen();
		}
		return true;
	}


	private void goToNextScreen() {
		// Hands the stored primary credentials to account setup, then finishes so Back does not
		// return here.
		String email = Constants.pref(this).getString("email_primary", "");
		String passwd =  Constants.pref(this).getString("password", "");	
		AccountSetupBasics.actionNewAccount(this, email, passwd);
		finish();		

	}

	public void skip(View v) {
		goToNextScreen();
	}

	private void getDomainsList(){
		try {
			domainsList.clear();
			domainsList.add(getResources().getString(R.string.select_domain));
			// Reads the preference keyed by the primary email plus "domainAlias". An empty or
			// malformed value throws here, and the catch below then skips setting the adapter.
			JSONArray array = new JSONArray(Constants.pref(this).getString(Constants.pref(this).getString("email_primary", "") + "domainAlias", ""));
			for (int i = 0; i < array.length(); i++) {
				domainsList.add(array.getString(i));
			}
			spinnerDomains.setAdapter(new ArrayAdapter(ActivityCreateAlises.this, android.R.layout.simple_list_item_1, domainsList));
			// A size of 2 means the placeholder plus one domain, so that single domain is
			// preselected.
			if(domainsList.size() == 2) {
				spinnerDomains.setSelection(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}



	private void createUserAlias() {
		// Built on the calling thread so the worker uses a fixed copy of the alias.
		final String aliasName = enterdAliasName+"@"+selectedDomain;
		pd = ProgressDialog.show(this, getString(R.string.sending_mail), getString(R.string.please_wait));
		Thread t = new Thread() {
			public void run() {				
				String email = Constants.pref(ActivityCreateAlises.this).getString("email_primary", "");
				// The URL key is formatted with the domain part of the primary email, and a
				// default URL is used when it is absent.
				String url = Constants.pref(ActivityCreateAlises.this).getString(getString(R.string.key_web_url, email.split("@")[1]), "https://mail.webmail.example/");
				// The signature is SHA-256 of "addAlias", the email and the alias concatenated in
				// that order.
				String[] result = Webservice.createAlias(url, "addAlias", email, Crypter.getSHA256("addAlias"+email+aliasName), aliasName);
				Message msg = new Message();
				msg.obj = result;
				// Code 2 routes the result to the alias-creation branch of the handler.
				msg.what = 2;
				handler.sendMessage(msg);
			}
		};
		t.start();
	}

}
