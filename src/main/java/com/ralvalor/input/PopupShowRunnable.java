/*
 * Shows the shared KeyPad.pop popup at the keypad's y offset and notifies KeyPad, but only while
 * the popup exists and the editor is present and focused.
 */
package com.ralvalor.input;

import android.view.Gravity;

final class PopupShowRunnable implements Runnable {

	private KeyPad keyPad;

	PopupShowRunnable(KeyPad keyPad) {
		this.keyPad = keyPad;
	}

	@Override
	public final void run() {
		if (KeyPad.pop != null && keyPad.editor != null && keyPad.editor.mIsFocused()) {
			KeyPad.pop.showAtLocation(keyPad.editor.mGetRootView(), Gravity.NO_GRAVITY, 0, keyPad.getYoffset());
			KeyPad.onPopupShown(keyPad);
		}
	}

}
