package com.ralvalor.customcomponent;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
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
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.ralvalor.common.RevConstants;
import com.ralvalor.lm.LM;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The {@code RevAutoComplete} component provides a text input field based on
 * {@code MultiAutoCompleteTextView}. It selects its typeface according to the
 * language of its text and offers its own context menu for selecting,
 * copying, cutting and pasting text.
 */
public class RevAutoComplete extends MultiAutoCompleteTextView implements
		EditorInterface {

	/**
	 * When true, touches hide the soft keyboard and the context menu leaves out the input-method
	 * entry.
	 */
	private boolean keyboardHidden = false;

	/**
	 * Language whose typeface is currently set. The typeface is only replaced when detection
	 * returns a different value.
	 */
	private int language = -1;

	/**
	 * Listeners notified of selection changes caused by touch
	 */
	private List<OnSelectionChangedListener> selectionListeners;

	private boolean singleLine = false;
	/**
	 * Set by onTouchEvent and cleared after the next selection change, so listeners only hear
	 * about selection moves caused by touch.
	 */
	private boolean selectionFromTouch = false;
	/**
	 * Selection end just before the touch, used to tell whether the touch moved the cursor.
	 */
	private int touchSelectionEnd = 0;

	/**
	 * @param context
	 *            <b>Context</b>
	 */
	public RevAutoComplete(final Context context) {
		super(context);
		selectionListeners = new ArrayList<OnSelectionChangedListener>();
		initView();
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public RevAutoComplete(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		String name;
		final int count = attrs.getAttributeCount();
		for (int i = 0; i < count; i++) {
			name = attrs.getAttributeName(i);
			// Only the singleLine attribute is read. The one-argument constructor leaves
			// singleLine false.
			if (name.equals("singleLine")) {
				singleLine = attrs.getAttributeBooleanValue(i, false);
			}
		}
		selectionListeners = new ArrayList<OnSelectionChangedListener>();
		initView();
	}

	private void initView() {
		// The no-suggestions flag is ORed in, so input type bits already set from XML are kept.
		setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		final InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getWindowToken(), 0);

		// Reflection is used because setSoftInputShownOnFocus is not public API. Any failure is
		// ignored and the default soft-input behaviour stays.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			try {
				final Method softinputModeMethod = TextView.class
						.getMethod("setSoftInputShownOnFocus", boolean.class);
				softinputModeMethod.invoke(this, false);
			} catch (final Exception e) {

			}
		}
	}

	/**
	 * Adds a listener that is notified when the selection moves after a touch.
	 * 
	 * @param listener
	 *            (OnSelectionChangedListener) : This is the listener to the
	 *            selection move on touch
	 */
	public void addOnSelectionChangedListener(
			final OnSelectionChangedListener listener) {
		selectionListeners.add(listener);
	}

	/**
	 * Watchers are recorded so that setText(String, int) can call afterTextChanged on them again.
	 */
	@Override
	public void addTextChangedListener(final TextWatcher watcher) {
		if (textWatchers == null) {
			textWatchers = new ArrayList<TextWatcher>();
		}
		textWatchers.add(watcher);
		super.addTextChangedListener(watcher);
	}

	/**
	 * Uses its own tokenizer copy from setTokenizer. Without a tokenizer or a cursor this returns
	 * false. Example: with text "ab, cd", the cursor at 6, a token start of 4 and a threshold of
	 * 2, 6 - 4 = 2 passes.
	 */
	@Override
	public boolean enoughToFilter() {
		final Editable text = getText();
		final int end = getSelectionEnd();
		if (end < 0 || tokenizer == null) {
			return false;
		}

		final int start = tokenizer.findTokenStart(text, end);
		if (end - start >= getThreshold()) {
			return true;
		}
		return false;
	}

	/**
	 * Method to get the char before the cursor
	 */
	public int getCharBeforeCursor() {
		// Returns 65535 when the cursor is at 0 or there is no cursor. Otherwise it returns the
		// char just left of the cursor, widened to int.
		int cursor = getCursor();
		char ch = '\uffff';
		if (cursor > 0) {
			String txt = getText().toString();
			ch = txt.charAt(--cursor);
		}
		return ch;
	}

	/**
	 * Method to get the Cursor position in the editor
	 * 
	 * @return int value of the cursor position in the editor
	 */
	public int getCursor() {
		return getSelectionEnd();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.TextView#getHint()
	 */
	@Override
	public CharSequence getHint() {
		return super.getHint();
	}

	/**
	 * Overriding method to get the text from the editor as editable object
	 * 
	 * @return The editable object with Text
	 */
	@Override
	public Editable getText() {
		return super.getText();
	}

	/**
	 * Takes effect on the next touch and the next context menu.
	 */
	public void hideKeyBoard(final boolean hideKeyBoard) {
		keyboardHidden = hideKeyBoard;
	}

	/**
	 * Method to check if the View is single line or double line
	 * 
	 * @return boolean true if it is single line
	 */
	@Override
	public boolean isSingleLine() {
		return singleLine;
	}

	/**
	 * Registers a listener for selection changes
	 * 
	 * @param listener
	 *            : The listener
	 */
	@Override
	public void mAddOnSelectionChangedListener(
			final OnSelectionChangedListener listener) {
		addOnSelectionChangedListener(listener);
	}

	/**
	 * Method to get the char before the cursor
	 */
	public int mGetCharBeforeCursor() {
		return getCharBeforeCursor();
	}

	/**
	 * Method to get the Cursor position in the editor
	 * 
	 * @return int value of the cursor position in the editor
	 */
	public int mGetCursor() {
		return getCursor();
	}

	/**
	 * Method to get the input type set in this TextView.
	 * 
	 * @return the input type you set with setInputType(int)
	 */
	@Override
	public int mGetInputType() {
		return getInputType();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#getRootView()
	 */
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

	/**
	 * Overriding method to get the text from the editor as editable object
	 * 
	 * @return The editable object with Text
	 */
	@Override
	public CharSequence mGetText() {
		return getText();
	}

	/**
	 * Method to check the focus existence in the edit text
	 * 
	 * @return boolean value of existence of focus
	 */
	@Override
	public boolean mIsFocused() {
		return isFocused();
	}

	/**
	 * This method will return if the component is having single line or multi
	 * line
	 * 
	 * @return true if it is single line field otherwise false
	 */
	@Override
	public boolean mIsSingleLine() {
		return isSingleLine();
	}

	/**
	 * This method will add a runnable to the message queue to be run
	 * 
	 * @param runnable
	 *            The runnable to be run
	 */
	@Override
	public void mPost(final Runnable runnable) {
		post(runnable);
	}

	/**
	 * Method to set the Cursor Position in the editor
	 * 
	 * @param pos
	 *            is the int value of the Character position
	 */
	public void mSetCursor(final int pos) {
		setCursor(pos);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.TextView#setText(java.lang.CharSequence)
	 */
	@Override
	public void mSetText(final String str) {
		setText(str);
	}

	@Override
	public void mSetText(final String str, final int pos) {
		setText(str, pos);
	}

	@Override
	protected void onCreateContextMenu(final ContextMenu menu) {
		// Without a valid LM the platform's own context menu is used.
		if (!LM.isValid()) {
			super.onCreateContextMenu(menu);
			return;
		}
		final AutoCompleteMenuListener menuListener = new AutoCompleteMenuListener(this);
		if (getText().length() > 0 && getSelectionStart() >= 0) {
			menu.add(1, android.R.id.selectAll, 0, "Select All").setOnMenuItemClickListener(menuListener);
		}
		if (getText().length() > 0 && getSelectionStart() >= 0) {
			menu.add(1, android.R.id.copy, 0, "Copy").setOnMenuItemClickListener(menuListener);
			menu.add(1, android.R.id.cut, 0, "Cut").setOnMenuItemClickListener(menuListener);
		}
		// Paste is offered only when there is a cursor and the clipboard holds a primary clip.
		if (getSelectionStart() >= 0 && getSelectionEnd() >= 0) {
			final ClipboardManager clipboard = (ClipboardManager) getContext()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipboard.hasPrimaryClip()) {
				menu.add(1, android.R.id.paste, 0, "Paste").setOnMenuItemClickListener(menuListener);
			}
		}
		if (!keyboardHidden) {
			menu.add(1, android.R.id.switchInputMethod, 0,
					"Input Methods").setOnMenuItemClickListener(menuListener);
		}

		menu.setHeaderTitle("Select");

	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onFocusChanged(final boolean focused, final int direction,
			final Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	@Override
	protected void onLayout(final boolean changed, final int left,
			final int top, final int right, final int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Updates the typeface to match the language of the text (or of the hint
	 * when the text is empty) before drawing.
	 * 
	 * @return the result of the superclass pre-draw handling
	 * 
	 */
	@Override
	public boolean onPreDraw() {

		// An empty field takes its language from the hint, so the hint is drawn in a matching
		// typeface.
		String text = getText().toString();
		if (text.length() <= 0) {
			if (getHint() != null) {
				text = getHint().toString();
			}
		}
		final int textLanguage = RevConstants.checkLanguage(text);
		// setTypeface is only called on a language change, not on every frame.
		if (textLanguage != language) {
			language = textLanguage;
			this.setTypeface(RevConstants.getTypeFace(textLanguage, getContext()));
		}
		return super.onPreDraw();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.TextView#onSelectionChanged(int,
	 * int)
	 */
	@Override
	protected void onSelectionChanged(final int selectionStart,
			final int selectionEnd) {
		super.onSelectionChanged(selectionStart, selectionEnd);
		// The null check is needed because this can run from the superclass constructor before
		// selectionListeners is created.
		if (selectionListeners != null && selectionFromTouch
				&& (selectionEnd != touchSelectionEnd)) {
			final Iterator<OnSelectionChangedListener> it = selectionListeners.iterator();
			while (it.hasNext()) {
				it.next().onSelectionChanged(selectionStart, selectionEnd);
			}
		}
		// Cleared after every change, so only the first selection change after a touch can notify
		// listeners.
		selectionFromTouch = false;
	}

	/**
	 * Method override in this object for contextual menu
	 * 
	 * @param id
	 * 
	 */
	@Override
	public boolean onTextContextMenuItem(final int id) {
		if (!LM.isValid()) {
			return false;
		}
		int start = getSelectionStart();
		int end = getSelectionEnd();
		// Without focus, the actions treat the whole text as the selection.
		if (!isFocused()) {
			start = 0;
			end = getText().length();
		}
		// Selections can be reversed, so they are ordered here. A missing selection (-1) is
		// clamped to 0.
		int min = Math.min(start, end);
		int max = Math.max(start, end);
		if (min < 0) {
			min = 0;
		}
		if (max < 0) {
			max = 0;
		}
		final ClipboardManager clipboard = (ClipboardManager) getContext()
				.getSystemService(Context.CLIPBOARD_SERVICE);

		switch (id) {
		case android.R.id.startSelectingText:

			break;
		case android.R.id.selectAll:

			Selection.setSelection(this.getEditableText(), 0, getText()
					.length());
			break;

		case android.R.id.cut:
			// With no selection, cut takes the whole text. For example, "abc" with the cursor at 1
			// cuts "abc". Empty text does nothing.
			if (min == max) {
				min = 0;
				max = getText().length();
			}
			if (min == max) {
				break;
			} else {
				clipboard.setPrimaryClip(ClipData.newPlainText("text",
						getText().subSequence(min, max)));
				Selection.setSelection(this.getEditableText(), max);
				getEditableText().replace(min, max, "", 0, 0);
				break;
			}
		case android.R.id.copy:
			// With no selection, copy takes the whole text as well.
			if (min == max) {
				min = 0;
				max = getText().length();
			}
			if (min == max) {
				break;
			} else {
				clipboard.setPrimaryClip(ClipData.newPlainText("text",
						getText().subSequence(min, max)));
				Selection.setSelection(this.getEditableText(), max);

			}
			break;
		case android.R.id.paste:
			final ClipData clip = clipboard.getPrimaryClip();
			String ins = null;
			if (clip != null) {
				final ClipData.Item item = (clip.getItemCount() > 0) ? clip
						.getItemAt(0) : null;
				if (item != null && item.getText() != null) {
					ins = item.getText().toString();
				}
			}

			if (ins != null) {
				Selection.setSelection(this.getEditableText(), max);
				getEditableText().replace(min, max, ins);
				// After a paste the clipboard is replaced by an empty clip, so a second paste
				// inserts an empty string.
				clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
			}
			break;
		case android.R.id.switchInputMethod:
			final InputMethodManager imm = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.showInputMethodPicker();
			}
			break;
		default:
			return false;
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (!LM.isValid()) {
			return super.onTouchEvent(event);
		}
		if (!isEnabled() || !isFocusable()) {
			return super.onTouchEvent(event);
		}
		// The selection end is recorded before super handles the touch so onSelectionChanged can
		// tell whether the touch moved it.
		selectionFromTouch = true;
		touchSelectionEnd = getSelectionEnd();
		requestFocus();
		super.onTouchEvent(event);

		final InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (keyboardHidden) {
			imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
		} else {
			imm.showSoftInput(this, 0);
		}
		// The touch is always reported as consumed once LM is valid and the view is enabled and
		// focusable.
		return true;

	}

	/**
	 * Utility function to convert pixels to SP
	 * 
	 * @param pixels
	 * @return float value of SP
	 */
	public float pixelsToSp(final float pixels) {
		// Example: 30 px at a scaledDensity of 1.5 gives 20 sp.
		final float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
		return pixels / scaledDensity;
	}

	/**
	 * Method to set the Cursor Position in the editor
	 * 
	 * @param pos
	 *            is the int value of the Character position
	 */
	public void setCursor(final int pos) {
		// Positions outside 0 to the text length are ignored and the cursor stays where it is.
		if (pos >= 0 && pos <= getText().length()) {
			setSelection(pos, pos);
		}
	}

	/**
	 * Method to set the Focus on the Edit text
	 */
	public void setFocus() {
		requestFocus();
	}

	/**
	 * An out-of-range cursorPos goes to the end, so "hello" with -1 puts the cursor at 5.
	 */
	public void setText(final String myString, int cursorPos) {
		setText(myString);
		if (cursorPos < 0 || cursorPos > getText().length()) {
			cursorPos = getText().length();
		}
		setSelection(cursorPos, cursorPos);
		final Editable editable = getText();
		// Each recorded watcher gets one more afterTextChanged call with the cursor already
		// placed.
		if (textWatchers != null) {
			final int count = textWatchers.size();
			for (int i = 0; i < count; i++) {
				textWatchers.get(i).afterTextChanged(editable);
			}

		}
	}

	/**
	 * List of text watchers registered on this view
	 */
	private ArrayList<TextWatcher> textWatchers;

	/**
	 * Tokenizer used in this control
	 */
	private Tokenizer tokenizer;

	/**
	 * A copy is kept because enoughToFilter needs the tokenizer.
	 */
	@Override
	public void setTokenizer(final Tokenizer tkn) {
		tokenizer = tkn;
		super.setTokenizer(tkn);
	}
}
