/*
 * Adapter that gives a spinner one text row per GroupPojo, labelled with its group name. Positions
 * serve as item ids, and the list is held as given rather than copied.
 */
package com.valmemex.risala.groups.db;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** The composer's channel spinner: the channel names, row 0 being the "select a channel" placeholder. */
public class SpinnerAdapterDataRadio extends BaseAdapter {
    private final ArrayList<GroupPojo> arrList;

    public SpinnerAdapterDataRadio(ArrayList<GroupPojo> arrList) {
        this.arrList = arrList;
    }

    @Override
    public int getCount() {
        return arrList.size();
    }

    @Override
    public GroupPojo getItem(int position) {
        return arrList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated once and then reused, and the layout's root is a text view, which
            // is why the cast below holds. BaseAdapter's drop-down view defaults to getView, so
            // the open list uses this same layout.
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        ((TextView) convertView).setText(arrList.get(position).getGroupName());
        return convertView;
    }
}
