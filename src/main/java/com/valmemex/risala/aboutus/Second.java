/*
 * Fragment for an about page that lists one image-and-name row taken from the arrays images and
 * teams.
 */
package com.valmemex.risala.aboutus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valmemex.risala.R;

public class Second extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in v and reused on later calls instead of being inflated
		// again.
		if (v == null) {
			v = inflater.inflate(R.layout.aboutus_second, container, false);
		}
		Initialize();
		return v;
	}

	My_Adapter adapter;
	View v;
	ListView list_view;
	int[] images = { R.drawable.datamail };
	String[] teams = { "Team" };

	private void Initialize() {
		list_view = (ListView) v.findViewById(R.id.list_view);
		// A new adapter is built on every onCreateView from the two arrays, which hold one entry
		// each.
		adapter = new My_Adapter(images, teams);
		list_view.setAdapter(adapter);
	}

}
