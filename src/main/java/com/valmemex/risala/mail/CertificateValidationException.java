package com.valmemex.risala.mail;

import java.security.cert.X509Certificate;

/** The server showed a certificate that neither the system nor the account trusts. */
public class CertificateValidationException extends MessagingException {
    private final X509Certificate[] mCertChain;

    public CertificateValidationException(String message, Throwable cause, X509Certificate[] certChain) {
        super(message, cause);
        mCertChain = certChain;
    }

    public X509Certificate[] getCertChain() {
        return mCertChain;
    }
}
