/*
 * Callback interface receiving a suggestion index with its list.
 */
package com.ralvalor.input;

import java.util.ArrayList;

public interface SuggestionListener {
	
	void onShowSuggestion(int index, ArrayList sugg);
}
