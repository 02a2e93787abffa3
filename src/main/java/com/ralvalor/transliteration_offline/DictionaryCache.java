/*
 * Process-wide cache of strings keyed by a lowercased word plus candidate index, restored from a
 * serialized file on first use and written back by save.
 */
package com.ralvalor.transliteration_offline;

import android.content.Context;

import com.googlecode.concurrentlinkedhashmap.ConcurrentLinkedHashMap;

import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.ConcurrentMap;

final class DictionaryCache implements Serializable {
    private String cacheFileName = "dictcache.ser";
    private ConcurrentMap cache;
    private static DictionaryCache instance = null;

    private DictionaryCache(Context context) {
        try {
            cache = (ConcurrentMap)SerializationUtil.deserialize(this.cacheFileName, context);
        } catch (ClassNotFoundException | IOException e) {
            // Any IOException or ClassNotFoundException while reading leaves a fresh, empty map
            // bounded at 500 weighted entries.
            this.cache = new ConcurrentLinkedHashMap.Builder()
                    .maximumWeightedCapacity(500L).build();
        }
    }

    /**
     * Creates the single instance on the first call; later calls ignore their context.
     */
    protected static final DictionaryCache getInstance(Context context) {
        if(instance == null) {
            instance = new DictionaryCache(context);
        }
        return instance;
    }

    protected final String lookup(String word, int candidateIndex) {
        // For example, lookup("Hello", 2) encodes the bytes of "hello2", so lookups ignore case.
        String key = Base64Encoder.encode((word.toLowerCase() + candidateIndex).getBytes());
        return (String)this.cache.get(key);
    }

    protected final synchronized void save(Context context) {
        try
        {
            // The method is synchronized, so two saves on this instance never run at once.
            SerializationUtil.serialize(this.cache, this.cacheFileName, context);
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
        }
    }
}
