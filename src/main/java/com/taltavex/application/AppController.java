/*
 * Sets up libraries when the process starts and serves as a process-wide holder reached through
 * getInstance(): a lazily created Gson, the last AMap location, an ORMLite database helper, the
 * logged-in user's profile fields, and a recent-city cache. onCreate stores the instance, then
 * starts Fresco, JPush, AppUtils, the device service and the social platform keys in that order.
 * The JPush and device steps read login state from the database, so both depend on the helper.
 * Cities are stored per user in preferences as Gson JSON strings joined by ";", with the newest
 * first.
 */
package com.taltavex.application;

import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.taltavex.config.AppConfig;
import com.taltavex.db.DatabaseHelper;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.CityEntity;
import com.taltavex.module.user.LoginActivity;
import com.taltavex.utils.AppUtils;
import com.taltavex.utils.DebugUtils;
import com.taltavex.utils.DeviceUtils;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.PreferenceUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.caldevan.device.DeviceManager;
import com.umeng.socialize.PlatformConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.simple.eventbus.EventBus;

public class AppController extends MultiDexApplication {
    /**
     * Action of the broadcast that initCaldevanService sends only after a logged-in user is found.
     */
    public static final String serviceInitAction = "caldevan.service.init";
    /**
     * Set in onCreate, so getInstance() returns null until the framework has created the
     * application.
     */
    private static AppController instance;
    private Gson gson;
    private AMapLocation location;
    private DatabaseHelper dbHelper;

    private boolean loggedIn;
    private int level;
    private float balance;
    private String nickname;
    private String avatar;
    private String token;

    /**
     * The constructor already builds a Gson, so this only creates a new one if the field has been
     * cleared to null.
     */
    public Gson getGson() {
        if (gson == null) gson = new Gson();
        return gson;
    }

    public AMapLocation getLocation() {
        return this.location;
    }

    /**
     * Stores the fix that getLocation returns. Nothing in this class reads it otherwise.
     */
    public void setmLocation(AMapLocation c) {
        this.location = c;
    }

    public AppController() {
        gson = new Gson();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before initLibraries so getInstance() is non-null for any code reached from the
        // initializers below.
        instance = this;
        initLibraries();
        DebugUtils.setEnabled(false);
        LogUtils.d("appcontroller oncreate");
    }

    private void initLibraries() {
        Fresco.initialize(this.getApplicationContext());
        initJPush();
        AppUtils.init(this);
        initCaldevanService();
        initPlatformConfig();
    }

    private void initPlatformConfig() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
    }

    /**
     * initJPush and the city methods fetch the helper straight from OpenHelperManager instead of
     * going through this cached field.
     */
    public DatabaseHelper getDbHelper() {
        //OpenHelperManager.getHelper()在调用releaseHelper()方法之前，多次调用返回的都是同一个对象
        // 不用担心性能问题
        if (dbHelper == null) {
            dbHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }

        return dbHelper;
    }

    /**
     * Does nothing when no user is logged in, so no broadcast goes out. An InstantiationException
     * from the try block is only printed, and startup continues.
     */
    public void initCaldevanService() {
        try {
            // 如果有登陆过就初始化Owener
            if (UserDao.isLoggedIn(getDbHelper())) {
                new DeviceManager(this).setOwner(UserDao.getUserId(getDbHelper()));
                // 已登录则发送服务初始化广播
                Intent intent = new Intent(AppController.serviceInitAction);

                sendBroadcast(intent);
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化极光通信模块
     */
    private void initJPush() {
        //初始化SDK
        JPushInterface.setDebugMode(false);
        // The SDK is initialized before the alias and stop calls below, which act on it.
        JPushInterface.init(this);

        //未登录时清空别名并关闭后台push
        DatabaseHelper dbHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        if (!UserDao.isLoggedIn(dbHelper)) {
            // An empty alias, still tagged with the release tag, detaches this device from any
            // previous user.
            setAlias("");
            if (!JPushInterface.isPushStopped(this)) {
                JPushInterface.stopPush(this);
            }
        }
    }

    /**
     * 重新打开后台Push功能
     */
    public void resumePushIfStopped() {
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        }
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    /**
     * 调用startLoginActivity而非startActivity来跳转到登录页面
     * 以此对此动作上锁
     */
    private boolean loginStarted = false;

    /**
     * Nothing here sets the flag back to false. Until this setter clears it, startLoginActivity
     * does nothing for the rest of the process.
     */
    public void setLoginStarted(boolean loginStarted) {
        this.loginStarted = loginStarted;
    }

    /**
     * The synchronized method and the flag together make concurrent calls open LoginActivity once.
     * FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context, not
     * from an activity.
     */
    public synchronized void startLoginActivity() {
        if (loginStarted == false) {
            loginStarted = true;
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            //去到登录页面
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("key_loginsuccesssed_startmain", true);
            startActivity(intent);
        }
    }

    /**
     * 设置JPush的别名
     */
    public void setAlias(String alias) {
        Set<String> tags = new TreeSet<>();
        tags.add("JPush_Tag_Release");
        JPushInterface.setAliasAndTags(this, alias, tags, AppController::logAliasCallback);
    }

    /**
     * Logs only the response code and alias. The tags argument is ignored.
     */
    static void logAliasCallback(int responseCode, String alias, Set tags) {
        String logs = "极光设置别名i=" + responseCode + "s=" + alias;

        LogUtils.d(logs);
    }

    /**
     * 获取此次启动应用的版本信息
     */
    public String getVersionInfo() {
        // Built once and stored under KEY_VERSION_INFO, so later calls return the stored text even
        // after an app update. With SDK 28, the device info follows "SDKVersion:28" with no
        // separator.
        String versionInfo = PreferenceUtils.getString(this, AppConfig.KEY_VERSION_INFO, null);
        if (TextUtils.isEmpty(versionInfo)) {
            StringBuffer sb = new StringBuffer();
            sb.append("android ");
            sb.append("AppVersion:")
                    .append(DeviceUtils.getAppVersion(this));
            sb.append(" qudao:")
                    .append(DeviceUtils.getChannel(this));
            sb.append(" SDKVersion:")
                    .append(Build.VERSION.SDK_INT)
                    .append(DeviceUtils.getDeviceInfo(this));
            versionInfo = sb.toString();
            PreferenceUtils.putString(this, AppConfig.KEY_VERSION_INFO, versionInfo);
        }
        return versionInfo;
    }

    /**
     * 获取缓存的城市数据,
     * 调用此接口当数据发生变动时请调用addCity来添加缓存
     */
    public List<CityEntity> getCachedCities() {
        List<CityEntity> cities = new ArrayList<>();
        // The key is KEY_CACHED_CITIES plus the current user id, so each user has a separate list.
        // A stored value "a;;b;c;d" yields a, b, c: empty pieces are skipped and reading stops at
        // three.
        String content = PreferenceUtils.getString(this, AppConfig.KEY_CACHED_CITIES + UserDao.getUserId(OpenHelperManager.getHelper(this, DatabaseHelper.class)), "");
        if (TextUtils.isEmpty(content) == false) {
            String[] cityArray = content.split(";");
            for (String cityJson : cityArray) {
                if (TextUtils.isEmpty(cityJson) == false)
                    cities.add(gson.fromJson(cityJson, CityEntity.class));
                //只取3个
                if (cities.size() >= 3) break;
            }
        }
        return cities;
    }

    /**
     * 添加一个城市到缓存中,并通过EventBus发送该城市
     */
    public void addCity(CityEntity city) {
        this.addCity(city, true);
    }

    public void addCity(CityEntity city, boolean pushEvent) {
        StringBuffer buffer = new StringBuffer();
        //加入收藏的最近3条

        String cityJson = PreferenceUtils.getString(this, AppConfig.KEY_CACHED_CITIES + UserDao.getUserId(OpenHelperManager.getHelper(this, DatabaseHelper.class)), "");
        // Duplicates are found by comparing JSON text ignoring case, so re-adding a city moves it
        // to the front. Trace: stored "B;A;C", add A. The buffer starts as "A", B makes "A;B", A
        // is skipped, and C makes "A;B;C", which reaches three and stops.
        String newCityJson = gson.toJson(city);
        buffer.append(newCityJson);

        if (TextUtils.isEmpty(cityJson) == false) {
            String[] cityArray = cityJson.split(";");
            for (String cjson : cityArray) {
                if (TextUtils.isEmpty(cjson) == false
                        && newCityJson.equalsIgnoreCase(cjson) == false) {
                    buffer.append(";");
                    buffer.append(cjson);
                }
                //前3个
                if (buffer.toString().split(";").length >= 3) break;
            }
        }
        //写回缓存
        PreferenceUtils.putString(this, AppConfig.KEY_CACHED_CITIES + UserDao.getUserId(OpenHelperManager.getHelper(this, DatabaseHelper.class)), buffer.toString());
        // With pushEvent false, the cache is updated without notifying subscribers. When it is
        // true, subscribers receive the CityEntity object itself.
        if (pushEvent) EventBus.getDefault().post(city);
    }

    /**
     * The values live only in these fields. Nothing here writes them to the database or to
     * preferences, so they are gone when the process ends.
     */
    public void setUserInfo(boolean loggedin, int level, float balance, String nickname, String avatar, String token) {
        this.loggedIn = loggedin;
        this.level = level;
        this.balance = balance;
        this.nickname = nickname;
        this.avatar = avatar;
        this.token = token;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public int getLevel() {
        return level;
    }

    public float getBalance() {
        return balance;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getToken() {
        return token;
    }

}
