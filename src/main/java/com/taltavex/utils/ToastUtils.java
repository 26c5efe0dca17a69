/*
 * Every public method funnels into the private showToast with a duration. One Toast is kept in a
 * static field, and each call cancels the previous one before making and showing the next.
 */
package com.taltavex.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息. Every name shows its text in a toast; showLong shows it for the long duration, all
 * others for the short one. A new toast replaces the one still on screen.
 */
public class ToastUtils {

    /**
     * The last toast made, or null before the first call; it is replaced on each call and never
     * cleared.
     */
    private static Toast toast;

    private static void showToast(Context context, CharSequence text, int duration) {
        if (toast != null) {
            // Cancelling first means a quick run of messages shows only the newest, instead of
            // queueing each one in turn.
            toast.cancel();
        }
        // The application context is used so that the static field does not hold on to the
        // activity that asked for the toast.
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
    }

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showText(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showInfo(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showNotice(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showAlert(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showWarning(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showError(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }


    public static void showLong(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_LONG);
    }

}
