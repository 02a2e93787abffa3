package com.valmemex.risala.mail;

/** A mail server could not be reached, refused the login or the request. */
public class MessagingException extends Exception {

    public MessagingException(String message, Throwable cause) {
        super(message, cause);
    }
}
