/*
 * Splash screen that decides where the app goes on start. initData starts location and a short
 * countdown, and whichever of countdown completion, location success or location failure comes
 * first calls loadAppConfig. The jumpStarted flag turns later calls into no-ops. The config
 * response, or null on error, goes to jumpAction, which stores the config, may fetch a patch, and
 * then either opens UpdateActivity when the web assets are stale or calls route. route chooses the
 * guide, a deep link, an ad or home, and then finishes this activity.
 */
package com.taltavex.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import okhttp3.ResponseBody;

import butterknife.Bind;

import com.amap.api.location.AMapLocation;
import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.config.AppConstants;
import com.taltavex.dao.AppConfigDao;
import com.taltavex.dao.UserDao;
import com.taltavex.dao.UserWorkUtils;
import com.taltavex.entity.AdvertisementEntity;
import com.taltavex.entity.AppConfigEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.module.user.LoginActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.AnalyticsUtils;
import com.taltavex.utils.AppUtils;
import com.taltavex.utils.DateUtils;
import com.taltavex.utils.FileUtils;
import com.taltavex.utils.IntentUtils;
import com.taltavex.utils.LocationUtils;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.PreferenceHelper;
import com.taltavex.utils.RxUtils;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.Subscriber;


public class LauncherActivity extends BaseActivity {
    /**
     * Passed unchanged as the last argument of getAppConfig.
     */
    private final int splashDelay = 2000;
    /**
     * Set at the start of loadAppConfig, so only the first of the three triggers sends a config
     * request.
     */
    private boolean jumpStarted;

    @Bind(R.id.iv_launcher_qudao)
    ImageView iv_launcher_qudao;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        String channelName = AppUtils.getChannel(this);
        // A switch on a String needs a non-null channel. The first case keeps the layout's image,
        // the second shows its own logo, and any other channel hides the view with INVISIBLE so
        // the layout keeps its space.
        switch (channelName) {
            case "baidu":

                break;
            case "华为":
                iv_launcher_qudao.setImageResource(R.mipmap.icon_launcher_hwlogo);
                break;
            default:
                iv_launcher_qudao.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void initData() {
        LocationUtils.requestLocation(this);
        // Fallback trigger in case neither location event has started the jump when the countdown
        // completes. onError is empty, so if the countdown errors only the location events can
        // start the jump.
        RxUtils.countdown(2, new rx.Subscriber() {
            @Override
            public void onCompleted() {
                if (!jumpStarted) {
                    loadAppConfig();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {

            }
        });
    }

    @Subscriber(tag = "action_location_success")
    public void onLocationSuccess(AMapLocation location) {
        if (!jumpStarted) {
            loadAppConfig();
        }
    }

    @Subscriber(tag = "action_location_fail")
    public void onLocationFail(String info) {
        if (!jumpStarted) {
            loadAppConfig();
        }
    }

    @Override
    public void initNetData() {
    }

    private void loadAppConfig() {
        // Set before the request goes out, so location events that arrive while it is pending do
        // not send a second request.
        jumpStarted = true;
        Map<String, Object> param = new HashMap<>();
        param.put("command", "10000.206");
        ProgressSubscriber<AppConfigEntity> subscriber = new ProgressSubscriber<AppConfigEntity>(this) {
            @Override
            public void onSuccess(AppConfigEntity entity) {
                handleSuccess(entity);
            }

            public void handleSuccess(AppConfigEntity entity) {
                jumpAction(entity);
            }

            @Override
            public void onError(ApiException e) {
                // A failed request still moves the launch on, with a null config.
                jumpAction(null);
            }

        };
        subscriber.setNeddProgress(false);
        HttpMethods.getInstance().getAppConfig(subscriber, param, splashDelay);
    }

    /**
     * With a null config, it only checks the asset version: a mismatch opens UpdateActivity and a
     * match routes without an ad. With a config, it first stores the parts of the config, then
     * decides on an update from the asset version and the web package URL.
     */
    public void jumpAction(AppConfigEntity entity) {
        if (entity == null) {
            String assetV = PreferenceHelper.getString2(this, AppConstants.H5_ASSET_VERSION_PREF_KEY, "");
            // Compared as strings. Version code 12 against a stored "12" matches, while an unset
            // preference "" never matches, so a fresh install goes to UpdateActivity first.
            if (!TextUtils.equals("" + AppUtils.getVersionCode(this), assetV)) {
                startActivity(new Intent(this, UpdateActivity.class));
                finish();
            } else {
                this.route(null);
            }
        } else {
            if (entity.getOccuptionList() != null) {
                UserWorkUtils.replaceUserWorks(getDBHelper(), entity.getOccuptionList());
            }
            if (entity.isAdviceAlert()) {
                // This only ever sets the flag to true; nothing here clears it.
                PreferenceHelper.putBoolean2(this, AppConstants.NEED_ALERT_FEED_PREF_KEY, true);

            }
            AppConfigDao.save(getDBHelper(), entity);

            if (!UserDao.isLoggedIn(getDBHelper())) {
                // The alias from the config is applied only while no user is logged in.
                AppContext.getInstance().setAlias(entity.getAlias());
            }
            loadPatch(entity.getPatch());

            String lastDownloadUrl = PreferenceHelper.getString2(this, AppConstants.H5_DOWNLOAD_URL_PREF_KEY, "");
            String lastUnzipUrl = PreferenceHelper.getString2(this, AppConstants.H5_UNZIP_SUCCESS_URL_PREF_KEY, "");
            String newUrl = entity.getHtmlpackage();
            boolean needUpdate = false;
            String assetV = PreferenceHelper.getString2(this, AppConstants.H5_ASSET_VERSION_PREF_KEY, "");
            if (!TextUtils.equals("" + AppUtils.getVersionCode(this), assetV)) {
                needUpdate = true;
            }
            if (!TextUtils.isEmpty(newUrl)) {
                // An update is needed when the package URL differs from either the last downloaded
                // or the last unzipped URL. So a URL that was downloaded but never recorded as
                // unzipped still updates. An empty package URL leaves the decision to the asset
                // version check.
                if (!TextUtils.equals(newUrl, lastDownloadUrl) || !TextUtils.equals(newUrl, lastUnzipUrl)) {
                    needUpdate = true;
                }
            }

            if (needUpdate) {
                Intent intent = new Intent(this, UpdateActivity.class);
                intent.putExtra("APPCONFIG", entity);
                startActivity(intent);
                finish();
            } else {
                LogUtils.logMessage("needUpdate:" + needUpdate);
                this.route(entity);
            }
        }
    }

    /**
     * Does nothing for an empty patch URL or one equal to the last applied URL. Otherwise it
     * downloads the patch silently, with no progress shown and errors ignored.
     */
    private void loadPatch(final String patchUrl) {
        if (TextUtils.isEmpty(patchUrl)) {
            LogUtils.logMessage("patch is empty");
        } else {
            String url = PreferenceHelper.getString2(this, AppConstants.LAST_PATCH_URL_PREF_KEY, "");
            if (TextUtils.equals(url, patchUrl)) {
                LogUtils.logMessage("patch is loaded");
            } else {
                ProgressSubscriber<ResponseBody> subscriber = new ProgressSubscriber<ResponseBody>(LauncherActivity.this) {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        handleSuccess(responseBody);
                    }

                    public void handleSuccess(ResponseBody responseBody) {
                        String path = FileUtils.downloadToFile(responseBody, "iwater.patch");
                        TinkerInstaller.onReceiveUpgradePatch(AppContext.getInstance().getContext(), path);
                        // The URL is recorded only after the download has been handed to Tinker,
                        // so a failed download is tried again on the next launch.
                        PreferenceHelper.putString2(LauncherActivity.this, AppConstants.LAST_PATCH_URL_PREF_KEY, patchUrl);
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                };
                subscriber.setNeddProgress(false);
                HttpMethods.getInstance().downloadFile(subscriber, patchUrl);
            }
        }
    }


    /**
     * 用于启动app进行跳转
     */
    private void route(AppConfigEntity entity) {
        // The guide wins over everything, so a deep link on a first launch is dropped. A null
        // config, from a failed request, never shows an ad. finish runs on every branch after the
        // next activity has been started.
        Uri router = getIntent().getData();
        if (isFirstLaunch(this)) {// 若App第一次运行，则进入引导界面
            startActivity(new Intent(this, GuideActivity.class));
        } else {
            if (router != null) {// 通过router启动app
                openHome(router);
            } else if (entity != null && entity.getAd() != null && !entity.getAd().isEmpty()) {
                showAd(entity);
            } else {
                openHome(null);
            }
        }
        finish();
    }


    /**
     * A logged-out user always goes to login and any deep link is dropped. A logged-in user goes
     * to PhiMainActivity, directly or with the link's androidAction and androidParam.
     */
    private void openHome(Uri uri) {
        // 判断用户是否已经登陆
        if (!UserDao.isLoggedIn(getDBHelper())) {

            AnalyticsUtils.recordEvent(this, "login_onloaded");

            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("key_loginsuccesssed_startmain", true);
            startActivity(intent);
        } else {

            AnalyticsUtils.recordEvent(this, "homePage_onloaded");

            if (uri == null) {
                // 正常启动app
                startActivity(new Intent(this, PhiMainActivity.class));
            } else {
                // An action naming PhiMainActivity is forwarded through IntentUtils.forwardPage.
                // Any other action, including a missing one, opens PhiMainActivity with
                // ANDROIDACTION and ANDROIDPARAM extras, which are null when the query lacks them.
                if (TextUtils.equals("com.taltavex.main.PhiMainActivity", uri.getQueryParameter("androidAction"))) {
                    IntentUtils.forwardPage(this, uri.getQueryParameter("androidAction"), uri.getQueryParameter("androidParam"));

                } else {
                    Intent intent = new Intent(this, PhiMainActivity.class);
                    intent.putExtra("ANDROIDACTION", uri.getQueryParameter("androidAction"));
                    intent.putExtra("ANDROIDPARAM", uri.getQueryParameter("androidParam"));
                    startActivity(intent);
                }
            }
        }
    }

    private void showAd(AppConfigEntity entity) {
        String curDate = DateUtils.formatMillis("yyyyMMdd", new Date().getTime());
        String lastDate = PreferenceHelper.getString2(this, AppConstants.LAST_START_PREF_KEY, "");
        // Today's date is saved before the comparison, so the next launch on the same day sees it
        // as the last date.
        PreferenceHelper.putString2(this, AppConstants.LAST_START_PREF_KEY, curDate);

        // Only the first ad in the list is looked at.
        int adType = ((AdvertisementEntity) entity.getAd().get(0)).getShowType();
        // && binds tighter than ||, so type 2 shows on every launch and type 1 only when the day
        // changed since the last launch that reached here. For example, a second type-1 launch on
        // the same day has lastDate equal to curDate and opens home; any other type also opens
        // home.
        if (adType == 2 || !TextUtils.equals(lastDate, curDate) && adType == 1) {
            Intent intent = new Intent(this, AdvertisementActivity.class);
            intent.putExtra("entity", (Serializable) entity.getAd().get(0));
            startActivity(intent);

        } else {
            openHome(null);
        }

    }


    private boolean isFirstLaunch(Context context) {
        if (context == null) {
            return false;
        }
        // The default "true" makes a missing value count as a first launch. The comparison ignores
        // case, so "FALSE" also counts as already seen.
        String firstStart = PreferenceHelper.getString2(this, GuideActivity.KEY_GUIDE_ACTIVITY, "true");
        return !firstStart.equalsIgnoreCase("false");
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected boolean hasStatusBar() {
        return false;
    }

}
