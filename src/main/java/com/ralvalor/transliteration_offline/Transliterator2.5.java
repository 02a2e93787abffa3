package com.ralvalor.transliteration_offline;

/**
 * Maps one word in Indic scripts to Latin letters. Each character is handled by its offset inside
 * a 128-code-point block, so one switch serves every script, and script-specific spellings test
 * the original character. Characters outside the Indic range are copied unchanged.
 */
final class Transliterator2 {
    private int counter = 0;
    private TransliterationDataLoader current;

    /**
     * A null or empty token returns "". The result can be longer than the token, because one
     * character may write up to three letters plus an inherent 'a'.
     */
    private static String transliterate(String token) {
        if (token == null || token.length() == 0) return "";

        // This is taken only from the first character. For example, 0x0995 & 0xff80 = 0x0980. It
        // is tested only for a word-final offset 47, which then writes "yo" and returns.
        int unicodeValue = (token.charAt(0) & 0xff80);

        char curr;

        StringBuilder transliteratedWordBuilder = new StringBuilder();

        int len = token.length();

        if (len == 0) return transliteratedWordBuilder.toString();

        Boolean preVowel = false;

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
            int temp = curr & 0x7f;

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
                            temp = 53;
                        }

                    }


                }

            }

            // inherent vowel between consonants and before signs
            if (((temp >= 21 && temp <= 57) || ((temp >= 88) && (temp <= 95)) || (token.charAt (i) == ':' ))) {

                if (preVowel && i!=0) {

                    transliteratedWordBuilder.append( 'a');
                }
                // preVowel means the last consonant's inherent 'a' is still unwritten. The next
                // consonant writes it first, so two bare consonants (offsets 21–57 or 88–95) come
                // out as "ka"+"k", not "kk".
                preVowel = true;
            } else if (((temp > 0) && (temp <= 3)) &&  preVowel) {
                transliteratedWordBuilder.append( 'a');
                preVowel = false;
            } else if (((temp >= 7) && (temp <= 20)) && preVowel) {
                transliteratedWordBuilder.append( 'a');
                preVowel = false;
            }
            else if ((temp != 60) && (token.charAt(i) != 0x09CE)) {
                preVowel = false;
            }

            switch (temp) {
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

                    if (!(token.charAt(i) == 0x0985))
                    {
                    }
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
                transliteratedWordBuilder.append((char)(temp-54));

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
                                transliteratedWordBuilder.append( 'X');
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
}
