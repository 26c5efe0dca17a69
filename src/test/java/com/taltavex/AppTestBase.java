package com.taltavex;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.taltavex.config.AppConstants;
import com.taltavex.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.StandInServer;

/**
 * Starts the stand-in server on loopback, points the app's server setting at it, and drives the
 * app's own screens under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public abstract class AppTestBase {
    /**
     * A new server is started before each test and stopped after it.
     */
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // It is written before any screen opens, so the app's first request already goes to this
        // server.
        PreferenceHelper.putString2(RuntimeEnvironment.getApplication(), AppConstants.SERVICE_API_PREF_KEY, server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        // Work the test left pending on RxJava's threads must not reach the next test's server.
        rx.schedulers.Schedulers.shutdown();
        rx.schedulers.Schedulers.start();
    }

    /** Creates, starts and resumes the screen, as the system does. */
    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        System.out.println("screen: " + screen.getName());
        // setup() runs create, start, postCreate and resume, and makes the screen visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper and waits (at most 60 s) until the screen starts another one. */
    protected Intent waitForNextScreen(Activity from) {
        // The limit is in wall-clock time. Each pass advances main-looper time by 100 ms, and the
        // 20 ms sleep gives background threads real time to answer.
        long end = System.currentTimeMillis() + 60000;
        Intent next;
        // getNextStartedActivity removes the intent it returns, so each started screen is seen
        // once.
        while ((next = shadowOf(from).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertNotNull(from.getClass().getSimpleName() + " opened no screen", next);
        return next;
    }

    /** Runs the main looper until the condition holds (at most 60 s). */
    protected void waitUntil(String what, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        // The condition is checked before any idling, so a condition that already holds returns at
        // once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Logs the stand-in's account in with its password on the login screen's account tab, as a
     * user does, and opens the main screen the login starts.
     */
    protected com.taltavex.main.PhiMainActivity logIn(String mobile, String password) throws Exception {
        com.taltavex.module.user.LoginActivity login = open(com.taltavex.module.user.LoginActivity.class,
                new Intent().putExtra(com.taltavex.module.user.LoginActivity.KEY_LOGINSUCCESSSED_STARTMAIN, true));
        for (android.support.v4.app.Fragment f : login.getSupportFragmentManager().getFragments()) {
            // Only the account tab is filled. A missing isQuick argument counts as quick, so such
            // a fragment is skipped.
            if (f instanceof com.taltavex.module.user.LoginFragment && !f.getArguments().getBoolean("isQuick", true)) {
                android.view.View tab = f.getView();
                ((android.widget.EditText) tab.findViewById(com.taltavex.R.id.edit_login_username)).setText(mobile);
                ((android.widget.EditText) tab.findViewById(com.taltavex.R.id.edit_login_userpass)).setText(password);
                tab.findViewById(com.taltavex.R.id.btn_login_ok).performClick();
            }
        }
        // The cast fails if the login opens any screen other than the main one.
        return (com.taltavex.main.PhiMainActivity) follow(login);
    }

    /**
     * Saves the stand-in's water corp with these tabs as the app's corp for that place, as the
     * home tab does on a location fix.
     */
    protected com.taltavex.entity.WaterCorpInfoEntity saveCorp(com.google.gson.JsonObject corp, com.google.gson.JsonArray tabs,
                                                               String province, String city, String district) {
        // The corp is copied so the caller's object is left without the function array.
        com.google.gson.JsonObject saved = corp.deepCopy();
        saved.add("function", tabs);
        com.taltavex.entity.WaterCorpInfoEntity entity = new com.google.gson.Gson().fromJson(saved, com.taltavex.entity.WaterCorpInfoEntity.class);
        com.taltavex.dao.AppFunctionDao.saveCorpInfo(entity, null, province, city, district, true);
        return entity;
    }

    /** Waits for the next screen and opens it. */
    @SuppressWarnings("unchecked")
    protected Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = waitForNextScreen(from);
        // The intent must name an explicit component; without one, getComponent() is null and this
        // throws.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return open(screen, next);
    }
}
