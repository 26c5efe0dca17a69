package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for JPush's JPushInterface (no registry serves JPush). No push service is reached and
 * no message is ever delivered. The calls only keep their state in memory for the process:
 * init, debug mode, stopped/resumed, alias and tags. An alias/tags call answers its callback at
 * once, on the calling thread, with 0 (success) and the values given.
 */
public class JPushInterface {
    /** The broadcast a custom (pass-through) message arrives in, and its extras' keys. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean initialized;
    private static boolean debugMode;
    private static boolean pushStopped;
    private static String alias;
    private static Set<String> tags = Collections.emptySet();

    private JPushInterface() {
    }

    public static synchronized void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static synchronized void init(Context context) {
        initialized = true;
    }

    public static synchronized void stopPush(Context context) {
        pushStopped = true;
    }

    public static synchronized void resumePush(Context context) {
        pushStopped = false;
    }

    public static synchronized boolean isPushStopped(Context context) {
        return pushStopped;
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        setAliasAndTags(context, alias, null, callback);
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        setAliasAndTags(context, null, tags, callback);
    }

    /**
     * As in JPush, a null alias or null tags leave that value unchanged; an empty alias or empty
     * tags clear it.
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags,
            TagAliasCallback callback) {
        Set<String> answerTags;
        synchronized (JPushInterface.class) {
            if (alias != null) {
                JPushInterface.alias = alias;
            }
            if (tags != null) {
                JPushInterface.tags = Collections.unmodifiableSet(new LinkedHashSet<>(tags));
            }
            answerTags = tags;
        }
        if (callback != null) {
            callback.gotResult(0, alias, answerTags);
        }
    }

    /** The push registration id: empty, as before a registration with the JPush server. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
