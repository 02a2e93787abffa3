package com.google.android.gcm;

import java.util.UUID;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Stand-in for the GCM client library (push registration), which can't be had here. It keeps a
 * registration id made on this device and hands registration results to the app's
 * GCMIntentService, as the push service would; see stubs/java/com/valmemex/stub/Push.java for delivery.
 * As with the push service, registering and unregistering are asynchronous: the kept id changes
 * when GCMBaseIntentService handles the result.
 */
public final class GCMRegistrar {
    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    public static final String ACTION_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";

    private GCMRegistrar() {
    }

    static SharedPreferences store(Context context) {
        return context.getSharedPreferences("gcm", Context.MODE_PRIVATE);
    }

    /** Every device here can receive push messages. */
    public static void checkDevice(Context context) {
    }

    /** The app declares its GCMIntentService; nothing to check on this stand-in. */
    public static void checkManifest(Context context) {
    }

    public static String getRegistrationId(Context context) {
        return store(context).getString("regId", "");
    }

    public static void register(Context context, String... senderIds) {
        String id = UUID.randomUUID().toString();
        context.startService(intent(context, ACTION_REGISTRATION).putExtra("registration_id", id));
    }

    /** The id is kept until the app's service gets the unregistration result. */
    public static void unregister(Context context) {
        context.startService(intent(context, ACTION_REGISTRATION).putExtra("unregistered", getRegistrationId(context)));
    }

    /** An intent for the app's GCMIntentService. */
    public static Intent intent(Context context, String action) {
        return new Intent(action).setComponent(
                new ComponentName(context.getPackageName(), context.getPackageName() + ".GCMIntentService"));
    }
}
