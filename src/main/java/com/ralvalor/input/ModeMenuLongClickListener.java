/*
 * Responds to a long press on the mode button. If a popup is already showing, it closes it.
 * Otherwise it builds a vertical popup with English, Indic and Phonetic rows. The PopupWindow goes
 * into the static KeyPad.mode_pop, so the three row listeners can dismiss it; they hold this
 * object as parent to reach the keypad. A row is added only when its modesEnabled flag is set, and
 * the active mode's text is black while the others are white. The long press is always consumed.
 */
package com.ralvalor.input;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralvalor.customcomponent.RevTextView;

final class ModeMenuLongClickListener implements View.OnLongClickListener {

	/**
	 * Package-visible so the row listeners can reach the keypad through parent.keyPad.
	 */
	KeyPad keyPad;

	ModeMenuLongClickListener(KeyPad keyPad) {
		this.keyPad = keyPad;
	}

	@Override
	public final boolean onLongClick(View view) {
		// The key popup is checked first, and only one popup is closed per long press.
		if (KeyPad.popup != null && KeyPad.popup.isShowing()) {
			KeyPad.popup.dismiss();
		} else if (KeyPad.mode_pop != null && KeyPad.mode_pop.isShowing()) {
			KeyPad.mode_pop.dismiss();
		} else {
			{
				KeyPad.mode_pop = new PopupWindow(keyPad.activity);
				KeyPad.mode_pop.setOutsideTouchable(false);
				LinearLayout modePopLayout = new LinearLayout(keyPad.activity);
				// Each row spans the popup width and is one key tall.
				LinearLayout.LayoutParams llparam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, keyPad.keyHeight);
				llparam.gravity = Gravity.CENTER_HORIZONTAL;
				modePopLayout.setOrientation(LinearLayout.VERTICAL);
				modePopLayout.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL | Gravity.CENTER);
				modePopLayout.setPadding(10, 0, 10, 0);

				// modes: 0 English, 1 Indic, 2 Phonetic
				RevTextView popEnglish = new RevTextView(keyPad.activity);
				popEnglish.setTextSize(18);
				popEnglish.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL);
				if (KeyPad.mode == KeyPad.mode_eng)
					popEnglish.setTextColor(Color.BLACK);
				else
					popEnglish.setTextColor(Color.WHITE);
				popEnglish.setText("English (ABC)");
				popEnglish.setBackgroundResource(KeyPad.popBg);
				if(keyPad.modesEnabled[0]){
					modePopLayout.addView(popEnglish, llparam);
				}
				// The listener is attached even when the row is left out; a row that is not in the
				// layout cannot be tapped.
				popEnglish.setOnClickListener(new EnglishModeClickListener(this));


				RevTextView popIndic = new RevTextView(keyPad.activity);
				popIndic.setTextSize(18);
				popIndic.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL);
				if (KeyPad.mode == KeyPad.mode_native)
					popIndic.setTextColor(Color.BLACK);
				else
					popIndic.setTextColor(Color.WHITE);
				popIndic.setText(keyPad.get_Indic());
				popIndic.setBackgroundResource(KeyPad.popBg);
				if(keyPad.modesEnabled[1]){
					modePopLayout.addView(popIndic, llparam);
				}
				popIndic.setOnClickListener(new IndicModeClickListener(this));

				RevTextView popPhonetic = new RevTextView(keyPad.activity);
				popPhonetic.setTextSize(18);
				popPhonetic.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL);
				if (KeyPad.mode == KeyPad.mode_trans)
					popPhonetic.setTextColor(Color.BLACK);
				else
					popPhonetic.setTextColor(Color.WHITE);
				popPhonetic.setText("Phonetic ("+KeyPad.getAlphaArrowLabel()+")");
				popPhonetic.setBackgroundResource(KeyPad.popBg);
				if(keyPad.modesEnabled[2]){
					modePopLayout.addView(popPhonetic, llparam);
				}
				popPhonetic.setOnClickListener(new PhoneticModeClickListener(this));

				KeyPad.mode_pop.setContentView(modePopLayout);
				modePopLayout.setBackgroundResource(KeyPad.popBg);
				KeyPad.mode_pop.setWindowLayoutMode(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				// This call replaces the settings of the previous one, asking for a height of
				// keyHeight<<2, four keys (60 gives 240).
				KeyPad.mode_pop.setWindowLayoutMode(
						LayoutParams.WRAP_CONTENT, keyPad.keyHeight<<2);

				// One key height per counted mode, e.g. keyHeight 60 with modeCount 3 gives 180.
				KeyPad.mode_pop.setHeight(keyPad.keyHeight*keyPad.modeCount);
				KeyPad.mode_pop.setAnimationStyle(android.R.style.Animation_Translucent);
				// x is keyboardWidth, and y lifts the popup above the keypad offset by modeCount
				// rows of keyHeight plus extraHeight. For example, offset 800, key 60, extra 5 and
				// 3 modes give 800-180-15 = 605.
				KeyPad.mode_pop.showAtLocation(keyPad.editor.mGetRootView(),
						Gravity.NO_GRAVITY, keyPad.keyboardWidth, keyPad.getYoffset()-keyPad.keyHeight*keyPad.modeCount-(keyPad.extraHeight*keyPad.modeCount));

			}

		}
		return true;
	}

}
