/*
 * Walks the home tab in one flow: the web view must have the IsJavascript bridge registered under
 * "obj", and the city item reads "选择城市" until a city is picked. The simulated page load comes
 * before the city tap, the picker's result is handed back by hand, and the saved water corp is
 * then checked in the local database, in the tab's title and in the javascript: URL the page is
 * sent. The message icon is checked last.
 */
package com.taltavex.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.dao.AppFunctionDao;
import com.taltavex.entity.AppFunctionEntity;
import com.taltavex.entity.IsJavascript;
import com.taltavex.main.CityPickerActivity;
import com.taltavex.main.PhiMainActivity;
import com.taltavex.module.homepage.HomePageFragment;
import com.taltavex.module.me.activity.NewsActivity;
import com.taltavex.view.X5WebView;

import org.junit.Test;

import stubs.server.Accounts;

/**
 * H1: the home tab loads its web page with the app's bridge; once the page is loaded
 * the city item picks a city, whose water corp the server names and the app saves; the message
 * icon opens the message centre.
 */
public class HomePageTabTest extends SocialTestBase {

    @Test
    public void homePageCityAndMessages() throws Exception {
        Accounts.Account me = user("13800000071", "小明");
        // Corp 101 is registered for 江西省 九江市, the id that the saved record and the switchCity call
        // are later matched against.
        server.startup.addWaterCorp(101, "九江水务", "江西省", "九江市", "");

        PhiMainActivity main = logIn(me);
        HomePageFragment home = showTab(main, HomePageFragment.class);
        X5WebView x5 = home.getView().findViewById(R.id.webView);
        // X5WebView wraps a platform WebView, which is what the Robolectric shadow calls need.
        WebView web = (WebView) x5.getView();
        assertTrue(shadowOf(web).getJavascriptInterface("obj") instanceof IsJavascript);
        TextView city = home.getView().findViewById(R.id.action_bar_tvitem_left);
        assertEquals("选择城市", city.getText().toString());

        // the web engine reports the page loaded; the city item opens the city picker
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        city.performClick();
        Intent toPicker = waitForNextScreen(main);
        assertEquals(CityPickerActivity.class.getName(), toPicker.getComponent().getClassName());
        // These extras stand for what the picker would return; the district is not checked
        // anywhere below.
        Intent picked = new Intent().putExtra("province", "江西省").putExtra("city", "九江市").putExtra("district", "浔阳区");
        // Robolectric does not run the picker, so its result is delivered to the main screen here.
        shadowOf(main).receiveResult(toPicker, Activity.RESULT_OK, picked);
        // The record is saved only after the server names the corp, so the test waits for the id
        // to become 101.
        waitUntil("the city saved", () -> AppFunctionDao.query(AppContext.getInstance().getDbHelper()).getWaterCorpId() == 101);
        AppFunctionEntity saved = AppFunctionDao.query(AppContext.getInstance().getDbHelper());
        assertEquals("九江水务", saved.getAgenctName());
        // The tab is fetched again so that its title is read after the save.
        HomePageFragment shown = showTab(main, HomePageFragment.class);
        TextView cityNow = shown.getView().findViewById(R.id.action_bar_tvitem_left);
        waitUntil("the city shown", () -> "九江市".equals(cityNow.getText().toString()));
        // The page learns of the city through a loaded javascript: URL carrying the corp id as the
        // quoted string "101" and the city name; the URL is the assertion message, so a failure
        // shows it.
        String told = shadowOf(web).getLastLoadedUrl();
        assertTrue(told, told.startsWith("javascript:switchCity(") && told.contains("\"waterCorpId\":\"101\"") && told.contains("九江市"));

        // messages
        shown.getView().findViewById(R.id.action_bar_ivitem_right).performClick();
        // The right icon opens the message centre.
        assertEquals(NewsActivity.class.getName(), waitForNextScreen(main).getComponent().getClassName());
    }
}
