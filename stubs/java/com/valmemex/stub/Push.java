package com.valmemex.stub;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import java.util.List;

import org.robolectric.Robolectric;

/**
 * STAND-IN for the push service's delivery (GCM can't be had here): hands registration results
 * and messages to the app's GCMIntentService, on a worker thread as the system would.
 */
public final class Push {

    private Push() {
    }

    /** Runs an intent the app started for its GCMIntentService (a registration result, a message). */
    public static void handle(Intent intent) throws Exception {
        GCMBaseIntentService service = (GCMBaseIntentService) Robolectric.setupService(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class));
        Thread worker = new Thread(() -> service.onHandleIntent(intent));
        worker.start();
        worker.join();
    }

    /** Delivers a message with this payload to the app. */
    public static void send(Context context, String payload) throws Exception {
        handle(GCMRegistrar.intent(context, GCMRegistrar.ACTION_MESSAGE).putExtra("payload", payload));
    }

    /** Delivers the payloads the backend queued for this device's registration id; how many there were. */
    public static int deliver(Backend backend, Context context) throws Exception {
        List<String> payloads = backend.takePushes(GCMRegistrar.getRegistrationId(context));
        for (String payload : payloads) {
            send(context, payload);
        }
        return payloads.size();
    }
}
