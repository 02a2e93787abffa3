/*
 * Cycles the keypad through the enabled input modes when the mode button is tapped. It commits
 * pending input and leaves numeric state first. If a popup is open, the tap only closes it.
 * Otherwise the mode moves English to Indic to Phonetic to English, skipping modes whose
 * modesEnabled flag is false. It then saves mode and indiclang, gives the keymap the resulting
 * language, and rebuilds keys and candidates.
 */
package com.ralvalor.input;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

final class LanguageToggleClickListener implements View.OnClickListener {

	private KeyPad keyPad;

	LanguageToggleClickListener(KeyPad keyPad) {
		this.keyPad = keyPad;
	}

	@Override
	public final void onClick(View v) {

		KeyPad.commitBeforeSwitch(keyPad);

		if (keyPad.keymap.keymapMode == KeyMapConstants.STATE_NUM) {
			keyPad.keymap.keymapMode = KeyMapConstants.STATE_BASE;
		}

		// An open popup takes the tap: it is dismissed and the mode stays as it was, though
		// pending input was already committed above.
		if (KeyPad.mode_pop != null && KeyPad.mode_pop.isShowing()) {
			KeyPad.mode_pop.dismiss();
		} else if (KeyPad.popup != null && KeyPad.popup.isShowing()) {
			KeyPad.popup.dismiss();
		} else {

			// modes: 0 English, 1 Indic, 2 Phonetic
			if (KeyPad.mode == KeyPad.mode_eng){

				if(keyPad.modesEnabled[1]){
					KeyPad.mode = KeyPad.mode_native;
					keyPad.modeButton.setText(KeyPad.getModeLabel());
					KeyPad.language= KeyPad.indiclang;
					KeymapManager.capsState = 0;
					keyPad.keymap.resetState(false);
				}
				else if(keyPad.modesEnabled[2])
				{
					// Phonetic mode types through the English keymap, so its language is
					// LANG_ENGLISH.
					KeyPad.mode = KeyPad.mode_trans;
					keyPad.modeButton.setText(KeyPad.getModeLabel());
					KeyPad.language = KeyMapConstants.LANG_ENGLISH;
				}
			}else if(KeyPad.mode == KeyPad.mode_native){
				if(keyPad.modesEnabled[2]){
					KeyPad.mode = KeyPad.mode_trans;
					keyPad.modeButton.setText(KeyPad.getModeLabel());
					KeyPad.language = KeyMapConstants.LANG_ENGLISH;
				}
				else if(keyPad.modesEnabled[0])
				{
					KeyPad.mode = KeyPad.mode_eng;
					keyPad.modeButton.setText(KeyPad.getModeLabel());
					KeyPad.language = KeyMapConstants.LANG_ENGLISH;
				}

			}else if (KeyPad.mode == KeyPad.mode_trans){
				if(keyPad.modesEnabled[0])
				{
					KeyPad.mode = KeyPad.mode_eng;
					keyPad.modeButton.setText(KeyPad.getModeLabel());
					KeyPad.language = KeyMapConstants.LANG_ENGLISH;
					// loadEngInEng is called only on the phonetic-to-English step of the cycle.
					keyPad.transliterator.loadEngInEng();
				}
				else if(keyPad.modesEnabled[1])
				{
					KeyPad.mode = KeyPad.mode_native;
					keyPad.modeButton.setText(KeyPad.getModeLabel());
					KeyPad.language= KeyPad.indiclang;
					KeymapManager.capsState = 0;
					keyPad.keymap.resetState(false);
				}
			}


			SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(keyPad.activity).edit();
			settings.putInt("mode", KeyPad.mode);
			settings.commit();


			settings = PreferenceManager.getDefaultSharedPreferences(keyPad.activity).edit();
			settings.putInt("indiclang", KeyPad.indiclang);
			settings.commit();


			// setLanguage runs before clearRows and rebuildKeys, the same order the popup mode
			// listeners use.
			if (keyPad.keymap != null) {
				keyPad.keymap.setLanguage(KeyPad.language);
			} else {
				keyPad.keymap = KeymapManager.getInstance();
				keyPad.keymap.setLanguage(KeyPad.language);
			}
			keyPad.clearRows();
			keyPad.rebuildKeys();
			KeyPad.refreshCandidates(keyPad);
			keyPad.updateCandidates();
		}

	}

}
