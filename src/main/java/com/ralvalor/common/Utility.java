/*
 * Static helpers for an Android app: app and device identifiers, display names for language codes,
 * a check of whether the default font can draw each of several scripts, the install, enable and
 * default state of the com.ralvalor.swalekh keyboard, and network status. appContext is set only
 * by the constructor, so a Utility must be built with a Context before getAppID, getDeviceID or
 * isOnline is called. isLanguageAvailable fills the supportedLanguages cache once, on its first
 * call, and later calls read that cache.
 */
package com.ralvalor.common;

import android.content.Context;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ralvalor.lm.LM;

import java.util.List;

public class Utility {

	/**
	 * Static, so it is shared by every instance, and each new Utility replaces the Context stored
	 * by the one before.
	 */
	private static Context appContext;

	/**
	 * Indexed by the row order of langNames in isLanguageAvailable, not by language code; stays
	 * null until the first isLanguageAvailable call.
	 */
	private static boolean[] supportedLanguages;

	public Utility(Context context) {
		appContext = context;
	}

	/*
	 * Returns true as soon as a width differs from the first one. An array with
	 * fewer than two entries also yields true.
	 */
	private static boolean hasDistinctWidths(int[] widths) {
		boolean distinct = true;
		for (int i = 1, len = widths.length; i < len; i++) {
			if (widths[0] != widths[i]) {
				return true;
			}
			// Reaching this line means the width matched the first, so distinct ends false only
			// when all entries are equal: {30,30,30} gives false, while {30,30,45} returns true at
			// i=2.
			distinct = false;
		}
		return distinct;
	}

	public static String getApiKey() {
		return LM.getSDKId();
	}

	public static String getAppID() {
		return appContext.getPackageName();
	}

	public static String getDeviceID() {
		/* Getting the UDID */
		String uid = "UNKNOWN";
		try {
			// When the lookup throws, a toast names the needed permission and uid keeps "UNKNOWN".
			uid = ((TelephonyManager) appContext
					.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			Toast.makeText(appContext.getApplicationContext(),
					"Required READ_PHONE_STATE permission", Toast.LENGTH_LONG)
					.show();
		}
		// Calling equalsIgnoreCase on the literal avoids a NullPointerException. Only the text
		// "null", in any letter case, is replaced; a null id is returned unchanged.
		if ("null".equalsIgnoreCase(uid)) {
			uid = "UNKNOWN";
		}
		return uid;
	}

	/**
	 * Returns the language's own-script name, "English" for English, or "unknown" for any code not
	 * listed.
	 */
	public static String getLanguageLocalName(int language) {
		String script = "unknown";
		switch (language) {
		case RevLangConstants.Lang_Hindi:
			script = "हिन्दी";
			break;
		case RevLangConstants.Lang_Gujarati:
			script = "ગુજરાતી";
			break;
		case RevLangConstants.Lang_Punjabi:
			script = "ਪੰਜਾਬੀ";
			break;
		case RevLangConstants.Lang_Malayalam:
			script = "\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d2e";
			break;
		case RevLangConstants.Lang_Tamil:
			script = "தமிழ்";
			break;
		case RevLangConstants.Lang_Telugu:
			script = "తెలుగు";
			break;
		case RevLangConstants.Lang_Kannada:
			script = "ಕನ್ನಡ";
			break;
		case RevLangConstants.Lang_Odia:
			script = "\u0b13\u0b5c\u0b3f\u0b06";
			break;
		case RevLangConstants.Lang_Bengali:
			script = "বাংলা";
			break;
		case RevLangConstants.Lang_Assamese:
			script = "\u0985\u09b8\u09ae\u09bf\u09df\u09be";
			break;
		case RevLangConstants.Lang_Marathi:
			script = "मराठी";
			break;
		case RevLangConstants.Lang_Nepali:
			script = "नेपाली";
			break;
		case RevLangConstants.Lang_Bodo:
			script = "\u092c\u094b\u095c\u094b";
			break;
		case RevLangConstants.Lang_Dogri:
			script = "डोगरी";
			break;
		case RevLangConstants.Lang_Konkani:
			script = "कोंकणी";
			break;
		case RevLangConstants.Lang_Kashmiri:
			script = "कश्मीरी";
			break;
		case RevLangConstants.Lang_Maithili:
			script = "মৈথিলি";
			break;
		case RevLangConstants.Lang_Manipuri:
			script = "মণিপুরী";
			break;
		case RevLangConstants.Lang_Sanskrit:
			script = "संस्कृत";
			break;
		case RevLangConstants.Lang_Sindhi:
			script = "सिंधी";
			break;
		case RevLangConstants.Lang_English:
			script = "English";
			break;
		default:
			break;
		}
		return script;
	}

	/**
	 * Returns the English name, or "unknown" for unlisted codes. The name here is "Odia", while
	 * the font test in isLanguageAvailable labels the same row "Oriya".
	 */
	public static String getLanguageName(int language) {
		String script = "unknown";
		switch (language) {
		case RevLangConstants.Lang_Hindi:
			script = "Hindi";
			break;
		case RevLangConstants.Lang_Gujarati:
			script = "Gujarati";
			break;
		case RevLangConstants.Lang_Punjabi:
			script = "Punjabi";
			break;
		case RevLangConstants.Lang_Malayalam:
			script = "Malayalam";
			break;
		case RevLangConstants.Lang_Tamil:
			script = "Tamil";
			break;
		case RevLangConstants.Lang_Telugu:
			script = "Telugu";
			break;
		case RevLangConstants.Lang_Kannada:
			script = "Kannada";
			break;
		case RevLangConstants.Lang_Odia:
			script = "Odia";
			break;
		case RevLangConstants.Lang_Bengali:
			script = "Bengali";
			break;
		case RevLangConstants.Lang_Assamese:
			script = "Assamese";
			break;
		case RevLangConstants.Lang_Marathi:
			script = "Marathi";
			break;
		case RevLangConstants.Lang_Nepali:
			script = "Nepali";
			break;
		case RevLangConstants.Lang_Bodo:
			script = "Bodo";
			break;
		case RevLangConstants.Lang_Dogri:
			script = "Dogri";
			break;
		case RevLangConstants.Lang_Konkani:
			script = "Konkani";
			break;
		case RevLangConstants.Lang_Kashmiri:
			script = "Kashmiri";
			break;
		case RevLangConstants.Lang_Maithili:
			script = "Maithili";
			break;
		case RevLangConstants.Lang_Manipuri:
			script = "Manipuri";
			break;
		case RevLangConstants.Lang_Sanskrit:
			script = "Sanskrit";
			break;
		case RevLangConstants.Lang_Sindhi:
			script = "Sindhi";
			break;
		case RevLangConstants.Lang_English:
			script = "English";
			break;
		default:
			break;
		}
		return script;
	}

	/* Utility functions */
	public static final boolean isLanguageAvailable(int language) {
		boolean retVal = false;
		// The test runs once per process; after that the stored results are reused even if fonts
		// change.
		if (supportedLanguages == null) {
			String[] langNames = { "Hindi", "Telugu", "Gujarati", "Kannada",
					"Bengali", "Punjabi", "Oriya", "Malayalam", "Tamil" };
			// Each row holds four characters of one script, written as decimal char values, in the
			// same order as langNames.
			char[][] testchars = {
					{ 2347, 2359, 2310, 2352 }, /* hindi */
					{ 3093, 3101, 3126, 3119 }, /* telugu */
					{ 2709, 2708, 2694, 2736 }, /* gujrati */
					{ 3210, 3229, 3254, 3248 }, /* kannada */
					{ 2438, 2487, 2466, 2508 }, /* bengali */
					{ 2566, 2617, 2568, 2608 }, /* punjabi */
					{ 2822, 2864, 2872, 2892 }, /* oriya */
					{ 3336, 3376, 3382, 3344 }, /* malayalam */
					{ 2964, 2986, 2995, 3020 } }; /* tamil */

			// supportedLanguages follows the row order of langNames, which differs from the
			// language codes. The switch below translates between the two.
			supportedLanguages = new boolean[langNames.length];

			// Every row is measured with this one Paint at text size 40 and the default typeface,
			// so all rows are compared under the same conditions.
			Paint paint = new Paint();
			paint.setTextSize(40);
			paint.setAntiAlias(true);
			paint.setDither(false);

			for (int i = 0; i < langNames.length; i++) {

				int[] advWidth = new int[testchars[i].length];

				for (int j = 0; j < testchars[i].length; j++) {
					// The cast truncates, so 23.7 becomes 23, and widths less than a pixel apart
					// can count as equal. Characters the font cannot draw tend to share one
					// fallback width, so four equal widths are read as no support.
					advWidth[j] = (int) paint.measureText("" + testchars[i][j]);
				}
				if (!hasDistinctWidths(advWidth)) {
					supportedLanguages[i] = false;
				} else {
					supportedLanguages[i] = true;
				}
			}

		}

		// Several codes share one script row. Hindi and the codes listed with it read row 0, and
		// Bengali, Assamese, Maithili and Manipuri read row 4. English is always reported as
		// available, and unlisted codes as unavailable.
		switch (language) {
		case RevLangConstants.Lang_Hindi:
		case RevLangConstants.Lang_Marathi:
		case RevLangConstants.Lang_Nepali:
		case RevLangConstants.Lang_Bodo:
		case RevLangConstants.Lang_Dogri:
		case RevLangConstants.Lang_Konkani:
		case RevLangConstants.Lang_Kashmiri:
		case RevLangConstants.Lang_Sanskrit:
		case RevLangConstants.Lang_Sindhi:
			retVal = supportedLanguages[0];
			break;
		case RevLangConstants.Lang_Telugu:
			retVal = supportedLanguages[1];
			break;
		case RevLangConstants.Lang_Gujarati:
			retVal = supportedLanguages[2];
			break;
		case RevLangConstants.Lang_Kannada:
			retVal = supportedLanguages[3];
			break;
		case RevLangConstants.Lang_Bengali:
		case RevLangConstants.Lang_Assamese:
		case RevLangConstants.Lang_Maithili:
		case RevLangConstants.Lang_Manipuri:
			retVal = supportedLanguages[4];
			break;
		case RevLangConstants.Lang_Punjabi:
			retVal = supportedLanguages[5];
			break;
		case RevLangConstants.Lang_Odia:
			retVal = supportedLanguages[6];
			break;
		case RevLangConstants.Lang_Malayalam:
			retVal = supportedLanguages[7];
			break;
		case RevLangConstants.Lang_Tamil:
			retVal = supportedLanguages[8];
			break;
		case RevLangConstants.Lang_English:
			retVal = true;
			break;
		default:
			retVal = false;
		}

		return retVal;

	}

	/**
	 * Returns 0 if the com.ralvalor.swalekh keyboard is not installed, 2 if it is installed but not
	 * enabled, 1 if it is enabled but not the default, and 3 if it is the default input method.
	 */
	public static int isMultilingualKeypadAvailable(final Context context) {

		boolean enabled = false;
		boolean installed = false;

		InputMethodManager imeManager = (InputMethodManager) context
				.getApplicationContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		// The full list includes input methods that are installed but not enabled, which lets the
		// code tell result 0 apart from result 2.
		List<InputMethodInfo> packages = imeManager.getInputMethodList();

		for (int i = 0; i < packages.size(); i++) {
			InputMethodInfo imi = packages.get(i);

			// Package names are compared ignoring letter case, and the loop stops at the first
			// match.
			if (imi.getPackageName().equalsIgnoreCase("com.ralvalor.swalekh")) {
				installed = true;
				break;
			}
		}
		if (installed) {

			// The enabled list is consulted only after the package is found installed, so results
			// 1, 2 and 3 all imply installed.
			List<InputMethodInfo> packagesA = imeManager
					.getEnabledInputMethodList();

			for (int i = 0; i < packagesA.size(); i++) {
				InputMethodInfo imi = packagesA.get(i);
				if (imi.getPackageName().equalsIgnoreCase("com.ralvalor.swalekh")) {
					enabled = true;
					break;
				}
			}
			if (!enabled) {
				return 2;
			} else {
				// The stored default is a component id in package/class form. It is compared
				// exactly, letter case included, unlike the package checks above.
				String sld = Settings.Secure.getString(
						context.getContentResolver(),
						Settings.Secure.DEFAULT_INPUT_METHOD);
				if (sld.equals("com.ralvalor.swalekh/.SoftKeyboard")) {
					return 3;
				} else
					return 1;
			}
		}
		return 0;
	}

	/**
	 * Reads the Context stored by the constructor to reach the connectivity service.
	 */
	public static boolean isOnline() {

		boolean result = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) appContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			// A null NetworkInfo means no active network. A network that is still connecting also
			// counts as online.
			if (netInfo != null && netInfo.isConnectedOrConnecting()) {
				result = true;
			}

		} catch (Exception e) {
			// Any failure, such as a missing connectivity service, is printed to standard output
			// and reported as offline.
			System.out.println("The operation could not be processed due to "
					+ e);
			result = false;
		}
		return result;
	}
}
