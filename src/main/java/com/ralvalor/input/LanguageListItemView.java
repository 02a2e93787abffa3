package com.ralvalor.input;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralvalor.common.Utility;
import com.ralvalor.customcomponent.RevTextView;

/**
 * Encapsulates the graphic view to be drawn for a single item in the list of languages in the
 * language selection dialog.  Highlights the item of the current language and shows a marker
 * image against it; other items get no image.
 *
 */
final class LanguageListItemView extends RelativeLayout {
    private RevTextView label;
    private ImageView flag;

    public LanguageListItemView(Context context, int id, String text) {
        super(context);
        
        LayoutParams linearParam1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.setBackgroundColor(Color.WHITE);
        
        label = new RevTextView(context);
        // The label's view id is the language code of this row.
        label.setId(id);
        label.setSingleLine(true);

        // Label along with flag image inside this relative
        flag = new ImageView(context);
        flag.setPadding(0,0,20,0);
        label.setPadding(20, 30, 0, 30);
        label.setBackgroundColor(Color.TRANSPARENT);
        label.setTextSize(20.0f);
        label.setText(text);
        
        // The name for indiclang is checked first, then the name for language, and a substring
        // match in the row text is enough. Two different rows can end up highlighted when these
        // two languages differ.
        if(text.contains(Utility.getLanguageName(KeyPad.indiclang)))
        {
        	label.setTextColor(0xFF32DA7B);
        	flag.setImageResource(KeyPad.selectedBg);
        }
        else if(text.contains(Utility.getLanguageName(KeyPad.language)))
        {
        	label.setTextColor(0xFF32DA7B);
        	flag.setImageResource(KeyPad.selectedBg);
        }
        else
        {
        	label.setTextColor(Color.BLACK);
        	// INVISIBLE keeps the flag's space in the layout, so every row has the same shape.
        	flag.setVisibility(ImageView.INVISIBLE);
        }
        
        linearParam1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        linearParam1.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(label,linearParam1);
        
        LayoutParams linearParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        
        linearParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        linearParam.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(flag,linearParam);
    }
}
