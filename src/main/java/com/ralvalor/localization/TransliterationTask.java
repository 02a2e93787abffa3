/*
 * Sends the strings that missed the local cache to a localization web service on a background
 * thread, and delivers the combined results on the main thread. doInBackground posts a JSON body
 * built from the pending list and returns the raw response text, or null when offline or when the
 * request fails. onPostExecute parses the response's outArray into an input-to-result map and
 * hands a copy to a ResultCacheWriter thread. It then adds the earlier cache hits, calls the
 * Localizer's listener and starts a cache save. The package-visible language and domain fields are
 * read by ResultCacheWriter.
 */
package com.ralvalor.localization;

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
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TransliterationTask extends AsyncTask 
{
	Localizer localizer;
	private ArrayList pending;
	private HashMap cached;
	int inputLanguage;
	int targetLanguage;
	int domain;

	public TransliterationTask(Localizer localizer,ArrayList pending,HashMap cached,int inputLanguage,int targetLanguage,int domain)
	{
		super();
		this.localizer=localizer;
		this.pending = pending;
		this.cached = cached;
		this.inputLanguage=inputLanguage;
		this.targetLanguage=targetLanguage;
		this.domain=domain;
	}
	
	/**
	 * @return the result of HTTP post request that contains the JSON output of the
	 *         localization web service.
	 */
	@SuppressWarnings("rawtypes")
	private String requestTransliteration() 
	{

		String response = null;
		// When Utility.isOnline() is false nothing is sent and null is returned, which
		// onPostExecute treats as no result.
		if (Utility.isOnline()) {
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost("https://demo.localization.example/localization/localizeJSON");

			BasicHttpParams httpParams = new BasicHttpParams();
			// Both the connect and socket-read timeouts are 3000 ms, so a slow server ends in the
			// IOException branch below and a null response.
			HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
			HttpConnectionParams.setSoTimeout(httpParams, 3000);
			post.setParams(httpParams);

			post.addHeader("Content-Type", "application/json;charset=UTF-8");

			try 
			{
				StringEntity input=new StringEntity(buildRequestBody(pending).toString(),"UTF-8");
				input.setContentType("application/json");
				post.setEntity(input);
			} 
			catch (UnsupportedEncodingException e1) 
			{
				Log.w("LOCALIZER " + getClass().getSimpleName(),
						"could not create Json body. " + e1.getMessage());
				e1.printStackTrace();
				return response;
			}

			try 
			{
				HttpResponse res = client.execute(post);
				InputStream is = res.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();

				String line = null;
				// Lines are joined without their line breaks before the text is parsed as JSON.
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				response = sb.toString();
			} 
			catch (IOException e) {
				Log.w("LOCALIZER " + getClass().getSimpleName(),
						"http Post request error. " + e.getMessage());
				e.printStackTrace();
			}
		} 
		else 
		{
			Log.w("LOCALIZER " + getClass().getSimpleName(),
					"Network connection is not available");
		}

		return response;
	}

	/**
	 * The body carries the pending strings as an inArray array, app credentials from Utility, the
	 * domain number, both language names in lower case, and fixed flags webSdk 0 and tokenize 1.
	 */
	private JSONObject buildRequestBody(ArrayList requests) 
	{
		JSONObject jobj = new JSONObject();
		JSONArray jArray = new JSONArray();

		for (int i = 0; i < requests.size(); i++)
			jArray.put(requests.get(i));

		try {
			jobj.put("inArray", jArray);
			jobj.put("REV-APP-ID", Utility.getAppID());
			jobj.put("REV-API-KEY", Utility.getApiKey());
			jobj.put("domain", domain);
			jobj.put("targetLanguage",Utility.getLanguageName(targetLanguage).toLowerCase());
			jobj.put("inputLanguage",Utility.getLanguageName(inputLanguage).toLowerCase());
			jobj.put("webSdk", 0);
			jobj.put("tokenize", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jobj;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Runs on a worker thread; the argument passed to execute is ignored, and the pending list
		// supplies the input.
		return requestTransliteration();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void onPostExecute(Object result) 
	{
		String response=(String)result;
		HashMap resultSet = new HashMap();
		// When response is null the listener receives an empty map, without the cached hits, and
		// nothing is written to the cache.
		if (response != null) 
		{
			JSONObject json;
			try 
			{
				json = new JSONObject(response);
				// A response lacking outArray, or an item lacking inString or response, throws
				// here; items read before that point stay in resultSet.
				JSONArray transliteratedArray=json.getJSONArray("outArray");
				int outCount=transliteratedArray.length();
				for (int count = 0; count < outCount; count++) 
				{
					JSONObject jsonObject=transliteratedArray.getJSONObject(count);
					String inWord=jsonObject.getString("inString");
					String outWord=jsonObject.getString("response");
					resultSet.put(inWord, outWord);
				}
			} catch (JSONException e1) 
			{
				e1.printStackTrace();
			}
			// The writer gets a copy, so the cached hits merged in below, which came from the
			// cache, are not written back.
			ResultCacheWriter putInCache=new ResultCacheWriter(this,new HashMap(resultSet));
			new Thread(putInCache).start();
			// Cached hits are added after the server results, so for a key present in both, the
			// cached text wins.
			if (cached != null && cached.size() > 0) 
			{
				Set keys = cached.keySet();
				int count = 0;
				String tmpwords[] = new String[keys.size()];
				for (Iterator it = keys.iterator(); it.hasNext();) 
				{
					tmpwords[count++] = (String) it.next();
				}
	
				for (int i = 0; i < tmpwords.length; i++) 
				{
					String tmpstr = (String) cached.get(tmpwords[i]);
					resultSet.put(tmpwords[i], tmpstr);
				}
			}
		}

		if (localizer.listener!=null)
		localizer.listener.onResult(resultSet);
		// Runs even when the request failed, writing the current cache state.
		localizer.saveCache();		
	}
}
