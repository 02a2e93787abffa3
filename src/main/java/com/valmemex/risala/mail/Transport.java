package com.valmemex.risala.mail;

import com.valmemex.risala.Account;

/** The outgoing server of an account, from its transport URI. */
public class Transport {
    private final Account mAccount;
    private jakarta.mail.Service mTransport;

    private Transport(Account account) {
        mAccount = account;
    }

    public static Transport getInstance(Account account) throws MessagingException {
        return new Transport(account);
    }

    /** Connects and logs in to the outgoing server. */
    public void open() throws MessagingException {
        mTransport = Store.connect(mAccount, mAccount.getTransportUri(), "OUTGOING");
    }

    public void close() {
        Store.close(mTransport);
        mTransport = null;
    }
}
