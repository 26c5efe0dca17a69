/*
 * Exposes native app features to JavaScript running in a WebView. Each @JavascriptInterface method
 * is a call the page can make. Results go back either as a returned String, often JSON built with
 * the app-wide Gson from AppContext, or later by loading a "javascript:" URL into the same
 * WebView. Bridge calls arrive off the UI thread, so methods that touch the WebView or build UI
 * post their work with runOnUiThread. Other calls start activities on the host BaseActivity, some
 * with request codes whose results return to that activity, or post EventBus events under string
 * tags. Payment, share and third-party login callbacks all report back to the page through the
 * WebView passed to the constructor.
 */
package com.taltavex.entity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.dao.AlarmClockDao;
import com.taltavex.dao.DrinkwaterDao;
import com.taltavex.dao.UserDao;
import com.taltavex.dao.WaterPlanDao;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.drinkwater.DrinkwaterFactory;
import com.taltavex.module.drinkwater.level.LevelPopActivity;
import com.taltavex.module.drinkwater.task.DrinkWaterTaskActivity;
import com.taltavex.module.me.activity.SetupNewPhoneActivity;
import com.taltavex.module.paymethod.PayHelper;
import com.taltavex.module.user.LoginActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.smartconfig.ActivationZQActivity;
import com.taltavex.smartconfig.MyClearBindAvtivity;
import com.taltavex.utils.AppUtils;
import com.taltavex.utils.DensityUtils;
import com.taltavex.utils.IntentUtils;
import com.taltavex.utils.LocationUtils;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.ShareHelper;
import com.taltavex.utils.ThirdLoginHelper;
import com.taltavex.utils.ToastUtils;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.simple.eventbus.EventBus;

import rx.functions.Action1;

public class IsJavascript {

    /**
     * Host screen for every navigation, permission request and request code below; close and
     * closeClick both end in its on_webclose_click.
     */
    private BaseActivity activity;
    /**
     * Page this bridge serves, and the target of every callback into JavaScript via loadUrl.
     */
    private WebView webView;
    /**
     * Created once per bridge and shared by both pay methods, each of which sets its completion
     * callback on it.
     */
    private PayHelper jsPayMethod;

    /**
     * Created on the first getOpenId call and reused on later calls.
     */
    private UMShareAPI umShareAPI;

    public IsJavascript(BaseActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        jsPayMethod = new PayHelper(activity);
    }


    @JavascriptInterface
    public void goback() {
        // WebView history is read and changed on the UI thread; when there is no earlier page, the
        // whole web screen is closed instead.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    close();
                }

            }
        });
    }

    /**
     * h5请求地理位置信息
     */
    @JavascriptInterface
    public void reloadLocationInfo() {
        AMapLocation aMapLocation = AppContext.getInstance().getLocation();

        // Work is done only when no location is cached; if one exists the method returns at once,
        // and getLocation reads that same cached value.
        if (aMapLocation == null) {
            RxPermissions.getInstance(activity).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean granted) {
                    if (granted) {
                        //授权成功
                        LocationUtils.requestLocation(activity);
                    } else {
                        //授权失败
                        ToastUtils.showToast(activity, activity.getResources().getString(R.string.permission_error_location));
                    }
                }
            });

        }
    }

    /**
     * Returns the current user's drink summary as JSON, or "" when any step throws. Example shape:
     * {"targetWaterIntake":…,"drinkIntake":1200,"nextDrinkTime":90000,"userWeight":…,"lastDrinkInfo":""}.
     */
    @JavascriptInterface
    public String getUserDrinkInfo() {
        String param = "";

        try {
            //当前用户信息
            IWaterDatabaseHelper dbHelper = AppContext.getInstance().getDbHelper();
            // Every read below uses user.getUserid(); if this returns null, that first call throws
            // and the method returns "".
            UserEntity user = UserDao.getCurrentUser(dbHelper);

            //当天饮水量
            int dayToatl = DrinkwaterDao.getTotalIntake(dbHelper, user.getUserid(), 0, 2359);

            //距离下次提醒时间
            int nextAlarm = AlarmClockDao.getSecondsToNextAlarm(dbHelper, user.getUserid());

            //最新一次饮水数据
            UserDrinkwaterEntity latestDrink = DrinkwaterDao.getLatestDrinkwater(dbHelper, user.getUserid(), 0, 2359);

            Map map = new HashMap();
            UserWaterPlanEntity tempPlan = WaterPlanDao.getWaterPlan(dbHelper, user.getUserid());
            map.put("targetWaterIntake", tempPlan.getAlltargetNoWeather());
            map.put("drinkIntake", dayToatl);
            // The DAO gives seconds and the page receives milliseconds, e.g. 90 s becomes 90000.
            map.put("nextDrinkTime", nextAlarm * 1000);

            map.put("userWeight", user.getUserweight());

            // A missing record and a drink time of 0 both give lastDrinkInfo as an empty string
            // instead of an object, so the page must accept both types.
            if (latestDrink == null || latestDrink.getDrinktime() == 0)
                map.put("lastDrinkInfo", "");
            else {
                Map tempMap = new HashMap<>();

                // lastDrinkType and lastDrinkTypeId come from this cup, not from the drink record;
                // if findCup returns null, getType throws and the whole result becomes "".
                UserCupEntity cupInfo = DrinkwaterFactory.findCup(latestDrink.getDrinktype(), latestDrink.getDrinktypeid());

                tempMap.put("lastDrinkTime", latestDrink.getDrinktime());
                tempMap.put("lastDrinkIntake", latestDrink.getDrinkintake());

                // TextUtils.isEmpty treats null as empty, so the key is always present, holding
                // either "" or the stored TDS string.
                if (TextUtils.isEmpty(latestDrink.getDrinktds()))
                    tempMap.put("lastDrinkTds", "");
                else
                    tempMap.put("lastDrinkTds", latestDrink.getDrinktds());
                tempMap.put("lastDrinkType", cupInfo.getType());
                tempMap.put("lastDrinkTypeId", cupInfo.getTypeid());
                map.put("lastDrinkInfo", tempMap);
            }
            param = AppContext.getInstance().getGson().toJson(map);

            LogUtils.logMessage("getUserDrinkInfo" + param);
        } catch (Exception e) {
            // Reset here because the exception may come from the log call after param was already
            // set.
            param = "";
            e.printStackTrace();
        }
        return param;
    }

    @JavascriptInterface
    public void postAction(int action) {
        // Forwards the page's integer unchanged as an event on the "action_webview_htmlpush" tag,
        // the same tag setCurrentCleanerDevice uses.
        EventBus.getDefault().post(action, "action_webview_htmlpush");
    }

    /**
     * 获取屏幕宽度
     */
    @JavascriptInterface
    public int getScreenWidth() {
        // Returns the x component of the size DensityUtils reports, read through the application
        // context.
        return DensityUtils.getScreenSize(activity.getApplicationContext()).x;
    }

    @JavascriptInterface
    public void closeClick() {
        activity.on_webclose_click(null);
    }


    @JavascriptInterface
    public void earnWaterDrop() {
        activity.startActivity(new Intent(activity, DrinkWaterTaskActivity.class));
    }

    //跳转到绑定手机页面
    @JavascriptInterface
    public void bindMoible() {
        activity.startActivity(new Intent(activity, SetupNewPhoneActivity.class));
    }

    //跳转到登录页面  11111 开始登录
    @JavascriptInterface
    public void startLogin(){
        Intent intent = new Intent(activity,LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The result comes back to the host activity under request code 11111.
        activity.startActivityForResult(intent,11111);
    }

    @JavascriptInterface
    public void share(final String title, final String content, final String url, final String imgUrl) {
        // The share overloads chain to the ten-argument version, each filling one default in turn:
        // needImage true, shareType 1, targets "1","2","3", then params null and function "", then
        // from 4.
        share(title, content, url, imgUrl, true);
    }

    @JavascriptInterface
    public void share(final String title, final String content, final String url, final String imgUrl, final boolean needImage) {
        share(title, content, url, imgUrl, needImage, 1);
    }

    @JavascriptInterface
    public void share(final String title, final String content, final String url, final String imgUrl, final boolean needImage, final int shareType) {
        share(title,content,url,imgUrl,needImage,shareType, new String[]{"1", "2", "3"});
    }

    @JavascriptInterface
    public void share(final String title, final String content, final String url, final String imgUrl, final boolean needImage, final int shareType,final String[] targetStrings) {
        share(null, title, content, url, imgUrl, needImage, shareType,targetStrings,"");
    }

    /**
     * @param params        分享参数，Json格式String
     * @param title         分享标题
     * @param content       分享描述
     * @param url           分享链接
     * @param imgUrl        分享缩略图
     * @param needImage     是否需要分享图片
     * @param shareType     分享类型
     * @param targetStrings 分享目标
     * @param function      H5分享成功后回调方法名
     */
    @JavascriptInterface
    public void share(final String params, final String title, final String content, final String url, final String imgUrl, final boolean needImage, final int shareType, final String[] targetStrings, final String function) {
        share(params, title, content, url, imgUrl, needImage, shareType,targetStrings,function, 4);
    }

    /**
     * @param params        分享参数，Json格式String
     * @param title         分享标题
     * @param content       分享描述
     * @param url           分享链接
     * @param imgUrl        分享缩略图
     * @param needImage     是否需要分享图片
     * @param shareType     分享类型
     * @param targetStrings 分享目标
     * @param function      H5分享成功后回调方法名
     * @param from          分享来源
     */
    @JavascriptInterface
    public void share(final String params, final String title, final String content, final String url,
                      final String imgUrl, final boolean needImage, final int shareType,final String[] targetStrings, final String function, final int from) {
        // Only a network-confirmed share calls back into the page, and onShareSuccess does
        // nothing. The function string is appended to "javascript:" as is, so it must be a full
        // call: "onShared()" runs javascript:onShared().
        final ShareHelper.ShareCallback shareCallback = new ShareHelper.ShareCallback() {
            @Override
            public void onShareSuccess(Map<String, Object> params) {
            }

            @Override
            public void onShareNetSuccess(Map<String, Object> params) {
                if (!TextUtils.isEmpty(function))
                    webView.loadUrl("javascript:" + function);
            }
        };

        // Runs on the UI thread because ShareHelper is handed webView and builds the share UI.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> paramsMap = null;
                // Empty or null params leave paramsMap null; otherwise Gson turns the JSON object
                // into a Map, with numbers as Double.
                if (!TextUtils.isEmpty(params)) {
                    Gson gson = new Gson();
                    paramsMap = gson.fromJson(params, Map.class);
                }
                // Without an image, null is passed in place of the view and shareType is forced to
                // 1, so the caller's shareType is not used on that path.
                if (needImage)
                    ShareHelper.getInstance(activity, paramsMap, shareCallback).setupSharePopup(title, content, url, imgUrl, webView, shareType,from,webView,targetStrings);
                else
                    ShareHelper.getInstance(activity, paramsMap, shareCallback).setupSharePopup(title, content, url, imgUrl,null,1, from,webView,targetStrings);
            }
        });

    }

    @JavascriptInterface
    public void add_device(String cast_token, String application) {
        Intent intent = new Intent(activity, MyClearBindAvtivity.class);
        intent.putExtra("cast_token", cast_token);
        intent.putExtra("application", application);
        // Result returns to the host activity under 10001; recharge_device uses 10002 for its own
        // screen.
        activity.startActivityForResult(intent, 10001);
    }

    @JavascriptInterface
    public void recharge_device(String cast_token, String logic_address) {
        Intent intent = new Intent(activity, ActivationZQActivity.class);
        intent.putExtra("cast_token", cast_token);
        intent.putExtra("logic_address", logic_address);
        activity.startActivityForResult(intent, 10002);
    }

    @JavascriptInterface
    public void dialNum(String num) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call; the
        // number is appended after "tel:" without encoding.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + num);
        intent.setData(data);
        activity.startActivity(intent);
    }

    /**
     * 按类名打开本应用内页面，参数以Json格式传入
     */
    @JavascriptInterface
    public void forwardPage(String androidAction, String androidParam) {
        // Defaults the request code to 1000.
        forwardPage(androidAction, androidParam, 1000);
    }

    @JavascriptInterface
    public void forwardPage(String androidAction, String androidParam,int requestCode) {
        LogUtils.logWithTag("forwardPage", "androidAction:" + androidAction + "---androidParam:" + androidParam);
        // An empty or null action makes the call do nothing.
        if (!TextUtils.isEmpty(androidAction)) {
            Intent intent = new Intent();

            if (!TextUtils.isEmpty(androidParam)) {
                Gson gson = new Gson();
                // Every value becomes a String extra, and a null value becomes "". Gson reads
                // numbers as Double, so {"id":5,"name":null} gives extras id="5.0" and name="".
                Map<String,Object> map = gson.fromJson(androidParam.trim(),Map.class);
                Set<Map.Entry<String,Object>> set = map.entrySet();
                for(Map.Entry<String,Object> entry : set){
                    intent.putExtra(entry.getKey().toString(),entry.getValue()==null?"":entry.getValue().toString());
                }
            }
            // The trimmed action is paired with the fixed package "com.taltavex", so it must be a
            // full class name of an activity in that package.
            ComponentName componentName = new ComponentName("com.taltavex",androidAction.trim());
            intent.setComponent(componentName);
            activity.startActivityForResult(intent,requestCode);

        }

    }

    @JavascriptInterface
    public void close() {//关闭当前窗口
        activity.on_webclose_click(null);
    }

    @JavascriptInterface
    public String getBaseUrl() {
        // Drops the last character, the trailing slash, from the fixed base address.
        return "http://app.drinkhub.example:8080/".substring(0,"http://app.drinkhub.example:8080/".length()-1);
    }

    /**
     * 支付宝支付
     *
     * @param payInfo 支付信息
     */
    @JavascriptInterface
    public void requestZhifubaoPay(String payInfo) {
        // payInfo goes to payByAlipay unchanged; the registered callback makes the page run
        // payComplete().
        jsPayMethod.payByAlipay(payInfo);
        jsPayMethod.setOnCallJs(new PayHelper.JsCallback() {
            @Override
            public void callJs() {
                webView.loadUrl("javascript:payComplete()");
            }
        });
    }

    /**
     * 微信支付
     *
     * @param payInfo 支付信息
     */
    @JavascriptInterface
    public void requestWinxinPay(String payInfo) {
        jsPayMethod.setOnCallJs(new PayHelper.JsCallback() {
            @Override
            public void callJs() {
                webView.loadUrl("javascript:payComplete()");
            }
        });
        // Unlike the other pay method, payInfo is parsed as JSON into a LinkedTreeMap first, and
        // the callback is set before payment starts.
        jsPayMethod.payByWechat(AppContext.getInstance().getGson().fromJson(payInfo, LinkedTreeMap.class));
    }
    /**
     * 获取位置信息
     */
    @JavascriptInterface
    public String getLocation() {
        AMapLocation location = AppContext.getInstance().getLocation();
        if (location == null) {
            // Returns "{}" rather than null when no location is cached.
            return "{}";
        } else {
            Map<String, String> map = new HashMap<>();
            // Coordinates become strings by concatenation, e.g. 120.5 gives "120.5"; province,
            // city and district are passed through as the location returns them.
            map.put("longitude", "" + location.getLongitude());
            map.put("latitude", "" + location.getLatitude());
            map.put("province", location.getProvince());
            map.put("city", location.getCity());
            map.put("district", location.getDistrict());
            return AppContext.getInstance().getGson().toJson(map);
        }
    }

    // 设置正在使用中的setCurrentCleaner
    @JavascriptInterface
    public void setCurrentCleanerDevice(int position) {
        // Posts 3 on the htmlpush tag, then the position on its own tag, in that order.
        EventBus.getDefault().post(3, "action_webview_htmlpush");
        EventBus.getDefault().post(position, "action_webview_setcurrentcleanerdevice");
    }
    /**
     * 账号在其它地方登录：提示后退出并清除本地数据
     */
    @JavascriptInterface
    public void userRemoteLogin() {
        final AppContext appContext = AppContext.getInstance();
        // Shows the toast, then clears the session, then deletes all local user data; the web
        // screen itself is not closed here.
        ToastUtils.showToast(appContext.getContext(), "您的账号已在其它地方登录！");
        appContext.clearSession();
        UserDao.clearAllData(appContext.getDbHelper());
    }

    /**
     * 获取当前app版本号
     */
    @JavascriptInterface
    public String getAppVersion(){
        // Returns the version name string, not the numeric version code.
        return AppUtils.getVersionName(activity);
    }

    /**
     * 选择业务
     * @param type 业务类型
     */
    @JavascriptInterface
    public void selectBusiness(String type){
        // The type string is posted unchanged on the "action_webview_selectedBusiness" tag.
        EventBus.getDefault().post(type, "action_webview_selectedBusiness");
    }

    /**
     * 获取设备已安装的地图APP
     * @return ["1","2"]
     * 说明：1高德地图 2百度地图
     */
    @JavascriptInterface
    public String getNavigationApp(){
        // Builds a JSON array of codes, one for each package found: both installed gives
        // ["1","2"], neither gives [].
        List<String> list = new ArrayList<>();
        if(IntentUtils.isAppInstalled(activity,"com.autonavi.minimap")){
            list.add("1");
        }
        if(IntentUtils.isAppInstalled(activity,"com.baidu.BaiduMap")){
            list.add("2");
        }
        return AppContext.getInstance().getGson().toJson(list);
    }
    /**
     * 打开等级框
     */
    @JavascriptInterface
    public void openLevelFrame(){
        // On success the fetched LevelPopEntity goes into LevelPopActivity as a Serializable extra
        // with pos 0; failures are left to ProgressSubscriber.
        ProgressSubscriber<LevelPopEntity> oaLogin = new ProgressSubscriber<LevelPopEntity>(activity) {
            @Override
            public void onSuccess(LevelPopEntity data) {
                Intent intent = new Intent(activity,LevelPopActivity.class);
                intent.putExtra("levelData",data);
                intent.putExtra("pos",0);
                activity.startActivity(intent);
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "30014.208");
        // The subscriber is registered with the host activity before the request is sent.
        activity.addRequest(oaLogin);
        HttpMethods.getInstance().getLevelInfo(oaLogin, params);
    }

    @JavascriptInterface
    public String getStatusBarHeight(){
        // Converts the activity's status bar height from px to dp and returns it as a String.
        return String.valueOf(DensityUtils.pxToDp(activity,activity.getStatusBarHeight()));
    }

    /**
     * h5获取红包分享
     */
    @JavascriptInterface
    public void packetShare(final String[] selectedShareType){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the share menu with type 14 and the page's chosen targets on the UI
                // thread.
                ShareHelper.getInstance(activity).showShareMenu(14,webView,selectedShareType);
            }
        });


    }

    /**
     * 跳转到辅助定位界面
     */
    @JavascriptInterface
    public void startAssistantLocation(){
        LocationUtils.startAssistantLocation(activity);
    }

    @JavascriptInterface
    public void getOpenId(){
        if(umShareAPI==null){
            umShareAPI=UMShareAPI.get(activity);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On success the page's withdraw function gets a JSON object, e.g.
                // javascript:withdraw({"openId":"abc"}); this needs an "openId" entry in
                // logindata. On error nothing is sent to the page.
                ThirdLoginHelper.getInstance(activity, umShareAPI).login(SHARE_MEDIA.WEIXIN, new ThirdLoginHelper.ThirdLoginListener() {
                    @Override
                    public void thirdLoginSuccess(Map<String, Object> logindata, SHARE_MEDIA type) {
                        Map<String,String> map =new HashMap<>();
                        map.put("openId",logindata.get("openId").toString());
                        String param = AppContext.getInstance().getGson().toJson(map);
                        webView.loadUrl("javascript:withdraw("+param+")");
                    }

                    @Override
                    public void thirdLoginError() {

                    }
                });
            }
        });
    }

}
