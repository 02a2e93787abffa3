package com.ralvalor.transliteration_offline;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

final class Transliterator2 {

    private byte[] bytes;
    private byte[] secondaryBytes;
    private Candidate2 current = new Candidate2("", 0, false);
    private int counter = 0;
    private ExceptionTable converter2 = new ExceptionTable();
    private byte mode = -1;
    private int resultCount = 0;
    private int matchCount = 0;

    private final int[] highOffsets = {2364, 2748, 2620, 3388, 3004, 3132, 3260, 2876, 2492, 2492, 2364, 2364, 2364,
            2364, 2364, 2364, 2364, 2492, 2364, 2364};

    private final int[] blockStarts = {2304, 2688, 2560, 3328, 2944, 3072, 3200, 2816, 2432, 2432, 2304, 2304, 2304,
            2304, 2304, 2304, 2304, 2432, 2304, 2304};

	private EnglishTrie converter = null;
	private Context context;
	private TransliterationDataLoader converter3;

    protected final String transliterate(String source, String target, int language) {
        IndicTransliterationDictionary converter = new IndicTransliterationDictionary();
        StringBuilder builder = new StringBuilder();

        if (target.length() == 0) {
            return null;
        }
        if (language != this.mode) {
            setScript(language);
        }

        this.bytes = null;
        this.bytes = this.converter3.getCachedDictBytes(2, language);

        if (this.bytes == null) {
            return null;
        }

        String result = converter.reverseLookup(this.bytes, source, target, language);
        if (result == null) {
            char[] characters = converter.findCharGroup(target.charAt(0), language);

            if (characters != null) {
                for (char optionChar : characters) {
                    if (optionChar != target.charAt(0) && optionChar != '\u0000') {
                        String startAdjustedSource = new StringBuilder("").append((char) (optionChar - this.blockStarts[language])).toString();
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

                        result = converter.reverseLookup(this.bytes, startAdjustedSource, builder.toString(), language);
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
		if (this.converter == null) {
			this.converter = this.converter3.getEnglishTrie();
		}
	}

	protected final void setLanguage(int language) {
		if (language != this.mode) {
			setScript(language);
		}
	}

	protected final boolean hasEntry(String entry) {
		return this.converter.isWord(entry);
	}

	public final String[] suggest(String source, int maxSuggestions) {
		String[] suggestions = new String[maxSuggestions];

		this.converter = this.converter3.getEnglishTrie();
		ArrayList<String> tempSuggestions = new ArrayList<>();
		this.converter.findSuggestions(source, tempSuggestions);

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
				candidatesMap.put(Integer.valueOf(resultCounter), cachedCandidate);
				resultCounter++;
				RevTransliteration_offline.HIT = "FROM CACHE";
				hitSet = true;
			}
		}

		if (source.length() == 1) {
			String curbCharacter = new String(ScriptLetters.scriptTables[this.mode][source.toLowerCase().charAt(0) - 'a']);
			if (!candidatesMap.containsValue(curbCharacter)) {
				candidatesMap.put(Integer.valueOf(resultCounter), curbCharacter);
				RevTransliteration_offline.HIT = "Singla Character";
				resultCounter++;
			}
		}

		if (resultCounter < maxResults) {
			String abbreviationCandidate = encodeLatin(source);
			if (abbreviationCandidate != null && !candidatesMap.containsValue(abbreviationCandidate)) {
				candidatesMap.put(Integer.valueOf(resultCounter), abbreviationCandidate);
				RevTransliteration_offline.HIT = "Abbreviation";
				hitSet = true;
				resultCounter++;
			}
		}

		if (resultCounter < maxResults) {
			String convertedSource = convertPart(source.toLowerCase());
			if (convertedSource != null) {
				String transliteratedCandidate = transliterate(convertedSource, source);
				if (!candidatesMap.containsValue(transliteratedCandidate)) {
					candidatesMap.put(Integer.valueOf(resultCounter), transliteratedCandidate);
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
			if ((this.converter2 = this.converter3.getCachedExceptions(1, this.mode)) != null) {
				lowerCaseSource = this.converter2.lookup(lowerCaseSource);
			} else {
				lowerCaseSource = null;
			}

			if (lowerCaseSource != null) {
				String exceptionCandidate = transliterate(lowerCaseSource, source);
				if (!candidatesMap.containsValue(exceptionCandidate)) {
					candidatesMap.put(Integer.valueOf(resultCounter), exceptionCandidate);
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
					candidatesMap.put(Integer.valueOf(resultCounter), appliedCandidate);
					if (i == 0 && !hitSet) {
						RevTransliteration_offline.HIT = "Language Dictionary";
						hitSet = true;
					}
					resultCounter++;
				}
			}
		}

		if (resultCounter < maxResults) {
			String[] englishDictionaryCandidates = getCandidates(source, maxResults - resultCounter);
			for (int i = 0; englishDictionaryCandidates != null && i < this.resultCount && resultCounter < maxResults; i++) {
				String transliteratedCandidate = transliterate(englishDictionaryCandidates[i], source);
				if (!candidatesMap.containsValue(transliteratedCandidate)) {
					candidatesMap.put(Integer.valueOf(resultCounter), transliteratedCandidate);
					if (i == 0 && !hitSet) {
						RevTransliteration_offline.HIT = "English Dictionary";
						hitSet = true;
					}
					resultCounter++;
				}
			}
		}

		if (resultCounter < maxResults) {
			// strip an English suffix and remember its kind in counter
			this.counter = 0;
			String processedSource;

			if (source.length() >= 5 && source.substring(source.length() - 3, source.length()).equalsIgnoreCase("ies")) {
				processedSource = source.substring(0, source.length() - 3) + "y";
				this.counter = 2;
			} else if (source.length() >= 5 && source.substring(source.length() - 3, source.length()).equalsIgnoreCase("oes")) {
				processedSource = source.substring(0, source.length() - 2);
				this.counter = 3;
			} else if (source.length() >= 3 && source.substring(source.length() - 2, source.length()).equalsIgnoreCase("es")) {
				if (!source.substring(0, source.length() - 2).endsWith("ch") && !source.substring(0, source.length() - 2).endsWith("x")
						&& !source.substring(0, source.length() - 2).endsWith("s")) {
					processedSource = source.substring(0, source.length() - 1);
					this.counter = 5;
				} else {
					processedSource = source.substring(0, source.length() - 2);
					this.counter = 4;
				}
			} else if (source.length() >= 3 && source.substring(source.length() - 1, source.length()).equalsIgnoreCase("s")) {
				if (source.charAt(source.length() - 2) != 's') {
					processedSource = source.substring(0, source.length() - 1);
					this.counter = 5;
				} else {
					processedSource = source;
				}
			} else if (source.length() >= 5 && source.substring(source.length() - 3, source.length()).equalsIgnoreCase("ily")) {
				processedSource = source;
			} else if (source.length() >= 6 && source.substring(source.length() - 4, source.length()).equalsIgnoreCase("ally")) {
				processedSource = source.substring(0, source.length() - 2);
				this.counter = 6;
			} else if (source.length() >= 4 && source.substring(source.length() - 2, source.length()).equalsIgnoreCase("ly")) {
				processedSource = source.substring(0, source.length() - 2);
				this.counter = 7;
			} else if (source.length() >= 4 && source.substring(source.length() - 2, source.length()).equalsIgnoreCase("ed")) {
				if (source.charAt(source.length() - 2) == 'i') {
					processedSource = source.substring(0, source.length() - 2) + "y";
					this.counter = 8;
				} else if (source.charAt(source.length() - 2) == source.charAt(source.length() - 3)) {
					processedSource = source.substring(0, source.length() - 3);
					this.counter = 8;
				} else {
					processedSource = source.substring(0, source.length() - 1);
					this.counter = 8;
				}
			} else {
				processedSource = source;
			}

			String convertedProcessedSource = convertPart(processedSource.toLowerCase());
			if (convertedProcessedSource != null) {
				// re-append the stripped suffix in the internal encoding
				StringBuilder sourceBuilder = new StringBuilder(convertedProcessedSource);

				if (this.counter == 8) {
					if (sourceBuilder.charAt(sourceBuilder.length() - 1) == '!' || sourceBuilder.charAt(sourceBuilder.length() - 1) == '&') {
						sourceBuilder.append('G');
					} else if (sourceBuilder.charAt(sourceBuilder.length() - 1) > '\u0014'
							&& (sourceBuilder.charAt(sourceBuilder.length() - 1) < ':' || sourceBuilder.charAt(sourceBuilder.length() - 1) > 'W')) {
						sourceBuilder.append('M');
					}
					sourceBuilder.append('!');
				}
				if (this.counter == 7) {
					if (sourceBuilder.charAt(sourceBuilder.length() - 1) == '2') {
						sourceBuilder.append('M');
					}
					sourceBuilder.append('2');
					sourceBuilder.append('@');
				}
				if (this.counter == 6) {
					sourceBuilder.append('@');
				}
				if (this.counter == 5) {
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
				if (this.counter == 4) {
					sourceBuilder.append('G');
					sourceBuilder.append('8');
				}
				if (this.counter == 3) {
					sourceBuilder.append('8');
				}
				if (this.counter == 2) {
					sourceBuilder.append('8');
				}

				String transliteratedCandidate = transliterate(sourceBuilder.toString(), processedSource);
				if (!candidatesMap.containsValue(transliteratedCandidate)) {
					candidatesMap.put(Integer.valueOf(resultCounter), transliteratedCandidate);
					resultCounter++;
				}
			}

			String[] dictionaryCandidates = getCandidates(processedSource, maxResults - resultCounter);
			for (int i = 0; dictionaryCandidates != null && i < this.resultCount && resultCounter < maxResults; i++) {
				StringBuilder sourceBuilder = new StringBuilder(dictionaryCandidates[i]);

				if (this.counter == 8) {
					if (sourceBuilder.charAt(sourceBuilder.length() - 1) == '!' || sourceBuilder.charAt(sourceBuilder.length() - 1) == '&') {
						sourceBuilder.append('G');
					} else if (sourceBuilder.charAt(sourceBuilder.length() - 1) > '\u0014'
							&& (sourceBuilder.charAt(sourceBuilder.length() - 1) < ':' || sourceBuilder.charAt(sourceBuilder.length() - 1) > 'W')) {
						sourceBuilder.append('M');
					}
					sourceBuilder.append('!');
				}
				if (this.counter == 7) {
					if (sourceBuilder.charAt(sourceBuilder.length() - 1) == '2') {
						sourceBuilder.append('M');
					}
					sourceBuilder.append('2');
					sourceBuilder.append('@');
				}
				if (this.counter == 6) {
					sourceBuilder.append('@');
				}
				if (this.counter == 5) {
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
				if (this.counter == 4) {
					sourceBuilder.append('G');
					sourceBuilder.append('8');
				}
				if (this.counter == 3) {
					sourceBuilder.append('8');
				}
				if (this.counter == 2) {
					sourceBuilder.append('8');
				}

				String transliteratedCandidate = transliterate(sourceBuilder.toString(), processedSource);
				if (!candidatesMap.containsValue(transliteratedCandidate)) {
					candidatesMap.put(Integer.valueOf(resultCounter), transliteratedCandidate);
					resultCounter++;
				}
			}
		}

		if (resultCounter < maxResults && source.length() < 13) {
			Lexicon manualMappingsLexicon = this.converter3.getCachedMaps(2, this.mode);
			String[] manualCandidates = manualMappingsLexicon != null ? getCandidates(manualMappingsLexicon, source, maxResults - resultCounter) : null;

			for (int i = 0; manualCandidates != null && i < this.matchCount && i < maxResults && resultCounter < maxResults; i++) {
				String convertedCandidate;
				if (source.length() > 0 && source.charAt(source.length() - 1) != 'a' && source.charAt(source.length() - 1) != 'e'
						&& source.charAt(source.length() - 1) != 'i' && source.charAt(source.length() - 1) != 'o'
						&& source.charAt(source.length() - 1) != 'u' && source.charAt(source.length() - 1) != 'y'
						&& (this.mode == 4 || this.mode == 3 || this.mode == 6 || this.mode == 7 || this.mode == 5)) {
					convertedCandidate = convertText(manualCandidates[i], source, true);
				} else {
					convertedCandidate = convertText(manualCandidates[i], source, false);
				}

				if (!candidatesMap.containsValue(convertedCandidate)) {
					candidatesMap.put(Integer.valueOf(resultCounter), convertedCandidate);
					if (!hitSet) {
						RevTransliteration_offline.HIT = "Manual Mapping";
					}
					resultCounter++;
				}
			}
		}

		if (resultCounter < maxResults) {
			Lexicon manualMappingsLexicon = this.converter3.getCachedMaps(2, this.mode);
			String[] manualCandidates = manualMappingsLexicon != null ? getCandidatesPlain(manualMappingsLexicon, source, maxResults - resultCounter) : null;

			for (int i = 0; manualCandidates != null && i < this.matchCount && i < maxResults && resultCounter < maxResults; i++) {
				String convertedCandidate;
				if (source.length() > 0 && source.charAt(source.length() - 1) != 'a' && source.charAt(source.length() - 1) != 'e'
						&& source.charAt(source.length() - 1) != 'i' && source.charAt(source.length() - 1) != 'o'
						&& source.charAt(source.length() - 1) != 'u' && source.charAt(source.length() - 1) != 'y'
						&& (this.mode == 4 || this.mode == 3 || this.mode == 6 || this.mode == 7 || this.mode == 5)) {
					convertedCandidate = convertText(manualCandidates[i], source, true);
				} else {
					convertedCandidate = convertText(manualCandidates[i], source, false);
				}

				if (!candidatesMap.containsValue(convertedCandidate)) {
					candidatesMap.put(Integer.valueOf(resultCounter), convertedCandidate);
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
		byte[] dictBytes = this.converter3.getCachedDictBytes(2, this.mode);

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

	protected final char[] lookupChars(String input) {
		return this.converter.transliterate(input);
	}

	protected final String[] suggestAscii(String input, int maxCandidates, int language) {
		IndicTransliterationDictionary converter = new IndicTransliterationDictionary();
		StringBuilder builder = new StringBuilder();

		if (this.mode != language) {
			setScript(language);
		}

		byte[] dictBytes = this.converter3.getCachedDictBytes(2, this.mode);
		if (dictBytes == null) {
			return null;
		}

		for (int i = 0; i < input.length(); i++) {
			builder.append((char) (input.charAt(i) & 0x7F));
		}

		String[] candidates = converter.suggestCandidates(builder.toString(), maxCandidates, dictBytes);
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
