/*
 * Holds one domain's server settings as plain fields: a status code, a message and the domain
 * name, then a URL, port and SSL value for each of web, IMAP, POP and SMTP. Every value except the
 * status is kept as a string, so ports and SSL flags reach callers as text and must be parsed
 * there. The setters only store what they are given and the getters only return it; nothing is
 * checked, converted or defaulted, so an unset string stays null.
 */
package com.valmemex.risala;

public class GetDomainDetailBean {
    /**
     * Stays 0 until setStatus is called, since an int field starts at zero; no status value is
     * given a meaning here.
     */
    private int status;
    private String msg;
    private String domainName;
    /**
     * Each service has its own URL, port and SSL field in the same order below, so adding a
     * service means adding all three together with their accessors.
     */
    private String webUrl;
    private String webSsl;
    private String webPort;
    private String imapUrl;
    private String imapPort;
    private String imapSsl;
    private String popUrl;
    private String popPort;
    private String popSsl;
    private String smtpUrl;
    private String smtpPort;
    private String smtpSsl;

    /**
     * Returns the stored number unchanged; a bean that was never filled in reports 0, which is
     * indistinguishable from an explicit 0.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getWebSsl() {
        return webSsl;
    }

    public void setWebSsl(String webSsl) {
        this.webSsl = webSsl;
    }

    public String getWebPort() {
        return webPort;
    }

    public void setWebPort(String webPort) {
        this.webPort = webPort;
    }

    public String getImapUrl() {
        return imapUrl;
    }

    public void setImapUrl(String imapUrl) {
        this.imapUrl = imapUrl;
    }

    public String getImapPort() {
        return imapPort;
    }

    public void setImapPort(String imapPort) {
        this.imapPort = imapPort;
    }

    public String getImapSsl() {
        return imapSsl;
    }

    public void setImapSsl(String imapSsl) {
        this.imapSsl = imapSsl;
    }

    public String getPopUrl() {
        return popUrl;
    }

    public void setPopUrl(String popUrl) {
        this.popUrl = popUrl;
    }

    public String getPopPort() {
        return popPort;
    }

    public void setPopPort(String popPort) {
        this.popPort = popPort;
    }

    public String getPopSsl() {
        return popSsl;
    }

    public void setPopSsl(String popSsl) {
        this.popSsl = popSsl;
    }

    public String getSmtpUrl() {
        return smtpUrl;
    }

    public void setSmtpUrl(String smtpUrl) {
        this.smtpUrl = smtpUrl;
    }

    public String getSmtpPort() {
        return smtpPort;
    }

    public void setSmtpPort(String smtpPort) {
        this.smtpPort = smtpPort;
    }

    public String getSmtpSsl() {
        return smtpSsl;
    }

    public void setSmtpSsl(String smtpSsl) {
        this.smtpSsl = smtpSsl;
    }
}
