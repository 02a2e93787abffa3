/*
 * Fetches suggestions for one input from the online service on an AsyncTask. doInBackground posts
 * a JSON body built by buildSuggestJson and returns the raw reply text or null. onPostExecute then
 * runs on the main thread: it parses outArray, stores the terms in the cache on a separate thread,
 * hands them to the suggestion listener and schedules a cache save. The engine, language, origin
 * language and domain fields are package-visible so SuggestCacheWriter can read them.
 */
package com.ralvalor.transliteration_online;

import android.os.AsyncTask;
import android.util.Log;

import com.ralvalor.common.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SuggestTask extends AsyncTask {

	Transliterator engine;
	int domain, originLanguage, language;
	private String input;
	
	public SuggestTask(Transliterator engine, String input, int origLang, int languageid, int domain) {
		this.engine = engine;
		this.input = input;
		originLanguage = origLang;
		language = languageid;
		this.domain = domain;
	}

	/**
	 * Returns the whole reply body with its line breaks removed. It returns null when offline,
	 * when the body cannot be encoded, or on any I/O error.
	 */
	private String requestSuggestion(){
		String response = null;
		final String postURL = "https://demo.api.example/parabola/transliterateSimpleSuggestJSON";
		System.out.println("--------------------doInBackground---------------------");
		if(Utility.isOnline()) {
			System.out.println("##################Sending request####################");
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(postURL);
			HttpParams httpParams = httpClient.getParams();
			// Connect and read timeouts are both 3000 ms; when either expires the request throws
			// an IOException, which the catch below turns into null.
			HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
			HttpConnectionParams.setSoTimeout(httpParams, 3000);
			

			httpPost.addHeader("Content-Type", "application/json;charset=UTF-8");
			try {
				StringEntity body = new StringEntity(buildSuggestJson(input).toString(),"UTF-8");
				body.setContentType("application/json");
				httpPost.setEntity(body);
			} catch (UnsupportedEncodingException e) {
				Log.w("RALVALOR "+this.getClass().getSimpleName(), "could not create Json body. " + e.getMessage());
				e.printStackTrace();
				return null;
			}

			try {
				HttpResponse httpResp = httpClient.execute(httpPost);
				InputStream is = httpResp.getEntity().getContent();

				BufferedReader in=new BufferedReader( new InputStreamReader(is));

				String line;
				StringBuilder sb = new StringBuilder();
				// readLine drops line terminators, so a reply spread over several lines is joined
				// into one string before parsing.
				while((line=in.readLine())!= null){
					sb.append(line);
				}
				response = sb.toString();
				System.out.println("***************************************");
				System.out.println("response:: "+response);

			} catch (IOException e) {
				Log.w("RALVALOR "+this.getClass().getSimpleName(), "http Post request error. " + e.getMessage());
				e.printStackTrace();	
				return null;
			}
		}
		else {
			Log.w("RALVALOR "+this.getClass().getSimpleName(), "Network connection is not available");
			response = null;
		}
		return response;
	}

	/**
	 * Puts the single input into a one-element inArray, the same layout the transliteration
	 * request uses for many inputs. It adds credentials from Utility, the numeric domain and the
	 * lowercased language names. A JSONException is only printed, and the body built up to that
	 * point is returned.
	 */
	private JSONObject buildSuggestJson(String tLine) {
		JSONObject body = new JSONObject();
		JSONArray tLinesList = new JSONArray();
		tLinesList.put(tLine);
		try {
			body.put("inArray", tLinesList);
			body.put("REV-APP-ID", Utility.getAppID());
			body.put("REV-API-KEY", Utility.getApiKey());
			body.put("domain", domain);
			body.put("language", Utility.getLanguageName(language).toLowerCase());
			body.put("originLanguage", Utility.getLanguageName(originLanguage).toLowerCase());
			body.put("webSdk", 0);
		} catch (JSONException e) { 
			e.printStackTrace(); 
		}
		return body;
	}

	/**
	 * Runs off the main thread; the argument given to execute is ignored.
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		return requestSuggestion();
	}

	@Override
	protected final void onPostExecute(Object response) {
		String strResponse = (String)response;

		// When the reply is null or cannot be parsed, sourceTerm stays empty and moKeys stays
		// empty, and the listener is still called with that empty result.
		String sourceTerm = "";
		ArrayList moKeys = new ArrayList();
		JSONArray jsonResponse;
		if(strResponse!=null) {

			String[] terms = null;
			try {
				JSONObject responseBody = new JSONObject(strResponse);
				jsonResponse = responseBody.getJSONArray("outArray");
				int responseLength = jsonResponse.length();
				// With several entries, sourceTerm and terms end up holding the last entry's
				// values, while moKeys gathers the translations of every entry.
				for(int i=0; i<responseLength; i++) {
					JSONObject result = jsonResponse.getJSONObject(i);
					sourceTerm = result.getString("inString");
					JSONArray responseArray = result.getJSONArray("transResponse");
					terms = new String[responseArray.length()];
					for(int j=0; j<responseArray.length(); j++){
						String eachTranslation = responseArray.getString(j);
						moKeys.add(eachTranslation);
						terms[j] = eachTranslation;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The cache write gets its own thread so the main thread is not blocked; the listener
			// is notified without waiting for the write to finish.
			new Thread(new SuggestCacheWriter(this, sourceTerm, terms)).start();
		}

		if(engine.suggestionListener != null) {
			engine.suggestionListener.onResult(sourceTerm, moKeys);
		}

		// The save is scheduled even when the reply was null, and it writes whatever the cache
		// currently holds.
		engine.saveCacheAsync();
	}
}
