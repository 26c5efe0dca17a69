/*
 * Holds app-wide state behind one lazily created instance: the application context, an ORMLite
 * database helper, a Gson, the last map location and a login-in-progress flag. init must run
 * first, because it stores the context that every other method uses; it then sets up Fresco,
 * JPush, the session, social platform config and the X5 web core. Login state read through UserDao
 * decides whether push is stopped and whether the init broadcast is sent. Recent cities are kept
 * per user in preferences as at most three Gson JSON strings joined by semicolons, newest first.
 */
package com.taltavex.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.gson.Gson;
import com.taltavex.config.AppConstants;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.CityEntity;
import com.taltavex.main.MemoryCacheParamsSupplier;
import com.taltavex.module.user.LoginActivity;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.AnalyticsUtils;
import com.taltavex.utils.PreferenceHelper;
import com.taltavex.utils.SessionUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.caldevan.device.DeviceManager;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.socialize.PlatformConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.simple.eventbus.EventBus;

/**
 * 存放全局唯一变量
 */
public class AppContext {
    /**
     * Action of the broadcast sent by notifyServiceInit after a logged-in user's id has been
     * handed to DeviceManager.
     */
    public static final String SERVICE_INIT_ACTION = "caldevan.service.init";
    private Application application;
    private static AppContext instance;
    private Context context;
    private com.taltavex.cache.IWaterDatabaseHelper dbHelper;
    private Gson gson = new Gson();
    private AMapLocation location;
    /**
     * Guards startLoginActivity so that repeated session failures open the login screen only once;
     * resetUserSession or setLoginInProgress(false) clears it.
     */
    private boolean loginInProgress = false;

    /**
     * Synchronized so that concurrent first calls cannot create two instances; the object has no
     * context until init runs.
     */
    public static synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }

        return instance;
    }

    public void init(Application application, Context context) {
        this.application = application;
        this.context = context;
        AnalyticsUtils.setEnabled(false);
        ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        // Fresco decodes downsampled images and sizes its encoded memory cache from the
        // ActivityManager through MemoryCacheParamsSupplier.
        ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig.newBuilder(this.context).setDownsampleEnabled(true).setEncodedMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier(activityManager)).build();
        Fresco.initialize(this.context, imagePipelineConfig);
        // initJPush reads login state through getDbHelper, which needs the context stored above,
        // so this call cannot move before those assignments.
        initJPush();
        SessionUtils.init(context);
        initSocialConfig();
        initTbsX5();
    }

    private void initTbsX5() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                LogUtils.logWithTag("app", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
//x5内核初始化接口
        QbSdk.initX5Environment(context, cb);
    }

    private void initSocialConfig() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
    }

    /**
     * Obtains the ORMLite helper on first use and reuses it afterwards; init must already have
     * stored the context.
     */
    public com.taltavex.cache.IWaterDatabaseHelper getDbHelper() {
        if (this.dbHelper == null) {
            this.dbHelper = ((com.taltavex.cache.IWaterDatabaseHelper) OpenHelperManager.getHelper(this.context, com.taltavex.cache.IWaterDatabaseHelper.class));
        }
        return this.dbHelper;

    }

    /**
     * Acts only for a logged-in user: it records the user id as owner in DeviceManager and
     * broadcasts SERVICE_INIT_ACTION. Any exception is printed and swallowed, so callers never see
     * a failure.
     */
    public void notifyServiceInit() {
        try {
            if (UserDao.isLoggedIn(getDbHelper())) {
                DeviceManager caldevanOwner = new DeviceManager(context);
                caldevanOwner.setOwner(UserDao.getUserId(getDbHelper()));
                context.sendBroadcast(new Intent(SERVICE_INIT_ACTION));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initJPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);
        // With no logged-in user, the alias is cleared to an empty string and push is stopped;
        // resumePush restarts it after login.
        if (!UserDao.isLoggedIn(getDbHelper())) {
            setAlias("");
            if (!JPushInterface.isPushStopped(context)) {
                JPushInterface.stopPush(context);
            }
        }
    }

    public void resumePush() {
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
        }
    }

    /**
     * The server no longer accepts the token: the user is sent to the login screen.
     */
    public void clearSession() {
        startLoginActivity();
    }

    /**
     * A user has just been saved: a new login may start later and push runs again.
     */
    public void resetUserSession() {
        setLoginInProgress(false);
        resumePush();
    }

    public void setLoginInProgress(boolean loginInProgress) {
        this.loginInProgress = loginInProgress;
    }

    /**
     * Synchronized around the flag check so two threads cannot both pass it; the new-task flag is
     * required because the stored context is an application context, not an activity.
     */
    public synchronized void startLoginActivity() {
        if (!loginInProgress) {
            loginInProgress = true;
            Intent intent = new Intent(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("key_loginsuccesssed_startmain", true);
            context.startActivity(intent);
        }
    }

    /**
     * Sends the alias together with the single fixed tag JPush_Tag_Release; the result goes to
     * AliasCallback.
     */
    public void setAlias(String alias) {
        Set<String> tag = new TreeSet<>();
        tag.add("JPush_Tag_Release");
        JPushInterface.setAliasAndTags(context, alias, tag, AliasCallback.getInstance());
    }

    static void logAliasResult(int code, String s, Set strings) {
        LogUtils.logMessage("极光设置别名i=" + code + "s=" + s);
    }

    /**
     * Reads the current user's list (the key is LOCATION_PREF_KEY plus the user id), skips empty
     * segments and parses at most three entries; an unset value gives an empty list.
     */
    public List<CityEntity> getRecentCities() {
        List<CityEntity> cities = new ArrayList<>();
        String cityString = PreferenceHelper.getString(context,
                AppConstants.LOCATION_PREF_KEY + UserDao.getUserId(getDbHelper()), "");

        if (!TextUtils.isEmpty(cityString)) {
            String[] cs = cityString.split(";");
            for (String city : cs) {
                if (!TextUtils.isEmpty(city)) {
                    cities.add(gson.fromJson(city, CityEntity.class));
                }
                // The check runs after each add, so a longer stored string still yields three
                // cities: "A;B;C;D" returns A, B and C.
                if (cities.size() >= 3) {
                    break;
                }
            }
        }

        return cities;
    }

    public void addRecentCity(CityEntity cityEntity) {
        saveRecentCity(cityEntity, true);
    }

    /**
     * Rebuilds the list with the given city first, drops stored entries equal to it ignoring case,
     * and keeps at most three. Example: with "A;B;C" stored, saving B gives "B;A;C" and saving D
     * gives "D;A;B".
     */
    public void saveRecentCity(CityEntity cityEntity, boolean isPost) {
        StringBuffer newCity = new StringBuffer();// 保存到本地的城市列表。

        String cityString = PreferenceHelper.getString(context,
                AppConstants.LOCATION_PREF_KEY + UserDao.getUserId(getDbHelper()), "");

        String json = gson.toJson(cityEntity);
        newCity.append(json);
        String[] cs = cityString.split(";");
        for (String city : cs) {
            if (!TextUtils.isEmpty(city) && !json.equalsIgnoreCase(city)) {
                newCity.append(";").append(city);
            }
            // Entries are counted after every step, so the loop stops as soon as three entries are
            // reached, the new city included.
            if (newCity.toString().split(";").length >= 3) {
                break;
            }
        }

        PreferenceHelper.putString(context,
                AppConstants.LOCATION_PREF_KEY + UserDao.getUserId(getDbHelper()), newCity.toString());

        if (isPost)
            EventBus.getDefault().post(cityEntity);
    }

    public Gson getGson() {
        if (gson == null)
            gson = new Gson();
        return gson;
    }

    public AMapLocation getLocation() {
        return location;
    }

    public void setmLocation(AMapLocation mLocation) {
        this.location = mLocation;
    }

    public Context getContext() {
        return context;
    }
}
