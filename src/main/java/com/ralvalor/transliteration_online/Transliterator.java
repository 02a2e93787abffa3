/*
 * Core engine that checks the shared cache before starting any network task. suggest sends a cache
 * hit straight to the suggestion listener and otherwise starts a SuggestTask. transliterate splits
 * the inputs into cached and uncached: it either reports the cached results at once or starts one
 * TransliterateTask for the uncached inputs, passing the cached map along. The tasks read this
 * object's context and listeners when they finish.
 */
package com.ralvalor.transliteration_online;

import android.content.Context;

import com.ralvalor.common.Utility;

import java.util.ArrayList;
import java.util.HashMap;

final class Transliterator {

	Context context;

	SimpleSuggestionListener suggestionListener;
	SimpleTransliterationListener transliterationListener;

	protected Transliterator(Context moContext) {
		context = moContext;
		// Utility is constructed only for its side effect on the context; the instance itself is
		// discarded.
		new Utility(context);
	}

	protected final void saveCacheAsync() {
		Thread t = new Thread(new CacheSaver(this));
		t.start();
	}
	
	protected final void suggest(String source, int domain, int languageid, int origLang) {
		// A null or empty input returns without calling the listener.
		if(source==null || source.length()==0)   return;

		TransliterationCache cache = TransliterationCache.getInstance(context);
		String mspkResult[] = cache.lookup(source, languageid, origLang, domain);
		if(mspkResult != null) {
			ArrayList moKeys = new ArrayList();
			for(int count=0;count<mspkResult.length;count++) {
				moKeys.add(mspkResult[count]);
			}
			if(suggestionListener != null) {
				suggestionListener.onResult(source, moKeys);
			}
			return;
		}

		// The string passed to execute is ignored by the task.
		new SuggestTask(this, source, origLang, languageid, domain).execute("Suggest");
	}

	protected final void transliterate(ArrayList input, int domain, int languageid, int origLang) {
		String[] array = new String[input.size()];
		int count=0;
		for(count=0;count<input.size();count++)  array[count] = (String)input.get(count);
		
		transliterate(array, domain, languageid, origLang);
	}

	/**
	 * For example, inputs {"a", "", "b"} with "a" cached give cachedResults {a→result} and
	 * moInputList [b]. The empty string is skipped and never reported.
	 */
	protected final void transliterate(String[] input, int domain, int languageid, int origLang) {
		HashMap cachedResults = new HashMap();
		ArrayList moInputList = new ArrayList();

		TransliterationCache trnsLitCache = TransliterationCache.getInstance(context);
		
		int totalNoOfInputs = input.length;
		for(int count=0;count<totalNoOfInputs;count++) {
			if(input[count]==null || input[count].length()==0)   continue;

			String cachedResult[] = trnsLitCache.lookup(input[count], languageid, origLang, domain);
			if(cachedResult != null) {
				System.out.println("RALVALOR LOGFROM CACHE=="+input[count]+"  result ="+cachedResult[0]);
				// Only the first cached string is used, which matches CacheWriter storing one
				// string per term.
				cachedResults.put(input[count], cachedResult[0]);
			}
			else moInputList.add(input[count]);
		}

		// The else branch also runs when no listener is set, so a task can start with an empty
		// input list.
		if(moInputList.size() == 0 && transliterationListener != null) {
			transliterationListener.onResult(cachedResults);
		}
		else {
			new TransliterateTask(this, moInputList, cachedResults, origLang, languageid, domain).execute("Transliterate");
		}
	}



}
