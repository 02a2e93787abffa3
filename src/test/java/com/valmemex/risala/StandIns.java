package com.valmemex.risala;

import android.os.Looper;

import com.valmemex.stub.Backend;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;

/** Test helpers: the stand-ins of stubs/, and waiting for work done off the main thread. */
final class StandIns {

    /** The backend on http 80 and https 443, seeded from stubs/seed.txt. */
    static Backend start() throws Exception {
        // each test has a new application; the channels' database helper would keep the last one
        java.lang.reflect.Field helper = com.valmemex.risala.groups.db.DataGroupDBHelper.class.getDeclaredField("sInstance");
        helper.setAccessible(true);
        helper.set(null, null);
        Backend backend = new Backend(Paths.get("stubs/seed.txt"));
        backend.start(80);
        backend.startTls(443, Paths.get("target/stubs.p12"));
        return backend;
    }

    /** Runs the main looper until done holds, for 10 s at most. */
    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
