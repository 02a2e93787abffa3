package com.valmemex.risala;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

public class Constants {

    /** The alias list endpoint, relative to an account's web URL. */
    public static String API_GET_ALIAS = "webapi/alias/getAlias.jsp";

    /** Folder of the app's log file. */
    public static String PATH = Environment.getExternalStorageDirectory() + "/Risala";

    /** The app's one SharedPreferences. */
    public static SharedPreferences pref(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
