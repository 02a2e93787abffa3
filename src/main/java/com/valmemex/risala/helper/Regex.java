package com.valmemex.risala.helper;

import java.util.regex.Pattern;

public class Regex {
    /** An address written in ASCII letters only. */
    public static final Pattern ENGLISH_EMAIL_ADDRESS_PATTERN = Pattern
            .compile("[a-zA-Z0-9+._%\\-]{1,256}(@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+)?");
}
