/*
 * Hosts the home page as a web page in an X5WebView and keeps it in step with native state.
 * initWebView builds the page URL from the stored location, water-company and coupon data plus the
 * user token, and sets the message badge. EventBus handlers and the visibility callbacks then push
 * updates into the page by calling its JavaScript functions. ProgressChromeClient marks the page
 * loaded at 100% progress, which unlocks the city picker and a one-time water-company lookup; a
 * picked city triggers a second lookup whose result is saved. Load errors show a refresh overlay
 * that reloads the failed URL.
 */
package com.taltavex.module.homepage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.config.PageUrls;
import com.taltavex.dao.AppFunctionDao;
import com.taltavex.dao.PushDataDao;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.AppFunctionEntity;
import com.taltavex.entity.IsJavascript;
import com.taltavex.entity.WaterCorpInfoEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.main.CityPickerActivity;
import com.taltavex.module.me.activity.NewsActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.DialogUtils;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.ToastUtils;
import com.taltavex.view.X5WebView;
import com.taltavex.widget.LazyLoadFragment;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 首页
 */
public class HomePageFragment extends LazyLoadFragment implements View.OnClickListener {
    /**
     * Request code for CityPickerActivity; onActivityResult acts only on results carrying this
     * code.
     */
    public static final int REQUEST_CITY_PICKER = 1000;
    @Bind(R.id.webView)
    X5WebView webView;
    @Bind(R.id.pb_progress)
    ProgressBar progressbar;
    @Bind(R.id.rl_refresh)
    View rl_refresh;
    /**
     * URL of the last load error. It is set just before the refresh overlay is shown, so a tap on
     * the overlay reloads it.
     */
    private String failingUrl;
    /**
     * True only while the last progress report was 100; any lower report clears it. Gates
     * addressClick and the location-based lookup.
     */
    private boolean pageLoaded;
    /**
     * Set after the first water-company lookup for the device location. Nothing here resets it, so
     * that lookup runs at most once per fragment instance.
     */
    private boolean locationReported;

    public static HomePageFragment newInstance() {
        HomePageFragment homePageFragment = new HomePageFragment();
        return homePageFragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // The root view is inflated only once, but dispatchLazyLoad and initWebView still run on
        // every call. Each view creation therefore reloads the page and re-attaches its clients.
        if (getRootView() == null) {
            setRootView(inflater.inflate(R.layout.fragment_home_page, container, false));
            viewCreated = true;
        }
        dispatchLazyLoad();
        initWebView();
        return getRootView();
    }

    @Override protected void lazyLoadView2() {

    }

    @Override protected void lazyLoadData2() {

    }

    @SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" }) private void initWebView() {
        setTitleText("首页");
        AppFunctionEntity appFunctionEntity = AppFunctionDao.query(getDbHelper());
        // With no stored province, the left item prompts the user to pick a city; otherwise it
        // shows the stored current area.
        if (TextUtils.isEmpty(appFunctionEntity.getProvince())) {
            setLeftItem("选择城市", ContextCompat.getDrawable(context, R.drawable.service_address_down));
        } else {
            setLeftItem(appFunctionEntity.getCurrentArea(),
                    ContextCompat.getDrawable(context, R.drawable.service_address_down));
        }
        setRightIcon(R.mipmap.mine_main_message);
        adjustActionBarMargin();
        rl_refresh.setOnClickListener(this);
        progressbar.setVisibility(View.GONE);
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        // Exposes an IsJavascript instance to page scripts under the name obj. The cast requires
        // the host activity to be a BaseActivity, or it throws ClassCastException.
        webView.addJavascriptInterface(new IsJavascript((BaseActivity) getActivity(), webView), "obj");
        // Pushed items of type 10 are counted to set hasCoupon: a count of 3 gives "?hasCoupon=1"
        // and 0 gives "?hasCoupon=0".
        int couponCount = PushDataDao.countByType(getDbHelper(), 10);
        String url = PageUrls.HOME_PAGE_URL + "?hasCoupon=" + (couponCount > 0 ? "1" : "0");
        // Values are appended exactly as returned; string concatenation turns a null field into
        // the text "null" in the query.
        url = url + "&province=" + appFunctionEntity.getProvince();
        url = url + "&city=" + appFunctionEntity.getCity();
        url = url + "&district=" + appFunctionEntity.getDistrict();
        url = url + "&token=" + UserDao.getToken(getDbHelper());
        url = url + "&waterCorpId=" + appFunctionEntity.getWaterCorpId();
        url = url + "&waterCorpName=" + appFunctionEntity.getAgenctName();
        // the token is masked in the log
        LogUtils.logMessage(url.replace("&token=" + UserDao.getToken(getDbHelper()), "&token=***"));
        webView.loadUrl(url);
        // The action-bar badge count sums pushed items of types 1, 8 and 11. Counts of 0, 2 and 0
        // give 2, which shows the badge.
        int mes_num = PushDataDao.countByType(getDbHelper(), 1) + PushDataDao.countByType(getDbHelper(), 8)
                + PushDataDao.countByType(getDbHelper(), 11);

        setMessageView(mes_num);
    }

    @Override public void onClick(View v) {
        // Reloads the URL that failed and hides the overlay. failingUrl is already set, because
        // the overlay only becomes visible from onReceivedError.
        if (v.getId() == R.id.rl_refresh) {
            webView.loadUrl(failingUrl);
            rl_refresh.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.action_bar_tvitem_left) public void addressClick() {
        // Taps are ignored until the page has reached 100% progress. The current area is passed
        // under key_last_city, and the result comes back to onActivityResult with
        // REQUEST_CITY_PICKER.
        if (pageLoaded) {
            AppFunctionEntity appFunctionEntity = AppFunctionDao.query(getDbHelper());
            Intent intent = new Intent(context, CityPickerActivity.class);
            intent.putExtra("key_last_city", appFunctionEntity.getCurrentArea());
            startActivityForResult(intent, REQUEST_CITY_PICKER);
        }
    }

    @OnClick(R.id.action_bar_ivitem_right) public void newsClick() {
        startActivity(new Intent(context, NewsActivity.class));
    }

    private void showRefresh() {
        rl_refresh.setVisibility(View.VISIBLE);
    }

    /**
     * Calls postAction(104) in the page once the lazy view load is done; any failure is printed
     * and swallowed.
     */
    @Override protected void onVisible() {
        super.onVisible();
        try {
            if (lazyViewLoaded) {
                webView.loadUrl("javascript:postAction(104)");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void onResume() {
        super.onResume();
        // onResume repeats the same call only when this fragment is visible to the user, so
        // resuming the activity with another tab showing sends nothing.
        if (visibleToUser) {
            try {
                if (lazyViewLoaded) {
                    webView.loadUrl("javascript:postAction(104)");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Page actions are forwarded as tab switches on action_tab_main_to_other: 1 posts 2, 2 posts 3
     * and 3 posts 5; other values do nothing.
     */
    @Subscriber(tag = "action_webview_htmlpush") public void webViewPushAction(int action) {
        switch (action) {
            case 1:
                try {
                    EventBus.getDefault().post(2, "action_tab_main_to_other");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    EventBus.getDefault().post(3, "action_tab_main_to_other");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    EventBus.getDefault().post(5, "action_tab_main_to_other");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Re-reads the count of type 10 items from the database: a nonzero count calls
     * postAction(101), and zero calls postAction(102).
     */
    @Subscriber(tag = "action_message_coupon") public void setCouponView(String name) {
        int couponCount;
        try {
            if (lazyViewLoaded) {
                couponCount = PushDataDao.countByType(getDbHelper(), 10);
                if (couponCount != 0) {
                    webView.loadUrl("javascript:postAction(101)");
                } else {

                    webView.loadUrl("javascript:postAction(102)");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscriber(tag = "action_webview_selectedBusiness") public void selectBusiness(
            String business_id) {
        try {
            if (lazyViewLoaded) {
                // The id is inserted into the script text as is, so "12" produces
                // javascript:selectBusiness(12).
                webView.loadUrl("javascript:selectBusiness(" + business_id + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscriber(tag = "action_level_changed") public void levelup(String name) {
        try {
            if (lazyViewLoaded) {
                webView.loadUrl("javascript:postAction(103)");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also called directly from initWebView. Any positive count shows the badge, while zero or a
     * negative count hides it.
     */
    @Subscriber(tag = "action_message_remind") public void setMessageView(int data) {
        if (data > 0) setRightBadgeVisible(true);
        else setRightBadgeVisible(false);
    }

    @Subscriber(tag = "action_message_pivremind") public void setPivMessageView(
            int data) {
        try {
            if (lazyViewLoaded) {
                // Positive counts call postAction(105); zero or negative counts call
                // postAction(106).
                if (data > 0) {
                    webView.loadUrl("javascript:postAction(105)");
                } else {
                    webView.loadUrl("javascript:postAction(106)");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscriber(tag = "action_friend_remind") public void setFriendView(String name) {
        try {
            if (lazyViewLoaded) {
                // Only a positive count of type 6 items reaches the page, as postAction(107); a
                // zero count sends nothing.
                int friendReq_num = PushDataDao.countByType(getDbHelper(), 6);
                if (friendReq_num > 0) {
                    webView.loadUrl("javascript:postAction(107)");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscriber(tag = "action_switchcity_success") public void onCityChange(
            AppFunctionEntity appFunctionEntity) {
        setLeftItem(appFunctionEntity.getCurrentArea(),
                ContextCompat.getDrawable(context, R.drawable.service_address_down));
        Map<String, String> cityInfoMap = new HashMap<>();
        cityInfoMap.put("province", appFunctionEntity.getProvince());
        cityInfoMap.put("city", appFunctionEntity.getCity());
        cityInfoMap.put("district", appFunctionEntity.getDistrict());
        // waterCorpId is turned into text by concatenation, so the map holds only strings.
        cityInfoMap.put("waterCorpId", "" + appFunctionEntity.getWaterCorpId());
        cityInfoMap.put("waterCorpName", appFunctionEntity.getAgenctName());
        // Gson turns the map into a JSON object. It is written into the script unquoted, so
        // switchCity receives it as an object literal.
        String city = AppContext.getInstance().getGson().toJson(cityInfoMap);
        LogUtils.logMessage("city" + city);
        try {
            webView.loadUrl("javascript:switchCity(" + city + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs if either the lazy view load or the page load is done. Longitude is passed before
     * latitude, as in getWeather(116.4,39.9).
     */
    public void loadWeather(AMapLocation mapLocation) {
        try {
            if (lazyViewLoaded || pageLoaded) {
                webView.loadUrl("javascript:getWeather(" + mapLocation.getLongitude() + ","
                        + mapLocation.getLatitude() + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscriber(tag = "action_location_success") public void onLocationSuccess(
            AMapLocation mapLocation) {
        if (mapLocation != null) {
            loadWeather(mapLocation);
            try {
                // Coordinates are stored as strings through AppFunctionDao.update. A failure there
                // is printed and does not stop the lookup below.
                Map<String, String> map = new HashMap<>();
                map.put("longitude", mapLocation.getLongitude() + "");
                map.put("latitude", mapLocation.getLatitude() + "");
                boolean flag = AppFunctionDao.update(getDbHelper(), map);
                if (flag) {
                    LogUtils.logMessage("保存经纬度成功");
                }
                LogUtils.logMessage("/////////////////////////////////////////////////////////////");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the page is not yet loaded, the lookup is left to ProgressChromeClient, which
            // runs it at 100% using the location held by AppContext. locationReported keeps the
            // two paths from both firing.
            if (pageLoaded && !locationReported) {
                requestWaterCorp(0, mapLocation.getProvince(), mapLocation.getCity(),
                        mapLocation.getDistrict());
                locationReported = true;
            }
        }
    }

    /**
     * Looks up water-company info for a province, city and county. With type 0 the result is shown
     * in a location-confirmation dialog; with type 1 it is saved along with the stored tab JSON
     * and the given names. Any other type does nothing on success.
     */
    private void requestWaterCorp(final int type, final String province, final String city,
                                  final String county) {
        ProgressSubscriber<WaterCorpInfoEntity> subscriber = new ProgressSubscriber<WaterCorpInfoEntity>(context) {
            @Override public void onSuccess(WaterCorpInfoEntity data) {
                if (type == 0) {
                    DialogUtils.confirmCityLocation(HomePageFragment.this.context, data);
                }
                if (type == 1) {
                    AppFunctionDao.saveCorpInfo(data, AppFunctionDao.query(AppContext.getInstance().getDbHelper()).getTabJson(),
                            province, city, county, true);
                }
            }

            @Override public void onError(ApiException e) {
                LogUtils.logMessage(e.toString());
                if (type == 1) {
                    ToastUtils.show(HomePageFragment.this.context, "");
                }
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("province", province);
        map.put("city", city);
        map.put("county", county);
        // The subscriber is registered with addSubscription, and its progress flag is cleared
        // before the request is issued.
        addSubscription(subscriber);
        subscriber.setNeddProgress(false);
        HttpMethods.getInstance().getWaterCorpInfo(subscriber, map);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for REQUEST_CITY_PICKER is handled. The picked names go to
        // requestWaterCorp with type 1, so the company info is saved.
        if (requestCode == REQUEST_CITY_PICKER && resultCode == Activity.RESULT_OK) {
            final String province = data.getStringExtra("province");
            final String city = data.getStringExtra("city");
            // The picker returns the county under the extra key district.
            final String county = data.getStringExtra("district");
            LogUtils.logWithTag("address", province + city + county);
            requestWaterCorp(1, province, city, county);
        }
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // progressbar is nulled by unbind, so progress reports that arrive after unbind change
            // nothing.
            if (progressbar != null) {
                if (newProgress == 100) {
                    pageLoaded = true;
                    AMapLocation mapLocation = AppContext.getInstance().getLocation();
                    // At 100%, the first lookup for the device location runs once, while the
                    // weather call repeats on every full load that has a location.
                    if (mapLocation != null && !locationReported) {
                        requestWaterCorp(0, mapLocation.getProvince(), mapLocation.getCity(),
                                mapLocation.getDistrict());
                        locationReported = true;
                    }
                    if (mapLocation != null) {
                        loadWeather(mapLocation);
                    }
                } else {
                    pageLoaded = false;
                }
            }
        }
    }

    private class PageWebViewClient extends WebViewClient {
        @Override public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (url != null && url.startsWith("myscheme://")) {
                webView.loadUrl(url.replace("myscheme://", "file://" + "android_asset/"));
                return true;
            } else {
                webView.loadUrl(url);
                return true;
            }
        }

        @Override public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The URL is stored before the overlay appears, so the refresh tap reloads this exact
            // page.
            HomePageFragment.this.failingUrl = failingUrl;
            showRefresh();
        }
    }

    /**
     * The web view is destroyed and nulled. Event handlers wrapped in try/catch that fire later
     * then print a NullPointerException instead of crashing.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
