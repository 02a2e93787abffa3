/*
 * Callback interface reporting a new Indic language code with its mode label.
 */
package com.ralvalor.input;

public interface LanguageChangeListener {
	
	void onLanguageChanged(int indiclang, String modelabel);
}
