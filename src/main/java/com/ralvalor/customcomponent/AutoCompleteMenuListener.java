/*
 * Forwards a clicked context-menu item's id to the RevAutoComplete given at construction,
 * returning whether its onTextContextMenuItem handled it.
 */
package com.ralvalor.customcomponent;

import android.view.MenuItem;

final class AutoCompleteMenuListener implements MenuItem.OnMenuItemClickListener {
	
	AutoCompleteMenuListener(RevAutoComplete complete) {	autoComplete = complete; }
		
	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		return autoComplete.onTextContextMenuItem(item.getItemId());
	}

	private RevAutoComplete autoComplete;
}
