/*
 * A callback with a single method that is given a source string and an untyped list.
 */
package com.ralvalor.transliteration_online;

import java.util.ArrayList;

public interface SimpleSuggestionListener {
	void onResult(String source, ArrayList suggestions);
}
