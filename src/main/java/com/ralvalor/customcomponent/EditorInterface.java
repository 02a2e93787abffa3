package com.ralvalor.customcomponent;

import android.view.View;

/**
 * This interface will give multiple RevWidgets common interface to communicate
 * with each other without casting.
 * 
 */
public interface EditorInterface {

	/**
	 * This method will enable the listeners on OnSelectionChanged events of the
	 * components
	 * 
	 * @param listener
	 *            OnSelectionChangedListener interface
	 */
	public void mAddOnSelectionChangedListener(OnSelectionChangedListener listener);

	/**
	 * @return The character on the left side of the current cursor
	 */
	public int mGetCharBeforeCursor();

	/**
	 * @return The current cursor position in the component
	 */
	public int mGetCursor();

	/**
	 * The TextView input type flags of the component.
	 */
	public int mGetInputType();

	/**
	 * @return The root view of the component
	 */
	public View mGetRootView();

	/**
	 * Selection end. It can be less than the selection start when the user selects backwards.
	 */
	public int mGetSelectionEnd();

	/**
	 * Selection start. Callers should not assume it is less than or equal to the selection end.
	 */
	public int mGetSelectionStart();

	/**
	 * This method will return the charSequence of the EditText/TextView
	 * 
	 * @return The text which is as char sequence in the TextView/EditText
	 */
	public CharSequence mGetText();

	/**
	 * Method to check the focus existence in the edit text
	 * 
	 * @return boolean value of existence of focus
	 */
	public boolean mIsFocused();

	/**
	 * This method will return if the component is having single line or multi
	 * line
	 * 
	 * @return true if it is single line field otherwise false
	 */
	public boolean mIsSingleLine();

	/**
	 * This method will add a runnable to the message queue to be run
	 * 
	 * @param runnable
	 *            The runnable to be run
	 */
	public void mPost(Runnable runnable);

	/**
	 * This method will set the cursor to a position
	 * 
	 * @param cursorPosition
	 *            The new cursor position
	 */
	public void mSetCursor(int cursorPosition);

	/**
	 * Replaces the whole text of the component.
	 */
	public void mSetText(String theText);

	/**
	 * Replaces the text and places the cursor at cursorPosition.
	 */
	public void mSetText(String theText, int cursorPosition);

}
