/*
 * Connects to an account's mail servers with jakarta.mail. open passes the incoming URI to
 * connect, which derives the protocol, credentials and session properties from it and returns a
 * connected service. The TLS socket factory that connect installs trusts the system's roots or the
 * one certificate the account accepted for that direction. When the handshake rejects a chain, the
 * trust manager records it in an array shared with connect, which then throws
 * CertificateValidationException carrying that chain instead of a plain MessagingException.
 */
package com.valmemex.risala.mail;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Properties;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import jakarta.mail.Service;
import jakarta.mail.Session;

import com.valmemex.risala.Account;

/**
 * The incoming server of an account, from its store URI: imap://, pop3://, smtp:// (transport),
 * each also as +ssl+ (implicit TLS), with the URL-encoded "user:password" as user info.
 */
public class Store {
    private final Account mAccount;

    public Store(Account account) {
        mAccount = account;
    }

    /** Logs in to the incoming server and out again. */
    public void checkSettings() throws MessagingException {
        close(open());
    }

    /** A connected store of the account's incoming server; the caller closes it. */
    public jakarta.mail.Store open() throws MessagingException {
        return (jakarta.mail.Store) connect(mAccount, mAccount.getStoreUri(), "INCOMING");
    }

    static Service connect(Account account, String uriText, String direction) throws MessagingException {
        // One-element holder that the anonymous trust manager writes during the handshake inside
        // service.connect and that the catch below reads.
        final X509Certificate[][] refused = new X509Certificate[1][];
        try {
            URI uri = new URI(uriText);
            String scheme = uri.getScheme();
            boolean ssl = scheme.contains("+ssl");
            // Example: "imap+ssl" gives ssl true and protocol "imaps", while "pop3" stays "pop3".
            String protocol = scheme.split("\\+")[0] + (ssl ? "s" : "");
            String user = null;
            String password = null;
            if (uri.getRawUserInfo() != null) {
                String[] info = uri.getRawUserInfo().split(":", 2);
                user = URLDecoder.decode(info[0], "UTF-8");
                password = info.length > 1 ? URLDecoder.decode(info[1], "UTF-8") : "";
            }
            X509Certificate accepted = account.getCertificate(direction);
            Properties props = new Properties();
            props.put("mail." + protocol + ".ssl.socketFactory", socketFactory(accepted, refused));
            // Host name checking stays on only when no certificate was accepted. An accepted
            // certificate is matched exactly instead.
            props.put("mail." + protocol + ".ssl.checkserveridentity", String.valueOf(accepted == null));
            // Authentication is requested only when the URI carries a user.
            props.put("mail." + protocol + ".auth", String.valueOf(user != null));
            // Both values are in milliseconds: 15 s to connect and 30 s per read.
            props.put("mail." + protocol + ".connectiontimeout", "15000");
            props.put("mail." + protocol + ".timeout", "30000");
            // getInstance builds a fresh session, so these properties do not reach other accounts'
            // connections.
            Session session = Session.getInstance(props);
            Service service = protocol.startsWith("smtp") ? session.getTransport(protocol) : session.getStore(protocol);
            // A URI without a port passes -1, which jakarta.mail takes as the protocol's default
            // port.
            service.connect(uri.getHost(), uri.getPort(), user, password);
            return service;
        } catch (jakarta.mail.AuthenticationFailedException e) {
            throw new AuthenticationFailedException(e.getMessage(), e);
        } catch (jakarta.mail.MessagingException e) {
            if (refused[0] != null) {
                throw new CertificateValidationException(e.getMessage(), e, refused[0]);
            }
            throw new MessagingException(e.getMessage(), e);
        } catch (URISyntaxException | UnsupportedEncodingException | GeneralSecurityException
                | RuntimeException e) {
            // Unusable settings end here. For example, a URI without a scheme makes
            // scheme.contains throw a NullPointerException.
            throw new MessagingException("Invalid server settings: " + uriText, e);
        }
    }

    /** Closes a connection made by open() or Transport; one already gone is left be. */
    public static void close(Service service) {
        try {
            if (service != null) {
                service.close();
            }
        } catch (jakarta.mail.MessagingException e) {
            // the connection is gone either way
        }
    }

    /** TLS that trusts the system's certificates and the one the user accepted for this server. */
    private static SSLSocketFactory socketFactory(final X509Certificate accepted,
            final X509Certificate[][] refused) throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trusted roots.
        factory.init((KeyStore) null);
        final X509TrustManager system = (X509TrustManager) factory.getTrustManagers()[0];
        TrustManager trust = new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                system.checkClientTrusted(chain, authType);
            }

            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // The user's accepted certificate is compared with the server's own certificate,
                // the first in the chain. A match skips the system check.
                if (accepted != null && accepted.equals(chain[0])) {
                    return;
                }
                try {
                    system.checkServerTrusted(chain, authType);
                } catch (CertificateException e) {
                    // The chain is recorded before rethrowing so that connect can tell a
                    // certificate refusal from other failures.
                    refused[0] = chain;
                    throw e;
                }
            }

            public X509Certificate[] getAcceptedIssuers() {
                return system.getAcceptedIssuers();
            }
        };
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[] { trust }, null);
        return context.getSocketFactory();
    }
}
