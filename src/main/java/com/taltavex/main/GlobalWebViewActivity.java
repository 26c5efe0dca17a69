/*
 * Hosts an X5 web page and loads a URL built from intent extras or the launch URI, with the app
 * version, the login token and water-company query parameters added. initData connects the WebView
 * to two clients. WebClient hands non-web schemes to other apps and shows a tap-to-retry overlay
 * when a load fails. ChromeClient pushes page titles onto titleStack and opens an image picker for
 * file inputs, keeping the pending callback in a field until onActivityResult returns the picked
 * URI. finish is overridden so that back steps through web history and pops a title, and the
 * activity only closes once no history is left.
 */
package com.taltavex.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.taltavex.R;
import com.taltavex.dao.AppFunctionDao;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.IsJavascript;
import com.taltavex.entity.UserEntity;
import com.taltavex.module.user.LoginActivity;
import com.taltavex.module.watercircle.photopicker.utils.LogHelper;
import com.taltavex.utils.AppUtils;
import com.taltavex.utils.ImageLoaderUtils;
import com.taltavex.utils.LocationUtils;
import com.taltavex.view.X5WebView;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class GlobalWebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read by initData and by GlobalWebViewFullscreenActivity. SWITCJ_CLOSE asks
     * for the web close button, and the TITLE_BAR_COLOR string goes unchanged to both the action
     * bar and system bar colour setters.
     */
    public static String URL = "url";
    public static String TITLE = "title";
    public static String SWITCJ_CLOSE = "switcj_close";
    public static String TITLE_BAR_COLOR = "title_bar_color";
    public static String STATUSBAR_COMPAT = "statusbar_compat";

    private X5WebView webView;
    private ProgressBar progressBar;
    /**
     * Shared by openImageChooser and the file branch of onActivityResult, so it must differ from
     * the other codes handled there: 1000, 10001 and 10002.
     */
    private static final int REQUEST_FILE_CHOOSER = 10000;
    /**
     * Set by onReceivedError and reloaded when the refresh overlay is tapped; it stays null until
     * the first load error.
     */
    private String refreshUrl;
    private View refreshLayout;
    /**
     * The top entry is the title on screen. The intent title is the bottom entry, each title the
     * page reports is pushed, and each back step in finish pops one.
     */
    private List<String> titleStack;// 标题栈列表

    /**
     * Only one of these is filled per request: the single-URI form by openFileChooser, the array
     * form by onShowFileChooser. Each is set back to null once its result is delivered, so a
     * result is handed over at most once.
     */
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathCallbacks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ImageLoaderUtils.assistActivity(this);
    }

    /**
     * Applies the intent options and seeds the title stack first. Clients and the JavaScript
     * bridge are attached before loadUrl, so the very first page already has them.
     */
    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initData() {
        // 显示关闭按钮
        if (getIntent().getBooleanExtra(SWITCJ_CLOSE, false)) {
            showWebCloseButton();
        }

        // 状态栏和标题栏设置颜色
        if (!TextUtils.isEmpty(getIntent().getStringExtra(TITLE_BAR_COLOR))) {
            setActionBarBackground(getIntent().getStringExtra(TITLE_BAR_COLOR));
            setSystemBarBg(getIntent().getStringExtra(TITLE_BAR_COLOR));
        }

        // 设置标题
        titleStack = new ArrayList<String>();
        String title = getIntent().getStringExtra(TITLE);
        // A missing TITLE extra is still pushed as null, so the stack has at least one entry after
        // this line.
        titleStack.add(title);
        updateTitle();

        // 刷新布局
        refreshLayout = findViewById(R.id.rl_refresh);
        refreshLayout.setOnClickListener(this);
        webView = (X5WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);
        // Hidden here, and ChromeClient.onProgressChanged does not show it again.
        progressBar.setVisibility(View.GONE);
        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new ChromeClient());
        // Page scripts reach the IsJavascript bridge under the global name obj.
        webView.addJavascriptInterface(new IsJavascript(this, webView), "obj");
        String url = buildUrl();
        webView.loadUrl(url);
    }

    /**
     * Picks the URL extra if it is non-empty, and otherwise falls back to the launch URI's path.
     * An empty result is returned as "" with nothing added. Otherwise query parameters are added,
     * and then the routerPath extra is appended verbatim after them.
     */
    private String buildUrl() {
        Intent intent = getIntent();
        String url = intent.getStringExtra(URL);
        if (TextUtils.isEmpty(url)) {
            Uri uri = intent.getData();
            if (uri != null) {
                String path = uri.getPath();
                if (path != null && path.length() > 0) {
                    // Drops the leading slash of the path; for example, data path "/index.html"
                    // gives "index.html".
                    url = path.substring(1);
                }
            }
        }
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else {
            LogHelper.log("tag", url);
            if (!url.contains("?")) {
                url += "?a=1";
            }
            url = appendParam(url, "version", AppUtils.getVersionName(this));
            url = appendParam(url, "token", UserDao.getToken(getDBHelper()));
            url = appendParam(url, "waterCorpId", AppFunctionDao.query(getDBHelper()).getWaterCorpId() + "");
            url = appendParam(url, "waterCorpName", AppFunctionDao.query(getDBHelper()).getAgenctName());
            // Added last and without a separator, so whatever routerPath holds follows the final
            // parameter directly.
            if (intent.getStringExtra("routerPath") != null) {
                String routerPath = intent.getStringExtra("routerPath");
                url += routerPath;
            }
        }
        return url;
    }

    /**
     * Adds key=value only when neither "?key=" nor "&key=" already appears, so values supplied by
     * the caller win. For example, "x?a=1" with token v gives "x?a=1&token=v", while "x?token=t"
     * is left unchanged. The value is not URL-encoded.
     */
    private String appendParam(String url, String key, String value) {
        if (!(url.contains("?" + key + "=")) && !(url.contains("&" + key + "="))) {
            if (!url.endsWith("&\"")) {
                url += "&";
            }
            url += key + "=" + value;
        }
        return url;
    }

    @Override
    public void initNetData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_refresh:
                // Retries the URL saved by onReceivedError and hides the overlay until the next
                // error.
                webView.loadUrl(refreshUrl);
                refreshLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Calls the page's postAction function with 104 on every resume. Any exception, for
            // example if webView is still null, is only logged so the resume goes on.
            webView.loadUrl("javascript:postAction(104)");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showRefreshLayout() {
        refreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示标题内容
     */
    private void updateTitle() {
        try {
            // On an empty stack get(-1) throws; this is only logged and the title stays as it was.
            setTitle(titleStack.get(titleStack.size() - 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both back presses and code calling finish() land here. With web history it goes back one
     * page, pops a title, hides the error overlay and shows the close button so the user can still
     * leave directly. Without history it runs the ad follow-up, destroys the WebView and really
     * finishes.
     */
    @Override
    public void finish() {
        try {
            if (webView.canGoBack()) {
                refreshLayout.setVisibility(View.GONE);
                try {
                    webView.goBack();
                    titleStack.remove(titleStack.size() - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateTitle();
                showWebCloseButton();
            } else {
                navigateAfterAd();
                // 销毁Webview
                webView.destroy();
                super.finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the activity was started with the isAd extra. It opens login, flagged to
     * start the main screen after success, when no user is logged in, and PhiMainActivity
     * otherwise.
     */
    private void navigateAfterAd() {
        boolean isAd = getIntent().getBooleanExtra("isAd", false);
        if (isAd) {
            if (!UserDao.isLoggedIn(getDBHelper())) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("key_loginsuccesssed_startmain", true);
                startActivity(intent);

            } else {
                startActivity(new Intent(this, PhiMainActivity.class));
            }

        }
    }

    /**
     * 点击webview的关闭按钮
     */
    @Override
    public void on_webclose_click(View v) {
        // The close button leaves whatever the web history holds: it calls super.finish to skip
        // the history-walking override, and destroys the WebView afterwards.
        try {
            navigateAfterAd();
            super.finish();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Event-bus handler for a login: passes the new token to the page's loginSuccess function as a
     * single-quoted string literal.
     */
    @Subscriber
    public void onLoginSuccess(UserEntity entity) {
        webView.loadUrl("javascript:loginSuccess('" + entity.getToken() + "')");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For these two request codes, only a RESULT_OK result reloads the current page.
        if (requestCode == 10001
                || requestCode == 10002) {
            if (resultCode == PhiMainActivity.RESULT_OK) {
                webView.reload();
            }

        } else if (requestCode == REQUEST_FILE_CHOOSER) {
            // A chooser result that arrives with no pending callback is dropped.
            if (filePathCallback == null && filePathCallbacks == null) {
                return;
            }

            // A cancelled or empty result becomes null, which still completes the page's pending
            // file request.
            Uri result = data == null || resultCode != PhiMainActivity.RESULT_OK ? null
                    : data.getData();
            // The array callback is checked first; the single-URI callback is used only when no
            // array callback is pending.
            if (filePathCallbacks != null) {
                deliverChooserResult(requestCode, resultCode, data);

            } else if (filePathCallback != null) {
                filePathCallback.onReceiveValue(result);
                filePathCallback = null;
            }

        } else if (requestCode == 1000) {
            // Calls the overridden finish, so with web history this goes back one page instead of
            // closing.
            if (resultCode == PhiMainActivity.RESULT_OK) {
                finish();
            }
        }
    }

    /**
     * Opens a system chooser for any openable image; the choice comes back through
     * onActivityResult under REQUEST_FILE_CHOOSER.
     */
    private void openImageChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), REQUEST_FILE_CHOOSER);
    }

    /**
     * 将文件选择结果回传给Android 5.0及以上的WebView
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void deliverChooserResult(int requestCode, int resultCode, Intent data) {
        // Below API 21 this returns at once and filePathCallbacks stays set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return;
        if (requestCode == REQUEST_FILE_CHOOSER && filePathCallbacks != null) {
            Uri[] result = null;
            if (resultCode == PhiMainActivity.RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                // A multi-select answer arrives as ClipData, and each item's URI fills the array
                // in order.
                if (clipData != null) {
                    result = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        result[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    result = new Uri[]{Uri.parse(dataString)};
                }
            }
            // A null array, from cancelling or from an intent without data, still completes the
            // request; the callback is then cleared.
            filePathCallbacks.onReceiveValue(result);
            filePathCallbacks = null;
        }
    }

    @Subscriber(tag = "action_webview_chargeoff_voucher")
    public void chargedoffVoucher() {
        webView.loadUrl("javascript:chargedoffVoucher()");
    }

    private class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
            // Grants geolocation to every origin without asking; retain is false, so the grant is
            // not stored for later requests.
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Every title report is pushed and shown at once; finish pops one entry per back step.
            super.onReceivedTitle(view, title);
            titleStack.add(title);
            updateTitle();
        }

        public void handleFileChooser(ValueCallback<Uri> uploadMsg) {
            filePathCallback = uploadMsg;
            openImageChooser();
        }

        public void handleFileChooserWithType(ValueCallback uploadMsg, String acceptType) {
            filePathCallback = uploadMsg;
            openImageChooser();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            filePathCallback = uploadMsg;
            openImageChooser();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true claims the request, so the WebView waits until deliverChooserResult
            // answers filePathCallbacks.
            filePathCallbacks = filePathCallback;
            openImageChooser();
            return true;
        }

    }

    private class WebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // startsWith("http") also matches https. Web and file links stay in this WebView; any
            // other scheme is offered to other apps through ACTION_VIEW.
            if (url.startsWith("https") || url.startsWith("http") || url.startsWith("file")) {
                view.loadUrl(url);
                return true;
            } else {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                    return true;

                } catch (ActivityNotFoundException e) {
                    // 没有能处理该链接的应用
                }

            }
            // Reached only when no app can handle the scheme; false lets the WebView handle the
            // URL itself.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The failing URL is kept so the refresh overlay can retry exactly that page.
            refreshUrl = failingUrl;
            showRefreshLayout();

        }

    }

    @Override
    protected void onDestroy() {
        LocationUtils.stopAssistantLocation();
        super.onDestroy();
    }
}
