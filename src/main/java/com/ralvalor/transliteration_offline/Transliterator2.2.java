package com.ralvalor.transliteration_offline;

import java.util.HashMap;
import java.util.Stack;

final class Transliterator2 {
    private byte mode = -1;
    private int matchCount = 0;
    private ExceptionTable converter2 = new ExceptionTable();
    // Start of the Unicode block for each script
    private final int[] blockStarts = {2304, 2688, 2560, 3328, 2944, 3072, 3200, 2816, 2432, 2432, 2304, 2304, 2304,
            2304, 2304, 2304, 2304, 2432, 2304, 2304};
    private byte[] bytes;
    private int resultCount = 0;
    private char baseCodePoint = '\u0900';
    private Candidate2 current = new Candidate2("", 0, false);
    private int counter = 0;
    private TransliterationDataLoader converter3;

    private String convertText(String text, String prefix, boolean flag) {
        int index = 0;
        if (text != null) {
            String newStr = "";
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) != ':') {
                    if (mode == 9 && text.charAt(i) == 'q'
                            && i > 1 && text.charAt(i - 1) == 'M') {
                        newStr = new StringBuilder(String.valueOf(newStr)).append(
                                (char) (baseCodePoint + 44)).toString();
                    } else {
                        newStr = new StringBuilder(String.valueOf(newStr)).append(
                                (char) (text.charAt(i) + baseCodePoint)).toString();
                    }
                }
            }
            if (flag && ((newStr.charAt(newStr.length() - 1) & 0x7f) >= 21
                    && (newStr.charAt(newStr.length() - 1) & 0x7f) <= 57
                    || (newStr.charAt(newStr.length() - 1) & 0x7f) >= 88
                    && (newStr.charAt(newStr.length() - 1) & 0x7f) <= 95
                    || (newStr.charAt(newStr.length() - 1) & 0x7f) == 60)) {
                newStr = new StringBuilder(String.valueOf(newStr)).append(
                        (char) (baseCodePoint + 77)).toString();
            }
            if (prefix.length() > 0
                    && prefix.charAt(prefix.length() - 1) != 'a'
                    && newStr.length() > 0
                    && (mode == 4 || mode == 3 || mode == 6 || mode == 5)
                    && ((newStr.charAt(newStr.length() - 1) & 0x7f) >= 21
                    && (newStr.charAt(newStr.length() - 1) & 0x7f) <= 57
                    || (newStr.charAt(newStr.length() - 1) & 0x7f) >= 88
                    && (newStr.charAt(newStr.length() - 1) & 0x7f) <= 95
                    || (newStr.charAt(newStr.length() - 1) & 0x7f) == 60)) {

                newStr = new StringBuilder(String.valueOf(newStr)).append(
                        (char) (baseCodePoint + 77)).toString();
            }
            if (mode == 2) {
                // Gurmukhi: rewrite virama clusters (doubled consonants, consonant + ya)
                String out = "";
                int len = newStr.length();
                int index2 = index;
                while (index2 < newStr.length()) {
                    if (index2 >= newStr.length() - 2
                            || newStr.charAt(index2 + 1) != '\u0A4D') {
                        out = new StringBuilder(String.valueOf(out)).append(
                                newStr.charAt(index2)).toString();
                        index = index2;
                    } else if (newStr.charAt(index2) == newStr.charAt(index2 + 2)) {
                        String tmp = new StringBuilder(
                                String.valueOf(out)).append('\u0A71').toString();
                        out = new StringBuilder(String.valueOf(tmp)).append(
                                newStr.charAt(index2)).toString();
                        index = index2 + 2;
                    } else if (newStr.charAt(index2 + 2) != '\u0A2F') {
                        String tmp = new StringBuilder(String.valueOf(out)).append(
                                newStr.charAt(index2)).toString();
                        out = new StringBuilder(String.valueOf(tmp)).append(
                                newStr.charAt(index2 + 2)).toString();
                        index = index2 + 2;
                    } else if (index2 + 3 < len && isSignChar(newStr.charAt(index2 + 3))) {
                        String tmp = new StringBuilder(String.valueOf(out)).append(
                                newStr.charAt(index2)).toString();
                        String tmp2 = new StringBuilder(String.valueOf(tmp)).append(
                                '\u0A3F').toString();
                        out = new StringBuilder(String.valueOf(tmp2)).append(
                                (char) (newStr.charAt(index2 + 3) - 56))
                                .toString();
                        index = index2 + 3;
                    } else {
                        String tmp = new StringBuilder(String.valueOf(out)).append(
                                newStr.charAt(index2)).toString();
                        String tmp2 = new StringBuilder(String.valueOf(tmp)).append(
                                '\u0A3F').toString();
                        out = new StringBuilder(String.valueOf(tmp2)).append('\u0A06')
                                .toString();
                        index = index2 + 2;
                    }
                    index2 = index + 1;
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

    private void setCurrent(String text, int index, boolean flag) {
        current.text = text;
        current.score = index;
        current.flag = flag;
    }

    private boolean isLetterOrMark(char c1) {
        char c2 = (char) (c1 & 0x7f);
        return c2 >= '\u0015' && c2 <= '9'
                || (c2 == 'p' || c2 == 'q') && mode == 9;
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
        Stack stack = new Stack();
        String lower = word.toLowerCase();
        for (int idx = 0; idx < max; idx++) {
            results[idx] = null;
        }
        NodeCursor cursor = lexicon.match(lower, 0);
        int matched = cursor.index;
        if (cursor.node.startForms != null) {
            for (int k = cursor.node.startCount - 1; k >= 0; k--) {
                if (cursor.node.startForms[k].charAt(0) > '\u0003'
                        && cursor.node.startForms[k].charAt(0) != 'N'
                        && (cursor.index <= 1
                                || lower.charAt(matched - 1) == 'n'
                                || lower.charAt(matched - 1) == 'm'
                                || (cursor.node.startForms[k].charAt(cursor.node.startForms[k].length() - 1) != '\u0001' && cursor.node.startForms[k]
                                        .charAt(cursor.node.startForms[k].length() - 1) != '\u0002'))) {
                    stack.push(new Candidate2(cursor.node.startForms[k], matched,
                            false));
                }
            }
        } else {
            NodeCursor cursor2 = lexicon.matchRange(lower, 0, 1);
            matched = cursor2.index;
            if (cursor2.node.startForms != null) {
                for (int k = cursor2.node.startCount - 1; k >= 0; k--) {
                    if (cursor2.node.startForms[k].charAt(0) > '\u0003'
                            && cursor2.node.startForms[k].charAt(0) != 'N'
                            && (cursor2.index <= 1
                                    || lower.charAt(matched - 1) == 'n'
                                    || lower.charAt(matched - 1) == 'm'
                                    || (cursor2.node.startForms[k].charAt(cursor2.node.startForms[k].length() - 1) != '\u0001' && cursor2.node.startForms[k]
                                            .charAt(cursor2.node.startForms[k].length() - 1) != '\u0002'))) {
                        stack.push(new Candidate2(cursor2.node.startForms[k],
                                matched, false));
                    }
                }
            }
        }
        NodeCursor next;
        int nextNode;
        if (matched != lower.length()) {
            int e;
            nextCandidate:
            while (true) {
                if (stack.empty()) {
                    break;
                }
                Candidate2 cand = (Candidate2) stack.pop();
                int pos = cand.score;
                next = lexicon.match(lower, pos);
                if (next == null) {
                    return null;
                }
                nextNode = next.index;
                int e2;
                if (nextNode + pos == lower.length()) {
                    if (next.node.endings != null) {
                        for (e2 = 0; e2 < 3 && e2 < next.node.endingsCount; e2++) {
                            if (count >= max) {
                                continue nextCandidate;
                            }
                            if (nextNode + pos <= 1
                                    || lower.charAt(nextNode + pos - 1) == 'n'
                                    || lower.charAt(nextNode + pos - 1) == 'm'
                                    || (next.node.endings[e2].charAt(next.node.endings[e2].length() - 1) != '\u0001' && next.node.endings[e2]
                                            .charAt(next.node.endings[e2].length() - 1) != '\u0002')) {
                                int lastIdx = cand.text.length() - 1;
                                int n;
                                if (lastIdx != -1
                                        && isConsonantOrMark(cand.text.charAt(lastIdx))
                                        && isLetterOrMark(next.node.endings[e2].charAt(0))) {
                                    if (!isJoinable(cand.text.charAt(lastIdx),
                                            next.node.endings[e2].charAt(0))) {
                                        continue;
                                    }
                                    if (mode != 2
                                            || next.node.endings[e2].charAt(0) == '/') {
                                        StringBuilder sb = new StringBuilder(
                                                cand.text).append("M");
                                        int c = count + 1;
                                        results[count] = sb
                                                + next.node.endings[e2];
                                        if (c == max) {
                                            matchCount = c;
                                            return results;
                                        }
                                        count = c;
                                    }
                                    n = count + 1;
                                    results[count] = new StringBuilder(
                                            String.valueOf(cand.text)).append(
                                                    next.node.endings[e2])
                                            .toString();
                                    if (n == max) {
                                        matchCount = n;
                                        return results;
                                    }
                                } else if (lastIdx != -1
                                        && isConsonantOrMark(cand.text.charAt(lastIdx))
                                        && isVowel(next.node.endings[e2].charAt(0))) {
                                    StringBuilder sb = new StringBuilder();
                                    if (next.node.endings[e2].charAt(0) + 56 == 61
                                            && next.node.endings[e2].length() == 1) {
                                        int c = count + 1;
                                        results[count] = cand.text;
                                        if (c == max) {
                                            matchCount = c;
                                            return results;
                                        }
                                        count = c;
                                    } else if (next.node.endings[e2].charAt(0) + 56 != 61
                                            || next.node.endings[e2].length() <= 1) {
                                        if (next.node.endings[e2].length() > 1
                                                && next.node.endings[e2]
                                                        .charAt(1) == '\u0001') {
                                            continue;
                                        }
                                        sb.append(""
                                                + (char) (next.node.endings[e2]
                                                        .charAt(0) + 56));
                                    }
                                    for (int c = 1; c < next.node.endings[e2]
                                            .length(); c++) {
                                        sb.append(next.node.endings[e2]
                                                .charAt(c));
                                    }
                                    n = count + 1;
                                    results[count] = new StringBuilder(
                                            String.valueOf(cand.text)).append(
                                                    sb).toString();
                                    if (n == max) {
                                        matchCount = n;
                                        return results;
                                    }
                                } else {
                                    if (lastIdx != 0) {
                                        if (!isCompatible(
                                                cand.text.charAt(lastIdx),
                                                next.node.endings[e2].charAt(0))) {
                                            continue;
                                        }
                                        if (!isJoinable(
                                                cand.text.charAt(lastIdx - 1),
                                                next.node.endings[e2].charAt(0))) {
                                            continue;
                                        }
                                    }
                                    n = count + 1;
                                    results[count] = new StringBuilder(
                                            String.valueOf(cand.text)).append(
                                                    next.node.endings[e2])
                                            .toString();
                                    if (n == max) {
                                        matchCount = n;
                                        return results;
                                    }
                                }
                                count = n;
                            }
                        }
                        continue;
                    }
                    matchCount = count;
                    return results;
                }
                if (next.node.nodes == 0) {
                    matchCount = count;
                    return results;
                }
                if (next.node.nodes > 3) {
                    e2 = 2;
                } else {
                    e2 = next.node.nodes - 1;
                }
                for (int i = e2; i >= 0; i--) {
                    if (nextNode + pos <= 1
                            || lower.charAt(nextNode + pos - 1) == 'n'
                            || lower.charAt(nextNode + pos - 1) == 'm'
                            || (next.node.suffixes[i].charAt(next.node.suffixes[i].length() - 1) != '\u0001' && next.node.suffixes[i]
                                    .charAt(next.node.suffixes[i].length() - 1) != '\u0002')) {
                        int lastIdx = cand.text.length() - 1;
                        if (lastIdx != -1
                                && isConsonantOrMark(cand.text.charAt(lastIdx))
                                && isLetterOrMark(next.node.suffixes[i].charAt(0))) {
                            if (isJoinable(cand.text.charAt(lastIdx),
                                    next.node.suffixes[i].charAt(0))) {
                                stack.push(new Candidate2(new StringBuilder(
                                        String.valueOf(cand.text)).append(
                                                next.node.suffixes[i])
                                        .toString(), cand.score + nextNode,
                                        false));
                                if (cand.flag || mode == 2) {
                                    if (next.node.suffixes[i].charAt(0) != '/')
                                        continue;
                                }
                                StringBuilder sb = new StringBuilder(cand.text)
                                        .append("M");
                                stack.push(new Candidate2(sb
                                        + next.node.suffixes[i], cand.score
                                        + nextNode, false));
                            }
                        } else if (lastIdx != -1
                                && isConsonantOrMark(cand.text.charAt(lastIdx))
                                && isVowel(next.node.suffixes[i].charAt(0))
                                && !cand.flag) {
                            e = 0;
                            StringBuilder sb = new StringBuilder();
                            if (next.node.suffixes[i].charAt(0) + 56 == 61
                                    && next.node.suffixes[i].length() == 1) {
                                e = 1;
                                stack.push(new Candidate2(new StringBuilder(
                                        String.valueOf(cand.text)).append(":")
                                        .toString(), cand.score + nextNode,
                                        false));
                            } else if (next.node.suffixes[i].charAt(0) + 56 != 61
                                    || next.node.suffixes[i].length() <= 1) {
                                if (next.node.suffixes[i].length() > 1
                                        && next.node.suffixes[i].charAt(1) == '\u0001'){
                                    continue;
                                }
                                sb.append((char) (next.node.suffixes[i].charAt(0) + 56));
                            }
                            for (int c = 1; c < next.node.suffixes[i].length(); c++) {
                                sb.append(next.node.suffixes[i].charAt(c));
                            }
                            if (e == 0) {
                                stack.push(new Candidate2(new StringBuilder(
                                        String.valueOf(cand.text))
                                        .append(sb).toString(), cand.score
                                        + nextNode, false));
                            }
                        } else {
                            if (lastIdx != 0) {
                                if (!isCompatible(cand.text.charAt(lastIdx),
                                        next.node.suffixes[i].charAt(0))) {
                                    continue;
                                }
                                if (!isJoinable(cand.text.charAt(lastIdx - 1),
                                        next.node.suffixes[i].charAt(0))) {
                                    continue;
                                }
                            }
                            stack.push(new Candidate2(new StringBuilder(String
                                    .valueOf(cand.text)).append(
                                    next.node.suffixes[i]).toString(),
                                    cand.score + nextNode, false));
                        }
                    }
                }
            }
        } else {
            while (!stack.empty() && count < max) {
                results[count] = ((Candidate2) stack.pop()).text;
                count++;
            }
            matchCount = count;
            return results;
        }
        while (!stack.empty() && count < max) {
            results[count] = ((Candidate2) stack.pop()).text;
            count++;
        }
        matchCount = count;
        return results;
    }

    private static String[] mapToArray(HashMap map) {
        int size = map.size();
        String[] results = new String[size];
        for (int idx = 0; idx < size; idx++) {
            results[idx] = (String) map.get(idx);
        }
        return results;
    }

    private void setScript(int script) {
        switch (script) {
        case 0:
            if (mode != 0) {
                baseCodePoint = '\u0900';
                mode = 0;
            }
            break;
        case 1:
            if (mode != 1) {
                baseCodePoint = '\u0A80';
                mode = 1;
            }
            break;
        case 2:
            if (mode != 2) {
                baseCodePoint = '\u0A00';
                mode = 2;
            }
            break;
        case 3:
            if (mode != 3) {
                baseCodePoint = '\u0D00';
                mode = 3;
            }
            break;
        case 4:
            if (mode != 4) {
                baseCodePoint = '\u0B80';
                mode = 4;
            }
            break;
        case 5:
            if (mode != 5) {
                baseCodePoint = '\u0C00';
                mode = 5;
            }
            break;
        case 6:
            if (mode != 6) {
                baseCodePoint = '\u0C80';
                mode = 6;
            }
            break;
        case 7:
            if (mode != 7) {
                baseCodePoint = '\u0B00';
                mode = 7;
            }
            break;
        case 8:
            if (mode != 8) {
                baseCodePoint = '\u0980';
                mode = 8;
            }
            break;
        case 9:
            if (mode != 9) {
                baseCodePoint = '\u0980';
                mode = 9;
            }
            break;
        case 10:
            if (mode != 10) {
                baseCodePoint = '\u0900';
                mode = 10;
            }
            break;
        default:
            if (mode != 0) {
                baseCodePoint = '\u0900';
                mode = 0;
            }
            break;
        }
        converter3.loadMaps(2, mode);
        converter3.loadDictBytes(2, mode);
    }

    private boolean isConsonantOrMark(char c1) {
        char c2 = (char) (c1 & 0x7f);
        return (c2 >= '\u0015' && c2 <= '9') || (c2 >= 'X' && c2 <= '_')
                || c2 == '<' || ((c2 == 'p' || c2 == 'q') && mode == 9);
    }

    private static boolean isCompatible(char c1, char c2) {
        boolean z = true;
        if (c1 < '\u0004') {
            if (c2 < '\u0014') {
                z = false;
            }
            return z;
        } else if (c1 >= ';' && c1 <= 'O' && c2 == '\u0001') {
            z = false;
        }
        return z;
    }

    private String[] getCandidatesPlain(Lexicon lexicon, String word, int max) {
        int count = 0;
        String[] results = new String[max];
        Stack stack = new Stack();
        String lower = word.toLowerCase();
        for (int idx = 0; idx < max; idx++) {
            results[idx] = null;
        }
        NodeCursor cursor = lexicon.match(lower, 0);
        int matched = cursor.index;
        int nextNode;
        Candidate2 cand;
        if (cursor.node.startForms != null) {
            for (int k = cursor.node.startCount - 1; k >= 0; k--) {
                stack.push(new Candidate2(cursor.node.startForms[k], matched,
                        false));
            }
        } else {
            NodeCursor cursor2 = lexicon.matchRange(lower, 0, 1);
            matched = cursor2.index;
            if (cursor2.node.startForms != null) {
                for (int k = cursor2.node.startCount - 1; k >= 0; k--) {
                    stack.push(new Candidate2(cursor2.node.startForms[k],
                            matched, false));
                }
            }
        }
        NodeCursor next;
        if (matched != lower.length()) {
            while (!stack.empty()) {
                cand = (Candidate2) stack.pop();
                int pos = cand.score;
                next = lexicon.match(lower, pos);
                if (next == null) {
                    System.out
                            .println((new StringBuilder(String.valueOf(lower)))
                                    .append("Error").toString());
                    return null;
                }
                nextNode = next.index;
                if ((nextNode + pos) != lower.length()) {
                    if (next.node.nodes == 0) {
                        next = lexicon.matchRange(lower, pos, pos + 1);
                        nextNode = next.index;
                    }
                    for (int e2 = next.node.nodes - 1; e2 >= 0; e2--) {
                        int lastIdx = cand.text.length() - 1;
                        if (lastIdx != -1
                                && isConsonantOrMark(cand.text
                                        .charAt(lastIdx))
                                && isLetterOrMark(next.node.suffixes[e2]
                                        .charAt(0))) {
                            stack.push(new Candidate2(new StringBuilder(
                                    String.valueOf(cand.text)).append(
                                    next.node.suffixes[e2]).toString(),
                                    cand.score + nextNode, false));
                            if (cand.flag || (mode == 2 && next.node.suffixes[e2]
                                                    .charAt(0) != '/'))
                                continue;
                            StringBuilder sb = new StringBuilder(cand.text)
                                    .append("M");
                            stack.push(new Candidate2(sb
                                    + next.node.suffixes[e2], cand.score
                                    + nextNode, false));
                        } else if (lastIdx != -1
                                && isConsonantOrMark(cand.text
                                        .charAt(lastIdx))
                                && isVowel(next.node.suffixes[e2].charAt(0))
                                && !cand.flag) {
                            int c = 0;
                            StringBuilder sb = new StringBuilder();
                            if ((next.node.suffixes[e2].charAt(0) + 56) == 61
                                    && next.node.suffixes[e2].length() == 1) {
                                c = 1;
                                stack.push(new Candidate2(new StringBuilder(
                                        String.valueOf(cand.text)).append(":")
                                        .toString(), cand.score + nextNode,
                                        false));
                            } else if ((next.node.suffixes[e2].charAt(0) + 56) != 61
                                    || next.node.suffixes[e2].length() <= 1) {
                                sb.append((char) (next.node.suffixes[e2]
                                        .charAt(0) + 56));
                            }
                            for (int i = 1; i < next.node.suffixes[e2].length(); i++) {
                                sb.append(next.node.suffixes[e2].charAt(i));
                            }
                            if (c == 0) {
                                stack.push(new Candidate2(new StringBuilder(
                                        String.valueOf(cand.text)).append(
                                        sb).toString(), cand.score + nextNode,
                                        false));
                            }
                        } else {
                            stack.push(new Candidate2(new StringBuilder(String
                                    .valueOf(cand.text)).append(
                                    next.node.suffixes[e2]).toString(),
                                    cand.score + nextNode, false));
                        }
                    }
                } else {
                    if (next.index > 1 && next.node.endingsCount == 0) {
                        next = lexicon.matchRange(lower, pos, pos + 1);
                        nextNode = next.index;
                    }
                    if (next.node.endings == null) continue;
                    for (int e2 = 0; e2 < next.node.endingsCount
                            && count < max; e2++) {
                        int lastIdx = cand.text.length() - 1;
                        int n;
                        if (lastIdx != -1
                                && isConsonantOrMark(cand.text
                                        .charAt(lastIdx))
                                && isLetterOrMark(next.node.endings[e2]
                                        .charAt(0))) {
                            if (mode != 2
                                    || next.node.endings[e2].charAt(0) == '/') {
                                StringBuilder sb = new StringBuilder(
                                        cand.text).append("M");
                                int c = count + 1;
                                results[count] = sb + next.node.endings[e2];
                                if (c == max) {
                                    matchCount = c;
                                    return results;
                                }
                                count = c;
                            }
                            n = count + 1;
                            results[count] = new StringBuilder(
                                    String.valueOf(cand.text)).append(
                                    next.node.endings[e2]).toString();
                            if (n == max) {
                                matchCount = n;
                                return results;
                            }
                        } else if (lastIdx != -1
                                && isConsonantOrMark(cand.text
                                        .charAt(lastIdx))
                                && isVowel(next.node.endings[e2].charAt(0))) {
                            StringBuilder sb = new StringBuilder();
                            if (next.node.endings[e2].charAt(0) + 56 == 61
                                    && next.node.endings[e2].length() == 1) {
                                int c = count + 1;
                                results[count] = cand.text;
                                if (c == max) {
                                    matchCount = c;
                                    return results;
                                }
                                count = c;
                            } else if (next.node.endings[e2].charAt(0) + 56 != 61
                                    || next.node.endings[e2].length() <= 1) {
                                sb.append(""
                                        + (char) (next.node.endings[e2]
                                                .charAt(0) + 56));
                            }
                            for (int i = 1; i < next.node.endings[e2]
                                    .length(); i++) {
                                sb.append(next.node.endings[e2].charAt(i));
                            }
                            n = count + 1;
                            results[count] = new StringBuilder(
                                    String.valueOf(cand.text)).append(sb)
                                    .toString();
                            if (n == max) {
                                matchCount = n;
                                return results;
                            }
                        } else {
                            n = count + 1;
                            results[count] = new StringBuilder(
                                    String.valueOf(cand.text)).append(
                                    next.node.endings[e2]).toString();
                            if (n == max) {
                                matchCount = n;
                                return results;
                            }
                        }
                        count = n;
                    }
                    break;
                }
            }
        } else {
            while (!stack.empty() && count < max) {
                results[count] = ((Candidate2) stack.pop()).text;
                count++;
            }
        }
        matchCount = count;
        return results;
    }
}
