/*
 * Manages the SDK license state: RegisterSDK stores the API key, tries the license cached in the
 * app-private file LC_config.txt through readCachedLicense, and if the cache is missing or
 * rejected starts a LicenseRequestTask. That task fills this instance's package-private fields
 * from the server and persists them with saveConfig. readCachedLicense and saveConfig share a
 * fixed 13-line layout, so their field order must stay in step. The API key, result code, validity
 * flag, context and per-language flags are static, so every instance and the static accessors see
 * the latest registration and the latest constructed context.
 */
package com.ralvalor.lm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.ralvalor.common.Utility;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LM {
	// LM ::License Manager

	public static final int LC_UNKNOWN_ERROR = 5;
	/**
	 * LC_* codes are failure results stored in resultCode; REV_LM_* values are compared with the
	 * status field, where the literals 1 and 6 used below equal REV_LM_VALID_API_KEY and
	 * REV_LM_TMP_API_KEY.
	 */
	public static final int LC_NT_UNAVAILABLE = 3;
	public static final int LC_NT_ERROR = 4;

	public static final int REV_LM_INVALID_API_KEY = -1;
	public static final int REV_LM_API_KEY_BLOCKED = -3;

	public static final int REV_LM_APPID_APIKEY_MISMATCH = -6;
	public static final int REV_LM_PLATFORM_NOT_SELECTED = -4;
	public static final int REV_LM_PLATFORM_IS_BLOCKED = -5;
	public static final int REV_LM_CLIENT_IS_BLOCKED = -2;
	public static final int REV_LM_TMP_API_KEY = 6;

	public static final int REV_LM_VALID_API_KEY = 1;
	public static final int REV_LM_GET_LICENSE_FAILURE = 115;

	public static final int REV_LM_LICENSE_EXPIRED = -7;
	public static final int REV_LM_UNKNOWN_ERROR = -8;

	/**
	 * Static and reassigned by every constructor, so it is null until the first LM is built, and
	 * every static helper reading files or system services depends on it.
	 */
	private static Context appContext;
	private String deviceId;
	/**
	 * These fields, through transliteration, mirror both the cache-file lines and the server JSON
	 * keys; they are package-private so LicenseRequestTask can assign them directly.
	 */
	int localization;
	int isPermanent;
	String licenseKey;
	String languagesCsv;
	int fonts;
	int display;
	String regDate;
	int daysLeft;
	String message;
	String expDate;
	int transliteration;
	/**
	 * Starts at 6, so before any cache or server reply saveConfig will write and RegisterSDK
	 * treats the instance as valid.
	 */
	int status = REV_LM_TMP_API_KEY;
	/**
	 * Day the cache was last confirmed, as yyyy-MM-dd; a value later than now makes
	 * readCachedLicense reject the file.
	 */
	private String lastCheckDate;

	static int resultCode = REV_LM_TMP_API_KEY;
	static String apiKey;
	private static boolean licenseValid = true;
	/**
	 * One flag per language index 0–21; parseLanguages only ever sets indices 0–10 and 20, so at
	 * most 12 are true and the rest stay false.
	 */
	private static boolean[] languageAvailable = new boolean[22];

	/**
	 * Must run before any static method, because it supplies the shared context; it also hands
	 * that context to a new Utility.
	 */
	public LM(Context appCont){
		appContext = appCont;
		new Utility(appContext);
	}

	private static void parseLanguages(String languagesCsv) {

	
		int index;

		// Null or empty input returns before the clearing loop, so flags from an earlier call are
		// kept.
		if (languagesCsv == null || languagesCsv.length() == 0)
			return;

		// Cleared first so a new list replaces, rather than adds to, the previous set.
		for (index = 0; index < languageAvailable.length; index++)

			languageAvailable[index] = false;

		String langArray[] = languagesCsv.split(",");

		for (index = 0; index < langArray.length; index++) {

			String strLang = langArray[index];

			if (strLang == null || strLang.length() == 0)
				continue;

			/* skip beginning and ending non alphabet characters */
			/* Ex "#@ English #@" ==> "English" */

			int begIndex = 0, endIndex = 0;

			// Counts leading non-letters, testing ASCII letters only; the token " Hindi" from
			// splitting on commas gives begIndex 1.
			for (int i = 0; i < strLang.length(); i++) {
				char ch = strLang.charAt(i);

				if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z'))
					break;
				begIndex++;

			}

			// A token made only of non-letters leaves begIndex equal to its length, so it is kept
			// whole and then matches no name.
			if (begIndex > 0 && begIndex < strLang.length())
				strLang = strLang.substring(begIndex);

			// Counts the run of letters from the start, so everything after the first non-letter
			// is dropped: "English #@" gives 7 and becomes "English", while "Tamil Nadu" becomes
			// "Tamil".
			for (int i = 0; i < strLang.length(); i++) {
				char ch = strLang.charAt(i);

				if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z'))
					endIndex++;
				else
					break;
			}

			if (endIndex > 0 && endIndex < strLang.length())
				strLang = strLang.substring(0, endIndex);

			// Names match case-insensitively, and unrecognised names are ignored; the index order
			// is not alphabetical, for example telugu maps to 5 and kannada to 6.
			if (strLang.equalsIgnoreCase("english")) {
				languageAvailable[20] = true;
				continue;
			} else if (strLang.equalsIgnoreCase("hindi"))
				languageAvailable[0] = true;
			else if (strLang.equalsIgnoreCase("gujarati")) 
				languageAvailable[1] = true;
			else if (strLang.equalsIgnoreCase("punjabi"))
				languageAvailable[2] = true;
			else if (strLang.equalsIgnoreCase("malayalam"))
				languageAvailable[3] = true;
			else if (strLang.equalsIgnoreCase("tamil"))
				languageAvailable[4] = true;
			else if (strLang.equalsIgnoreCase("kannada"))
				languageAvailable[6] = true;
			else if (strLang.equalsIgnoreCase("telugu"))
				languageAvailable[5] = true;
			else if (strLang.equalsIgnoreCase("marathi"))
				languageAvailable[10] = true;
			else if (strLang.equalsIgnoreCase("bengali"))
				languageAvailable[8] = true;
			else if (strLang.equalsIgnoreCase("assamese"))
				languageAvailable[9] = true;
			else if (strLang.equalsIgnoreCase("odia"))
				languageAvailable[7] = true;
		}
	}

	public void unRegisterSDK() {

	}

	/**
	 * Only starts the task and returns at once; the server reply is applied later, after
	 * RegisterSDK has already returned.
	 */
	private void requestLicenseFromServer() {

		try {
			new LicenseRequestTask(this).execute(apiKey);

		} catch (Exception e) {
			System.out.println("Error in writeFile " + e);

		}

	}

	/**
	 * Returns 1 for a permanent license or status 1, and -1 for any other status except 6; it
	 * throws on a missing file, a wrong line count, a non-numeric field, an unparseable date, a
	 * clock earlier than the last check, expiry, or status 6.
	 */
	private int readCachedLicense() throws Exception {

		String strLine;
		FileInputStream instream = appContext.openFileInput("LC_config.txt");

		InputStreamReader inputstreamreader = new InputStreamReader(instream);

		BufferedReader bufferreader = new BufferedReader(inputstreamreader);

		ArrayList<String> iLData = new ArrayList<String>();
		while ((strLine = bufferreader.readLine()) != null) {
			iLData.add(strLine);

		}

		bufferreader.close();

		System.out.println("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
		System.out.println("Config file :: " + iLData.size() + " entries");
		System.out.println("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");

		// saveConfig writes exactly 13 lines; its last line has no newline, but readLine still
		// returns it.
		if (iLData.size() != 13) {
			throw new Exception("corrupted cached license file");
		}

		strLine = iLData.get(0);
		assert (strLine != null);
		localization = Integer.parseInt(strLine);

		strLine = iLData.get(1);
		assert (strLine != null);
		isPermanent = Integer.parseInt(strLine);

		strLine = iLData.get(2);
		assert (strLine != null);
		licenseKey = strLine;

		strLine = iLData.get(3);
		assert (strLine != null);
		languagesCsv = strLine;

		strLine = iLData.get(4);
		assert (strLine != null);
		fonts = Integer.parseInt(strLine);

		strLine = iLData.get(5);
		assert (strLine != null);
		display = Integer.parseInt(strLine);

		strLine = iLData.get(6);
		assert (strLine != null);
		regDate = strLine;

		strLine = iLData.get(7);
		assert (strLine != null);
		daysLeft = Integer.parseInt(strLine);

		strLine = iLData.get(8);
		assert (strLine != null);
		message = strLine;

		strLine = iLData.get(9);
		assert (strLine != null);
		expDate = strLine;

		strLine = iLData.get(10);
		assert (strLine != null);
		transliteration = Integer.parseInt(strLine);

		strLine = iLData.get(11);
		assert (strLine != null);
		status = Integer.parseInt(strLine);

		strLine = iLData.get(12);
		assert (strLine != null);
		lastCheckDate = strLine;

		Date currDate = new Date();

		// check last date file was written.compare to current date

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// Both dates parse to midnight at the start of their day, while currDate includes the time
		// of day, so a last check dated today still passes.
		Date fileDateD = formatter.parse(lastCheckDate);

		// A permanent license skips the clock and expiry checks; only the check date is refreshed.
		if (isPermanent == 1) {
			/* don't expire */
			lastCheckDate = formatter.format(currDate);
			saveConfig();
			return 1;
		}
		/*
		 * last date file was written should not be later than current date.
		 * so file date is always less than current date
		 */
		if (fileDateD.compareTo(currDate) > 0)
			throw new Exception("System time changed");

		// Because expDate is midnight, the license counts as expired from the start of the expDate
		// day itself.
		if (formatter.parse(expDate).compareTo(currDate) <= 0) /* expired */
			throw new Exception("License is expired");

		if (status == 1) // update lastCheckDate
		{
			lastCheckDate = formatter.format(currDate);
			saveConfig();
			return 1;
		}

		// Throwing here makes RegisterSDK delete the cache and ask the server again; a status
		// other than 1 or 6 returns -1 without saving.
		if (status == 6)
			throw new Exception("on Temporary license");
		return -1;

	}

	static String getCurrentDate() {
		Date currDate = new Date();

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

		return formatter.format(currDate);

	}

	final void saveConfig() {

		OutputStreamWriter outputstreamwriter = null;
		// Only statuses 1 and 6 are persisted; any other status leaves the existing file
		// untouched.
		if (status != 1 && status != 6)
			return;

		try {
			// MODE_PRIVATE replaces the whole file, so every call rewrites all 13 lines.
			outputstreamwriter = new OutputStreamWriter(appContext.openFileOutput("LC_config.txt", Context.MODE_PRIVATE));

			try {
				assert (localization >= 0 && localization <= 1);
				outputstreamwriter.append(String.valueOf(localization) + "\n");
				assert (isPermanent >= 0 && isPermanent <= 1);
				outputstreamwriter.append(String.valueOf(isPermanent) + "\n");
				assert (licenseKey != null);
				outputstreamwriter.append(String.valueOf(licenseKey) + "\n");
				assert (languagesCsv != null);
				outputstreamwriter.append(String.valueOf(languagesCsv) + "\n");
				assert (fonts >= 0 && fonts <= 1);
				outputstreamwriter.append(String.valueOf(fonts) + "\n");
				assert (display >= 0 && display <= 1);
				outputstreamwriter.append(String.valueOf(display) + "\n");
				assert (regDate != null);
				outputstreamwriter.append(String.valueOf(regDate) + "\n");
				assert (daysLeft >= 0);
				outputstreamwriter.append(String.valueOf(daysLeft) + "\n");
				assert (message != null);
				outputstreamwriter.append(String.valueOf(message) + "\n");
				assert (expDate != null);
				outputstreamwriter.append(String.valueOf(expDate) + "\n");
				assert (transliteration >= 0 && transliteration <= 1 - 1);
				outputstreamwriter.append(String.valueOf(transliteration) + "\n");
				outputstreamwriter.append(String.valueOf(status) + "\n");
				outputstreamwriter.append(getCurrentDate());

				outputstreamwriter.flush();

			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			// Closed in finally so the writer is released even when a write fails.
			if (outputstreamwriter != null) {
				try {
					outputstreamwriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public int RegisterSDK(String InitAPIkey) {

		apiKey = InitAPIkey;

		appContext.getPackageName();

		// The fixed key bypasses the device id, cache and server, and enables 11 languages, which
		// excludes Assamese.
		if ("ralvalor".equalsIgnoreCase(InitAPIkey)) {
			languagesCsv = "English, Hindi, Marathi, Gujarati, Punjabi, Kannada, Malayalam, Tamil, Telugu, Bengali, Odia";

			resultCode = REV_LM_VALID_API_KEY;
			licenseValid = true;
			parseLanguages(languagesCsv);
			return resultCode;
		} // end of hard coded

		try {
			// getDeviceId can throw without READ_PHONE_STATE; the user sees a toast and the id
			// becomes "UNKNOWN".
			TelephonyManager telephonyManager = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE));
			deviceId = telephonyManager.getDeviceId();
		} catch (Exception e) {
			Toast.makeText(
					appContext.getApplicationContext(),
					"Required READ_PHONE_STATE permission", Toast.LENGTH_LONG).show();

			deviceId = "UNKNOWN";
		}
		// A null id, with no exception, falls back to the concatenated build id and serial.
		if (deviceId == null) {
			deviceId = "" + Build.ID + Build.SERIAL;

		}

		boolean tryToGetLicense = false;

		try {

			resultCode = readCachedLicense();
			if (resultCode == REV_LM_VALID_API_KEY)
				licenseValid = true;

		} catch (FileNotFoundException e) {
			tryToGetLicense = true;

		} catch (Exception e) {
			// A corrupted, expired, clock-changed or temporary cache is deleted so it is not read
			// again next time.
			tryToGetLicense = true;
			appContext.deleteFile("LC_config.txt");
			resultCode = LC_UNKNOWN_ERROR;
			System.out.println("The Exception read in readFile is " + e);
		}

		if (tryToGetLicense) {
			try {
				requestLicenseFromServer();

			} catch (Exception e) {
				resultCode = LC_UNKNOWN_ERROR;
				System.out.println("Error in writeFile called from readFile "
						+ e);
			}
		}

		// The task started above has not finished yet, so status is still the cached value or the
		// initial 6, not the server reply.
		resultCode = status;
		if (status == 1 || status == 6) {

			licenseValid = true;

		} else if (status == REV_LM_INVALID_API_KEY) {

			licenseValid = false;

		}

		// Whichever branch ran above, the method ends with 12 languages, licenseValid true and
		// resultCode REV_LM_VALID_API_KEY, so both return paths return 1.
		languagesCsv = "English, Hindi, Marathi, Gujarati, Punjabi, Kannada, Malayalam, Tamil, Telugu, bengali, Assamese, Odia";

		resultCode = REV_LM_VALID_API_KEY;
		licenseValid = true;

		parseLanguages(languagesCsv);


		return resultCode;

	}

	public static final boolean isAvail(int iLanguage) {
		// Out-of-range indices return false instead of throwing.
		return (iLanguage >= 0 && iLanguage < languageAvailable.length && languageAvailable[iLanguage]);
	}

	public static final String getSDKId() {
		return apiKey;
	}

	public static final boolean isValid() {

		return licenseValid;

	}

	/**
	 * Each line replaces the previous array, so only the last line's comma-separated integers are
	 * returned; the result is null when the file cannot be opened or is empty.
	 */
	public static int[] getLangData() {

		int[] data = null;

		try {
			FileInputStream instream = getLMContext().openFileInput("languageStats.txt");
			BufferedReader bufferreader = new BufferedReader(new InputStreamReader(instream));

			String strLine;
			while ((strLine = bufferreader.readLine()) != null) {
				String[] strArray = strLine.split(",");
				data = new int[strArray.length];
				for (int i = 0; i < strArray.length; i++) {
					data[i] = Integer.parseInt(strArray[i]);
				}
			}

			bufferreader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * The 15-slot buffer holds every true flag, because parseLanguages sets at most 12; the result
	 * is trimmed to the true count in index order.
	 */
	public static int[] getLangList() { // get the list of languages for which
										// user has license

		int j = 0;
		int[] langList, nlangList;
		langList = new int[15];
		for (int i = 0; i < languageAvailable.length; i++) {
			if (languageAvailable[i]) {

				langList[j++] = i;
			}
		}
		nlangList = new int[j];
		for (int i = 0; i < j; i++)
			nlangList[i] = langList[i];

		return nlangList;
	}

	/**
	 * Same parsing as getLangData, applied to usageStats.txt, with a log entry when nothing was
	 * read.
	 */
	public static int[] getUsageStats() {
		int[] data = null;
		try {
			FileInputStream instream = getLMContext().openFileInput("usageStats.txt");
			BufferedReader bufferreader = new BufferedReader(
					new InputStreamReader(instream));
			String strLine;
			while ((strLine = bufferreader.readLine()) != null) {
				String[] strArray = strLine.split(",");
				data = new int[strArray.length];
				for (int i = 0; i < strArray.length; i++) {
					data[i] = Integer.parseInt(strArray[i]);
				}
			}

			bufferreader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(data==null)
			Log.i("USAGE","EXISTING data NULL");
		return data;
	}

	public static String getLoadData() {
		StringBuilder builder = new StringBuilder();

		try {
			FileInputStream instream = getLMContext().openFileInput("loadingStats.txt");
			InputStreamReader inputstreamreader = new InputStreamReader(instream);


			int intChar;
			while ((intChar = inputstreamreader.read()) != -1) {
				// Each character is turned into its offset from '0' and appended as a number: '7'
				// becomes "7", while a newline gives -38.
				intChar = intChar - '0';
				builder.append(intChar);

			}

			inputstreamreader.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return builder.toString();
	}

	static boolean isNetworkAvailable() {

		boolean available = false;
		try {
			ConnectivityManager conMgr = (ConnectivityManager) appContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
			// Only a connected or connecting active network returns true; a missing network or any
			// exception yields false.
			if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
				return true;
		} catch (Exception e) {

			System.out.println("The operation could not be processed due to "
					+ e);
		}

		return available;

	}

	/**
	 * A JSONException leaves the fields added so far; platform and version are fixed at 2.
	 */
	static JSONObject buildRequestJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("apiKey", apiKey);
			json.put("deviceId", Utility.getDeviceID());
			json.put("appId", Utility.getAppID());
			json.put("platform", 2);
			json.put("version", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public static Context getLMContext() {
		return appContext;
	}

	public static String getAPIkey() {

		return apiKey;

	}

}
