package com.ralvalor.transliteration_offline;

import java.util.Stack;

final class Transliterator2 {
	private static final char VOWEL_MARK = '/';
	private Lexicon dictionary;
	private byte bytes[];
	private Candidate2 current = new Candidate2("", 0, false);
	private int counter = 0;
	private int endIndex = 0;
	private ExceptionTable converter2 = new ExceptionTable();
	private byte mode = -1;
	private int resultCount = 0;
	private int matchCount = 0;
	private final int[] blockStarts = { 0x0900, 0x0A80, 0x0A00, 0x0D00,
			0x0B80, 0x0C00, 0x0C80, 0x0B00, 0x0980, 0x0980, 0x0900, 0x0900,
			0x0900, 0x0900, 0x0900, 0x0900, 0x0900, 0x0980, 0x0900, 0x0900 };
	private TransliterationDataLoader converter3;

	private String[] generateCandidates(String roman_text_, int count_) {
		resultCount = 0;
		endIndex = 0;
		String[] result = new String[count_];
		current = new Candidate2("", 0, false);
		search: {
			if ((dictionary = converter3.getCachedMaps(2, mode)) == null
					|| (bytes = converter3.getCachedDictBytes(2, mode)) == null) {
				break search;
			}
			Lexicon map = dictionary;

			byte[] dictionary = bytes;

			int tripCount = 0;
			result = new String[count_];
			String[] thirdArray = new String[count_];
			Stack stack = new Stack(); // candidates still to be extended
			Candidate top = null;
			IndicTransliterationDictionary itt = new IndicTransliterationDictionary();
			new CountFlag(0, false);
			// convert roman text to lower case
			String lowerText = roman_text_.toLowerCase();
			NodeCursor nodeInIndex = map.find(lowerText, 0);
			if (nodeInIndex == null) {
				result = null;
				break search;
			}
			int indx = nodeInIndex.index;
			for (int j = 0; j < count_; ++j) {
				result[j] = null;
				thirdArray[j] = null;
			}
			if (nodeInIndex.node.heads != null) {
				for (int i = nodeInIndex.node.headCount - 1; i >= 0; --i) {
					CountFlag returned = itt.walkTrie(
							nodeInIndex.node.heads[i], 0, dictionary);
					if (returned != null) {
						stack.push(new Candidate(nodeInIndex.node.heads[i],
								indx, returned));
					}
				}
			} else {
				nodeInIndex = map.findRange(lowerText, 0, 1);
				indx = nodeInIndex.index;
				if (nodeInIndex.node.heads != null) {
					for (int i = nodeInIndex.node.headCount - 1; i >= 0; --i) {
						CountFlag returned = itt.walkTrie(
								nodeInIndex.node.heads[i], 0, dictionary);
						if (returned != null) {
							stack.push(new Candidate(
									nodeInIndex.node.heads[i], indx,
									returned));
						}
					}
				}
			}
			if (indx == lowerText.length()) {// COMPLETE MATCHES WITHIN DICTIONARY
				int i = 0;
				while (!stack.empty() && i < count_) {
					result[i] = ((Candidate) stack.pop()).text;
					i++;
				}
				resultCount = i;
			} else {
				int tindex = 0;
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
									&& (mode == 4 || mode == 3 || mode == 6
											|| mode == 7 || mode == 5)) {
								// input ends in a consonant: add the 'M' form of each
								// candidate, in the order the dictionary prefers
								String[] temp_string_array = new String[count_];
								int temp_string_count = 0, temp_string_count2 = 0;
								for (temp_string_count = 0, temp_string_count2 = 0; temp_string_count2 < tripCount
										&& temp_string_count < count_; temp_string_count2++) {
									switch (itt.matchKind(result[temp_string_count2] + 'M',
											dictionary)) {
									case 1:
										temp_string_array[temp_string_count++] = result[temp_string_count2];
										if (temp_string_count != count_) {
											temp_string_array[temp_string_count++] = result[temp_string_count2]
													+ 'M';
										}
										break;
									case 2:
										temp_string_array[temp_string_count++] = result[temp_string_count2]
												+ 'M';
										if (temp_string_count != count_) {
											temp_string_array[temp_string_count++] = result[temp_string_count2];
										}
										break;
									default:
										temp_string_array[temp_string_count++] = result[temp_string_count2];
										break;
									}
								}

								endIndex = temp_string_count;

								for (temp_string_count2 = 0; temp_string_count2 < tindex
										&& temp_string_count < count_; temp_string_count2++) {
									switch (itt.matchKind(thirdArray[temp_string_count2] + 'M',
											dictionary)) {
									case 1:
										temp_string_array[temp_string_count++] = thirdArray[temp_string_count2];
										if (temp_string_count != count_) {
											temp_string_array[temp_string_count++] = thirdArray[temp_string_count2]
													+ 'M';
										}
										break;
									case 2:
										temp_string_array[temp_string_count++] = thirdArray[temp_string_count2]
												+ 'M';
										if (temp_string_count != count_) {
											temp_string_array[temp_string_count++] = thirdArray[temp_string_count2];
										}
										break;
									default:
										temp_string_array[temp_string_count++] = thirdArray[temp_string_count2];
										break;
									}
								}

								resultCount = temp_string_count;
								result = temp_string_array;
								break search;
							}
							endIndex = tripCount;
							// now put the third strings in if possible
							for (int n = 0; tripCount < count_ && n < tindex; ++n, ++tripCount) {
								result[tripCount] = thirdArray[n];
							}
							break extend;
						}

						top = (Candidate) stack.pop();
						nodeInIndex = map.find(lowerText, top.depth);
					}
					if ((nodeInIndex.index + top.depth) == lowerText.length()) {
						// whole input consumed: finish the candidate with the suffixes
						if (nodeInIndex.node.suffixes != null) {
							for (int i = 0; i < nodeInIndex.node.suffixCount
									&& tripCount < count_; ++i) {
								String suffix = nodeInIndex.node.suffixes[i];
								int lastIndex = top.text.length() - 1;
								if (lastIndex != -1
										&& isConsonantOrMark(top.text.charAt(lastIndex))
										&& isLetterOrMark(suffix.charAt(0))) {
									if (mode != 2 || suffix.charAt(0) == VOWEL_MARK) {
										CountFlag returned = itt.walkTrie("M" + suffix,
												top.node.count, dictionary);
										if (returned != null) {
											if (returned.valid) {
												result[tripCount++] = top.text + "M" + suffix;
												if (tripCount == count_) {
													// completed list!
													break extend;
												}
											} else if (tindex < count_) {
												thirdArray[tindex++] = top.text + "M" + suffix;
											}
										} else if (top.node.valid && current.score < top.depth) {
											setCurrent(top.text, top.depth, false);
										}
										returned = itt.walkTrie("M\f" + suffix,
												top.node.count, dictionary);
										if (returned == null) {
											if (top.node.valid && current.score < top.depth) {
												setCurrent(top.text, top.depth, false);
											}
										} else if (!returned.valid) {
											if (tindex < count_) {
												thirdArray[tindex++] = top.text + "M\f" + suffix;
											}
										} else {
											result[tripCount++] = top.text + "M\f" + suffix;
											if (tripCount == count_) {
												// completed list!
												break extend;
											}
										}
									}
									CountFlag returned = itt.walkTrie(suffix,
											top.node.count, dictionary);
									if (returned != null) {
										if (returned.valid) {
											result[tripCount++] = top.text + suffix;
											if (tripCount == count_) {
												// completed list!
												break extend;
											}
										} else if (tindex < count_) {
											thirdArray[tindex++] = top.text + suffix;
										}
									} else if (top.node.valid && current.score < top.depth) {
										setCurrent(top.text, top.depth, false);
									}
								} else if (lastIndex != -1
										&& isConsonantOrMark(top.text.charAt(lastIndex))
										&& isVowel(suffix.charAt(0))) {
									// a vowel after a consonant is written as its sign
									StringBuffer sb = new StringBuffer();
									if (suffix.charAt(0) + 56 == '=' && suffix.length() == 1) {
										if (top.node.valid) {
											result[tripCount++] = top.text;
											if (tripCount == count_) {
												// completed list!
												break extend;
											}
										} else if (tindex < count_) {
											thirdArray[tindex++] = top.text;
										}
									} else if (suffix.charAt(0) + 56 != '=' || suffix.length() <= 1) {
										sb.append((char) (suffix.charAt(0) + 56));
									}
									for (int l = 1; l < suffix.length(); l++) {
										sb.append(suffix.charAt(l));
									}

									CountFlag returned = itt.walkTrie(sb.toString(),
											top.node.count, dictionary);
									if (returned == null) {
										if (top.node.valid && current.score < top.depth) {
											setCurrent(top.text, top.depth, false);
										}
									} else if (!returned.valid) {
										if (tindex < count_) {
											thirdArray[tindex++] = top.text + sb;
										}
									} else {
										result[tripCount++] = top.text + sb;
										if (tripCount == count_) {
											// completed list!
											break extend;
										}
									}
								} else {
									CountFlag returned = itt.walkTrie(suffix,
											top.node.count, dictionary);
									if (returned == null) {
										if (top.node.valid && current.score < top.depth) {
											setCurrent(top.text, top.depth, false);
										}
									} else if (!returned.valid) {
										if (tindex < count_) {
											thirdArray[tindex++] = top.text + suffix;
										}
									} else {
										result[tripCount++] = top.text + suffix;
										if (tripCount == count_) {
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
								CountFlag returned = itt.walkTrie(tail,
										top.node.count, dictionary);
								if (returned != null) {
									stack.push(new Candidate(top.text + tail,
											top.depth + nodeInIndex.index, returned));
								}
								if (mode != 2 || tail.charAt(0) == VOWEL_MARK) {
									CountFlag cf = itt.walkTrie("M" + tail,
											top.node.count, dictionary);
									if (cf != null) {
										stack.push(new Candidate(top.text + "M" + tail,
												top.depth + nodeInIndex.index, cf));
									} else if (top.node.valid && current.score < top.depth) {
										setCurrent(top.text, top.depth, false);
									}
									cf = itt.walkTrie("M\f" + tail,
											top.node.count, dictionary);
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
										CountFlag returned = itt.walkTrie(sb.toString(),
												top.node.count, dictionary);
										if (returned != null) {
											stack.push(new Candidate(top.text + sb,
													top.depth + nodeInIndex.index,
													returned));
										} else if (top.node.valid && current.score < top.depth) {
											setCurrent(top.text, top.depth, false);
										}
									}
									continue;
								}
								CountFlag returned = itt.walkTrie(tail,
										top.node.count, dictionary);
								if (returned != null) {
									stack.push(new Candidate(top.text + tail,
											top.depth + nodeInIndex.index,
											returned));
								} else if (top.node.valid && current.score < top.depth) {
									setCurrent(top.text, top.depth, false);
								}
							}
						}
					}
				}
				resultCount = tripCount;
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
		if (endIndex == 0 && mode == 9 && resultCount < (count_ - 1)
				&& (current.text.length() > 0)
				&& (current.score + 5 > roman_text_.length())
				&& (current.score < roman_text_.length())) {
			String remainingString = roman_text_.substring(current.score,
					roman_text_.length());
			String tTest;
			if (remainingString.compareTo("ok") == 0
					|| remainingString.compareTo("ak") == 0
					|| remainingString.compareTo("k") == 0) {
				tTest = current.text + '\u0015';
			} else if (remainingString.compareTo("or") == 0
					|| remainingString.compareTo("ar") == 0
					|| remainingString.compareTo("r") == 0) {
				tTest = current.text + 'p';
			} else if (remainingString.compareTo("loi") == 0
					|| remainingString.compareTo("oloi") == 0
					|| remainingString.compareTo("aloi") == 0) {
				tTest = current.text + '2' + 'H';
			} else if (remainingString.compareTo("e") == 0) {
				if (isConsonantOrMark(current.text.charAt(current.text.length() - 1))) {
					tTest = current.text + 'G';
				} else {
					tTest = current.text + '\u000f';
				}
			} else if (remainingString.compareTo("ye") == 0) {
				tTest = current.text + '_' + 'G';
			} else {
				tTest = null;
			}
			if (tTest != null) {
				for (int run = resultCount - 1; run >= endIndex; run--)
					result[run + 1] = result[run];
				result[endIndex] = tTest;
				resultCount++;
			}
		}

		// Append list
		if (resultCount != 0 && result != null && newList != null) {
			String[] finalList = new String[count_];
			int tempIndex = 0;
			for (int i = 0; (i < resultCount) && (result[i] != null); i++) {
				finalList[tempIndex++] = result[i];
			}
			for (int i = 0; (i < newList.length) && (tempIndex < count_); i++) {
				finalList[tempIndex++] = newList[i];
			}
			result = finalList;
		}

		return result;
	}

	private static int mapCharClass(int charclass) {
		int retval = 0;
		switch (charclass) {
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
			retval = 6;
			break;
		case 6:
			retval = 5;
			break;
		case 8:
			retval = 7;
			break;
		case 9:
			retval = 8;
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
	 * Runs each run of Indic characters (U+0900 to U+0D7F) through
	 * applyScriptOffset and keeps all other characters as they are.
	 */
	static String transliterateText(String eng) {
		StringBuffer result = new StringBuffer();
		int i = 0;

		while (i < eng.length()) {
			StringBuffer sb = new StringBuffer();
			while (i < eng.length()) {
				if (eng.charAt(i) >= 0x0900 && eng.charAt(i) <= 0x0d7f) {
					sb.append(eng.charAt(i));
					i++;
				} else {
					break;
				}
			}
			if (!sb.equals("")) {
				result.append(applyScriptOffset(sb.toString()));
			}
			while (i < eng.length()) {
				if (eng.charAt(i) >= 0x0900 && eng.charAt(i) <= 0x0d7f) {
					break;
				}
				result.append(eng.charAt(i++));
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
}
