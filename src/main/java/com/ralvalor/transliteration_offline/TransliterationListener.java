package com.ralvalor.transliteration_offline;

import java.util.ArrayList;

/**Interface Class for TransliterationListener
 */

public interface TransliterationListener 
{
	/**Callback that receives transliteration results. This method is to be implemented in the class that is implementing this listener. 
	 * @param results The output transliterated word(s) in String format.
	 * @param wordIdList List accompanying the transliterated results.
	 */
	
	public void onResult(String results, ArrayList wordIdList,int type,int way);
	
}
