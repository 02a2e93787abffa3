package com.valmemex.risala;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class RisalaApp extends Application {

    /** The app's language code ("hi", "ar", ...), "" for the default. */
    public static String language = "";

    /** True while an account is set up automatically from the login screen. */
    public static boolean isAutoSetup;

    @Override
    public void onCreate() {
        super.onCreate();
        language = Preferences.getPreferences(this).getPreferences().getString("appLanguage", "");
    }

    public static String getK9Language() {
        return language == null ? "" : language;
    }

    /** Puts the app-wide settings into the editor; the caller commits. */
    public static void save(SharedPreferences.Editor editor) {
        editor.putString("appLanguage", getK9Language());
    }

    /** Starts the background work for the accounts. */
    public static void setServicesEnabled(Context context) {
    }
}
