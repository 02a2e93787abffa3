/*
 * Static helpers for script detection, font lookup and usage statistics on Android. getLanguage
 * maps a character's Unicode block to a language id and counts each hit in languageCounts.
 * checkLanguage uses it to pick the language of a string. UpdateStats later turns those counts
 * into flags in languageStats.txt, and writes usageCounts, filled by updateUsageStats, to
 * usageStats.txt. Both getTypeFace overloads read typefaces cached in static fields that mostly
 * only loadFonts sets, so until loadFonts runs the English and Malayalam cases return null.
 */
package com.ralvalor.common;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import com.ralvalor.lm.LM;

import java.io.OutputStream;

public class RevConstants {


	public static boolean DEBUGG = true;
	public static float DEFAULT_PADDING_TEXTVIEW;
	
	public static float DEFAULT_PADDING_BUTTON;

	/**
	 * Starts at LANG_DEFAULT (100), outside the 0–21 language ids, and nothing in this class
	 * changes it.
	 */
	private static int currentLanguage = RevLangConstants.LANG_DEFAULT;

	/**
	 * One counter per language id 0–21 (Lang_English is 20, Lang_Hinglish 21); getLanguage
	 * increments a slot and UpdateStats resets it.
	 */
	private static long[] languageCounts = new long[22];
	/**
	 * Running totals added by updateUsageStats; UpdateStats writes them without resetting them.
	 */
	private static int[] usageCounts = new int[15];
	private static OutputStream statsOutputStream;
	/**
	 * Set while UpdateStats runs, so a call that finds it set returns without writing anything.
	 */
	private static boolean updatingStats = false;
	private static boolean usageUpdating = false;
	public static void UpdateStats() {
		if(!updatingStats ){
			updatingStats = true;
			try{
				statsOutputStream = LM.getLMContext().openFileOutput("languageStats.txt" , Context.MODE_PRIVATE);
				int[] newArray = new int[languageCounts.length];
				for(int i = 0 ; i<  languageCounts.length ; i ++){
					// A language becomes 1 if it was seen more than 100 times since the last
					// update, else 0, and its counter restarts at zero; e.g. 150 Hindi hits give 1
					// at index 0.
					if(languageCounts[i] > 100)
						newArray[i] = 1;
					languageCounts[i] = 0;
				}
				StringBuilder sb = new StringBuilder("");
				for(int i = 0 ; i < newArray.length; i ++){
					sb.append(newArray[i] + ",");
				}
				// The output is every value followed by a comma, e.g. "1,0,...,0," with 22 values;
				// MODE_PRIVATE replaces the file on each update.
				statsOutputStream.write(sb.toString().getBytes());
				statsOutputStream.close();			
			}catch(Exception e){
				e.printStackTrace();
			}

			try{
				statsOutputStream = LM.getLMContext().openFileOutput("usageStats.txt" , Context.MODE_PRIVATE);
				// Written as is and not reset, so the totals keep growing until updateUsageStats
				// is called with clear.
				int[] newArray = usageCounts;
				StringBuilder sb = new StringBuilder("");
				for(int i = 0 ; i < newArray.length; i ++){
					sb.append(newArray[i] + ",");
				}
				statsOutputStream.write(sb.toString().getBytes());
				statsOutputStream.close();	
			}catch(Exception e){
				e.printStackTrace();
			}
			updatingStats = false;
		}
	}
	public static int getCurrentLanguage(){
		return currentLanguage;
	}

	private static Typeface gujaratiTypeface,hindiTypeface,kannadaTypeface,malayalamTypeface,odiaTypeface,punjabiTypeface,tamilTypeface,teluguTypeface,
	defaultTypeface, tamilBoldTypeface, defaultBoldTypeface, italicTypeface, bengaliTypeface,boldItalicTypeface;

	protected static void loadFonts(Context c) {
		defaultTypeface = Typeface.DEFAULT;
		tamilTypeface = Typeface.createFromAsset(c.getAssets(), "fonts/TMMohantyBold 2.ttf");
		defaultBoldTypeface = Typeface.DEFAULT_BOLD;
		italicTypeface = Typeface.defaultFromStyle(Typeface.ITALIC);
		boldItalicTypeface = Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);
		tamilBoldTypeface = Typeface.createFromAsset(c.getAssets(), "fonts/TMMohantyBold 2.ttf");
		hindiTypeface = Typeface.createFromAsset(c.getAssets(), "fonts/DV-Mohanty-Regular1.ttf");
		gujaratiTypeface = Typeface.createFromAsset(c.getAssets(), "fonts/GJ-Mohanty-Regular.ttf");
		kannadaTypeface = Typeface.createFromAsset(c.getAssets(), "fonts/KNKannadaTT-Bold 3.ttf");
		punjabiTypeface = Typeface.createFromAsset(c.getAssets(), "fonts/PN-TTPunjabi-Bold.ttf");
		malayalamTypeface = Typeface.createFromAsset(c.getAssets(), "fonts/MLMohanty-Regular 4.ttf");
		teluguTypeface = Typeface.createFromAsset(c.getAssets(), "fonts/TLMohantyNormal-Regular 3.ttf");
		bengaliTypeface = Typeface.createFromAsset(c.getAssets(), "fonts/BNBengaliTV-Bold-7.ttf");
	}

	/**
	 * Returns the typeface for a language id, reading some from assets on demand. Hindi, Marathi,
	 * Tamil, Telugu, Punjabi and Odia are cached, with Marathi sharing Hindi's field; their
	 * DroidSans files load only if loadFonts has not filled the field already. Gujarati, Bengali,
	 * Assamese and Kannada create a new Typeface on every call. English and Malayalam return what
	 * loadFonts stored. Unknown ids such as LANG_DEFAULT yield null.
	 */
	public static final Typeface getTypeFace(int language, Context context){
		Typeface tf;
		switch(language){
			case RevLangConstants.Lang_Hindi : {
				if( hindiTypeface == null )
					hindiTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DroidSansHindi.ttf");
				tf = hindiTypeface;
			}break;
			case RevLangConstants.Lang_English:
				tf = defaultTypeface;
				break;

			case RevLangConstants.Lang_Tamil : {
				if( tamilTypeface == null )
					tamilTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DroidSansTamil.ttf");
				tf = tamilTypeface;
			}break;

			case RevLangConstants.Lang_Telugu : {
				if( teluguTypeface == null )
					teluguTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DroidSansTelugu.ttf");
				tf = teluguTypeface;
			}break;

			case RevLangConstants.Lang_Gujarati : {
				tf = Typeface.createFromAsset(context.getAssets(), "fonts/DroidSansGujarati.ttf");
			}break;

			case RevLangConstants.Lang_Bengali: {
				tf = Typeface.createFromAsset(context.getAssets(), "fonts/DroidSansBengali.ttf");
			} break;

			case RevLangConstants.Lang_Punjabi : {
				if( punjabiTypeface == null )
					punjabiTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DroidSansPunjabi.ttf");
				tf = punjabiTypeface;
			}break;

			case RevLangConstants.Lang_Kannada : {
				tf = Typeface.createFromAsset(context.getAssets(), "fonts/KNMohantyOT-Med.ttf");
			}break;

			case RevLangConstants.Lang_Odia : {
					if( odiaTypeface == null )
					odiaTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DroidSansOdia.ttf");
				tf = odiaTypeface;
			}break;

			case RevLangConstants.Lang_Assamese: {
				tf = Typeface.createFromAsset(context.getAssets(), "fonts/DroidSansBengali.ttf");
			} break;
			case RevLangConstants.Lang_Malayalam :{
				tf = malayalamTypeface;
			} break;

			case RevLangConstants.Lang_Marathi : {
				if( hindiTypeface == null )
					hindiTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DroidSansHindi.ttf");
				tf = hindiTypeface;
			}break;

			default:
				tf = null;
				break;
		}
		return tf;
	}

	/**
	 * Reads cached fields only and never opens assets. Style matters for English (bold, italic,
	 * bold-italic, else plain) and Tamil (bold or regular); the other listed languages ignore it.
	 * Odia, Marathi, Assamese, unknown ids and any case whose field is unset give null.
	 */
	public static final Typeface getTypeFace(int language, int style){

		if(language == RevLangConstants.Lang_English) {
			if(style == Typeface.BOLD)
				return defaultBoldTypeface;
			else if(style == Typeface.ITALIC)
				return italicTypeface;
			else if(style == Typeface.BOLD_ITALIC)
				return boldItalicTypeface;
			else 
				return defaultTypeface;
		}
		else if(language == RevLangConstants.Lang_Tamil) {
			if(style == Typeface.BOLD)
				return tamilBoldTypeface;
			else
				return tamilTypeface;
		}
		else if(language == RevLangConstants.Lang_Hindi)
			return hindiTypeface;
		else if(language == RevLangConstants.Lang_Gujarati)
			return gujaratiTypeface;
		else if(language == RevLangConstants.Lang_Malayalam)
			return malayalamTypeface;
		else if(language == RevLangConstants.Lang_Punjabi)
			return punjabiTypeface;
		else if(language == RevLangConstants.Lang_Kannada)
			return kannadaTypeface;
		else if(language == RevLangConstants.Lang_Telugu)
			return teluguTypeface;
		else if(language == RevLangConstants.Lang_Bengali)
			return bengaliTypeface;
		return null;
	}


	/**
	 * It looks like a regex character class but is searched with String.contains, so each literal
	 * character counts, including the brackets, backslash and hyphen; e.g. '-' and '[' match,
	 * while '.' and 'a' do not.
	 */
	private static String escapeChars = "[ /,:<>!~@#$%^&()+=?()\"|!\\[#$-]";

	public static boolean isEscapChar(char eText) {
		String text = "" + eText;
		if (escapeChars.contains(text))
			return true;
		else
			return false;
	}

	/**
	 * Returns the language of the first space-separated word that decides one. A word with no
	 * character at or above 256, e.g. "hello", is skipped. In a script word the last such
	 * character decides, and every one adds to languageCounts through getLanguage. An empty token,
	 * from a leading or doubled space, returns English at once. A word in an unavailable script
	 * returns 65535. If every word is skipped the result is English.
	 */
	public static int checkLanguage(String str){
		int lang = RevLangConstants.Lang_English;
		String[] strArr = str.split(" ");
		for(String word : strArr){
			int wordLang;
			if(word.length() == 0)
				wordLang = RevLangConstants.Lang_English;
			else{
				// Caps the scan at 50 characters, which also limits how many counts one word can
				// add.
				if(word.length()>50)
					word = word.substring(0,50);
				wordLang = RevLangConstants.Lang_English;
				boolean hasChars = false;
				for(int j = 0 ; j < word.length() ; j++){
					if(!isNumaral(word.charAt(j)) && word.charAt(j) >= 256){
						wordLang = getLanguage(word.charAt(j));
						hasChars = true;
					}
				}
				if(!hasChars){
					wordLang = -1;
				}
			}
			if(wordLang!=-1)
				return wordLang;
		}
		return lang;
	}
	public static boolean isAlpha(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}
	/**
	 * Matches only ASCII '0'–'9'; digits of other scripts return false.
	 */
	public static boolean isNumaral(char c) {
		return (c - '0') >= 0 && (c - '0') <= 9;
	}




	/**
	 * Treats viewType as a language id and sets that typeface on the caller's Paint, which keeps
	 * it after the call.
	 */
	public static float getDefaultFontSpacing(int viewType,Paint textP,Context c){
		textP.setTypeface(getTypeFace(viewType, c));
		return textP.getFontSpacing();
	}

	// Returns 65535 when the character's script is not available
	public static int getLanguage(int c){
		int ret = 0;
		// Each range is one 128-code-point Unicode block, e.g. 2304–2431 is Devanagari. A
		// character counts only if LM reports its language available (either Hindi or Marathi for
		// Devanagari); otherwise no other range holds it and it ends at 65535.
		if(c >= 2304 && c <= 2431 && (LM.isAvail(RevLangConstants.Lang_Hindi) || LM.isAvail(RevLangConstants.Lang_Marathi))){
			languageCounts[RevLangConstants.Lang_Hindi]++;
			ret=  RevLangConstants.Lang_Hindi;
		}
		else if(c >= 2560 && c <= 2687 && LM.isAvail(RevLangConstants.Lang_Punjabi)){
			languageCounts[RevLangConstants.Lang_Punjabi]++;
			ret=RevLangConstants.Lang_Punjabi;
		}
		else if(c >= 2688 && c <= 2815 && LM.isAvail(RevLangConstants.Lang_Gujarati)){
			languageCounts[RevLangConstants.Lang_Gujarati]++;
			ret= RevLangConstants.Lang_Gujarati;
		}
		else if(c >= 2816 && c <= 2943 && LM.isAvail(RevLangConstants.Lang_Odia)){
			languageCounts[RevLangConstants.Lang_Odia]++;
			ret= RevLangConstants.Lang_Odia;
		}
		else if(c >= 2944 && c <= 3071 && LM.isAvail(RevLangConstants.Lang_Tamil)){
			languageCounts[RevLangConstants.Lang_Tamil]++;
			ret= RevLangConstants.Lang_Tamil;
		}
		else if(c >= 3072 && c <= 3199 && LM.isAvail(RevLangConstants.Lang_Telugu)){
			languageCounts[RevLangConstants.Lang_Telugu]++;
			ret = RevLangConstants.Lang_Telugu;
		}
		else if(c >= 3200 && c <= 3327 && LM.isAvail(RevLangConstants.Lang_Kannada)){
			languageCounts[RevLangConstants.Lang_Kannada]++;
			ret = RevLangConstants.Lang_Kannada;
		}
		else if(c >= 3328 && c <= 3455 && LM.isAvail(RevLangConstants.Lang_Malayalam)){
			languageCounts[RevLangConstants.Lang_Malayalam]++;
			ret = RevLangConstants.Lang_Malayalam;
		}
		//bengali or assamese
		else if(c >= 2432 && c <= 2559 && (LM.isAvail(RevLangConstants.Lang_Bengali) || LM.isAvail(RevLangConstants.Lang_Assamese))){
			languageCounts[RevLangConstants.Lang_Bengali]++;
			ret = RevLangConstants.Lang_Bengali;
		}
		else if(c <= 127 && LM.isAvail(RevLangConstants.Lang_English)){
			languageCounts[RevLangConstants.Lang_English]++;
			ret = RevLangConstants.Lang_English;
		}else
			ret = 65535;

		return ret;
	}

	/**
	 * Adds each usage entry above 1048 to the matching usageCounts slot; e.g. 2000 is added and
	 * 900 is dropped. With clear, only the first usage.length slots are zeroed. usage must have at
	 * most 15 entries, since each index also addresses usageCounts.
	 */
	public static synchronized void updateUsageStats(int[] usage,boolean clear) {
		Log.i("USAGE","IN updateUsageStats USAGE_UPDATE = " + usageUpdating );
		if(!usageUpdating){
			usageUpdating = true;
			for(int i = 0 ; i< usage.length ; i ++){
				if(clear)
					usageCounts[i] = 0;
				else{
					if(usage[i] >1048)
						usageCounts[i] += usage[i];
				}
			}
			usageUpdating = false;
		}
	}
}
