/*
 * Accepts only a bare address: a local part, one "@", and a domain with at least one dot and no
 * empty labels.
 */
package com.valmemex.risala;

import java.util.regex.Pattern;

public class EmailAddressValidator {
    private static final Pattern ADDRESS = Pattern.compile("^[^\\s@<>\",;]+@[^\\s@<>\",;.]+(\\.[^\\s@<>\",;.]+)+$");

    public static boolean isValidAddressOnly(CharSequence text) {
        return ADDRESS.matcher(text).matches();
    }
}
