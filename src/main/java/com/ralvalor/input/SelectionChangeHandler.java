/*
 * Refreshes keypad candidates whenever the editor selection moves, unless keyPad.skipNextDelete is
 * set, in which case the change is ignored.
 */
package com.ralvalor.input;

import com.ralvalor.customcomponent.OnSelectionChangedListener;

final class SelectionChangeHandler implements OnSelectionChangedListener {

	private KeyPad keyPad;

	SelectionChangeHandler(KeyPad keyPad) {
		this.keyPad = keyPad;
	}

	@Override
	public final void onSelectionChanged(int selStart, int selEnd) {
		if (!keyPad.skipNextDelete) {
			KeyPad.refreshCandidates(keyPad);
		}
	}

}
