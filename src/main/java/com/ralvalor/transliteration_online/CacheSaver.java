/*
 * Runnable that writes the shared transliteration cache to storage, using the context held by the
 * given engine.
 */
package com.ralvalor.transliteration_online;

final class CacheSaver implements Runnable {
	
	private Transliterator engine;
	
	CacheSaver(Transliterator engine) { this.engine = engine; }

	@Override
	public final void run() {
		TransliterationCache.getInstance(engine.context).save(engine.context);
	}
	
}
