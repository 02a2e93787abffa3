package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client library's base service (push delivery can't be had here): keeps or
 * drops the registration id of a registration result and hands it to
 * onRegistered/onUnregistered/onError, and a received message to onMessage (its data in the
 * "payload" extra) or onDeletedMessages.
 */
public abstract class GCMBaseIntentService extends IntentService {

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        if (GCMRegistrar.ACTION_REGISTRATION.equals(intent.getAction())) {
            if (intent.hasExtra("error")) {
                onError(context, intent.getStringExtra("error"));
            } else if (intent.hasExtra("unregistered")) {
                GCMRegistrar.store(context).edit().remove("regId").commit();
                onUnregistered(context, intent.getStringExtra("unregistered"));
            } else {
                GCMRegistrar.store(context).edit().putString("regId", intent.getStringExtra("registration_id")).commit();
                onRegistered(context, intent.getStringExtra("registration_id"));
            }
        } else if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
            onDeletedMessages(context, intent.getIntExtra("total_deleted", 0));
        } else {
            onMessage(context, intent);
        }
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onMessage(Context context, Intent intent);

    protected void onDeletedMessages(Context context, int total) {
    }

    protected abstract void onError(Context context, String errorId);

    /** Whether to retry the registration; this stand-in never fails recoverably, so yes. */
    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }
}
