/*
 * An EditText that, while LM.isValid() is true, handles touch, context-menu and clipboard actions
 * itself and shows or hides the soft keyboard according to hideKeyBoard. It picks its typeface
 * from the detected language of its text or hint. The attribute constructor works out single-line
 * mode from the XML before initEditor adds the no-suggestions flag. A touch turns on the selecting
 * flag that gates selection-change listeners, and deleting text turns it off. Menu items go
 * through EditTextMenuListener back into onTextContextMenuItem, and the m-prefixed methods expose
 * the widget through EditorInterface.
 */
package com.ralvalor.customcomponent;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvalor.common.RevConstants;
import com.ralvalor.lm.LM;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RevEditText extends EditText implements TextWatcher, EditorInterface {
	
	/**
	 * Set through hideKeyBoard. On touch it chooses between hiding and showing the soft keyboard,
	 * and while true it drops the Input Methods menu item.
	 */
	private boolean keyboardHidden = false;
	
	/**
	 * True from a handled touch until an edit removes characters; selection changes reach
	 * listeners only while it is true.
	 */
	private boolean selecting = false;
	
	/**
	 * Returned by isSingleLine and set only by the attribute constructor, so the one-argument
	 * constructor leaves it false.
	 */
	private boolean singleLine = false;
	
	private List<OnSelectionChangedListener> listeners;
	
	/**
	 * Starts at -1 so the first updateTypeface call applies a typeface unless checkLanguage itself
	 * returns -1.
	 */
	private int lastLanguage = -1;
	
	private int inputClass;
	
	/**
	 * Stays -1 unless the XML sets inputType; only whether it was given is checked, to decide if
	 * text variations count as single-line.
	 */
	private int inputTypeAttr = -1;
	
	public RevEditText(Context context) {
		super(context);
		
		initEditor();
	}
	
	public RevEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In the layout editor the constructor stops here, so initEditor never runs and listeners
		// stays null.
		if (isInEditMode())
			return;
		
		for (int i = 0, size = attrs.getAttributeCount(); i < size; i++) {
			String name = attrs.getAttributeName(i);
			if (name.equals("singleLine")) {
				singleLine = attrs.getAttributeBooleanValue(i, false);
			}
			
			if (name.equals("inputType")) {
				inputTypeAttr = attrs.getAttributeIntValue(i, -1);
			}
		}
		
		// check whether the input type makes this a single line text entry control
        inputClass = getInputType() & InputType.TYPE_MASK_CLASS;
        // Example: inputType number gives class NUMBER, so singleLine becomes true. textPassword
        // gives class TEXT with variation PASSWORD, also true. textLongMessage falls to the
        // default and stays false. A singleLine attribute of true skips all of this.
        if (!singleLine) {
            if (inputClass == InputType.TYPE_CLASS_PHONE
                    || inputClass == InputType.TYPE_CLASS_NUMBER
                    || inputClass == InputType.TYPE_CLASS_DATETIME) {
                singleLine = true;
            } else if (inputClass == InputType.TYPE_CLASS_TEXT && inputTypeAttr != -1) {
                switch (getInputType() & InputType.TYPE_MASK_VARIATION) {
                    case InputType.TYPE_TEXT_VARIATION_NORMAL:
                    case InputType.TYPE_TEXT_VARIATION_URI:
                    case InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS:
                    case InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE:
                    case InputType.TYPE_TEXT_VARIATION_PERSON_NAME:
                    case InputType.TYPE_TEXT_VARIATION_PASSWORD:
                    case InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD:
                    case InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT:
                    case InputType.TYPE_TEXT_VARIATION_FILTER:
                    case InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS:
                    case InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD:
                        singleLine = true;
                        break;
                    default:
                        singleLine = false;
                        break;
                }
            }
        }
		
        // Registers itself so that onTextChanged can clear the selecting flag when text is
        // deleted.
        addTextChangedListener(this);
		updateTypeface();
		
		
		// Runs after inputClass was read, so the no-suggestions flag added in initEditor does not
		// affect the single-line decision.
		initEditor();
	}
	
	private void initEditor() {
		listeners = new ArrayList<OnSelectionChangedListener>();
		
		setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
			try
			{
				// keep the soft keyboard from showing up on focus
			  Method method = TextView.class.getMethod("setSoftInputShownOnFocus", new Class[]{ Boolean.TYPE});
			  // The method is looked up at run time; if lookup or invocation fails, the exception
			  // is ignored and focus keeps its default keyboard behaviour.
			  method.invoke(this, false);
			}
			catch(Exception e){} //Nothing to do here.
		}
	}
	
	public void addOnSelectionChangedListener(OnSelectionChangedListener listener) {
		// Listeners are not de-duplicated, so one added twice is called twice per selection
		// change.
		listeners.add(listener);
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	
	@Override
	public CharSequence getHint() {
		return super.getHint();
	}
	
	@Override
	protected void onCreateContextMenu(ContextMenu menu) {
		// With LM invalid the platform menu is used unchanged. Otherwise the menu is built here
		// and each item is routed back to onTextContextMenuItem.
		if (!LM.isValid()) {
			super.onCreateContextMenu(menu);
		} else {
			EditTextMenuListener listener = new EditTextMenuListener(this);
            
			if (getText().length() > 0 &&
                    getSelectionStart() >= 0) {
                menu.add(1, android.R.id.selectAll, 0, "Select All").setOnMenuItemClickListener(listener);
            }
            
			if ( getText().length() > 0 && getSelectionStart() >= 0 ) {
				menu.add(1, android.R.id.copy, 0, "Copy").setOnMenuItemClickListener(listener);
				menu.add(1, android.R.id.cut, 0, "Cut").setOnMenuItemClickListener(listener);
			}
			
            
			  
			  // Paste is offered only when a cursor exists and the clipboard holds a primary clip,
			  // whatever its content.
			  if (getSelectionStart() >= 0 && getSelectionEnd() >= 0) {
		        ClipboardManager clipboardManager = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		        // If there is a clip on the clipboard...
		           if (clipboardManager.hasPrimaryClip()) {
		        	   menu.add(1, android.R.id.paste, 0, "Paste").setOnMenuItemClickListener(listener);
		        }           
			 }
			
			
			 if (!keyboardHidden) {
				 menu.add(1, android.R.id.switchInputMethod, 0, "Input Methods").setOnMenuItemClickListener(listener);
			 }
			 
            
            menu.setHeaderTitle("Select");
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();	
	}
	
	
	@Override
	public boolean onPreDraw() {
		// Runs on every pre-draw pass; updateTypeface calls setTypeface only when the detected
		// language has changed.
		updateTypeface();
		
		return super.onPreDraw();
		
	}
	
	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);
		
		// The null check covers the layout-editor path where initEditor is skipped.
		if (listeners == null || !selecting)
			return;
		
		for (Iterator<OnSelectionChangedListener> i = listeners.iterator(); i.hasNext();) {
			i.next().onSelectionChanged(selStart, selEnd);
		}
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any edit that removes characters, including a replacement, ends selecting mode; pure
		// insertions leave it on.
		if (before > 0) {
			selecting = false;
		}
	}
	
	@Override
	public boolean onTextContextMenuItem(int id) {
		boolean consumed = true;
		// Returns false without calling the superclass, so no id gets platform handling here while
		// LM is invalid.
		if (!LM.isValid()) {
			consumed = false;
		} else {
			int selStart = getSelectionStart();
			int selEnd = getSelectionEnd();

	        // Without focus the action covers the whole text; for example, copy on an unfocused
	        // field holding hello copies all five characters.
	        if (!isFocused()) {
	            selStart = 0;
	            selEnd = getText().length();
	          }
	          
	        // Ordering and clamping handle reversed selections and the -1 reported when there is
	        // none: a selection of 5..2 becomes min 2, max 5, and -1..-1 becomes 0..0.
	        int min = Math.min(selStart, selEnd);
	        int max = Math.max(selStart, selEnd);
	        
	        if (min < 0) {
	            min = 0;
	        }
	        
	        if (max < 0) {
	            max = 0;
	        }
	          
			
			ClipboardManager clipboardManager = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			switch (id) {
				case android.R.id.cut:
					{
						// An empty selection cuts the whole text; if the text is empty as well,
						// nothing happens.
						if (min == max) 
						{
		                  min = 0;
		                  max = getText().length();
		                }
		                if (min == max) {
		                  break;
		                }
		                
		                ClipData clip = ClipData.newPlainText("text", getText().subSequence(min, max));
		                clipboardManager.setPrimaryClip(clip);
		                
		                // The cursor is first placed at max, so removing min..max pulls it back to
		                // min.
		                Selection.setSelection(getEditableText(), max);
		                getEditableText().replace(min, max, "");
			            break;
					}
				case android.R.id.copy:
					{
						if (min == max) 
						{
							min = 0;
							max = getText().length();
						}
		                if (min == max) 
		                {
		                	break;
		                }
		                              
		                ClipData clip = ClipData.newPlainText("text", getText().subSequence(min, max));
		                clipboardManager.setPrimaryClip(clip);
		                // Copy leaves the text untouched and moves the cursor to the end of the
		                // copied range.
		                Selection.setSelection(getEditableText(), max);
						break;
					}
				case android.R.id.paste:
					{
						String pasteData = null;
						
						ClipData clip = clipboardManager.getPrimaryClip();
						// Only the first clip item's text is used; a clip with no items or no text
						// pastes nothing.
						if (clip != null) {
							ClipData.Item clipItem = null;
							if (clip.getItemCount() > 0) {
								clipItem = clip.getItemAt(0);
							}
							
							if (clipItem != null && clipItem.getText() != null) {
								pasteData = clipItem.getText().toString();
							}
						}
						
		                if (pasteData != null) {
		                Selection.setSelection(getEditableText(), max);
		                // Replaces the selected range, or inserts at the cursor when min equals
		                // max.
		                getEditableText().replace(min, max, pasteData);
		                clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
		                
		                }
						break;
					}
				// Accepted and reported as consumed, but does nothing.
				case android.R.id.startSelectingText:
					{
						break;
					}
				case android.R.id.selectAll:
					{
						Selection.setSelection(getEditableText(), 0, getText().length());
						break;
					}
				// Opens the system input-method picker when the service is available.
				case android.R.id.switchInputMethod:
					{
						InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm != null) {
							imm.showInputMethodPicker();
						}
						
						break;
					}
				default:
					{
						// Ids not listed above are reported as not consumed.
						consumed = false;
						break;
					}
			}
		}
		return consumed;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled;
		if (!LM.isValid()) {
			handled = super.onTouchEvent(event);
		} else {
			// Focus is requested before the superclass sees the event. The keyboard is then hidden
			// or shown by keyboardHidden, and the event counts as handled whatever the superclass
			// returned.
			if (isEnabled() && isFocusable()) {
				selecting = true;
				
				this.requestFocus();
				
				super.onTouchEvent(event);
				
				InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				
				if (keyboardHidden) {
					mgr.hideSoftInputFromWindow(getWindowToken(), 0);
				} else {
					mgr.showSoftInput(this, 0);
				}
				
				handled = true;
			}
			else
			{
				handled = super.onTouchEvent(event);
			}
		}
		return handled;
	}
	
	
	
	//............... TYPEFACE ...............//
	
	
	
	private void updateTypeface() {
		String text = getText().toString();
		
		// Empty text falls back to the hint, so an empty field shows its hint in a matching
		// typeface.
		if (text.length() <= 0 && getHint() != null) {
			text = getHint().toString();
		}
		int language = RevConstants.checkLanguage(text);
		
		if (language != lastLanguage) {
			lastLanguage = language;
			setTypeface(RevConstants.getTypeFace(lastLanguage, getContext()));
		}
	}
	
	
	
	//............... EDIT TEXT METHODS ...............//
	
	
	
	public void hideKeyBoard(boolean hide) {
		keyboardHidden = hide;
	}
	
	public void setFocus() {
		this.requestFocus();
	}
	
	
	/**
	 * Example: for text abcd with the cursor at 3 this returns 'c'; a cursor at 0 or no selection
	 * (-1) returns 0xFFFF.
	 */
	public int getCharBeforeCursor() {
		int cursor = getCursor();
		if (cursor > 0) {
			return getText().toString().charAt(cursor - 1);
		} else {
			return 0x0FFFF;	//Return invalid char
		}
	}
	/**
	 * Divides by the font-scaled density: 30 px at a scaledDensity of 1.5 gives 20 sp.
	 */
	public float pixelsToSp(float px) {
		float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
		return px / scaledDensity;
	}
	
	public void setCursor(int cursor) {
		// Out-of-range positions are ignored, and the selection stays as it was.
		if ( cursor >= 0 && cursor <= getText().length()) {
			Selection.setSelection(getEditableText(), cursor, cursor);
		}
	}
	
	/**
	 * Returns the selection end, so with a range selected the cursor is its end, and with no
	 * selection it is -1.
	 */
	public int getCursor() {
		return getSelectionEnd();
	}
	
	public void setText(String theText, int pos) {
		setText(theText);
		// Invalid positions put the cursor at the end: setting hello with pos 9 or -2 places it at
		// 5.
		if (pos < 0 || pos > getText().length()) {
			pos = getText().length();
		}
		setSelection(pos, pos);
		// Drops any composing span the input method had on the text.
		clearComposingText();
	}
	
	@Override
	public boolean isSingleLine() {
	return singleLine;
	}
	
	
	//............... EDIT TEXT INTERFACE METHODS ...............//
	
	
	@Override
	public void mAddOnSelectionChangedListener(
			OnSelectionChangedListener listener) {
		// This and the following EditorInterface methods forward one-to-one to the widget's own
		// methods, so code holding the interface gets the same behaviour.
		addOnSelectionChangedListener(listener);
	}
	
	@Override
	public int mGetCharBeforeCursor() {
		return getCharBeforeCursor();
	}
	@Override
	public int mGetCursor() {
		return getCursor();
	}
	
	@Override
	public int mGetInputType() {
		return getInputType();
	}
	
	@Override
	public View mGetRootView() {
		return getRootView();
	}
	
	@Override
	public int mGetSelectionEnd() {
		return getSelectionEnd();
	}
	
	@Override
	public int mGetSelectionStart() {
		return getSelectionStart();
	}
	
	@Override
	public CharSequence mGetText() {
		return getText();
	}
	
	@Override
	public boolean mIsFocused() {
		return isFocused();
	}
	
	@Override
	public boolean mIsSingleLine() {
		return isSingleLine();
	}
	
	@Override
	public void mPost(Runnable runnable) {
		post(runnable);
	}
	
	@Override
	public void mSetCursor(int cursorPosition) {
		setCursor(cursorPosition);
	}
	
	@Override
	public void mSetText(String theText) {
		setText(theText);
	}
	
	@Override
	public void mSetText(String theText, int cursorPosition) {
		setText(theText, cursorPosition);
	}
	

	
}
