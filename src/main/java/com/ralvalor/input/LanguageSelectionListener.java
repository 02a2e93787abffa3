package com.ralvalor.input;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.ralvalor.customcomponent.RevTextView;

/**
 * Called when the user selects a particular language from the language selection dialog.  The listener uses
 * the position of the selected item in the list of languages to determine the code of the chosen language,
 * and then sets that language as the input language for the keypad.  The typing mode and the Indic language
 * are saved to the default preferences.
 *
 */
final class LanguageSelectionListener implements AdapterView.OnItemClickListener {
    private KeyPad keyPad;	// The KeyPad of which this is a part of.
    private final int[] languageCodes;
    private final String[] languageNames;

    LanguageSelectionListener(KeyPad kp, final int[] codes, final String[] names) {
        super();
        this.keyPad = kp;
        this.languageCodes = codes;
        this.languageNames = names;
    }

    /**
     * Handles a tap in the language list. The tapped position indexes both languageCodes and
     * languageNames, so the two arrays must be parallel and in the same order as the list rows. A
     * position past either array throws.
     */
    public final void onItemClick(AdapterView parent, View childView, int selectedPosition, long id) {
        KeyPad.language = languageCodes[selectedPosition];
        
        // The keymap is created on first use, and the new language is applied whether it already
        // existed or not.
        if(keyPad.keymap != null)
        {
        	keyPad.keymap.setLanguage(KeyPad.language);
        }
        else
        {
        	keyPad.keymap = KeymapManager.getInstance();
        	keyPad.keymap.setLanguage(KeyPad.language);
        }
        
        // The mode button is created here if missing, because both branches of the switch below
        // set its text.
        if(keyPad.modeButton == null)
        {
        	keyPad.modeButton = new RevTextView(keyPad.activity);
        	keyPad.modeButton.setBackgroundResource(KeyPad.modeBg);
        	keyPad.modeButton.setText(KeyPad.getModeLabel());
        	keyPad.modeButton.setTextColor(0xFF32DA7B);
        }
        
        keyPad.keymap.keymapMode = KeyMapConstants.STATE_BASE;
        
        // Language 20 is the non-Indic one, so the saved Indic language is kept
        if(KeyPad.language != KeyMapConstants.LANG_ENGLISH)
        {
        	// indiclang holds the last Indic language chosen, so selecting 20 and then switching
        	// back restores it.
        	KeyPad.indiclang = KeyPad.language; 
        	
        }
        
        // Language 20 sets mode 0, and any other language sets mode 1. Both branches also save
        // "mode" and "indiclang" to the default preferences with commit(), which writes before
        // returning.
        switch(KeyPad.language)
        {
        	case KeyMapConstants.LANG_ENGLISH:
        			KeyPad.mode = KeyPad.mode_eng;
        			keyPad.modeButton.setText(KeyPad.getModeLabel());
        			PreferenceManager.getDefaultSharedPreferences(keyPad.activity).edit().putInt("mode", KeyPad.mode).commit();
        			PreferenceManager.getDefaultSharedPreferences(keyPad.activity).edit().putInt("indiclang", KeyPad.indiclang).commit();
        			 
        			 break;
        	default: KeyPad.mode = KeyPad.mode_native;
        			 keyPad.modeButton.setText(KeyPad.getModeLabel());
        			 KeyPad.language = KeyPad.indiclang;
        			 // An Indic language always starts from the first layout, with the keymap
        			 // disabled.
        			 KeymapManager.layoutIndex = 0;
        			 keyPad.keymap.setEnabled(false);
        			 PreferenceManager.getDefaultSharedPreferences(keyPad.activity).edit().putInt("mode", KeyPad.mode).commit();
        			 PreferenceManager.getDefaultSharedPreferences(keyPad.activity).edit().putInt("indiclang", KeyPad.indiclang).commit();
    					break;
        }
        
        // The rows are cleared before the keys are rebuilt, so no key from the previous language
        // or mode remains.
        keyPad.clearRows();
        
        keyPad.rebuildKeys();
        
        // Reloading and updating candidates need an attached editor, so both steps are skipped
        // without one.
        if (keyPad.editor != null) {
        	KeyPad.refreshCandidates(keyPad);
        }
        keyPad.languageDialog.dismissDialog();
        if (keyPad.editor != null) {
        	keyPad.updateCandidates();
        }
        if (keyPad.languageChangeListener != null) {
        	// The listener gets the code of the tapped row rather than KeyPad.language, and the label
        	// of the active mode.
        	keyPad.languageChangeListener.onLanguageChanged(languageCodes[selectedPosition], (String) KeyPad.getModeLabel());
        }
        // The dictionary follows indiclang, so selecting 20 keeps the last Indic dictionary
        // loaded.
        keyPad.transliterator.loadDict(KeyPad.mapLanguageCode(KeyPad.indiclang));
    }

}
