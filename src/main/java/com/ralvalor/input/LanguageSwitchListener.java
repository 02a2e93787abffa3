/*
 * Handles a tap on a language row: it stores the tapped code as the current language and keeps it
 * as the Indic language unless it is English. It then sets the typing mode and saves mode and
 * Indic language to the default preferences. Next it points the keymap at the language and
 * rebuilds rows and candidates. Finally it closes the dialog, notifies the change listener and
 * reloads the dictionary.
 */
package com.ralvalor.input;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

final class LanguageSwitchListener implements AdapterView.OnItemClickListener {
    private KeyPad keyPad;	// The KeyPad of which this is a part of.
    private final int[] languageCodes;
    private final String[] languageNames;
    LanguageSwitchListener(KeyPad kp, final int[] codes, final String[] names) {
        super();
        this.keyPad = kp;
        this.languageCodes = codes;
        this.languageNames = names;
    }

    public final void onItemClick(AdapterView parent, View childView, int selectedPosition, long id) {
        // selectedPosition must lie within languageCodes, or this access throws.
        KeyPad.language = languageCodes[selectedPosition];
        

        keyPad.keymap.keymapMode = KeyMapConstants.STATE_BASE;
        // Language 20 is the non-Indic one, so the saved Indic language is kept
        if(KeyPad.language != KeyMapConstants.LANG_ENGLISH)
        	KeyPad.indiclang = KeyPad.language;
       
        //Setting modes of typing according to languages 
        switch(KeyPad.language)
        {
        	// With English chosen, indiclang keeps the last Indic language, so the saved
        	// preference and the dictionary load below still use it.
        	case KeyMapConstants.LANG_ENGLISH:
        			KeyPad.mode = KeyPad.mode_eng;
        			 keyPad.modeButton.setText(KeyPad.getModeLabel());
        			 PreferenceManager.getDefaultSharedPreferences(keyPad.activity).edit().putInt("mode", KeyPad.mode).commit();
        			 PreferenceManager.getDefaultSharedPreferences(keyPad.activity).edit().putInt("indiclang", KeyPad.indiclang).commit();
        			 break;
        	// For any other code X, indiclang was just set to X, so resetting language to
        	// indiclang leaves it as X.
        	default: KeyPad.mode = KeyPad.mode_native;
		 			 keyPad.modeButton.setText(KeyPad.getModeLabel());
		 			 KeyPad.language = KeyPad.indiclang;
		 			 KeymapManager.layoutIndex = 0;
		 			 keyPad.keymap.setEnabled(false);
		 			 PreferenceManager.getDefaultSharedPreferences(keyPad.activity).edit().putInt("mode", KeyPad.mode).commit();
		 			 PreferenceManager.getDefaultSharedPreferences(keyPad.activity).edit().putInt("indiclang", KeyPad.indiclang).commit();
	 		    	break;
        }
        
        if(keyPad.keymap != null)
        	keyPad.keymap.setLanguage(KeyPad.language);
        else
        {
        	keyPad.keymap = KeymapManager.getInstance();
        	 keyPad.keymap.setLanguage(KeyPad.language);
        }
        keyPad.clearRows();
        keyPad.rebuildKeys();
        KeyPad.refreshCandidates(keyPad);
        keyPad.languageDialog.dismissDialog();
        keyPad.updateCandidates();
        if (keyPad.languageChangeListener != null) {
        	keyPad.languageChangeListener.onLanguageChanged(languageCodes[selectedPosition], (String) KeyPad.getModeLabel());
        }
        // Runs on the calling thread, unlike DictionaryLoadTask, and uses indiclang, so an English
        // pick reloads the last Indic dictionary.
        keyPad.transliterator.loadDict(KeyPad.mapLanguageCode(KeyPad.indiclang));
    }

}
