/*
 * Callback interface receiving the index of a pressed key.
 */
package com.ralvalor.input;

public interface OnKeyPressListener {

	void onKeyPressed(int keyIndex);
}
