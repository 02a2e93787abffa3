package com.valmemex.risala;

import java.security.MessageDigest;

import com.valmemex.risala.mail.filter.Hex;

public class Crypter {

    /**
     * Hex SHA-256 of the UTF-8 bytes of the message: the "key" every request carries.
     */
    public static String getSHA256(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return new String(Hex.encodeHex(md.digest(message.getBytes("UTF-8"))));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
