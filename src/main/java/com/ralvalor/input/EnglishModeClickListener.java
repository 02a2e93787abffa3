/*
 * Handles a tap on the English row of the mode popup. If English is already active, it only closes
 * the popup. Otherwise it commits pending input and moves the keymap out of numeric state. It then
 * sets the shared KeyPad mode and language to English, rebuilds keys and candidates, and saves
 * mode and indiclang to the default shared preferences.
 */
package com.ralvalor.input;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

final class EnglishModeClickListener implements View.OnClickListener {

	private ModeMenuLongClickListener parent;

	EnglishModeClickListener(ModeMenuLongClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View view) {
		// Picking the mode that is already active closes the popup and rebuilds nothing.
		if (KeyPad.mode == KeyPad.mode_eng) {
			KeyPad.mode_pop.dismiss();
			return;
		} else {
			KeyPad.commitBeforeSwitch(parent.keyPad);

			if (parent.keyPad.keymap.keymapMode == KeyMapConstants.STATE_NUM) {
				parent.keyPad.keymap.keymapMode = KeyMapConstants.STATE_BASE;
			}
			KeyPad.mode = KeyPad.mode_eng;
			parent.keyPad.modeButton.setText(KeyPad.getModeLabel());
			KeyPad.language = KeyMapConstants.LANG_ENGLISH;
			if (parent.keyPad.keymap != null) {
				parent.keyPad.keymap.setLanguage(KeyPad.language);
			} else {
				parent.keyPad.keymap = KeymapManager.getInstance();
				parent.keyPad.keymap.setLanguage(KeyPad.language);
			}

			parent.keyPad.clearRows();
			parent.keyPad.rebuildKeys();
			KeyPad.refreshCandidates(parent.keyPad);
			KeyPad.mode_pop.dismiss();
			// The only popup choice that calls loadEngInEng; LanguageToggleClickListener calls it
			// too when cycling from phonetic to English.
			parent.keyPad.transliterator.loadEngInEng();
			parent.keyPad.updateCandidates();
			
			SharedPreferences.Editor settings = PreferenceManager
					.getDefaultSharedPreferences(parent.keyPad.activity).edit();
			settings.putInt("mode",KeyPad.mode); 
			settings.commit();
			
			// indiclang is written back unchanged, so the stored Indic language survives a stay in
			// English.
			settings = PreferenceManager
					.getDefaultSharedPreferences(parent.keyPad.activity).edit();
			settings.putInt("indiclang",KeyPad.indiclang); 
			settings.commit();
		}

	}

}
