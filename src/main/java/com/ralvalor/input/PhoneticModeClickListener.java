/*
 * Handles a tap on the Phonetic row of the mode popup. If phonetic mode is already active, it only
 * closes the popup. Otherwise it commits pending input, leaves numeric keymap state, and sets mode
 * to mode_trans with the English language code. It then rebuilds keys and candidates and saves
 * mode and indiclang to the default shared preferences.
 */
package com.ralvalor.input;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

final class PhoneticModeClickListener implements View.OnClickListener {

	private ModeMenuLongClickListener parent;

	PhoneticModeClickListener(ModeMenuLongClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View view) {
		if (KeyPad.mode == KeyPad.mode_trans) {
			KeyPad.mode_pop.dismiss();
			return;
		} else {
			KeyPad.commitBeforeSwitch(parent.keyPad);

			// The null check guards this access because the keymap may still be unset; it is
			// created a few lines below.
			if (parent.keyPad.keymap != null && parent.keyPad.keymap.keymapMode == KeyMapConstants.STATE_NUM) {
				parent.keyPad.keymap.keymapMode = KeyMapConstants.STATE_BASE;
			}
			KeyPad.mode = KeyPad.mode_trans;
			parent.keyPad.modeButton.setText(KeyPad.getModeLabel());
			// Phonetic input runs on the English keymap, so language is LANG_ENGLISH rather than
			// indiclang.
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
			parent.keyPad.updateCandidates();
			
			SharedPreferences.Editor settings = PreferenceManager
					.getDefaultSharedPreferences(parent.keyPad.activity).edit();
			settings.putInt("mode",KeyPad.mode);
			settings.commit();

			settings = PreferenceManager
					.getDefaultSharedPreferences(parent.keyPad.activity).edit();
			settings.putInt("indiclang",KeyPad.indiclang); 
			settings.commit();
		}

	}

}
