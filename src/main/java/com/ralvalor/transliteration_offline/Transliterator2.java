package com.ralvalor.transliteration_offline;

import android.content.Context;

import com.ralvalor.common.RevLangConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

final class Transliterator2 {

	final private int highOffsets[] = { 2364, 2748, 2620, 3388, 3004, 3132,
			3260, 2876, 2492, 2492, 2364, 2364, 2364, 2364, 2364, 2364, 2364,
			2492, 2364, 2364 };

	final private int blockStarts[] = { 2304, 2688, 2560, 3328, 2944, 3072,
			3200, 2816, 2432, 2432, 2304, 2304, 2304, 2304, 2304, 2304, 2304,
			2432, 2304, 2304 };

	private Transliterator englishTrie = null;

	private Context context;

	private Candidate2 current = new Candidate2("", 0, false);
	private int suffixKind = 0;
	private int endIndex = 0;
	private ExceptionTable exceptions = new ExceptionTable();
	private byte mode = -1;
	private char baseCodePoint = '\u0900';
	private byte[] languageDictBytes;
	private byte[] englishDictBytes;
	private int resultCount = 0;
	private int matchCount = 0;
	private Lexicon languageMaps;
	private Lexicon englishMaps;

	private TransliterationDataLoader loader;

	protected Transliterator2(Context context) {
		this.context = context;
		this.loader = new TransliterationDataLoader();
	}

	// maps the phonetic codes of a word to characters of the current script
	private String transliterate(String phonetic, String typed) {
		StringBuilder out = new StringBuilder();
		if (phonetic != null) {
			switch (mode) {
			case RevLangConstants.Lang_Hindi:
			case RevLangConstants.Lang_Nepali:
			case RevLangConstants.Lang_Bodo:
			case RevLangConstants.Lang_Dogri:
			case RevLangConstants.Lang_Konkani:
			case RevLangConstants.Lang_Kashmiri:
			case RevLangConstants.Lang_Maithili:
			case RevLangConstants.Lang_Sanskrit:
				for (int i = 0; i < phonetic.length(); i++) {
					switch (phonetic.charAt(i)) {
					case '\u0002': {
						if (i < phonetic.length() - 1) {
							if (isVowel(phonetic.charAt(i + 1))) {
								out.append((char) (baseCodePoint + 40));
								out.append((char) (phonetic.charAt(i + 1) + 56 + baseCodePoint));
								i++;
								break;
							}
							out.append((char) (phonetic.charAt(i) + baseCodePoint));
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case '\f':
					case ':':
					case '|':
					case '}':
						break;
					case '\u000e': {
						out.append((char) (baseCodePoint + 15));
						break;
					}
					case '\u0012': {
						out.append((char) (baseCodePoint + 19));
						break;
					}
					case ')': {
						out.append((char) (baseCodePoint + 40));
						break;
					}
					case '0': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 48));
							break;
						}
						if (i < phonetic.length() - 1 && phonetic.charAt(i + 1) == 'M') {
							out.append((char) (baseCodePoint + 48));
							i++;
							break;
						}
						out.append((char) (baseCodePoint + 48));
						break;
					}
					case '1': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 48));
							break;
						}
						if (i < phonetic.length() - 1 && phonetic.charAt(i + 1) == 'M') {
							out.append((char) (baseCodePoint + 48));
							i++;
							break;
						}
						out.append((char) (baseCodePoint + 48));
						break;
					}
					case '3':
					case '4': {
						out.append((char) (baseCodePoint + 50));
						break;
					}
					case 'E': {
						out.append((char) (baseCodePoint + 72));
						break;
					}
					case 'F': {
						out.append((char) (baseCodePoint + 71));
						break;
					}
					case 'J': {
						out.append((char) (baseCodePoint + 75));
						break;
					}
					case '_': {
						out.append((char) (baseCodePoint + 47));
						break;
					}
					default: {
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					}
				}
				break;
			case RevLangConstants.Lang_Gujarati:
				for (int i = 0; i < phonetic.length(); i++) {
					switch (phonetic.charAt(i)) {
					case '\f':
					case ':':
					case '<':
					case '|':
					case '}':
						break;
					case '\r': {
						out.append((char) (baseCodePoint + 15));
						break;
					}
					case '\u000e': {
						out.append((char) (baseCodePoint + 15));
						break;
					}
					case '\u0011': {
						out.append((char) (baseCodePoint + 20));
						break;
					}
					case '\u0012': {
						out.append((char) (baseCodePoint + 19));
						break;
					}
					case ')': {
						out.append((char) (baseCodePoint + 40));
						break;
					}
					case '0': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 48));
							break;
						}
						if (i < phonetic.length() - 1 && phonetic.charAt(i + 1) == 'M') {
							out.append((char) (baseCodePoint + 48));
							i++;
							break;
						}
						out.append((char) (baseCodePoint + 48));
						break;
					}
					case '1': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 48));
							break;
						}
						if (i < phonetic.length() - 1 && phonetic.charAt(i + 1) == 'M') {
							out.append((char) (baseCodePoint + 48));
							i++;
							break;
						}
						out.append((char) (baseCodePoint + 48));
						break;
					}
					case '4': {
						out.append((char) (baseCodePoint + 51));
						break;
					}
					case 'E': {
						out.append((char) (baseCodePoint + 72));
						break;
					}
					case 'F': {
						out.append((char) (baseCodePoint + 71));
						break;
					}
					case 'I': {
						out.append((char) (baseCodePoint + 76));
						break;
					}
					case 'J': {
						out.append((char) (baseCodePoint + 75));
						break;
					}
					case 'X': {
						out.append((char) (baseCodePoint + 21));
						break;
					}
					case 'Y': {
						out.append((char) (baseCodePoint + 22));
						break;
					}
					case 'Z': {
						out.append((char) (baseCodePoint + 23));
						break;
					}
					case '[': {
						out.append((char) (baseCodePoint + 28));
						break;
					}
					case '\\': {
						out.append((char) (baseCodePoint + 33));
						break;
					}
					case ']': {
						out.append((char) (baseCodePoint + 34));
						break;
					}
					case '^': {
						out.append((char) (baseCodePoint + 43));
						break;
					}
					case '_': {
						out.append((char) (baseCodePoint + 47));
						break;
					}
					default: {
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					}
				}
				break;
			case RevLangConstants.Lang_Punjabi:
				for (int i = 0; i < phonetic.length(); i++) {
					switch (phonetic.charAt(i)) {
					case '\u0003': {
						out.append((char) (baseCodePoint + 57));
						break;
					}
					case '\u0005': {
						if (i == 0 && typed.startsWith("o")) {
							out.append((char) (baseCodePoint + 19));
							break;
						}
						out.append((char) (baseCodePoint + 5));
						break;
					}
					case '\u000b':
					case '1':
					case 'C': {
						out.append((char) (baseCodePoint + 48));
						break;
					}
					case '\f':
					case ':':
					case '|':
					case '}':
						break;
					case '\r': {
						out.append((char) (baseCodePoint + 15));
						break;
					}
					case '\u000e': {
						out.append((char) (baseCodePoint + 15));
						break;
					}
					case '\u0011': {
						out.append((char) (baseCodePoint + 5));
						break;
					}
					case '\u0012': {
						out.append((char) (baseCodePoint + 19));
						break;
					}
					case '#':
					case '(': {
						if (i > 0 && i < phonetic.length() - 2 && phonetic.charAt(i + 1) == 'M'
								&& (phonetic.charAt(i + 2) == '8' || phonetic.charAt(i + 2) == '%'
										|| phonetic.charAt(i + 2) > '\u0019' && phonetic.charAt(i + 2) < ')')) {
							out.append((char) (baseCodePoint + 2));
							i++;
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case ')': {
						out.append((char) (baseCodePoint + 40));
						break;
					}
					case '/': {
						if (i > 0 && phonetic.charAt(i - 1) != 'M') {
							if (phonetic.charAt(i - 1) != '\u0006' && phonetic.charAt(i - 1) != '>') {
								if (phonetic.charAt(i - 1) != '\b' && phonetic.charAt(i - 1) != '@'
										&& phonetic.charAt(i - 1) != '\u0007' && phonetic.charAt(i - 1) != '?') {
									if (phonetic.charAt(i - 1) != '\t' && phonetic.charAt(i - 1) != '\n'
											&& phonetic.charAt(i - 1) != '\u0013' && phonetic.charAt(i - 1) != 'A'
											&& phonetic.charAt(i - 1) != 'B' && phonetic.charAt(i - 1) != 'J'
											&& phonetic.charAt(i - 1) != 'K') {
										if (phonetic.charAt(i - 1) != '\u000e' && phonetic.charAt(i - 1) != 'G'
												&& phonetic.charAt(i - 1) != '\u000f' && phonetic.charAt(i - 1) != 'F') {
											out.append((char) (phonetic.charAt(i) + baseCodePoint));
											break;
										}
										if (i < phonetic.length() - 1 && isVowelSign(phonetic.charAt(i + 1))) {
											if (phonetic.charAt(i + 1) == '?') {
												out.append((char) (baseCodePoint + 7));
												i++;
												break;
											}
											if (phonetic.charAt(i + 1) == '@') {
												out.append((char) (baseCodePoint + 8));
												i++;
												break;
											}
											out.append((char) (phonetic.charAt(i) + baseCodePoint));
											break;
										}
										out.append((char) (baseCodePoint + 5));
										break;
									}
									if (i < phonetic.length() - 1 && isVowelSign(phonetic.charAt(i + 1))) {
										if (phonetic.charAt(i + 1) == '>') {
											out.append((char) (baseCodePoint + 7));
											out.append((char) (baseCodePoint + 6));
											i++;
											break;
										}
										if (phonetic.charAt(i + 1) == '?') {
											out.append((char) (baseCodePoint + 7));
											i++;
											break;
										}
										if (phonetic.charAt(i + 1) == '@') {
											out.append((char) (baseCodePoint + 8));
											i++;
											break;
										}
										out.append((char) (phonetic.charAt(i) + baseCodePoint));
										break;
									}
									out.append((char) (baseCodePoint + 5));
									break;
								}
								if (i < phonetic.length() - 1 && isVowelSign(phonetic.charAt(i + 1))) {
									if (phonetic.charAt(i + 1) == '>') {
										out.append((char) (baseCodePoint + 6));
										i++;
										break;
									}
									if (phonetic.charAt(i + 1) == '?') {
										out.append((char) (baseCodePoint + 7));
										i++;
										break;
									}
									if (phonetic.charAt(i + 1) == '@') {
										out.append((char) (baseCodePoint + 8));
										i++;
										break;
									}
									if (phonetic.charAt(i + 1) == 'A') {
										out.append((char) (baseCodePoint + 9));
										i++;
										break;
									}
									if (phonetic.charAt(i + 1) == 'B') {
										out.append((char) (baseCodePoint + 10));
										i++;
										break;
									}
									out.append((char) (phonetic.charAt(i) + baseCodePoint));
									break;
								}
								out.append((char) (baseCodePoint + 5));
								break;
							}
							if (i < phonetic.length() - 1 && isVowelSign(phonetic.charAt(i + 1))) {
								if (phonetic.charAt(i + 1) == '>') {
									out.append((char) (baseCodePoint + 7));
									out.append((char) (baseCodePoint + 6));
									i++;
									break;
								}
								if (phonetic.charAt(i + 1) == '?') {
									out.append((char) (baseCodePoint + 7));
									i++;
									break;
								}
								if (phonetic.charAt(i + 1) == '@') {
									out.append((char) (baseCodePoint + 8));
									i++;
									break;
								}
								if (phonetic.charAt(i + 1) == 'A') {
									out.append((char) (baseCodePoint + 7));
									out.append((char) (baseCodePoint + 9));
									i++;
									break;
								}
								if (phonetic.charAt(i + 1) == 'B') {
									out.append((char) (baseCodePoint + 7));
									out.append((char) (baseCodePoint + 10));
									i++;
									break;
								}
								if (phonetic.charAt(i + 1) != 'G' && phonetic.charAt(i + 1) != 'F') {
									if (phonetic.charAt(i + 1) == 'K') {
										out.append((char) (baseCodePoint + 7));
										out.append((char) (baseCodePoint + 19));
										i++;
										break;
									}
									out.append((char) (phonetic.charAt(i) + baseCodePoint));
									break;
								}
								out.append((char) (baseCodePoint + 15));
								i++;
								break;
							}
							out.append((char) (baseCodePoint + 7));
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case '3':
					case '4': {
						out.append((char) (baseCodePoint + 50));
						break;
					}
					case '7': {
						out.append((char) (baseCodePoint + 54));
						break;
					}
					case 'E': {
						out.append((char) (baseCodePoint + 72));
						break;
					}
					case 'F': {
						out.append((char) (baseCodePoint + 71));
						break;
					}
					case 'I': {
						out.append((char) (baseCodePoint + 62));
						break;
					}
					case 'J': {
						out.append((char) (baseCodePoint + 75));
						break;
					}
					case 'X': {
						out.append((char) (baseCodePoint + 21));
						break;
					}
					case 'Y': {
						out.append((char) (baseCodePoint + 22));
						break;
					}
					case 'Z': {
						out.append((char) (baseCodePoint + 23));
						break;
					}
					case '[': {
						out.append((char) (baseCodePoint + 28));
						break;
					}
					case ']': {
						out.append((char) (baseCodePoint + 34));
						break;
					}
					case '^': {
						out.append((char) (baseCodePoint + 43));
						break;
					}
					case '_': {
						out.append((char) (baseCodePoint + 47));
						break;
					}
					default: {
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					}
				}
				break;
			case RevLangConstants.Lang_Malayalam:
				for (int i = 0; i < phonetic.length(); i++) {
					switch (phonetic.charAt(i)) {
					case '\u0001': {
						out.append((char) (baseCodePoint + 2));
						break;
					}
					case '\u0005': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 47));
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case '\u0006': {
						if (i > 0) {
							if (i == phonetic.length() - 1 && typed.endsWith("ua")) {
								out.append((char) (baseCodePoint + 53));
								out.append((char) (baseCodePoint + 62));
								break;
							}
							out.append((char) (baseCodePoint + 47));
							out.append((char) (baseCodePoint + 62));
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case '\u0007': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 47));
							out.append((char) (baseCodePoint + 63));
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case '\b': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 47));
							out.append((char) (baseCodePoint + 63));
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case '\f': {
						if (out.length() > 0 && out.charAt(out.length() - 1) != baseCodePoint + 77) {
							out.append((char) (baseCodePoint + 77));
						}
						// zero-width non-joiner
						out.append('\u200c');
						break;
					}
					case '\r': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 47));
							out.append((char) (baseCodePoint + 71));
							break;
						}
						if (typed.startsWith("a")) {
							out.append((char) (baseCodePoint + 14));
							break;
						}
						out.append((char) (baseCodePoint + 15));
						break;
					}
					case '\u000f': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 47));
							out.append((char) (baseCodePoint + 71));
							break;
						}
						if (typed.startsWith("a")) {
							out.append((char) (baseCodePoint + 14));
							break;
						}
						out.append((char) (baseCodePoint + 15));
						break;
					}
					case '\u0010': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 47));
							out.append((char) (baseCodePoint + 71));
							break;
						}
						out.append((char) (baseCodePoint + 5));
						break;
					}
					case '\u0011': {
						out.append((char) (baseCodePoint + 5));
						break;
					}
					case '\u0013': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 47));
							out.append((char) (baseCodePoint + 75));
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case '\u001c':
					case '[': {
						if (i == phonetic.length() - 2) {
							if (phonetic.charAt(i + 1) == 'M' && (typed.charAt(typed.length() - 1) == 's'
									|| typed.endsWith("se") || typed.charAt(typed.length() - 1) == 'z'
									|| typed.endsWith("ze"))) {
								out.append((char) (baseCodePoint + 56));
								out.append((char) (baseCodePoint + 77));
								i++;
								break;
							}
							out.append((char) (baseCodePoint + 28));
							break;
						}
						if (i == phonetic.length() - 1) {
							if (typed.charAt(typed.length() - 1) != 's' && !typed.endsWith("se")
									&& typed.charAt(typed.length() - 1) != 'z' && !typed.endsWith("ze")) {
								out.append((char) (baseCodePoint + 28));
								break;
							}
							out.append((char) (baseCodePoint + 56));
							out.append((char) (baseCodePoint + 77));
							break;
						}
						out.append((char) (baseCodePoint + 28));
						break;
					}
					case '\u001f': {
						if (i > 0 && (phonetic.charAt(i - 1) == 'M' || phonetic.charAt(i - 1) == '\f'
								|| phonetic.charAt(i - 1) == '}') || i < phonetic.length() - 1
								&& (phonetic.charAt(i + 1) == 'M' || phonetic.charAt(i + 1) == '\f'
										|| phonetic.charAt(i + 1) == '}')) {
							out.append((char) (phonetic.charAt(i) + baseCodePoint));
							break;
						}
						out.append((char) (baseCodePoint + 49));
						out.append((char) (baseCodePoint + 77));
						out.append((char) (baseCodePoint + 49));
						break;
					}
					case '#': {
						if (i == phonetic.length() - 1 && typed.length() > 2 && typed.endsWith("nn")) {
							out.append((char) (baseCodePoint + 122));
							break;
						}
						out.append((char) (baseCodePoint + 35));
						break;
					}
					case '(': {
						if (i == phonetic.length() - 1) {
							if (typed.charAt(typed.length() - 1) == 'n') {
								if (typed.length() >= 2 && typed.charAt(typed.length() - 2) == 'n') {
									out.append((char) (baseCodePoint + 122));
									break;
								}
								out.append((char) (baseCodePoint + 123));
								break;
							}
							out.append((char) (baseCodePoint + 40));
							break;
						}
						out.append((char) (baseCodePoint + 40));
						break;
					}
					case ')': {
						out.append((char) (baseCodePoint + 40));
						break;
					}
					case '.': {
						if (i == phonetic.length() - 1) {
							if (typed.length() > 1 && typed.charAt(typed.length() - 1) != 'a') {
								out.append((char) (baseCodePoint + 2));
								break;
							}
							out.append((char) (phonetic.charAt(i) + baseCodePoint));
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case '0': {
						if (i == 0) {
							if (i < phonetic.length() - 1 && phonetic.charAt(i + 1) == 'M') {
								out.append((char) (baseCodePoint + 48));
								i++;
								break;
							}
							out.append((char) (baseCodePoint + 48));
							break;
						}
						if (i == phonetic.length() - 1 && typed.length() > 2 && typed.endsWith("rr")) {
							out.append((char) (baseCodePoint + 124));
							break;
						}
						out.append((char) (baseCodePoint + 48));
						break;
					}
					case '2':
					case '3': {
						if (i == phonetic.length() - 1 && typed.charAt(typed.length() - 1) == 'l') {
							if (typed.length() >= 2 && typed.charAt(typed.length() - 2) == 'l') {
								out.append((char) (baseCodePoint + 126));
								break;
							}
							out.append((char) (baseCodePoint + 125));
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case '6': {
						out.append((char) (baseCodePoint + 55));
						break;
					}
					case ':':
					case '<':
					case 'I':
					case '|':
						break;
					case '>': {
						if (i < phonetic.length() - 1) {
							if (phonetic.charAt(i + 1) != '\u0007' && phonetic.charAt(i + 1) != '\b') {
								if (phonetic.charAt(i + 1) == '\t') {
									out.append((char) (baseCodePoint + 76));
									i++;
									break;
								}
								out.append((char) (baseCodePoint + 62));
								break;
							}
							out.append((char) (baseCodePoint + 72));
							i++;
							break;
						}
						out.append((char) (baseCodePoint + 62));
						break;
					}
					case '@': {
						if (i == phonetic.length() - 1 && !typed.endsWith("ee")) {
							out.append((char) (baseCodePoint + 63));
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case 'E': {
						out.append((char) (baseCodePoint + 77));
						out.append((char) (baseCodePoint + 47));
						out.append((char) (baseCodePoint + 62));
						break;
					}
					case 'G': {
						out.append((char) (phonetic.charAt(i) - 1 + baseCodePoint));
						break;
					}
					case 'X': {
						out.append((char) (baseCodePoint + 21));
						break;
					}
					case 'Y': {
						out.append((char) (baseCodePoint + 22));
						break;
					}
					case 'Z': {
						out.append((char) (baseCodePoint + 23));
						break;
					}
					case '\\': {
						out.append((char) (baseCodePoint + 33));
						break;
					}
					case ']': {
						out.append((char) (baseCodePoint + 34));
						break;
					}
					case '^': {
						out.append((char) (baseCodePoint + 43));
						break;
					}
					case '_': {
						out.append((char) (baseCodePoint + 47));
						break;
					}
					case '}':
						if (i != 0 && (out.length() <= 0 || out.charAt(out.length() - 1) != baseCodePoint + 77)) {
							out.append((char) (baseCodePoint + 77));
							break;
						}
						i++;
						break;
					default: {
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					}
				}
				break;
			case RevLangConstants.Lang_Tamil:
				for (int i = 0; i < phonetic.length(); i++) {
					switch (phonetic.charAt(i)) {
					case '\u0001':
					case '\u0002':
						if (phonetic.length() == i + 1) {
							out.append((char) (baseCodePoint + 25));
							out.append((char) (baseCodePoint + 77));
							break;
						}
						switch (phonetic.charAt(i + 1)) {
						case '\u0015':
						case '\u0016':
						case '\u0017':
						case '\u0018': {
							out.append((char) (baseCodePoint + 25));
							out.append((char) (baseCodePoint + 77));
							continue;
						}
						case '\u001a':
						case '\u001b':
						case '\u001c':
						case '\u001d': {
							out.append((char) (baseCodePoint + 30));
							out.append((char) (baseCodePoint + 77));
							continue;
						}
						case '\u001f':
						case ' ':
						case '!':
						case '"': {
							out.append((char) (baseCodePoint + 35));
							out.append((char) (baseCodePoint + 77));
							continue;
						}
						case '*':
						case '+':
						case ',':
						case '-': {
							out.append((char) (baseCodePoint + 46));
							out.append((char) (baseCodePoint + 77));
							continue;
						}
						default: {
							out.append((char) (baseCodePoint + 40));
							out.append((char) (baseCodePoint + 77));
							continue;
						}
						}
					case '\u0005': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 47));
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case '\u0006': {
						if (i > 0) {
							if (i == phonetic.length() - 1 && typed.endsWith("ua")) {
								out.append((char) (baseCodePoint + 53));
								out.append((char) (baseCodePoint + 62));
								break;
							}
							out.append((char) (baseCodePoint + 47));
							out.append((char) (baseCodePoint + 62));
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case '\u0007': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 47));
							out.append((char) (baseCodePoint + 63));
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case '\b': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 47));
							out.append((char) (baseCodePoint + 63));
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case '\u000b':
					case 'C': {
						out.append((char) (baseCodePoint + 48));
						out.append((char) (baseCodePoint + 63));
						break;
					}
					case '\f': {
						out.append('\u200c');
						break;
					}
					case '\r': {
						out.append((char) (baseCodePoint + 15));
						break;
					}
					case '\u000f':
					case '\u0010': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 47));
							out.append((char) (baseCodePoint + 71));
							break;
						}
						out.append((char) (baseCodePoint + 5));
						break;
					}
					case '\u0011': {
						out.append((char) (baseCodePoint + 5));
						break;
					}
					case '\u0013': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 47));
							out.append((char) (baseCodePoint + 75));
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case '\u0016':
					case '\u0017':
					case '\u0018':
					case 'X':
					case 'Y':
					case 'Z': {
						out.append((char) (baseCodePoint + 21));
						break;
					}
					case '\u001b': {
						out.append((char) (baseCodePoint + 26));
						break;
					}
					case '\u001d':
					case '[': {
						out.append((char) (baseCodePoint + 28));
						break;
					}
					case ' ':
					case '!':
					case '"':
					case '\\':
					case ']': {
						out.append((char) (baseCodePoint + 31));
						break;
					}
					case '%':
					case '&':
					case '\'': {
						out.append((char) (baseCodePoint + 36));
						break;
					}
					case '(': {
						if (phonetic.length() == i + 1) {
							out.append((char) (baseCodePoint + 41));
							break;
						}
						out.append((char) (baseCodePoint + 40));
						break;
					}
					case '+':
					case ',':
					case '-':
					case '^': {
						out.append((char) (baseCodePoint + 42));
						break;
					}
					case '0': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 48));
							break;
						}
						if (i < phonetic.length() - 1 && phonetic.charAt(i + 1) == 'M') {
							out.append((char) (baseCodePoint + 48));
							i++;
							break;
						}
						out.append((char) (baseCodePoint + 48));
						break;
					}
					case '6': {
						out.append((char) (baseCodePoint + 55));
						break;
					}
					case ':':
					case '<':
					case 'I':
					case '|':
						break;
					case '>': {
						if (i < phonetic.length() - 1) {
							if (phonetic.charAt(i + 1) != '\u0007' && phonetic.charAt(i + 1) != '\b') {
								if (phonetic.charAt(i + 1) == '\t') {
									out.append((char) (baseCodePoint + 76));
									i++;
									break;
								}
								out.append((char) (baseCodePoint + 62));
								break;
							}
							out.append((char) (baseCodePoint + 72));
							i++;
							break;
						}
						out.append((char) (baseCodePoint + 62));
						break;
					}
					case '@': {
						if (i == phonetic.length() - 1 && !typed.endsWith("ee")) {
							out.append((char) (baseCodePoint + 63));
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case 'E': {
						out.append((char) (baseCodePoint + 77));
						out.append((char) (baseCodePoint + 47));
						out.append((char) (baseCodePoint + 62));
						break;
					}
					case 'G': {
						out.append((char) (phonetic.charAt(i) - 1 + baseCodePoint));
						break;
					}
					case '_': {
						out.append((char) (baseCodePoint + 47));
						break;
					}
					case '}': {
						out.append((char) (baseCodePoint + 77));
						break;
					}
					default: {
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					}
				}
				break;
			case RevLangConstants.Lang_Telugu:
				for (int i = 0; i < phonetic.length(); i++) {
					switch (phonetic.charAt(i)) {
					case '\u0002': {
						if (i < phonetic.length() - 1) {
							if (isVowel(phonetic.charAt(i + 1))) {
								out.append((char) (baseCodePoint + 40));
								out.append((char) (phonetic.charAt(i + 1) + 56 + baseCodePoint));
								i++;
								break;
							}
							out.append((char) (phonetic.charAt(i) + baseCodePoint));
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case '\u0005': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 47));
							break;
						}
						if (!typed.startsWith("ex") && !typed.startsWith("x") || i >= phonetic.length() - 3
								|| phonetic.charAt(i + 1) != '\u0015' || phonetic.charAt(i + 2) != 'M'
								|| phonetic.charAt(i + 3) != '8') {
							out.append((char) (phonetic.charAt(i) + baseCodePoint));
							break;
						}
						out.append((char) (baseCodePoint + 14));
						out.append((char) (baseCodePoint + 21));
						out.append((char) (baseCodePoint + 77));
						out.append((char) (baseCodePoint + 56));
						i += 3;
						break;
					}
					case '\u0006': {
						if (i > 0) {
							if (i == phonetic.length() - 1 && typed.endsWith("ua")) {
								out.append((char) (baseCodePoint + 53));
								out.append((char) (baseCodePoint + 62));
								break;
							}
							out.append((char) (baseCodePoint + 47));
							out.append((char) (baseCodePoint + 62));
							break;
						}
						if (i < phonetic.length() - 1
								&& (phonetic.charAt(i + 1) == '\u0007' || phonetic.charAt(i + 1) == '\b')) {
							out.append((char) (baseCodePoint + 16));
							i++;
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case '\u0007': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 47));
							out.append((char) (baseCodePoint + 63));
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case '\b': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 47));
							out.append((char) (baseCodePoint + 63));
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case '\t': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 53));
							out.append((char) (baseCodePoint + 65));
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case '\f': {
						out.append('\u200c');
						break;
					}
					case '\r': {
						out.append((char) (baseCodePoint + 15));
						break;
					}
					case '\u000f': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 47));
							out.append((char) (baseCodePoint + 71));
							break;
						}
						if (!typed.startsWith("ex") && !typed.startsWith("x") || i >= phonetic.length() - 3
								|| phonetic.charAt(i + 1) != '\u0015' || phonetic.charAt(i + 2) != 'M'
								|| phonetic.charAt(i + 3) != '8') {
							if (typed.startsWith("a")) {
								out.append((char) (baseCodePoint + 5));
								break;
							}
							out.append((char) (baseCodePoint + 14));
							break;
						}
						out.append((char) (baseCodePoint + 14));
						out.append((char) (baseCodePoint + 21));
						out.append((char) (baseCodePoint + 77));
						out.append((char) (baseCodePoint + 56));
						i += 3;
						break;
					}
					case '\u0010': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 47));
							out.append((char) (baseCodePoint + 71));
							break;
						}
						if (!typed.startsWith("ex") && !typed.startsWith("x") || i >= phonetic.length() - 3
								|| phonetic.charAt(i + 1) != '\u0015' || phonetic.charAt(i + 2) != 'M'
								|| phonetic.charAt(i + 3) != '8') {
							if (typed.startsWith("a")) {
								out.append((char) (baseCodePoint + 5));
								break;
							}
							out.append((char) (baseCodePoint + 16));
							break;
						}
						out.append((char) (baseCodePoint + 14));
						out.append((char) (baseCodePoint + 21));
						out.append((char) (baseCodePoint + 77));
						out.append((char) (baseCodePoint + 56));
						i += 3;
						break;
					}
					case '\u0011': {
						out.append((char) (baseCodePoint + 6));
						break;
					}
					case '\u0013': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 47));
							out.append((char) (baseCodePoint + 75));
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case '\u001c': {
						if (i == phonetic.length() - 2) {
							if (phonetic.charAt(i + 1) == 'M' && typed.charAt(typed.length() - 1) == 's') {
								out.append((char) (baseCodePoint + 56));
								out.append((char) (baseCodePoint + 77));
								i++;
								break;
							}
							out.append((char) (phonetic.charAt(i) + baseCodePoint));
							break;
						}
						if (i == phonetic.length() - 1) {
							if (typed.charAt(typed.length() - 1) == 's') {
								out.append((char) (baseCodePoint + 56));
								out.append((char) (baseCodePoint + 77));
								break;
							}
							out.append((char) (phonetic.charAt(i) + baseCodePoint));
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case '\u001e': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 48));
							break;
						}
						if (i < phonetic.length() - 1 && phonetic.charAt(i + 1) == 'M') {
							out.append((char) (baseCodePoint + 48));
							i++;
							break;
						}
						out.append((char) (baseCodePoint + 48));
						break;
					}
					case '#':
					case '(':
					case '.': {
						if (i > 0 && phonetic.charAt(i - 1) != 'M' && i < phonetic.length() - 1) {
							if (phonetic.charAt(i + 1) == 'M') {
								out.append((char) (baseCodePoint + 2));
								i++;
								break;
							}
							out.append((char) (phonetic.charAt(i) + baseCodePoint));
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case ')': {
						out.append((char) (baseCodePoint + 40));
						break;
					}
					case '4': {
						out.append((char) (baseCodePoint + 51));
						break;
					}
					case '6': {
						if (i == phonetic.length() - 2 && phonetic.charAt(phonetic.length() - 1) == '('
								&& (typed.endsWith("shion") || typed.endsWith("tion"))) {
							out.append((char) (baseCodePoint + 55));
							out.append((char) (baseCodePoint + 40));
							i++;
							break;
						}
						out.append((char) (baseCodePoint + 54));
						break;
					}
					case ':':
					case '<':
					case '|':
						break;
					case '>': {
						if (i < phonetic.length() - 1) {
							if (phonetic.charAt(i + 1) != '\u0007' && phonetic.charAt(i + 1) != '\b') {
								if (phonetic.charAt(i + 1) == '\t') {
									out.append((char) (baseCodePoint + 76));
									i++;
									break;
								}
								out.append((char) (baseCodePoint + 62));
								break;
							}
							out.append((char) (baseCodePoint + 72));
							i++;
							break;
						}
						out.append((char) (baseCodePoint + 62));
						break;
					}
					case '@': {
						if (i == phonetic.length() - 1 && !typed.endsWith("ee")) {
							out.append((char) (baseCodePoint + 63));
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case 'E': {
						out.append((char) (baseCodePoint + 77));
						out.append((char) (baseCodePoint + 47));
						out.append((char) (baseCodePoint + 62));
						break;
					}
					case 'G': {
						out.append((char) (phonetic.charAt(i) - 1 + baseCodePoint));
						break;
					}
					case 'I': {
						out.append((char) (baseCodePoint + 62));
						break;
					}
					case 'X': {
						out.append((char) (baseCodePoint + 21));
						break;
					}
					case 'Y': {
						out.append((char) (baseCodePoint + 22));
						break;
					}
					case 'Z': {
						out.append((char) (baseCodePoint + 23));
						break;
					}
					case '[': {
						out.append((char) (baseCodePoint + 28));
						break;
					}
					case '\\': {
						out.append((char) (baseCodePoint + 33));
						break;
					}
					case ']': {
						out.append((char) (baseCodePoint + 34));
						break;
					}
					case '^': {
						out.append((char) (baseCodePoint + 43));
						break;
					}
					case '_': {
						out.append((char) (baseCodePoint + 47));
						break;
					}
					case '}': {
						out.append((char) (baseCodePoint + 77));
						break;
					}
					default: {
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					}
				}
				break;
			case RevLangConstants.Lang_Kannada:
				for (int i = 0; i < phonetic.length(); i++) {
					switch (phonetic.charAt(i)) {
					case '\u0001': {
						out.append((char) (baseCodePoint + 2));
						break;
					}
					case '\u0005': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 47));
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case '\u0006': {
						if (i > 0) {
							if (i == phonetic.length() - 1 && typed.endsWith("ua")) {
								out.append((char) (baseCodePoint + 53));
								out.append((char) (baseCodePoint + 62));
								break;
							}
							out.append((char) (baseCodePoint + 47));
							out.append((char) (baseCodePoint + 62));
							break;
						}
						if (i < phonetic.length() - 1
								&& (phonetic.charAt(i + 1) == '\u0007' || phonetic.charAt(i + 1) == '\b')) {
							out.append((char) (baseCodePoint + 16));
							i++;
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case '\u0007': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 47));
							out.append((char) (baseCodePoint + 63));
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case '\b': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 47));
							out.append((char) (baseCodePoint + 63));
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case '\t': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 53));
							out.append((char) (baseCodePoint + 65));
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case '\f': {
						out.append('\u200c');
						break;
					}
					case '\r': {
						out.append((char) (baseCodePoint + 15));
						break;
					}
					case '\u000f':
					case '\u0010': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 47));
							out.append((char) (baseCodePoint + 71));
							break;
						}
						out.append((char) (baseCodePoint + 5));
						break;
					}
					case '\u0011': {
						out.append((char) (baseCodePoint + 5));
						break;
					}
					case '\u0013': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 47));
							out.append((char) (baseCodePoint + 75));
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case '#':
					case '(':
					case '.': {
						if (i > 0 && phonetic.charAt(i - 1) != 'M' && i < phonetic.length() - 1) {
							if (phonetic.charAt(i + 1) == 'M') {
								out.append((char) (baseCodePoint + 2));
								i++;
								break;
							}
							out.append((char) (phonetic.charAt(i) + baseCodePoint));
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case ')': {
						out.append((char) (baseCodePoint + 40));
						break;
					}
					case '0': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 48));
							break;
						}
						if (i < phonetic.length() - 1 && phonetic.charAt(i + 1) == 'M') {
							out.append((char) (baseCodePoint + 48));
							i++;
							break;
						}
						out.append((char) (baseCodePoint + 48));
						break;
					}
					case '1': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 48));
							break;
						}
						if (i < phonetic.length() - 1 && phonetic.charAt(i + 1) == 'M') {
							out.append((char) (baseCodePoint + 48));
							i++;
							break;
						}
						out.append((char) (baseCodePoint + 48));
						break;
					}
					case '4': {
						out.append((char) (baseCodePoint + 51));
						break;
					}
					case '6': {
						if (i == phonetic.length() - 2 && phonetic.charAt(phonetic.length() - 1) == '('
								&& (typed.endsWith("shion") || typed.endsWith("tion"))) {
							out.append((char) (baseCodePoint + 55));
							out.append((char) (baseCodePoint + 40));
							i++;
							break;
						}
						out.append((char) (baseCodePoint + 54));
						break;
					}
					case ':':
					case 'I':
					case '|':
						break;
					case '>': {
						if (i < phonetic.length() - 1) {
							if (phonetic.charAt(i + 1) != '\u0007' && phonetic.charAt(i + 1) != '\b') {
								if (phonetic.charAt(i + 1) == '\t') {
									out.append((char) (baseCodePoint + 76));
									i++;
									break;
								}
								out.append((char) (baseCodePoint + 62));
								break;
							}
							out.append((char) (baseCodePoint + 72));
							i++;
							break;
						}
						out.append((char) (baseCodePoint + 62));
						break;
					}
					case '@': {
						if (i == phonetic.length() - 1 && !typed.endsWith("ee")) {
							out.append((char) (baseCodePoint + 63));
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case 'E': {
						out.append((char) (baseCodePoint + 77));
						out.append((char) (baseCodePoint + 47));
						out.append((char) (baseCodePoint + 62));
						break;
					}
					case 'G': {
						out.append((char) (phonetic.charAt(i) - 1 + baseCodePoint));
						break;
					}
					case 'X': {
						out.append((char) (baseCodePoint + 21));
						break;
					}
					case 'Y': {
						out.append((char) (baseCodePoint + 22));
						break;
					}
					case 'Z': {
						out.append((char) (baseCodePoint + 23));
						break;
					}
					case '[': {
						out.append((char) (baseCodePoint + 28));
						break;
					}
					case '\\': {
						out.append((char) (baseCodePoint + 33));
						break;
					}
					case ']': {
						out.append((char) (baseCodePoint + 34));
						break;
					}
					case '^': {
						out.append((char) (baseCodePoint + 43));
						break;
					}
					case '_': {
						out.append((char) (baseCodePoint + 47));
						break;
					}
					case '}': {
						out.append((char) (baseCodePoint + 77));
						break;
					}
					default: {
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					}
				}
				break;
			case RevLangConstants.Lang_Odia:
				for (int i = 0; i < phonetic.length(); i++) {
					switch (phonetic.charAt(i)) {
					case '\u0001': {
						out.append((char) (baseCodePoint + 2));
						break;
					}
					case '\f': {
						out.append('\u200c');
						break;
					}
					case '\r': {
						out.append((char) (baseCodePoint + 6));
						break;
					}
					case '\u000e': {
						out.append((char) (baseCodePoint + 15));
						break;
					}
					case '\u0011': {
						out.append((char) (baseCodePoint + 5));
						break;
					}
					case '\u0012': {
						out.append((char) (baseCodePoint + 19));
						break;
					}
					case '\u001c': {
						out.append((char) (baseCodePoint + 47));
						break;
					}
					case '\u001e': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 48));
							break;
						}
						if (i < phonetic.length() - 1 && phonetic.charAt(i + 1) == 'M') {
							out.append((char) (baseCodePoint + 48));
							i++;
							break;
						}
						out.append((char) (baseCodePoint + 48));
						break;
					}
					case '\u001f': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 48));
							break;
						}
						if (i < phonetic.length() - 1 && phonetic.charAt(i + 1) == 'M') {
							out.append((char) (baseCodePoint + 48));
							i++;
							break;
						}
						out.append((char) (baseCodePoint + 48));
						break;
					}
					case ')': {
						out.append((char) (baseCodePoint + 40));
						break;
					}
					case '/': {
						out.append((char) (baseCodePoint + 95));
						break;
					}
					case '4': {
						out.append((char) (baseCodePoint + 51));
						break;
					}
					case ':':
					case '|':
						break;
					case 'E': {
						out.append((char) (baseCodePoint + 77));
						out.append((char) (baseCodePoint + 47));
						out.append((char) (baseCodePoint + 62));
						break;
					}
					case 'F': {
						out.append((char) (baseCodePoint + 71));
						break;
					}
					case 'I': {
						out.append((char) (baseCodePoint + 62));
						break;
					}
					case 'J': {
						out.append((char) (baseCodePoint + 75));
						break;
					}
					case 'X': {
						out.append((char) (baseCodePoint + 21));
						break;
					}
					case 'Y': {
						out.append((char) (baseCodePoint + 22));
						break;
					}
					case 'Z': {
						out.append((char) (baseCodePoint + 23));
						break;
					}
					case '[': {
						out.append((char) (baseCodePoint + 28));
						break;
					}
					case '^': {
						out.append((char) (baseCodePoint + 43));
						break;
					}
					case '}': {
						out.append((char) (baseCodePoint + 77));
						break;
					}
					default: {
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					}
				}
				break;
			case RevLangConstants.Lang_Bengali:
			case RevLangConstants.Lang_Manipuri:
				for (int i = 0; i < phonetic.length(); i++) {
					switch (phonetic.charAt(i)) {
					case '\u0002':
						if (phonetic.length() == i + 1) {
							out.append((char) (baseCodePoint + 2));
							break;
						}
						switch (phonetic.charAt(i + 1)) {
						case '\u0015':
						case '\u0016':
						case '\u0017':
						case '\u0018': {
							out.append((char) (baseCodePoint + 25));
							out.append((char) (baseCodePoint + 77));
							continue;
						}
						case '\u001a':
						case '\u001b':
						case '\u001c':
						case '\u001d': {
							out.append((char) (baseCodePoint + 30));
							out.append((char) (baseCodePoint + 77));
							continue;
						}
						case '\u001f':
						case ' ':
						case '!':
						case '"': {
							out.append((char) (baseCodePoint + 35));
							out.append((char) (baseCodePoint + 77));
							continue;
						}
						case '*':
						case '+':
						case ',':
						case '-': {
							out.append((char) (baseCodePoint + 46));
							out.append((char) (baseCodePoint + 77));
							continue;
						}
						default: {
							out.append((char) (baseCodePoint + 40));
							out.append((char) (baseCodePoint + 77));
							continue;
						}
						}
					case '\f':
					case ':':
					case 'I':
					case 'J':
					case '}':
						break;
					case '\r':
					case '\u000e': {
						out.append((char) (baseCodePoint + 15));
						break;
					}
					case '\u0011': {
						out.append((char) (baseCodePoint + 5));
						break;
					}
					case '\u0012': {
						out.append((char) (baseCodePoint + 19));
						break;
					}
					case '\u001e': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 48));
							break;
						}
						if (i < phonetic.length() - 1 && phonetic.charAt(i + 1) == 'M') {
							out.append((char) (baseCodePoint + 48));
							i++;
							break;
						}
						out.append((char) (baseCodePoint + 48));
						break;
					}
					case ')': {
						out.append((char) (baseCodePoint + 40));
						break;
					}
					case '/': {
						if (i == 0) {
							out.append((char) (baseCodePoint + 47));
							break;
						}
						if (phonetic.charAt(i - 1) == 'M') {
							out.append((char) (baseCodePoint + 47));
							break;
						}
						out.append((char) (baseCodePoint + 95));
						break;
					}
					case '1': {
						out.append((char) (baseCodePoint + 48));
						break;
					}
					case '3':
					case '4': {
						out.append((char) (baseCodePoint + 50));
						break;
					}
					case '5': {
						if (phonetic.length() == 1) {
							out.append((char) (baseCodePoint + 44));
							break;
						}
						if (i == 0) {
							char next;
							if (phonetic.charAt(1) == 'M') {
								if (phonetic.length() <= 3 || phonetic.charAt(2) != '9') {
									out.append((char) (baseCodePoint + 45));
									break;
								}
								out.append((char) (baseCodePoint + 57));
								out.append((char) (baseCodePoint + 75));
								next = phonetic.charAt(3);
								i += 2;
							} else if (phonetic.charAt(1) == 'E') {
								out.append((char) (baseCodePoint + 57));
								out.append((char) (baseCodePoint + 1));
								i++;
								next = '\0';
							} else {
								out.append((char) (baseCodePoint + 19));
								next = phonetic.charAt(1);
							}
							if (next == '>') {
								i++;
								out.append((char) (baseCodePoint + 6));
								break;
							}
							if (next == '?') {
								i++;
								out.append((char) (baseCodePoint + 7));
								break;
							}
							if (next == '@') {
								i++;
								out.append((char) (baseCodePoint + 7));
								break;
							}
							if (next == 'A') {
								i++;
								break;
							}
							if (next == 'B') {
								i++;
								break;
							}
							if (next == 'E') {
								out.append((char) (baseCodePoint + 5));
								i++;
								break;
							}
							if (next == 'G') {
								i++;
								out.append((char) (baseCodePoint + 15));
								break;
							}
							if (next == 'H') {
								i++;
								out.append((char) (baseCodePoint + 16));
								break;
							}
							if (next == 'I') {
								i++;
								out.append((char) (baseCodePoint + 6));
								out.append((char) (baseCodePoint + 1));
								break;
							}
							if (next == 'K') {
								i++;
								out.append((char) (baseCodePoint + 19));
								break;
							}
							if (next == 'L') {
								i++;
								out.append((char) (baseCodePoint + 20));
							}
							break;
						}
						out.append((char) (baseCodePoint + 44));
						break;
					}
					case 'E': {
						if (i <= 2 || phonetic.charAt(i - 2) != 'M' || phonetic.charAt(i - 1) != '/') {
							out.append((char) (baseCodePoint + 77));
							out.append((char) (baseCodePoint + 47));
						}
						out.append((char) (baseCodePoint + 62));
						break;
					}
					case 'F':
					case 'H': {
						out.append((char) (baseCodePoint + 71));
						break;
					}
					case 'K': {
						out.append((char) (baseCodePoint + 75));
						break;
					}
					case 'X': {
						out.append((char) (baseCodePoint + 21));
						break;
					}
					case 'Y': {
						out.append((char) (baseCodePoint + 22));
						break;
					}
					case 'Z': {
						out.append((char) (baseCodePoint + 23));
						break;
					}
					case '[': {
						out.append((char) (baseCodePoint + 28));
						break;
					}
					case '^': {
						out.append((char) (baseCodePoint + 43));
						break;
					}
					case '|': {
						out.append((char) (baseCodePoint + 62));
						break;
					}
					default: {
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					}
				}
				break;
			case RevLangConstants.Lang_Assamese: {
				// the code being mapped trails the loop index by one
				char ch = phonetic.charAt(0);
				for (int i = 1; i <= phonetic.length(); i++) {
					charSwitch: switch (ch) {
					case '\u0002':
						if (phonetic.length() == i) {
							out.append((char) (baseCodePoint + 2));
							break;
						}
						switch (phonetic.charAt(i)) {
						case '\u0015':
						case '\u0016':
						case '\u0018': {
							out.append((char) (baseCodePoint + 25));
							out.append((char) (baseCodePoint + 77));
							break charSwitch;
						}
						case '\u0017': {
							if (phonetic.length() - 1 == i) {
								phonetic = out.append((char) (baseCodePoint + 2)).toString();
								return phonetic;
							}
							out.append((char) (baseCodePoint + 25));
							out.append((char) (baseCodePoint + 77));
							break charSwitch;
						}
						case '\u001a':
						case '\u001b':
						case '\u001c':
						case '\u001d': {
							out.append((char) (baseCodePoint + 30));
							out.append((char) (baseCodePoint + 77));
							break charSwitch;
						}
						case '\u001f':
						case ' ':
						case '!':
						case '"': {
							out.append((char) (baseCodePoint + 35));
							out.append((char) (baseCodePoint + 77));
							break charSwitch;
						}
						case '*':
						case '+':
						case ',':
						case '-': {
							out.append((char) (baseCodePoint + 46));
							out.append((char) (baseCodePoint + 77));
							break charSwitch;
						}
						default: {
							out.append((char) (baseCodePoint + 40));
							if (isVowel(phonetic.charAt(i))) {
								ch = (char) (phonetic.charAt(i) + 56);
								continue;
							}
							out.append((char) (baseCodePoint + 77));
							break charSwitch;
						}
						}
					case '\u0005': {
						if (i == 1 && typed.charAt(0) == 'u') {
							out.append((char) (baseCodePoint + 6));
							break;
						}
						out.append((char) (baseCodePoint + 5));
						break;
					}
					case '\f':
					case ':':
					case 'I':
					case 'J':
					case '}':
						break;
					case '\r':
					case '\u000e': {
						out.append((char) (baseCodePoint + 15));
						break;
					}
					case '\u0011': {
						out.append((char) (baseCodePoint + 5));
						break;
					}
					case '\u0012': {
						out.append((char) (baseCodePoint + 19));
						break;
					}
					case ')': {
						out.append((char) (baseCodePoint + 40));
						break;
					}
					case '/':
						if (i == 1) {
							out.append((char) (baseCodePoint + 95));
						} else if (i > 2 && phonetic.charAt(i - 2) == 'M' && phonetic.charAt(i - 3) != '0') {
							out.append((char) (baseCodePoint + 47));
						} else {
							out.append((char) (baseCodePoint + 95));
						}
						if (i < phonetic.length() && phonetic.charAt(i) == 'M') {
							i++;
						}
						break;
					case '0': {
						if (i > 1) {
							out.append((char) (baseCodePoint + 112));
							break;
						}
						if (i < phonetic.length() && phonetic.charAt(i) == 'M') {
							out.append((char) (baseCodePoint + 112));
							i++;
							break;
						}
						out.append((char) (baseCodePoint + 112));
						break;
					}
					case '1': {
						if (i > 1) {
							out.append((char) (baseCodePoint + 112));
							break;
						}
						if (i < phonetic.length() && phonetic.charAt(i) == 'M') {
							out.append((char) (baseCodePoint + 112));
							i++;
							break;
						}
						out.append((char) (baseCodePoint + 112));
						break;
					}
					case '3':
					case '4': {
						out.append((char) (baseCodePoint + 50));
						break;
					}
					case '5': {
						if (i > 2 && phonetic.charAt(i - 2) == 'M') {
							out.append((char) (baseCodePoint + 44));
							break;
						}
						if (i == 1 && phonetic.length() > 2) {
							if (phonetic.charAt(1) == 'M') {
								if (phonetic.length() > 3 && phonetic.charAt(2) == '9') {
									out.append((char) (baseCodePoint + 57));
									out.append((char) (baseCodePoint + 75));
									char next = phonetic.charAt(3);
									i += 2;
									if (next == '>') {
										i++;
										out.append((char) (baseCodePoint + 6));
										break;
									}
									if (next == '?') {
										i++;
										out.append((char) (baseCodePoint + 7));
										break;
									}
									if (next == '@') {
										i++;
										out.append((char) (baseCodePoint + 7));
										break;
									}
									if (next == 'A') {
										i++;
										break;
									}
									if (next == 'B') {
										i++;
										break;
									}
									if (next == 'E') {
										out.append((char) (baseCodePoint + 5));
										i++;
										break;
									}
									if (next == 'G') {
										i++;
										out.append((char) (baseCodePoint + 15));
										break;
									}
									if (next == 'H') {
										i++;
										out.append((char) (baseCodePoint + 16));
										break;
									}
									if (next == 'I') {
										i++;
										out.append((char) (baseCodePoint + 6));
										out.append((char) (baseCodePoint + 1));
										break;
									}
									if (next == 'K') {
										i++;
										out.append((char) (baseCodePoint + 19));
										break;
									}
									if (next == 'L') {
										i++;
										out.append((char) (baseCodePoint + 20));
									}
									break;
								}
								out.append((char) (baseCodePoint + 113));
								break;
							}
							if (typed.charAt(0) == 'v') {
								out.append((char) (baseCodePoint + 45));
								break;
							}
							out.append((char) (baseCodePoint + 113));
							break;
						}
						if ((i > 1 && i == phonetic.length() - 1 && phonetic.charAt(i - 2) == '\u0001'
								&& phonetic.charAt(i) == '\f'
								|| i > 1 && i == phonetic.length() && phonetic.charAt(i - 2) == '\u0001')
								&& typed.endsWith("on")) {
							out.append((char) (baseCodePoint + 19));
							break;
						}
						out.append((char) (baseCodePoint + 113));
						break;
					}
					case '6':
					case '7':
					case '8': {
						if (i > 1 && phonetic.charAt(i - 2) == 'M' && (i < 4 || phonetic.charAt(i - 3) != '0')
								|| i < phonetic.length() && phonetic.charAt(i) == 'M') {
							out.append((char) (baseCodePoint + ch));
							break;
						}
						out.append((char) (baseCodePoint + 26));
						break;
					}
					case 'E': {
						out.append((char) (baseCodePoint + 71));
						break;
					}
					case 'F':
					case 'H': {
						out.append((char) (baseCodePoint + 71));
						break;
					}
					case 'K': {
						out.append((char) (baseCodePoint + ch));
						break;
					}
					case 'X': {
						out.append((char) (baseCodePoint + 21));
						break;
					}
					case 'Y': {
						out.append((char) (baseCodePoint + 22));
						break;
					}
					case 'Z': {
						out.append((char) (baseCodePoint + 23));
						break;
					}
					case '[': {
						out.append((char) (baseCodePoint + 28));
						break;
					}
					case '^': {
						out.append((char) (baseCodePoint + 43));
						break;
					}
					case '_': {
						out.append((char) (baseCodePoint + 95));
						if (i < phonetic.length() && phonetic.charAt(i) == 'M') {
							i++;
						}
						break;
					}
					case '|': {
						out.append((char) (baseCodePoint + 62));
						break;
					}
					default: {
						out.append((char) (baseCodePoint + ch));
						break;
					}
					}
					if (i < phonetic.length()) {
						ch = phonetic.charAt(i);
					}
				}
				break;
			}
			case RevLangConstants.Lang_Marathi:
				for (int i = 0; i < phonetic.length(); i++) {
					switch (phonetic.charAt(i)) {
					case '\f':
					case ':':
					case '|':
					case '}':
						break;
					case '\u000e': {
						out.append((char) (baseCodePoint + 15));
						break;
					}
					case '\u0012': {
						out.append((char) (baseCodePoint + 19));
						break;
					}
					case '\u001e': {
						if (i > 0) {
							out.append((char) (baseCodePoint + 48));
							break;
						}
						if (i < phonetic.length() - 1 && phonetic.charAt(i + 1) == 'M') {
							out.append((char) (baseCodePoint + 48));
							i++;
							break;
						}
						out.append((char) (baseCodePoint + 48));
						break;
					}
					case ')': {
						out.append((char) (baseCodePoint + 40));
						break;
					}
					case '4': {
						out.append((char) (baseCodePoint + 50));
						break;
					}
					case 'F': {
						out.append((char) (baseCodePoint + 71));
						break;
					}
					case 'J': {
						out.append((char) (baseCodePoint + 75));
						break;
					}
					case '_': {
						out.append((char) (baseCodePoint + 47));
						break;
					}
					default: {
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					}
				}
				break;
			case RevLangConstants.Lang_Sindhi:
				for (int i = 0; i < phonetic.length(); i++) {
					switch (phonetic.charAt(i)) {
					case '\u0002': {
						if (i < phonetic.length() - 1) {
							if (isVowel(phonetic.charAt(i + 1))) {
								out.append((char) (baseCodePoint + 40));
								out.append((char) (phonetic.charAt(i + 1) + 56 + baseCodePoint));
								i++;
								break;
							}
							out.append((char) (phonetic.charAt(i) + baseCodePoint));
							break;
						}
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					case '\f':
					case ':':
					case '}':
						break;
					case '\u000e': {
						out.append((char) (baseCodePoint + 15));
						break;
					}
					case '\u0012': {
						out.append((char) (baseCodePoint + 19));
						break;
					}
					case ')': {
						out.append((char) (baseCodePoint + 40));
						break;
					}
					case '1': {
						out.append((char) (baseCodePoint + 48));
						break;
					}
					case '3':
					case '4': {
						out.append((char) (baseCodePoint + 50));
						break;
					}
					case 'E': {
						out.append((char) (baseCodePoint + 72));
						break;
					}
					case 'F': {
						out.append((char) (baseCodePoint + 71));
						break;
					}
					case 'J': {
						out.append((char) (baseCodePoint + 75));
						break;
					}
					case '_': {
						out.append((char) (baseCodePoint + 47));
						break;
					}
					default: {
						out.append((char) (phonetic.charAt(i) + baseCodePoint));
						break;
					}
					}
				}
				break;
			default:
				for (int i = 0; i < phonetic.length(); i++) {
					out.append((char) (phonetic.charAt(i) + 2304));
				}
				break;
			}

			// a word-final consonant gets a virama in Malayalam, Tamil, Telugu and Kannada when
			// the typed word does not end in 'a', and the AA sign in the other modes when it does
			if (typed.length() > 0) {
				if (typed.charAt(typed.length() - 1) != 'a') {
					if (out.length() > 0 && (mode == RevLangConstants.Lang_Tamil || mode == RevLangConstants.Lang_Malayalam
							|| mode == RevLangConstants.Lang_Kannada || mode == RevLangConstants.Lang_Telugu)
							&& ((out.charAt(out.length() - 1) & 0x7f) >= 21
									&& (out.charAt(out.length() - 1) & 0x7f) <= 57
									|| (out.charAt(out.length() - 1) & 0x7f) >= 88
											&& (out.charAt(out.length() - 1) & 0x7f) <= 95
									|| (out.charAt(out.length() - 1) & 0x7f) == 60)) {
						out.append((char) (baseCodePoint + 77));
					}
				} else if (out.length() > 2 && mode != RevLangConstants.Lang_Tamil && mode != RevLangConstants.Lang_Malayalam
						&& mode != RevLangConstants.Lang_Kannada && mode != RevLangConstants.Lang_Telugu
						&& ((out.charAt(out.length() - 1) & 0x7f) >= 21
								&& (out.charAt(out.length() - 1) & 0x7f) <= 57
								|| (out.charAt(out.length() - 1) & 0x7f) >= 88
										&& (out.charAt(out.length() - 1) & 0x7f) <= 95
								|| (out.charAt(out.length() - 1) & 0x7f) == 60)
						&& (out.charAt(out.length() - 2) & 0x7f) != 77) {
					out.append((char) (baseCodePoint + 62));
				}
			}

			// Gurmukhi: doubled consonants take an addak, a following YA becomes the I sign
			if (mode == RevLangConstants.Lang_Punjabi) {
				StringBuilder rewritten = new StringBuilder();
				int length = out.length();
				for (int p = 0; p < out.length(); p++) {
					if (p < out.length() - 2 && out.charAt(p + 1) == '\u0a4d') {
						if (out.charAt(p) == out.charAt(p + 2)) {
							rewritten.append('\u0a71');
							rewritten.append(out.charAt(p));
							p += 2;
						} else if (out.charAt(p + 2) == '\u0a2f') {
							if (p + 3 < length && isVowelSign(out.charAt(p + 3))) {
								rewritten.append(out.charAt(p));
								rewritten.append('\u0a3f');
								rewritten.append((char) (out.charAt(p + 3) - 56));
								p += 3;
							} else {
								rewritten.append(out.charAt(p));
								rewritten.append('\u0a3f');
								rewritten.append('\u0a06');
								p += 2;
							}
						} else {
							rewritten.append(out.charAt(p));
							rewritten.append(out.charAt(p + 2));
							p += 2;
						}
					} else {
						rewritten.append(out.charAt(p));
					}
				}
				phonetic = rewritten.toString();
				return phonetic;
			}
			phonetic = out.toString();
		}
		return phonetic;
	}


    private String convertText(String text, String prefix, boolean addVirama) {
        int index = 0;
        if (text != null) {
            String newStr = "";
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) != ':') {
                    if (mode == RevLangConstants.Lang_Assamese && text.charAt(i) == 'q'
                            && i > 1 && text.charAt(i - 1) == 'M') {
                        newStr = newStr + (char) (baseCodePoint + 44);
                    } else {
                        newStr = newStr + (char) (text.charAt(i) + baseCodePoint);
                    }
                }
            }
            if (addVirama && ((newStr.charAt(newStr.length() - 1) & 0x7f) >= 21
                    && (newStr.charAt(newStr.length() - 1) & 0x7f) <= 57
                    || (newStr.charAt(newStr.length() - 1) & 0x7f) >= 88
                    && (newStr.charAt(newStr.length() - 1) & 0x7f) <= 95
                    || (newStr.charAt(newStr.length() - 1) & 0x7f) == 60)) {
                newStr = newStr + (char) (baseCodePoint + 77);
            }
            if (prefix.length() > 0
                    && prefix.charAt(prefix.length() - 1) != 'a'
                    && newStr.length() > 0
                    && (mode == RevLangConstants.Lang_Tamil || mode == RevLangConstants.Lang_Malayalam
                            || mode == RevLangConstants.Lang_Kannada || mode == RevLangConstants.Lang_Telugu)
                    && ((newStr.charAt(newStr.length() - 1) & 0x7f) >= 21
                    && (newStr.charAt(newStr.length() - 1) & 0x7f) <= 57
                    || (newStr.charAt(newStr.length() - 1) & 0x7f) >= 88
                    && (newStr.charAt(newStr.length() - 1) & 0x7f) <= 95
                    || (newStr.charAt(newStr.length() - 1) & 0x7f) == 60)) {

                newStr = newStr + (char) (baseCodePoint + 77);
            }
            if (mode == RevLangConstants.Lang_Punjabi) {
                // Gurmukhi: rewrite virama clusters (doubled consonants, consonant + ya)
                String out = "";
                int len = newStr.length();
                int pos = index;
                while (pos < newStr.length()) {
                    if (pos >= newStr.length() - 2
                            || newStr.charAt(pos + 1) != '\u0A4D') {
                        out = out + newStr.charAt(pos);
                        index = pos;
                    } else if (newStr.charAt(pos) == newStr.charAt(pos + 2)) {
                        out = out + '\u0A71' + newStr.charAt(pos);
                        index = pos + 2;
                    } else if (newStr.charAt(pos + 2) != '\u0A2F') {
                        out = out + newStr.charAt(pos) + newStr.charAt(pos + 2);
                        index = pos + 2;
                    } else if (pos + 3 < len && isVowelSign(newStr.charAt(pos + 3))) {
                        out = out + newStr.charAt(pos) + '\u0A3F' + (char) (newStr.charAt(pos + 3) - 56);
                        index = pos + 3;
                    } else {
                        out = out + newStr.charAt(pos) + '\u0A3F' + '\u0A06';
                        index = pos + 2;
                    }
                    pos = index + 1;
                }
                text = out;
            } else {
                text = newStr;
            }
        } else {
            System.out.println("Error = " + text);
        }

        return text;
    }

    private void setCurrent(String text, int depth, boolean flag) {
        current.text = text;
        current.depth = depth;
        current.flag = flag;
    }

    private boolean isLetterOrMark(char ch) {
        char low = (char) (ch & 0x7f);
        return low >= '\u0015' && low <= '9'
                || (low == 'p' || low == 'q') && mode == RevLangConstants.Lang_Assamese;
    }

    private static boolean isJoinable(char c1, char c2) {
        return ('\u001a' > c1 || c1 > '\u001e' || c2 != '7' && c2 != '8')
                && ('\u001a' > c2 || c2 > '\u001e' || c1 != '7' && c1 != '8')
                && ('\u001f' > c1 || c1 > '#' || c2 != '6' && c2 != '8' && ('$' > c2 || c2 > ')'))
                && ('\u001f' > c2 || c2 > '#' || c1 != '6' && c1 != '8' && ('$' > c1 || c1 > ')'))
                && ('$' > c1 || c1 > ')' || c2 != '6' && c2 != '7' && ('\u001f' > c2 || c2 > '#'))
                && ('$' > c2 || c2 > ')' || c1 != '6' && c1 != '7' && ('\u001f' > c1 || c1 > '#'));
    }

    private String[] getCandidates(Lexicon lexicon, String word, int max) {
        int count = 0;
        String[] results = new String[max];
        Stack<Candidate2> stack = new Stack<>();
        String lower = word.toLowerCase();
        for (int idx = 0; idx < max; idx++) {
            results[idx] = null;
        }
        NodeCursor cursor = lexicon.find(lower, 0);
        int matched = cursor.index;
        if (cursor.node.heads != null) {
            for (int k = cursor.node.headCount - 1; k >= 0; k--) {
                if (cursor.node.heads[k].charAt(0) > '\u0003'
                        && cursor.node.heads[k].charAt(0) != 'N'
                        && (cursor.index <= 1
                                || lower.charAt(matched - 1) == 'n'
                                || lower.charAt(matched - 1) == 'm'
                                || (cursor.node.heads[k].charAt(cursor.node.heads[k].length() - 1) != '\u0001' && cursor.node.heads[k]
                                        .charAt(cursor.node.heads[k].length() - 1) != '\u0002'))) {
                    stack.push(new Candidate2(cursor.node.heads[k], matched,
                            false));
                }
            }
        } else {
            NodeCursor rangeCursor = lexicon.findRange(lower, 0, 1);
            matched = rangeCursor.index;
            if (rangeCursor.node.heads != null) {
                for (int k = rangeCursor.node.headCount - 1; k >= 0; k--) {
                    if (rangeCursor.node.heads[k].charAt(0) > '\u0003'
                            && rangeCursor.node.heads[k].charAt(0) != 'N'
                            && (rangeCursor.index <= 1
                                    || lower.charAt(matched - 1) == 'n'
                                    || lower.charAt(matched - 1) == 'm'
                                    || (rangeCursor.node.heads[k].charAt(rangeCursor.node.heads[k].length() - 1) != '\u0001' && rangeCursor.node.heads[k]
                                            .charAt(rangeCursor.node.heads[k].length() - 1) != '\u0002'))) {
                        stack.push(new Candidate2(rangeCursor.node.heads[k],
                                matched, false));
                    }
                }
            }
        }
        NodeCursor next;
        int nextMatched;
        if (matched != lower.length()) {
            boolean pushed;
            nextCandidate:
            while (true) {
                if (stack.empty()) {
                    break;
                }
                Candidate2 cand = stack.pop();
                int pos = cand.depth;
                next = lexicon.find(lower, pos);
                if (next == null) {
                    return null;
                }
                nextMatched = next.index;
                int k;
                if (nextMatched + pos == lower.length()) {
                    if (next.node.suffixes != null) {
                        for (k = 0; k < 3 && k < next.node.suffixCount; k++) {
                            if (count >= max) {
                                continue nextCandidate;
                            }
                            if (nextMatched + pos <= 1
                                    || lower.charAt(nextMatched + pos - 1) == 'n'
                                    || lower.charAt(nextMatched + pos - 1) == 'm'
                                    || (next.node.suffixes[k].charAt(next.node.suffixes[k].length() - 1) != '\u0001' && next.node.suffixes[k]
                                            .charAt(next.node.suffixes[k].length() - 1) != '\u0002')) {
                                int lastIdx = cand.text.length() - 1;
                                if (lastIdx != -1
                                        && isConsonantOrMark(cand.text.charAt(lastIdx))
                                        && isLetterOrMark(next.node.suffixes[k].charAt(0))) {
                                    if (!isJoinable(cand.text.charAt(lastIdx),
                                            next.node.suffixes[k].charAt(0))) {
                                        continue;
                                    }
                                    if (mode != RevLangConstants.Lang_Punjabi
                                            || next.node.suffixes[k].charAt(0) == '/') {
                                        results[count++] = cand.text + "M"
                                                + next.node.suffixes[k];
                                        if (count == max) {
                                            matchCount = count;
                                            return results;
                                        }
                                    }
                                    results[count++] = cand.text + next.node.suffixes[k];
                                    if (count == max) {
                                        matchCount = count;
                                        return results;
                                    }
                                } else if (lastIdx != -1
                                        && isConsonantOrMark(cand.text.charAt(lastIdx))
                                        && isVowel(next.node.suffixes[k].charAt(0))) {
                                    StringBuilder sb = new StringBuilder();
                                    if (next.node.suffixes[k].charAt(0) + 56 == 61
                                            && next.node.suffixes[k].length() == 1) {
                                        results[count++] = cand.text;
                                        if (count == max) {
                                            matchCount = count;
                                            return results;
                                        }
                                    } else if (next.node.suffixes[k].charAt(0) + 56 != 61
                                            || next.node.suffixes[k].length() <= 1) {
                                        if (next.node.suffixes[k].length() > 1
                                                && next.node.suffixes[k]
                                                        .charAt(1) == '\u0001') {
                                            continue;
                                        }
                                        sb.append((char) (next.node.suffixes[k]
                                                        .charAt(0) + 56));
                                    }
                                    for (int c = 1; c < next.node.suffixes[k]
                                            .length(); c++) {
                                        sb.append(next.node.suffixes[k]
                                                .charAt(c));
                                    }
                                    results[count++] = cand.text + sb;
                                    if (count == max) {
                                        matchCount = count;
                                        return results;
                                    }
                                } else {
                                    if (lastIdx != 0) {
                                        if (!isCompatible(
                                                cand.text.charAt(lastIdx),
                                                next.node.suffixes[k].charAt(0))) {
                                            continue;
                                        }
                                        if (!isJoinable(
                                                cand.text.charAt(lastIdx - 1),
                                                next.node.suffixes[k].charAt(0))) {
                                            continue;
                                        }
                                    }
                                    results[count++] = cand.text + next.node.suffixes[k];
                                    if (count == max) {
                                        matchCount = count;
                                        return results;
                                    }
                                }
                            }
                        }
                        continue;
                    }
                    matchCount = count;
                    return results;
                }
                if (next.node.tailCount == 0) {
                    matchCount = count;
                    return results;
                }
                if (next.node.tailCount > 3) {
                    k = 2;
                } else {
                    k = next.node.tailCount - 1;
                }
                for (int i = k; i >= 0; i--) {
                    if (nextMatched + pos <= 1
                            || lower.charAt(nextMatched + pos - 1) == 'n'
                            || lower.charAt(nextMatched + pos - 1) == 'm'
                            || (next.node.tails[i].charAt(next.node.tails[i].length() - 1) != '\u0001' && next.node.tails[i]
                                    .charAt(next.node.tails[i].length() - 1) != '\u0002')) {
                        int lastIdx = cand.text.length() - 1;
                        if (lastIdx != -1
                                && isConsonantOrMark(cand.text.charAt(lastIdx))
                                && isLetterOrMark(next.node.tails[i].charAt(0))) {
                            if (isJoinable(cand.text.charAt(lastIdx),
                                    next.node.tails[i].charAt(0))) {
                                stack.push(new Candidate2(cand.text + next.node.tails[i], cand.depth + nextMatched,
                                        false));
                                if (cand.flag || mode == RevLangConstants.Lang_Punjabi) {
                                    if (next.node.tails[i].charAt(0) != '/')
                                        continue;
                                }
                                stack.push(new Candidate2(cand.text + "M"
                                        + next.node.tails[i], cand.depth
                                        + nextMatched, false));
                            }
                        } else if (lastIdx != -1
                                && isConsonantOrMark(cand.text.charAt(lastIdx))
                                && isVowel(next.node.tails[i].charAt(0))
                                && !cand.flag) {
                            pushed = false;
                            StringBuilder sb = new StringBuilder();
                            if (next.node.tails[i].charAt(0) + 56 == 61
                                    && next.node.tails[i].length() == 1) {
                                pushed = true;
                                stack.push(new Candidate2(cand.text + ":", cand.depth + nextMatched,
                                        false));
                            } else if (next.node.tails[i].charAt(0) + 56 != 61
                                    || next.node.tails[i].length() <= 1) {
                                if (next.node.tails[i].length() > 1
                                        && next.node.tails[i].charAt(1) == '\u0001'){
                                    continue;
                                }
                                sb.append((char) (next.node.tails[i].charAt(0) + 56));
                            }
                            for (int c = 1; c < next.node.tails[i].length(); c++) {
                                sb.append(next.node.tails[i].charAt(c));
                            }
                            if (!pushed) {
                                stack.push(new Candidate2(cand.text + sb, cand.depth
                                        + nextMatched, false));
                            }
                        } else {
                            if (lastIdx != 0) {
                                if (!isCompatible(cand.text.charAt(lastIdx),
                                        next.node.tails[i].charAt(0))) {
                                    continue;
                                }
                                if (!isJoinable(cand.text.charAt(lastIdx - 1),
                                        next.node.tails[i].charAt(0))) {
                                    continue;
                                }
                            }
                            stack.push(new Candidate2(cand.text + next.node.tails[i],
                                    cand.depth + nextMatched, false));
                        }
                    }
                }
            }
        } else {
            while (!stack.empty() && count < max) {
                results[count] = stack.pop().text;
                count++;
            }
            matchCount = count;
            return results;
        }
        while (!stack.empty() && count < max) {
            results[count] = stack.pop().text;
            count++;
        }
        matchCount = count;
        return results;
    }

    private static String[] mapToArray(HashMap<Integer, String> map) {
        int size = map.size();
        String[] results = new String[size];
        for (int idx = 0; idx < size; idx++) {
            results[idx] = map.get(idx);
        }
        return results;
    }

    private void setScript(int script) {
        switch (script) {
        case RevLangConstants.Lang_Hindi:
            if (mode != RevLangConstants.Lang_Hindi) {
                baseCodePoint = '\u0900';
                mode = RevLangConstants.Lang_Hindi;
            }
            break;
        case RevLangConstants.Lang_Gujarati:
            if (mode != RevLangConstants.Lang_Gujarati) {
                baseCodePoint = '\u0A80';
                mode = RevLangConstants.Lang_Gujarati;
            }
            break;
        case RevLangConstants.Lang_Punjabi:
            if (mode != RevLangConstants.Lang_Punjabi) {
                baseCodePoint = '\u0A00';
                mode = RevLangConstants.Lang_Punjabi;
            }
            break;
        case RevLangConstants.Lang_Malayalam:
            if (mode != RevLangConstants.Lang_Malayalam) {
                baseCodePoint = '\u0D00';
                mode = RevLangConstants.Lang_Malayalam;
            }
            break;
        case RevLangConstants.Lang_Tamil:
            if (mode != RevLangConstants.Lang_Tamil) {
                baseCodePoint = '\u0B80';
                mode = RevLangConstants.Lang_Tamil;
            }
            break;
        case RevLangConstants.Lang_Telugu:
            if (mode != RevLangConstants.Lang_Telugu) {
                baseCodePoint = '\u0C00';
                mode = RevLangConstants.Lang_Telugu;
            }
            break;
        case RevLangConstants.Lang_Kannada:
            if (mode != RevLangConstants.Lang_Kannada) {
                baseCodePoint = '\u0C80';
                mode = RevLangConstants.Lang_Kannada;
            }
            break;
        case RevLangConstants.Lang_Odia:
            if (mode != RevLangConstants.Lang_Odia) {
                baseCodePoint = '\u0B00';
                mode = RevLangConstants.Lang_Odia;
            }
            break;
        case RevLangConstants.Lang_Bengali:
            if (mode != RevLangConstants.Lang_Bengali) {
                baseCodePoint = '\u0980';
                mode = RevLangConstants.Lang_Bengali;
            }
            break;
        case RevLangConstants.Lang_Assamese:
            if (mode != RevLangConstants.Lang_Assamese) {
                baseCodePoint = '\u0980';
                mode = RevLangConstants.Lang_Assamese;
            }
            break;
        case RevLangConstants.Lang_Marathi:
            if (mode != RevLangConstants.Lang_Marathi) {
                baseCodePoint = '\u0900';
                mode = RevLangConstants.Lang_Marathi;
            }
            break;
        default:
            if (mode != RevLangConstants.Lang_Hindi) {
                baseCodePoint = '\u0900';
                mode = RevLangConstants.Lang_Hindi;
            }
            break;
        }
        loader.loadMaps(2, mode);
        loader.loadDictBytes(2, mode);
    }

    private boolean isConsonantOrMark(char ch) {
        char low = (char) (ch & 0x7f);
        return (low >= '\u0015' && low <= '9') || (low >= 'X' && low <= '_')
                || low == '<' || ((low == 'p' || low == 'q') && mode == RevLangConstants.Lang_Assamese);
    }

    private static boolean isCompatible(char c1, char c2) {
        boolean compatible = true;
        if (c1 < '\u0004') {
            if (c2 < '\u0014') {
                compatible = false;
            }
            return compatible;
        } else if (c1 >= ';' && c1 <= 'O' && c2 == '\u0001') {
            compatible = false;
        }
        return compatible;
    }

    private String[] getCandidatesPlain(Lexicon lexicon, String word, int max) {
        int count = 0;
        String[] results = new String[max];
        Stack<Candidate2> stack = new Stack<>();
        String lower = word.toLowerCase();
        for (int idx = 0; idx < max; idx++) {
            results[idx] = null;
        }
        NodeCursor cursor = lexicon.find(lower, 0);
        int matched = cursor.index;
        int nextMatched;
        Candidate2 cand;
        if (cursor.node.heads != null) {
            for (int k = cursor.node.headCount - 1; k >= 0; k--) {
                stack.push(new Candidate2(cursor.node.heads[k], matched,
                        false));
            }
        } else {
            NodeCursor rangeCursor = lexicon.findRange(lower, 0, 1);
            matched = rangeCursor.index;
            if (rangeCursor.node.heads != null) {
                for (int k = rangeCursor.node.headCount - 1; k >= 0; k--) {
                    stack.push(new Candidate2(rangeCursor.node.heads[k],
                            matched, false));
                }
            }
        }
        NodeCursor next;
        if (matched != lower.length()) {
            while (!stack.empty()) {
                cand = stack.pop();
                int pos = cand.depth;
                next = lexicon.find(lower, pos);
                if (next == null) {
                    System.out
                            .println(lower + "Error");
                    return null;
                }
                nextMatched = next.index;
                if ((nextMatched + pos) != lower.length()) {
                    if (next.node.tailCount == 0) {
                        next = lexicon.findRange(lower, pos, pos + 1);
                        nextMatched = next.index;
                    }
                    for (int k = next.node.tailCount - 1; k >= 0; k--) {
                        int lastIdx = cand.text.length() - 1;
                        if (lastIdx != -1
                                && isConsonantOrMark(cand.text
                                        .charAt(lastIdx))
                                && isLetterOrMark(next.node.tails[k]
                                        .charAt(0))) {
                            stack.push(new Candidate2(cand.text + next.node.tails[k],
                                    cand.depth + nextMatched, false));
                            if (cand.flag || (mode == RevLangConstants.Lang_Punjabi && next.node.tails[k]
                                                    .charAt(0) != '/'))
                                continue;
                            stack.push(new Candidate2(cand.text + "M"
                                    + next.node.tails[k], cand.depth
                                    + nextMatched, false));
                        } else if (lastIdx != -1
                                && isConsonantOrMark(cand.text
                                        .charAt(lastIdx))
                                && isVowel(next.node.tails[k].charAt(0))
                                && !cand.flag) {
                            boolean pushed = false;
                            StringBuilder sb = new StringBuilder();
                            if ((next.node.tails[k].charAt(0) + 56) == 61
                                    && next.node.tails[k].length() == 1) {
                                pushed = true;
                                stack.push(new Candidate2(cand.text + ":", cand.depth + nextMatched,
                                        false));
                            } else if ((next.node.tails[k].charAt(0) + 56) != 61
                                    || next.node.tails[k].length() <= 1) {
                                sb.append((char) (next.node.tails[k]
                                        .charAt(0) + 56));
                            }
                            for (int i = 1; i < next.node.tails[k].length(); i++) {
                                sb.append(next.node.tails[k].charAt(i));
                            }
                            if (!pushed) {
                                stack.push(new Candidate2(cand.text + sb, cand.depth + nextMatched,
                                        false));
                            }
                        } else {
                            stack.push(new Candidate2(cand.text + next.node.tails[k],
                                    cand.depth + nextMatched, false));
                        }
                    }
                } else {
                    if (next.index > 1 && next.node.suffixCount == 0) {
                        next = lexicon.findRange(lower, pos, pos + 1);
                        nextMatched = next.index;
                    }
                    if (next.node.suffixes == null) continue;
                    for (int k = 0; k < next.node.suffixCount
                            && count < max; k++) {
                        int lastIdx = cand.text.length() - 1;
                        if (lastIdx != -1
                                && isConsonantOrMark(cand.text
                                        .charAt(lastIdx))
                                && isLetterOrMark(next.node.suffixes[k]
                                        .charAt(0))) {
                            if (mode != RevLangConstants.Lang_Punjabi
                                    || next.node.suffixes[k].charAt(0) == '/') {
                                results[count++] = cand.text + "M" + next.node.suffixes[k];
                                if (count == max) {
                                    matchCount = count;
                                    return results;
                                }
                            }
                            results[count++] = cand.text + next.node.suffixes[k];
                            if (count == max) {
                                matchCount = count;
                                return results;
                            }
                        } else if (lastIdx != -1
                                && isConsonantOrMark(cand.text
                                        .charAt(lastIdx))
                                && isVowel(next.node.suffixes[k].charAt(0))) {
                            StringBuilder sb = new StringBuilder();
                            if (next.node.suffixes[k].charAt(0) + 56 == 61
                                    && next.node.suffixes[k].length() == 1) {
                                results[count++] = cand.text;
                                if (count == max) {
                                    matchCount = count;
                                    return results;
                                }
                            } else if (next.node.suffixes[k].charAt(0) + 56 != 61
                                    || next.node.suffixes[k].length() <= 1) {
                                sb.append((char) (next.node.suffixes[k]
                                                .charAt(0) + 56));
                            }
                            for (int i = 1; i < next.node.suffixes[k]
                                    .length(); i++) {
                                sb.append(next.node.suffixes[k].charAt(i));
                            }
                            results[count++] = cand.text + sb;
                            if (count == max) {
                                matchCount = count;
                                return results;
                            }
                        } else {
                            results[count++] = cand.text + next.node.suffixes[k];
                            if (count == max) {
                                matchCount = count;
                                return results;
                            }
                        }
                    }
                    break;
                }
            }
        } else {
            while (!stack.empty() && count < max) {
                results[count] = stack.pop().text;
                count++;
            }
        }
        matchCount = count;
        return results;
    }

	private static final char VOWEL_MARK = '/';

	private String[] generateCandidates(String roman, int max) {
		resultCount = 0;
		endIndex = 0;
		String[] result = new String[max];
		current = new Candidate2("", 0, false);
		search: {
			if ((languageMaps = loader.getCachedMaps(2, mode)) == null
					|| (languageDictBytes = loader.getCachedDictBytes(2, mode)) == null) {
				break search;
			}
			Lexicon map = languageMaps;

			byte[] dictBytes = languageDictBytes;

			int wordCount = 0;
			result = new String[max];
			String[] prefixMatches = new String[max];
			Stack<Candidate> stack = new Stack<>(); // candidates still to be extended
			Candidate top = null;
			IndicTransliterationDictionary dictionary = new IndicTransliterationDictionary();
			// convert roman text to lower case
			String lowerText = roman.toLowerCase();
			NodeCursor nodeInIndex = map.find(lowerText, 0);
			if (nodeInIndex == null) {
				result = null;
				break search;
			}
			int matched = nodeInIndex.index;
			for (int j = 0; j < max; ++j) {
				result[j] = null;
				prefixMatches[j] = null;
			}
			if (nodeInIndex.node.heads != null) {
				for (int i = nodeInIndex.node.headCount - 1; i >= 0; --i) {
					CountFlag returned = dictionary.walkTrie(
							nodeInIndex.node.heads[i], 0, dictBytes);
					if (returned != null) {
						stack.push(new Candidate(nodeInIndex.node.heads[i],
								matched, returned));
					}
				}
			} else {
				nodeInIndex = map.findRange(lowerText, 0, 1);
				matched = nodeInIndex.index;
				if (nodeInIndex.node.heads != null) {
					for (int i = nodeInIndex.node.headCount - 1; i >= 0; --i) {
						CountFlag returned = dictionary.walkTrie(
								nodeInIndex.node.heads[i], 0, dictBytes);
						if (returned != null) {
							stack.push(new Candidate(
									nodeInIndex.node.heads[i], matched,
									returned));
						}
					}
				}
			}
			if (matched == lowerText.length()) {// COMPLETE MATCHES WITHIN DICTIONARY
				int i = 0;
				while (!stack.empty() && i < max) {
					result[i] = stack.pop().text;
					i++;
				}
				resultCount = i;
			} else {
				int prefixCount = 0;
				extend: while (true) {
					if (nodeInIndex.index > 1 && top != null) {
						nodeInIndex = map.findRange(lowerText, top.depth,
								top.depth + 1);
					} else {
						if (stack.empty()) {
							// no candidate left to extend
							if (lowerText.length() > 0
									&& (lowerText.charAt(lowerText.length() - 1) != 'a')
									&& (lowerText.charAt(lowerText.length() - 1) != 'e')
									&& (lowerText.charAt(lowerText.length() - 1) != 'i')
									&& (lowerText.charAt(lowerText.length() - 1) != 'o')
									&& (lowerText.charAt(lowerText.length() - 1) != 'u')
									&& (lowerText.charAt(lowerText.length() - 1) != 'y')
									&& (mode == RevLangConstants.Lang_Tamil || mode == RevLangConstants.Lang_Malayalam || mode == RevLangConstants.Lang_Kannada
											|| mode == RevLangConstants.Lang_Odia || mode == RevLangConstants.Lang_Telugu)) {
								// input ends in a consonant: add the 'M' form of each
								// candidate, in the order the dictionary prefers
								String[] ordered = new String[max];
								int orderedCount = 0, k;
								for (k = 0; k < wordCount
										&& orderedCount < max; k++) {
									switch (dictionary.matchKind(result[k] + 'M',
											dictBytes)) {
									case 1:
										ordered[orderedCount++] = result[k];
										if (orderedCount != max) {
											ordered[orderedCount++] = result[k]
													+ 'M';
										}
										break;
									case 2:
										ordered[orderedCount++] = result[k]
												+ 'M';
										if (orderedCount != max) {
											ordered[orderedCount++] = result[k];
										}
										break;
									default:
										ordered[orderedCount++] = result[k];
										break;
									}
								}

								endIndex = orderedCount;

								for (k = 0; k < prefixCount
										&& orderedCount < max; k++) {
									switch (dictionary.matchKind(prefixMatches[k] + 'M',
											dictBytes)) {
									case 1:
										ordered[orderedCount++] = prefixMatches[k];
										if (orderedCount != max) {
											ordered[orderedCount++] = prefixMatches[k]
													+ 'M';
										}
										break;
									case 2:
										ordered[orderedCount++] = prefixMatches[k]
												+ 'M';
										if (orderedCount != max) {
											ordered[orderedCount++] = prefixMatches[k];
										}
										break;
									default:
										ordered[orderedCount++] = prefixMatches[k];
										break;
									}
								}

								resultCount = orderedCount;
								result = ordered;
								break search;
							}
							endIndex = wordCount;
							// now put the prefix matches in if possible
							for (int n = 0; wordCount < max && n < prefixCount; ++n, ++wordCount) {
								result[wordCount] = prefixMatches[n];
							}
							break extend;
						}

						top = stack.pop();
						nodeInIndex = map.find(lowerText, top.depth);
					}
					if ((nodeInIndex.index + top.depth) == lowerText.length()) {
						// whole input consumed: finish the candidate with the suffixes
						if (nodeInIndex.node.suffixes != null) {
							for (int i = 0; i < nodeInIndex.node.suffixCount
									&& wordCount < max; ++i) {
								String suffix = nodeInIndex.node.suffixes[i];
								int lastIndex = top.text.length() - 1;
								if (lastIndex != -1
										&& isConsonantOrMark(top.text.charAt(lastIndex))
										&& isLetterOrMark(suffix.charAt(0))) {
									if (mode != RevLangConstants.Lang_Punjabi || suffix.charAt(0) == VOWEL_MARK) {
										CountFlag returned = dictionary.walkTrie("M" + suffix,
												top.node.count, dictBytes);
										if (returned != null) {
											if (returned.valid) {
												result[wordCount++] = top.text + "M" + suffix;
												if (wordCount == max) {
													// completed list!
													break extend;
												}
											} else if (prefixCount < max) {
												prefixMatches[prefixCount++] = top.text + "M" + suffix;
											}
										} else if (top.node.valid && current.depth < top.depth) {
											setCurrent(top.text, top.depth, false);
										}
										returned = dictionary.walkTrie("M\f" + suffix,
												top.node.count, dictBytes);
										if (returned == null) {
											if (top.node.valid && current.depth < top.depth) {
												setCurrent(top.text, top.depth, false);
											}
										} else if (!returned.valid) {
											if (prefixCount < max) {
												prefixMatches[prefixCount++] = top.text + "M\f" + suffix;
											}
										} else {
											result[wordCount++] = top.text + "M\f" + suffix;
											if (wordCount == max) {
												// completed list!
												break extend;
											}
										}
									}
									CountFlag returned = dictionary.walkTrie(suffix,
											top.node.count, dictBytes);
									if (returned != null) {
										if (returned.valid) {
											result[wordCount++] = top.text + suffix;
											if (wordCount == max) {
												// completed list!
												break extend;
											}
										} else if (prefixCount < max) {
											prefixMatches[prefixCount++] = top.text + suffix;
										}
									} else if (top.node.valid && current.depth < top.depth) {
										setCurrent(top.text, top.depth, false);
									}
								} else if (lastIndex != -1
										&& isConsonantOrMark(top.text.charAt(lastIndex))
										&& isVowel(suffix.charAt(0))) {
									// a vowel after a consonant is written as its sign
									StringBuffer sb = new StringBuffer();
									if (suffix.charAt(0) + 56 == '=' && suffix.length() == 1) {
										if (top.node.valid) {
											result[wordCount++] = top.text;
											if (wordCount == max) {
												// completed list!
												break extend;
											}
										} else if (prefixCount < max) {
											prefixMatches[prefixCount++] = top.text;
										}
									} else if (suffix.charAt(0) + 56 != '=' || suffix.length() <= 1) {
										sb.append((char) (suffix.charAt(0) + 56));
									}
									for (int l = 1; l < suffix.length(); l++) {
										sb.append(suffix.charAt(l));
									}

									CountFlag returned = dictionary.walkTrie(sb.toString(),
											top.node.count, dictBytes);
									if (returned == null) {
										if (top.node.valid && current.depth < top.depth) {
											setCurrent(top.text, top.depth, false);
										}
									} else if (!returned.valid) {
										if (prefixCount < max) {
											prefixMatches[prefixCount++] = top.text + sb;
										}
									} else {
										result[wordCount++] = top.text + sb;
										if (wordCount == max) {
											// completed list!
											break extend;
										}
									}
								} else {
									CountFlag returned = dictionary.walkTrie(suffix,
											top.node.count, dictBytes);
									if (returned == null) {
										if (top.node.valid && current.depth < top.depth) {
											setCurrent(top.text, top.depth, false);
										}
									} else if (!returned.valid) {
										if (prefixCount < max) {
											prefixMatches[prefixCount++] = top.text + suffix;
										}
									} else {
										result[wordCount++] = top.text + suffix;
										if (wordCount == max) {
											// completed list!
											break extend;
										}
									}
								}
							}
						}
					} else {
						// input remains: extend the candidate with the tails
						for (int i = nodeInIndex.node.tailCount - 1; i >= 0; --i) {
							String tail = nodeInIndex.node.tails[i];
							int lastIndex = top.text.length() - 1;
							if (lastIndex != -1
									&& isConsonantOrMark(top.text.charAt(lastIndex))
									&& isLetterOrMark(tail.charAt(0))) {
								CountFlag returned = dictionary.walkTrie(tail,
										top.node.count, dictBytes);
								if (returned != null) {
									stack.push(new Candidate(top.text + tail,
											top.depth + nodeInIndex.index, returned));
								}
								if (mode != RevLangConstants.Lang_Punjabi || tail.charAt(0) == VOWEL_MARK) {
									CountFlag cf = dictionary.walkTrie("M" + tail,
											top.node.count, dictBytes);
									if (cf != null) {
										stack.push(new Candidate(top.text + "M" + tail,
												top.depth + nodeInIndex.index, cf));
									} else if (top.node.valid && current.depth < top.depth) {
										setCurrent(top.text, top.depth, false);
									}
									cf = dictionary.walkTrie("M\f" + tail,
											top.node.count, dictBytes);
									if (cf != null) {
										stack.push(new Candidate(top.text + "M\f" + tail,
												top.depth + nodeInIndex.index, cf));
									}
								}
							} else {
								if (lastIndex != -1
										&& isConsonantOrMark(top.text.charAt(lastIndex))
										&& isVowel(tail.charAt(0))) {
									boolean oneCharRemains = false;
									StringBuffer sb = new StringBuffer();
									if (tail.charAt(0) + 56 == '=' && tail.length() == 1) {
										stack.push(new Candidate(top.text + ':',
												top.depth + nodeInIndex.index,
												top.node));
										oneCharRemains = true;
									} else if (tail.charAt(0) + 56 != '=' || tail.length() <= 1) {
										sb.append((char) (tail.charAt(0) + 56));
									}
									for (int l = 1; l < tail.length(); ++l)
										sb.append(tail.charAt(l));
									if (!oneCharRemains) {
										CountFlag returned = dictionary.walkTrie(sb.toString(),
												top.node.count, dictBytes);
										if (returned != null) {
											stack.push(new Candidate(top.text + sb,
													top.depth + nodeInIndex.index,
													returned));
										} else if (top.node.valid && current.depth < top.depth) {
											setCurrent(top.text, top.depth, false);
										}
									}
									continue;
								}
								CountFlag returned = dictionary.walkTrie(tail,
										top.node.count, dictBytes);
								if (returned != null) {
									stack.push(new Candidate(top.text + tail,
											top.depth + nodeInIndex.index,
											returned));
								} else if (top.node.valid && current.depth < top.depth) {
									setCurrent(top.text, top.depth, false);
								}
							}
						}
					}
				}
				resultCount = wordCount;
			}
		}

		String[] newList = null;
		if (resultCount == 0) {
			newList = null;
		} else if (resultCount == 1) {
			newList = expandCandidates(result, 10);
		} else if (resultCount == 2) {
			newList = expandCandidates(result, 5);
		} else if (resultCount == 3) {
			newList = expandCandidates(result, 4);
		} else if (resultCount == 4) {
			newList = expandCandidates(result, 3);
		} else {
			newList = expandCandidates(result, 2);
		}

		// complete the longest match with a common ending of the remaining input
		if (endIndex == 0 && mode == RevLangConstants.Lang_Assamese && resultCount < (max - 1)
				&& (current.text.length() > 0)
				&& (current.depth + 5 > roman.length())
				&& (current.depth < roman.length())) {
			String remainingString = roman.substring(current.depth,
					roman.length());
			String completion;
			if (remainingString.compareTo("ok") == 0
					|| remainingString.compareTo("ak") == 0
					|| remainingString.compareTo("k") == 0) {
				completion = current.text + '\u0015';
			} else if (remainingString.compareTo("or") == 0
					|| remainingString.compareTo("ar") == 0
					|| remainingString.compareTo("r") == 0) {
				completion = current.text + 'p';
			} else if (remainingString.compareTo("loi") == 0
					|| remainingString.compareTo("oloi") == 0
					|| remainingString.compareTo("aloi") == 0) {
				completion = current.text + '2' + 'H';
			} else if (remainingString.compareTo("e") == 0) {
				if (isConsonantOrMark(current.text.charAt(current.text.length() - 1))) {
					completion = current.text + 'G';
				} else {
					completion = current.text + '\u000f';
				}
			} else if (remainingString.compareTo("ye") == 0) {
				completion = current.text + '_' + 'G';
			} else {
				completion = null;
			}
			if (completion != null) {
				for (int run = resultCount - 1; run >= endIndex; run--)
					result[run + 1] = result[run];
				result[endIndex] = completion;
				resultCount++;
			}
		}

		// Append list
		if (resultCount != 0 && result != null && newList != null) {
			String[] finalList = new String[max];
			int tempIndex = 0;
			for (int i = 0; (i < resultCount) && (result[i] != null); i++) {
				finalList[tempIndex++] = result[i];
			}
			for (int i = 0; (i < newList.length) && (tempIndex < max); i++) {
				finalList[tempIndex++] = newList[i];
			}
			result = finalList;
		}

		return result;
	}

	private static int mapCharClass(int language) {
		int retval = 0;
		switch (language) {
		case 1:
			retval = 1;
			break;
		case 2:
			retval = 2;
			break;
		case 3:
			retval = 3;
			break;
		case 4:
			retval = 4;
			break;
		case 5:
			retval = 5;
			break;
		case 6:
			retval = 6;
			break;
		case 7:
			retval = 7;
			break;
		case 8:
			retval = 8;
			break;
		case 9:
			retval = 9;
			break;
		case 10:
			retval = 10;
			break;
		default:
			break;
		}
		return retval;
	}

	/*
	 * Runs each run of Indic characters (U+0900 to U+0D7F) through the
	 * Indic-to-Latin toLatin and keeps all other characters as they are.
	 */
	static String transliterateText(String text) {
		StringBuffer result = new StringBuffer();
		int i = 0;

		while (i < text.length()) {
			StringBuffer sb = new StringBuffer();
			while (i < text.length()) {
				if (text.charAt(i) >= 0x0900 && text.charAt(i) <= 0x0d7f) {
					sb.append(text.charAt(i));
					i++;
				} else {
					break;
				}
			}
			if (!sb.equals("")) {
				result.append(toLatin(sb.toString()));
			}
			while (i < text.length()) {
				if (text.charAt(i) >= 0x0900 && text.charAt(i) <= 0x0d7f) {
					break;
				}
				result.append(text.charAt(i++));
			}
		}
		return result.toString();

	}

	private static boolean isVowel(char c) {
		c = (char) (c & 0x7f);
		if ((c >= 0x05) && (c <= 0x14)) {
			return true;
		} else {
			return false;
		}
	}

    /**
     * Returns null when the mode has no rule map or dictionary bytes, or when nothing in the
     * lowercased input matches. Otherwise returns a limit-sized array filled from index 0, with
     * resultCount set to the filled count.
     */
    private String[] getEnglishCandidates(String roman, int limit) {
        // Reset first so that an early null return leaves resultCount at 0.
        this.resultCount = 0;
        this.englishMaps = this.loader.getCachedMaps(1, this.mode);
        if (this.englishMaps == null) {
            return null;
        } else {
            this.englishDictBytes = this.loader.getCachedDictBytes(1, this.mode);
            if (this.englishDictBytes == null) {
                return null;
            } else {
                Lexicon trie = this.englishMaps;
                byte[] bytes = this.englishDictBytes;
                String[] candidates = new String[limit];
                Stack<Candidate> searchStack = new Stack<>();
                IndicTransliterationDictionary parser = new IndicTransliterationDictionary();
                CountFlag matchResult;
                String word = roman.toLowerCase();
                NodeCursor searchResult = trie.find(word, 0);
                if (searchResult == null) {
                    return null;
                } else {
                    int matchedLength = searchResult.index;
                    int i;
                    // Slots stay null until filled, and resultCount tells how many are set.
                    int pos = 0;

                    if (searchResult.node.heads != null) {
                        // Pushing from the last index down makes the stack pop index 0 first, so
                        // the first listed reading is expanded and returned first.
                        for (i = searchResult.node.headCount - 1; i >= 0; --i) {
                            // A reading is kept only when its walk is non-null, meaning it exists
                            // as a dictionary prefix.
                            matchResult = parser.walkTrie(searchResult.node.heads[i], 0, bytes);
                            if (matchResult != null) {
                                searchStack.push(new Candidate(searchResult.node.heads[i], matchedLength, matchResult));
                            }
                        }
                    } else {
                        for (i = searchResult.node.tailCount - 1; i >= 0; --i) {
                            matchResult = parser.walkTrie(searchResult.node.tails[i], 0, bytes);
                            if (matchResult != null) {
                                searchStack.push(new Candidate(searchResult.node.tails[i], matchedLength, matchResult));
                            }
                        }
                    }

                    // One match covered the whole word, so the first-segment readings are the
                    // answer, up to limit.
                    if (matchedLength == word.length()) {
                        // Pops stop at limit or when the stack empties, and i becomes resultCount.
                        for (i = 0; !searchStack.empty() && i < limit; i++) {
                            candidates[i] = searchStack.pop().text;
                        }

                        this.resultCount = i;
                        return candidates;
                    } else {
                        // Depth-first search: each popped pair holds the output so far and how
                        // many roman characters it has consumed.
                        while (!searchStack.empty()) {
                            Candidate pair = searchStack.pop();
                            int pairDepth = pair.depth;
                            NodeCursor auxResult = trie.find(word, pairDepth);
                            if (auxResult == null) {
                                continue;
                            }
                            int auxCount = auxResult.index;
                            // currentchars is the roman text matched at this step; the Bengali and
                            // Assamese rules test it.
                            String currentchars = word.substring(pairDepth, pairDepth + auxCount);
                            // This is the last segment, so only trie results marked valid become
                            // candidates. Earlier segments push any non-null result, because a
                            // prefix may still complete.
                            if (pairDepth + auxCount == word.length()) {
                                String[] suffixes;
                                byte suffixCount;
                                if (auxResult.node.suffixCount != 0) {
                                    suffixes = auxResult.node.suffixes;
                                    suffixCount = auxResult.node.suffixCount;
                                } else {
                                    suffixes = auxResult.node.tails;
                                    suffixCount = auxResult.node.tailCount;
                                }

                                // The loop runs over the suffixes, or the tails picked above when
                                // the entry has none.
                                if (suffixes != null) {
                                    for (int j = 0; j < suffixCount && pos < limit; ++j) {
                                        int len = pair.text.length() - 1;
                                        if (len != -1 && this.isConsonantOrMark(pair.text.charAt(len)) && this.isLetterOrMark(suffixes[j].charAt(0))) {
                                            String joined = pair.text + 'M';
                                            matchResult = parser.walkTrie("M" + suffixes[j], pair.node.count, bytes);
                                            // A probe that fails or is not valid records the pair
                                            // in current when the pair's own node is valid and its
                                            // depth beats current.depth.
                                            if (matchResult != null && matchResult.valid) {
                                                // In Bengali and Assamese, when the matched roman segment
                                                // contains "v", '5' is swapped for '-' in the stored
                                                // text only; the trie walk above used the unswapped
                                                // suffix.
                                                if (this.mode != RevLangConstants.Lang_Bengali && this.mode != RevLangConstants.Lang_Assamese || !currentchars.contains("v")) {
                                                    candidates[pos++] = joined + suffixes[j];
                                                } else {
                                                    candidates[pos++] = joined + suffixes[j].replace('5', '-');
                                                }

                                                // The first limit matches win; pairs still on the
                                                // stack are never examined.
                                                if (pos == limit) {
                                                    this.resultCount = pos;
                                                    return candidates;
                                                }
                                            } else if (pair.node.valid && this.current.depth < pair.depth) {
                                                this.setCurrent(pair.text, pair.depth, false);
                                            }

                                            matchResult = parser.walkTrie(suffixes[j], pair.node.count, bytes);
                                            if (matchResult != null && matchResult.valid) {
                                                if (this.mode != RevLangConstants.Lang_Bengali && this.mode != RevLangConstants.Lang_Assamese || !currentchars.contains("v")) {
                                                    candidates[pos++] = pair.text + suffixes[j];
                                                } else {
                                                    candidates[pos++] = pair.text + suffixes[j].replace('5', '-');
                                                }

                                                if (pos == limit) {
                                                    this.resultCount = pos;
                                                    return candidates;
                                                }
                                            } else if (pair.node.valid && this.current.depth < pair.depth) {
                                                this.setCurrent(pair.text, pair.depth, false);
                                            }

                                            // The number 89 adds the two characters "8" and "9",
                                            // and the probe on the next line starts with the same two.
                                            joined = pair.text + 89;
                                            matchResult = parser.walkTrie(89 + suffixes[j], pair.node.count, bytes);
                                            if (matchResult != null && matchResult.valid) {
                                                if (this.mode != RevLangConstants.Lang_Bengali && this.mode != RevLangConstants.Lang_Assamese || !currentchars.contains("v")) {
                                                    candidates[pos++] = joined + suffixes[j];
                                                } else {
                                                    candidates[pos++] = joined + suffixes[j].replace('5', '-');
                                                }

                                                if (pos == limit) {
                                                    this.resultCount = pos;
                                                    return candidates;
                                                }
                                            }
                                        } else if (len != -1 && this.isConsonantOrMark(pair.text.charAt(len)) && isVowel(suffixes[j].charAt(0))) {
                                            StringBuilder vowelMapping = new StringBuilder();
                                            // Adding 56 moves a vowel code into the range
                                            // isVowelSign accepts, e.g. 6 + 56 = 62, which is '>'.
                                            // A code of 5 gives 61, so a lone code-5 suffix adds
                                            // no sign, and the consonant text itself is offered if
                                            // its node is valid.
                                            if (suffixes[j].charAt(0) + 56 == 61 && suffixes[j].length() == 1) {
                                                if (pair.node.valid) {
                                                    candidates[pos] = pair.text;
                                                    ++pos;
                                                    if (pos == limit) {
                                                        this.resultCount = pos;
                                                        return candidates;
                                                    }
                                                }
                                            } else if (suffixes[j].charAt(0) + 56 != 61 || suffixes[j].length() <= 1) {
                                                vowelMapping.append((char)(suffixes[j].charAt(0) + 56));
                                            }

                                            for (int k = 1; k < suffixes[j].length(); ++k) {
                                                vowelMapping.append(suffixes[j].charAt(k));
                                            }

                                            // In this branch the swap happens before the walk, so
                                            // the trie is probed with '-'.
                                            if ((this.mode == RevLangConstants.Lang_Bengali || this.mode == RevLangConstants.Lang_Assamese) && currentchars.contains("v")) {
                                                vowelMapping = new StringBuilder(vowelMapping.toString().replace('5', '-'));
                                            }

                                            matchResult = parser.walkTrie(vowelMapping.toString(), pair.node.count, bytes);
                                            if (matchResult != null && matchResult.valid) {
                                                candidates[pos] = pair.text + vowelMapping;
                                                ++pos;
                                                if (pos == limit) {
                                                    this.resultCount = pos;
                                                    return candidates;
                                                }
                                            } else if (pair.node.valid && this.current.depth < pair.depth) {
                                                this.setCurrent(pair.text, pair.depth, false);
                                            }
                                        } else {
                                            matchResult = parser.walkTrie(suffixes[j], pair.node.count, bytes);
                                            if (matchResult != null && matchResult.valid) {
                                                if (this.mode != RevLangConstants.Lang_Bengali && this.mode != RevLangConstants.Lang_Assamese || !currentchars.contains("v")) {
                                                    candidates[pos++] = pair.text + suffixes[j];
                                                } else {
                                                    candidates[pos++] = pair.text + suffixes[j].replace('5', '-');
                                                }

                                                if (pos == limit) {
                                                    this.resultCount = pos;
                                                    return candidates;
                                                }
                                            } else if (pair.node.valid && this.current.depth < pair.depth) {
                                                this.setCurrent(pair.text, pair.depth, false);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // This is not the last segment, so each reading is extended and
                                // pushed back with its depth advanced by auxCount.
                                for (i = auxResult.node.tailCount - 1; i >= 0; --i) {
                                    int len = pair.text.length() - 1;
                                    if (len != -1 && this.isConsonantOrMark(pair.text.charAt(len)) && this.isLetterOrMark(auxResult.node.tails[i].charAt(0))) {
                                        matchResult = parser.walkTrie(auxResult.node.tails[i], pair.node.count, bytes);
                                        if (matchResult != null) {
                                            if (this.mode != RevLangConstants.Lang_Bengali && this.mode != RevLangConstants.Lang_Assamese || !currentchars.contains("v")) {
                                                searchStack.push(new Candidate(pair.text + auxResult.node.tails[i], pair.depth + auxCount, matchResult));
                                            } else {
                                                searchStack.push(new Candidate(pair.text + auxResult.node.tails[i].replace('5', '-'), pair.depth + auxCount, matchResult));
                                            }
                                        }

                                        // After a consonant followed by a letter, the join is also
                                        // tried with "M" and with "M\f" between them; '\f' becomes
                                        // U+200C in applyScriptOffset.
                                        String joined = pair.text + "M";
                                        matchResult = parser.walkTrie("M" + auxResult.node.tails[i], pair.node.count, bytes);
                                        if (matchResult != null) {
                                            if (this.mode != RevLangConstants.Lang_Bengali && this.mode != RevLangConstants.Lang_Assamese || !currentchars.contains("v")) {
                                                searchStack.push(new Candidate(joined + auxResult.node.tails[i], pair.depth + auxCount, matchResult));
                                            } else {
                                                searchStack.push(new Candidate(joined + auxResult.node.tails[i].replace('5', '-'), pair.depth + auxCount, matchResult));
                                            }
                                        } else if (pair.node.valid && this.current.depth < pair.depth) {
                                            this.setCurrent(pair.text, pair.depth, false);
                                        }

                                        joined = pair.text + "M\f";
                                        matchResult = parser.walkTrie("M\f" + auxResult.node.tails[i], pair.node.count, bytes);
                                        if (matchResult != null) {
                                            if (this.mode != RevLangConstants.Lang_Bengali && this.mode != RevLangConstants.Lang_Assamese || !currentchars.contains("v")) {
                                                searchStack.push(new Candidate(joined + auxResult.node.tails[i], pair.depth + auxCount, matchResult));
                                            } else {
                                                searchStack.push(new Candidate(joined + auxResult.node.tails[i].replace('5', '-'), pair.depth + auxCount, matchResult));
                                            }
                                        }
                                    } else if (len != -1 && this.isConsonantOrMark(pair.text.charAt(len)) && isVowel(auxResult.node.tails[i].charAt(0))) {
                                        StringBuilder vowelMapping = new StringBuilder();
                                        boolean addCandidate = false;
                                        // A lone code-5 tail consumes input without a trie step.
                                        // The pushed candidate keeps pair.node and gets a marker:
                                        // '>' in Bengali and Assamese when the segment starts with e, u
                                        // or i, otherwise ':', which applyScriptOffset drops.
                                        if (auxResult.node.tails[i].charAt(0) + 56 == 61 && auxResult.node.tails[i].length() == 1) {
                                            String newWord = pair.text;
                                            if ((this.mode == RevLangConstants.Lang_Assamese || this.mode == RevLangConstants.Lang_Bengali) && (currentchars.startsWith("e") || currentchars.startsWith("u") || currentchars.startsWith("i"))) {
                                                newWord = newWord + '>';
                                            } else {
                                                newWord = newWord + ':';
                                            }

                                            searchStack.push(new Candidate(newWord, pair.depth + auxCount, pair.node));
                                            addCandidate = true;
                                        } else if (auxResult.node.tails[i].charAt(0) + 56 == 61 && auxResult.node.tails[i].length() > 1) {
                                            if ((this.mode == RevLangConstants.Lang_Assamese || this.mode == RevLangConstants.Lang_Bengali) && (currentchars.startsWith("e") || currentchars.startsWith("u") || currentchars.startsWith("i"))) {
                                                vowelMapping.append('>');
                                            }
                                        } else {
                                            vowelMapping.append((char)(auxResult.node.tails[i].charAt(0) + 56));
                                        }

                                        for (int k = 1; k < auxResult.node.tails[i].length(); ++k) {
                                            vowelMapping.append(auxResult.node.tails[i].charAt(k));
                                        }

                                        // addCandidate is set only when the code-5 branch has
                                        // already pushed, so that reading gets no second walk.
                                        if (!addCandidate) {
                                            matchResult = parser.walkTrie(vowelMapping.toString(), pair.node.count, bytes);
                                            StringBuilder finalVowel = vowelMapping;
                                            // Here the walk has already run on the unswapped text;
                                            // only the pushed candidate gets the swap.
                                            if (this.mode == RevLangConstants.Lang_Bengali || this.mode == RevLangConstants.Lang_Assamese) {
                                                if (currentchars.contains("v")) {
                                                    finalVowel = new StringBuilder(vowelMapping.toString().replace('5', '-'));
                                                }
                                            }

                                            if (matchResult != null) {
                                                searchStack.push(new Candidate(pair.text + finalVowel, pair.depth + auxCount, matchResult));
                                            } else if (pair.node.valid && this.current.depth < pair.depth) {
                                                this.setCurrent(pair.text, pair.depth, false);
                                            }
                                        }
                                    } else {
                                        matchResult = parser.walkTrie(auxResult.node.tails[i], pair.node.count, bytes);
                                        if (matchResult != null) {
                                            if (this.mode != RevLangConstants.Lang_Bengali && this.mode != RevLangConstants.Lang_Assamese || !currentchars.contains("v")) {
                                                searchStack.push(new Candidate(pair.text + auxResult.node.tails[i], pair.depth + auxCount, matchResult));
                                            } else {
                                                searchStack.push(new Candidate(pair.text + auxResult.node.tails[i].replace('5', '-'), pair.depth + auxCount, matchResult));
                                            }
                                        } else if (pair.node.valid && this.current.depth < pair.depth) {
                                            this.setCurrent(pair.text, pair.depth, false);
                                        }
                                    }
                                }
                            }
                        }

                        this.resultCount = pos;
                        return candidates;
                    }
                }
            }
        }
    }

    /**
     * Reloads the exception table for this mode on each call; returns null when the mode has none.
     */
    private String languageException(String engString) {
        this.exceptions = this.loader.getCachedExceptions(2, this.mode);
        return this.exceptions == null ? null : this.exceptions.lookup(engString);
    }

    // True when the low seven bits of an encoded character fall in the dependent vowel sign range.
    private static boolean isVowelSign(char ch) {
        char low = (char) (ch & 0x7f);
        return low >= '>' && low <= 'L';
    }

    /**
     * Returns null if any character is outside 'A' to 'Z', so only all-capital words are spelled
     * out letter by letter. Empty input returns "".
     */
    private String encodeLatin(String engString) {
        for(int j = 0; j < engString.length(); ++j) {
            if (engString.charAt(j) < 'A' || engString.charAt(j) > 'Z') {
                return null;
            }
        }

        String ret = "";
        engString = engString.toLowerCase();

        for(int i = 0; i < engString.length(); ++i) {
            // Each letter expands to every entry of its row for the mode's character class, e.g.
            // 'A', lowered to 'a', uses row 0.
            for(int j = 0; j < ScriptLetters.scriptTables[mapCharClass(this.mode)][engString.charAt(i) - 97].length; ++j) {
                ret = ret + ScriptLetters.scriptTables[mapCharClass(this.mode)][engString.charAt(i) - 97][j];
            }
        }

        return ret;
    }

    /**
     * Shifts each encoded character by baseCodePoint into the target block, e.g. 'M' with the initial
     * baseCodePoint gives 77 + 2304 = 2381 (U+094D). Null input is printed and returned as null.
     */
    private String applyScriptOffset(String encodedString) {
        if (encodedString != null) {
            StringBuilder finalString = new StringBuilder();

            for(int j = 0; j < encodedString.length(); ++j) {
                // ':' is a marker with no output character.
                if (encodedString.charAt(j) != ':') {
                    if (encodedString.charAt(j) == '\f') {
                        finalString.append('\u200c');
                    } else if (encodedString.charAt(j) == '\r' && (this.mode == RevLangConstants.Lang_Odia || this.mode == RevLangConstants.Lang_Malayalam)) {
                        finalString.append('\u200d');
                    } else if (this.mode == RevLangConstants.Lang_Assamese && encodedString.charAt(j) == 'q' && j > 1 && encodedString.charAt(j - 1) == 'M') {
                        finalString.append((char)(this.baseCodePoint + 44));
                    } else {
                        finalString.append((char)(encodedString.charAt(j) + this.baseCodePoint));
                    }
                }
            }

            encodedString = finalString.toString();
        } else {
            System.out.println("Error = " + encodedString);
        }

        return encodedString;
    }


    /**
     * A null or empty token returns "". The result can be longer than the token, because one
     * character may write up to three letters plus an inherent 'a'.
     */
    private static String toLatin(String token) {
        if (token == null || token.length() == 0) return "";

        // This is taken only from the first character. For example, 0x0995 & 0xff80 = 0x0980. It
        // is tested only for a word-final offset 47, which then writes "yo" and returns.
        int unicodeValue = (token.charAt(0) & 0xff80);

        char curr;

        StringBuilder transliteratedWordBuilder = new StringBuilder();

        int len = token.length();

        if (len == 0) return transliteratedWordBuilder.toString();

        boolean preVowel = false;

        for (int i = 0; i < len; i++)
        {
            // only characters of the Indic script blocks are transliterated, the rest is copied
            if ( token.charAt(i) > 0x0900 && token.charAt(i) < 0x0D80)
            {
                curr = token.charAt(i);

                if (curr == 0x09AF)
                {
                    // long Y Handling
                    if (!((i > 0 && token.charAt(i-1) == 0x09CD) || (i < len-1 && token.charAt(i+1) == 0x09BC)))
                        curr = 0x09DF;
                }
                else
                if (curr == 0x09DF)
                {
                    // The reverse swap gives 0x09DF offset 47, which writes 'y'.
                    curr = 0x09AF;
                }

                else if (curr == 0x09F0)
                {
                    // Offset 48, written as 'r'.
                    curr = 0x09B0;
                }
                else if (curr == 0x09F1)
                {
                    // Offset 53, written as 'w'.
                    curr = 0x09B5;
                }


                // This is a second if, not an else, but its values lie in another block, so at
                // most one chain changes curr.
                if (curr == 0x0B2F)
                {
                    // long Y Handling
                    if (!((i > 0 && token.charAt(i-1) == 0x0B4D) || (i < len-1 && token.charAt (i+1) == 0x0B3C)))
                        curr = 0x0B5F;
                }
                else if (curr == 0x0B5F)
                {
                    curr = 0x0B2F;
                }
                else if (curr == 0x0B71)
                {
                    // Offset 53, written as 'w'.
                    curr = 0x0B35;
                }

            }
            else
            {
                // Everything outside 0x0901–0x0D7F is copied as is. Clearing preVowel keeps an
                // inherent 'a' from being written across it.
                transliteratedWordBuilder.append(token.charAt(i));
                preVowel = false;
                continue;
            }

            // position of the character inside its script block
            int offset = curr & 0x7f;

            // Handling of Ba after a virama
            if ((token.charAt(i) == 0x0B2C || token.charAt(i) == 0x09AC) && (i>=2))
            {

                // The ba must be directly preceded by a virama (offset 77) and must not be
                // preceded by offset 44 or 46 two places back. Then it is treated as offset 53 and
                // written 'w'. For example, ka, virama, ba gives "k" then "w". This needs i >= 2.
                if ((token.charAt(i-1) & 0x7f) == 77)
                {
                    if ((token.charAt(i-2) & 0x7f) != 44)
                    {
                        if ((token.charAt(i-2) & 0x7f) != 46)
                        {
                            offset = 53;
                        }

                    }


                }

            }

            // inherent vowel between consonants and before signs
            if (((offset >= 21 && offset <= 57) || ((offset >= 88) && (offset <= 95)) || (token.charAt (i) == ':' ))) {

                if (preVowel && i!=0) {

                    transliteratedWordBuilder.append( 'a');
                }
                // preVowel means the last consonant's inherent 'a' is still unwritten. The next
                // consonant writes it first, so two bare consonants (offsets 21–57 or 88–95) come
                // out as "ka"+"k", not "kk".
                preVowel = true;
            } else if (((offset > 0) && (offset <= 3)) &&  preVowel) {
                transliteratedWordBuilder.append( 'a');
                preVowel = false;
            } else if (((offset >= 7) && (offset <= 20)) && preVowel) {
                transliteratedWordBuilder.append( 'a');
                preVowel = false;
            }
            else if ((offset != 60) && (token.charAt(i) != 0x09CE)) {
                preVowel = false;
            }

            switch (offset) {
                case 21:
                {
                    // Offset 21 followed by a nukta gives 'q'. The nukta itself then writes
                    // nothing (case 60).
                    if(((len - 1) > i) && ((token.charAt(i + 1) & 0x7f) == 60)) {
                        transliteratedWordBuilder.append( 'q');
                    } else {
                        transliteratedWordBuilder.append( 'k');
                    }
                }
                break;

                case 25:
                {
                    transliteratedWordBuilder.append( 'n');
                }
                break;

                case 22:
                {
                    transliteratedWordBuilder.append( 'k');
                    transliteratedWordBuilder.append( 'h');
                }break;


                case 28:
                {
                    // Offset 28 + virama + offset 30 is written "gy". i += 2 skips the virama and
                    // the 30, and preVowel stays true, so the three characters act as one
                    // consonant.
                    if (((i + 2) < len) && ((token.charAt(i+1) & 0x7f) == 77) && ((token.charAt(i+2) & 0x7f) == 30)) {
                        transliteratedWordBuilder.append( 'g');
                        transliteratedWordBuilder.append( 'y');
                        i += 2;
                    } else {
                        transliteratedWordBuilder.append( 'j');
                    }
                }
                break;
                case 30:
                {
                    // 0x099e writes 'n'; every other offset-30 character writes "ny".
                    if (token.charAt(i) == 0x099e) {
                        transliteratedWordBuilder.append( 'n');
                    } else {
                        transliteratedWordBuilder.append( 'n');
                        transliteratedWordBuilder.append( 'y');
                    }

                }
                break;

                case 47:
                {
                    // J for Y if a nukta other than the Bengali and Oriya one follows
                    if (((len - 1) > i) && ((token.charAt(i+1) & 0x7f) == 60) && !( (token.charAt(i+1) == 0x09BC) || (token.charAt(i+1) == 0x0B3C)))
                    {
                        transliteratedWordBuilder.append('j');
                    }
                    else
                    {
                        transliteratedWordBuilder.append('y');

                        // 'y' is the last character.
                        if (i==(token.length ()-1) )
                        {
                            if (unicodeValue == 0x0980)
                            {

                                // This returns early, so the single-consonant and end-of-word 'a'
                                // steps below are skipped for this word.
                                return transliteratedWordBuilder.append( 'o').toString();
                            }

                        }

                    }
                }
                break;
                case 35:
                case 40:
                case 41:
                {
                    transliteratedWordBuilder.append( 'n');
                }
                break;
                case 51:
                {
                    transliteratedWordBuilder.append( 'l');
                }
                break;
                case 50:
                {
                    transliteratedWordBuilder.append( 'l');
                }
                break;
                case 33:
                {
                    // Offset 33 followed by 0x09BC writes "rh", otherwise 'd'.
                    if (((len - 1) > i) && (token.charAt(i+1) == 0x09BC))
                    {
                        transliteratedWordBuilder.append('r');
                        transliteratedWordBuilder.append('h');
                    }
                    else
                    {
                        transliteratedWordBuilder.append('d');
                    }
                }
                break;
                case 52:
                {
                    // Only 0x0bb4 writes "zh". Any other offset 52 is copied through.
                    if (token.charAt(i) == 0x0bb4)
                    {
                        transliteratedWordBuilder.append('z');
                        transliteratedWordBuilder.append('h');
                    }
                    else
                    {
                    // intervening a after a consonant
                    if ((i > 0) && ((((token.charAt(i-1) & 0x7f) >= 21) && ((token.charAt(i-1) & 0x7f) <= 57)) || (((token.charAt(i-1) & 0x7f) >= 88) && ((token.charAt(i-1) & 0x7f) <= 95)))) {

                        // After a consonant, the 'a' is added only when that consonant lies in
                        // 0x0B01–0x0D7F. After anything else, including at the start of the word,
                        // the 'a' is always added.
                        if (token.charAt(i-1) > 0x0B00 && token.charAt(i-1) < 0x0D80 )
                        {
                          transliteratedWordBuilder.append('a');
                        }

                    }
                    else {
                        transliteratedWordBuilder.append('a');
                    }
                    transliteratedWordBuilder.append(token.charAt(i));
                    preVowel = false;
                }
                }
                break;
                case 53:
                {
                    transliteratedWordBuilder.append('w');
                }
                break;
                case 1:
                {
                    // && binds tighter than ||, so this reads: the next character is at offsets
                    // 42–46, or this is the last character (i > 0) and the previous one is at
                    // 42–47 or 53. Either case writes 'm', otherwise 'n'.
                    if (((i + 1) < len) && ((token.charAt(i+1) & 0x7f) >= 42 && (token.charAt(i+1) & 0x7f) <= 46) || ((i + 1) == len) && i > 0 && (((token.charAt(i-1) & 0x7f) >= 42) &&
                (token.charAt(i-1) & 0x7f) <= 47 || (token.charAt(i-1) & 0x7f) == 53)) {
                        transliteratedWordBuilder.append('m');
                    } else {
                        transliteratedWordBuilder.append('n');
                    }
                }
                break;

                case 2:
                {
                    if (((i + 1) < len) && ((token.charAt(i+1) & 0x7f) >= 42 && (token.charAt(i+1) & 0x7f) <= 46) || ((i + 1) == len) && i > 0 && (((token.charAt(i-1) & 0x7f) >= 42) &&
                (token.charAt(i-1) & 0x7f) <= 47 || (token.charAt(i-1) & 0x7f) == 53)) {
                        transliteratedWordBuilder.append('m');
                    }
                    else {
                        // Bengali anusvara at the end of a word
                        if ((i + 1) == len && i > 0 && token.charAt(i) == 0x0982 )
                        {
                            transliteratedWordBuilder.append('n');
                            transliteratedWordBuilder.append('g');
                            // This break leaves the switch, so the 'n' below is not also written.
                            break;
                        }
                        // Devanagari anusvara at the end of a word is dropped
                        if ((i + 1) == len && i > 0 &&  token.charAt(i) == 0x0902 )
                        {
                            // Leaving the switch here writes nothing for this character.
                            break;
                        }
                        transliteratedWordBuilder.append('n');

                    }
                }
                break;


                case 3:
                {
                    transliteratedWordBuilder.append('h');
                }
                break;
                case 5:
                {
                    transliteratedWordBuilder.append('a');
                }
                break;
                case 13:
                case 69:
                {
                    transliteratedWordBuilder.append('a');
                }
                break;
                case 6:
                {
                    // A word-initial offset 6 writes "aa"; elsewhere it writes 'a'.
                    if (i == 0)
                    {
                        transliteratedWordBuilder.append('a');
                        transliteratedWordBuilder.append('a');
                    }
                    else
                    {
                        transliteratedWordBuilder.append('a');
                    }
                }
                break;
                case 31:
                case 36:
                {
                    transliteratedWordBuilder.append('t');
                }
                break;
                case 32:
                case 37:
                {
                    transliteratedWordBuilder.append('t');
                    transliteratedWordBuilder.append('h');
                }
                break;
                case 34:
                case 39:
                {
                    transliteratedWordBuilder.append('d');
                    transliteratedWordBuilder.append('h');
                }
                break;
                case 38:
                {
                    transliteratedWordBuilder.append('d');
                }
                break;
                case 7:
                case 8:
                {
                    transliteratedWordBuilder.append('i');
                }
                break;
                case 10:
                case 65:
                case 66:
                case 9:
                {
                    transliteratedWordBuilder.append('u');
                }
                break;
                case 24:
                {
                    transliteratedWordBuilder.append('g');
                    transliteratedWordBuilder.append('h');
                }
                break;
                case 23:
                {
                    // Offset 23 followed by 0x093c writes "gh".
                    if(len - 1 > i && token.charAt(i+1) == 0x093c){
                        transliteratedWordBuilder.append('g');
                        transliteratedWordBuilder.append('h');
                    } else {
                        transliteratedWordBuilder.append('g');
                    }
                }
                break;
                case 26:
                {
                    transliteratedWordBuilder.append('c');
                    transliteratedWordBuilder.append('h');
                }
                break;
                case 27:
                {
                    transliteratedWordBuilder.append('c');
                    transliteratedWordBuilder.append('h');
                    transliteratedWordBuilder.append('h');
                }
                break;
                case 29:
                {
                    transliteratedWordBuilder.append('j');
                    transliteratedWordBuilder.append('h');
                }
                break;
                case 92:
                {
                    // Only 0x09DC writes "rh"; other offset-92 characters write 'd'.
                    if (token.charAt (i) == 0x09DC)
                    {
                        transliteratedWordBuilder.append('r');
                        transliteratedWordBuilder.append('h');
                    }
                    else
                    {
                        transliteratedWordBuilder.append('d');
                    }
                }
                break;
                case 11:
                {
                    transliteratedWordBuilder.append('r');
                    transliteratedWordBuilder.append('i');
                }
                break;
                case 67:
                {
                    transliteratedWordBuilder.append('r');
                    transliteratedWordBuilder.append('i');
                }
                break;

                case 45:
                {
                    transliteratedWordBuilder.append('b');
                    transliteratedWordBuilder.append('h');
                }
                break;
                case 44:
                {
                    transliteratedWordBuilder.append('b');
                }
                break;
                case 42:
                {
                    transliteratedWordBuilder.append('p');
                }
                break;
                case 43:
                {
                    transliteratedWordBuilder.append('f');
                }
                break;
                case 46:
                {
                    transliteratedWordBuilder.append('m');
                }
                break;
                case 48:
                case 49:
                {
                    transliteratedWordBuilder.append('r');
                }
                break;
                case 56:
                {
                    transliteratedWordBuilder.append('s');
                }
                break;
                case 54:
                case 55:
                {
                    transliteratedWordBuilder.append('s');
                    transliteratedWordBuilder.append('h');
                }
                break;
                case 57:
                {
                    transliteratedWordBuilder.append('h');
                }
                break;
                case 16:
                case 72:
                {

                    // 0x0990 and 0x09C8 write "oi"; all others at offsets 16/72 write "ai".
                    if      (token.charAt (i) == 0x0990 || token.charAt(i)==0x09C8)
                    {

                        transliteratedWordBuilder.append('o');
                        transliteratedWordBuilder.append('i');
                    }
                    else
                    {
                    transliteratedWordBuilder.append('a');
                    transliteratedWordBuilder.append('i');
                    }
                }
                break;
                case 17:
                case 73:
                {
                    transliteratedWordBuilder.append('a');
                }
                break;
                case 18:
                case 19:
                {
                    transliteratedWordBuilder.append('o');
                }
                break;
                case 75:
                case 74:
                {
                    transliteratedWordBuilder.append('o');
                }
                break;

                // virama writes nothing
                case 77:
                break;

                // Bengali khanda ta
                case 78:
                {
                    // Only 0x09CE writes here; other characters at offset 78 write nothing. It
                    // kept preVowel alive above, so any pending 'a' is written before its 't'.
                    if (token.charAt(i) == 0x09CE ) {
                        if (preVowel)
                        {
                            transliteratedWordBuilder.append('a');
                        }
                        transliteratedWordBuilder.append('t');
                        preVowel = false;
                    }

                }
                break;

                case 14:
                {

                    // Offset 14 alone writes "ae", last in a longer word "ye", and elsewhere 'e'.
                    if (i==0 && len==i+1)
                    {
                        transliteratedWordBuilder.append('a');
                        transliteratedWordBuilder.append('e');
                    }
                    else if (len==i+1)
                    {
                        transliteratedWordBuilder.append('y');
                        transliteratedWordBuilder.append('e');
                    }
                    else
                    {
                    transliteratedWordBuilder.append('e');
                    }
                }

                break;

                case 15:

                {
                    // Offset 15 alone writes 'a', last in a longer word "ye", and elsewhere 'e'.
                    if (i==0 && len==i+1)
                    {
                        transliteratedWordBuilder.append('a');
                    }
                    else if (len==i+1)
                    {
                        transliteratedWordBuilder.append('y');
                        transliteratedWordBuilder.append('e');
                    }
                    else
                    {

                        transliteratedWordBuilder.append('e');
                    }

                }
                break;
                case 62:
                {
                    transliteratedWordBuilder.append('a');
                }
                break;
                case 63:
                {
                    transliteratedWordBuilder.append('i');
                }
                break;
                case 64:
                {
                    transliteratedWordBuilder.append('e');
                    transliteratedWordBuilder.append('e');
                }
                break;
                case 20:
                case 76:
                {
                    transliteratedWordBuilder.append('a');
                    transliteratedWordBuilder.append('u');
                }
                break;
                case 70:
                {
                    transliteratedWordBuilder.append('e');
                }
                break;
                case 71:
                {
                    transliteratedWordBuilder.append('e');
                }
                break;
                case 88:
                {
                    transliteratedWordBuilder.append('q');
                }
                break;
                case 89:
                {
                    transliteratedWordBuilder.append('k');
                    transliteratedWordBuilder.append('h');
                }
                break;
                case 90:
                {
                    // 0x095a writes "gh"; other offset-90 characters write 'g'.
                    if (token.charAt(i) == 0x095a)
                    {
                        transliteratedWordBuilder.append('g');
                        transliteratedWordBuilder.append('h');
                    }
                    else
                    {
                        transliteratedWordBuilder.append('g');
                    }
                }
                break;
                case 91:
                {
                    transliteratedWordBuilder.append('z');
                }
                break;
                case 93:
                {
                    transliteratedWordBuilder.append('d');
                    transliteratedWordBuilder.append('h');
                    transliteratedWordBuilder.append('h');
                }
                break;
                case 94:
                {
                    transliteratedWordBuilder.append('f');
                }
                break;
                case 95:
                {
                    transliteratedWordBuilder.append('j');
                }
                break;
                case 96:
                {
                    transliteratedWordBuilder.append('r');
                    transliteratedWordBuilder.append('r');
                }
                break;
                case 97:
                case 99:
                {
                    transliteratedWordBuilder.append('l');
                    transliteratedWordBuilder.append('l');
                }
                break;
                case 98:
                {
                    transliteratedWordBuilder.append('l');
                }
                break;
                // leading a for signs and digits
                case 112:
                {
                    // Gurmukhi tippi
                    if (token.charAt(i) == 0x0a70)
                    {
                        // Tippi before offsets 42–46 writes 'm', otherwise 'n'. The break leaves
                        // the switch without copying the character.
                        if ((i + 1) < len && (token.charAt(i+1) & 0x7f) >= 42 && (token.charAt(i+1) & 0x7f) <= 46) {
                            transliteratedWordBuilder.append( 'm');
                        }
                        else
                        {
                            transliteratedWordBuilder.append( 'n');
                        }
                        break;
                    }
                    // This rule is shared by every pass-through case. If the last two characters
                    // are a virama then offset 47, 48 or 53, an 'a' is written first. So is it
                    // after a virama then a character in 0x0981–0x09FE. Otherwise, after a
                    // consonant in 0x0B01–0x0D7F, an 'a' is written. Note i > 2, so the first two
                    // tests need at least three earlier characters.
                    if (( i > 2 && (token.charAt(i-2) & 0x7f) == 77) &&
                                (((token.charAt(i-1) & 0x7f) == 47 || (token.charAt(i-1) & 0x7f) == 48) ||
                                  ((token.charAt(i-1) & 0x7f) == 53) ))
                    {

                        transliteratedWordBuilder.append('a');
                    }
                    // a virama followed by a Bengali character
                    else if (( i > 2 && (token.charAt(i-2) & 0x7f) == 77) &&
                                (token.charAt(i-1) > 0x0980 && token.charAt(i-1) < 0x09FF ))
                    {
                        transliteratedWordBuilder.append('a');
                    }
                    else if (i > 0 &&( (((token.charAt(i-1) & 0x7f) >= 21) && ((token.charAt(i-1) & 0x7f) <= 57)) || (((token.charAt(i-1) & 0x7f) >= 88) && ((token.charAt(i-1) & 0x7f) <= 95)))) {

                            if (( token.charAt(i-1) > 0x0B00 && token.charAt(i-1) < 0x0D80)  )
                            {
                                transliteratedWordBuilder.append( 'a');
                            }

                    }

                    // The sign itself is copied unchanged, and no inherent 'a' is left pending
                    // after it.
                    transliteratedWordBuilder.append(token.charAt(i));
                    preVowel = false;
                }
                break;

                case 60:
                {
                    // Skips the rest of the loop body. preVowel is left as it was, so the
                    // consonant before the nukta can still get its 'a'.
                    continue;
                }
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
            case 111:
            case 110:
            {
                    // digits
                    if (( i > 2 && (token.charAt(i-2) & 0x7f) == 77) &&
                        (((token.charAt(i-1) & 0x7f) == 47 || (token.charAt(i-1) & 0x7f) == 48) ||
                          ((token.charAt(i-1) & 0x7f) == 53) ))
                    {

                        transliteratedWordBuilder.append ('a');
                    }
                    // a virama followed by a Bengali character
                    else if (( i > 2 && (token.charAt(i-2) & 0x7f) == 77) &&
                              (token.charAt(i-1) > 0x0980 && token.charAt(i-1) < 0x09FF ))
                    {
                        transliteratedWordBuilder.append('a');
                    }
                    else if (i > 0 &&( (((token.charAt(i-1) & 0x7f) >= 21) && ((token.charAt(i-1) & 0x7f) <= 57)) || (((token.charAt(i-1) & 0x7f) >= 88) && ((token.charAt(i-1) & 0x7f) <= 95)))) {
                               if (( token.charAt(i-1) > 0x0B00 && token.charAt(i-1) < 0x0D80))
                               {

                                    transliteratedWordBuilder.append( 'a');

                               }
                    }

                // Offsets 102–111 are digits: 102 - 54 = 48 is '0', up to 111 - 54 = 57 is '9'.
                transliteratedWordBuilder.append((char)(offset-54));

	    }
            break;

            case 100:
            {
                if (( i > 2 && (token.charAt(i-2) & 0x7f) == 77) &&
                    (((token.charAt(i-1) & 0x7f) == 47 || (token.charAt(i-1) & 0x7f) == 48) ||
                      ((token.charAt(i-1) & 0x7f) == 53) ))
                {

                    transliteratedWordBuilder.append ('a');
                }
                // a virama followed by a Bengali character
                else if (( i > 2 && (token.charAt(i-2) & 0x7f) == 77) &&
                          (token.charAt(i-1) > 0x0980 && token.charAt(i-1) < 0x09FF ))
                {
                    transliteratedWordBuilder.append('a');
                }
                else if (i > 0 &&( (((token.charAt(i-1) & 0x7f) >= 21) && ((token.charAt(i-1) & 0x7f) <= 57)) || (((token.charAt(i-1) & 0x7f) >= 88) && ((token.charAt(i-1) & 0x7f) <= 95)))) {
                           if (( token.charAt(i-1) > 0x0B00 && token.charAt(i-1) < 0x0D80 ))
                           {
                               transliteratedWordBuilder.append( 'a');
                           }
                }

                // Offset 100 writes '.', with the shared 'a' prefix rule before it.
                transliteratedWordBuilder.append('.');
                break;
            }

            case 113:
            {

                // Gurmukhi addak writes nothing
                if (token.charAt(i) != 0x0a71)
                {
                if (( i > 2 && (token.charAt(i-2) & 0x7f) == 77) &&
                         (((token.charAt(i-1) & 0x7f) == 47 || (token.charAt(i-1) & 0x7f) == 48) ||
                           ((token.charAt(i-1) & 0x7f) == 53) ))
                {

                    transliteratedWordBuilder.append ('a');
                }
                // a virama followed by a Bengali character
                else if (( i > 2 && (token.charAt(i-2) & 0x7f) == 77) &&
                         (token.charAt(i-1) > 0x0980 && token.charAt(i-1) < 0x09FF ))
                {
                    transliteratedWordBuilder.append('a');
                }
                else if (i > 0 &&( (((token.charAt(i-1) & 0x7f) >= 21) && ((token.charAt(i-1) & 0x7f) <= 57)) || (((token.charAt(i-1) & 0x7f) >= 88) && ((token.charAt(i-1) & 0x7f) <= 95)))) {
                           if (( token.charAt(i-1) > 0x0B00 && token.charAt(i-1) < 0x0D80 ))
                           {

                               transliteratedWordBuilder.append( 'a');

                           }
                }

                transliteratedWordBuilder.append(token.charAt(i));

                preVowel = false;
                }
            }
            break;

           case 122:
           case 123:
           {
               // Malayalam chillu n and nn
               if (token.charAt(i) != 0x0d7a && token.charAt(i) != 0x0d7b)
               {
                if (( i > 2 && (token.charAt(i-2) & 0x7f) == 77) &&
                         (((token.charAt(i-1) & 0x7f) == 47 || (token.charAt(i-1) & 0x7f) == 48) ||
                           ((token.charAt(i-1) & 0x7f) == 53) ))
                {

                    transliteratedWordBuilder.append ('a');
                }
                // a virama followed by a Bengali character
                else if (( i > 2 && (token.charAt(i-2) & 0x7f) == 77) &&
                         (token.charAt(i-1) > 0x0980 && token.charAt(i-1) < 0x09FF ))
                {
                    transliteratedWordBuilder.append('a');
                }
                else if (i > 0 &&( (((token.charAt(i-1) & 0x7f) >= 21) && ((token.charAt(i-1) & 0x7f) <= 57)) || (((token.charAt(i-1) & 0x7f) >= 88) && ((token.charAt(i-1) & 0x7f) <= 95)))) {
                           if (( token.charAt(i-1) > 0x0B00 && token.charAt(i-1) < 0x0D80 ))
                           {

                               transliteratedWordBuilder.append( 'a');

                           }
                }
                transliteratedWordBuilder.append(token.charAt(i));

                preVowel = false;
                break;
               }
               transliteratedWordBuilder.append('n');
           }
           break;

           case 124:
          {

               // 0x0d7c writes 'r' and leaves the switch. Others at offset 124 are copied.
               if ((token.charAt(i)) == 0x0d7c )
               {
                   transliteratedWordBuilder.append('r');
                   break;
               }
                if (( i > 2 && (token.charAt(i-2) & 0x7f) == 77) &&
                         (((token.charAt(i-1) & 0x7f) == 47 || (token.charAt(i-1) & 0x7f) == 48) ||
                           ((token.charAt(i-1) & 0x7f) == 53) ))
                {

                    transliteratedWordBuilder.append ('a');
                }
                // a virama followed by a Bengali character
                else if (( i > 2 && (token.charAt(i-2) & 0x7f) == 77) &&
                         (token.charAt(i-1) > 0x0980 && token.charAt(i-1) < 0x09FF ))
                {
                    transliteratedWordBuilder.append('a');
                }
                else if (i > 0 &&( (((token.charAt(i-1) & 0x7f) >= 21) && ((token.charAt(i-1) & 0x7f) <= 57)) || (((token.charAt(i-1) & 0x7f) >= 88) && ((token.charAt(i-1) & 0x7f) <= 95)))) {
                           if (( token.charAt(i-1) > 0x0B00 && token.charAt(i-1) < 0x0D80 ))
                           {

                               transliteratedWordBuilder.append( 'a');
                           }
                }
                transliteratedWordBuilder.append(token.charAt(i));

                preVowel = false;

          }
          break;

          case 125:
          {

               // 0x0d7d writes 'l' and leaves the switch. Others at offset 125 are copied.
               if ((token.charAt(i)) == 0x0d7d )
               {
                   transliteratedWordBuilder.append('l');
                   break;
               }
                if (( i > 2 && (token.charAt(i-2) & 0x7f) == 77) &&
                         (((token.charAt(i-1) & 0x7f) == 47 || (token.charAt(i-1) & 0x7f) == 48) ||
                           ((token.charAt(i-1) & 0x7f) == 53) ))
                {

                    transliteratedWordBuilder.append ('a');
                }
                // a virama followed by a Bengali character
                else if (( i > 2 && (token.charAt(i-2) & 0x7f) == 77) &&
                         (token.charAt(i-1) > 0x0980 && token.charAt(i-1) < 0x09FF ))
                {
                    transliteratedWordBuilder.append('a');
                }
                else if (i > 0 &&( (((token.charAt(i-1) & 0x7f) >= 21) && ((token.charAt(i-1) & 0x7f) <= 57)) || (((token.charAt(i-1) & 0x7f) >= 88) && ((token.charAt(i-1) & 0x7f) <= 95)))) {
                           if (( token.charAt(i-1) > 0x0B00 && token.charAt(i-1) < 0x0D80 ))
                           {

                               transliteratedWordBuilder.append( 'a');

                           }
                }
              transliteratedWordBuilder.append(token.charAt(i));

                preVowel = false;


          }
          break;

          case 126:
          {

               // 0x0d7e writes 'l' and leaves the switch. Others at offset 126 are copied.
               if ((token.charAt(i)) == 0x0d7e )
               {
                   transliteratedWordBuilder.append('l');
                   break;
               }
                if (( i > 2 && (token.charAt(i-2) & 0x7f) == 77) &&
                         (((token.charAt(i-1) & 0x7f) == 47 || (token.charAt(i-1) & 0x7f) == 48) ||
                           ((token.charAt(i-1) & 0x7f) == 53) ))
                {

                    transliteratedWordBuilder.append ('a');
                }
                // a virama followed by a Bengali character
                else if (( i > 2 && (token.charAt(i-2) & 0x7f) == 77) &&
                         (token.charAt(i-1) > 0x0980 && token.charAt(i-1) < 0x09FF ))
                {
                    transliteratedWordBuilder.append('a');
                }
                else if (i > 0 &&( (((token.charAt(i-1) & 0x7f) >= 21) && ((token.charAt(i-1) & 0x7f) <= 57)) || (((token.charAt(i-1) & 0x7f) >= 88) && ((token.charAt(i-1) & 0x7f) <= 95)))) {
                           if (( token.charAt(i-1) > 0x0B00 && token.charAt(i-1) < 0x0D80 ))
                           {

                               transliteratedWordBuilder.append( 'a');

                           }
                }
                transliteratedWordBuilder.append(token.charAt(i));

                 preVowel = false;

          }
          break;

          case 127:
          {

               // 0x0d7f writes 'k' and leaves the switch. Others at offset 127 are copied.
               if ((token.charAt(i)) == 0x0d7f )
               {
                   transliteratedWordBuilder.append('k');
                   break;
               }
                if (( i > 2 && (token.charAt(i-2) & 0x7f) == 77) &&
                         (((token.charAt(i-1) & 0x7f) == 47 || (token.charAt(i-1) & 0x7f) == 48) ||
                           ((token.charAt(i-1) & 0x7f) == 53) ))
                {

                    transliteratedWordBuilder.append ('a');
                }
                // a virama followed by a Bengali character
                else if (( i > 2 && (token.charAt(i-2) & 0x7f) == 77) &&
                         (token.charAt(i-1) > 0x0980 && token.charAt(i-1) < 0x09FF ))
                {
                    transliteratedWordBuilder.append('a');
                }
                else if (i > 0 &&( (((token.charAt(i-1) & 0x7f) >= 21) && ((token.charAt(i-1) & 0x7f) <= 57)) || (((token.charAt(i-1) & 0x7f) >= 88) && ((token.charAt(i-1) & 0x7f) <= 95)))) {
                           if (( token.charAt(i-1) > 0x0B00 && token.charAt(i-1) < 0x0D80 ))
                           {

                               transliteratedWordBuilder.append( 'a');

                           }
                }
              transliteratedWordBuilder.append(token.charAt(i));

                 preVowel = false;


          }
          break;

            // Any offset without its own case is copied unchanged, with the same 'a' prefix rule
            // as the cases above.
            default:
            {
                if (( i > 2 && (token.charAt(i-2) & 0x7f) == 77) &&
                    (((token.charAt(i-1) & 0x7f) == 47 || (token.charAt(i-1) & 0x7f) == 48) ||
                      ((token.charAt(i-1) & 0x7f) == 53) ))
                {

                    transliteratedWordBuilder.append ('a');
                }
                // a virama followed by a Bengali character
                else if (( i > 2 && (token.charAt(i-2) & 0x7f) == 77) &&
                         (token.charAt(i-1) > 0x0980 && token.charAt(i-1) < 0x09FF ))
                {
                    transliteratedWordBuilder.append('a');
                }
                else if (i > 0 &&( (((token.charAt(i-1) & 0x7f) >= 21) && ((token.charAt(i-1) & 0x7f) <= 57)) || (((token.charAt(i-1) & 0x7f) >= 88) && ((token.charAt(i-1) & 0x7f) <= 95)))) {
                           if (( token.charAt(i-1) > 0x0B00 && token.charAt(i-1) < 0x0D80 ))
                           {

                               transliteratedWordBuilder.append( 'a');

                           }
                }

                transliteratedWordBuilder.append(token.charAt(i));
                preVowel = false;
            }
        }
    }

    // a single consonant gets its inherent vowel
    if (len == 1)
    {

        // The bounds are strict here, so only offsets 22–56 and 89–94 add the 'a'. Words longer
        // than one character are handled by the step below instead.
        if ( ((token.charAt(0) & 0x7f) > 21 &&(token.charAt(0) & 0x7f) < 57 )||
             ((token.charAt(0) & 0x7f) > 88 &&(token.charAt(0) & 0x7f) < 95 ))
        {
            transliteratedWordBuilder.append('a');
        }
    }

    // inherent vowel at the end of the word
    if (( len > 2 && (token.charAt(len-2) & 0x7f) == 77) &&
            (((token.charAt(len-1) & 0x7f) == 47 || (token.charAt(len-1) & 0x7f) == 48 ) ||((token.charAt(len-1) & 0x7f) == 53) ))
    {

        transliteratedWordBuilder.append ('a');
    }
    else if (( len > 2 && (token.charAt(len-2) & 0x7f) == 77) &&
            (token.charAt(len-1) > 0x0980 && token.charAt(len-1) < 0x09FF ))
    {
        transliteratedWordBuilder.append('a');
    }
    else if ( len > 1 && (((token.charAt(len-1) & 0x7f) >= 21  &&(token.charAt(len-1) & 0x7f) <= 57 )||
            ((token.charAt(len-1)& 0x7f) >= 88 &&(token.charAt(len-1) & 0x7f) <= 95 )))
    {
                    // A final bare consonant gets its 'a' only in 0x0B01–0x0D7F. Consonants of
                    // lower blocks end the word without it.
                    if ( token.charAt(len-1) > 0x0B00 && token.charAt(len-1) < 0x0D80)
        {

                                            transliteratedWordBuilder.append('a');


        }
    }


    return transliteratedWordBuilder.toString();
}

    protected final String autocorrect(String source, String target, int language) {
        IndicTransliterationDictionary dictionary = new IndicTransliterationDictionary();
        StringBuilder builder = new StringBuilder();

        if (target.length() == 0) {
            return null;
        }
        if (language != this.mode) {
            setScript(language);
        }

        this.languageDictBytes = this.loader.getCachedDictBytes(2, language);

        if (this.languageDictBytes == null) {
            return null;
        }

        String result = dictionary.reverseLookup(this.languageDictBytes, source, target, language);
        if (result == null) {
            char[] characters = dictionary.findCharGroup(target.charAt(0), language);

            if (characters != null) {
                for (char optionChar : characters) {
                    if (optionChar != target.charAt(0) && optionChar != '\u0000') {
                        String startAdjustedSource = String.valueOf((char) (optionChar - this.blockStarts[language]));
                        builder.setLength(0);
                        int targetLength = target.length();

                        for (int i = 0; i < targetLength; i++) {
                            char currentChar = target.charAt(i);
                            if (i == 0) {
                                builder.append(optionChar);
                            } else if (currentChar != this.highOffsets[language]) {
                                builder.append(currentChar);
                            }
                        }

                        result = dictionary.reverseLookup(this.languageDictBytes, startAdjustedSource, builder.toString(), language);
                        if (result != null) {
                            return result;
                        }
                    }
                }
            }

            if (result == null) {
                return null;
            }
        }

        return result;
    }

	protected final void loadEngine() {
		if (this.englishTrie == null) {
			this.englishTrie = this.loader.getEnglishTrie();
		}
	}

	protected final void setLanguage(int language) {
		if (language != this.mode) {
			setScript(language);
		}
	}

	protected final boolean isEnglishWord(String entry) {
		return this.englishTrie.isWord(entry);
	}

	public final String[] suggestEnglish(String source, int maxSuggestions) {
		String[] suggestions = new String[maxSuggestions];

		this.englishTrie = this.loader.getEnglishTrie();
		ArrayList<String> tempSuggestions = new ArrayList<>();
		this.englishTrie.findSuggestions(source, tempSuggestions);

		for (int i = 0; i < tempSuggestions.size() && i < maxSuggestions; i++) {
			suggestions[i] = tempSuggestions.get(i);
		}

		return suggestions;
	}

	protected final String[] collectCandidates(String source, int maxResults, int language) {
		if (source.length() == 0) {
			return null;
		}
		this.resultCount = 0;

		if (language != this.mode) {
			setScript(language);
		}

		HashMap<Integer, String> candidatesMap = new HashMap<>();
		String[] defaultResults = new String[maxResults];
		int resultCounter = 0;

		for (int i = 0; i < maxResults; i++) {
			defaultResults[i] = "";
		}

		boolean hitSet = false;
		DictionaryCache dictionaryCache = DictionaryCache.getInstance(context);

		if (dictionaryCache != null) {
			String cachedCandidate = dictionaryCache.lookup(source, language);
			if (cachedCandidate != null && !candidatesMap.containsValue(cachedCandidate)) {
				candidatesMap.put(resultCounter, cachedCandidate);
				resultCounter++;
				RevTransliteration_offline.HIT = "FROM CACHE";
				hitSet = true;
			}
		}

		if (source.length() == 1 && Character.toLowerCase(source.charAt(0)) >= 'a' && Character.toLowerCase(source.charAt(0)) <= 'z') {
			String curbCharacter = new String(ScriptLetters.scriptTables[this.mode][source.toLowerCase().charAt(0) - 'a']);
			if (!candidatesMap.containsValue(curbCharacter)) {
				candidatesMap.put(resultCounter, curbCharacter);
				RevTransliteration_offline.HIT = "Singla Character";
				resultCounter++;
			}
		}

		if (resultCounter < maxResults) {
			String abbreviationCandidate = encodeLatin(source);
			if (abbreviationCandidate != null && !candidatesMap.containsValue(abbreviationCandidate)) {
				candidatesMap.put(resultCounter, abbreviationCandidate);
				RevTransliteration_offline.HIT = "Abbreviation";
				hitSet = true;
				resultCounter++;
			}
		}

		if (resultCounter < maxResults) {
			String convertedSource = languageException(source.toLowerCase());
			if (convertedSource != null) {
				String transliteratedCandidate = transliterate(convertedSource, source);
				if (!candidatesMap.containsValue(transliteratedCandidate)) {
					candidatesMap.put(resultCounter, transliteratedCandidate);
					if (!hitSet) {
						RevTransliteration_offline.HIT = "Language Exception";
						hitSet = true;
					}
					resultCounter++;
				}
			}
		}

		if (resultCounter < maxResults) {
			String lowerCaseSource = source.toLowerCase();
			if ((this.exceptions = this.loader.getCachedExceptions(1, this.mode)) != null) {
				lowerCaseSource = this.exceptions.lookup(lowerCaseSource);
			} else {
				lowerCaseSource = null;
			}

			if (lowerCaseSource != null) {
				String exceptionCandidate = transliterate(lowerCaseSource, source);
				if (!candidatesMap.containsValue(exceptionCandidate)) {
					candidatesMap.put(resultCounter, exceptionCandidate);
					if (!hitSet) {
						RevTransliteration_offline.HIT = "English Exception";
						hitSet = true;
					}
					resultCounter++;
				}
			}
		}

		if (resultCounter < maxResults) {
			String[] dictionaryCandidates = generateCandidates(source, maxResults - resultCounter);
			for (int i = 0; dictionaryCandidates != null && i < dictionaryCandidates.length && dictionaryCandidates[i] != null && resultCounter < maxResults; i++) {
				String appliedCandidate = applyScriptOffset(dictionaryCandidates[i]);
				if (!candidatesMap.containsValue(appliedCandidate)) {
					candidatesMap.put(resultCounter, appliedCandidate);
					if (i == 0 && !hitSet) {
						RevTransliteration_offline.HIT = "Language Dictionary";
						hitSet = true;
					}
					resultCounter++;
				}
			}
		}

		if (resultCounter < maxResults) {
			String[] englishDictionaryCandidates = getEnglishCandidates(source, maxResults - resultCounter);
			for (int i = 0; englishDictionaryCandidates != null && i < this.resultCount && resultCounter < maxResults; i++) {
				String transliteratedCandidate = transliterate(englishDictionaryCandidates[i], source);
				if (!candidatesMap.containsValue(transliteratedCandidate)) {
					candidatesMap.put(resultCounter, transliteratedCandidate);
					if (i == 0 && !hitSet) {
						RevTransliteration_offline.HIT = "English Dictionary";
						hitSet = true;
					}
					resultCounter++;
				}
			}
		}

		if (resultCounter < maxResults) {
			// strip an English suffix and remember its kind in suffixKind
			this.suffixKind = 0;
			String processedSource;

			if (source.length() >= 5 && source.substring(source.length() - 3, source.length()).equalsIgnoreCase("ies")) {
				processedSource = source.substring(0, source.length() - 3) + "y";
				this.suffixKind = 2;
			} else if (source.length() >= 5 && source.substring(source.length() - 3, source.length()).equalsIgnoreCase("oes")) {
				processedSource = source.substring(0, source.length() - 2);
				this.suffixKind = 3;
			} else if (source.length() >= 3 && source.substring(source.length() - 2, source.length()).equalsIgnoreCase("es")) {
				if (!source.substring(0, source.length() - 2).endsWith("ch") && !source.substring(0, source.length() - 2).endsWith("x")
						&& !source.substring(0, source.length() - 2).endsWith("s")) {
					processedSource = source.substring(0, source.length() - 1);
					this.suffixKind = 5;
				} else {
					processedSource = source.substring(0, source.length() - 2);
					this.suffixKind = 4;
				}
			} else if (source.length() >= 3 && source.substring(source.length() - 1, source.length()).equalsIgnoreCase("s")) {
				if (source.charAt(source.length() - 2) != 's') {
					processedSource = source.substring(0, source.length() - 1);
					this.suffixKind = 5;
				} else {
					processedSource = source;
				}
			} else if (source.length() >= 5 && source.substring(source.length() - 3, source.length()).equalsIgnoreCase("ily")) {
				processedSource = source;
			} else if (source.length() >= 6 && source.substring(source.length() - 4, source.length()).equalsIgnoreCase("ally")) {
				processedSource = source.substring(0, source.length() - 2);
				this.suffixKind = 6;
			} else if (source.length() >= 4 && source.substring(source.length() - 2, source.length()).equalsIgnoreCase("ly")) {
				processedSource = source.substring(0, source.length() - 2);
				this.suffixKind = 7;
			} else if (source.length() >= 4 && source.substring(source.length() - 2, source.length()).equalsIgnoreCase("ed")) {
				if (source.charAt(source.length() - 3) == 'i') {
					processedSource = source.substring(0, source.length() - 3) + "y";
					this.suffixKind = 8;
				} else if (source.charAt(source.length() - 3) == source.charAt(source.length() - 4)) {
					processedSource = source.substring(0, source.length() - 3);
					this.suffixKind = 8;
				} else {
					processedSource = source.substring(0, source.length() - 1);
					this.suffixKind = 8;
				}
			} else {
				processedSource = source;
			}

			String convertedProcessedSource = languageException(processedSource.toLowerCase());
			if (convertedProcessedSource != null) {
				// re-append the stripped suffix in the internal encoding
				StringBuilder sourceBuilder = new StringBuilder(convertedProcessedSource);

				if (this.suffixKind == 8) {
					if (sourceBuilder.charAt(sourceBuilder.length() - 1) == '!' || sourceBuilder.charAt(sourceBuilder.length() - 1) == '&') {
						sourceBuilder.append('G');
					} else if (sourceBuilder.charAt(sourceBuilder.length() - 1) > '\u0014'
							&& (sourceBuilder.charAt(sourceBuilder.length() - 1) < ':' || sourceBuilder.charAt(sourceBuilder.length() - 1) > 'W')) {
						sourceBuilder.append('M');
					}
					sourceBuilder.append('!');
				}
				if (this.suffixKind == 7) {
					if (sourceBuilder.charAt(sourceBuilder.length() - 1) == '2') {
						sourceBuilder.append('M');
					}
					sourceBuilder.append('2');
					sourceBuilder.append('@');
				}
				if (this.suffixKind == 6) {
					sourceBuilder.append('@');
				}
				if (this.suffixKind == 5) {
					if (sourceBuilder.charAt(sourceBuilder.length() - 1) > '\u0014'
							&& (sourceBuilder.charAt(sourceBuilder.length() - 1) < ':' || sourceBuilder.charAt(sourceBuilder.length() - 1) > 'W')) {
						if (sourceBuilder.charAt(sourceBuilder.length() - 1) == '8') {
							sourceBuilder.append('G');
						} else {
							sourceBuilder.append('M');
						}
					}
					sourceBuilder.append('8');
				}
				if (this.suffixKind == 4) {
					sourceBuilder.append('G');
					sourceBuilder.append('8');
				}
				if (this.suffixKind == 3) {
					sourceBuilder.append('8');
				}
				if (this.suffixKind == 2) {
					sourceBuilder.append('8');
				}

				String transliteratedCandidate = transliterate(sourceBuilder.toString(), processedSource);
				if (!candidatesMap.containsValue(transliteratedCandidate)) {
					candidatesMap.put(resultCounter, transliteratedCandidate);
					resultCounter++;
				}
			}

			String[] dictionaryCandidates = getEnglishCandidates(processedSource, maxResults - resultCounter);
			for (int i = 0; dictionaryCandidates != null && i < this.resultCount && resultCounter < maxResults; i++) {
				StringBuilder sourceBuilder = new StringBuilder(dictionaryCandidates[i]);

				if (this.suffixKind == 8) {
					if (sourceBuilder.charAt(sourceBuilder.length() - 1) == '!' || sourceBuilder.charAt(sourceBuilder.length() - 1) == '&') {
						sourceBuilder.append('G');
					} else if (sourceBuilder.charAt(sourceBuilder.length() - 1) > '\u0014'
							&& (sourceBuilder.charAt(sourceBuilder.length() - 1) < ':' || sourceBuilder.charAt(sourceBuilder.length() - 1) > 'W')) {
						sourceBuilder.append('M');
					}
					sourceBuilder.append('!');
				}
				if (this.suffixKind == 7) {
					if (sourceBuilder.charAt(sourceBuilder.length() - 1) == '2') {
						sourceBuilder.append('M');
					}
					sourceBuilder.append('2');
					sourceBuilder.append('@');
				}
				if (this.suffixKind == 6) {
					sourceBuilder.append('@');
				}
				if (this.suffixKind == 5) {
					if (sourceBuilder.charAt(sourceBuilder.length() - 1) > '\u0014'
							&& (sourceBuilder.charAt(sourceBuilder.length() - 1) < ':' || sourceBuilder.charAt(sourceBuilder.length() - 1) > 'W')) {
						if (sourceBuilder.charAt(sourceBuilder.length() - 1) == '8') {
							sourceBuilder.append('G');
						} else {
							sourceBuilder.append('M');
						}
					}
					sourceBuilder.append('8');
				}
				if (this.suffixKind == 4) {
					sourceBuilder.append('G');
					sourceBuilder.append('8');
				}
				if (this.suffixKind == 3) {
					sourceBuilder.append('8');
				}
				if (this.suffixKind == 2) {
					sourceBuilder.append('8');
				}

				String transliteratedCandidate = transliterate(sourceBuilder.toString(), processedSource);
				if (!candidatesMap.containsValue(transliteratedCandidate)) {
					candidatesMap.put(resultCounter, transliteratedCandidate);
					resultCounter++;
				}
			}
		}

		if (resultCounter < maxResults && source.length() < 13) {
			Lexicon manualMappingsLexicon = this.loader.getCachedMaps(2, this.mode);
			String[] manualCandidates = manualMappingsLexicon != null ? getCandidates(manualMappingsLexicon, source, maxResults - resultCounter) : null;

			for (int i = 0; manualCandidates != null && i < this.matchCount && i < maxResults && resultCounter < maxResults; i++) {
				String convertedCandidate;
				if (source.length() > 0 && source.charAt(source.length() - 1) != 'a' && source.charAt(source.length() - 1) != 'e'
						&& source.charAt(source.length() - 1) != 'i' && source.charAt(source.length() - 1) != 'o'
						&& source.charAt(source.length() - 1) != 'u' && source.charAt(source.length() - 1) != 'y'
						&& (this.mode == RevLangConstants.Lang_Tamil || this.mode == RevLangConstants.Lang_Malayalam || this.mode == RevLangConstants.Lang_Kannada
								|| this.mode == RevLangConstants.Lang_Odia || this.mode == RevLangConstants.Lang_Telugu)) {
					convertedCandidate = convertText(manualCandidates[i], source, true);
				} else {
					convertedCandidate = convertText(manualCandidates[i], source, false);
				}

				if (!candidatesMap.containsValue(convertedCandidate)) {
					candidatesMap.put(resultCounter, convertedCandidate);
					if (!hitSet) {
						RevTransliteration_offline.HIT = "Manual Mapping";
					}
					resultCounter++;
				}
			}
		}

		if (resultCounter < maxResults) {
			Lexicon manualMappingsLexicon = this.loader.getCachedMaps(2, this.mode);
			String[] manualCandidates = manualMappingsLexicon != null ? getCandidatesPlain(manualMappingsLexicon, source, maxResults - resultCounter) : null;

			for (int i = 0; manualCandidates != null && i < this.matchCount && i < maxResults && resultCounter < maxResults; i++) {
				String convertedCandidate;
				if (source.length() > 0 && source.charAt(source.length() - 1) != 'a' && source.charAt(source.length() - 1) != 'e'
						&& source.charAt(source.length() - 1) != 'i' && source.charAt(source.length() - 1) != 'o'
						&& source.charAt(source.length() - 1) != 'u' && source.charAt(source.length() - 1) != 'y'
						&& (this.mode == RevLangConstants.Lang_Tamil || this.mode == RevLangConstants.Lang_Malayalam || this.mode == RevLangConstants.Lang_Kannada
								|| this.mode == RevLangConstants.Lang_Odia || this.mode == RevLangConstants.Lang_Telugu)) {
					convertedCandidate = convertText(manualCandidates[i], source, true);
				} else {
					convertedCandidate = convertText(manualCandidates[i], source, false);
				}

				if (!candidatesMap.containsValue(convertedCandidate)) {
					candidatesMap.put(resultCounter, convertedCandidate);
					if (!hitSet) {
						RevTransliteration_offline.HIT = "Manual Mapping";
					}
					resultCounter++;
				}
			}
		}

		return mapToArray(candidatesMap);
	}

	protected final String[] expandCandidates(String[] input, int maxCandidates) {
		String[] suggestions;
		IndicTransliterationDictionary dictionary = new IndicTransliterationDictionary();
		byte[] dictBytes = this.loader.getCachedDictBytes(2, this.mode);

		if (dictBytes != null) {
			suggestions = new String[input.length * maxCandidates];
			int counter = 0;

			for (String s : input)
				if (s != null) {
					String[] temp = dictionary.suggestCandidates(s, maxCandidates, dictBytes);
					if (temp != null) {
						for (int i = 0; i < temp.length && temp[i] != null; i++) {
							suggestions[counter++] = temp[i];
						}
					}
				}

			if (counter == 0) {
				return null;
			}
			String[] result = new String[counter];
			System.arraycopy(suggestions, 0, result, 0, counter);
			return result;
		} else {
			return null;
		}
	}

	protected final char[] autocorrectEnglish(String input) {
		return this.englishTrie.autocorrect(input);
	}

	protected final String[] suggestAscii(String input, int maxCandidates, int language) {
		IndicTransliterationDictionary dictionary = new IndicTransliterationDictionary();
		StringBuilder builder = new StringBuilder();

		if (this.mode != language) {
			setScript(language);
		}

		byte[] dictBytes = this.loader.getCachedDictBytes(2, this.mode);
		if (dictBytes == null) {
			return null;
		}

		for (int i = 0; i < input.length(); i++) {
			builder.append((char) (input.charAt(i) & 0x7F));
		}

		String[] candidates = dictionary.suggestCandidates(builder.toString(), maxCandidates, dictBytes);
		if (candidates == null) {
			return null;
		}

		String[] results = new String[candidates.length];
		for (int i = 0; i < candidates.length; i++) {
			results[i] = applyScriptOffset(candidates[i]);
		}
		return results;
	}
}
