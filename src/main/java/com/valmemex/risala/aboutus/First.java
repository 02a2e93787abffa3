/*
 * Fragment for one about page; it inflates a layout and fills its text view with a fixed
 * description.
 */
package com.valmemex.risala.aboutus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmemex.risala.R;

public class First extends Fragment {
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.aboutus_first, container, false);
		TextView txt = (TextView) v.findViewById(R.id.text);
		// The text is joined from literals in code, with non-ASCII parts written as Unicode
		// escapes, so it is not read from string resources and shows the same in every locale.
		// Paragraphs are separated by "\n\n".
		txt.setText("Risala is a powerful unified communication platform that puts you in top to communicate easily with your employees & users.\n\n"
				+ " Risala powered by Brightline Technology, is the MENA\u2019s first Unified communication platform supporting multi-lingual and IDN Domains (EAI & IDN) that enables you to get an email address in Arabic Language."
				+ "\n\nWith Risala, you can get an email ID like "
				+ "abc@sample .example or "
				+ "\u001f"
				+ " \u0623\u0628\u0643@\u0645\u062b\u0627\u0644. "
				+ "\u0645\u062b\u0627\u0644"
				+ " not just that you can also create an email address that consist emoticons which is currently not available in any emailing solution like info@sample.example."
				+ "\n\nIt also offers Radio a feature that allows users to create their own Radio channel and broadcast text & Audio messages.\n\nTheir listeners will tune their channel and will receive broadcasted messages and audio.");
		return v;
	}
}
