/*
 * Runnable that copies each input-to-result pair of a map into the shared cache, keyed by the
 * task's language, origin language and domain.
 */
package com.ralvalor.transliteration_online;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

final class CacheWriter implements Runnable {
	
	private TransliterateTask task;
	private final HashMap results;
	
	CacheWriter(TransliterateTask task, HashMap results) { 
		this.task = task;
		this.results = results;
	}

	@Override
	public final void run() {
		TransliterationCache cache = TransliterationCache.getInstance(task.engine.context);

		Set moKeySet = results.keySet();
		Iterator iterator = moKeySet.iterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			String rsltTrm = (String) results.get(key);
			// Each result is a single string wrapped in a one-element array, so a later lookup of
			// this key returns an array of length one.
			cache.store(key,task.language,task.originLanguage,task.domain, new String[] {rsltTrm});
		}
	}
}
