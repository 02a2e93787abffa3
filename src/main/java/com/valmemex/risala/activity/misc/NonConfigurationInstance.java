package com.valmemex.risala.activity.misc;

import android.app.Activity;

/**
 * Defines a way to retain an object reference across orientation changes
 */
public interface NonConfigurationInstance {

    // Return true to indicate that the current state should be retained
    // across orientation changes
    public boolean retain();

    // Restore the state to the object using the currently active instance.
    void restore(Activity activity);
}
