package com.valmemex.risala.crypto;

import com.valmemex.risala.Base64;

public class Crypto {

    /**
     * The fields a server returns for "encr":true come Base64-encoded (UTF-8).
     */
    public static String decrypt(String value) throws Exception {
        return new String(Base64.decode(value), "UTF-8");
    }
}
