/*
 * Runs on its own thread and stores every input-to-result pair from a server response into
 * LocalCache. It uses the target language, input language and domain of the TransliterationTask
 * that produced the pairs.
 */
package com.ralvalor.localization;

import java.util.HashMap;
import java.util.Iterator;

final class ResultCacheWriter implements Runnable
{
	private TransliterationTask task;
	private final HashMap results;
	
	ResultCacheWriter(TransliterationTask task,HashMap results)
	{
		this.task=task;
		this.results=results;
	}
	@Override
	public final void run() 
	{
		LocalCache localCache=LocalCache.getInstance(task.localizer.context);
		Iterator itr=results.keySet().iterator();
		while(itr.hasNext())
		{
			String key=(String)itr.next();
			localCache.putResult(key,task.targetLanguage,task.inputLanguage,task.domain,(String)results.get(key));
		}
	}

}
