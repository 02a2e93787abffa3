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

/**
 * Static helpers for app, device, language and keyboard checks. appContext is only set by the
 * constructor, so getAppID, getDeviceID and isOnline need an instance to have been created first.
 */
public class Utility {

	private static Context appContext;

	/**
	 * Filled on the first isLanguageAvailable call and reused afterwards. Indexed by probe row,
	 * not by language code.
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

	/**
	 * A missing READ_PHONE_STATE permission shows a toast and returns "UNKNOWN" instead of
	 * throwing. A literal "null" string in any letter case is also reported as "UNKNOWN".
	 */
	public static String getDeviceID() {
		/* Getting the UDID */
		String uid = "UNKNOWN";
		try {
			uid = ((TelephonyManager) appContext
					.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			Toast.makeText(appContext.getApplicationContext(),
					"Required READ_PHONE_STATE permission", Toast.LENGTH_LONG)
					.show();
		}
		if ("null".equalsIgnoreCase(uid)) {
			uid = "UNKNOWN";
		}
		return uid;
	}

	/**
	 * Same language codes as getLanguageName. A code without a case returns "unknown".
	 */
	public static String getLanguageLocalName(int language) {
		String script = "unknown";
		switch (language) {
		case 0:
			script = "हिन्दी";
			break;
		case 1:
			script = "ગુજરાતી";
			break;
		case 2:
			script = "ਪੰਜਾਬੀ";
			break;
		case 3:
			script = "\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d2e";
			break;
		case 4:
			script = "தமிழ்";
			break;
		case 5:
			script = "తెలుగు";
			break;
		case 6:
			script = "ಕನ್ನಡ";
			break;
		case 7:
			script = "\u0b13\u0b5c\u0b3f\u0b06";
			break;
		case 8:
			script = "বাংলা";
			break;
		case 9:
			script = "\u0985\u09b8\u09ae\u09bf\u09df\u09be";
			break;
		case 10:
			script = "मराठी";
			break;
		case 11:
			script = "नेपाली";
			break;
		case 12:
			script = "\u092c\u094b\u095c\u094b";
			break;
		case 13:
			script = "डोगरी";
			break;
		case 14:
			script = "कोंकणी";
			break;
		case 15:
			script = "कश्मीरी";
			break;
		case 16:
			script = "মৈথিলি";
			break;
		case 17:
			script = "মণিপুরী";
			break;
		case 18:
			script = "संस्कृत";
			break;
		case 19:
			script = "सिंधी";
			break;
		case 20:
			script = "English";
			break;
		default:
			break;
		}
		return script;
	}

	/**
	 * Codes 0 to 20 map to names. Anything else returns "unknown".
	 */
	public static String getLanguageName(int language) {
		String script = "unknown";
		switch (language) {
		case 0:
			script = "Hindi";
			break;
		case 1:
			script = "Gujarati";
			break;
		case 2:
			script = "Punjabi";
			break;
		case 3:
			script = "Malayalam";
			break;
		case 4:
			script = "Tamil";
			break;
		case 5:
			script = "Telugu";
			break;
		case 6:
			script = "Kannada";
			break;
		case 7:
			script = "Odia";
			break;
		case 8:
			script = "Bengali";
			break;
		case 9:
			script = "Assamese";
			break;
		case 10:
			script = "Marathi";
			break;
		case 11:
			script = "Nepali";
			break;
		case 12:
			script = "Bodo";
			break;
		case 13:
			script = "Dogri";
			break;
		case 14:
			script = "Konkani";
			break;
		case 15:
			script = "Kashmiri";
			break;
		case 16:
			script = "Maithili";
			break;
		case 17:
			script = "Manipuri";
			break;
		case 18:
			script = "Sanskrit";
			break;
		case 19:
			script = "Sindhi";
			break;
		case 20:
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
		if (supportedLanguages == null) {
			String[] langNames = { "Hindi", "Telugu", "Gujarati", "Kannada",
					"Bengali", "Punjabi", "Oriya", "Malayalam", "Tamil" };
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

			// Every row is measured with the same 40px anti-aliased paint, so only the font
			// decides the widths.
			Paint paint = new Paint();
			paint.setTextSize(40);
			paint.setAntiAlias(true);
			paint.setDither(false);

			for (int i = 0; i < langNames.length; i++) {

				int[] advWidth = new int[testchars[i].length];

				for (int j = 0; j < testchars[i].length; j++) {
					advWidth[j] = (int) paint.measureText("" + testchars[i][j]);
				}
				// If all four sample characters of a row measure the same width, the script is
				// treated as not supported.
				if (!hasDistinctWidths(advWidth)) {
					supportedLanguages[i] = false;
				} else {
					supportedLanguages[i] = true;
				}
			}

		}

		// Codes that share a script share one probe row. For example, codes 0, 10, 11, 12, 13, 14,
		// 15, 18 and 19 all read row 0, and code 5 reads row 1. Code 20 is always available, and
		// unknown codes are not.
		switch (language) {
		case 0:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 18:
		case 19:
			retVal = supportedLanguages[0];
			break;
		case 5:
			retVal = supportedLanguages[1];
			break;
		case 1:
			retVal = supportedLanguages[2];
			break;
		case 6:
			retVal = supportedLanguages[3];
			break;
		case 8:
		case 9:
		case 16:
		case 17:
			retVal = supportedLanguages[4];
			break;
		case 2:
			retVal = supportedLanguages[5];
			break;
		case 7:
			retVal = supportedLanguages[6];
			break;
		case 3:
			retVal = supportedLanguages[7];
			break;
		case 4:
			retVal = supportedLanguages[8];
			break;
		case 20:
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
		List<InputMethodInfo> packages = imeManager.getInputMethodList();

		for (int i = 0; i < packages.size(); i++) {
			InputMethodInfo imi = packages.get(i);

			if (imi.getPackageName().equalsIgnoreCase("com.ralvalor.swalekh")) {
				installed = true;
				break;
			}
		}
		if (installed) {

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
	 * A connection that is still connecting counts as online. Any exception, such as a missing
	 * network-state permission, yields false.
	 */
	public static boolean isOnline() {

		boolean result = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) appContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnectedOrConnecting()) {
				result = true;
			}

		} catch (Exception e) {
			System.out.println("The operation could not be processed due to "
					+ e);
			result = false;
		}
		return result;
	}
}
