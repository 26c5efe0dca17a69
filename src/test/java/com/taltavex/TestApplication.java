package com.taltavex;

import com.facebook.soloader.SoLoader;
import com.taltavex.application.SampleApplication;

import java.lang.reflect.Field;

/**
 * The manifest's application, with Fresco's native loader in test mode (the JVM has no .so
 * files); the rest of the start chain runs as on a phone. Robolectric makes a new application for
 * each test in the same JVM, so the app's process-wide singletons are reset first, as a new
 * process would have them.
 */
public class TestApplication extends SampleApplication {
    /**
     * Each pair is a class name and a static field, set to null before the application starts. A
     * renamed field fails setup with IllegalStateException.
     */
    private static final String[][] PROCESS_STATE = {
            {"com.j256.ormlite.android.apptools.OpenHelperManager", "helper"},
            {"com.taltavex.application.AppContext", "instance"},
            {"com.taltavex.dao.UserDao", "currentUser"},
            {"com.taltavex.dao.RequestErrorDao", "cachedErrors"},
            {"com.taltavex.utils.ToastUtils", "toast"},
            {"com.taltavex.utils.ShareHelper", "instance"},
            {"com.taltavex.utils.LGImgCompressor", "instance"},
            {"com.taltavex.utils.SoundManager", "instance"},
            {"com.taltavex.utils.LocationUtils", "locationClient"},
            {"com.taltavex.utils.LocationUtils", "assistantClient"},
            {"com.taltavex.module.drinkwater.SuggestionHelper", "suggestionEntity"},
            {"com.taltavex.module.drinkwater.seting.basic.UserWorkTypes", "userWorks"},
            {"com.taltavex.smartconfig.SmartConfigTask", "current"},
            {"com.caldevan.device.DeviceManager", "instance"},
            {"com.midatra.core.DeviceConnector", "instance"},
            {"com.midatra.core.BleManager", "instance"},
            {"org.simple.eventbus.EventBus", "sDefault"},
    };

    public TestApplication() {
        // This runs in the constructor, so it takes effect before the application's onCreate runs.
        SoLoader.setInTestMode();
        for (String[] state : PROCESS_STATE) {
            setStatic(state[0], state[1], null);
        }
        // The helper count goes back to 0 along with the helper cleared above.
        setStatic("com.j256.ormlite.android.apptools.OpenHelperManager", "instanceCount", 0);
        // The debounce flag is static. If an earlier test left it false, the next test's first
        // click would be ignored.
        setStatic("butterknife.internal.DebouncingOnClickListener", "enabled", true);
        com.taltavex.main.FragmentFactory.clearFragments();
        // The app keeps files under a fixed path; a new install starts without them.
        com.taltavex.utils.FileUtils.deleteRecursively(new java.io.File(com.taltavex.utils.FileUtils.APP_DATA_PATH));
    }

    private static void setStatic(String className, String field, Object value) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            // The message names the class and field that could not be set.
            throw new IllegalStateException(className + "." + field, e);
        }
    }
}
