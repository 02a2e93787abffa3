/*
 * A callback with a single method that receives one raw HashMap of results.
 */
package com.ralvalor.transliteration_online;

import java.util.HashMap;

public interface SimpleTransliterationListener {
	void onResult(HashMap results);
}
