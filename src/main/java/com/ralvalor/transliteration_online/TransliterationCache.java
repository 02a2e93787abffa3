/*
 * Process-wide cache that maps a key built from source, language, origin language and domain to a
 * list of result strings. It is loaded from a serialized file on first use and written back by
 * save. getInstance creates the single instance lazily; store and lookup must build the key the
 * same way; save serializes the whole map to the same file name that the constructor reads.
 */
package com.ralvalor.transliteration_online;

import android.content.Context;
import android.util.Base64;

import com.googlecode.concurrentlinkedhashmap.ConcurrentLinkedHashMap;
import com.ralvalor.common.SerializationUtil;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentMap;

final class TransliterationCache implements Serializable {

	private static TransliterationCache instance = null;

	private ConcurrentMap cache;

	private String cacheFileName = "dictcache_online.ser";

	private TransliterationCache(Context moContext) {
		try {
			// Restores whatever map save last wrote, with all of its entries.
			cache = (ConcurrentMap) SerializationUtil.deserialize(cacheFileName, moContext);
		} catch (ClassNotFoundException | IOException exception)  {
			// No readable cache file yet: start with an empty bounded cache
			cache = new ConcurrentLinkedHashMap.Builder<String, ArrayList>().maximumWeightedCapacity(500).build();
		}
	}

	/**
	 * Later calls return the first instance and ignore their context. Only the application context
	 * is passed on, so the cache holds no activity.
	 */
	protected static final TransliterationCache getInstance(Context moContext) {
		if (instance == null)
			instance = new TransliterationCache(moContext.getApplicationContext());
		return instance;
	}
	
	protected final void store(String source, int languageid, int origLang, int domain, String[] result) {
		// Input "ram" with languageid 1, origLang 2 and domain 3 gives "ram|1|2|3". store and lookup
		// must build the key the same way to match.
		String key = source + "|" + languageid + "|" + origLang + "|" + domain;
		try {
			// lookup uses the same flag, so keys compare equal.
			key = Base64.encodeToString(key.getBytes("UTF-8"), Base64.DEFAULT);

			ArrayList moList = new ArrayList();
			// A zero-length result array stores an empty list, which lookup returns as an empty
			// array rather than null.
			for (int count = 0; count < result.length; count++) {
				moList.add(result[count]);
			}
			// Storing under an existing key replaces the earlier list.
			cache.put(key, moList);
		}
		catch(UnsupportedEncodingException e) {
			
		}
	}
	
	/**
	 * Returns a new array copied from the stored list, or null when the key is absent; callers
	 * treat null as a miss and go to the network.
	 */
	protected final String[] lookup(String source, int languageid, int origLang, int domain) {
		String key = source + "|" + languageid + "|" + origLang + "|" + domain;
		try {
			key = Base64.encodeToString(key.getBytes("UTF-8"), Base64.DEFAULT);
			ArrayList moResultList = (ArrayList) cache.get(key);

			if (moResultList != null) {
				String mspkResult[] = new String[moResultList.size()];
				mspkResult = (String[]) moResultList.toArray(mspkResult);
				return mspkResult;
			}
		}
		catch(UnsupportedEncodingException e) {
			
		}
		return null;

	}
	
	/**
	 * Synchronized so that two saver threads cannot serialize into the file at the same time; an
	 * IOException is ignored.
	 */
	protected synchronized final void save(Context context) {
		try {
			SerializationUtil.serialize(cache, cacheFileName, context.getApplicationContext());
		} catch (IOException e) {
		}
	}
	
}
