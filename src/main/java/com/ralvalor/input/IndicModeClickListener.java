/*
 * Handles a tap on the Indic row of the mode popup. If native mode is already active, it only
 * closes the popup. Otherwise it commits pending input and leaves numeric keymap state. It
 * switches mode to mode_native with language set to the saved indiclang, clears caps and keymap
 * state, rebuilds keys and candidates, and saves mode and indiclang.
 */
package com.ralvalor.input;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

final class IndicModeClickListener implements View.OnClickListener {

	private ModeMenuLongClickListener parent;

	IndicModeClickListener(ModeMenuLongClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View view) {
		if (KeyPad.mode == KeyPad.mode_native) {
			KeyPad.mode_pop.dismiss();
			return;
		} else {
			KeyPad.commitBeforeSwitch(parent.keyPad);

			if (parent.keyPad.keymap != null && parent.keyPad.keymap.keymapMode == KeyMapConstants.STATE_NUM) {
				parent.keyPad.keymap.keymapMode = KeyMapConstants.STATE_BASE;
			}
			KeyPad.mode = KeyPad.mode_native;
			parent.keyPad.modeButton.setText(KeyPad.getModeLabel());
			// Native mode takes the Indic language code held in indiclang, while English and
			// phonetic both use LANG_ENGLISH.
			KeyPad.language= KeyPad.indiclang;
			if (parent.keyPad.keymap != null) {
				parent.keyPad.keymap.setLanguage(KeyPad.language);
			} else {
				parent.keyPad.keymap = KeymapManager.getInstance();
				parent.keyPad.keymap.setLanguage(KeyPad.language);
			}
			// Only entry into native mode zeroes capsState and calls resetState(false), as the
			// toggle listener also does.
			KeymapManager.capsState = 0;
			parent.keyPad.keymap.resetState(false);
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
