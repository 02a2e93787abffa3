/*
 * Holds one notification as two strings, a received date and a message, both null until set.
 */
package com.valmemex.risala;

public class NotificationBean {
    private String rcvdDate;
    private String msg;

    public String getRcvdDate() {
        return rcvdDate;
    }

    public void setRcvdDate(String rcvdDate) {
        this.rcvdDate = rcvdDate;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
