package com.valmemex.risala;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class Utils {

    public static AlertDialog showDialog(Context context, String title, String msg) {
        return showDialog(context, title, msg, null);
    }

    public static AlertDialog showDialog(Context context, String title, String msg,
            DialogInterface.OnClickListener ok) {
        return showDialog(context, title, msg, context.getString(android.R.string.ok), ok);
    }

    public static AlertDialog showDialog(Context context, String title, String msg, String button,
            DialogInterface.OnClickListener ok) {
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
            return new SimpleDateFormat("dd MMM yyyy hh:mm a").format(new Date(Long.parseLong(millis.trim())));
        } catch (Exception e) {
            return "";
        }
    }
}
