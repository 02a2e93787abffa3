/*
 * Fetches the license from the server on an AsyncTask. doInBackground posts the JSON from
 * LM.buildRequestJson, copies a 200 reply's fields into the LM instance given to the constructor,
 * and persists them with saveConfig. If the request throws, it saves a seven-day temporary license
 * with status 6 instead, and with no network or a non-200 reply it saves nothing. The returned
 * string, which is a reply body, an error marker or null, is mapped to LM.resultCode in
 * onPostExecute on the main thread.
 */
package com.ralvalor.lm;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

import org.json.JSONException;
import org.json.JSONObject;

final class LicenseRequestTask extends AsyncTask {
	private LM license;
	/**
	 * Holds the last non-null string handed to onPostExecute.
	 */
	private String result;
	LicenseRequestTask(LM lmRef) {
		license = lmRef;
	}

	
	/**
	 * The passed API key is ignored; buildRequestJson reads the static LM.apiKey instead.
	 */
	@Override
	protected final Object doInBackground(Object... paramsValues) {
		return requestLicenseInfo();
	}

	@Override
	protected final void onPostExecute(Object objResult) {
		String str = (String) objResult;

		// Null comes from a non-200 reply, because str is never assigned there; a reply body
		// leaves resultCode unchanged.
		if (str == null)
			LM.resultCode = LM.LC_UNKNOWN_ERROR;

		else {
			result = str;

			if ("LC_Network_ERROR".equals(result))
				LM.resultCode = LM.LC_NT_ERROR;

			else if (result.equals("LC_Network_Unavailable"))
				LM.resultCode = LM.LC_NT_UNAVAILABLE;

		}
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {
	}

	private String requestLicenseInfo() {

		String str = null;
		int status = 0;
		// Stays true only when one of the two catch blocks runs, because every other path sets it
		// to false.
		boolean defaultLicense = true;

		if (LM.isNetworkAvailable()) {
			try {
				System.out.println("SENDING REQUEST");

				StringBuilder builder = new StringBuilder();

				HttpClient client = new DefaultHttpClient();

				HttpPost httpPost = new HttpPost("https://api.licensing.example/laaslm/getLicenseInfoJSON");

				HttpParams params = new BasicHttpParams();
				// Both the connection timeout and the socket read timeout are 3000 ms.
				int timeoutConnection = 3000;
				HttpConnectionParams.setConnectionTimeout(params,
						timeoutConnection);
				int timeoutSocket = 3000;
				HttpConnectionParams.setSoTimeout(params, timeoutSocket);

				httpPost.setParams(params);

				// add header

		 

				httpPost.addHeader("Content-Type", "text/html;charset=UTF-8");

				System.out.println("Req Body:: ");
				JSONObject loggedRequest = LM.buildRequestJson();
				// The logged copy drops apiKey; the body actually sent is built fresh below
				// because remove changes the object.
				loggedRequest.remove("apiKey");
				System.out.println(loggedRequest.toString());
				String json = LM.buildRequestJson().toString();
				StringEntity se = new StringEntity(json, HTTP.UTF_8);
				se.setContentType("application/json");

				httpPost.setEntity(se);

				HttpResponse response;
				try {

					response = client.execute(httpPost);
					StatusLine statusLine = response.getStatusLine();
					if (statusLine.getStatusCode() == 200) {

						InputStream content = response.getEntity()
								.getContent();
						
						InputStreamReader inputstreamreader= new InputStreamReader(content);

						BufferedReader bf = new BufferedReader(inputstreamreader);
						String line;
						while ((line = bf.readLine()) != null) {
							builder.append(line);
						}
						
						str = builder.toString();
						System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
						System.out.println("License info::");
						System.out.println(str.length() + " bytes");

						try {
							JSONObject jsonResponse = new JSONObject(str);

							// A missing or mistyped key stops assignment at that key, leaving
							// later fields as they were; saveConfig still runs afterwards.
							license.localization = jsonResponse.getInt("localization");
							license.isPermanent = jsonResponse.getInt("isPermanent");
							license.licenseKey = jsonResponse.getString("apiKey");
							license.languagesCsv = jsonResponse.getString("languagesCsv");
							license.fonts = jsonResponse.getInt("fonts");
							license.display = jsonResponse.getInt("display");
							license.regDate = jsonResponse.getString("regDate");
							license.daysLeft = jsonResponse.getInt("daysLeft");
							license.message = jsonResponse.getString("message");
							license.expDate = jsonResponse.getString("expDate");
							license.transliteration = jsonResponse.getInt("transliteration");
							license.status = jsonResponse.getInt("status");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						
						defaultLicense = false;
						license.saveConfig();

						status = 0;
					} else {

						// A non-200 reply saves nothing and returns null.
						defaultLicense = false;
						status = 0;

					}
				} catch (IOException e) {
					e.printStackTrace();
					str = "LC_Network_ERROR";
					LM.resultCode = LM.LC_NT_ERROR;
					// Setting status to 6 here, and in the outer catch, gives the temporary
					// license below a status that saveConfig will write.
					status = LM.REV_LM_TMP_API_KEY;

				}

			} catch (Exception e) {
				System.out
						.println("LINE:670 ::Validation Request was not sent due to "
								+ e);
				str = "LC_Network_ERROR";
				LM.resultCode = LM.LC_NT_ERROR;
				status = LM.REV_LM_TMP_API_KEY;
			}

		} else {
			str = "LC_Network_Unavailable";
			LM.resultCode = LM.LC_NT_UNAVAILABLE;
			defaultLicense = false; // no temporary license while offline
		}

		// Reached only after a caught exception, so status is 6 at this point.
		if (defaultLicense) {
			// write license as temp trial
			license.localization = 1;
			license.isPermanent = 0;
			license.licenseKey = LM.apiKey;
			license.languagesCsv = "hindi,punjabi,gujarati,bengali,marathi,tamil,telugu,kannada,malayalam";
			license.fonts = 1;
			license.display = 1;
			license.regDate = "unknown";
			license.daysLeft = 7;
			license.message = "Temporary license active";
			int days = 7;

			// calculate expDate: current date plus the trial days
			Calendar expiry = Calendar.getInstance();
			// Calendar.add rolls across month and year ends, so expDate is always exactly seven
			// days ahead.
			expiry.add(Calendar.DATE, days);
			license.expDate = new SimpleDateFormat("yyyy-MM-dd").format(expiry.getTime());

			license.transliteration = 1;
			license.status = status;

			// On the next registration, readCachedLicense finds status 6 and throws, so this trial
			// cache is deleted and the server is asked again.
			license.saveConfig();

		}

		return str;
	}

}
