/*
 * Serves parallel arrays of labels and ids to a list view; a position indexes both, the label is
 * the item and the id the item id.
 */
package com.ralvalor.input;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class LanguageListAdapter extends BaseAdapter {
    private KeyPad keyPad;	// The KeyPad of which this is a part.
    private Context context;
    /**
     * Needs at least labels.length entries, since getCount counts labels.
     */
    private int[] ids;
    private String[] labels;

    public LanguageListAdapter(KeyPad kp, Context context, String[] labels, int[] ids) {
        super();
        this.keyPad = kp;
        this.context = context;
        this.labels = labels;
        this.ids = ids;
    }

    public final int getCount() {
        return labels.length;
    }

    public final Object getItem(int position) {
        return labels[position];
    }

    public final long getItemId(int position) {
        return ids[position];
    }
    
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Ignores convertView and builds a new row view on every call.
        return new LanguageListItemView(this.context, ids[position], labels[position]);
    }

}
