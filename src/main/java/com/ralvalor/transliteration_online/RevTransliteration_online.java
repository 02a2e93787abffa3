/*
 * Public facade that forwards every call to one Transliterator built from the given context.
 * Nothing is returned directly: results arrive later through the listeners set here, and a
 * listener that is still unset when a result is ready misses that result. A listener set after a
 * request but before its network reply still receives that reply.
 */
package com.ralvalor.transliteration_online;

import android.content.Context;

import java.util.ArrayList;

/**
 * Entry point for online transliteration and suggestions. Results are delivered
 * through the registered listeners.
 */

public class RevTransliteration_online {
	
	private Transliterator transliterator;

	public RevTransliteration_online(Context moContext){
		transliterator = new Transliterator(moContext);
	}

	public void getSuggestedText(String sourceText , int domain , int languageid, int originLanguage){
		transliterator.suggest(sourceText, domain, languageid, originLanguage);
	}

	/**
	 * Every element of the list must be a String; the list is copied into an array before the work
	 * starts.
	 */
	public void getTransliteratedText(ArrayList pkSourceText , int domain , int languageid ,int originLanguage){
		transliterator.transliterate(pkSourceText, domain, languageid, originLanguage);
	}

	public void getTransliteratedText(String[] pkSourceText , int domain , int languageid , int originLanguage){
		transliterator.transliterate(pkSourceText, domain, languageid, originLanguage);
	}

	public void setSuggestionListener(SimpleSuggestionListener oListener){
		transliterator.suggestionListener = oListener;
	}

	public void setTransliterationListener(SimpleTransliterationListener oListener){
		transliterator.transliterationListener = oListener;
	}
	
	/**
	 * Starts a background save of the cache. Requests that reach the network also schedule a save
	 * when they finish.
	 */
	public void updateCache() {
		transliterator.saveCacheAsync();
	}
	
}
