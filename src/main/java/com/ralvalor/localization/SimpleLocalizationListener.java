/*
 * A callback with a single method that is handed one untyped HashMap of results.
 */
package com.ralvalor.localization;

import java.util.HashMap;

public interface SimpleLocalizationListener {
	void onResult(HashMap results);
}
