package com.ralvalor.transliteration_offline;

import java.util.Stack;

final class Transliterator2 {
    /**
     * Every entry is a multiple of 128; 2304 is 0x0900, the value trans starts with.
     */
    private final int[] BASE_TABLE = new int[]{2304, 2688, 2560, 3328, 2944, 3072, 3200, 2816, 2432, 2432, 2304, 2304, 2304, 2304, 2304, 2304, 2304, 2432, 2304, 2304};
    /**
     * Fallback reading; getCandidates compares its score with a pair's depth.
     */
    private Candidate2 current = new Candidate2("", 0, false);
    private byte mode = -1;
    /**
     * Added to every encoded character in applyScriptOffset.
     */
    private char trans = '\u0900';
    private Lexicon secondaryRules;
    private byte[] bytes;
    private TransliterationDataLoader converter3;
    private ExceptionTable converter2 = new ExceptionTable();
    private byte[] altTable;
    private int counter = 0;
    private int endIndex = 0;
    private Transliterator converter = null;
    private int resultCount = 0;
    private int matchCount = 0;

    /**
     * Returns null when the mode has no rule map or dictionary bytes, or when nothing in the
     * lowercased input matches. Otherwise returns a limit-sized array filled from index 0, with
     * resultCount set to the filled count.
     */
    private String[] getCandidates(String roman, int limit) {
        // Reset first so that an early null return leaves resultCount at 0.
        this.resultCount = 0;
        this.secondaryRules = this.converter3.getCachedMaps(1, this.mode);
        if (this.secondaryRules == null) {
            return null;
        } else {
            this.altTable = this.converter3.getCachedDictBytes(1, this.mode);
            if (this.altTable == null) {
                return null;
            } else {
                Lexicon trie = this.secondaryRules;
                byte[] bytes = this.altTable;
                String[] candidates = new String[limit];
                Stack searchStack = new Stack();
                IndicTransliterationDictionary parser = new IndicTransliterationDictionary();
                CountFlag matchResult = new CountFlag(0, false);
                String word = roman.toLowerCase();
                NodeCursor searchResult = trie.longestMatch(word, 0);
                if (searchResult == null) {
                    return null;
                } else {
                    int matchedLength = searchResult.length;
                    int i = 0;

                    int pos;
                    // The header sets pos to 0. Slots stay null until filled, and resultCount
                    // tells how many are set.
                    for (pos = 0; i < limit; candidates[i++] = null) {
                        ;
                    }

                    if (searchResult.entry.heads != null) {
                        // Pushing from the last index down makes the stack pop index 0 first, so
                        // the first listed reading is expanded and returned first.
                        for (i = searchResult.entry.headCount - 1; i >= 0; --i) {
                            // A reading is kept only when its walk is non-null, meaning it exists
                            // as a dictionary prefix.
                            matchResult = parser.walkTrie(searchResult.entry.heads[i], 0, bytes);
                            if (matchResult != null) {
                                searchStack.push(new Candidate(searchResult.entry.heads[i], matchedLength, matchResult));
                            }
                        }
                    } else {
                        for (i = searchResult.entry.tailCount - 1; i >= 0; --i) {
                            matchResult = parser.walkTrie(searchResult.entry.tails[i], 0, bytes);
                            if (matchResult != null) {
                                searchStack.push(new Candidate(searchResult.entry.tails[i], matchedLength, matchResult));
                            }
                        }
                    }

                    // One match covered the whole word, so the first-segment readings are the
                    // answer, up to limit.
                    if (matchedLength == word.length()) {
                        // Pops stop at limit or when the stack empties, and i becomes resultCount.
                        for (i = 0; !searchStack.empty() && i < limit; candidates[i++] = ((Candidate) searchStack.pop()).text) {
                            ;
                        }

                        this.resultCount = i;
                        return candidates;
                    } else {
                        // Depth-first search: each popped pair holds the output so far and how
                        // many roman characters it has consumed.
                        while (!searchStack.empty()) {
                            Candidate pair = (Candidate) searchStack.pop();
                            int pairDepth = pair.depth;
                            NodeCursor auxResult = trie.longestMatch(word, pairDepth);
                            int auxCount = auxResult.length;
                            // currentchars is the roman text matched at this step; the mode 8 and
                            // 9 rules test it.
                            String currentchars = word.substring(pairDepth, pairDepth + auxCount);
                            // This is the last segment, so only trie results marked valid become
                            // candidates. Earlier segments push any non-null result, because a
                            // prefix may still complete.
                            if (pairDepth + auxCount == word.length()) {
                                String[] suffixes;
                                byte suffixCount;
                                if (auxResult.entry.suffixCount != 0) {
                                    suffixes = auxResult.entry.suffixes;
                                    suffixCount = auxResult.entry.suffixCount;
                                } else {
                                    suffixes = auxResult.entry.tails;
                                    suffixCount = auxResult.entry.tailCount;
                                }

                                // The loop runs only when the entry has a suffixes array, even
                                // when tails were picked above.
                                if (auxResult.entry.suffixes != null) {
                                    for (int j = 0; j < suffixCount && pos < limit; ++j) {
                                        int len = pair.text.length() - 1;
                                        if (len != -1 && this.isConsonantOrMark(pair.text.charAt(len)) && this.isLetterOrMark(suffixes[j].charAt(0))) {
                                            StringBuilder sb = (new StringBuilder(pair.text)).append('M');
                                            matchResult = parser.walkTrie((new StringBuilder(String.valueOf('M'))).append(suffixes[j]).toString(), pair.node.count, bytes);
                                            // A probe that fails or is not valid records the pair
                                            // in current when the pair's own node is valid and its
                                            // depth beats current.score.
                                            if (matchResult != null && matchResult.valid) {
                                                // In modes 8 and 9, when the matched roman segment
                                                // contains "v", '5' is swapped for '-' in the stored
                                                // text only; the trie walk above used the unswapped
                                                // suffix.
                                                if (this.mode != 8 && this.mode != 9 || !currentchars.contains("v")) {
                                                    candidates[pos++] = sb + suffixes[j];
                                                } else {
                                                    candidates[pos++] = sb + suffixes[j].replace('5', '-');
                                                }

                                                // The first limit matches win; pairs still on the
                                                // stack are never examined.
                                                if (pos == limit) {
                                                    this.resultCount = pos;
                                                    return candidates;
                                                }
                                            } else if (pair.node.valid && this.current.score < pair.depth) {
                                                this.setCurrent(pair.text, pair.depth, false);
                                            }

                                            matchResult = parser.walkTrie(suffixes[j], pair.node.count, bytes);
                                            if (matchResult != null && matchResult.valid) {
                                                if (this.mode != 8 && this.mode != 9 || !currentchars.contains("v")) {
                                                    candidates[pos++] = (new StringBuilder(String.valueOf(pair.text))).append(suffixes[j]).toString();
                                                } else {
                                                    candidates[pos++] = (new StringBuilder(String.valueOf(pair.text))).append(suffixes[j].replace('5', '-')).toString();
                                                }

                                                if (pos == limit) {
                                                    this.resultCount = pos;
                                                    return candidates;
                                                }
                                            } else if (pair.node.valid && this.current.score < pair.depth) {
                                                this.setCurrent(pair.text, pair.depth, false);
                                            }

                                            // append(89) takes the int overload, so the two
                                            // characters "8" and "9" are added, and the probe on
                                            // the next line starts with the same two characters.
                                            sb = (new StringBuilder(pair.text)).append(89);
                                            matchResult = parser.walkTrie((new StringBuilder(String.valueOf(89))).append(suffixes[j]).toString(), pair.node.count, bytes);
                                            if (matchResult != null && matchResult.valid) {
                                                if (this.mode != 8 && this.mode != 9 || !currentchars.contains("v")) {
                                                    candidates[pos++] = sb + suffixes[j];
                                                } else {
                                                    candidates[pos++] = sb + suffixes[j].replace('5', '-');
                                                }

                                                if (pos == limit) {
                                                    this.resultCount = pos;
                                                    return candidates;
                                                }
                                            }
                                        } else if (len != -1 && this.isConsonantOrMark(pair.text.charAt(len)) && this.isVowel(suffixes[j].charAt(0))) {
                                            StringBuilder vowerMapping = new StringBuilder();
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
                                                vowerMapping.append((char)(suffixes[j].charAt(0) + 56));
                                            }

                                            for (int k = 1; k < suffixes[j].length(); ++k) {
                                                vowerMapping.append(suffixes[j].charAt(k));
                                            }

                                            // In this branch the swap happens before the walk, so
                                            // the trie is probed with '-'.
                                            if ((this.mode == 8 || this.mode == 9) && currentchars.contains("v")) {
                                                vowerMapping = new StringBuilder(vowerMapping.toString().replace('5', '-'));
                                            }

                                            matchResult = parser.walkTrie(vowerMapping.toString(), pair.node.count, bytes);
                                            if (matchResult != null && matchResult.valid) {
                                                candidates[pos] = (new StringBuilder(String.valueOf(pair.text))).append(vowerMapping).toString();
                                                ++pos;
                                                if (pos == limit) {
                                                    this.resultCount = pos;
                                                    return candidates;
                                                }
                                            } else if (pair.node.valid && this.current.score < pair.depth) {
                                                this.setCurrent(pair.text, pair.depth, false);
                                            }
                                        } else {
                                            matchResult = parser.walkTrie(suffixes[j], pair.node.count, bytes);
                                            if (matchResult != null && matchResult.valid) {
                                                if (this.mode != 8 && this.mode != 9 || !currentchars.contains("v")) {
                                                    candidates[pos++] = (new StringBuilder(String.valueOf(pair.text))).append(suffixes[j]).toString();
                                                } else {
                                                    candidates[pos++] = (new StringBuilder(String.valueOf(pair.text))).append(suffixes[j].replace('5', '-')).toString();
                                                }

                                                if (pos == limit) {
                                                    this.resultCount = pos;
                                                    return candidates;
                                                }
                                            } else if (pair.node.valid && this.current.score < pair.depth) {
                                                this.setCurrent(pair.text, pair.depth, false);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // This is not the last segment, so each reading is extended and
                                // pushed back with its depth advanced by auxCount.
                                for (i = auxResult.entry.tailCount - 1; i >= 0; --i) {
                                    int len = pair.text.length() - 1;
                                    if (len != -1 && this.isConsonantOrMark(pair.text.charAt(len)) && this.isLetterOrMark(auxResult.entry.tails[i].charAt(0))) {
                                        matchResult = parser.walkTrie(auxResult.entry.tails[i], pair.node.count, bytes);
                                        if (matchResult != null) {
                                            if (this.mode != 8 && this.mode != 9 || !currentchars.contains("v")) {
                                                searchStack.push(new Candidate((new StringBuilder(String.valueOf(pair.text))).append(auxResult.entry.tails[i]).toString(), pair.depth + auxCount, matchResult));
                                            } else {
                                                searchStack.push(new Candidate((new StringBuilder(String.valueOf(pair.text))).append(auxResult.entry.tails[i].replace('5', '-')).toString(), pair.depth + auxCount, matchResult));
                                            }
                                        }

                                        // After a consonant followed by a letter, the join is also
                                        // tried with "M" and with "M\f" between them; '\f' becomes
                                        // U+200C in applyScriptOffset.
                                        StringBuilder sb = (new StringBuilder(pair.text)).append("M");
                                        matchResult = parser.walkTrie("M" + auxResult.entry.tails[i], pair.node.count, bytes);
                                        if (matchResult != null) {
                                            if (this.mode != 8 && this.mode != 9 || !currentchars.contains("v")) {
                                                searchStack.push(new Candidate((new StringBuilder()).append(sb).append(auxResult.entry.tails[i]).toString(), pair.depth + auxCount, matchResult));
                                            } else {
                                                searchStack.push(new Candidate((new StringBuilder()).append(sb).append(auxResult.entry.tails[i].replace('5', '-')).toString(), pair.depth + auxCount, matchResult));
                                            }
                                        } else if (pair.node.valid && this.current.score < pair.depth) {
                                            this.setCurrent(pair.text, pair.depth, false);
                                        }

                                        sb = (new StringBuilder(pair.text)).append("M\f");
                                        matchResult = parser.walkTrie("M\f" + auxResult.entry.tails[i], pair.node.count, bytes);
                                        if (matchResult != null) {
                                            if (this.mode != 8 && this.mode != 9 || !currentchars.contains("v")) {
                                                searchStack.push(new Candidate((new StringBuilder()).append(sb).append(auxResult.entry.tails[i]).toString(), pair.depth + auxCount, matchResult));
                                            } else {
                                                searchStack.push(new Candidate((new StringBuilder()).append(sb).append(auxResult.entry.tails[i].replace('5', '-')).toString(), pair.depth + auxCount, matchResult));
                                            }
                                        }
                                    } else if (len != -1 && this.isConsonantOrMark(pair.text.charAt(len)) && this.isVowel(auxResult.entry.tails[i].charAt(0))) {
                                        StringBuilder vowerMapping = new StringBuilder();
                                        boolean addCandidate = false;
                                        // A lone code-5 tail consumes input without a trie step.
                                        // The pushed candidate keeps pair.node and gets a marker:
                                        // '>' in modes 8 and 9 when the segment starts with e, u
                                        // or i, otherwise ':', which applyScriptOffset drops.
                                        if (auxResult.entry.tails[i].charAt(0) + 56 == 61 && auxResult.entry.tails[i].length() == 1) {
                                            String newWord = pair.text;
                                            if ((this.mode == 9 || this.mode == 8) && (currentchars.startsWith("e") || currentchars.startsWith("u") || currentchars.startsWith("i"))) {
                                                newWord = (new StringBuilder(String.valueOf(newWord))).append('>').toString();
                                            } else {
                                                newWord = (new StringBuilder(String.valueOf(newWord))).append(':').toString();
                                            }

                                            searchStack.push(new Candidate(newWord, pair.depth + auxCount, pair.node));
                                            addCandidate = true;
                                        } else if (auxResult.entry.tails[i].charAt(0) + 56 == 61 && auxResult.entry.tails[i].length() > 1) {
                                            if ((this.mode == 9 || this.mode == 8) && (currentchars.startsWith("e") || currentchars.startsWith("u") || currentchars.startsWith("i"))) {
                                                vowerMapping.append('>');
                                            }
                                        } else {
                                            vowerMapping.append((char)(auxResult.entry.tails[i].charAt(0) + 56));
                                        }

                                        for (int k = 1; k < auxResult.entry.tails[i].length(); ++k) {
                                            vowerMapping.append(auxResult.entry.tails[i].charAt(k));
                                        }

                                        // addCandidate is set only when the code-5 branch has
                                        // already pushed, so that reading gets no second walk.
                                        if (!addCandidate) {
                                            matchResult = parser.walkTrie(vowerMapping.toString(), pair.node.count, bytes);
                                            StringBuilder finalVowel = vowerMapping;
                                            // Here the walk has already run on the unswapped text;
                                            // only the pushed candidate gets the swap.
                                            if (this.mode == 8 || this.mode == 9) {
                                                if (currentchars.contains("v")) {
                                                    finalVowel = new StringBuilder(vowerMapping.toString().replace('5', '-'));
                                                }
                                            }

                                            if (matchResult != null) {
                                                searchStack.push(new Candidate((new StringBuilder(String.valueOf(pair.text))).append(finalVowel).toString(), pair.depth + auxCount, matchResult));
                                            } else if (pair.node.valid && this.current.score < pair.depth) {
                                                this.setCurrent(pair.text, pair.depth, false);
                                            }
                                        }
                                    } else {
                                        matchResult = parser.walkTrie(auxResult.entry.tails[i], pair.node.count, bytes);
                                        if (matchResult != null) {
                                            if (this.mode != 8 && this.mode != 9 || !currentchars.contains("v")) {
                                                searchStack.push(new Candidate((new StringBuilder(String.valueOf(pair.text))).append(auxResult.entry.tails[i]).toString(), pair.depth + auxCount, matchResult));
                                            } else {
                                                searchStack.push(new Candidate((new StringBuilder(String.valueOf(pair.text))).append(auxResult.entry.tails[i].replace('5', '-')).toString(), pair.depth + auxCount, matchResult));
                                            }
                                        } else if (pair.node.valid && this.current.score < pair.depth) {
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
    private String convertPart(String engString) {
        this.converter2 = this.converter3.getCachedExceptions(2, this.mode);
        return this.converter2 == null ? null : this.converter2.lookup(engString);
    }

    // True when the low seven bits of an encoded character fall in the dependent vowel sign range.
    private static boolean isVowelSign(char ch) {
        char low = (char) (ch & 0x7f);
        return low >= '>' && low <= 'L';
    }

    /**
     * Returns null if any character is above 90 ('Z'). After lowercasing, only A to Z index a row:
     * a digit such as '1' gives 49 - 97 = -48 and throws ArrayIndexOutOfBoundsException. Empty
     * input returns "".
     */
    private String encodeLatin(String engString) {
        for(int j = 0; j < engString.length(); ++j) {
            if (engString.charAt(j) > 90) {
                return null;
            }
        }

        String ret = new String("");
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
     * Shifts each encoded character by trans into the target block, e.g. 'M' with the initial
     * trans gives 77 + 2304 = 2381 (U+094D). Null input is printed and returned as null.
     */
    private String applyScriptOffset(String encodedString) {
        if (encodedString != null) {
            StringBuilder finalString = new StringBuilder();

            for(int j = 0; j < encodedString.length(); ++j) {
                // ':' is a marker with no output character.
                if (encodedString.charAt(j) != ':') {
                    if (encodedString.charAt(j) == '\f') {
                        finalString.append('\u200c');
                    } else if (encodedString.charAt(j) == '\r' && (this.mode == 7 || this.mode == 3)) {
                        finalString.append('\u200d');
                    } else if (this.mode == 9 && encodedString.charAt(j) == 'q' && j > 1 && encodedString.charAt(j - 1) == 'M') {
                        finalString.append((char)(this.trans + 44));
                    } else {
                        finalString.append((char)(encodedString.charAt(j) + this.trans));
                    }
                }
            }

            encodedString = finalString.toString();
        } else {
            System.out.println("Error = " + encodedString);
        }

        return encodedString;
    }
}
