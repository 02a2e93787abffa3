/*
 * Plain mutable holder for one message-style record: a numeric id plus nine string fields for
 * subject, file path and URL, group name, user id, message text, email id, reply type and time.
 * Each setter stores its value unchanged and each getter returns it, with no validation. Unset
 * strings stay null.
 */
package com.valmemex.risala.groups.db;

public class DBModel {
    
    /**
     * Starts at 0 and keeps that value until setId is called.
     */
    private long id;
    private String colSubject;
    private String colFilePath;
    private String colFileUrl;
    private String colGroupName;
    private String colUserId;
    private String colMessage;
    private String emailId;
    private String replyType;   
    /**
     * Time is kept as text; no format is parsed or checked here.
     */
    private String colTime;

    public String getColTime() {
        return colTime;
    }

    public void setColTime(String colTime) {
        this.colTime = colTime;
    }

    
    public String getReplyType() {
        return replyType;
    }

    public void setReplyType(String replyType) {
        this.replyType = replyType;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getColSubject() {
        return colSubject;
    }

    public void setColSubject(String colSubject) {
        this.colSubject = colSubject;
    }

    public String getColFilePath() {
        return colFilePath;
    }

    public void setColFilePath(String colFilePath) {
        this.colFilePath = colFilePath;
    }

    public String getColFileUrl() {
        return colFileUrl;
    }

    public void setColFileUrl(String colFileUrl) {
        this.colFileUrl = colFileUrl;
    }

    public String getColGroupName() {
        return colGroupName;
    }

    public void setColGroupName(String colGroupName) {
        this.colGroupName = colGroupName;
    }

    public String getColUserId() {
        return colUserId;
    }

    public void setColUserId(String colUserId) {
        this.colUserId = colUserId;
    }

    public String getColMessage() {
        return colMessage;
    }

    public void setColMessage(String colMessage) {
        this.colMessage = colMessage;
    }
}
