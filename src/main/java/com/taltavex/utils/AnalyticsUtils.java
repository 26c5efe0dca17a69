package com.taltavex.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计. No analytics service is linked into the app: events are counted and logged here, in this
 * process only. While disabled (the application disables it at start) every call does nothing.
 * onEvent, trackEvent and recordEvent are the same call under the names the callers use.
 */
public class AnalyticsUtils {

    /**
     * Volatile so a change made on one thread is seen by all the others. It stays true until the
     * application turns it off.
     */
    private static volatile boolean enabled = true;

    /**
     * Times each event id was counted since the process started.
     */
    private static final Map<String, Integer> eventCounts = new HashMap<>();

    /**
     * Start time (ms) of each page being shown.
     */
    private static final Map<String, Long> pageStarts = new HashMap<>();

    public static void setEnabled(boolean enabled) {
        AnalyticsUtils.enabled = enabled;
    }

    public static void onPageStart(String pageName) {
        if (!enabled) {
            return;
        }
        // HashMap is not thread-safe and these calls may come from any thread, so every use of the
        // map holds its lock.
        synchronized (pageStarts) {
            // Starting the same page again overwrites the time, so the duration counts from the
            // latest start.
            pageStarts.put(pageName, System.currentTimeMillis());
        }
        LogUtils.logWithTag("analytics", "page start " + pageName);
    }

    /**
     * Logs how long the page was shown since its onPageStart.
     */
    public static void onPageEnd(String pageName) {
        if (!enabled) {
            return;
        }
        Long start;
        synchronized (pageStarts) {
            // Removed so that a second onPageEnd with no new start logs no duration.
            start = pageStarts.remove(pageName);
        }
        LogUtils.logWithTag("analytics", "page end " + pageName
                + (start == null ? "" : " after " + (System.currentTimeMillis() - start) + " ms"));
    }

    public static void onResume(Context context) {
        if (enabled) {
            // The context is used only for its class name.
            LogUtils.logWithTag("analytics", "resume " + context.getClass().getSimpleName());
        }
    }

    public static void onPause(Context context) {
        if (enabled) {
            LogUtils.logWithTag("analytics", "pause " + context.getClass().getSimpleName());
        }
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null, 1);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        onEvent(context, eventId, attributes, 1);
    }

    /**
     * Counts the event value times (a page view is counted with 1) and logs it with its
     * attributes.
     */
    public static void onEvent(Context context, String eventId, Map<String, String> attributes, int value) {
        if (!enabled) {
            return;
        }
        synchronized (eventCounts) {
            Integer count = eventCounts.get(eventId);
            // The value is added to the count: an event counted with 3 and then with 1 reaches 4.
            eventCounts.put(eventId, (count == null ? 0 : count) + value);
        }
        // Logged outside the lock, so other callers are not kept waiting on logging.
        LogUtils.logWithTag("analytics", "event " + eventId + (attributes == null ? "" : " " + attributes));
    }

    public static void trackEvent(Context context, String eventId) {
        onEvent(context, eventId, null, 1);
    }

    public static void trackEvent(Context context, String eventId, Map<String, String> attributes, int value) {
        onEvent(context, eventId, attributes, value);
    }

    public static void recordEvent(Context context, String eventId) {
        onEvent(context, eventId, null, 1);
    }
}
