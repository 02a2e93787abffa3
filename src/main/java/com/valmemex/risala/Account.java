/*
 * Holds one account's settings under a UUID and stores them in shared preferences under keys
 * prefixed by that UUID, such as "<uuid>.email" or "<uuid>.certificate.INCOMING". The constructor
 * that takes a uuid reads every field back from those keys. save writes all fields in one commit
 * and then hands the account to Preferences. Setters and addCertificate change only memory, so
 * save must follow for a change to last. All accessors lock on the instance except getUuid and
 * getRemoteStore.
 */
package com.valmemex.risala;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import android.content.SharedPreferences;

import com.valmemex.risala.activity.setup.AccountSetupBasicsLogin;
import com.valmemex.risala.mail.Store;

/** A mail account: its address, servers and folder names. */
public class Account {
    /**
     * Prefix of every preference key this account writes; it is fixed for the object's life, so
     * getUuid reads it without a lock.
     */
    private final String mUuid;
    private String mName;
    private String mDescription;
    private String mEmail;
    private String mPassword;
    private String mStoreUri;
    private String mTransportUri;
    private String mInboxFolderName = "INBOX";
    private String mDraftsFolderName;
    private String mTrashFolderName;
    private String mSentFolderName;
    private String mSpamFolderName;
    private int mDeletePolicy;
    /** Base64 DER of the certificate the user accepted, by check direction. */
    private final Map<String, String> mCertificates = new HashMap<String, String>();

    Account(Preferences preferences) {
        // A new account gets a fresh random UUID and nothing from storage; the inbox stays "INBOX"
        // and the other fields stay null or 0 until they are set and saved.
        mUuid = UUID.randomUUID().toString();
    }

    Account(Preferences preferences, String uuid) {
        mUuid = uuid;
        SharedPreferences prefs = preferences.getPreferences();
        // A missing key leaves the field null, except the inbox, which falls back to "INBOX", and
        // the delete policy, which falls back to 0.
        mName = prefs.getString(uuid + ".name", null);
        mDescription = prefs.getString(uuid + ".description", null);
        mEmail = prefs.getString(uuid + ".email", null);
        mPassword = prefs.getString(uuid + ".password", null);
        mStoreUri = prefs.getString(uuid + ".storeUri", null);
        mTransportUri = prefs.getString(uuid + ".transportUri", null);
        mInboxFolderName = prefs.getString(uuid + ".inboxFolderName", "INBOX");
        mDraftsFolderName = prefs.getString(uuid + ".draftsFolderName", null);
        mTrashFolderName = prefs.getString(uuid + ".trashFolderName", null);
        mSentFolderName = prefs.getString(uuid + ".sentFolderName", null);
        mSpamFolderName = prefs.getString(uuid + ".spamFolderName", null);
        mDeletePolicy = prefs.getInt(uuid + ".deletePolicy", 0);
        // Puts one entry per check direction even when nothing was stored, so the map can hold a
        // null value for a direction.
        for (AccountSetupBasicsLogin.CheckDirection direction : AccountSetupBasicsLogin.CheckDirection.values()) {
            mCertificates.put(direction.name(), prefs.getString(uuid + ".certificate." + direction, null));
        }
    }

    public synchronized void save(Preferences preferences) {
        // Certificates and fields share this editor and the one commit below, which writes
        // synchronously; a null value, such as an unaccepted certificate, removes that key under
        // SharedPreferences.Editor's contract.
        SharedPreferences.Editor editor = preferences.getPreferences().edit();
        for (Map.Entry<String, String> certificate : mCertificates.entrySet()) {
            editor.putString(mUuid + ".certificate." + certificate.getKey(), certificate.getValue());
        }
        editor
                .putString(mUuid + ".name", mName)
                .putString(mUuid + ".description", mDescription)
                .putString(mUuid + ".email", mEmail)
                .putString(mUuid + ".password", mPassword)
                .putString(mUuid + ".storeUri", mStoreUri)
                .putString(mUuid + ".transportUri", mTransportUri)
                .putString(mUuid + ".inboxFolderName", mInboxFolderName)
                .putString(mUuid + ".draftsFolderName", mDraftsFolderName)
                .putString(mUuid + ".trashFolderName", mTrashFolderName)
                .putString(mUuid + ".sentFolderName", mSentFolderName)
                .putString(mUuid + ".spamFolderName", mSpamFolderName)
                .putInt(mUuid + ".deletePolicy", mDeletePolicy).commit();
        // Runs only after commit has returned, so the account's keys are already stored when
        // Preferences receives it.
        preferences.addAccount(this);
    }

    public String getUuid() {
        return mUuid;
    }

    public synchronized String getName() {
        return mName;
    }

    public synchronized void setName(String name) {
        mName = name;
    }

    public synchronized String getDescription() {
        return mDescription;
    }

    public synchronized void setDescription(String description) {
        mDescription = description;
    }

    public synchronized String getEmail() {
        return mEmail;
    }

    public synchronized void setEmail(String email) {
        mEmail = email;
    }

    public synchronized String getPassword() {
        return mPassword;
    }

    public synchronized void setPassword(String password) {
        mPassword = password;
    }

    public synchronized String getStoreUri() {
        return mStoreUri;
    }

    public synchronized void setStoreUri(String storeUri) {
        mStoreUri = storeUri;
    }

    public synchronized String getTransportUri() {
        return mTransportUri;
    }

    public synchronized void setTransportUri(String transportUri) {
        mTransportUri = transportUri;
    }

    public synchronized String getInboxFolderName() {
        return mInboxFolderName;
    }

    public synchronized void setDraftsFolderName(String name) {
        mDraftsFolderName = name;
    }

    public synchronized void setTrashFolderName(String name) {
        mTrashFolderName = name;
    }

    public synchronized String getSentFolderName() {
        return mSentFolderName;
    }

    public synchronized void setSentFolderName(String name) {
        mSentFolderName = name;
    }

    public synchronized void setSpamFolderName(String name) {
        mSpamFolderName = name;
    }

    public synchronized void setDeletePolicy(int deletePolicy) {
        mDeletePolicy = deletePolicy;
    }

    /**
     * Not synchronized; builds a new Store from this account on every call.
     */
    public Store getRemoteStore() {
        return new Store(this);
    }

    /** Trusts this certificate for the servers of that direction from now on. */
    public synchronized void addCertificate(AccountSetupBasicsLogin.CheckDirection direction,
            X509Certificate certificate) throws CertificateException {
        // getEncoded gives the DER bytes, kept as Base64 without line breaks; a later call for the
        // same direction replaces the earlier certificate.
        mCertificates.put(direction.name(), Base64.encode(certificate.getEncoded()));
    }

    /** The certificate accepted for "INCOMING" or "OUTGOING", or null. */
    public synchronized X509Certificate getCertificate(String direction) throws CertificateException {
        // The key must match the enum constant's name, which is how addCertificate stores it; each
        // call parses a new X509Certificate from the decoded bytes.
        String encoded = mCertificates.get(direction);
        return encoded == null ? null : (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.decode(encoded)));
    }
}
