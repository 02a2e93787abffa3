/*
 * A callback with a single method that receives two int positions, a start and an end.
 */
package com.ralvalor.customcomponent;

public interface OnSelectionChangedListener {
	void onSelectionChanged(int selStart, int selEnd);
}
