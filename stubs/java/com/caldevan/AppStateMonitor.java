// Stand-in for a class of the Caldevan cup SDK that the tree lacks (no registry serves the SDK): only what the
// app and the SDK's files in src/main/java call, ending at the platform API.
package com.caldevan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Base of the SDK parts that behave differently while the app is in the background. The state
 * follows the app's started activities: it turns Background when the last one stops and
 * Foreground when one starts again, and each live monitor is then told through onModeChanged.
 */
public class AppStateMonitor {
    public enum AppState {
        Foreground, Background
    }

    private static final ArrayList<WeakReference<AppStateMonitor>> monitors = new ArrayList<>();
    private static AppState appState = AppState.Foreground;
    private static int startedActivities = 0;
    private static Application lifecycleApplication = null;

    private Context context;

    public AppStateMonitor(Context context) {
        this.context = context;
        register(this);
    }

    public Context getContext() {
        return context;
    }

    public AppState getAppState() {
        return appState;
    }

    /**
     * 前后台切换时回调
     */
    protected void onModeChanged() {

    }

    private static synchronized void register(AppStateMonitor monitor) {
        monitors.add(new WeakReference<>(monitor));
        Context context = monitor.context == null ? null : monitor.context.getApplicationContext();
        if (context instanceof Application && context != lifecycleApplication) {
            lifecycleApplication = (Application) context;
            lifecycleApplication.registerActivityLifecycleCallbacks(new LifecycleCallbacks());
        }
    }

    private static void changeState(AppState state) {
        ArrayList<AppStateMonitor> live = new ArrayList<>();
        synchronized (AppStateMonitor.class) {
            if (appState == state) {
                return;
            }
            appState = state;
            Iterator<WeakReference<AppStateMonitor>> it = monitors.iterator();
            while (it.hasNext()) {
                AppStateMonitor m = it.next().get();
                if (m == null) {
                    it.remove();
                } else {
                    live.add(m);
                }
            }
        }
        for (AppStateMonitor m : live) {
            m.onModeChanged();
        }
    }

    private static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
            changeState(AppState.Foreground);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Monitors made after an activity started never saw its start, so the count stays at 0.
            if (startedActivities > 0) {
                startedActivities--;
            }
            if (startedActivities == 0) {
                changeState(AppState.Background);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
