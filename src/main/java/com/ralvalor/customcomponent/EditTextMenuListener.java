/*
 * Routes context-menu clicks by item id back to the owning RevEditText, whose
 * onTextContextMenuItem result decides whether the click counts as handled.
 */
package com.ralvalor.customcomponent;

import android.view.MenuItem;

final class EditTextMenuListener implements MenuItem.OnMenuItemClickListener {
	
	EditTextMenuListener(RevEditText text) { editText = text; }
		
	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		return editText.onTextContextMenuItem(item.getItemId());
	}

	private RevEditText editText;
}
