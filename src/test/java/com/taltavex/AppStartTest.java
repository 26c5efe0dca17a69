package com.taltavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.taltavex.application.AppContext;
import com.taltavex.application.util.TinkerAppHolder;
import com.taltavex.main.GuideActivity;
import com.taltavex.main.LauncherActivity;
import com.taltavex.main.UpdateActivity;

import org.junit.Test;

/**
 * S1: the app starts as users start it. The application's chain runs, the launcher asks the
 * stand-in server for the app config, and a first launch goes through the H5 package screen to
 * the guide.
 */
public class AppStartTest extends AppTestBase {

    @Test
    public void firstLaunchReachesTheGuide() throws Exception {
        // Both hold only once the application's start chain has run under TestApplication.
        assertTrue(TinkerAppHolder.getTinkerApplicationLike() != null);
        assertTrue(AppContext.getInstance().getContext() != null);

        // This is the intent a tap on the app icon sends.
        Activity launcher = open(LauncherActivity.class, new Intent(Intent.ACTION_MAIN));
        Activity update = follow(launcher);
        assertEquals(UpdateActivity.class, update.getClass());
        Activity guide = follow(update);
        assertEquals(GuideActivity.class, guide.getClass());
    }
}
