package com.taltavex.social;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.taltavex.AppTestBase;
import com.taltavex.R;
import com.taltavex.main.PhiMainActivity;
import com.taltavex.module.me.fragment.MeFragment;
import com.taltavex.module.waterfriend.WaterFriendActivity;
import com.taltavex.module.user.LoginActivity;
import com.taltavex.module.user.LoginFragment;

import stubs.server.Accounts;
import stubs.server.Social;

/**
 * The social tests' shared steps: users made on the stand-in, a password login through the app's
 * login screen, and the main screen it opens.
 */
public abstract class SocialTestBase extends AppTestBase {
    /**
     * Every account made by user() gets this password, so logIn(Account) needs only the mobile.
     */
    protected static final String PASSWORD = "secret12";

    /** -Dsocial.debug=true prints each call and the app's log. */
    @org.junit.Before
    public void debugOutput() {
        // Boolean.getBoolean reads a system property and is true only for "true", ignoring case.
        if (Boolean.getBoolean("social.debug")) {
            server.verbose = true;
            // Routes Robolectric's log output to standard out.
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
    }

    /** An account on the stand-in with that nickname. */
    protected Accounts.Account user(String mobile, String nick) {
        Accounts.Account a = server.accounts.createAccount(mobile, PASSWORD);
        // The nickname the app shows on cards and lists.
        a.profile.addProperty("usernick", nick);
        return a;
    }

    protected Social social() {
        return Social.of(server);
    }

    /** Logs the user in on the login screen (account tab) and opens the main screen it starts. */
    protected PhiMainActivity logIn(Accounts.Account a) throws Exception {
        return logIn(a.mobile, PASSWORD);
    }

    /**
     * Kept so a test can feed a result back for this intent later.
     */
    protected Intent toFriends;

    /** Logs in and taps 好友 in the Me tab's menu grid. */
    protected WaterFriendActivity openFriends(Accounts.Account me) throws Exception {
        PhiMainActivity main = logIn(me);
        MeFragment tab = showTab(main, MeFragment.class);
        GridView grid = tab.getView().findViewById(R.id.mine_grid_indicator);
        // The cell is found by its label, not a fixed position. Each cell is built fresh by
        // getView.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            // The check is contains, because a cell's text is concatenated from all its children.
            if (textIn(item).contains("好友")) {
                grid.performItemClick(item, i, i);
                toFriends = waitForNextScreen(main);
                return open(WaterFriendActivity.class, toFriends);
            }
        }
        throw new AssertionError("no 好友 in the Me tab");
    }

    /**
     * Returns a view's text, or the text of all its descendants joined depth-first. Views with no
     * text add "".
     */
    static String textIn(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder s = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                s.append(textIn(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return s.toString();
    }

    /** The intent as another activity gets it: through a parcel, as the system passes it. */
    protected static Intent parceled(Intent intent) {
        // A null result intent passes through as null.
        if (intent == null) {
            return null;
        }
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // The parcel is rewound to the start, or reading would begin at the end of what was
            // written.
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            // Recycled even if unparceling throws.
            parcel.recycle();
        }
    }

    /** Shows the main screen's tab that holds that fragment, as a tap on the tab does. */
    @SuppressWarnings("unchecked")
    protected <F extends Fragment> F showTab(PhiMainActivity main, Class<F> tab) {
        // The activity's own tab index for this fragment class. Clicking the badge switches tabs
        // as a user tap does.
        int position = main.getBGABadgePostion(tab);
        main.mBadgeTextView[position].performClick();
        // After the click, the first fragment of that class in the manager is the tab's fragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return (F) f;
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }
}
