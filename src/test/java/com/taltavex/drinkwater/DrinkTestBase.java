package com.taltavex.drinkwater;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.taltavex.AppTestBase;
import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.dao.UserDao;
import com.taltavex.main.PhiMainActivity;
import com.taltavex.module.user.LoginActivity;
import com.taltavex.module.user.LoginFragment;

import stubs.server.Accounts.Account;
import stubs.server.Devices;
import stubs.server.DrinkWater;

/**
 * Logs a user in through the app's login screen against the stand-in server and opens the main
 * screen's tabs, as the drink-water and device tests start.
 */
public abstract class DrinkTestBase extends AppTestBase {
    protected static final String MOBILE = "13900000002", PASSWORD = "secret12";
    protected Account account;

    protected final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    /** Opens the screen as the base does, and keeps it to close it when the test ends. */
    @Override
    protected <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        System.out.println("screen: " + screen.getName());
        org.robolectric.android.controller.ActivityController<T> c = org.robolectric.Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Lets the screens' delayed work (refreshes, uploads) finish against this test's server, then
     * closes them (their timers stop), so nothing of this test reaches the next one.
     */
    @org.junit.After
    public void closeScreens() {
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException e) { break; }
        }
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                if (!opened.get(i).get().isDestroyed()) opened.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                System.out.println("closing " + opened.get(i).get() + ": " + e);
            }
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    protected DrinkWater drink() { return DrinkWater.of(server); }

    protected Devices devices() { return Devices.of(server); }

    protected IWaterDatabaseHelper db() { return AppContext.getInstance().getDbHelper(); }

    protected String userId() { return UserDao.getUserId(db()); }

    /** Creates the account with a water plan (common target in ml) and its default alarms on the server. */
    protected Account createAccount(int commonTarget) {
        account = server.accounts.createAccount(MOBILE, PASSWORD);
        JsonObject plan = new JsonObject();
        plan.addProperty("commonId", 1);
        plan.addProperty("commontarget", commonTarget);
        plan.addProperty("betterId", -1);
        plan.addProperty("weathertarget", 0);
        for (String f : new String[]{"alarmall", "alarmsound", "alarmshake"}) plan.addProperty(f, "1");
        plan.addProperty("alarmweekend", "0");
        plan.addProperty("getuptime", "0700");
        plan.addProperty("lunchtime", "1200");
        plan.addProperty("supertime", "1800");
        plan.addProperty("sleeptime", "2200");
        drink().setPlan(account, plan);
        return account;
    }

    /** Logs in with the password on the login screen; answers the main screen it opens. */
    protected PhiMainActivity logIn() throws Exception {
        if (account == null) createAccount(2000);
        return logIn(MOBILE, PASSWORD);
    }

    /** Taps a view as a user does, then lets the main looper run (ButterKnife takes one tap per pass). */
    protected void tap(android.view.View v) {
        v.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The row at that position, laid out as on a phone screen. */
    protected static android.support.v7.widget.RecyclerView.ViewHolder row(android.support.v7.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Waits until the text view shows exactly this text. */
    protected void shows(android.view.View root, int id, String text) {
        android.widget.TextView v = (android.widget.TextView) root.findViewById(id);
        waitUntil(text + " on screen", () -> v.getText().toString().equals(text));
    }

    /** Taps the main screen's tab of that module code; answers its fragment. */
    @SuppressWarnings("unchecked")
    protected <F extends Fragment> F showTab(PhiMainActivity main, Class<F> type) {
        int position = main.getBGABadgePostion(type);
        main.mBadgeTextView[position].performClick();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager_main);
        waitUntil("the tab " + type.getSimpleName(), () -> pager.getCurrentItem() == position);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return (F) f;
        throw new AssertionError("no tab fragment " + type.getSimpleName());
    }

    /** The first fragment of that type in the screen that the condition picks. */
    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F fragment(android.support.v4.app.FragmentActivity a, Class<F> type, java.util.function.Predicate<F> which) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f) && which.test((F) f)) return (F) f;
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Logs in with today's water and coffee records on the server and shows the drink-water tab. */
    protected com.taltavex.module.drinkwater.DrinkWaterMainFragment home(int waterMl, int coffeeMl) throws Exception {
        createAccount(2000);
        long now = System.currentTimeMillis();
        account.drinkHistoryList.add(DrinkHomeTest.record(now - 2000, waterMl));
        JsonObject coffee = DrinkHomeTest.record(now - 1000, coffeeMl);
        coffee.addProperty("drinktypeid", 4);
        account.drinkHistoryList.add(coffee);
        return showTab(logIn(), com.taltavex.module.drinkwater.DrinkWaterMainFragment.class);
    }
}
