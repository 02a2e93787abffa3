/*
 * Gathers stateless static helpers for the screens: building alert dialogs, formatting
 * epoch-millisecond strings, the radio screens' navigation menu, shrinking or copying picked
 * pictures into files, posting a picture notification and scheduling the repeating group-mail
 * alarm. Each one works only from its arguments and the Context it is given. The dialog builders
 * return a dialog that cannot be cancelled, without showing it, so the caller must call show().
 */
package com.valmemex.risala;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.valmemex.risala.groups.db.AllMessagesDataRadio;
import com.valmemex.risala.groups.db.CreatedTunedChannelDataRadio;
import com.valmemex.risala.groups.db.SendMessageDataRadio;
import com.valmemex.risala.groups.db.TuneChannelDataRadio;

public class Utils {

    /**
     * With a null listener the OK button only dismisses the dialog.
     */
    public static AlertDialog showDialog(Context context, String title, String msg) {
        return showDialog(context, title, msg, null);
    }

    public static AlertDialog showDialog(Context context, String title, String msg,
            DialogInterface.OnClickListener ok) {
        return showDialog(context, title, msg, context.getString(android.R.string.ok), ok);
    }

    public static AlertDialog showDialog(Context context, String title, String msg, String button,
            DialogInterface.OnClickListener ok) {
        // setCancelable(false) stops the back key and outside taps from closing it, so only the
        // button can.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setCancelable(false).setPositiveButton(button, ok).create();
    }

    public static AlertDialog showDialog(Context context, String title, String msg, String posText,
            String negText, DialogInterface.OnClickListener pos, DialogInterface.OnClickListener neg) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setCancelable(false).setPositiveButton(posText, pos)
                .setNegativeButton(negText, neg).create();
    }

    /** A time in epoch milliseconds, as the message lists show it. */
    public static String getDateTime(String millis) {
        try {
            // Uses a new formatter each call, in the device's default zone and locale; "0" gives
            // "01 Jan 1970 12:00 AM" in a UTC zone. Null, blank or non-numeric text makes the
            // parse throw, and the catch turns that into "".
            return new SimpleDateFormat("dd MMM yyyy hh:mm a").format(new Date(Long.parseLong(millis.trim())));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The radio screens' navigation: from the message screens (true) to the channel screens,
     * from the channel screens (false) to the message screens.
     */
    public static void showPopUpMenu(final Activity activity, View anchor, boolean fromMessages) {
        PopupMenu popup = new PopupMenu(activity, anchor);
        // The menu item ID is the array index, so screens and titles must keep the same length and
        // order.
        final Class<?>[] screens = fromMessages
                ? new Class<?>[] { CreatedTunedChannelDataRadio.class, TuneChannelDataRadio.class }
                : new Class<?>[] { SendMessageDataRadio.class, AllMessagesDataRadio.class };
        int[] titles = fromMessages ? new int[] { R.string.my_channels, R.string.join_channel }
                : new int[] { R.string.broadcast, R.string.radio_messages };
        for (int i = 0; i < screens.length; i++) {
            // Group 0, item ID i and order i, so the items appear in array order and the click
            // handler can index screens directly.
            popup.getMenu().add(0, i, i, titles[i]);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                activity.startActivity(new Intent(activity, screens[item.getItemId()]));
                return true;
            }
        });
        popup.show();
    }

    /** A JPEG copy of the picture at most 1024 pixels wide or high, in RisalaRadio_Send; its path. */
    public static String compressImage(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the picture's size, without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits: for 3000x2000 it goes 1, 2, 4 (3000,
        // 1500, 750), giving a decode of about 750x500.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1024) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            // A file that cannot be decoded is left as it is, and its original path is returned.
            return path;
        }
        // If the folder cannot be made, opening the stream throws an IOException and the original
        // path is returned.
        File dir = new File(Environment.getExternalStorageDirectory(), "RisalaRadio_Send");
        dir.mkdirs();
        File out = new File(dir, "img" + System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            // JPEG at quality 70 of 100; the new file's path is returned only after the stream has
            // been written.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            return out.getPath();
        } catch (IOException e) {
            return path;
        }
    }

    /** The file path of a picked file or content Uri (content without a file is copied to the cache). */
    public static String getPathFromURI(Context context, Uri uri) {
        // A file Uri already holds its path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The provider's DATA column is used when its first row has a non-null value; otherwise
        // the content is copied instead.
        Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA },
                null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } finally {
                // Closed in finally, so the cursor is released on the return path as well.
                cursor.close();
            }
        }
        File copy = new File(context.getCacheDir(), "picked" + System.currentTimeMillis());
        // Copies in 8 KB chunks to a timestamped file in the cache dir. Both I/O and runtime
        // failures give null, so callers must check the result.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
                OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Posts the downloaded picture of a radio message as a big-picture notification. */
    public static void generatePictureNotification(Context context, String imageFilePath, String titleText,
            String text, PendingIntent contentIntent) {
        // Auto-cancel removes the notification when it is tapped. The notification ID is random in
        // 0 to 149999, so each call usually posts a new notification, and a repeated ID replaces
        // the older one.
        Notification notification = new Notification.BigPictureStyle(new Notification.Builder(context)
                .setSmallIcon(R.drawable.app).setContentTitle(titleText).setContentText(text)
                .setAutoCancel(true).setContentIntent(contentIntent))
                .bigPicture(BitmapFactory.decodeFile(imageFilePath)).build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify((int) (Math.random() * 150000), notification);
    }

    /** (Re)schedules the alarm that fires ScheduleGroupMailReciever every fifteen minutes. */
    public static void scheduleGroupMailAlarm(Context context) {
        // Request code 0 and the same action every time mean FLAG_UPDATE_CURRENT reuses one
        // PendingIntent, and AlarmManager replaces the earlier alarm instead of adding a second
        // one. The first firing comes about fifteen minutes from now.
        PendingIntent alarm = PendingIntent.getBroadcast(context, 0,
                new Intent(context, ScheduleGroupMailReciever.class).setAction("com.valmemex.risala.groupmail"),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarm);
    }

    /** The URL of the "how to use" voice message, a setting of the app's resources. */
    public static String getHowToUseUrl(Context context) {
        return context.getString(R.string.how_to_use_url);
    }
}
