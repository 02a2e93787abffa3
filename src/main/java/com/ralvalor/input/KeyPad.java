/*
 * Builds and drives an on-screen keypad shown in a PopupWindow over an EditorInterface, for
 * English, a set of Indic languages and an English-to-Indic transliteration mode. The constructor
 * picks sizes from the screen density and the keyboard dimensions. show() calls getView(), which
 * points the shared KeymapManager at the current language and lets rebuildKeys() lay out one
 * RevKey per map cell. This instance is the click, long-click and touch listener for those keys:
 * onClick writes text into the editor, onLongClick opens a popup of alternates, and onTouch
 * handles delete repeat and suggestion picks. After each edit, updateCandidates() looks up the
 * word before the cursor and fills the SuggestionStrip; language, mode, caps state and key maps
 * sit in static fields and preferences.
 */
package com.ralvalor.input;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.ralvalor.common.RevLangConstants;
import com.ralvalor.customcomponent.EditorInterface;
import com.ralvalor.customcomponent.RevKey;
import com.ralvalor.customcomponent.RevTextView;
import com.ralvalor.transliteration_offline.RevTransliteration_offline;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The static fields (maps, language, mode, drawables, the three popups) are shared by every
 * instance, so a second KeyPad sees and changes the language and key maps of the first. The
 * package-private static helpers below take the pad as an argument and only flip one of its flags.
 */
public class KeyPad implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
 
  // static variables
  public static char[][][] maps;
  /**
   * Key maps from KeymapManager, refreshed at the start of each rebuildKeys call. maps[row][col]
   * holds the chars of one key; alt_maps, when not null, holds the alternates for the same cell,
   * which onLongClick turns into popup labels through tokenize.
   */
  public static char[][][] alt_maps;
  
  /**
   * Set through onPopupShown; dismiss clears it only when the keypad popup itself was showing, and
   * is_KeypadVisible reports it.
   */
  boolean keypadVisible;
  
  /**
   * Starts at 4, and setModesEnabled subtracts one per disabled mode: all three modes on gives 4,
   * one on gives 2. getView enables the mode button only when this is above 2.
   */
  int modeCount = 4;
  
  /**
   * The three values of mode. In mode_trans the keymap language is English, while indiclang keeps
   * the target script for transliteration and labels.
   */
  public static final int mode_eng = 0;
  public static final int mode_native = 1;
  public static final int mode_trans = 2;
  
  /**
   * Drawable resource ids looked up by name in the constructor; Resources.getIdentifier yields 0
   * for a name it can't find.
   */
  private static int keyBg, spaceBg, capsOnBg, backspaceBg, enterBg, capsBg, capsLockBg;
  static int selectedBg, modeBg;
  static int popBg;
  
  /**
   * language selects the keymap and the dictionary; indiclang is the Indic language for labels,
   * ligatures and transliteration, and keeps its value while language is English.
   * setKeypadLanguage writes both back to preferences.
   */
  public static int indiclang, language;
  public static int mode;
  
  // dialogs and popups
  public static PopupWindow pop, popup, mode_pop;
  LanguageChangeListener languageChangeListener;
  /**
   * Built by showLanguageDialog or showLanguageList and closed by dismiss.
   */
  ListDialog languageDialog;
  
  
  // keypad references
  private TableLayout[] keyRows;
  /**
   * One RevKey per cell of maps, recreated by every rebuildKeys call; keyRows holds one
   * TableLayout per map row.
   */
  private RevKey[][] keys;
  /**
   * The KeymapManager singleton, fetched in getView. It stays null until then, which is why
   * commitKey checks it.
   */
  KeymapManager keymap;
  
  // editor related references
  EditorInterface editor;
  /**
   * Receives KEY_ENTER when Enter is pressed in a single-line editor, in place of a newline being
   * inserted.
   */
  private OnKeyPressListener keyPressListener;
  /**
   * Created on the first addSuggestionListener call; notifySuggestions walks it in insertion
   * order.
   */
  private ArrayList suggestionListeners;
  
  // components
  private RelativeLayout keyboardLayout;
  /**
   * Row of alternate keys for the long-press popup, replaced on each long press.
   */
  private LinearLayout popupLayout;
  /**
   * Suggestion strip above the keys, given id 99 so onTouch can tell its touches from key touches.
   * In native and transliteration modes its items list puts the typed word at index 0, so index 1
   * is the first dictionary result.
   */
  private SuggestionStrip candidateView;
  
  // keydpad UI
  RevTextView modeButton;
  
  // positions and references
  private int cursorPos = 0;
  /**
   * Start of the word that ends at the cursor, found by scanning back over letters of the current
   * script; cursorPos is the cursor when the scan began.
   */
  private int wordStart;
  /**
   * cursorIndex, textLength and textBuffer form a working copy of the editor text that onTouch
   * fills, edits when a suggestion is picked, and writes back.
   */
  private int cursorIndex = 0;
  private int textLength = 0;
  /**
   * Grows in onTouch when the editor text reaches its length; slots past textLength can hold
   * leftover chars.
   */
  private char[] textBuffer = new char[500];
  
  // properties
  private boolean reuseView = true;
  /**
   * Whether the suggestion strip and mode button are built. A password field forces it false, and
   * setCandidateView_Visible can't turn it back on while the field is a password.
   */
  private boolean candidateVisible = true;
  /**
   * True for phone and number input classes; getView then loads the LANG_NUM keymap, and
   * rebuildKeys disables most of the keys.
   */
  private boolean numericField = false;
  private boolean passwordField = false;
  
  /**
   * 0 none, 1 all caps, 2 capitalise words, 3 capitalise sentences. It is taken from the editor's
   * input-type flags in setEditText and applied to the English keymap in rebuildKeys.
   */
  private int autoCapsMode = 0;
  
  /**
   * Changed by certain key ids in onClick and forced true for numeric fields. While it is set,
   * long presses on any key but 33 are refused, and onTouch uses its id 29 delete branch.
   */
  boolean shifted = false;
  
  
  /**
   * When true, the long presses described in onLongClick open the language dialog in place of
   * alternates.
   */
  private boolean multiLingual = false;
  
  // other variables
  Activity activity;
  /**
   * Width of the area the keypad is laid out in, in pixels; set once in the constructor.
   */
  int keyboardWidth;
  private int keyboardHeight;
  int keyHeight;
  private int keyWidth;
  /**
   * Divides keyboardHeight to give the key area: the area is keyboardHeight / rowScale and each
   * row gets a quarter of it. It is 2 in landscape and otherwise the value chosen by density.
   */
  private float rowScale;
  private int textSize;
  /**
   * Label size for the keys in the long-press alternates popup.
   */
  private int popupTextSize;
  /**
   * At 0, the symbol switch key uses a fixed label size of 12. Only medium and low density set it
   * to 0.
   */
  private int smallLabels;
  /**
   * Extra pixels added to every key row; the popup height and offset add four times this value,
   * matching four rows.
   */
  int extraHeight = 0;
  /**
   * While true, rebuildKeys leaves the caps state alone, so a rebuild in the middle of a word
   * doesn't reapply auto capitalisation.
   */
  private boolean skipAutoCase = false;
  /**
   * Preference key under which the last screen height is stored; used as it stands.
   */
  private String orientationPrefKey = "orientaion";
  /**
   * -1 until read from preferences. A stored height that differs from the current one is treated
   * as an orientation change.
   */
  private int savedScreenHeight = -1;
  private int orientation = Configuration.ORIENTATION_PORTRAIT;
  
  /**
   * Set by pollUpdates and consumed by the delete-key release in onTouch.
   */
  boolean skipNextDelete = false;
  /**
   * Drives key repeat for delete. onTouch schedules it 500 ms after a press; the handlers, setters
   * and dismiss remove its message 0 so repeats stop.
   */
  private PeriodicHandler repeatHandler = new PeriodicHandler(this);
  
  /**
   * Cleared by setModeEnabled, or when setModesEnabled leaves fewer than two modes. While false,
   * the mode button is not added to the panel.
   */
  private boolean modeSwitchEnabled = true;
  /**
   * Index 0 English, 1 native, 2 transliteration; all three are true after construction.
   */
  boolean[] modesEnabled = new boolean[3];

  RevTransliteration_offline transliterator;
  
  /**
   * Sizes come from two inputs. The display density picks popupTextSize, smallLabels, rowScale and
   * textSize, and w and h pick among size bands inside each density branch. Each band test accepts
   * either orientation, as in (h < 1280 && w < 700) || (h < 700 && w < 1280).
   */
  public KeyPad(Activity a, int keypadLanguage, int w, int h) {
    for (int i = 0; i < 3; i++) {
      modesEnabled[i] = true;
    }
    activity = a;
    reuseView = true;
    // Runs before the size logic because it sets mode and indiclang, which the font-size step
    // below reads. reuseView was just set true, so this call never takes the skip path.
    setKeypadLanguage(keypadLanguage);
    
    keyboardWidth = w;
    keyboardHeight = h;
     
    keyboardLayout = new RelativeLayout(activity);
    keyboardLayout.setBackgroundColor(Color.WHITE);
    
    Display display = activity.getWindowManager().getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);
    
    // Only rotation 90 or 270 marks landscape here; the later height-versus-width tests use the
    // keyboard dimensions instead.
    int rotation = display.getRotation();
    if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
      orientation = Configuration.ORIENTATION_LANDSCAPE;
    // Example: an xxhigh-density screen with w 1080 and h 1920 fails the first two bands and
    // matches (h < 2000 && w < 1300), giving textSize 20 and rowScale 3.
    if (metrics.densityDpi == DisplayMetrics.DENSITY_TV) {
      popupTextSize = 24;
      smallLabels = 1;
      // adjust text size using keyboard height
      if ((keyboardHeight < 1280 && keyboardWidth < 700) || (keyboardHeight < 700 && keyboardWidth < 1280)) {
        keyHeight = 60;
        keyWidth = 32;
        rowScale = 3;
        textSize = 24;
      } else if ((keyboardHeight < 1300 && keyboardWidth < 1000) || (keyboardHeight < 1000 && keyboardWidth < 1300)) {
        keyHeight = 60;
        keyWidth = 32;
        rowScale = 3;
        textSize = 24;
      } else if ((keyboardHeight < 2000 && keyboardWidth < 1300) || (keyboardHeight < 1300 && keyboardWidth < 2000)) {
        keyHeight = 60;
        keyWidth = 32;
        rowScale = 3;
        textSize = 28;
      } else if ((keyboardHeight < 2600 && keyboardWidth < 1700) || (keyboardHeight < 1700 && keyboardWidth < 2600)) {
        keyHeight = 60;
        keyWidth = 32;
        rowScale = 3;
        textSize = 28;
      } else {
        // fallback
        keyHeight = 60;
        keyWidth = 32;
        rowScale = 3;
        textSize = 28;
      }
    } else if (metrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH || metrics.densityDpi == DisplayMetrics.DENSITY_XXXHIGH) {
      popupTextSize = 24;
      smallLabels = 1;
      // adjust text size using keyboard height
      if ((keyboardHeight < 1280 && keyboardWidth < 700) || (keyboardHeight < 700 && keyboardWidth < 1280)) {
        keyHeight = 60;
        keyWidth = 32;
        rowScale = 3;
        textSize = 24;
      } else if ((keyboardHeight < 1300 && keyboardWidth < 1000) || (keyboardHeight < 1000 && keyboardWidth < 1300)) {
        keyHeight = 60;
        keyWidth = 32;
        rowScale = 3;
        textSize = 24;
      } else if ((keyboardHeight < 2000 && keyboardWidth < 1300) || (keyboardHeight < 1300 && keyboardWidth < 2000)) {
        keyHeight = 60;
        keyWidth = 32;
        rowScale = 3;
        textSize = 20;
      } else if ((keyboardHeight < 2600 && keyboardWidth < 1700) || (keyboardHeight < 1700 && keyboardWidth < 2600)) {
        keyHeight = 60;
        keyWidth = 32;
        rowScale = 3;
        textSize = 28;
      } else {
        // fallback
        keyHeight = 60;
        keyWidth = 32;
        rowScale = 3;
        textSize = 28;
      }
    } else if (metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
      popupTextSize = 24;
      smallLabels = 1;
      // adjust text size using keyboard height
      if ((keyboardHeight < 1280 && keyboardWidth < 700) || (keyboardHeight < 700 && keyboardWidth < 1280)) {
        keyHeight = 60;
        keyWidth = 32;
        rowScale = 3;
        textSize = 20;
      } else if ((keyboardHeight < 1300 && keyboardWidth < 1000) || (keyboardHeight < 1000 && keyboardWidth < 1300)) {
        keyHeight = 60;
        keyWidth = 32;
        rowScale = 3;
        textSize = 20;
      } else if ((keyboardHeight < 2000 && keyboardWidth < 1300) || (keyboardHeight < 1300 && keyboardWidth < 2000)) {
        keyHeight = 60;
        keyWidth = 32;
        rowScale = 3;
        textSize = 28;
      } else if ((keyboardHeight < 2600 && keyboardWidth < 1700) || (keyboardHeight < 1700 && keyboardWidth < 2600)) {
        keyHeight = 60;
        keyWidth = 32;
        rowScale = 3;
        textSize = 28;
      } else {
        // fallback
        keyHeight = 60;
        keyWidth = 32;
        rowScale = 3;
        textSize = 28;
      }
    } else if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {
      popupTextSize = 18;
      smallLabels = 1;
      if ((keyboardHeight < 500 && keyboardWidth < 700) || (keyboardHeight < 700 && keyboardWidth < 500)) {
        keyHeight = 40;
        keyWidth = 28;
        rowScale = 3;
        textSize = 16;
      } else if ((keyboardHeight < 500 && keyboardWidth < 900) || (keyboardHeight < 900 && keyboardWidth < 500)) {
        keyHeight = 40;
        keyWidth = 28;
        rowScale = 3;
        textSize = 16;
      } else if ((keyboardHeight < 600 && keyboardWidth < 1000) || (keyboardHeight < 1000 && keyboardWidth < 600)) {
        keyHeight = 40;
        keyWidth = 28;
        rowScale = 3;
        textSize = 20;
      } else {
        keyHeight = 40;
        keyWidth = 28;
        rowScale = 3;
        textSize = 20;
      }
      // For high density, the band values are followed by a fixed key height of 60 for every band.
      keyHeight = 60;
    } else if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
      popupTextSize = 18;
      smallLabels = 0;
      // Both medium-density tests run; a size that passes the first also passes the second, which
      // sets the same values.
      if ((keyboardHeight < 300 && keyboardWidth < 450) || (keyboardHeight < 450 && keyboardWidth < 300)) {
        keyHeight = 30;
        keyWidth = 20;
        rowScale = 2.5f;
        textSize = 16;
      }
      if ((keyboardHeight < 350 && keyboardWidth < 500) || (keyboardHeight < 500 && keyboardWidth < 350)) {
        keyHeight = 30;
        keyWidth = 20;
        rowScale = 2.5f;
        textSize = 16;
      } else if ((keyboardHeight < 500 && keyboardWidth < 900) || (keyboardHeight < 900 && keyboardWidth < 500)) {
        keyHeight = 30;
        keyWidth = 20;
        rowScale = 3;
        textSize = 18;
      } else if ((keyboardHeight < 700 && keyboardWidth < 1000) || (keyboardHeight < 1000 && keyboardWidth < 700)) {
        keyHeight = 30;
        keyWidth = 20;
        rowScale = 3;
        textSize = 18;
      } else {
        keyHeight = 30;
        keyWidth = 20;
        rowScale = 3;
        textSize = 18;
      }
    } else if (metrics.densityDpi == DisplayMetrics.DENSITY_LOW) {
      popupTextSize = 18;
      smallLabels = 0;
      if ((keyboardHeight < 300 && keyboardWidth < 400) || (keyboardHeight < 400 && keyboardWidth < 300)) {
        keyHeight = 30;
        keyWidth = 18;
        rowScale = 2.5f;
        textSize = 16;
      } else if ((keyboardHeight < 500 && keyboardWidth < 650) || (keyboardHeight < 650 && keyboardWidth < 500)) {
        keyHeight = 30;
        keyWidth = 18;
        rowScale = 2.5f;
        textSize = 16;
      } else if ((keyboardHeight < 500 && keyboardWidth < 900) || (keyboardHeight < 900 && keyboardWidth < 500)) {
        keyHeight = 30;
        keyWidth = 18;
        rowScale = 2.5f;
        textSize = 16;
      } else {
        keyHeight = 30;
        keyWidth = 18;
        rowScale = 2.5f;
        textSize = 16;
      }
    } else {
      popupTextSize = 18;
      smallLabels = 1;
      keyHeight = 40;
      keyWidth = 28;
      rowScale = 3;
      textSize = 16;
    }
    // Every branch's key size is replaced by this base of 28 by 20 scaled by scaledDensity, while
    // the other values chosen above are kept. At scaledDensity 3 this gives keyHeight 84 and
    // keyWidth 60.
    keyHeight = 28;
    keyWidth = 20;
    keyHeight *= metrics.scaledDensity;
    keyWidth *= metrics.scaledDensity;
    
    // adjust key-height based on current orientation
    if (keyboardHeight > keyboardWidth) {
      // Portrait keyboards get keys 12 px taller, so 84 becomes 96. This height sizes the top
      // panel and enters the popup height and offset.
      keyHeight += 12;
    }
    
    // kannada and telugu need a larger font size
    if (mode == mode_native && (indiclang == RevLangConstants.Lang_Kannada || indiclang == RevLangConstants.Lang_Telugu)) {
      // Continuing the example, textSize 20 becomes 26 for native Kannada or Telugu and 24 for
      // everything else.
      textSize += 6;
    } else {
      textSize += 4;
    }
    
    // Landscape uses rowScale 2, so the key area is half the keyboard height, with no extra row
    // height. Portrait gets 6 px per row, except at medium and low density.
    if (keyboardHeight < keyboardWidth) {
      rowScale = 2;
      extraHeight = 0;
    } else {
      if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM || metrics.densityDpi == DisplayMetrics.DENSITY_LOW) {
        extraHeight = 0;
      } else {
        extraHeight = 6;
      }
    }
    // The keypad popup, filled and sized in show(); it is static, so all instances share it.
    pop = new PopupWindow(activity);
    
    transliterator = new RevTransliteration_offline(a);
    DictionaryLoadTask dictTask = new DictionaryLoadTask(this);
    dictTask.execute();
    
    Context context = a.getApplicationContext();
    Resources res = context.getResources();
    String PKG_NAME = a.getPackageName();
    
    // Drawables are resolved by name in the app's own package, so the host app must ship these
    // names; a missing one gives id 0.
    selectedBg = res.getIdentifier("selected", "drawable", PKG_NAME);
    res.getIdentifier("backg", "drawable", PKG_NAME);
    keyBg = res.getIdentifier("btn", "drawable", PKG_NAME);
    spaceBg = res.getIdentifier("btn_space", "drawable", PKG_NAME);
    modeBg = res.getIdentifier("btn_mode", "drawable", PKG_NAME);
    popBg = res.getIdentifier("btn_pop", "drawable", PKG_NAME);
    
    backspaceBg = res.getIdentifier("backspace_new", "drawable", PKG_NAME);
    enterBg = res.getIdentifier("enter_new", "drawable", PKG_NAME);
    capsOnBg = res.getIdentifier("caps_on", "drawable", PKG_NAME);
       
    capsBg = res.getIdentifier("caps", "drawable", PKG_NAME);
    capsLockBg = res.getIdentifier("caps_on_lock", "drawable", PKG_NAME);
    
  }

  /**
   * Arms skipNextDelete so that the next delete-key release in onTouch removes nothing.
   */
  static void pollUpdates(KeyPad pad) {
    pad.skipNextDelete = true;
  }
  
  /**
   * split the alternate characters of a key into popup labels
   */
  private String[] tokenize(char[] currentKey) {
    // Splits an alternate char array into popup labels, with zero chars as separators. In English
    // and numeric keymaps each non-zero char is its own label; in the others a run of non-zero
    // chars becomes one label. Example {'a','b',0,'c'}: English gives "a","b","c", another
    // language gives "ab","c".
    ArrayList list = new ArrayList();
    char[] temp = new char[currentKey.length];
    for (int i = 0; i < currentKey.length; i++) {
      if (currentKey[i] == 0) {
        continue;
      }
      temp[0] = currentKey[i];
      int len = 1;
      
      // for these keymaps every char is a separate alternate
      if (language != KeyMapConstants.LANG_ENGLISH && language != KeyMapConstants.LANG_NUM) {
        // i advances past the joined chars, so the outer loop resumes at the zero separator.
        while (i + 1 < currentKey.length) {
          if (currentKey[i + 1] == 0) break;
          temp[len] = currentKey[i + 1];
          i++;
          len++;
        }
      }
      
      // A single marker char stands for a ligature key and becomes that ligature's text for the
      // current indiclang. A run of several chars is kept as it is, even when it starts with a
      // marker.
      if (len == 1 && temp[0] == '\u00ad') {
        list.add(getTraLigature());
      } else if (len == 1 && temp[0] == '\u00ac') {
        list.add(getJnyaLigature());
      } else if (len == 1 && temp[0] == '\u00aa') {
        list.add(get_Khya());
      } else if (len == 1 && temp[0] == '\u00ab') {
        list.add(getShraLigature());
      } else {
        list.add(new String(temp, 0, len));
      }
    }
    String[] toreturn = new String[list.size()];
    
    for (int i = 0; i < toreturn.length; ++i) {
      toreturn[i] = (String) list.get(i);
    }
    
    return toreturn;
  }
  
  /**
   * pass a key code to the keymap and rebuild the keys if the keymap changed
   */
  final void commitKey(int code) {
    // Feeds a key code and the char before the cursor to the keymap so it can change state, then
    // rebuilds every row when the keymap asks for it. English skips processKey but still rebuilds
    // when a refresh is pending. refreshCandidates, getView and onTouch pass 0xFFFF; the delete
    // release in onTouch passes the key id.
    if (keymap != null) {
      if (language != KeyMapConstants.LANG_ENGLISH) {
        keymap.processKey(code, editor.mGetCharBeforeCursor());
      }
      
      if (keymap.needsRefresh()) {
        clearRows();
        rebuildKeys();
      }
    }
  }
  
  /**
   * given language code, return transliteration library code
   */
  static int mapLanguageCode(int keypadLanguage) {
    // Passes codes 1 to 6 and 8 to 10 through unchanged; any other code, such as 0, 7 or 11, maps
    // to 0.
    int code = 0;
    switch (keypadLanguage) {
      case 1:
        code = 1;
        break;
      case 2:
        code = 2;
        break;
      case 3:
        code = 3;
        break;
      case 4:
        code = 4;
        break;
      case 5:
        code = 5;
        break;
      case 6:
        code = 6;
        break;
      case 8:
        code = 8;
        break;
      case 9:
        code = 9;
        break;
      case 10:
        code = 10;
        break;
      default:
        break;
    }
    return code;
  }
  
  /**
   * Send suggestion listeners notification when a change is made in candidate view
   */
  private void notifySuggestions() {
    // In transliteration mode the reported language is the Indic target, because language is
    // English there; otherwise it is the keymap language. Example: mode_trans with indiclang 3
    // reports 3 even though language is English.
    int suggestionLanguage;
    if (mode == mode_trans) {
      suggestionLanguage = mapLanguageCode(indiclang);
    } else {
      suggestionLanguage = mapLanguageCode(language);
    }
    
    // Listeners get the strip's live items list, which can be null, and are skipped while the
    // strip is hidden.
    if (suggestionListeners != null && candidateVisible) {
      for (int i = 0; i < suggestionListeners.size(); i++) {
        ((SuggestionListener) suggestionListeners.get(i)).onShowSuggestion(suggestionLanguage, candidateView.items);
      }
    }
  }

  /**
   * Records that the keypad popup is showing; dismiss clears the flag again.
   */
  static void onPopupShown(KeyPad pad) {
    pad.keypadVisible = true;
  }
  
  /**
   * rebuild the keys, set properties and listeners
   */
  final void rebuildKeys() {
    // Caps are settled first so that getMaps below returns the shifted or unshifted map. Auto caps
    // applies only to the English keymap and only while skipAutoCase is false; mode 0 clears the
    // caps state instead. Mode 1 sets caps lock (state 2), while modes 2 and 3 set one-shot shift
    // (state 1).
    if (autoCapsMode > 0 && KeyPad.language == KeyMapConstants.LANG_ENGLISH) {
      String t = editor.mGetText().toString();
      int curIndex = editor.mGetCursor();
      if (autoCapsMode == 1) {
        if (!skipAutoCase) {
          // all caps
          keymap.setShifted(true);
          KeymapManager.capsState = 2;
        }
      } else if (autoCapsMode == 2) {
        if (!skipAutoCase) {
          // Mode 2 shifts at the start of the text or right after a space.
          if (curIndex == 0) {
            keymap.setShifted(true);
            KeymapManager.capsState = 1;
          } else if (t.charAt(curIndex - 1) == ' ') {
            keymap.setShifted(true);
            KeymapManager.capsState = 1;
          }
        }
      } else if (autoCapsMode == 3 && !skipAutoCase) {
        if (curIndex == 0) {
          keymap.setShifted(true);
          KeymapManager.capsState = 1;
        } else if (t.charAt(curIndex - 1) == ' ') {
          // capitalise after a period followed by spaces
          boolean isPeriod = true;
          // Mode 3 walks back over spaces before the cursor and shifts only if the first non-space
          // char is a period. Example: "Hi.  " with cursor 5 skips index 3 and finds '.' at index
          // 2, so it shifts; "Hi  " finds 'i' and doesn't. Text made only of spaces reaches index
          // 0 with isPeriod still true, so it shifts.
          int i = curIndex - 1;
          for (; i > 0; i--) {
            char prevCh = t.charAt(i - 1);
            if (prevCh != ' ') {
              isPeriod = prevCh == '.';
              break;
            }
          }
          
          if (isPeriod) {
            keymap.setShifted(true);
            KeymapManager.capsState = 1;
          }
        }
      }
    } else if (autoCapsMode == 0 && KeyPad.language == KeyMapConstants.LANG_ENGLISH && !skipAutoCase) {
      keymap.setShifted(false);
      KeymapManager.capsState = 0;
    }
    
    // rebuild the keymaps
    maps = keymap.getMaps();
    alt_maps = keymap.getAltMaps();
    
    // Every rebuild creates new rows and keys. Callers run clearRows first; otherwise the old rows
    // would stay in keyboardLayout beside the new ones.
    int rowCount = maps.length;
    keys = new RevKey[rowCount][];
    
    keyRows = new TableLayout[rowCount];
    // buttonCount numbers every cell row by row, empty ones included, and becomes the view id of
    // ordinary keys. onClick, onLongClick and onTouch recognise special keys by these ids, so
    // reordering a map changes which key acts as delete or Enter.
    int buttonCount = 0;
    TableRow.LayoutParams params2 = new TableRow.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    
    for (int i = 0; i < rowCount; i++) {
      keyRows[i] = new TableLayout(activity);
      keyRows[i].setId(i);
      keyRows[i].setStretchAllColumns(true);
      TableRow rows = new TableRow(activity);
      keys[i] = new RevKey[maps[i].length];
      for (int j = 0; j < keys[i].length; j++) {
        keys[i][j] = new RevKey(activity, indiclang);
        keys[i][j].setGravity(Gravity.CENTER);
        keys[i][j].setSingleLine(true);
        keys[i][j].setBackgroundResource(keyBg);
        if (alt_maps != null) {
          keys[i][j].setAltText(alt_maps[i][j]);
        }
           
        if (maps[i][j].length != 0) {
          
          // In the numeric keymap, cell 29 takes touches (the delete handling in onTouch), cell 33
          // takes click and long click, and cell 20 gets no listener; the rest are clickable.
          if (keymap.keymapMode == KeyMapConstants.STATE_NUM) {
            if (buttonCount == 29 || buttonCount == 33) {
              if (buttonCount == 29) {
                keys[i][j].setOnTouchListener(this);
              }
              if (buttonCount == 33) {
                keys[i][j].setOnClickListener(this);
                keys[i][j].setOnLongClickListener(this);
              }
              keys[i][j].setTextColor(Color.WHITE);
            } else if (buttonCount != 20) {
              keys[i][j].setTextColor(Color.WHITE);
              keys[i][j].setOnClickListener(this);
            }
          } else if ((buttonCount == 29 && KeyPad.language != KeyMapConstants.LANG_ENGLISH) ||
              (buttonCount == 27 && KeyPad.language == KeyMapConstants.LANG_ENGLISH)) {
            // Cell 29 in native keymaps, or 27 in English, takes raw touches, which onTouch
            // handles as delete with repeat; it gets no click listener.
            keys[i][j].setOnTouchListener(this);
            keys[i][j].setTextColor(Color.WHITE);
          } else if ((buttonCount == 30 && KeyPad.language != KeyMapConstants.LANG_ENGLISH) ||
              (buttonCount == 28 && KeyPad.language == KeyMapConstants.LANG_ENGLISH)) {
            // Cell 30 in native keymaps, or 28 in English, is clickable but has no long click;
            // onClick changes shifted on these ids.
            keys[i][j].setOnClickListener(this);
            keys[i][j].setTextColor(Color.WHITE);
          } else {
            // Ordinary keys: a click types and a long press opens alternates.
            keys[i][j].setTextColor(Color.WHITE);
            keys[i][j].setOnClickListener(this);
            keys[i][j].setOnLongClickListener(this);
          }
          // set label
          if (maps[i][j][0] == '\u0195') {
            // symbol switch key
            keys[i][j].setText(keymap.getSymbolLabel());
            // The symbol switch key takes its text from the keymap and is drawn in the same accent
            // colour as the mode button.
            keys[i][j].setTextColor(0xFF32DA7B);
          } else if (maps[i][j][0] == '\u0193') {
            // Backspace and Enter cells show drawables in place of text.
            keys[i][j].setDrawable(backspaceBg);
          } else if (maps[i][j][0] == '\u0194') {
            keys[i][j].setDrawable(enterBg);
          } else if (maps[i][j][0] == '\u0191') {
            // caps key
            if (keymap.keymapMode == KeyMapConstants.STATE_NUM) {
              // The caps drawable follows KeymapManager.capsState: 0 uses capsOnBg, 1 uses capsBg,
              // any other value capsLockBg. The numeric keymap always shows capsOnBg, and the
              // native and other-mode branches choose the same way.
              keys[i][j].setDrawable(capsOnBg);
            } else if (mode != KeyPad.mode_native) {
              if (KeymapManager.capsState == 0) {
                keys[i][j].setDrawable(capsOnBg);
              } else if (KeymapManager.capsState == 1) {
                keys[i][j].setDrawable(capsBg);
              } else {
                keys[i][j].setDrawable(capsLockBg);
              }
            } else {
              if (KeymapManager.capsState == 0) {
                keys[i][j].setDrawable(capsOnBg);
              } else if (KeymapManager.capsState == 1) {
                keys[i][j].setDrawable(capsBg);
              } else {
                keys[i][j].setDrawable(capsLockBg);
              }
            }
          } else if (maps[i][j][0] == '\u0192') {
            // space key labelled with the current language
            keys[i][j].setTextColor(Color.WHITE);
            // The space key names the active mode: "English", the language name in native mode
            // (empty for a language not listed), or the transliteration arrow label.
            RevKey spaceKey = keys[i][j];
            int lang = KeyPad.language;
            String s;
            if (mode == mode_eng) {
              s = "English";
            } else if (mode == mode_native) {
              if (lang == RevLangConstants.Lang_Hindi) {
                s = "\u0939\u093f\u0902\u0926\u0940";
              } else if (lang == RevLangConstants.Lang_Gujarati) {
                s = "\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0";
              } else if (lang == RevLangConstants.Lang_Tamil) {
                s = "\u0ba4\u0bae\u0bbf\u0bb4\u0bcd";
              } else if (lang == RevLangConstants.Lang_Punjabi) {
                s = "\u0a2a\u0a70\u0a1c\u0a3e\u0a2c\u0a40";
              } else if (lang == RevLangConstants.Lang_Malayalam) {
                s = "\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d02";
              } else if (lang == RevLangConstants.Lang_Kannada) {
                s = "\u0c95\u0ca8\u0ccd\u0ca8\u0ca1";
              } else if (lang == RevLangConstants.Lang_Telugu) {
                s = "\u0c24\u0c46\u0c32\u0c41\u0c17\u0c41";
              } else if (lang == RevLangConstants.Lang_Marathi) {
                s = "\u092e\u0930\u093e\u0920\u0940";
              } else if (lang == RevLangConstants.Lang_Bengali) {
                s = "\u09ac\u09be\u0982\u09b2\u09be";
              } else if (lang == RevLangConstants.Lang_Assamese) {
                s = "\u0985\u09b8\u09ae\u09c0\u09df\u09be";
              } else if (lang == RevLangConstants.Lang_Odia) {
                s = "\u0b13\u0b21\u0b3c\u0b3f\u0b06";
              } else {
                s = "";
              }
            } else if (mode == mode_trans) {
              s = getAlphaArrowLabel().toString();
            } else {
              s = "";
            }
           
            spaceKey.setText(s);
            
            // The space key gets its own background here, and twice the normal width further down.
            keys[i][j].setBackgroundResource(spaceBg);
            
          } else if (maps[i][j][0] == '\u00ac') {
            // Ligature cells show the ligature for indiclang and take fixed KEY_ ids, so onClick
            // inserts their label text without asking the keymap.
            keys[i][j].setText(getJnyaLigature());
            keys[i][j].setId(KeyMapConstants.KEY_GYA);
          } else if (maps[i][j][0] == '\u00ab') {
            keys[i][j].setText(getShraLigature());
            keys[i][j].setId(KeyMapConstants.KEY_SHRA);
          } else if (maps[i][j][0] == '\u00aa') {
            keys[i][j].setText(get_Khya());
            keys[i][j].setId(KeyMapConstants.KEY_KHYA);
          } else if (maps[i][j][0] == '\u00ad') {
            keys[i][j].setText(getTraLigature());
            keys[i][j].setId(KeyMapConstants.KEY_TRA);
          } else if (maps[i][j].length > 0) {
            char c = maps[i][j][0];
            String t;
            // tamil compose forms show the consonant with a pulli
            if (KeyPad.language == RevLangConstants.Lang_Tamil && keymap.getComposeMode() == 1 && keymap.isConsonant(c)) {
              t = String.valueOf(maps[i][j][0]) + '\u0bcd';
            } else {
              t = String.valueOf(maps[i][j][0]);
            }
            
            // set label
            keys[i][j].setText(t);
          }
          
          // scale down symbol labels for medium and low dpi devices since they have longer labels
          if (maps[i][j].length > 0 && maps[i][j][0] == '\u0195' && smallLabels == 0) {
            // Symbol key labels use size 12 at low and medium density. Otherwise the size is
            // textSize minus 8 for a "123" label, minus 14 for Malayalam and minus 12 for the
            // rest; textSize 24 gives 16, 10 and 12.
            keys[i][j].setTextSize(12);
          } else if (maps[i][j][0] == '\u0195') {
            if (keys[i][j].getText().equals("123")) {
              keys[i][j].setTextSize(textSize - 8);
            } else if (KeyPad.language == RevLangConstants.Lang_Malayalam) {
              keys[i][j].setTextSize(textSize - 14);// for malayalam
            } else {
              keys[i][j].setTextSize(textSize - 12);
            }
          } else if (maps[i][j][0] == '\u0192' && mode == mode_eng) {
            // The space label is textSize minus 10 in English mode, minus 8 for Malayalam and
            // minus 6 otherwise. All other keys get a size from the keymap, by language, row and
            // column.
            keys[i][j].setTextSize(textSize - 10);
          } else if (maps[i][j][0] == '\u0192') {
            if (KeyPad.language == RevLangConstants.Lang_Malayalam) {
              keys[i][j].setTextSize(textSize - 8);// for malayalam
            } else {
              keys[i][j].setTextSize(textSize - 6);
            }
          } else {
            keys[i][j].setTextSize(keymap.getTextSize(KeyPad.language, textSize, i, j));
          }
        }

        // add a unique id to keys that need them
        if (maps[i][j].length == 0 || maps[i][j][0] == '\u00ac' || maps[i][j][0] == '\u00ab' || maps[i][j][0] == '\u00aa' || maps[i][j][0] == '\u00ad') {
          // ligature keys keep their own id
        } else {
          // Ligature and empty cells keep their own or default id; every other cell takes its cell
          // number.
          keys[i][j].setId(buttonCount);
        }
        // Counted after the id is set, so the checks below use buttonCount - 1 for the current
        // cell.
        buttonCount++;
                
        // A numeric field leaves few keys usable. In row 1 only id 17 stays enabled, in row 2 only
        // id 29, and row 3 is fully disabled; other rows are untouched. Cell 29 also gets the
        // touch listener for delete.
        if (numericField) {
          if (buttonCount - 1 == 29) {
            keys[i][j].setOnTouchListener(this);
          }
          
          if ((i == 1 && keys[i][j].getId() != 17) || i == 3) {
            keys[i][j].setEnabled(false);
          }
          
          if (i == 2 && keys[i][j].getId() != 29) {
            keys[i][j].setEnabled(false);
          }
        }
        
        // While shifted, cell 29 takes touches as well, which matches the shifted branch of
        // onTouch.
        if (shifted && buttonCount - 1 == 29) {
          keys[i][j].setOnTouchListener(this);
        }
        
        keys[i][j].setPadding(5, 0, 5, 0);
        
        // Each key is a tenth of keyboardWidth wide and the space key two tenths. Row height is
        // keyboardHeight / (rowScale * 4) + extraHeight: 1600 / 12 + 6 gives 139 px, while 1080 /
        // 10 gives keys 108 px wide and a space key of 216.
        if (maps[i][j].length > 0 && maps[i][j][0] == '\u0192') {
          rows.addView(keys[i][j], new TableRow.LayoutParams(
              (keyboardWidth / 10) << 1, (int) (keyboardHeight / (rowScale * 4) + extraHeight)));
        } else {
          rows.addView(keys[i][j], new TableRow.LayoutParams(
              keyboardWidth / 10, (int) (keyboardHeight / (rowScale * 4) + extraHeight)));
        }
      }
      
      keyRows[i].addView(rows, params2);
    }
    
    // Rows stack upward: each sits ABOVE the next one and the last is pinned to the bottom, so
    // every row is created before any rule refers to it. Row ids start at 0, and only ids from 1
    // up serve as anchors.
    for (int i = 0; i < rowCount; i++) {
      RelativeLayout.LayoutParams rlp0 = new RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      
      if (i < rowCount - 1) {
        rlp0.addRule(RelativeLayout.ABOVE, keyRows[i + 1].getId());
      } else if (i == rowCount - 1) {
        rlp0.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      }
      keyboardLayout.addView(keyRows[i], rlp0);
    }
  }
  
  /**
   * Gives the English name of a language code; codes not in the switch, Odia among them, give
   * "unknown".
   */
  public static String getLangName(int keypadLanguage) {
    switch (keypadLanguage) {
      case RevLangConstants.Lang_Hindi:
        return "Hindi";
      case RevLangConstants.Lang_Gujarati:
        return "Gujarati";
      case RevLangConstants.Lang_Tamil:
        return "Tamil";
      case RevLangConstants.Lang_Punjabi:
        return "Punjabi";
      case RevLangConstants.Lang_Malayalam:
        return "Malayalam";
      case RevLangConstants.Lang_Kannada:
        return "Kannada";
      case RevLangConstants.Lang_Telugu:
        return "Telugu";
      case RevLangConstants.Lang_Marathi:
        return "Marathi";
      case RevLangConstants.Lang_Bengali:
        return "Bengali";
      case RevLangConstants.Lang_Assamese:
        return "Assamese";
      case RevLangConstants.Lang_English:
        return "English";
    }
    
    return "unknown";
  }
  
  /**
   * Detaches every row from its parent and drops the array, so a second call does nothing. Each
   * row must still be attached when this runs.
   */
  final void clearRows() {
    if (keyRows != null) {
      int NR = keyRows.length;
      for (int r = 0; r < NR; r++) {
        ((ViewGroup) keyRows[r].getParent()).removeView(keyRows[r]);
      }
      keyRows = null;
    }
  }

  /**
   * Runs commitKey with 65535, the same 0xFFFF code that getView and onTouch pass.
   */
  static void refreshCandidates(KeyPad pad) {
    pad.commitKey(65535);
  }
  
  /**
   * return the label for the mode button
   */
  static CharSequence getModeLabel() {
    // Mode button label: "ABC" in English mode, a per-language label in native mode and an arrow
    // label in transliteration mode. A native-mode language that isn't listed falls through into
    // the transliteration switch; it finds no match there either, so the result is null.
    switch (mode) {
      case mode_eng:
        return "ABC";
        
      case mode_native: {
        switch (indiclang) {
          case RevLangConstants.Lang_Hindi:
            return "\u0905\u0906";
          case RevLangConstants.Lang_Gujarati:
            return "\u0a85\u0a86";
          case RevLangConstants.Lang_Punjabi:
            return "\u0a05\u0a06";
          case RevLangConstants.Lang_Malayalam:
            return "\u0d05\u0d06";
          case RevLangConstants.Lang_Tamil:
            return "\u0b85\u0b86";
          case RevLangConstants.Lang_Telugu:
            return "\u0c05\u0c06";
          case RevLangConstants.Lang_Kannada:
            return "\u0c85\u0c86";
          case RevLangConstants.Lang_Odia:
            return "\u0b05\u0b06";
          case RevLangConstants.Lang_Bengali:
            return "\u0985\u0986";
          case RevLangConstants.Lang_Assamese:
            return "\u0985\u0986";
          case RevLangConstants.Lang_Marathi:
            return "\u0905\u0906";
        }
      }
      
      case mode_trans: {
        // translit
        switch (indiclang) {
          case RevLangConstants.Lang_Hindi:
            return "A\u2794\u0905";
          case RevLangConstants.Lang_Gujarati:
            return "A\u2794\u0a85";
          case RevLangConstants.Lang_Punjabi:
            return "A\u2794\u0a05";
          case RevLangConstants.Lang_Malayalam:
            return "A\u2794\u0d05";
          case RevLangConstants.Lang_Tamil:
            return "A\u2794\u0b85";
          case RevLangConstants.Lang_Telugu:
            return "A\u2794\u0c05";
          case RevLangConstants.Lang_Kannada:
            return "A\u2794\u0c85";
          case RevLangConstants.Lang_Odia:
            return "A\u2794\u0b05";
          case RevLangConstants.Lang_Bengali:
            return "A\u2794\u0985";
          case RevLangConstants.Lang_Assamese:
            return "A\u2794\u0985";
          case RevLangConstants.Lang_Marathi:
            return "A\u2794\u0905";
        }
        break;
      }
      
      default:
        return null;
    }
    return null;
  }

  /**
   * Clears shifted on the given pad.
   */
  static void commitBeforeSwitch(KeyPad pad) {
    pad.shifted = false;
  }
  
  /**
   * Updates the candidate strip
   */
  final void updateCandidates() {
    // Creates the strip on first use while it is visible, then refills it from the word before the
    // cursor. The numeric keymap state, a cursor at 0, and any non-English language without a
    // branch below all clear the strip.
    if (candidateVisible && candidateView == null) {
      candidateView = new SuggestionStrip(activity);
      candidateView.setId(99);
      candidateView.setTextSize(keyWidth);
      candidateView.setOnTouchListener(this);
      candidateView.setSuggestions(candidateView.items);
      candidateView.invalidate();
    }
    
    if (candidateVisible) {
      if (keymap.keymapMode == KeyMapConstants.STATE_NUM) {
        candidateView.setSuggestions(null);
      } else {
        // wordStart starts at the cursor and moves left while the char before it lies in the
        // language's Unicode block, stopping at index 0. If the char right before the cursor is
        // outside the block, wordStart stays put and the strip is cleared.
        this.wordStart = cursorPos = editor.mGetCursor();
        String t = editor.mGetText().toString();
        
        if (cursorPos == 0) {
          candidateView.setSuggestions(null);
          candidateView.invalidate();
          return;
        }
        
        // find the start of the word before the cursor
        if (language == RevLangConstants.Lang_Hindi && cursorPos > 0) {
          // Hindi also counts the zero width non-joiner as part of a word, since onClick inserts
          // one after a virama.
          if ((t.charAt(cursorPos - 1) >= '\u0900' && t.charAt(cursorPos - 1) <= '\u097F') || (t.charAt(cursorPos - 1) == '\u200C')) {
            while (((t.charAt(this.wordStart - 1) >= '\u0900') && (t.charAt(this.wordStart - 1) <= '\u097F')) || (t.charAt(this.wordStart - 1) == '\u200C')) {
              this.wordStart--;
              if (this.wordStart == 0) {
                break;
              }
            }
          }
        } else if (language == RevLangConstants.Lang_Gujarati) {
          if (t.charAt(this.cursorPos - 1) >= '\u0A80' && t.charAt(this.cursorPos - 1) <= '\u0AFF') {
            while ((t.charAt(this.wordStart - 1) >= '\u0A80') && (t.charAt(this.wordStart - 1) <= '\u0AFF')) {
              this.wordStart--;
              if (this.wordStart == 0) {
                break;
              }
            }
          }
        } else if (language == RevLangConstants.Lang_Punjabi) {
          if (t.charAt(this.cursorPos - 1) >= '\u0A00' && t.charAt(this.cursorPos - 1) <= '\u0A7F') {
            while ((t.charAt(this.wordStart - 1) >= '\u0A00') && (t.charAt(this.wordStart - 1) <= '\u0A7F')) {
              this.wordStart--;
              if (this.wordStart == 0) {
                break;
              }
            }
          }
        } else if (language == RevLangConstants.Lang_Tamil) {
          if (t.charAt(this.cursorPos - 1) >= '\u0B80' && t.charAt(this.cursorPos - 1) <= '\u0BFF') {
            while ((t.charAt(this.wordStart - 1) >= '\u0B80') && (t.charAt(this.wordStart - 1) <= '\u0BFF')) {
              this.wordStart--;
              if (this.wordStart == 0) {
                break;
              }
            }
          }
        } else if (language == RevLangConstants.Lang_Malayalam) {
          if (t.charAt(this.cursorPos - 1) >= '\u0D00' && t.charAt(this.cursorPos - 1) <= '\u0D7F') {
            while ((t.charAt(this.wordStart - 1) >= '\u0D00') && (t.charAt(this.wordStart - 1) <= '\u0D7F')) {
              this.wordStart--;
              if (this.wordStart == 0) {
                break;
              }
            }
          }
        } else if (language == RevLangConstants.Lang_Kannada) {
          if (t.charAt(this.cursorPos - 1) >= '\u0C80' && t.charAt(this.cursorPos - 1) <= '\u0CFF') {
            while ((t.charAt(this.wordStart - 1) >= '\u0C80') && (t.charAt(this.wordStart - 1) <= '\u0CFF')) {
              this.wordStart--;
              if (this.wordStart == 0) {
                break;
              }
            }
          }
        } else if (language == RevLangConstants.Lang_Telugu) {
          if (t.charAt(this.cursorPos - 1) >= '\u0C00' && t.charAt(this.cursorPos - 1) <= '\u0C7F') {
            while ((t.charAt(this.wordStart - 1) >= '\u0C00') && (t.charAt(this.wordStart - 1) <= '\u0C7F')) {
              this.wordStart--;
              if (this.wordStart == 0) {
                break;
              }
            }
          }
        } else if (language == RevLangConstants.Lang_Marathi && cursorPos > 0) {
          // marathi
          if (t.charAt(cursorPos - 1) >= '\u0900' && t.charAt(cursorPos - 1) <= '\u097F') {
            while ((t.charAt(this.wordStart - 1) >= '\u0900') && (t.charAt(this.wordStart - 1) <= '\u097F')) {
              this.wordStart--;
              if (this.wordStart == 0) {
                break;
              }
            }
          }
        } else if (language == RevLangConstants.Lang_Bengali && cursorPos > 0) {
          // bengali
          if (t.charAt(cursorPos - 1) >= '\u0980' && t.charAt(cursorPos - 1) <= '\u09FF') {
            while ((t.charAt(this.wordStart - 1) >= '\u0980') && (t.charAt(this.wordStart - 1) <= '\u09FF')) {
              this.wordStart--;
              if (this.wordStart == 0) {
                break;
              }
            }
          }
        } else if (language == RevLangConstants.Lang_Assamese && cursorPos > 0) {
          // assamese
          if (t.charAt(cursorPos - 1) >= '\u0980' && t.charAt(cursorPos - 1) <= '\u09FF') {
            while ((t.charAt(this.wordStart - 1) >= '\u0980') && (t.charAt(this.wordStart - 1) <= '\u09FF')) {
              this.wordStart--;
              if (this.wordStart == 0) {
                break;
              }
            }
          }
        } else {
          if (language != KeyMapConstants.LANG_ENGLISH || cursorPos <= 0) {
            candidateView.setSuggestions(null);
            candidateView.invalidate();
            return;
          }
          if (((t.charAt(cursorPos - 1) >= 'A') && (t.charAt(cursorPos - 1) <= 'Z')) || ((t.charAt(cursorPos - 1) >= 'a') && (t.charAt(cursorPos - 1) <= 'z'))) {
            while (((t.charAt(this.wordStart - 1) >= 'A') && (t.charAt(this.wordStart - 1) <= 'Z')) || ((t.charAt(this.wordStart - 1) >= 'a') && (t.charAt(this.wordStart - 1) <= 'z'))) {
              this.wordStart--;
              if (this.wordStart == 0) {
                break;
              }
            }
          }
        }
        
        // Example: English text "ab cd" with cursor 5 finds wordStart 3 and looks up "cd".
        if (this.wordStart != this.cursorPos) {
          char[] temp = new char[cursorPos - wordStart];
          for (int k = 0; k < cursorPos - wordStart; k++) {
            temp[k] = editor.mGetText().charAt(wordStart + k);
          }
          
          if (language == KeyMapConstants.LANG_ENGLISH) {
            if (mode == mode_trans) {
              // Transliteration mode keeps the typed Latin word first, then adds up to ten
              // non-empty results not already listed; the space handling in onClick takes index 1
              // as the replacement. Example: typed "x" with results ["y","x","y"] gives ["x","y"].
              String[] sugg = transliterator.getTransWords(new String(temp), mapLanguageCode(indiclang), 1, 0, 10);
                       
              candidateView.items = new ArrayList();
              candidateView.items.add(new String(temp));
              if (sugg != null) {
                for (int s = 0; s < Math.min(sugg.length, 10); s++) {
                  if (sugg[s] != null && sugg[s].length() > 0) {
                    boolean isExists = false;
                    for (int si = 0; si < candidateView.items.size(); si++) {
                      if (((String) candidateView.items.get(si)).equals(sugg[s])) {
                        isExists = true;
                        break;
                      }
                    }
                    if (!isExists)
                      candidateView.items.add(sugg[s]);
                  }
                }
              }
            } else {
              // Plain English loads the English dictionary before each lookup. Suggestions are
              // upper-cased while caps lock (state 2) is on, and a null result leaves items null.
              transliterator.loadEngInEng();
              String[] sugg = transliterator.lookAheadEng(new String(temp), 10);
              candidateView.items = new ArrayList();
              if (sugg != null) {
                for (int s = 0; s < Math.min(sugg.length, 10); s++) {
                  if (sugg[s] != null) {
                    // caps lock
                    if (KeymapManager.capsState == 2)
                      candidateView.items.add(sugg[s].toUpperCase());
                    else
                      candidateView.items.add(sugg[s]);
                  }
                }
              } else
                candidateView.items = null;
            }
          } else if (language != KeyMapConstants.LANG_ENGLISH) {
            // Native languages load the dictionary for the mapped code, list the typed word first,
            // then add up to ten non-null results.
            transliterator.loadDict(mapLanguageCode(language));
            String[] sugg = transliterator.lookAhead(new String(temp), 10, language);
            candidateView.items = new ArrayList();
            candidateView.items.add(new String(temp));
            if (sugg != null) {
              for (int s = 0; s < Math.min(sugg.length, 10); s++) {
                if (sugg[s] != null) {
                  candidateView.items.add(sugg[s]);
                }
              }
            }
          } else {
            candidateView.items = null;
          }
          
          // The strip is redrawn and the listeners told only when a word was found; the clearing
          // paths notify no one.
          candidateView.setSuggestions(candidateView.items);
          candidateView.invalidate();
          notifySuggestions();
          return;
        }
        candidateView.setSuggestions(null);
        candidateView.invalidate();
      }
    }
  }
  
  /**
   * Removes the char at cursorIndex - 1 by shifting cursorIndex..textLength-1 one slot left and
   * zeroing the slot freed at the end. Example: "abcd" with cursorIndex 2 and textLength 4 becomes
   * "acd" plus a zero. The caller then lowers cursorIndex and textLength; cursorIndex must be at
   * least 1.
   */
  private void deleteBufferChar() {
    int i = cursorIndex;
    while (i < textLength) {
      textBuffer[i - 1] = textBuffer[i];
      i++;
    }
    textBuffer[i - 1] = 0;
  }
  
  /**
   * delete char before cursor via editor
   */
  final void deleteBeforeCursor() {
    // Deletes through the editor, not the buffer. With a selection it removes the range and moves
    // the cursor back by its length: "hello" with selection 1 to 3 and cursor 3 becomes "hlo" with
    // cursor 1. Otherwise it removes the char before the cursor; empty text or a cursor at 0
    // changes nothing.
    String t = editor.mGetText().toString();
      
    int curPos = editor.mGetCursor();
    int selStart = editor.mGetSelectionStart();
    int selEnd = editor.mGetSelectionEnd();
          
    if (selStart != selEnd) {
      // there is a selection
      String temp = t.substring(0, selStart) + t.substring(selEnd);
      editor.mSetText(temp, curPos - (selEnd - selStart));
    } else {
      if ((t.length() > 0) && curPos > 0) {
        String temp = "";
        // The editor is cleared first and then set with the new text and cursor; the end-of-text
        // and mid-text branches build the same string by two routes.
        editor.mSetText(temp);
        if (t.length() == curPos) {
          temp = t.substring(0, t.length() - 1);
          curPos -= 1;
          editor.mSetText(temp, curPos);
        } else {
          temp = t.substring(0, curPos - 1) + t.substring(curPos);
          curPos -= 1;
          editor.mSetText(temp, curPos);
        }
      }
    }
  }

  
  /**
   * Opens a slot at cursorIndex by shifting the chars from cursorIndex to textLength - 1 one place
   * right; the slot keeps its old char until the caller writes it. Example: "acd" with cursorIndex
   * 1 and textLength 3 becomes "accd". The array needs room for textLength + 1 chars, which
   * onTouch ensures with Arrays.copyOf.
   */
  private void insertBufferGap() {
    for (int i = textLength - 1; i >= cursorIndex; i--) {
      textBuffer[i + 1] = textBuffer[i];
    }
  }
  
  /**
   * Lists twelve languages with matching codes in a parallel array. LanguageSwitchListener gets
   * both arrays, so an entry's index ties its label to its code.
   */
  private void showLanguageDialog() {
    final int count = 12;
    int[] langvalues = new int[count];
    String[] langs = new String[count];
    langs[0] = "\u0939\u093f\u0928\u094d\u0926\u0940(Hindi)";
    langs[1] = "\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0(Gujarati)";
    langs[2] = "\u0a2a\u0a70\u0a1c\u0a3e\u0a2c\u0a40(Punjabi)";
    langs[3] = "\u0b13\u0b21\u0b3c\u0b3f\u0b06(Odia)";
    langs[4] = "\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d02(Malayalam)";
    langs[5] = "\u0ba4\u0bae\u0bbf\u0bb4\u0bcd(Tamil)";
    langs[6] = "\u0c95\u0ca8\u0ccd\u0ca8\u0ca1 (Kannada)";
    langs[7] = "\u0c24\u0c46\u0c32\u0c41\u0c17\u0c41 (Telugu)";
    langs[8] = "\u092e\u0930\u093e\u0920\u0940 (Marathi)";
    langs[9] = "\u0985\u09b8\u09ae\u09c0\u09df\u09be(Assamese)";
    langs[10] = "\u09ac\u09be\u0982\u09b2\u09be(Bengali)";
    langs[11] = "English";
    
    // langvalues[0] stays 0, Lang_Hindi. Codes do not follow list order: entry 3 is Odia and entry
    // 10 is Bengali.
    langvalues[1] = RevLangConstants.Lang_Gujarati;
    langvalues[2] = RevLangConstants.Lang_Punjabi;
    langvalues[3] = RevLangConstants.Lang_Odia;
    langvalues[4] = RevLangConstants.Lang_Malayalam;
    langvalues[5] = RevLangConstants.Lang_Tamil;
    langvalues[6] = RevLangConstants.Lang_Kannada;
    langvalues[7] = RevLangConstants.Lang_Telugu;
    langvalues[8] = RevLangConstants.Lang_Marathi;
    langvalues[9] = RevLangConstants.Lang_Assamese;
    langvalues[10] = RevLangConstants.Lang_Bengali;
    langvalues[11] = RevLangConstants.Lang_English;
   
    ListView list = new ListView(activity);
    list.setAdapter(null);
    list.setAdapter(new LanguageListAdapter(this, activity, langs, langvalues));
    languageDialog = new ListDialog(activity, list);
    list.setOnItemClickListener(new LanguageSwitchListener(this, langvalues, langs));
    languageDialog.setTitle("Select Language");
    
    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    params.copyFrom(languageDialog.getWindow().getAttributes());
    params.width = activity.getWindowManager().getDefaultDisplay().getWidth() / 2;
    
    // Portrait dialogs are two thirds of the screen width and landscape ones half, so a 1080 by
    // 1920 portrait screen gives 720 px. The heights computed here are replaced by WRAP_CONTENT
    // below, so only the width takes effect.
    if (activity.getWindowManager().getDefaultDisplay().getHeight() > activity.getWindowManager().getDefaultDisplay().getWidth()) {
      params.height = activity.getWindowManager().getDefaultDisplay().getHeight() / 4;
      params.width = (activity.getWindowManager().getDefaultDisplay().getWidth() << 1) / 3;
    } else {
      params.height = activity.getWindowManager().getDefaultDisplay().getHeight() / 2;
      params.width = activity.getWindowManager().getDefaultDisplay().getWidth() / 2;
    }
    
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    // Dims the window behind the dialog only slightly.
    params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    params.dimAmount = 0.1f;
    languageDialog.getWindow().setAttributes(params);
    languageDialog.show();
  }
    
    
  /**
   * Ligature text depends only on indiclang; a language not listed, Odia among them, gives an
   * empty label.
   */
  private static String getTraLigature() {
    String lig;
    switch (indiclang) {
      case RevLangConstants.Lang_Hindi:
        lig = "\u0924\u094d\u0930";
        break;
      case RevLangConstants.Lang_Gujarati:
        lig = "\u0aa4\u0acd\u0ab0";
        break;
      case RevLangConstants.Lang_Punjabi:
        lig = "\u0a24\u0a4d\u0a30";
        break;
      case RevLangConstants.Lang_Malayalam:
        lig = "\u0d24\u0d4d\u0d30";
        break;
      case RevLangConstants.Lang_Tamil:
        lig = "\u0ba4\u0bcd\u0bb0";
        break;
      case RevLangConstants.Lang_Telugu:
        lig = "\u0c24\u0c4d\u0c30";
        break;
      case RevLangConstants.Lang_Kannada:
        lig = "\u0ca4\u0ccd\u0cb0";
        break;
      case RevLangConstants.Lang_Bengali:
        lig = "\u09a4\u09cd\u09b0";
        break;
      case RevLangConstants.Lang_Assamese:
        lig = "\u09a4\u09cd\u09f0";
        break;
      case RevLangConstants.Lang_Marathi:
        lig = "\u0924\u094d\u0930";
        break;
      default:
        lig = "";
    }
    return lig;
  }
  
  /**
   * Same lookup for another ligature; languages not listed give an empty string.
   */
  private static String getJnyaLigature() {
    String lig;
    switch (indiclang) {
      case RevLangConstants.Lang_Hindi:
        lig = "\u091c\u094d\u091e";
        break;
      case RevLangConstants.Lang_Gujarati:
        lig = "\u0a9c\u0acd\u0a9e";
        break;
      case RevLangConstants.Lang_Punjabi:
        lig = "\u0a1c\u0a4d\u0a1e";
        break;
      case RevLangConstants.Lang_Malayalam:
        lig = "\u0d1c\u0d4d\u0d1e";
        break;
      case RevLangConstants.Lang_Tamil:
        lig = "\u0b9c\u0bcd\u0b9e";
        break;
      case RevLangConstants.Lang_Telugu:
        lig = "\u0c1c\u0c4d\u0c1e";
        break;
      case RevLangConstants.Lang_Kannada:
        lig = "\u0c9c\u0ccd\u0c9e";
        break;
      case RevLangConstants.Lang_Bengali:
        lig = "\u099c\u09cd\u099e";
        break;
      case RevLangConstants.Lang_Assamese:
        lig = "\u099c\u09cd\u099e";
        break;
      case RevLangConstants.Lang_Marathi:
        lig = "\u091c\u094d\u091e";
        break;
      default:
        lig = "";
    }
    return lig;
  }
  
  /**
   * Same lookup for another ligature; languages not listed give an empty string.
   */
  private static String getShraLigature() {
    String lig;
    switch (indiclang) {
      case RevLangConstants.Lang_Hindi:
        lig = "\u0936\u094d\u0930";
        break;
      case RevLangConstants.Lang_Gujarati:
        lig = "\u0ab6\u0acd\u0ab0";
        break;
      case RevLangConstants.Lang_Punjabi:
        lig = "\u0a36\u0a4d\u0a30";
        break;
      case RevLangConstants.Lang_Malayalam:
        lig = "\u0d36\u0d4d\u0d30";
        break;
      case RevLangConstants.Lang_Tamil:
        lig = "\u0bb6\u0bcd\u0bb0";
        break;
      case RevLangConstants.Lang_Telugu:
        lig = "\u0c36\u0c4d\u0c30";
        break;
      case RevLangConstants.Lang_Kannada:
        lig = "\u0cb6\u0ccd\u0cb0";
        break;
      case RevLangConstants.Lang_Bengali:
        lig = "\u09b6\u09cd\u09b0";
        break;
      case RevLangConstants.Lang_Assamese:
        lig = "\u09b6\u09cd\u09f0";
        break;
      case RevLangConstants.Lang_Marathi:
        lig = "\u0936\u094d\u0930";
        break;
      default:
        lig = "";
    }
    return lig;
  }
  
  private static char getViramaChar() {
    int viramaCode = 2381;
    switch (indiclang) {
      case RevLangConstants.Lang_Gujarati:
        viramaCode = 2765;
        break;
      case RevLangConstants.Lang_Punjabi:
        viramaCode = 2637;
        break;
      case RevLangConstants.Lang_Malayalam:
        viramaCode = 3405;
        break;
      case RevLangConstants.Lang_Tamil:
        viramaCode = 3021;
        break;
      case RevLangConstants.Lang_Telugu:
        viramaCode = 3149;
        break;
      case RevLangConstants.Lang_Kannada:
        viramaCode = 3277;
        break;
      case RevLangConstants.Lang_Bengali:
        viramaCode = 2509;
        break;
      case RevLangConstants.Lang_Assamese:
        viramaCode = 2509;
        break;
      default:
        break;
    }
    return (char) viramaCode;
  }
  
  /**
   * return the label for the transliteration mode
   */
  static CharSequence getAlphaArrowLabel() {
    // Same labels as the transliteration case of getModeLabel; languages not listed give null.
    switch (indiclang) {
      case RevLangConstants.Lang_Hindi:
        return "A\u2794\u0905";
      case RevLangConstants.Lang_Gujarati:
        return "A\u2794\u0a85";
      case RevLangConstants.Lang_Punjabi:
        return "A\u2794\u0a05";
      case RevLangConstants.Lang_Malayalam:
        return "A\u2794\u0d05";
      case RevLangConstants.Lang_Tamil:
        return "A\u2794\u0b85";
      case RevLangConstants.Lang_Telugu:
        return "A\u2794\u0c05";
      case RevLangConstants.Lang_Kannada:
        return "A\u2794\u0c85";
      case RevLangConstants.Lang_Odia:
        return "A\u2794\u0b05";
      case RevLangConstants.Lang_Bengali:
        return "A\u2794\u0985";
      case RevLangConstants.Lang_Assamese:
        return "A\u2794\u0985";
      case RevLangConstants.Lang_Marathi:
        return "A\u2794\u0905";
    }
    return null;
  }
 
  /**
   * Add a suggestion listener that is notified when the suggestion strip changes
   */
  public void addSuggestionListener(SuggestionListener listener) {
    // Listeners are kept in order and duplicates aren't filtered, so adding one twice notifies it
    // twice.
    if (suggestionListeners == null) {
      suggestionListeners = new ArrayList();
    }
    suggestionListeners.add(listener);
  }
  
  /**
   * Dismiss all popups and listeners
   */
  public void dismiss() {
    // Closes every popup and the language dialog and stops delete repeat. keypadVisible is cleared
    // only when the keypad popup itself was showing.
    if (mode_pop != null && mode_pop.isShowing()) {
      mode_pop.dismiss();
    }
    
    if (popup != null && popup.isShowing()) {
      popup.dismiss();
    }
    
    if (pop != null && pop.isShowing()) {
      pop.dismiss();
      keypadVisible = false;
    }
    
    if (repeatHandler != null && repeatHandler.hasMessages(0)) {
      repeatHandler.removeMessages(0);
    }
    
    if (languageDialog != null && languageDialog.isShowing()) {
      languageDialog.dismissDialog();
    }
  }
  
  /**
   * Same formula as the popup height set in show(). With keyboardHeight 1600, rowScale 3,
   * keyHeight 96 and extraHeight 6, the result is 533.3 + 96 + 24 = 653 with the strip and 533
   * without. Four rows of h / (rowScale * 4) + extraHeight fill h / rowScale + 4 * extraHeight,
   * hence the shift by 2.
   */
  public int getKeypadHeight() {
    int height = 0;
    if (candidateVisible)
      height = (int) (keyboardHeight / rowScale + keyHeight + (extraHeight << 2));
    else
      height = (int) (keyboardHeight / rowScale);
    return height;
  }
  
  /**
   * Builds the popup content: a top panel with the strip and mode button, above keyboardLayout. If
   * the popup is showing and reuseView is false, the current content is returned and the popup
   * stays up; otherwise the popup is dismissed and everything is rebuilt.
   */
  protected View getView() {

    if (pop != null && pop.isShowing()) {
      // A keypad first shown for a password field has no strip yet.
      if (candidateVisible && candidateView != null) {
        // Suggestions left from the previous field are cleared first.
        candidateView.items = null;
        candidateView.setSuggestions(candidateView.items);
      }

      if (!reuseView) {
        return pop.getContentView();
      }
      pop.dismiss();
    }

    // Each call points the shared keymap at this pad's language, or at the numeric map for phone
    // and number fields, where shifted starts true. The numeric symbol state is reset to the base
    // state.
    if (!numericField) {
      keymap = KeymapManager.getInstance();
      keymap.setLanguage(language);
      shifted = false;
    } else {
      keymap = KeymapManager.getInstance();
      keymap.setLanguage(KeyMapConstants.LANG_NUM);
      shifted = true;
    }
    
    if (keymap.keymapMode == KeyMapConstants.STATE_NUM) {
      keymap.keymapMode = KeyMapConstants.STATE_BASE;
    }
    
    // keyboardLayout is replaced before rebuildKeys because rebuildKeys adds the rows to it;
    // clearRows detaches the rows from the previous layout.
    keyboardLayout = new RelativeLayout(activity);
    
    clearRows();
    rebuildKeys();
    // Lets the keymap process the 0xFFFF code once after the rebuild and refresh the keys if it
    // asks.
    commitKey(0xFFFF);
    keyboardLayout.setBackgroundColor(0xFF2E344A);
    
   
    LinearLayout layout = new LinearLayout(activity);
    layout.setOrientation(LinearLayout.VERTICAL);
    
    // The strip and mode button exist only while the strip is visible, so password fields get
    // neither. setMode uses modeButton and therefore needs this branch to have run.
    if (candidateVisible) {
      candidateView = new SuggestionStrip(activity);
      candidateView.setId(99);
      candidateView.setTextSize(keyWidth);
      candidateView.setOnTouchListener(this);
      candidateView.setSuggestions(candidateView.items);
      candidateView.invalidate();
    }
    
    // candidate list UI
    RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        keyHeight);
    RelativeLayout fPanel = new RelativeLayout(activity);
    fPanel.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyHeight));
    
    if (candidateVisible) {
      modeButton = new RevTextView(activity);
      modeButton.setBackgroundResource(modeBg);
      modeButton.setText(getModeLabel());
      modeButton.setTextColor(0xFF32DA7B);
      
      // The mode button is clickable only with switching on and at least two modes enabled, which
      // is modeCount above 2.
      if (modeSwitchEnabled && modeCount > 2) {
        modeButton.setEnabled(true);
      } else {
        modeButton.setEnabled(false);
      }
     
      modeButton.setOnClickListener(new LanguageToggleClickListener(this));
      modeButton.setOnLongClickListener(new ModeMenuLongClickListener(this));
      // Id 1 is the anchor of the strip's LEFT_OF rule below, so the strip fills the space left of
      // the button.
      modeButton.setId(1);
      modeButton.setGravity(Gravity.CENTER);
      modeButton.setPadding(5, 0, 5, 0);
      rlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                      
      if (modeSwitchEnabled) {
        fPanel.addView(modeButton, rlp2);
      }
      RelativeLayout.LayoutParams rlp3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyHeight);
      rlp3.addRule(RelativeLayout.LEFT_OF, 1);
    
      fPanel.addView(candidateView, rlp3);
    }
    
    layout.addView(fPanel);
    layout.addView(keyboardLayout);
    
    return layout;
  }
  
  public int getXoffset() {
    return 0;
  }
  
  /**
   * Distance from the top of the keyboard area to the top of the popup: keyboardHeight minus the
   * getKeypadHeight formula, before rounding. With the same example values, 1600 - 533.3 - 96 - 24
   * gives 946.
   */
  public int getYoffset() {
    int offset = 0;
    if (candidateVisible)
      offset = (int) (keyboardHeight - keyboardHeight / rowScale - keyHeight - (extraHeight << 2));
    else
      offset = (int) (keyboardHeight - keyboardHeight / rowScale);
    
    return offset;
  }

  /**
   * The native language name with its mode label, for indiclang; other languages, Odia included,
   * give null.
   */
  protected CharSequence get_Indic() {
    switch (indiclang) {
      case RevLangConstants.Lang_Hindi:
        return "\u0939\u093f\u0928\u094d\u0926\u0940 (\u0905\u0906)";
      case RevLangConstants.Lang_Gujarati:
        return "\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0 (\u0a85\u0a86)";
      case RevLangConstants.Lang_Punjabi:
        return "\u0a2a\u0a70\u0a1c\u0a3e\u0a2c\u0a40 (\u0a05\u0a06)";
      case RevLangConstants.Lang_Malayalam:
        return "\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d02 (\u0d05\u0d06)";
      case RevLangConstants.Lang_Tamil:
        return "\u0ba4\u0bae\u0bbf\u0bb4\u0bcd (\u0b85\u0b86)";
      case RevLangConstants.Lang_Telugu:
        return "\u0c24\u0c46\u0c32\u0c41\u0c17\u0c41 (\u0c05\u0c06)";
      case RevLangConstants.Lang_Kannada:
        return "\u0c95\u0ca8\u0ccd\u0ca8\u0ca1 (\u0c85\u0c86)";
      case RevLangConstants.Lang_Bengali:
        return "\u09ac\u09be\u0982\u09b2\u09be (\u0985\u0986)";
      case RevLangConstants.Lang_Assamese:
        return "\u0985\u09b8\u09ae\u09c0\u09df\u09be (\u0985\u0986)";
      case RevLangConstants.Lang_Marathi:
        return "\u092e\u0930\u093e\u0920\u0940 (\u0905\u0906)";
    }
    return null;
  }
  
  /**
   * Returns the ligature for indiclang; Punjabi and languages not listed, Odia among them, give an
   * empty string.
   */
  public String get_Khya() {
    String lig;
    switch (indiclang) {
      case RevLangConstants.Lang_Hindi:
        lig = "\u0915\u094d\u0937";
        break;
      case RevLangConstants.Lang_Gujarati:
        lig = "\u0a95\u0acd\u0ab7";
        break;
      case RevLangConstants.Lang_Punjabi:
        lig = "";
        break;
      case RevLangConstants.Lang_Malayalam:
        lig = "\u0d15\u0d4d\u0d37";
        break;
      case RevLangConstants.Lang_Tamil:
        lig = "\u0b95\u0bcd\u0bb7";
        break;
      case RevLangConstants.Lang_Telugu:
        lig = "\u0c15\u0c4d\u0c37";
        break;
      case RevLangConstants.Lang_Kannada:
        lig = "\u0c95\u0ccd\u0cb7";
        break;
      case RevLangConstants.Lang_Bengali:
        lig = "\u0995\u09cd\u09b7";
        break;
      case RevLangConstants.Lang_Assamese:
        lig = "\u0995\u09cd\u09b7";
        break;
      case RevLangConstants.Lang_Marathi:
        lig = "\u0915\u094d\u0937";
        break;
      default:
        lig = "";
    }
    return lig;
  }
  
  public boolean is_KeypadVisible() {
    return keypadVisible;
  }

  /**
   * Handles a tap on a keypad key or a popup alternate. It resolves the text to type, splices it
   * into the editor text at the cursor, then refreshes the suggestions and, if the keymap asks,
   * the keys. Early returns cover an open mode popup, zero-width labels, numeric field limits and
   * Enter in single-line editors.
   */
  @Override
  public void onClick(View v) {
    // Any tap makes the next getView call return the current content rather than rebuild it.
    reuseView = false;
    
    if (repeatHandler != null && repeatHandler.hasMessages(0)) {
      repeatHandler.removeMessages(0);
    }
    
    // A tap while the mode popup is open only closes it.
    if (mode_pop != null && mode_pop.isShowing()) {
      mode_pop.dismiss();
      return;
    }
    
    int id = v.getId();
    RevKey key = (RevKey) v;
    
    if ((key.getText().length() > 0) && (key.getText().charAt(0) == '\u200B')) {
      // zero-width space
      return;
    }
    
    // In a numeric field, key 17 types only at the very start. The check further down also blocks
    // every key at position 0 once the text begins with '+'.
    if (numericField && id == 17 && editor.mGetCursor() > 0) {
      return;
    }
    
    // Enter keys are id 38 in native mode and id 32 in other modes. In a single-line editor the
    // listener gets KEY_ENTER and nothing is inserted.
    if (mode == mode_native && id == 38) {
      if (editor.mIsSingleLine()) {
        if (keyPressListener != null) {
          keyPressListener.onKeyPressed(KeyMapConstants.KEY_ENTER);
        }
        return;
      }
    }
    
    if (mode != mode_native && id == 32) {
      if (editor.mIsSingleLine()) {
        if (keyPressListener != null) {
          keyPressListener.onKeyPressed(KeyMapConstants.KEY_ENTER);
        }
        return;
      }
    }
      
    if (numericField && editor.mGetCursor() == 0) {
      if (editor.mGetText() != null && editor.mGetText().length() > 0) {
        if (editor.mGetText().charAt(0) == '+') {
          return;
        }
      }
    }
      
    if (language != KeyMapConstants.LANG_ENGLISH) {
      if (((!numericField && id == 38) || (numericField && id == 38)) && editor.mIsSingleLine()) {
        return;
      }
    
      // Non-English keymaps toggle shifted on id 30; English sets it on id 28 and clears it on id
      // 30.
      if (id == 30 && shifted) {
        shifted = false;
      } else if (id == 30 && !shifted) {
        shifted = true;
      }
    } else {
      if (((!numericField && id == 38) || (numericField && id == 32)) && editor.mIsSingleLine()) {
        return;
      }
      
      if (id == 28) {
        shifted = true;
      }
      
      if (id == 30) {
        shifted = false;
      }
    }

    char c;
    if (!numericField) {
      String temp;
      // With the alternates popup open, only views with a popup or ligature id (no id, -2, 150 to
      // 153 or a KEY_ id) get typed; a tap on a keypad key just closes the popup. The last char of
      // the label is committed to the keymap and typed.
      if (popup != null && popup.isShowing()) {
        popup.dismiss();
        // only keys from the alternate popup are committed
        if (v.getId() != View.NO_ID && v.getId() != -2 && v.getId() != 150 && v.getId() != 151 && v.getId() != 152
            && v.getId() != 153 && v.getId() != KeyMapConstants.KEY_GYA && v.getId() != KeyMapConstants.KEY_KHYA
            && v.getId() != KeyMapConstants.KEY_SHRA && v.getId() != KeyMapConstants.KEY_TRA) {
          return;
        }
        keymap.commitChar(key.getText().charAt(key.getText().length() - 1));
        temp = key.getText().toString();
        if (temp.length() > 0) {
          c = temp.charAt(temp.length() - 1);
        } else {
          c = '\0';
        }
      } else if (key.getText().length() > 0 && key.getText().charAt(0) == '\u2295') {
        c = getViramaChar();
        temp = "" + c;
        keymap.commitChar(c);
      } else {
        // Other keys ask the keymap for their text, given the char before the cursor; c is the
        // last char of that text, or '\0' when it is empty.
        temp = keymap.getKeyText(id, editor.mGetCharBeforeCursor());
        if (temp.length() > 0) {
          c = temp.charAt(temp.length() - 1);
        } else {
          c = '\0';
        }
      }
      
      // Ids 150 to 153 and the ligature ids skip the keymap path and insert their label text in
      // the else branch below.
      if (id != 150 && id != 151 && id != 152 && id != 153 && id != KeyMapConstants.KEY_GYA && id != KeyMapConstants.KEY_SHRA
          && id != KeyMapConstants.KEY_KHYA && id != KeyMapConstants.KEY_TRA) {
        if (c != '\uffff') {
          String t = editor.mGetText().toString();
          int curIndex = editor.mGetCursor();
          editor.mSetText("");
          // Two cases follow: the cursor is inside the text (insert and keep the tail), or it is
          // at the end or the text is empty (append).
          if (t.length() != 0 && t.length() != curIndex) {
            // this is for insertion
            if (c == getViramaChar() && id != 0) {
              // A virama from any key but id 0 is followed by a zero width non-joiner, and the
              // cursor moves past both.
              String inserted = t.substring(0, curIndex) + temp + '\u200c' + t.substring(curIndex, t.length());
              int newCursor = curIndex + temp.length() + 1;
              editor.mSetText(inserted, newCursor);
            } else {
              int suggestionLength;
              String suggestion;
              // A space in transliteration mode first replaces the Latin word before the cursor
              // with candidate index 1, the first transliteration. Example: "namX" with cursor 3
              // and candidates ["nam","S"] becomes "S X" with cursor 2.
              if (c == ' ' && mode == KeyPad.mode_trans) {
                cursorPos = curIndex;
                this.wordStart = curIndex;
                if (language == KeyMapConstants.LANG_ENGLISH && cursorPos > 0 && (((t.charAt(cursorPos - 1) >= 'A') && (t.charAt(cursorPos - 1) <= 'Z')) || ((t.charAt(cursorPos - 1) >= 'a') && (t.charAt(cursorPos - 1) <= 'z')))) {
                  while (((t.charAt(this.wordStart - 1) >= 'A') && (t.charAt(this.wordStart - 1) <= 'Z')) || ((t.charAt(this.wordStart - 1) >= 'a') && (t.charAt(this.wordStart - 1) <= 'z'))) {
                    this.wordStart--;
                    if (this.wordStart == 0) {
                      break;
                    }
                  }
                }
                // replace the typed word with the first transliteration
                if (this.wordStart != cursorPos && candidateView.suggestions.size() > 1) {
                  t = t.substring(0, wordStart) + t.substring(curIndex, t.length());
                  suggestion = (String) candidateView.suggestions.get(1);
                  suggestionLength = suggestion.length();
                  curIndex = wordStart;
                } else {
                  suggestion = "";
                  suggestionLength = 0;
                }
              } else {
                suggestion = "";
                suggestionLength = 0;
              }
              String inserted = t.substring(0, curIndex) + suggestion + temp + t.substring(curIndex, t.length());
              int newCursor = curIndex + temp.length() + suggestionLength;
              editor.mSetText(inserted, newCursor);
            }
          } else {
            // The append case makes the same replacement: "nam" with cursor 3 and candidates
            // ["nam","S"] becomes "S " with cursor 2.
            if (c == ' ' && mode == KeyPad.mode_trans) {
              cursorPos = curIndex;
              this.wordStart = curIndex;
              if (language == KeyMapConstants.LANG_ENGLISH && cursorPos > 0 && (((t.charAt(cursorPos - 1) >= 'A') && (t.charAt(cursorPos - 1) <= 'Z')) || ((t.charAt(cursorPos - 1) >= 'a') && (t.charAt(cursorPos - 1) <= 'z')))) {
                while (((t.charAt(this.wordStart - 1) >= 'A') && (t.charAt(this.wordStart - 1) <= 'Z')) || ((t.charAt(this.wordStart - 1) >= 'a') && (t.charAt(this.wordStart - 1) <= 'z'))) {
                  this.wordStart--;
                  if (this.wordStart == 0) {
                    break;
                  }
                }
              }
              // replace the typed word with the first transliteration
              if (this.wordStart != cursorPos && candidateView.suggestions.size() > 1) {
                String head = t.substring(0, wordStart);
                t = head + (String) candidateView.suggestions.get(1);
                curIndex = t.length();
              }
            }
            String appended = t + temp;
            int newCursor = curIndex + temp.length();
            // An appended virama also gets a trailing zero width non-joiner, as in the insert
            // case.
            if (c == getViramaChar() && id != 0) {
              appended = appended + '\u200c';
              newCursor++;
            }
            editor.mSetText(appended, newCursor);
          }
        } else {
          keymap.handleUnmappedKey(id);
        }
      } else {
        // ligature keys insert their label
        String t = editor.mGetText().toString();
        int curIndex = editor.mGetCursor();
        editor.mSetText("");
        // Ligature text is spliced in at the cursor, and the cursor moves past all of it.
        if (t.length() != 0 && t.length() != curIndex) {
          temp = t.substring(0, curIndex) + key.getText() + t.substring(curIndex, t.length());
          int newCursor = key.getText().length() + curIndex;
          editor.mSetText(temp, newCursor);
        } else {
          temp = t + key.getText();
          int newCursor = key.getText().length() + curIndex;
          editor.mSetText(temp, newCursor);
        }
      }
    } else {
      // handling for Num-field
      if (popup != null && popup.isShowing()) {
        // The numeric path mirrors the text path but types only the single char c, not the whole
        // keymap text.
        popup.dismiss();
        if (v.getId() != View.NO_ID && v.getId() != -2 && v.getId() != 150 && v.getId() != 151 && v.getId() != 152
            && v.getId() != 153 && v.getId() != KeyMapConstants.KEY_GYA && v.getId() != KeyMapConstants.KEY_KHYA
            && v.getId() != KeyMapConstants.KEY_SHRA && v.getId() != KeyMapConstants.KEY_TRA) {
          return;
        }
        keymap.commitChar(key.getText().charAt(key.getText().length() - 1));
        String temp = key.getText().toString();
        if (temp.length() > 0) {
          c = temp.charAt(temp.length() - 1);
        } else {
          c = '\0';
        }
      } else {
        String temp = keymap.getKeyText(id, editor.mGetCharBeforeCursor());
        if (temp.length() > 0) {
          c = temp.charAt(temp.length() - 1);
        } else {
          c = '\0';
        }
      }
      
      if (id != 150 && id != 151 && id != 152 && id != 153 && id != KeyMapConstants.KEY_GYA && id != KeyMapConstants.KEY_SHRA
          && id != KeyMapConstants.KEY_KHYA && id != KeyMapConstants.KEY_TRA) {
        if (c != '\uffff') {
          String t = editor.mGetText().toString();
          int curIndex = editor.mGetCursor();
          editor.mSetText("");
          if (t.length() != 0 && t.length() != curIndex) {
            String temp = t.substring(0, curIndex) + c + t.substring(curIndex, t.length());
            curIndex++;
            editor.mSetText(temp, curIndex);
          } else {
            String temp = t + c;
            curIndex++;
            editor.mSetText(temp, curIndex);
          }
        } else {
          keymap.handleUnmappedKey(id);
        }
      } else {
        String t = editor.mGetText().toString();
        int curIndex = editor.mGetCursor();
        editor.mSetText("");
        if (t.length() != 0 && t.length() != curIndex) {
          String temp = t.substring(0, curIndex) + key.getText() + t.substring(curIndex, t.length());
          int newCursor = key.getText().length() + curIndex;
          editor.mSetText(temp, newCursor);
        } else {
          String temp = t + key.getText();
          int newCursor = key.getText().length() + curIndex;
          editor.mSetText(temp, newCursor);
        }
      }
    }
    
    // In native mode, any key but id 20 ends a one-shot or locked caps state.
    if (mode == mode_native && v.getId() != 20 && KeymapManager.capsState != 0) {
      keymap.setShifted(false);
      KeymapManager.capsState = 0;
    }
    
    // cursorPos and wordStart are reset to the new cursor before the strip is refreshed.
    wordStart = cursorPos = editor.mGetCursor();
    
    updateCandidates();
    
    // A keymap refresh rebuilds the rows. Auto caps is held off for that rebuild unless a space
    // was just typed, so it reapplies only at word boundaries.
    if (keymap.needsRefresh()) {
      skipAutoCase = true;
      if (c == ' ') {
        skipAutoCase = false;
      }
      
      clearRows();
      rebuildKeys();
      
      skipAutoCase = false;
    }
  }

  /**
   * Opens either the language dialog or a popup of alternates above the pressed key. When nothing
   * is shown it returns false, which leaves the press to be delivered as an ordinary click.
   */
  @Override
  public boolean onLongClick(View v) {
    boolean isShowing = false;
    
    if (mode_pop != null && mode_pop.isShowing()) {
      mode_pop.dismiss();
    }
    
    if (repeatHandler != null && repeatHandler.hasMessages(0)) {
      repeatHandler.removeMessages(0);
    }
    
    if (KeyPad.popup != null && KeyPad.popup.isShowing()) {
      KeyPad.popup.dismiss();
    }
    
    int buttonId = v.getId();
    // Refused: any key but 33 while shifted, and the delete-touch keys (29, or 27 in English),
    // which have no long click of their own.
    if ((shifted && buttonId != 33) || (numericField && v.getId() == 29 && language == KeyMapConstants.LANG_ENGLISH) || (v.getId() == 29 && language != KeyMapConstants.LANG_ENGLISH) || (v.getId() == 27 && language == KeyMapConstants.LANG_ENGLISH)) {
      return isShowing;
    }
    
    // With multiLingual on, key 30 in English or key 33 in any language opens the twelve-language
    // dialog.
    if (language == KeyMapConstants.LANG_ENGLISH && buttonId == 30 && multiLingual) {
      showLanguageDialog();
      isShowing = true;
    } else if (buttonId == 33 && multiLingual) {
      showLanguageDialog();
      isShowing = true;
    } else if (language != KeyMapConstants.LANG_ENGLISH && keymap.getAltMaps() != null) {
      int[] location = new int[2];
      v.getLocationInWindow(location);
      int x = location[0];
      int y = location[1];
      // Alternates popup, only for non-English keymaps that have alternate maps. Each alternate
      // has this pad as click listener, so a tap on it reaches onClick while popup is showing and
      // is typed from its label.
      KeyPad.popup = new PopupWindow(this.activity);
      RevKey btn = new RevKey(this.activity, language);
      btn.setSelected(true);
      btn.setOnClickListener(this);
    
      int count = 0;
      
      popupLayout = new LinearLayout(this.activity);
      new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (keyboardHeight / (rowScale * 4)));
      // Each alternate is one and a half key widths wide and one row high; with keyboardWidth 1080
      // that is 162 px.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(keyboardWidth / 10 * 3 / 2, (int) (keyboardHeight / (rowScale * 4)));
      popupLayout.setLayoutParams(params);
      
      // Add the Alternate keys to Popup Window
      char[] alt_char;
      if (v instanceof RevKey && (alt_char = ((RevKey) v).getAltText()) != null) {
        String[] tempAltArray = tokenize(alt_char);
        
        for (int m = 0; m < tempAltArray.length; m++) {
          RevKey to_add = new RevKey(this.activity, language);
          to_add.setTextColor(Color.WHITE);
          to_add.setGravity(Gravity.CENTER);
          to_add.setOnClickListener(this);
          to_add.setPadding(5, 5, 5, 5);
          to_add.setTextSize(popupTextSize);
          to_add.setBackgroundResource(popBg);
          
          // Marker alternates become ligature keys with the KEY_ ids that onClick accepts.
          if (tempAltArray[m].charAt(0) == '\u00ac') {
            to_add.setText(getJnyaLigature());
            to_add.setId(KeyMapConstants.KEY_GYA);
          } else if (tempAltArray[m].charAt(0) == '\u00aa') {
            to_add.setText(get_Khya());
            to_add.setId(KeyMapConstants.KEY_KHYA);
          } else if (tempAltArray[m].charAt(0) == '\u00ab') {
            to_add.setText(getShraLigature());
            to_add.setId(KeyMapConstants.KEY_SHRA);
          } else if (tempAltArray[m].charAt(0) == '\u00ad') {
            to_add.setText(getTraLigature());
            to_add.setId(KeyMapConstants.KEY_TRA);
          } else {
            to_add.setText(tempAltArray[m]);
          }
          popupLayout.addView(to_add, params);
          // count only records that at least one alternate was added; with no alternates no popup
          // opens and false is returned.
          count = 1;
        }
      }
      
      if (count != 0) {
        KeyPad.popup.setContentView(popupLayout);
        Display display = this.activity.getWindowManager().getDefaultDisplay();
        
        // Before HONEYCOMB_MR2, the content is measured and the window sized to it plus 5 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
          Point size = new Point();
          display.getSize(size);
          int popwidth = size.x;
          int popheight = size.y;
        } else {
          int popwidth = display.getWidth();
          int popheight = display.getHeight();
          int widthSpec = View.MeasureSpec.makeMeasureSpec(popwidth, View.MeasureSpec.UNSPECIFIED);
          int heightSpec = View.MeasureSpec.makeMeasureSpec(popheight, View.MeasureSpec.UNSPECIFIED);
          popupLayout.measure(widthSpec, heightSpec);
          KeyPad.popup.setBackgroundDrawable(null);
          KeyPad.popup.setWidth(popupLayout.getMeasuredWidth() + 5);
          KeyPad.popup.setHeight(popupLayout.getMeasuredHeight() + 5);
        }
      
        KeyPad.popup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
       
        // The popup goes at the key's window x, with y moved by the height above the keypad less
        // one row. Example: 1600 - (533.3 + 96) - (133.3 + 24) adds 813 px. A popup with a single
        // alternate is nudged 18 px left.
        if (candidateVisible) {
          if (popupLayout.getChildCount() == 1)
            KeyPad.popup.showAtLocation(editor.mGetRootView(), Gravity.NO_GRAVITY, x - 18, (int) (y + (keyboardHeight - (keyboardHeight / rowScale + keyHeight) - (keyboardHeight / (rowScale * 4) + (extraHeight << 2)))));
          else
            KeyPad.popup.showAtLocation(editor.mGetRootView(), Gravity.NO_GRAVITY, x, (int) (y + (keyboardHeight - (keyboardHeight / rowScale + keyHeight) - (keyboardHeight / (rowScale * 4) + (extraHeight << 2)))));
        } else {
          // Without the strip, the keyHeight term drops out of the offset.
          KeyPad.popup.showAtLocation(editor.mGetRootView(), Gravity.NO_GRAVITY, x, (int) (y + (keyboardHeight - keyboardHeight / rowScale - (keyboardHeight / (rowScale * 4) + (extraHeight << 2)))));
        }
    
        isShowing = true;
      }
    }
    
    return isShowing;
  }

  /**
   * Handles raw touches on two kinds of view: the suggestion strip (id 99), where releasing on a
   * word replaces the word before the cursor, and the delete key, with press-and-hold repeat.
   * Every touch first copies the editor text into textBuffer.
   */
  @Override
  public boolean onTouch(View v, MotionEvent m) {
    if (mode_pop != null && mode_pop.isShowing()) {
      mode_pop.dismiss();
    }
    
    if (popup != null && popup.isShowing()) {
      popup.dismiss();
    }
    
    // Both branches take the same snapshot of cursor, length and chars.
    if (editor.mIsFocused()) {
      cursorIndex = editor.mGetCursor();
      
      textLength = editor.mGetText().length();
      // The buffer grows here when the text does not fit, and again below when a picked
      // suggestion and its trailing space would not.
      if (textLength >= textBuffer.length) {
        // Example: 520 chars with the starting 500-slot buffer gives a new 620-slot array.
        textBuffer = new char[textLength + 100];
      }
      
      for (int i = 0; i < textLength; i++) {
        textBuffer[i] = editor.mGetText().charAt(i);
      }
    } else {
      cursorIndex = editor.mGetCursor();
      textLength = editor.mGetText().length();
      
      if (textLength >= textBuffer.length) {
        textBuffer = new char[textLength + 100];
      }
      
      for (int i = 0; i < textLength; i++) {
        textBuffer[i] = editor.mGetText().charAt(i);
      }
    }
     
    int action = m.getAction();
    
    // A release on a word the strip registered as hit, with no scrolling, commits that word.
    if (candidateView != null && candidateView.touchHit && action == MotionEvent.ACTION_UP) {
      candidateView.highlightEnabled = false;
      candidateView.touchHit = false;
      
      if (!candidateView.scrolling && candidateView.selectedIndex >= 0) {
        // remove the word before the cursor
        if (language == KeyMapConstants.LANG_ENGLISH) {
          // The word before the cursor is removed from the buffer char by char, using the same
          // per-language ranges as updateCandidates. deleteBufferChar closes the gap when text
          // follows the cursor; otherwise the last char is just zeroed.
          while (((textBuffer[cursorIndex - 1] >= 'a') && (textBuffer[cursorIndex - 1] <= 'z')) || ((textBuffer[cursorIndex - 1] >= 'A') && (textBuffer[cursorIndex - 1] <= 'Z'))) {
            if (!(cursorIndex == textLength)) {
              deleteBufferChar();
            } else {
              textBuffer[textLength - 1] = 0;
            }
            cursorIndex--;
            textLength--;
            if (cursorIndex == 0) {
              break;
            }
          }
        } else if (language == RevLangConstants.Lang_Hindi) {
          while ((textBuffer[cursorIndex - 1] >= '\u0900') && (textBuffer[cursorIndex - 1] <= '\u097F') || (textBuffer[cursorIndex - 1] == '\u200C')) {
            if (!(cursorIndex == textLength)) {
              deleteBufferChar();
            } else {
              textBuffer[textLength - 1] = 0;
            }
            cursorIndex--;
            textLength--;
            if (cursorIndex == 0) {
              break;
            }
          }
        } else if (language == RevLangConstants.Lang_Malayalam) {
          while ((textBuffer[cursorIndex - 1] >= '\u0D00') && (textBuffer[cursorIndex - 1] <= '\u0D7F')) {
            if (!(cursorIndex == textLength)) {
              deleteBufferChar();
            } else {
              textBuffer[textLength - 1] = 0;
            }
            cursorIndex--;
            textLength--;
            if (cursorIndex == 0) {
              break;
            }
          }
        } else if (language == RevLangConstants.Lang_Gujarati) {
          while ((textBuffer[cursorIndex - 1] >= '\u0A80') && (textBuffer[cursorIndex - 1] <= '\u0AFF')) {
            if (!(cursorIndex == textLength)) {
              deleteBufferChar();
            } else {
              textBuffer[textLength - 1] = 0;
            }
            cursorIndex--;
            textLength--;
            if (cursorIndex == 0) {
              break;
            }
          }
        } else if (language == RevLangConstants.Lang_Tamil) {
          while ((textBuffer[cursorIndex - 1] >= '\u0B80') && (textBuffer[cursorIndex - 1] <= '\u0BFF')) {
            if (!(cursorIndex == textLength)) {
              deleteBufferChar();
            } else {
              textBuffer[textLength - 1] = 0;
            }
            cursorIndex--;
            textLength--;
            if (cursorIndex == 0) {
              break;
            }
          }
        } else if (language == RevLangConstants.Lang_Punjabi) {
          while ((textBuffer[cursorIndex - 1] >= '\u0A00') && (textBuffer[cursorIndex - 1] <= '\u0A7F')) {
            if (!(cursorIndex == textLength)) {
              deleteBufferChar();
            } else {
              textBuffer[textLength - 1] = 0;
            }
            cursorIndex--;
            textLength--;
            if (cursorIndex == 0) {
              break;
            }
          }
        } else if (language == RevLangConstants.Lang_Kannada) {
          while ((textBuffer[cursorIndex - 1] >= '\u0C80') && (textBuffer[cursorIndex - 1] <= '\u0CFF')) {
            if (!(cursorIndex == textLength)) {
              deleteBufferChar();
            } else {
              textBuffer[textLength - 1] = 0;
            }
            cursorIndex--;
            textLength--;
            if (cursorIndex == 0) {
              break;
            }
          }
        } else if (language == RevLangConstants.Lang_Telugu) {
          while ((textBuffer[cursorIndex - 1] >= '\u0C00') && (textBuffer[cursorIndex - 1] <= '\u0C7F')) {
            if (!(cursorIndex == textLength)) {
              deleteBufferChar();
            } else {
              textBuffer[textLength - 1] = 0;
            }
            cursorIndex--;
            textLength--;
            if (cursorIndex == 0) {
              break;
            }
          }
        } else if (language == RevLangConstants.Lang_Marathi) {
          while ((textBuffer[cursorIndex - 1] >= '\u0900') && (textBuffer[cursorIndex - 1] <= '\u097F')) {
            if (!(cursorIndex == textLength)) {
              deleteBufferChar();
            } else {
              textBuffer[textLength - 1] = 0;
            }
            cursorIndex--;
            textLength--;
            if (cursorIndex == 0) {
              break;
            }
          }
        } else if (language == RevLangConstants.Lang_Bengali) {
          while ((textBuffer[cursorIndex - 1] >= '\u0980') && (textBuffer[cursorIndex - 1] <= '\u09FF')) {
            if (!(cursorIndex == textLength)) {
              deleteBufferChar();
            } else {
              textBuffer[textLength - 1] = 0;
            }
            cursorIndex--;
            textLength--;
            if (cursorIndex == 0) {
              break;
            }
          }
        } else if (language == RevLangConstants.Lang_Assamese) {
          while ((textBuffer[cursorIndex - 1] >= '\u0980') && (textBuffer[cursorIndex - 1] <= '\u09FF')) {
            if (!(cursorIndex == textLength)) {
              deleteBufferChar();
            } else {
              textBuffer[textLength - 1] = 0;
            }
            cursorIndex--;
            textLength--;
            if (cursorIndex == 0) {
              break;
            }
          }
        }
        
        // insert the chosen suggestion followed by a space, growing the buffer when they don't fit
        textBuffer = Arrays.copyOf(textBuffer, Math.max(textBuffer.length, textLength + ((String) candidateView.suggestions.get(candidateView.selectedIndex)).length() + 1));
        // The chosen word is inserted char by char at cursorIndex, opening a gap first when text
        // follows, and a space is added after it. Example: English "ab cd" with cursor 5 and the
        // pick "cde" gives "ab cde " with cursor 7.
        for (int i = 0; i < ((String) candidateView.suggestions.get(candidateView.selectedIndex)).length(); i++) {
          if (!(cursorIndex == textLength)) {
            insertBufferGap();
          }
          textBuffer[cursorIndex++] = ((String) candidateView.suggestions.get(candidateView.selectedIndex)).charAt(i);
          textLength++;
        }
        insertBufferGap();
        textBuffer[cursorIndex++] = ' ';
        textLength++;
        // index walks back from the new cursor over chars of the current script to find the start
        // of the run ending there. That run is looked up to refill the strip, and an empty run
        // clears it.
        int index = cursorIndex;
        
        if (language == RevLangConstants.Lang_Hindi) {
          while (((textBuffer[index - 1] >= '\u0900') && (textBuffer[index - 1] <= '\u097F') || (textBuffer[index - 1] == '\u200C'))) {
            index--;
            if (index == 0) break;
          }
        } else if (language == RevLangConstants.Lang_Tamil) {
          while ((textBuffer[index - 1] >= '\u0B80') && (textBuffer[index - 1] <= '\u0BFF')) {
            index--;
            if (index == 0) break;
          }
        } else if (language == RevLangConstants.Lang_Gujarati) {
          while ((textBuffer[index - 1] >= '\u0A80') && (textBuffer[index - 1] <= '\u0AFF')) {
            index--;
            if (index == 0) break;
          }
        } else if (language == RevLangConstants.Lang_Malayalam) {
          while ((textBuffer[index - 1] >= '\u0D00') && (textBuffer[index - 1] <= '\u0D7F')) {
            index--;
            if (index == 0) break;
          }
        } else if (language == RevLangConstants.Lang_Kannada) {
          while ((textBuffer[index - 1] >= '\u0C80') && (textBuffer[index - 1] <= '\u0CFF')) {
            index--;
            if (index == 0) break;
          }
        } else if (language == RevLangConstants.Lang_Telugu) {
          while ((textBuffer[index - 1] >= '\u0C00') && (textBuffer[index - 1] <= '\u0C7F')) {
            index--;
            if (index == 0) break;
          }
        } else if (language == RevLangConstants.Lang_Punjabi) {
          while ((textBuffer[index - 1] >= '\u0A00') && (textBuffer[index - 1] <= '\u0A7F')) {
            index--;
            if (index == 0) break;
          }
        } else if (language == RevLangConstants.Lang_Marathi) {
          while ((textBuffer[index - 1] >= '\u0900') && (textBuffer[index - 1] <= '\u097F')) {
            index--;
            if (index == 0) break;
          }
        } else if (language == RevLangConstants.Lang_Bengali) {
          while ((textBuffer[index - 1] >= '\u0980') && (textBuffer[index - 1] <= '\u09FF')) {
            index--;
            if (index == 0) break;
          }
        } else if (language == RevLangConstants.Lang_Assamese) {
          while ((textBuffer[index - 1] >= '\u0980') && (textBuffer[index - 1] <= '\u09FF')) {
            index--;
            if (index == 0) break;
          }
        } else if (language == KeyMapConstants.LANG_ENGLISH) {
          while (((textBuffer[index - 1] >= 'a') && (textBuffer[index - 1] <= 'z')) || ((textBuffer[index - 1] >= 'A') && (textBuffer[index - 1] <= 'Z'))) {
            index--;
            if (index == 0) break;
          }
        }
        
        // Native languages use the language dictionary and English uses the English one; unlike
        // updateCandidates, the run itself is not listed first.
        if (language != KeyMapConstants.LANG_ENGLISH) {
          char[] temp = new char[cursorIndex - index];
          for (int j = 0; j < (cursorIndex - index); j++) {
            temp[j] = textBuffer[index + j];
          }
          int length = temp.length;
          if (length > 0) {
            transliterator.loadDict(mapLanguageCode(language));
            String[] sugg = transliterator.lookAhead(new String(temp), 10, language);
            if (sugg != null) {
              candidateView.items = new ArrayList();
              for (int s = 0; s < Math.min(sugg.length, 10); s++) {
                if (sugg[s] != null) {
                  candidateView.items.add(new String(sugg[s]));
                }
              }
              candidateView.setSuggestions(candidateView.items);
              candidateView.invalidate();
            } else {
              candidateView.setSuggestions(null);
              candidateView.invalidate();
            }
          } else {
            candidateView.setSuggestions(null);
            candidateView.invalidate();
          }
        } else {
          char[] temp = new char[cursorIndex - index];
          for (int j = 0; j < (cursorIndex - index); j++) {
            temp[j] = textBuffer[index + j];
          }
          
          int length = temp.length;
          if (length > 0) {
            String[] sugg = transliterator.lookAheadEng(new String(temp), 10);
            if (sugg != null && sugg.length > 0) {
              candidateView.items = new ArrayList();
              for (int s = 0; s < Math.min(sugg.length, 10); s++) {
                if (sugg[s] != null) {
                  candidateView.items.add(new String(sugg[s]));
                }
              }
              candidateView.setSuggestions(candidateView.items);
              candidateView.invalidate();
            } else {
              candidateView.setSuggestions(null);
              candidateView.invalidate();
            }
          } else {
            candidateView.setSuggestions(null);
            candidateView.invalidate();
          }
        }
        
        // The edited buffer replaces the editor text, the cursor goes after the inserted space,
        // and commitKey lets the keymap refresh.
        editor.mSetText("");
        editor.mSetText(new String(textBuffer, 0, textLength));
        editor.mSetCursor(cursorIndex);
        commitKey(0xFFFF);
        return false;
      }
    }
    
    // Delete handling when the field is neither numeric nor shifted: key 29 in native keymaps, key
    // 27 in English.
    if (!numericField && !shifted) {
      if ((v.getId() == 29 && language != KeyMapConstants.LANG_ENGLISH) || (v.getId() == 27 && language == KeyMapConstants.LANG_ENGLISH)) {
        // A press schedules the repeat 500 ms ahead; the release performs the single delete and
        // cancels the repeat.
        if (action == MotionEvent.ACTION_DOWN) {
          repeatHandler.scheduleDelayed(500L);
          return false;
        }
        if (action == MotionEvent.ACTION_UP) {
          // In native mode, a delete away from the start ends caps. At the start with caps still
          // on, the release deletes nothing and only stops the repeat.
          if (mode == mode_native && editor.mGetCursor() != 0) {
            KeymapManager.capsState = 0;
            keymap.setShifted(false);
          }
          
          if (editor.mGetCursor() == 0 && KeymapManager.capsState != 0) {
            repeatHandler.removeMessages(0);
            return false;
          }
          
          // also remove a trailing zero width non-joiner
          if (editor.mGetCharBeforeCursor() == 8204) {
            // 8204 is the zero width non-joiner that onClick adds after a virama, so the joiner
            // and the char before it go in one press.
            deleteBeforeCursor();
          }
          
          // skipNextDelete, set through pollUpdates, makes exactly one release skip its delete.
          if (skipNextDelete) {
            skipNextDelete = false;
          } else {
            deleteBeforeCursor();
          }
        
          // Native keymaps get the delete key's id so they can update their state. English modes
          // with word or sentence auto caps rebuild the keys, unless caps lock is on, so the shift
          // follows the new cursor.
          if (mode == mode_native) {
            commitKey(v.getId());
          }
          
          if (mode != mode_native && (autoCapsMode == 2 || autoCapsMode == 3) && KeymapManager.capsState != 2) {
            clearRows();
            rebuildKeys();
          }
          repeatHandler.removeMessages(0);
          updateCandidates();
        }
        return false;
      }
    } else if (v.getId() == 29) {
      // Numeric or shifted keypads treat id 29 as delete with the same 500 ms repeat, and pass the
      // id to the keymap outside native mode.
      if (action == MotionEvent.ACTION_DOWN) {
        repeatHandler.scheduleDelayed(500L);
        return false;
      }
      if (action == MotionEvent.ACTION_UP) {
        deleteBeforeCursor();
        
        if (mode != mode_native) {
          commitKey(v.getId());
        }
        updateCandidates();
        repeatHandler.removeMessages(0);
      }
      return false;
    }
      
    // Strip touches go to its gesture detector first. If it doesn't consume them, a press records
    // the x position, clears scrolling and turns the highlight on; a move just redraws; any other
    // action returns without redrawing.
    if (v.getId() == 99) {
      if (candidateView.gestureDetector.onTouchEvent(m)) {
        return true;
      }
      
      int x = (int) m.getX();
      switch (action) {
        case MotionEvent.ACTION_DOWN:
          candidateView.scrolling = false;
          candidateView.touchX = x;
          candidateView.highlightEnabled = true;
          break;
        case MotionEvent.ACTION_MOVE:
          break;
        default:
          return true;
      }
      candidateView.invalidate();
    }
    // Touches that reach this point, strip touches among them, are consumed.
    return true;
  }
    
  /**
   * A password field keeps the strip hidden whatever is passed.
   */
  public void setCandidateView_Visible(boolean visible) {
    if (passwordField) {
      candidateVisible = false;
    } else {
      candidateVisible = visible;
    }
  }
  
  /**
   * set the editor instance
   */
  public void setEditText(EditorInterface revEdit) {
    // Passing the same editor again sets reuseView false, so getView reuses the content and
    // setKeypadLanguage skips an unchanged language. A different editor forces a rebuild.
    if (this.editor != null && this.editor.equals(revEdit)) {
      reuseView = false;
    } else {
      reuseView = true;
    }
    
    this.editor = revEdit;
    
    if (repeatHandler != null && repeatHandler.hasMessages(0)) {
      repeatHandler.removeMessages(0);
    }
    
    // set field type (number, phone number or regular text)
    int fieldType = this.editor.mGetInputType();
     
    // Phone and number classes get the numeric keypad; every other class gets the text keypad.
    if (((fieldType & EditorInfo.TYPE_MASK_CLASS) != EditorInfo.TYPE_CLASS_PHONE) && ((fieldType & EditorInfo.TYPE_MASK_CLASS) != EditorInfo.TYPE_CLASS_NUMBER)) {
      this.numericField = false;
    } else {
      this.numericField = true;
    }
    
    // password fields
    if ((fieldType & EditorInfo.TYPE_MASK_VARIATION) != EditorInfo.TYPE_TEXT_VARIATION_PASSWORD &&
        (fieldType & EditorInfo.TYPE_MASK_VARIATION) != EditorInfo.TYPE_TEXT_VARIATION_WEB_PASSWORD &&
        (fieldType & EditorInfo.TYPE_MASK_VARIATION) != EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD &&
        (fieldType & EditorInfo.TYPE_MASK_VARIATION) != EditorInfo.TYPE_NUMBER_VARIATION_PASSWORD) {
      // Leaving a password field shows the strip again.
      if (this.passwordField) {
        candidateVisible = true;
      }
      this.passwordField = false;
    } else {
      this.passwordField = true;
      candidateVisible = false;
    }
    
    // auto capital for text fields
    if ((fieldType & EditorInfo.TYPE_MASK_CLASS) == EditorInfo.TYPE_CLASS_TEXT) {
      // Auto caps changes only for text-class fields; other classes keep the previous
      // autoCapsMode. Flags are checked characters first, then words, then sentences, so a field
      // with both CAP_WORDS and CAP_SENTENCES gets mode 2.
      int flags = fieldType & EditorInfo.TYPE_MASK_FLAGS;
      if ((flags & EditorInfo.TYPE_TEXT_FLAG_CAP_CHARACTERS) == EditorInfo.TYPE_TEXT_FLAG_CAP_CHARACTERS) {
        this.autoCapsMode = 1;
      } else if ((flags & EditorInfo.TYPE_TEXT_FLAG_CAP_WORDS) == EditorInfo.TYPE_TEXT_FLAG_CAP_WORDS) {
        this.autoCapsMode = 2;
      } else if ((flags & EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES) == EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES) {
        this.autoCapsMode = 3;
      } else {
        this.autoCapsMode = 0;
      }
    }
    
    // A new SelectionChangeHandler is registered on every call.
    this.editor.mAddOnSelectionChangedListener(new SelectionChangeHandler(this));
  }
  
  /**
   * Switches language and mode and stores both in the default shared preferences. If the screen
   * height differs from the stored one, this counts as an orientation change: the stored mode and
   * indiclang are restored instead and the argument is ignored.
   */
  public void setKeypadLanguage(int currentLanguage) {
    if (!reuseView && currentLanguage == KeyPad.language) {
      // skip
    } else {
      if (repeatHandler != null && repeatHandler.hasMessages(0)) {
        repeatHandler.removeMessages(0);
      }
      
      savedScreenHeight = PreferenceManager.getDefaultSharedPreferences(activity).getInt(orientationPrefKey, -1);
    
      // On the first call no height is stored yet, so the current one is saved and the language is
      // applied as usual.
      if (savedScreenHeight == -1) {
        savedScreenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        sp.putInt(orientationPrefKey, savedScreenHeight);
        sp.commit();
      } else {
        if (activity.getWindowManager().getDefaultDisplay().getHeight() != savedScreenHeight) {
          // orientation change
          savedScreenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
          SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(activity).edit();
          sp.putInt(orientationPrefKey, savedScreenHeight);
          sp.commit();
        
          int savedIndicLang = PreferenceManager.getDefaultSharedPreferences(activity).getInt("indiclang", KeyMapConstants.LANG_ENGLISH);
          int savedMode = PreferenceManager.getDefaultSharedPreferences(activity).getInt("mode", mode_eng);
          // The restore returns before preferences are written, so they keep their values. In a
          // non-native saved mode, language becomes English, while mode and indiclang come back as
          // saved.
          mode = savedMode;
          switch (savedMode) {
            case mode_native:
              mode = mode_native;
              indiclang = savedIndicLang;
              KeyPad.language = savedIndicLang;
                      
              KeymapManager.capsState = 0;
              if (keymap != null) {
                keymap.setShifted(false);
              }
              return;
                        
            default:
              KeyPad.language = KeyMapConstants.LANG_ENGLISH;
              indiclang = savedIndicLang;
              return;
          }
        }
      }
      
      if (KeyPad.language != currentLanguage) {
        KeyPad.language = currentLanguage;
      }
    
      // Indic languages set native mode, become indiclang and reset caps; English sets English
      // mode and leaves indiclang alone; any other code falls back to English.
      switch (currentLanguage) {
        case RevLangConstants.Lang_Hindi:
        case RevLangConstants.Lang_Gujarati:
        case RevLangConstants.Lang_Punjabi:
        case RevLangConstants.Lang_Malayalam:
        case RevLangConstants.Lang_Tamil:
        case RevLangConstants.Lang_Telugu:
        case RevLangConstants.Lang_Kannada:
        case RevLangConstants.Lang_Odia:
        case RevLangConstants.Lang_Bengali:
        case RevLangConstants.Lang_Assamese:
        case RevLangConstants.Lang_Marathi:
          mode = mode_native;
          indiclang = currentLanguage;
              
          KeymapManager.capsState = 0;
          if (keymap != null) {
            keymap.setShifted(false);
          }
          break;
               
        case KeyMapConstants.LANG_ENGLISH:
          mode = mode_eng;
          break;
          
        default:
          KeyPad.language = KeyMapConstants.LANG_ENGLISH;
          mode = mode_eng;
          break;
      }
       
      // Both values are written on every call that gets this far, using commit, so they are stored
      // before the method returns.
      SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(activity).edit();
      sp.putInt("mode", mode);
      sp.commit();
        
      SharedPreferences.Editor sp2 = PreferenceManager.getDefaultSharedPreferences(activity).edit();
      sp2.putInt("indiclang", KeyPad.indiclang);
      sp2.commit();
    }
  }

  /**
   * Set a language change listener
   */
  public void setLanguageChangeListener(LanguageChangeListener changeListener) {
    languageChangeListener = changeListener;
  }
  
  /**
   * set the editor's current keyboard mode (english or native)
   */
  protected void setMode(int currentMode) {
    // Only the English code gives English mode; every other code gives native mode. modeButton
    // must already exist, which getView ensures only while the strip is visible.
    switch (currentMode) {
      case KeyMapConstants.LANG_ENGLISH:
        mode = mode_eng;
        modeButton.setText(KeyPad.getModeLabel());
        break;
    
      default:
        mode = mode_native;
        modeButton.setText(KeyPad.getModeLabel());
        break;
    }
  }
  
  /**
   * Enable or disable language toggle button
   * <p>
   * if disabled, mode change will not be possible within the editor (app will be responsible)
   */
  public void setModeEnabled(boolean enable) {
    modeSwitchEnabled = enable;
  }
  
  /**
   * Example: English alone gives modeCount 2, so switching stays on but getView disables the
   * button; all three off gives 1 and turns switching off.
   */
  public void setModesEnabled(boolean english, boolean nativeMode, boolean transliteration) {
    modesEnabled[0] = english;
    modesEnabled[1] = nativeMode;
    modesEnabled[2] = transliteration;
    
    modeCount = 4;
    
    for (int i = 0; i < modesEnabled.length; i++) {
      if (!modesEnabled[i]) {
        modeCount--;
      }
    }
    
    if (modeCount < 2) {
      modeSwitchEnabled = false;
    }
    
    // The first enabled mode, in the order English, native, transliteration, becomes current. Only
    // the English case goes through setKeypadLanguage and so writes preferences; transliteration
    // forces the keymap language to English.
    if (english) {
      mode = mode_eng;
      setKeypadLanguage(KeyMapConstants.LANG_ENGLISH);
    } else if (nativeMode) {
      mode = mode_native;
    } else if (transliteration) {
      mode = mode_trans;
      language = KeyMapConstants.LANG_ENGLISH;
    }
  }

 
  /**
   * set multi-lingual flag
   */
  public void setMultiLingual(boolean value) {
    multiLingual = value;
  }
  
  public void setOnKeyPressListener(OnKeyPressListener listener) {
    keyPressListener = listener;
  }
  
  /**
   * Refreshes the stored screen height, builds the content through getView, sizes the popup like
   * getKeypadHeight, and hands the showing to a PopupShowRunnable passed to editor.mPost.
   */
  public void show() {
    if (repeatHandler != null && repeatHandler.hasMessages(0)) {
      repeatHandler.removeMessages(0);
    }
    
    // Unlike setKeypadLanguage, a height change here only updates the stored value and restores
    // neither language nor mode.
    savedScreenHeight = PreferenceManager.getDefaultSharedPreferences(activity).getInt(orientationPrefKey, -1);
    
    if (savedScreenHeight == -1) {
      savedScreenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
      SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(activity).edit();
      sp.putInt(orientationPrefKey, savedScreenHeight);
      sp.commit();
    } else {
      if (activity.getWindowManager().getDefaultDisplay().getHeight() != savedScreenHeight) {
        // orientation change
        savedScreenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        sp.putInt(orientationPrefKey, savedScreenHeight);
        sp.commit();
      }
    }
    
    pop.setBackgroundDrawable(null);
    pop.setContentView(getView());
    pop.setWidth(keyboardWidth);
    pop.setHeight(candidateVisible ? (int) (keyboardHeight / rowScale + keyHeight + (extraHeight << 2)) : (int) (keyboardHeight / rowScale));
    pop.setAnimationStyle(android.R.style.Animation_InputMethod);
    editor.mPost(new PopupShowRunnable(this));
  }
  
  /**
   * display the dialog for selecting the language
   */
  public void showLanguageList() {
    // A shorter five-language list with its own parallel code array; picks go to
    // LanguageSelectionListener, not the LanguageSwitchListener of showLanguageDialog. Sizing
    // matches that dialog: only the width rule takes effect, and the height wraps the content.
    final int count = 5;
    int[] lang = new int[count];
    String[] langs = new String[count];
    langs[0] = "\u0939\u093f\u0928\u094d\u0926\u0940 (Hindi)";
    langs[1] = "\u0c95\u0ca8\u0ccd\u0ca8\u0ca1 (Kannada)";
    langs[2] = "\u0c24\u0c46\u0c32\u0c41\u0c17\u0c41 (Telugu)";
    langs[3] = "\u092e\u0930\u093e\u0920\u0940 (Marathi)";
    langs[4] = "English";
    
    // lang[0] stays 0, Lang_Hindi.
    lang[1] = RevLangConstants.Lang_Kannada;
    lang[2] = RevLangConstants.Lang_Telugu;
    lang[3] = RevLangConstants.Lang_Marathi;
    lang[4] = RevLangConstants.Lang_English;
      
    ListView list = new ListView(activity);
    list.setAdapter(null);
    list.setAdapter(new LanguageListAdapter(this, activity, langs, lang));
    languageDialog = new ListDialog(activity, list);
    list.setOnItemClickListener(new LanguageSelectionListener(this, lang, langs));
    languageDialog.setTitle("Select Language");
    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
   
    params.copyFrom(languageDialog.getWindow().getAttributes());
    params.width = activity.getWindowManager().getDefaultDisplay().getWidth() / 2;
    
    if (activity.getWindowManager().getDefaultDisplay().getHeight() > activity.getWindowManager().getDefaultDisplay().getWidth()) {
      params.height = activity.getWindowManager().getDefaultDisplay().getHeight() / 4;
      params.width = (activity.getWindowManager().getDefaultDisplay().getWidth() << 1) / 3;
    } else {
      params.height = activity.getWindowManager().getDefaultDisplay().getHeight() / 2;
      params.width = activity.getWindowManager().getDefaultDisplay().getWidth() / 2;
    }
   
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    params.dimAmount = 0.1f;
    languageDialog.getWindow().setAttributes(params);
    languageDialog.show();
  }
}
