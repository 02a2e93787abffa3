/*
 * Transliterates the inputs that were not in the cache through the online service on an AsyncTask,
 * then combines them with the results already found in the cache. doInBackground sends the whole
 * input list as one JSON request and returns the reply text or null. onPostExecute parses
 * input-to-result pairs, writes the fetched pairs to the cache on a new thread, merges in the
 * cached pairs, passes the combined map to the transliteration listener and schedules a cache
 * save. CacheWriter reads this task's language, origin language and domain fields.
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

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

final class TransliterateTask extends AsyncTask {

	Transliterator engine;
	int domain, originLanguage, language;
	/**
	 * inputList holds only the non-empty inputs that the cache did not have; cachedResults maps
	 * the others to their cached result and can be empty.
	 */
	private ArrayList inputList;
	private HashMap cachedResults;
	
	public TransliterateTask(Transliterator engine, ArrayList input, HashMap cachedRslts, int origLang, int languageid, int domain) {
		this.engine = engine;
		this.inputList = input;
		this.cachedResults = cachedRslts;
		originLanguage = origLang;
		language = languageid;
		this.domain = domain;
	}

	/**
	 * Returns the reply body with its line breaks removed. It returns null when offline, when the
	 * body cannot be encoded, or on any I/O error, including a 3000 ms connect or read timeout.
	 */
	private String requestTransliteration(){
		String response = null;
		if(Utility.isOnline()) {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost("https://demo.api.example/parabola/transliterateSimpleJSON");
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
			HttpConnectionParams.setSoTimeout(httpParams, 3000);
			

			httpPost.addHeader("Content-Type", "application/json;charset=UTF-8");
			try {
				StringEntity body = new StringEntity(buildRequestJson(inputList).toString(),"UTF-8");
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
				while((line=in.readLine())!= null){
					sb.append(line);
				}
				response = sb.toString();
				
				Log.i("RALVALOR LOG", "RESPONSE:: "+response);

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
	 * Copies the inputs in order into inArray; the other fields are the same as in the suggestion
	 * request. An empty list produces an empty inArray.
	 */
	private JSONObject buildRequestJson(ArrayList tLines) {
		JSONObject body = new JSONObject();
		JSONArray tLinesList = new JSONArray();
		int number = tLines.size();
		for(int i=0; i<number; i++) {
			tLinesList.put(tLines.get(i));
		}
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

	@Override
	protected final Object doInBackground(Object... params) {
		return requestTransliteration();
	}

	@Override
	protected final void onPostExecute(Object response) {
		String strResponse = (String)response;
		JSONArray jsonResponse;
		HashMap results = new HashMap();
		// With a null response, the listener gets only the cached results.
		if(strResponse!=null) {
			try {
				JSONObject responseBody = new JSONObject(strResponse);
				jsonResponse = responseBody.getJSONArray("outArray");
				int responseLength = jsonResponse.length();
				// Each entry maps its inString to its transResponse, read with getString. If two
				// entries share an inString, the later one wins.
				for(int i=0; i<responseLength; i++) {
					JSONObject result = jsonResponse.getJSONObject(i);
					results.put(result.getString("inString"), result.getString("transResponse"));
				}
			} catch (JSONException e) {
				// A parse error stops reading, but the pairs read before it are kept, cached and
				// returned.
				e.printStackTrace();
			}

			// Only freshly fetched pairs reach the cache writer, as a copy of their own, since the
			// cached pairs are merged below while it runs. Merged cached pairs are already stored.
			Thread cacheWritter = new Thread(new CacheWriter(this, new HashMap(results)));
			cacheWritter.start();
		}

		// Merge the results that were already served from the cache
		if(cachedResults!=null && cachedResults.size()>0) {
			Set moKeySet = cachedResults.keySet();
			String inTermWiseResults[] = new String[moKeySet.size()];
			int counter=0;
			Iterator moIterator = moKeySet.iterator();
			while (moIterator.hasNext()) {
				inTermWiseResults[counter] = (String)moIterator.next();
				counter++;
			}
			for(int count=0; count<inTermWiseResults.length; count++) {
				String transResult = (String) cachedResults.get(inTermWiseResults[count]);
				results.put(inTermWiseResults[count], transResult);
			}
		}

		// The listener is read at this moment, not when the task started, so a listener set in the
		// meantime still receives the result.
		if(engine.transliterationListener != null) {
			engine.transliterationListener.onResult(results);
		}

		// A save is scheduled every time the task finishes, even when nothing new was fetched.
		engine.saveCacheAsync();
	}
}
