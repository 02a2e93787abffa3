/*
 * Exposes the app's custom permission names as string constants under a nested permission class,
 * so callers refer to a field instead of repeating the full strings.
 */
package com.valmemex.risala;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.valmemex.risala.permission.C2D_MESSAGE";
        public static final String DELETE_MESSAGES = "com.valmemex.risala.permission.DELETE_MESSAGES";
        public static final String READ_ATTACHMENT = "com.valmemex.risala.permission.READ_ATTACHMENT";
        public static final String READ_MESSAGES = "com.valmemex.risala.permission.READ_MESSAGES";
        public static final String REMOTE_CONTROL = "com.valmemex.risala.permission.REMOTE_CONTROL";
    }
}
