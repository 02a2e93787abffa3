/*
 * Keeps transliteration results in one process-wide map, loaded once from the app file
 * "localcache.ser" and written back by save. getInstance builds the single instance on its first
 * call. getCachedResult and putResult both key the map by the Base64 of the input text followed by
 * the three integer settings. save serializes the whole map under a lock on the instance. When
 * loading fails, a new map capped at 500 entries is used, and that library map drops its least
 * recently used entries past the cap.
 */
package com.ralvalor.localization;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.googlecode.concurrentlinkedhashmap.ConcurrentLinkedHashMap;
import com.ralvalor.common.SerializationUtil;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.ConcurrentMap;

/**
 * The Class LocalCache implements a LRU cache for caching localization
 * results. A maximum size of 500 entries is used. The cache is made
 * persistent through serialization to a file.
 */
final class LocalCache implements Serializable 
{
	private String cacheFileName;
	private ConcurrentMap cache;
	private static LocalCache instance = null;
	
	private LocalCache(Context context)
	{
		
		this.cacheFileName = "localcache.ser";
		// Both failure branches fall back to an empty map of at most 500 entries, so lookups
		// simply miss until results are put.
		try
		{
			this.cache = (ConcurrentMap)SerializationUtil.deserialize(this.cacheFileName,context);
		}
		   catch(ClassNotFoundException e)
		   {
			   //cache cannot be fetched
			   this.cache = new ConcurrentLinkedHashMap.Builder<String, String>().maximumWeightedCapacity(500).build();
			 
		   } 
		   catch(IOException e)
		   {
			   //Serialisation error
			   this.cache = new ConcurrentLinkedHashMap.Builder<String, String>().maximumWeightedCapacity(500).build();
		   }	   
	}
	
	protected final static LocalCache getInstance(Context context)
	{
		 // The context is used only when the instance is first built; later calls return the same
		 // object whatever context they pass.
		 if (instance == null) {
	            instance = new LocalCache(context);
	        }
		 Log.d("LOCAL CACHE", "Returning LocalCache Object");
		 return instance;
	}
	protected final String getCachedResult(String inString,int targetLanguage,int inputLanguage,int domain)
	{
		// Key text is the trimmed input followed by the three numbers in decimal: "cat" with
		// target 2, input 0 and domain 5 gives "cat205", which is then Base64-encoded from its
		// UTF-8 bytes.
		String buffer=inString.trim();
		buffer=buffer.concat(Integer.toString(targetLanguage));
		buffer=buffer.concat(Integer.toString(inputLanguage));
		buffer=buffer.concat(Integer.toString(domain));
		String key="";
		try 
		{
			key = Base64.encodeToString(buffer.getBytes("UTF-8"),Base64.DEFAULT);
			String result=(String)this.cache.get(key);
			if(result!=null)
			{
			Log.d("LOCAL CACHE","Result for ["+inString+"] is :: "+result);
			return result;
			}
		}
		catch (UnsupportedEncodingException e) 
		{
		}
		return null;
	}
	
	protected final void putResult(String inString,int targetLanguage,int inputLanguage,int domain,String transliteratedText)
	{
		String buffer=inString;
		buffer=buffer.concat(Integer.toString(targetLanguage));
		buffer=buffer.concat(Integer.toString(inputLanguage));
		buffer=buffer.concat(Integer.toString(domain));
		String key="";
		try 
		{
			Log.d("LOCAL CACHE","Putting Result for ["+inString+"] is :: "+transliteratedText);
			key = Base64.encodeToString(buffer.getBytes("UTF-8"),Base64.DEFAULT);
			this.cache.put(key, transliteratedText);
		} 
		catch (UnsupportedEncodingException e) 
		{
		}
	}
	
	/**
	 * Synchronized on this instance so that save threads started by separate calls write the file
	 * one at a time.
	 */
	protected final synchronized void save(Context context)
	{
		try 
		{
			Log.d("LOCAL CACHE","Saving Cache");
			SerializationUtil.serialize(this.cache,this.cacheFileName,context);
		} catch (IOException e) 
		{
			
		}		
	}
}
