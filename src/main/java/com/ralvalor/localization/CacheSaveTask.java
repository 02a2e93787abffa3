/*
 * Writes the shared LocalCache to its file when run, usually on a new thread, using the context of
 * the Localizer it was given.
 */
package com.ralvalor.localization;

final class CacheSaveTask implements Runnable
{
	private Localizer localizer;
	
	CacheSaveTask(Localizer localizer)
	{
		this.localizer=localizer;
	}

	@Override
	public final void run() 
	{
		LocalCache.getInstance(this.localizer.context).save(this.localizer.context);
	}
}
