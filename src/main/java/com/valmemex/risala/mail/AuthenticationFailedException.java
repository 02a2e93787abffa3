package com.valmemex.risala.mail;

/** The server refused the account's user name or password. */
public class AuthenticationFailedException extends MessagingException {

    public AuthenticationFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
