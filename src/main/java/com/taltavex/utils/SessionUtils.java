package com.taltavex.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.taltavex.module.drinkwater.seting.alarmclock.DrinkwaterAlarmReceiver;

/**
 * 登录会话. While a user is logged in, DrinkwaterAlarmReceiver is woken once a minute to check the
 * drink-water reminders: the check starts when the app starts and after each login, and stops
 * when the receiver finds nobody logged in.
 */
public class SessionUtils {

    /**
     * One minute, in milliseconds.
     */
    private static final long CHECK_INTERVAL_MILLIS = 60 * 1000L;

    /**
     * At app start: begins the minute check (the receiver stops it again when nobody is logged
     * in).
     */
    public static void init(Context context) {
        // Harmless to repeat: setRepeating with an equal PendingIntent replaces the earlier alarm
        // instead of adding a second.
        startReminderCheck(context);
    }

    /**
     * After a login (password, quick login or registration) has saved the user.
     */
    public static void setLoginSession(Activity activity) {
        startReminderCheck(activity);
    }

    /**
     * Called by DrinkwaterAlarmReceiver when nobody is logged in: no more checks until the next
     * login or start.
     */
    public static void onNotLoggedIn(Context context) {
        // Cancels only an alarm whose PendingIntent equals the one reminderIntent builds.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(reminderIntent(context));
        }
    }

    private static void startReminderCheck(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        // Fires at the start of each minute, since the receiver matches reminders by hour and
        // minute.
        long now = System.currentTimeMillis();
        // E.g. now = 125,000: 125,000 % 60,000 = 5,000, so the first alarm is at 180,000. A time
        // exactly on a minute starts at the next minute.
        long nextMinute = now - now % CHECK_INTERVAL_MILLIS + CHECK_INTERVAL_MILLIS;
        // The system may deliver repeating alarms late, so a check can fall after the minute's
        // start.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextMinute, CHECK_INTERVAL_MILLIS,
                reminderIntent(context));
    }

    private static PendingIntent reminderIntent(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), DrinkwaterAlarmReceiver.class);
        // FLAG_IMMUTABLE exists only from Build.VERSION_CODES.M, hence the check; nothing here
        // fills in the intent later.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Request code 0 and the same intent, so starting and cancelling address one
        // PendingIntent.
        return PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, flags);
    }
}
