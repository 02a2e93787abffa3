/*
 * Looks up each input string in LocalCache, then either hands all the hits straight to the
 * listener or starts a TransliterationTask for the misses. The hits are passed along to the task
 * so it can merge them with the server results. saveCache starts a new thread on each call to
 * write the cache file. The listener and context fields are read by the task and by the background
 * writers.
 */
package com.ralvalor.localization;

import android.content.Context;

import com.ralvalor.common.Utility;

import java.util.ArrayList;
import java.util.HashMap;

final class Localizer 
{
	SimpleLocalizationListener listener;
	Context context;
	
	protected Localizer(Context context)
	{
		this.context=context;
		new Utility(this.context);
	}	
	protected final void saveCache()
	{
		new Thread(new CacheSaveTask(this)).start();
	}
	
	protected final void transliterateList(ArrayList inArray,int domain,int targetLanguage,int inputLanguage)
	{
		int length=inArray.size();
		String inArray_String[]=new String[length];
		for(int count=0;count<length;count++)
		{
			inArray_String[count]=(String) inArray.get(count);
		}
		transliterate(inArray_String,domain,targetLanguage,inputLanguage);
	}
	
	protected final void transliterate(String[] inArray,int domain,int targetLanguage,int inputLanguage)
	{
		final HashMap cacheResults=new HashMap();
		ArrayList temporary_cacheResults=new ArrayList();
		final LocalCache localCache=LocalCache.getInstance(this.context);
		final int length=inArray.length;
		for(int count=0;count<length;count++)
		{
			// Null and empty strings are dropped and appear in no result; a repeated miss is added
			// to the pending list once per occurrence.
			if(inArray[count]!=null&&inArray[count].length()!=0)
			{
				String result=localCache.getCachedResult(inArray[count],targetLanguage,inputLanguage,domain);
				if(result!=null)
					{
						cacheResults.put(inArray[count], result);
					}
				else
				{
					temporary_cacheResults.add(inArray[count]);
				}
			}
		}
		// Results come back synchronously only when every string hit the cache and a listener is
		// set. Otherwise, including the all-hit case with no listener, a network task starts. For
		// example, with only "a" cached, ["a", "", "b"] yields hits {a} and pending ["b"].
		if(temporary_cacheResults.size()==0 && listener!=null)
		{
			listener.onResult(cacheResults);
		}
		else
		{
			TransliterationTask transliterationTask=new TransliterationTask(this,temporary_cacheResults,cacheResults,inputLanguage,targetLanguage,domain);
			transliterationTask.execute("Transliterate");		
		}
	}	
}
