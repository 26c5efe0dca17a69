package com.taltavex.module.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.taltavex.AppTestBase;
import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.UserEntity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Accounts;

/**
 * The user and me tests' shared steps: the login screen's two tabs, a logged-in account made on
 * the stand-in, toasts and the app's CustomDialog buttons.
 */
public abstract class AccountTestBase extends AppTestBase {
    /**
     * Fixed credentials shared by loggedIn and by tests that create the account themselves.
     */
    protected static final String MOBILE = "13800000001";
    protected static final String PASSWORD = "secret12";

    /** -Dme.debug=true prints each call to the stand-in and the app's log. */
    @org.junit.Before
    public void debugOutput() {
        // Boolean.getBoolean reads a system property. Only "true", in any case, turns the output
        // on.
        if (Boolean.getBoolean("me.debug")) {
            server.verbose = true;
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
    }

    /** The login screen's tab: quick = SMS code, else account and password. */
    protected static LoginFragment tab(LoginActivity login, boolean quick) {
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            // A fragment without the "isQuick" argument counts as the quick tab. The account tab
            // must carry false.
            if (f instanceof LoginFragment && f.getArguments().getBoolean("isQuick", true) == quick) {
                return (LoginFragment) f;
            }
        }
        throw new AssertionError("no " + (quick ? "quick" : "account") + " login tab");
    }

    protected static void type(android.view.View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Creates the account on the stand-in and logs it in on the login screen's account tab, as a
     * screen's login gate does (the login screen closes; no main screen is started).
     */
    protected Accounts.Account loggedIn() throws Exception {
        Accounts.Account a = server.accounts.createAccount(MOBILE, PASSWORD);
        LoginActivity login = open(LoginActivity.class, new Intent());
        android.view.View tab = tab(login, false).getView();
        type(tab, R.id.edit_login_username, MOBILE);
        type(tab, R.id.edit_login_userpass, PASSWORD);
        click(tab.findViewById(R.id.btn_login_ok));
        // A successful login finishes the login screen. No main screen is opened.
        waitUntil("the login", login::isFinishing);
        return a;
    }

    protected static IWaterDatabaseHelper db() {
        return AppContext.getInstance().getDbHelper();
    }

    protected static UserEntity storedUser() {
        return UserDao.getCurrentUser(db());
    }

    /** A tap, then the main looper runs (ButterKnife ignores a second tap until it has). */
    protected static void click(android.view.View v) {
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    protected void waitForToast(String text) {
        try {
            // String.valueOf turns a missing toast into "null", which never equals the expected
            // text.
            waitUntil("toast " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        } catch (AssertionError e) {
            // The assertion is rethrown with the last toast shown, to tell what appeared instead.
            throw new AssertionError(e.getMessage() + "; the last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Taps the latest CustomDialog's button (tv_confirm = positive, tv_cancel = negative). */
    protected void tapDialog(boolean positive) {
        waitUntil("a dialog", () -> customDialog() != null);
        // The dialog is looked up again after the wait, which only proved one exists.
        customDialog().findViewById(positive ? R.id.tv_confirm : R.id.tv_cancel).performClick();
        // Runs the work the button posted before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The CustomDialog on screen (not the request's progress dialog), or null. */
    protected static Dialog customDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also keeps dismissed dialogs, hence the isShowing check. The first
            // showing CustomDialog in list order is returned.
            if (d instanceof com.taltavex.widget.CustomDialog && d.isShowing()) return d;
        }
        return null;
    }

    /** The intent the app context started last (forced logout starts the login screen this way). */
    protected Intent nextAppScreen() {
        // getNextStartedActivity removes the intent it returns. A second call gives the following
        // one, or null.
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
