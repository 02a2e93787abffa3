/*
 * Integer codes for languages, localization and transliteration domains, language contexts and
 * availability states. RevConstants uses the language ids 0–21 directly as indices into its
 * 22-slot languageCounts array and as getTypeFace cases, so they must stay contiguous.
 */
package com.ralvalor.common;

public class RevLangConstants {

	public static final int Lang_Num = 50;
	
	/**
	 * A language added after Lang_Hinglish would need languageCounts in RevConstants enlarged
	 * beyond 22 slots.
	 */
	public static final int Lang_Hindi = 0;
	public static final int Lang_Gujarati = 1;
	public static final int Lang_Punjabi = 2;
	public static final int Lang_Malayalam = 3;
	public static final int Lang_Tamil = 4;
	public static final int Lang_Telugu = 5;
	public static final int Lang_Kannada = 6;
	public static final int Lang_Odia = 7;
	public static final int Lang_Bengali = 8;
	public static final int Lang_Assamese = 9;
	public static final int Lang_Marathi = 10;
	public static final int Lang_Nepali = 11;
	public static final int Lang_Bodo = 12;
	public static final int Lang_Dogri = 13;
	public static final int Lang_Konkani = 14;

	public static final int Lang_Kashmiri= 15;
	public static final int Lang_Maithili = 16;

	public static final int Lang_Manipuri = 17;
	public static final int Lang_Sanskrit = 18;
	public static final int Lang_Sindhi = 19;
	public static final int Lang_English = 20;
	public static final int Lang_Hinglish = 21;

	//localization domain
	public static final int DOMAIN_LOCALIZATION_GENERAL = 1;
	/**
	 * Domain codes are not contiguous, and both domain sets start at 1, so a value means something
	 * only within the set it came from.
	 */
	public static final int DOMAIN_LOCALIZATION_TRAVEL = 2;
	public static final int DOMAIN_LOCALIZATION_ECOMMERCE = 3;
	public static final int DOMAIN_LOCALIZATION_MUSIC = 4;
	public static final int DOMAIN_LOCALIZATION_BANKING = 5;
	public static final int DOMAIN_LOCALIZATION_GROCERY = 6;
	public static final int DOMAIN_LOCALIZATION_MEDICAL = 8;
	
	
	//transliteration domain
	public static final int DOMAIN_TRANSLITERATION_DEFAULT = 1;
	public static final int DOMAIN_TRANSLITERATION_ENGLISH = 4;
	public static final int DOMAIN_TRANSLITERATION_BANKING = 6;
	public static final int DOMAIN_TRANSLITERATION_BRANDS = 7;
	public static final int DOMAIN_TRANSLITERATION_ADDRESSES = 9;
	public static final int DOMAIN_TRANSLITERATION_ECOMMERCE = 12;
	public static final int DOMAIN_TRANSLITERATION_ENTERTAINMENT = 3;
	public static final int DOMAIN_TRANSLITERATION_NAMES = 19;

	public static final int LANG_CONTEXT_DEFAULT = 0;
	public static final int LANG_CONTEXT_ENGLISH = 1;
	public static final int LANG_CONTEXT_INDIAN = 2;
	
	/**
	 * Outside 0–21, so it matches no getTypeFace case and must never index languageCounts.
	 */
	public static final int LANG_DEFAULT = 100;
	
	
	public static final int Unavailable = 0;
	public static final int Active = 1;
	public static final int InActive = 2;
	public static final int Default = 3;
}
