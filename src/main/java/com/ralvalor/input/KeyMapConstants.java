/*
 * Holds the integer codes shared by the keypad classes: language codes, keymap states, meta flags,
 * special key codes and Tamil shift-layer key values.
 */
package com.ralvalor.input;

public class KeyMapConstants 
{
	//language codes
	protected static final int LANG_HINDI = 1;
	/**
	 * Indic language codes run from 1 to 10 and are what KeyPad.indiclang holds when native mode
	 * uses them as the language.
	 */
	protected static final int LANG_GUJARATI = 2;

	protected static final int LANG_PUNJABI = 3;

	protected static final int LANG_MALAYALAM = 4;
	

	protected static final int LANG_TAMIL = 5;
	protected static final int LANG_KANNADA = 6;
	protected static final int LANG_TELUGU = 7;
	protected static final int LANG_BENGALI = 8;
	protected static final int LANG_ASSAMESE = 9;
	protected static final int LANG_MARATHI = 10;
	/**
	 * LANG_NUM and LANG_ENGLISH are the keypad's numeric (50) and English (20) language codes.
	 */
	protected static final int LANG_NUM = 50;
	protected static final int LANG_PNUM = 51;
	protected static final int LANG_ENGLISH = 20;
	
	/**
	 * STATE values are stored in keymap.keymapMode; each mode listener turns STATE_NUM (4) back
	 * into STATE_BASE (1) before switching.
	 */
	protected static final int STATE_BASE = 1;
	protected static final int STATE_CONS = 2;
	protected static final int STATE_VOWEL = 3;
	protected static final int STATE_NUM = 4;
	
	protected static final int META_NONE = 0;
	protected static final int META_SHIFT = 1;
	
	
	protected static final int KEY_SHRA = 171;
	protected static final int KEY_KHYA = 170;
	protected static final int KEY_TRA = 173;
	protected static final int KEY_GYA = 172;
	
	/**
	 * Special key codes sit in the 401 to 406 range, above the 170 to 173 conjunct key codes.
	 */
	protected static final int KEY_SHIFT = 401;
	
	public static final int KEY_ENTER = 404;
	protected static final int KEY_SPACE = 402;
	protected static final int KEY_DELETE = 403;
	protected static final int KEY_NUM = 405;
	protected static final int KEY_PRED = 406;
	
	
	
	/**
	 * The twenty Tamil shift-layer constants number consecutively from 11 to 30. They share values
	 * with other groups (KEY_18 is 20, the same as LANG_ENGLISH), so a value alone does not show
	 * which group it came from.
	 */
	protected static final int TAMIL_qwerty_shift1_KEY_04 = 11; 
	protected static final int TAMIL_qwerty_shift1_KEY_05 = 12; 
	protected static final int TAMIL_qwerty_shift1_KEY_06 = 13; 
	protected static final int TAMIL_qwerty_shift1_KEY_07 = 14; 
	protected static final int TAMIL_qwerty_shift1_KEY_08 = 15; 
	protected static final int TAMIL_qwerty_shift1_KEY_14 = 16; 
	protected static final int TAMIL_qwerty_shift1_KEY_15 = 17; 
	protected static final int TAMIL_qwerty_shift1_KEY_16 = 18; 
	protected static final int TAMIL_qwerty_shift1_KEY_17 = 19; 
	protected static final int TAMIL_qwerty_shift1_KEY_18 = 20; 
	protected static final int TAMIL_qwerty_shift1_KEY_19 = 21; 
	protected static final int TAMIL_qwerty_shift1_KEY_24 = 22; 
	protected static final int TAMIL_qwerty_shift1_KEY_25 = 23; 
	protected static final int TAMIL_qwerty_shift1_KEY_26 = 24; 
	protected static final int TAMIL_qwerty_shift1_KEY_27 = 25; 
	protected static final int TAMIL_qwerty_shift1_KEY_28 = 26; 
	protected static final int TAMIL_qwerty_shift1_KEY_32 = 27; 
	protected static final int TAMIL_qwerty_shift1_KEY_35 = 28; 
	protected static final int TAMIL_qwerty_shift1_KEY_36 = 29; 
	protected static final int TAMIL_qwerty_shift1_KEY_37 = 30; 
	
}
