/*
 * Runnable that stores one input's full suggestion list in the shared cache, keyed by the task's
 * language, origin language and domain.
 */
package com.ralvalor.transliteration_online;

final class SuggestCacheWriter implements Runnable {
	
	private SuggestTask task;
	private final String input;
	private final String[] results;
	
	SuggestCacheWriter(SuggestTask task, String input, String[] results) { 
		this.task = task;
		this.input = input;
		this.results = results;
	}

	@Override
	public final void run() {
		TransliterationCache cache = TransliterationCache.getInstance(task.engine.context);

		cache.store(input,task.language,task.originLanguage,task.domain, results);
	}
}
