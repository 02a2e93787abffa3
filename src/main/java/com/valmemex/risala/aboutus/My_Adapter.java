/*
 * Backs a list from two arrays indexed alike: the row count is names.length, and row i shows
 * images[i] as a drawable resource and names[i] as text. A row is inflated from aboutus_row only
 * when no recycled view is passed in.
 */
package com.valmemex.risala.aboutus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmemex.risala.R;

/** The credits list: an image and a name a row, from two parallel arrays. */
public class My_Adapter extends BaseAdapter {
	private final int[] images;
	private final String[] names;

	public My_Adapter(int[] images, String[] names) {
		this.images = images;
		this.names = names;
	}

	@Override
	public int getCount() {
		// images must be at least as long as names, or getView throws an index error for the last
		// rows.
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable IDs, so the position serves as the ID.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.aboutus_row, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.image)).setImageResource(images[position]);
		((TextView) convertView.findViewById(R.id.name)).setText(names[position]);
		return convertView;
	}
}
