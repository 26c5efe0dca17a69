package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for AndroidEventBus (org.simple.eventbus.EventBus), which no registry serves.
 *
 * <p>A small working bus with the behaviour of the original that the app relies on:
 * <ul>
 * <li>{@link #register(Object)} collects the methods annotated with {@link Subscriber} of the
 * object's class and its superclasses (up to the java./javax./android. classes), whatever their
 * visibility. A method overridden in a subclass is taken once. Registering the same object twice
 * has no further effect. Registered objects are held weakly, as in the original.</li>
 * <li>{@link #post(Object, String)} delivers the event to every subscriber method with that tag
 * whose single parameter type (primitives taken as their wrappers) accepts the event's class,
 * i.e. the event's class, one of its superclasses or interfaces. {@link #post(Object)} uses
 * {@link #DEFAULT_TAG}, which is also the tag of a {@code @Subscriber} without tag.</li>
 * <li>A subscriber method with no parameter (the original ignores those) is called for every
 * event posted under its tag; the app has one ("action_webview_chargeoff_voucher").</li>
 * <li>{@link ThreadMode#MAIN}: on the main looper; a post from the main thread is delivered
 * synchronously before post returns (under Robolectric the main looper is the test thread), a
 * post from another thread goes through a Handler on the main looper.
 * {@link ThreadMode#POST}: synchronously on the posting thread.
 * {@link ThreadMode#ASYNC}: on a background thread.</li>
 * <li>An exception thrown by a subscriber method is logged and swallowed, as in the original,
 * so one failing subscriber does not stop the others.</li>
 * </ul>
 */
public final class EventBus {

    /** Tag of events posted without tag and of subscribers declared without tag. */
    public static final String DEFAULT_TAG = "default_tag";

    private static final String TAG = "EventBus";

    private static volatile EventBus sDefault;

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final ExecutorService asyncExecutor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "EventBus-async");
        t.setDaemon(true);
        return t;
    });

    private EventBus() {
    }

    public static EventBus getDefault() {
        if (sDefault == null) {
            synchronized (EventBus.class) {
                if (sDefault == null) {
                    sDefault = new EventBus();
                }
            }
        }
        return sDefault;
    }

    /** Registers the {@link Subscriber} methods of {@code subscriber}. */
    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (subscriptions) {
            removeCleared();
            for (Subscription s : subscriptions) {
                if (s.subscriber.get() == subscriber) {
                    return; // already registered
                }
            }
            Set<String> seen = new HashSet<>();
            Class<?> clazz = subscriber.getClass();
            while (clazz != null && !isSystemClass(clazz.getName())) {
                for (Method method : clazz.getDeclaredMethods()) {
                    Subscriber annotation = method.getAnnotation(Subscriber.class);
                    if (annotation == null || Modifier.isStatic(method.getModifiers())
                            || method.isBridge() || method.isSynthetic()) {
                        continue;
                    }
                    Class<?>[] params = method.getParameterTypes();
                    if (params.length > 1) {
                        continue;
                    }
                    String signature = method.getName() + params.length
                            + (params.length == 1 ? params[0].getName() : "");
                    if (!seen.add(signature)) {
                        continue; // overridden in a subclass already taken
                    }
                    method.setAccessible(true);
                    Class<?> eventType = params.length == 1 ? box(params[0]) : null;
                    subscriptions.add(new Subscription(subscriber, method, eventType,
                            annotation.tag(), annotation.mode()));
                }
                clazz = clazz.getSuperclass();
            }
        }
    }

    /** Removes every subscription of {@code subscriber}. */
    public void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (subscriptions) {
            List<Subscription> gone = new ArrayList<>();
            for (Subscription s : subscriptions) {
                Object target = s.subscriber.get();
                if (target == null || target == subscriber) {
                    gone.add(s);
                }
            }
            subscriptions.removeAll(gone);
        }
    }

    /** Removes every subscription (as the original's clear(), e.g. between tests). */
    public void clear() {
        subscriptions.clear();
    }

    /** Posts {@code event} under {@link #DEFAULT_TAG}. */
    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    /** Posts {@code event} to the subscribers of {@code tag} whose parameter accepts it. */
    public void post(Object event, String tag) {
        if (event == null) {
            Log.e(TAG, "post: the event is null, tag = " + tag);
            return;
        }
        String t = tag == null ? DEFAULT_TAG : tag;
        Class<?> eventClass = event.getClass();
        for (Subscription s : subscriptions) {
            if (!s.tag.equals(t)) {
                continue;
            }
            if (s.eventType != null && !s.eventType.isAssignableFrom(eventClass)) {
                continue;
            }
            dispatch(s, event);
        }
    }

    private void dispatch(final Subscription s, final Object event) {
        switch (s.mode) {
            case POST:
                deliver(s, event);
                break;
            case ASYNC:
                asyncExecutor.execute(() -> deliver(s, event));
                break;
            case MAIN:
            default:
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    deliver(s, event);
                } else {
                    new Handler(Looper.getMainLooper()).post(() -> deliver(s, event));
                }
                break;
        }
    }

    /** Skips a subscription removed (unregistered) after the post began. */
    private void deliver(Subscription s, Object event) {
        if (subscriptions.contains(s)) {
            s.invoke(event);
        }
    }

    private void removeCleared() {
        List<Subscription> gone = new ArrayList<>();
        for (Subscription s : subscriptions) {
            if (s.subscriber.get() == null) {
                gone.add(s);
            }
        }
        subscriptions.removeAll(gone);
    }

    private static boolean isSystemClass(String name) {
        return name.startsWith("java.") || name.startsWith("javax.")
                || name.startsWith("android.");
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == boolean.class) return Boolean.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return type;
    }

    private static final class Subscription {
        final WeakReference<Object> subscriber;
        final Method method;
        final Class<?> eventType; // null: the method takes no parameter
        final String tag;
        final ThreadMode mode;

        Subscription(Object subscriber, Method method, Class<?> eventType, String tag,
                ThreadMode mode) {
            this.subscriber = new WeakReference<>(subscriber);
            this.method = method;
            this.eventType = eventType;
            this.tag = tag == null ? DEFAULT_TAG : tag;
            this.mode = mode == null ? ThreadMode.MAIN : mode;
        }

        void invoke(Object event) {
            Object target = subscriber.get();
            if (target == null) {
                return;
            }
            try {
                if (eventType == null) {
                    method.invoke(target);
                } else {
                    method.invoke(target, event);
                }
            } catch (InvocationTargetException e) {
                Log.e(TAG, "subscriber " + target.getClass().getName() + "." + method.getName()
                        + " failed on tag " + tag, e.getCause());
            } catch (IllegalAccessException | IllegalArgumentException e) {
                Log.e(TAG, "cannot call " + method, e);
            }
        }
    }
}
