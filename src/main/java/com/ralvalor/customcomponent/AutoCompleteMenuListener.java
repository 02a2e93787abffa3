package com.ralvalor.customcomponent;

import android.view.MenuItem;

final class AutoCompleteMenuListener implements MenuItem.OnMenuItemClickListener {
	
	private AutoCompleteMenuListener(RevAutoComplete complete) {	autoComplete = complete; }
		
	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		// Returns whether the view consumed the item's id.
		return autoComplete.onTextContextMenuItem(item.getItemId());
	}

	private RevAutoComplete autoComplete;
	
	/**
	 * The byte parameter only exposes this constructor to the package; its value is not used.
	 */
	AutoCompleteMenuListener(RevAutoComplete editText, byte mAutoCompleteMenuListener) {
		this(editText);
	}
}
