package com.ralvalor.transliteration_offline;

import android.content.Context;

final class Transliterator2 {

	final private int highOffsets[] = { 2364, 2748, 2620, 3388, 3004, 3132,
			3260, 2876, 2492, 2492, 2364, 2364, 2364, 2364, 2364, 2364, 2364,
			2492, 2364, 2364 };

	final private int blockStarts[] = { 2304, 2688, 2560, 3328, 2944, 3072,
			3200, 2816, 2432, 2432, 2304, 2304, 2304, 2304, 2304, 2304, 2304,
			2432, 2304, 2304 };

	private Transliterator converter = null;

	private Context context;

	private Candidate2 current = new Candidate2("", 0, false);
	private int counter = 0;
	private int endIndex = 0;
	private ExceptionTable converter2 = new ExceptionTable();
	private byte mode = -1;
	private char baseCodePoint = '\u0900';
	private byte[] bytes;
	private byte[] altTable;
	private int resultCount = 0;
	private int matchCount = 0;
	private Lexicon dictionary;
	private Lexicon secondaryRules;

	private TransliterationDataLoader converter3;

	protected Transliterator2(Context context) {
		this.context = context;
		this.converter3 = new TransliterationDataLoader();
	}

	// maps the phonetic codes of a word to characters of the current script
	private String transliterate(String phonetic, String typed) {
		StringBuilder out = new StringBuilder();
		if (phonetic != null) {
			switch (mode) {
			case 0:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 18:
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
			case 1:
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
			case 2:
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
										if (i < phonetic.length() - 1 && isSignChar(phonetic.charAt(i + 1))) {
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
									if (i < phonetic.length() - 1 && isSignChar(phonetic.charAt(i + 1))) {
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
								if (i < phonetic.length() - 1 && isSignChar(phonetic.charAt(i + 1))) {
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
							if (i < phonetic.length() - 1 && isSignChar(phonetic.charAt(i + 1))) {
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
			case 3:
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
			case 4:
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
			case 5:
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
			case 6:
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
			case 7:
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
			case 8:
			case 17:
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
			case 9: {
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
						if (i == 0 && typed.charAt(0) == 'u') {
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
								|| i == phonetic.length() && phonetic.charAt(i - 2) == '\u0001')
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
			case 10:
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
			case 19:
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

			// a word-final consonant gets a virama in modes 3 to 6 when the typed word
			// does not end in 'a', and the AA sign in the other modes when it does
			if (typed.length() > 0) {
				if (typed.charAt(typed.length() - 1) != 'a') {
					if (out.length() > 0 && (mode == 4 || mode == 3 || mode == 6 || mode == 5)
							&& ((out.charAt(out.length() - 1) & 0x7f) >= 21
									&& (out.charAt(out.length() - 1) & 0x7f) <= 57
									|| (out.charAt(out.length() - 1) & 0x7f) >= 88
											&& (out.charAt(out.length() - 1) & 0x7f) <= 95
									|| (out.charAt(out.length() - 1) & 0x7f) == 60)) {
						out.append((char) (baseCodePoint + 77));
					}
				} else if (out.length() > 2 && mode != 4 && mode != 3 && mode != 6 && mode != 5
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
			if (mode == 2) {
				StringBuilder out1 = new StringBuilder();
				int length = out.length();
				for (int p = 0; p < out.length(); p++) {
					if (p < out.length() - 2 && out.charAt(p + 1) == '\u0a4d') {
						if (out.charAt(p) == out.charAt(p + 2)) {
							out1.append('\u0a71');
							out1.append(out.charAt(p));
							p += 2;
						} else if (out.charAt(p + 2) == '\u0a2f') {
							if (p + 3 < length && isSignChar(out.charAt(p + 3))) {
								out1.append(out.charAt(p));
								out1.append('\u0a3f');
								out1.append((char) (out.charAt(p + 3) - 56));
								p += 3;
							} else {
								out1.append(out.charAt(p));
								out1.append('\u0a3f');
								out1.append('\u0a06');
								p += 2;
							}
						} else {
							out1.append(out.charAt(p));
							out1.append(out.charAt(p + 2));
							p += 2;
						}
					} else {
						out1.append(out.charAt(p));
					}
				}
				phonetic = out1.toString();
				return phonetic;
			}
			phonetic = out.toString();
		}
		return phonetic;
	}
}
