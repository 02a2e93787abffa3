package com.ralvalor.transliteration_offline;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Queue;

final class Transliterator {

    //letters tried in place of each letter A-Z when looking for a dictionary word
    private static final String[] romanKeys = new String[26];

    static {
        // Indexed by letter minus 'A'; entries are uppercase, lowercased for lowercase input, and
        // tried in the order written.
        romanKeys[0] = "SQOE";
        romanKeys[1] = "VN";
        romanKeys[2] = "VX";
        romanKeys[3] = "SF";
        romanKeys[4] = "WRA";
        romanKeys[5] = "DG";
        romanKeys[6] = "FH";
        romanKeys[7] = "GJ";
        romanKeys[8] = "UOY";
        romanKeys[9] = "HK";
        romanKeys[10] = "JL";
        romanKeys[11] = "KPO";
        romanKeys[12] = "NK";
        romanKeys[13] = "BM";
        romanKeys[14] = "IPU";
        romanKeys[15] = "OL";
        romanKeys[16] = "WA";
        romanKeys[17] = "ET";
        romanKeys[18] = "AD";
        romanKeys[19] = "RY";
        romanKeys[20] = "YIO";
        romanKeys[21] = "CB";
        romanKeys[22] = "QE";
        romanKeys[23] = "ZC";
        romanKeys[24] = "TUI";
        romanKeys[25] = "XSA";
    }

    private CharTreeNode root = new CharTreeNode(' ');

    protected Transliterator() {
    }

    //reads the children of a node, and recursively theirs, from the stream
    private boolean loadNode(CharTreeNode charNode, InputStream in) {
        try {
            // The count is one signed byte: 0 or end of stream (-1) means no children, and counts
            // of 128 and up read as negative, so the loop adds none.
            byte nchild = (byte) in.read();

            //Empty Node
            if (nchild == 0 || nchild == -1) {
                return false;
            }

            //Load Children
            for (int i = 0; i < nchild; i++) {
                CharTreeNode childNode = new CharTreeNode((char) in.read());
                //a value of 128 or more marks the last character of a word
                if (childNode.ch - 128 < 0) {
                    charNode.children.add(childNode);
                } else {
                    // For example a stored 225 gives 'a' (97), marked as a word end.
                    childNode.ch = (char) (childNode.ch - 128);
                    childNode.isWord = true;
                    charNode.children.add(childNode);
                }

                // Each child's subtree is read before its next sibling, so the stream must be in
                // depth-first pre-order.
                loadNode(charNode.children.get(charNode.children.indexOf(childNode)), in);
            }
        } catch (Exception ex) {
            // A read error is only printed; the tree keeps whatever was loaded so far.
            ex.printStackTrace();
        }
        return true;
    }

    private boolean isWordChars(char[] word)    //Check if it is a Word
    {
        return isWord(String.valueOf(word));
    }


    /******        		Public Functions				  ******/
    //T: void - P: InputStream
    public final void load(InputStream in) {
        this.loadNode(this.root, in);
    }

    //T: void - P: String - ArrayList
    public final void findSuggestions(String pathToWord, ArrayList<String> possibleSuggestions) {
        // Matching is lowercase, but suggestions are built on pathToWord as given, keeping the
        // caller's case.
        String path = pathToWord.toLowerCase();
        CharTreeNode pathNode = this.root;
        if (pathNode != null) {
            for (int i = 0; i < path.length(); i++) {
                if (pathNode.findChild(path.charAt(i)) == null) {
                    // An unmatched prefix switches to a new node outside the tree, so no partial
                    // match is continued.
                    pathNode = new CharTreeNode('1');
                    break;
                }
                pathNode = pathNode.findChild(path.charAt(i));
            }
        } else {
            pathNode = new CharTreeNode('1');
        }
        if (pathNode != null) {
            Queue<SearchEntry> searchQueue = new java.util.LinkedList<SearchEntry>();
            searchQueue.add(new SearchEntry(pathNode, pathToWord));
            // breadth-first search, stops once 8 suggestions are collected
            while (!searchQueue.isEmpty()) {
                // Breadth-first order puts shorter completions ahead of longer ones.
                SearchEntry parentObject = searchQueue.remove();
                if (parentObject.node.children.size() != 0) {
                    for (CharTreeNode originalNode : parentObject.node.children) {
                        if (originalNode.isWord) {
                            // continually encounter new nodes but need to keep track
                            // of the parent prefix.
                            String pString = parentObject.prefix + originalNode.ch;
                            // Duplicates are skipped; entries already in the list count toward the
                            // limit of 8.
                            if (possibleSuggestions.indexOf(pString ) == -1) {
                                possibleSuggestions.add(pString);
                            }

                            if (possibleSuggestions.size() == 8)
                                return;
                        }
                        // the prefix built from the parents is carried along,
                        // because a child has no link back to its parent.
                        searchQueue.add(new SearchEntry(originalNode, parentObject.prefix + originalNode.ch));
                    }
                }
            }
        }
    }

    //T: char[] - P: String
    //replaces one letter at a time, from the right, with the letters in romanKeys
    //and returns the first result that is a dictionary word; otherwise the input.
    public final char[] autocorrect(String word) {
        char[] transliteratedWord;
        int len = word.length();
        transliteratedWord = new char[len];


        for (int i = 0; i < len; i++) {
            transliteratedWord[i] = word.charAt(i);
        }

        // Only the last 29 positions are tried; for a 40-char word, indexes 39 down to 11.
        int maxLen = 30;

        for (int i = len - 1; i >= 0; i--)//right to left along transliteration word
        {
            if (len - i >= maxLen) {
                break;
            }
            // Only ASCII A-Z (65-90) and a-z (97-122) are substituted; other chars stay as they
            // are.
            if (word.charAt(i) > 64 && word.charAt(i) < 91)
            {//capital letters
                //get index from keys array
                for (int k = 0, ksize = romanKeys[word.charAt(i) - 'A'].length(); k < ksize; k++) {
                    transliteratedWord[i] = romanKeys[word.charAt(i) - 'A'].charAt(k);
                    // Returns on the first whole dictionary word, so earlier letters in romanKeys
                    // win.
                    if (this.isWordChars(transliteratedWord))
                        return transliteratedWord;

                }
            } else if (word.charAt(i) > 96 && word.charAt(i) < 123) {//small letters
                for (int k = 0, ksize = romanKeys[word.charAt(i) - 'a'].length(); k < ksize; k++) {
                    transliteratedWord[i] = romanKeys[word.charAt(i) - 'a'].toLowerCase().charAt(k);
                    if (this.isWordChars(transliteratedWord))
                        return transliteratedWord;

                }
            }
            // restore the original character before moving left
            transliteratedWord[i] = word.charAt(i);
        }

        // Also reached for an empty word, which gives an empty array.
        return word.toCharArray();
    }

    //T: boolean - P: String
    //finds if dictionary contains a particular word
    public final boolean isWord (String word) {
        // Case-insensitive; an empty word is never a word.
        String word1 = word.toLowerCase();
        if (word1.length() > 0) {
            CharTreeNode eachNode = this.root;
            int i = 0;
            do {
                Iterator<CharTreeNode> iteratedArray = eachNode.children.iterator();
                CharTreeNode workingNode;
                do {
                    if (!iteratedArray.hasNext()) {
                        return false;
                    }
                    workingNode = iteratedArray.next();
                } while(workingNode.ch != word1.charAt(i));

                if (i + 1 == word1.length()) {
                    // A path that exists but ends on a non-word node gives false, so a bare prefix
                    // does not count.
                    return workingNode.isWord;
                }
                ++i;
                eachNode = workingNode;
            }
            while(true);
        } else {
            return false;
        }
    }
}
