/*
 * Runs the language-selection step of account setup: the user picks a row and the activity stores
 * that row's name, numeric id, locale code and domain, then switches the app language. Parallel
 * string and int arrays loaded in getElementsId are indexed by the list position. A pre-Lollipop
 * device gets a six-entry set, and newer devices get a seven-entry set with "zh" at row 1.
 * onResume highlights the row for the current language, and onItemSelected and onItemClick each
 * save the choice after a delay and then call setLabels. onItemClick also opens the login screen
 * and finishes this activity.
 */
package com.valmemex.risala.activity.setup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valmemex.risala.Constants;
import com.valmemex.risala.Preferences;
import com.valmemex.risala.R;
import com.valmemex.risala.RisalaApp;
import com.valmemex.risala.Utils;
import com.valmemex.risala.activity.K9Activity;

import java.util.List;

public class ActivitySelectLanguage extends K9Activity implements AdapterView.OnItemSelectedListener,
		View.OnClickListener, AdapterView.OnItemClickListener {
	private Button btnNext;
	private ListView spinner_language;
	/**
	 * The four arrays that follow run in parallel, so the same position reads all of them; they
	 * must stay the same length and order, or a click can throw ArrayIndexOutOfBoundsException or
	 * store mismatched values.
	 */
	private String[] language;
	private int[] language_ids;
	private String[] locale;
	private String[] domains;
	/**
	 * Filled by setLabels from the string array for the chosen language; only index 30 is read, as
	 * the Next button text.
	 */
	private String[] values;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_language);
		getElementsId();
	}

	public void getElementsId() {
		spinner_language = (ListView) findViewById(R.id.spinner_language);
		language = getResources().getStringArray(R.array.language12);
		language_ids = getResources().getIntArray(R.array.language_ids_12);
		locale = getResources().getStringArray(R.array.language12_values);
		domains = getResources().getStringArray(R.array.domain12);
		// Devices before Lollipop use the shorter language list
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			language = getResources().getStringArray(R.array.language9);
			language_ids = getResources().getIntArray(R.array.language_ids_9);
			locale = getResources().getStringArray(R.array.language9_values);
			domains = getResources().getStringArray(R.array.domain9);

		}
		// Each row view is later cast to TextView, so the root of R.layout.languagelistitem must
		// be a TextView.
		ArrayAdapter<String> adapter_language = new ArrayAdapter<String>(this,
				R.layout.languagelistitem, language);
		spinner_language.setAdapter(adapter_language);
		spinner_language.setOnItemSelectedListener(this);
		spinner_language.setOnItemClickListener(this);
		btnNext = (Button) findViewById(R.id.next);
		// The button starts hidden, but setLabels still updates its text on each selection.
		btnNext.setVisibility(View.GONE);
		btnNext.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The row indices below must match the order of the array set chosen in getElementsId. For
		// example, "en" is row 1 on an API 19 device but row 2 on API 21. A code that matches no
		// branch leaves the current selection unchanged.
		String language = RisalaApp.getK9Language();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			if (language.equalsIgnoreCase("hi"))
				spinner_language.setSelection(2);
			else if (language.equalsIgnoreCase("ar"))
				spinner_language.setSelection(0);
			else if (language.equalsIgnoreCase("en"))
				spinner_language.setSelection(1);
			else if (language.equalsIgnoreCase("ru"))
				spinner_language.setSelection(5);

			else if (language.equalsIgnoreCase("ta"))
				spinner_language.setSelection(3);
			else if (language.equalsIgnoreCase("te"))
				spinner_language.setSelection(4);
		} else {
			if (language.equalsIgnoreCase("hi"))
				spinner_language.setSelection(3);
			else if (language.equalsIgnoreCase("ar"))
				spinner_language.setSelection(0);
			else if (language.equalsIgnoreCase("zh"))
				spinner_language.setSelection(1);
			else if (language.equalsIgnoreCase("en"))
				spinner_language.setSelection(2);
			else if (language.equalsIgnoreCase("ru"))
				spinner_language.setSelection(6);
			else if (language.equalsIgnoreCase("ta"))
				spinner_language.setSelection(4);
			else if (language.equalsIgnoreCase("te"))
				spinner_language.setSelection(5);
		}
		setTitle(R.string.choose_language);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			final int position, long id) {

		// Rows whose name contains Kannada, Malayalam or Odia only show a dialog, and no
		// preference or language is changed.
		if (language[position].contains("Kannada")
				|| language[position].contains("Malayalam")
				|| language[position].contains("Odia")) {

			Utils.showDialog(
					this,
					"Risala",
					"We are not able to provide email address in "
							+ language[position]
							+ " language as we are waiting for thte domain name from Govt. . As soon as we get the domain available from NIXI, we will start providing the support.").show();

		} else {

			((TextView) view).setTextColor(getResources().getColor(R.color.lightblue));
			// The Handler is created on the main thread, so the delayed Runnable also runs there.
			// The 400 ms delay leaves the light-blue highlight visible before the labels change.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {

					// Each key is written with its own edit().commit(). commit() writes
					// synchronously, so these four writes block the main thread one after another.
					Constants
							.pref(ActivitySelectLanguage.this)
							.edit()
							.putString("language",
									language[position]).commit();
					Constants
							.pref(ActivitySelectLanguage.this)
							.edit()
							.putInt("language_id",
									language_ids[position]).commit();
					Constants.pref(ActivitySelectLanguage.this).edit()
							.putString("locale", locale[position]).commit();
					Constants.pref(ActivitySelectLanguage.this).edit()
							.putString("domain", domains[position]).commit();
					setLabels(position);

				}
			}, 400);

		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Maps the position to a language code, stores is_bsnl_languaage, and loads that language's
	 * label array. The mapping is duplicated per API level and must match onResume. Any unmapped
	 * position falls to the else branch, which clears the code and uses English labels.
	 */
	private void setLabels(int position) {
		SharedPreferences preferences = Preferences.getPreferences(this)
				.getPreferences();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			// Pre-Lollipop order is ar 0, en 1, hi 2, ta 3, te 4, ru 5; is_bsnl_languaage is true
			// only for hi, ta and te.
			if (position == 2) {
				RisalaApp.language = "hi";
				Constants.pref(ActivitySelectLanguage.this).edit()
						.putBoolean("is_bsnl_languaage", true).commit();
				values = getResources().getStringArray(R.array.hi);
			} else if (position == 0) {
				RisalaApp.language = "ar";
				Constants.pref(ActivitySelectLanguage.this).edit()
						.putBoolean("is_bsnl_languaage", false).commit();
				values = getResources().getStringArray(R.array.ar);
			} else if (position == 1) {
				RisalaApp.language = "en";
				Constants.pref(ActivitySelectLanguage.this).edit()
						.putBoolean("is_bsnl_languaage", false).commit();
				values = getResources().getStringArray(R.array.en);
			} else if (position == 5) {
				RisalaApp.language = "ru";
				Constants.pref(ActivitySelectLanguage.this).edit()
						.putBoolean("is_bsnl_languaage", false).commit();
				values = getResources().getStringArray(R.array.ru);
			} else if (position == 3) {
				RisalaApp.language = "ta";
				Constants.pref(ActivitySelectLanguage.this).edit()
						.putBoolean("is_bsnl_languaage", true).commit();
				values = getResources().getStringArray(R.array.ta);
			} else if (position == 4) {
				RisalaApp.language = "te";
				Constants.pref(ActivitySelectLanguage.this).edit()
						.putBoolean("is_bsnl_languaage", true).commit();
				values = getResources().getStringArray(R.array.te);
			} else {
				RisalaApp.language = "";
				Constants.pref(ActivitySelectLanguage.this).edit()
						.putBoolean("is_bsnl_languaage", false).commit();
				values = getResources().getStringArray(R.array.en);
			}

		} else {
			// Lollipop-and-later order adds zh at row 1 and shifts the rest: ar 0, zh 1, en 2, hi
			// 3, ta 4, te 5, ru 6.
			if (position == 3) {
				RisalaApp.language = "hi";
				Constants.pref(ActivitySelectLanguage.this).edit()
						.putBoolean("is_bsnl_languaage", true).commit();
				values = getResources().getStringArray(R.array.hi);
			} else if (position == 0) {
				RisalaApp.language = "ar";
				Constants.pref(ActivitySelectLanguage.this).edit()
						.putBoolean("is_bsnl_languaage", false).commit();
				values = getResources().getStringArray(R.array.ar);
			} else if (position == 1) {
				RisalaApp.language = "zh";
				Constants.pref(ActivitySelectLanguage.this).edit()
						.putBoolean("is_bsnl_languaage", false).commit();
				values = getResources().getStringArray(R.array.zh);
			} else if (position == 2) {
				RisalaApp.language = "en";
				Constants.pref(ActivitySelectLanguage.this).edit()
						.putBoolean("is_bsnl_languaage", false).commit();
				values = getResources().getStringArray(R.array.en);
			} else if (position == 6) {
				RisalaApp.language = "ru";
				Constants.pref(ActivitySelectLanguage.this).edit()
						.putBoolean("is_bsnl_languaage", false).commit();
				values = getResources().getStringArray(R.array.ru);
			} else if (position == 4) {
				RisalaApp.language = "ta";
				Constants.pref(ActivitySelectLanguage.this).edit()
						.putBoolean("is_bsnl_languaage", true).commit();
				values = getResources().getStringArray(R.array.ta);
			} else if (position == 5) {
				RisalaApp.language = "te";
				Constants.pref(ActivitySelectLanguage.this).edit()
						.putBoolean("is_bsnl_languaage", true).commit();
				values = getResources().getStringArray(R.array.te);
			} else {
				RisalaApp.language = "";
				Constants.pref(ActivitySelectLanguage.this).edit()
						.putBoolean("is_bsnl_languaage", false).commit();
				values = getResources().getStringArray(R.array.en);
			}
		}

		// This editor belongs to the Preferences store, not Constants.pref. RisalaApp.language was
		// assigned above before RisalaApp.save is called, and the editor is committed afterwards.
		SharedPreferences.Editor editor = preferences.edit();
		RisalaApp.save(editor);
		editor.commit();
		// Every language array read here needs at least 31 entries, or reading index 30 throws.
		btnNext.setText(values != null ? values[30]
				: getString(R.string.next_action));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next: {
			Intent loginIntent = new Intent(ActivitySelectLanguage.this,
					AccountSetupBasicsLogin.class);
			// This path marks the login intent with from=create, while onItemClick sends
			// setPrimary=true instead.
			loginIntent.putExtra("from", "create");
			startActivity(loginIntent);
			finish();
			break;
		}
		}
	}

	/**
	 * Passes the row layout and the id of the TextView inside it straight to ArrayAdapter; it adds
	 * no behaviour of its own.
	 */
	class LanguageAdapter extends ArrayAdapter<String> {

		public LanguageAdapter(Context context, int resource,
				int textViewResourceId, List<String> objects) {
			super(context, resource, textViewResourceId, objects);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, final int position,
			long arg3) {
		// Same filter and the same four writes as onItemSelected. A tap also moves on to the login
		// screen after setLabels.
		if (language[position].contains("Kannada")
				|| language[position].contains("Malayalam")
				|| language[position].contains("Odia")) {

			// A failure while building or showing the dialog is caught and printed, so the tap
			// does nothing further.
			try {
				Utils.showDialog(
						this,
						"info",
						"We are not able to provide email address in "
								+ language[position]
								+ " language as we are waiting for the domain name from Govt. . As soon as we get the domain available from NIXI, we will start providing the support.")
						.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {

			((TextView) view).setTextColor(getResources().getColor(R.color.lightblue));
			// The 1000 ms delay is longer than the 400 ms in onItemSelected. If both run for one
			// tap, the writes and setLabels repeat with the same position before navigation.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {

					Constants
							.pref(ActivitySelectLanguage.this)
							.edit()
							.putString("language",
									language[position]).commit();
					Constants
							.pref(ActivitySelectLanguage.this)
							.edit()
							.putInt("language_id",
									language_ids[position]).commit();
					Constants.pref(ActivitySelectLanguage.this).edit()
							.putString("locale", locale[position]).commit();
					Constants.pref(ActivitySelectLanguage.this).edit()
							.putString("domain", domains[position]).commit();

					setLabels(position);
					// finish() removes this screen, so Back from login does not return to language
					// selection.
					Intent loginIntent = new Intent(ActivitySelectLanguage.this,
							AccountSetupBasicsLogin.class);
					loginIntent.putExtra("setPrimary", true);
					startActivity(loginIntent);
					finish();
				}
			}, 1000);

		}

	}

}
