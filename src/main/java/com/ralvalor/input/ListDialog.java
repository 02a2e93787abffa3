/*
 * Wraps a prepared list view in a dialog: onCreate sets it as the content view, and dismissDialog
 * closes the dialog.
 */
package com.ralvalor.input;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

final class ListDialog extends Dialog {
    private ListView listView;

    /**
     * The view is only attached when onCreate runs.
     */
    public ListDialog(Context context, ListView listView) {
        super(context);
        this.listView = listView;
    }

    public final void dismissDialog() {
        dismiss();
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(listView);
    }

}
