package com.valmemex.risala;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gcm.GCMRegistrar;
import com.valmemex.risala.groups.db.IntentKeys;
import com.valmemex.risala.service.CallApiService;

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

    /**
     * Starts the background work for the accounts: their aliases and notification settings from
     * the server, the push token's registration for the primary address, the store version check,
     * the reminder alarm (ScheduleNotificationReciever) and the group-mail alarm.
     */
    public static void setServicesEnabled(Context context) {
        for (Account account : Preferences.getPreferences(context).getAccounts()) {
            for (String api : new String[] { "getUserAlises", "NOTIFICATION_SETTING" }) {
                context.startService(new Intent(context, CallApiService.class).putExtra(IntentKeys.APINAME, api)
                        .putExtra("email", account.getEmail()));
            }
        }
        String token = GCMRegistrar.getRegistrationId(context);
        String primary = Constants.pref(context).getString("email_primary", "");
        if (token.length() > 0 && primary.length() > 0) {
            context.startService(new Intent(context, CallApiService.class).putExtra(IntentKeys.APINAME, "REGISTER_TOKEN")
                    .putExtra("token", token).putExtra("email", primary));
        }
        context.startService(new Intent(context, CallApiService.class).putExtra(IntentKeys.APINAME, "GETVERSION"));
        scheduleReminder(context);
        Utils.scheduleGroupMailAlarm(context);
    }

    /** The daily reminder (ScheduleNotificationReciever): log in, or send a first mail. */
    public static void scheduleReminder(Context context) {
        PendingIntent reminder = PendingIntent.getBroadcast(context, 0,
                new Intent(context, ScheduleNotificationReciever.class).setAction("com.valmemex.risala.notification"),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, reminder);
    }
}
