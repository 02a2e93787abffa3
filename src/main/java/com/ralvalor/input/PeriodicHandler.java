package com.ralvalor.input;

import android.os.Handler;
import android.os.Message;

/**
 * Polls the keypad for updates and reschedules itself every 50 milliseconds.
 *
 */
final class PeriodicHandler extends Handler {
    private KeyPad keyPad;	// The KeyPad of which this is a part of.
    PeriodicHandler(KeyPad kp) {
        super();
        this.keyPad = kp;
    }

    /**
     * Removing message 0 first means at most one tick is ever pending.
     */
    public final void scheduleDelayed(long delayMillis) {
        removeMessages(0);
        sendMessageDelayed(obtainMessage(0), delayMillis);
    }

    /**
     * Every tick reschedules itself after 50 ms, so polling continues until message 0 is removed.
     */
    public final void handleMessage(Message msg) {
    	KeyPad.pollUpdates(keyPad);
    	keyPad.deleteBeforeCursor();
        scheduleDelayed(50);
    }

}
