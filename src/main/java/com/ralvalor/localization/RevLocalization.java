package com.ralvalor.localization;

import android.content.Context;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class RevLocalization
{
	/**
	 * All calls are passed on to this Localizer, and the listener is kept on it rather than here.
	 */
	private Localizer localizer;
	
	/* Constructor for RevLocalization
	 */
	public RevLocalization(Context context)
	{
		this.localizer = new Localizer(context);
	}
	
	/** Fetches localized text for an ArrayList of Strings.
	 *  @param inArray ArrayList containing the input sentences that are to be localized
	 *  @param domain Domain number for which the corpus is to be localized
	 *  @param targetLanguage Target language flag
	 *  @param inputLanguage Input language flag
	 *  setLocalizationListener must be called before calling this method; the results are delivered to the listener's onResult method.
	 */
	public void getLocalizedText(ArrayList inArray,int domain,int targetLanguage,int inputLanguage)
	{
		// Delivery happens at once on this thread only when every non-empty entry is already
		// cached and a listener is set. Otherwise it happens after a network request finishes.
		localizer.transliterateList(inArray,domain,targetLanguage,inputLanguage);
	}
	
	/** Fetches localized text for an array of Strings.
	 *  @param inArray String[] containing the input sentences that are to be localized
	 *  @param domain Domain number for which the corpus is to be localized
	 *  @param targetLanguage Target language flag
	 *  @param inputLanguage Input language flag
	 *  setLocalizationListener must be called before calling this method; the results are delivered to the listener's onResult method.
	 */
	public void getLocalizedText(String[] inArray,int domain,int targetLanguage,int inputLanguage)
	{
		localizer.transliterate(inArray,domain,targetLanguage,inputLanguage);
	}
	
	/** Sets separate localization listener object explicitly.
	 *  @param l SimpleLocalizationListener object
	 */
	public void setLocalizationListener(SimpleLocalizationListener l)
	{
		// The listener is read when results are delivered, so replacing it also redirects requests
		// still in flight.
		localizer.listener = l;
	}
	

	/** Writes the result cache to a file, so that it can be read from the file again.
	 */
	public void updateCache()
	{
		// The save runs on a new thread, so this returns before the file is written.
		localizer.saveCache();
	}
}
