/*
 * Copies mail headers from an account's servers into the local database. synchronizeMailbox opens
 * a connection through the account's Store, reads the envelope, flags and UID of every message in
 * one folder, and hands the rows to DbTransactManager. checkMail runs it on a background thread
 * for the inbox and sent folder of one or all accounts. An untrusted server certificate met there
 * becomes a notification whose id comes from certificateNotificationId, the same id that
 * clearCertificateErrorNotifications cancels.
 */
package com.valmemex.risala.controller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import jakarta.mail.FetchProfile;
import jakarta.mail.Flags;
import jakarta.mail.Folder;
import jakarta.mail.Message;
import jakarta.mail.UIDFolder;

import org.eclipse.angus.mail.pop3.POP3Folder;

import com.valmemex.risala.Account;
import com.valmemex.risala.DbTransactManager;
import com.valmemex.risala.Preferences;
import com.valmemex.risala.R;
import com.valmemex.risala.activity.setup.AccountSetupBasicsLogin.CheckDirection;
import com.valmemex.risala.mail.CertificateValidationException;
import com.valmemex.risala.mail.MessagingException;
import com.valmemex.risala.mail.Store;

/** Synchronizes the accounts' folders and messages from their servers into the local store. */
public class MessagingController {
    /**
     * One shared controller, replaced whenever a different Application is passed in.
     */
    private static MessagingController instance;
    private final Application mApplication;

    private MessagingController(Application application) {
        mApplication = application;
        // The database is set up before any method stores into it.
        DbTransactManager.initializeInstance(application);
    }

    public static synchronized MessagingController getInstance(Application application) {
        if (instance == null || instance.mApplication != application) {
            instance = new MessagingController(application);
        }
        return instance;
    }

    private static int certificateNotificationId(Account account, CheckDirection direction) {
        // The id is the hash of the uuid joined to the direction's string form. Each account and
        // direction pair therefore keeps a single notification, which later posts replace.
        return (account.getUuid() + direction).hashCode();
    }

    /** Cancels the notification posted when a sync of that account and direction met an untrusted certificate. */
    public void clearCertificateErrorNotifications(Context context, Account account, CheckDirection direction) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(certificateNotificationId(account, direction));
    }

    /** Lists the account's remote folders and keeps their names. */
    public void listFoldersSynchronous(Account account, boolean refreshRemote, Object listener)
            throws MessagingException {
        jakarta.mail.Store store = account.getRemoteStore().open();
        try {
            List<String> names = new ArrayList<String>();
            // The pattern "*" matches folders at every level below the default folder, so nested
            // folders are stored by their full names.
            for (Folder folder : store.getDefaultFolder().list("*")) {
                names.add(folder.getFullName());
            }
            DbTransactManager.storeFolders(account.getUuid(), names);
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException(e.getMessage(), e);
        } finally {
            // Runs in finally, so the connection is closed even when listing or storing fails.
            Store.close(store);
        }
    }

    /** Fetches the folder's messages into the local store, dropping the ones gone from the server. */
    public void synchronizeMailbox(Account account, String folderName, Object listener, Object remoteFolder)
            throws MessagingException {
        jakarta.mail.Store store = account.getRemoteStore().open();
        try {
            Folder folder = store.getFolder(folderName);
            // Opened READ_ONLY, which is enough because messages are only read here.
            folder.open(Folder.READ_ONLY);
            Message[] messages = folder.getMessages();
            FetchProfile profile = new FetchProfile();
            profile.add(FetchProfile.Item.ENVELOPE);
            profile.add(FetchProfile.Item.FLAGS);
            profile.add(UIDFolder.FetchProfileItem.UID);
            // One batched fetch loads these items for all messages, so the getters below can use
            // the loaded data rather than one request per message.
            folder.fetch(messages, profile);
            List<ContentValues> rows = new ArrayList<ContentValues>();
            for (Message message : messages) {
                ContentValues row = new ContentValues();
                // Folders that implement UIDFolder give a numeric UID, stored as text. Any other
                // folder is cast to a POP3 folder, whose UID is already a string.
                row.put("uid", folder instanceof UIDFolder ? String.valueOf(((UIDFolder) folder).getUID(message))
                        : ((POP3Folder) folder).getUID(message));
                row.put("sender", message.getFrom() == null ? "" : Arrays.toString(message.getFrom())
                        .replaceAll("^\\[|\\]$", ""));
                row.put("subject", message.getSubject());
                // A missing sent date is stored as 0 ms.
                row.put("date", message.getSentDate() == null ? 0 : message.getSentDate().getTime());
                row.put("read", message.isSet(Flags.Flag.SEEN) ? 1 : 0);
                rows.add(row);
            }
            // Passing false means closing does not expunge deleted messages.
            folder.close(false);
            DbTransactManager.storeMessages(account.getUuid(), folderName, rows);
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException(e.getMessage(), e);
        } finally {
            Store.close(store);
        }
    }

    /** Synchronizes the inbox and the sent folder of the account, or of every account, in the background. */
    public void checkMail(final Context context, final Account account, boolean ignoreLastCheckedTime,
            boolean useManualWakeLock, Object listener) {
        new Thread(new Runnable() {
            public void run() {
                // A null account means every account in Preferences.
                Account[] accounts = account == null ? Preferences.getPreferences(context).getAccounts()
                        : new Account[] { account };
                for (Account each : accounts) {
                    for (String folder : new String[] { each.getInboxFolderName(), each.getSentFolderName() }) {
                        try {
                            // A folder whose name is null is skipped.
                            if (folder != null) {
                                synchronizeMailbox(each, folder, null, null);
                            }
                        } catch (CertificateValidationException e) {
                            // This catch sits before the MessagingException one because it is a
                            // subclass. In either case the loop goes on with the next folder and
                            // account.
                            notifyCertificateError(context, each);
                        } catch (MessagingException e) {
                            Log.w("MessagingController", "checkMail " + folder + ": " + e.getMessage());
                        }
                    }
                }
            }
        }).start();
    }

    private void notifyCertificateError(Context context, Account account) {
        // The notification is always posted under the INCOMING id, whichever folder failed. So one
        // notification shows per account, and clearing it takes CheckDirection.INCOMING.
        Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.app)
                .setContentTitle(account.getEmail()).setContentText(context.getString(R.string.certificate_error))
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(certificateNotificationId(account, CheckDirection.INCOMING), notification);
    }
}
