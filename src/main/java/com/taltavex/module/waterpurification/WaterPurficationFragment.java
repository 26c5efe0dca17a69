/*
 * Hosts the water-cleaner web page in an X5 WebView inside a tab that loads lazily. On view
 * creation it sets the status-bar padding, installs a client that keeps bundled asset pages and
 * http(s) pages from the page's own host inside the WebView, exposes a JavaScript bridge named
 * "obj", and loads the page with the token and region as query values. A load error stores the
 * failing URL and shows a refresh view that reloads it. EventBus subscribers pass app events into
 * page functions, and postAction(104) is sent whenever the tab is visible after the lazy load.
 */
package com.taltavex.module.waterpurification;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.config.PageUrls;
import com.taltavex.dao.AppFunctionDao;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.AppFunctionEntity;
import com.taltavex.entity.IsJavascript;
import com.taltavex.main.BaseActivity;
import com.taltavex.utils.LogUtils;
import com.taltavex.view.X5WebView;
import com.taltavex.widget.LazyLoadFragment;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.Subscriber;

public class WaterPurficationFragment extends LazyLoadFragment implements View.OnClickListener {

    /**
     * These fields are filled in by the generated ViewBinder, which assigns them directly and sets
     * them to null on unbind.
     */
    @Bind(R.id.frame_layout)
    FrameLayout mFrameLayout;
    @Bind(R.id.webView)
    X5WebView webView;
    @Bind(R.id.pb_progress)
    ProgressBar progressbar;
    @Bind(R.id.rl_refresh)
    View rl_refresh;

    /**
     * Set by onReceivedError before the refresh view is shown, and read when that view is clicked.
     */
    private String failedUrl;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getRootView() == null) {
            View rootView = inflater.inflate(R.layout.fragment_waterpurfication, container, false);
            initViews(rootView, false);
            viewCreated = true;
        }
        // Runs on every onCreateView, so the clients are attached again and the page reloads even
        // when the cached root view is reused.
        setupWebView();
        // Dispatched once the view exists, so the lazy-load hooks and onVisible's postAction(104)
        // run even when the visible hint came first.
        dispatchLazyLoad();
        return getRootView();
    }

    private void setupWebView() {
        mFrameLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        rl_refresh.setOnClickListener(this);
        progressbar.setVisibility(View.GONE);
        // A stored region record must exist, because its province, city and district are read
        // without a null check to build the URL.
        AppFunctionEntity appFunction = AppFunctionDao.query(getDbHelper());
        webView.setWebViewClient(new UrlWebViewClient());// 使用自己的WebViewClient
        webView.setWebChromeClient(new ProgressChromeClient());
        // Page scripts reach the IsJavascript object through the global name "obj".
        webView.addJavascriptInterface(new IsJavascript((BaseActivity) getActivity(), webView), "obj");
        // The URL ends in the form "?token=…&province=…&city=…&district=…", with the values added
        // as they are.
        webView.loadUrl(PageUrls.WATER_CLEANER_PAGE_URL + "?token=" + UserDao.getToken(getDbHelper())
                + "&province=" + appFunction.getProvince() + "&city=" + appFunction.getCity() + "&district=" + appFunction.getDistrict());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_refresh:
                // The page reloads the URL that last failed, and the refresh view is hidden until
                // the next error.
                webView.loadUrl(failedUrl);
                rl_refresh.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void lazyLoadData2() {
    }

    @Override
    protected void lazyLoadView2() {
    }

    private void showRefreshButton() {
        rl_refresh.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        try {
            // The JavaScript call is made only after the lazy view has loaded; the catch also
            // covers a webView that onDestroy has already set to null.
            if (lazyViewLoaded) {
                webView.loadUrl("javascript:postAction(104)");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the app sends postAction(104) again, but only when this tab is the one the
        // user sees.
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

    @Subscriber(tag = "action_webview_htmlpush")
    public void webViewPushAction(int action) {
        switch (action) {
            // Only action 201 is passed to the page; any other code is ignored.
            case 201:
                try {
                    webView.loadUrl("javascript:postAction(201)");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Subscriber(tag = "action_switchcity_success")
    public void onCityChange(AppFunctionEntity appFunction) {
        Map<String, String> map = new HashMap<>();
        map.put("province", appFunction.getProvince());
        map.put("city", appFunction.getCity());
        map.put("district", appFunction.getDistrict());
        // Gson turns the map into a JSON object literal, such as
        // {"province":"P","city":"C","district":"D"} in HashMap order, which becomes the argument
        // to switchCity.
        String city = AppContext.getInstance().getGson().toJson(map);
        LogUtils.logMessage("city" + city);
        try {
            webView.loadUrl("javascript:switchCity(" + city + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscriber(tag = "action_webview_setcurrentcleanerdevice")
    public void setCurrentCleanerDevice(int index) {
        try {
            // The index is written as a number literal, so index 2 gives
            // setCurrentCleanerDevice(2).
            webView.loadUrl("javascript:setCurrentCleanerDevice(" + index + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscriber(tag = "action_webview_cleanershare")
    public void taskShare(String title) {
        try {
            webView.loadUrl("javascript:showCleanerShareUI()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class UrlWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // True only when a myscheme URL was rewritten below.
            boolean overriding = false;
            if (url == null) {
                return false;
            }
            if (url.startsWith("myscheme://")) {
                // Three slashes: android_asset is the start of the path, not a host.
                url = url.replace("myscheme://", "file:///android_asset/");
                overriding = true;
            }
            // A URL that is not a page, such as tel: or mailto:, goes to an ACTION_VIEW intent.
            // NEW_TASK is added because the view's context is used to start it. The method returns
            // true even when no app handles the intent, so the WebView stays on its current page.
            if (!isPageUrl(url)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            view.loadUrl(url);
            // Returns true only for rewritten asset URLs, so the WebView does not go on to open
            // the raw myscheme address.
            return overriding;
        }

        /**
         * Accepts bundled asset paths, plus http or https URLs whose host matches the host of the
         * main page URL, ignoring case; a URL without a host is rejected.
         */
        private boolean isPageUrl(String url) {
            if (url.startsWith("file:///android_asset/")) {
                return true;
            }
            Uri target = Uri.parse(url);
            String host = target.getHost();
            String scheme = target.getScheme();
            return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                    && host != null
                    && host.equalsIgnoreCase(Uri.parse(PageUrls.WATER_CLEANER_PAGE_URL).getHost());
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        // 断网或者网络连接超时
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Keeps the failing URL for the refresh click before the refresh view is shown.
            failedUrl = failingUrl;
            showRefreshButton();
        }
    }

    /**
     * 进度监听
     */
    private class ProgressChromeClient extends WebChromeClient {
        /**
         * Only calls the default behaviour; the progress bar stays hidden, as setupWebView set it.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, webView is null, so JavaScript calls from later events end in the catch
        // blocks rather than reaching the view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
