/*
 * Carries one account's setup data as plain fields: a response code and description, a key, the
 * address and password, and one string map each for POP, IMAP and SMTP settings. The getters and
 * setters pass the map references through without copying, so changing a returned map changes the
 * bean's own map. A map that was never set stays null, and respCode stays 0.
 */
package com.valmemex.risala;

import java.util.HashMap;

public class READataBean {
    private int respCode;
    private String desc;
    private String key;
    private String email;
    private String password;
    /**
     * The map keys are not fixed here; whatever code fills a map decides them.
     */
    private HashMap<String,String> popHash;
    private HashMap<String,String> imapHash;
    private HashMap<String,String> smtpHash;

    public int getRespCode() {
        return respCode;
    }

    public void setRespCode(int respCode) {
        this.respCode = respCode;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public HashMap<String,String> getPopHash() {
        return popHash;
    }

    public void setPopHash(HashMap<String,String> popHash) {
        this.popHash = popHash;
    }

    public HashMap<String,String> getImapHash() {
        return imapHash;
    }

    public void setImapHash(HashMap<String,String> imapHash) {
        this.imapHash = imapHash;
    }

    public HashMap<String,String> getSmtpHash() {
        return smtpHash;
    }

    public void setSmtpHash(HashMap<String,String> smtpHash) {
        this.smtpHash = smtpHash;
    }
}
