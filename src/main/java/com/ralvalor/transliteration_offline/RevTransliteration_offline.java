package com.ralvalor.transliteration_offline;

import android.content.Context;

//call engine's method from here. Do not copy them.

@SuppressWarnings("unchecked")
public class RevTransliteration_offline extends TransliterationEngine
{
	public static String HIT;
	
	public static final int LANG_CONTEXT_DEFAULT = 0;

	/**
	 * Every method forwards to TransliterationEngine with its arguments unchanged, except the
	 * four-argument getTransliteratedWords.
	 */
	public RevTransliteration_offline(Context context)
	{
		super(context);
	}
	
	@Override
	public void loadDict(int lan)
	{
		super.loadDict(lan);
	}
	
	@Override
	public boolean isPresent_Eng(String word)
	{
		return super.isPresent_Eng(word);
	}
	
	@Override
	public char[] getAutocorrectEnglish(String word)
	{
		return super.getAutocorrectEnglish(word);
	}
	
	
	/**Returns transliterated words; at most two results are requested.
	 * @param token The input word that is to be transliterated
	 * @param langid The integer flag for the language into which the word is to be transliterated.
	 * @param user Whether user-specific results have to be fetched or not
	 * @param context The contextual ID of the language
	 */
	@Override
	public char[][] getTransliteratedWords(String token, int langid, int user, int context)
	{
		// Passes 2 as topk between langid and user. Use the five-argument form to request a
		// different count.
		return super.getTransliteratedWords(token, langid, 2, user, context);
	}
	
	/**Returns transliterated words.
	 * @param token The input word that is to be transliterated
	 * @param langid The integer flag for the language into which the word is to be transliterated.
	 * @param topk The maximum number of transliterated results to be retrieved for the word entered.
	 * @param user Whether user-specific results have to be fetched or not
	 * @param context The contextual ID of the language from which the token is being transliterated to the language with the langid specified.
	 */
	@Override
	public char[][] getTransliteratedWords(String token, int langid, int topk, int user, int context)
	{
		return super.getTransliteratedWords(token, langid, topk, user, context);
	}
	
	/**Returns transliterated words.
	 * @param token The input word that is to be transliterated
	 * @param langid The integer flag for the language into which the word is to be transliterated.
	 * @param user Whether user-specific results have to be fetched or not
	 * @param context The contextual ID of the language
	 */
	@Override
	public String[] getTransWords(String token, int langid, int user, int context) 
	{
		return super.getTransWords(token, langid, user, context);
	}
	
	/**Returns transliterated words.
	 * @param token The input word that is to be transliterated
	 * @param langid The integer flag for the language into which the word is to be transliterated.
	 * @param user Whether user-specific results have to be fetched or not
	 * @param context The contextual ID of the language from which the token is being transliterated to the language with the langid specified.
	 * @param topk The maximum number of transliterated results to be retrieved for the word entered.
	 */
	@Override
	public String[] getTransWords(String token, int langid, int user, int context, int topk)
	
	{
		return super.getTransWords(token, langid, user, context, topk);
	}
	
	@Override
	public String getReverseTransliteratedWord(String token)
	{
		return super.getReverseTransliteratedWord(token);
	}
	
	@Override
	public String getAutocorrect(String token, String lastword, int langid)
	{
		return super.getAutocorrect(token, lastword, langid);
	}
	
	/**Updates the cache file with the new transliteration results.
	 */
	public void saveCache()
	{
		super.updateCache();
	}
	
	@Override
	public String[] lookAhead(String token, int maxCandidates, int langid)
	{
		return super.lookAhead(token, maxCandidates, langid);
	}
	
	@Override
	public String[] lookAhead(String token[], int maxCandidates)
	{
		return super.lookAhead(token, maxCandidates);
	}
	
	@Override
	public String[] lookAheadEng(String token, int maxSuggestions)
	{
		return super.lookAheadEng(token, maxSuggestions);
	}
}
