/*
 * Runs the daily water-intake home screen. It shows today's intake against a daily target in a
 * wave cup and animated counters, lists today's drink records with count and averages, counts down
 * to the next alarm, and pulls drink records from a bound smart cup over Bluetooth. onCreateView
 * builds the layout once, and setupViews sizes it and loads cups, cached-location weather and
 * today's records from the local database. Overridden device callbacks and event-bus subscribers
 * feed new records into addDrinkRecords, which adds to todayIntake, saves the records and
 * refreshes the list and alarm ring. Weather and login changes pass through refreshWeatherTarget,
 * which can rewrite the weather target and redistribute alarm intakes before refreshToday
 * recomputes the totals; unuploaded records and deleted drink times go to the server on pause and
 * data refresh while logged in.
 */
package com.taltavex.module.drinkwater;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.midatra.core.CommandFrame;
import com.midatra.model.MoikitDrinkRecord;
import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.dao.AlarmClockDao;
import com.taltavex.dao.CupDao;
import com.taltavex.dao.DrinkwaterDao;
import com.taltavex.dao.UserDao;
import com.taltavex.dao.WaterPlanDao;
import com.taltavex.entity.UserAlarmClockEntity;
import com.taltavex.entity.UserCupEntity;
import com.taltavex.entity.UserDrinkwaterEntity;
import com.taltavex.entity.UserEntity;
import com.taltavex.entity.WeatherEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.module.device.AddMoikitActivity;
import com.taltavex.module.device.BaseCupDeviceActivity;
import com.taltavex.module.drinkwater.ranking.DrinkWaterRankingActivity;
import com.taltavex.module.drinkwater.report.ReportNewActivity;
import com.taltavex.module.drinkwater.seting.DrinkWaterSetingActivity;
import com.taltavex.module.drinkwater.view.DinkwaterNewWaveView;
import com.taltavex.module.drinkwater.view.DrinkwaterNewAlarmView;
import com.taltavex.module.me.view.MagicTextView;
import com.taltavex.module.shoppingmall.ProductDetailActivity;
import com.taltavex.module.shoppingmall.ProductListActivity;
import com.taltavex.module.user.LoginActivity;
import com.caldevan.cup.CupDrinkRecord;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.AnalyticsUtils;
import com.taltavex.utils.IntentUtils;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.RxUtils;
import com.taltavex.utils.SoundManager;
import com.taltavex.utils.ToastUtils;
import com.taltavex.widget.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * 喝水新首页
 */
public class DrinkWaterNewFragment extends BaseCupDeviceActivity{

    /**
     * Both values are handed unchanged to every animateValue call in updateProgress, so changing
     * either one alters all three counters at once.
     */
    private final int animScale = 4;
    private final int animDuration = 10;

    /**
     * Created in setupRecycler and given data in refreshToday. refreshToday dereferences it, so
     * setupRecycler has to run first.
     */
    private DrinkRecordAdapter recordAdapter;

    //===========布局上显示====================
    public static int dailyTarget = 0;              //目标 会动态改变
    /**
     * Last weather result for the current location, or null when none is loaded, the request
     * failed, or onPause cleared it. refreshWeatherTarget reads its high temperature.
     */
    private WeatherEntity weather;

    /**
     * Becomes dailyTarget only when no user is logged in; a logged-in user's target comes from the
     * water plan instead.
     */
    private final int defaultTarget = 2275;         //标准的目标
    /**
     * Crossing this total only shows a notice in addDrinkRecords; intake itself is not capped.
     */
    private final int maxIntake = 4500;             //超出最大值

    /**
     * Sum of getDrinkintake over today's records. refreshToday recomputes it from the database,
     * and addDrinkRecords adds new records on top between refreshes.
     */
    private int todayIntake = 0;                    //今日摄入量 本地缓存
    /**
     * Stays null until a delete event arrives. uploadRecords treats null as no pending deletions
     * and sets it back to null after a successful upload.
     */
    private List<String> deletedDrinkTimes;         //删除的喝水时间  用于上传删除的喝水记录

    /**
     * Holds each of today's drink times as whole seconds in string form, filled in refreshToday,
     * and is passed to DrinkwaterFactory.toDrinkRecords when device records arrive.
     */
    private List<String> drinkTimes;                //保存当日所有饮用时间，用于保存记录去重

    /**
     * Holds at most one cup: the first with type 5 and typeid 7 that loadCups finds.
     * getMacAddress, getPrefKey and syncClick all read index 0.
     */
    private List<UserCupEntity> cupList;            //水杯列表(一般不超过一个)  只有一个元素
    /**
     * Rebuilt by refreshToday, prepended to by saveDrinkRecords, and read by updateRecordStats for
     * the count and averages.
     */
    private List<UserDrinkwaterEntity> todayRecords;

    /**
     * The live countdown subscription. startCountdown unsubscribes the old one before creating the
     * next, and onPause unsubscribes it.
     */
    private rx.Subscriber countdownSubscriber;

    @Bind(R.id.layout_fragment_drinkwaternew)           CoordinatorLayout layout_fragment_drinkwaternew;            //layout
    @Bind(R.id.layout_drinkwaternew_no_device)          LinearLayout layout_drinkwaternew_no_device;                //layout 无设备
    @Bind(R.id.layout_drinkwater_menu)                  LinearLayout layout_drinkwater_menu;                        //layout 菜单

    @Bind(R.id.toolbar_drinkwaternew)                   Toolbar toolbar_drinkwaternew;                              //扁平风格
    @Bind(R.id.alarmview_drinkwatermain)                DrinkwaterNewAlarmView alarmview_drinkwatermain;            //杯子闹钟
    @Bind(R.id.relative_circle_parent_drinkwaternew)    RelativeLayout relative_circle_parent_drinkwaternew;        //杯子闹钟

    @Bind(R.id.relative_waterwave_outer)                RelativeLayout relative_waterwave_outer;                    //杯子水纹
    @Bind(R.id.waveview_drinkwater_main)                DinkwaterNewWaveView waveview_drinkwater_main;              //杯子水纹

    @Bind(R.id.layout_drinkwater_target)                View layout_drinkwater_target;                              //杯子中目标/温度
    @Bind(R.id.tv_drinkwater_dvalue_show)               TextView tv_drinkwater_dvalue_show;                         //差额显示
    /**
     * Animates target minus intake and is hidden together with tv_drinkwater_dvalue_show once
     * intake reaches the target.
     */
    @Bind(R.id.magic_drinkwater_dvalue)                 MagicTextView magic_drinkwater_dvalue;                      //差值
    @Bind(R.id.magic_drinkwater_taday)                  MagicTextView magic_drinkwater_taday;                       //当前摄入值
    @Bind(R.id.magic_drinkwater_target)                 MagicTextView magic_drinkwater_target;                      //目标值
    @Bind(R.id.tv_drinkwater_device_sync)               TextView tv_drinkwater_device_sync;                         //同步按钮
    @Bind(R.id.tv_drinkwater_state)                     TextView tv_drinkwater_state;                               //连接状态显示
    /**
     * Visible only when intake is at or above the target, in place of the remaining-amount pair.
     */
    @Bind(R.id.tv_drinkwater_text_ydb)                  TextView tv_drinkwater_text_ydb;                            //已达标显示
    /**
     * Shares the cup centre with layout_drinkwater_target. Selecting an alarm shows this panel and
     * hides the other, and deselecting swaps them back.
     */
    @Bind(R.id.layout_drinkwater_alarmstate)            View layout_drinkwater_alarmstate;                          //选中到达提醒
    @Bind(R.id.tv_drinkwater_alarmstate_time)           TextView tv_drinkwater_alarmstate_time;                     //提醒时间
    @Bind(R.id.tv_drinkwater_alarmstate_state)          TextView tv_drinkwater_alarmstate_state;                    //达标/未达标
    @Bind(R.id.tv_drinkwater_alarmstate_intake)         TextView tv_drinkwater_alarmstate_intake;                   //喝水量
    @Bind(R.id.tv_drinkwater_alarmstate_target)         TextView tv_drinkwater_alarmstate_target;                   //总目标区域

    /**
     * Shown only while the next alarm is less than five minutes away; see updateCountdown.
     */
    @Bind(R.id.layout_drinkwater_countdown)             View layout_drinkwater_countdown;                           //倒计时区域
    @Bind(R.id.tv_countdown_h_drinkwater_main)          TextView tv_countdown_h_drinkwater_main;                    //时显示
    @Bind(R.id.tv_countdown_m_drinkwater_main)          TextView tv_countdown_m_drinkwater_main;                    //分显示
    @Bind(R.id.tv_countdown_s_drinkwater_main)          TextView tv_countdown_s_drinkwater_main;                    //秒显示

    @Bind(R.id.tv_drinkwater_count)                     TextView tv_drinkwater_count;                               //喝水次数
    @Bind(R.id.tv_drinkwater_average_amount)            TextView tv_drinkwater_average_amount;                      //平均摄入量
    @Bind(R.id.tv_drinkwater_average_temperature)       TextView tv_drinkwater_average_temperature;                 //平均温度
    @Bind(R.id.tv_drinkwater_today_date)                TextView tv_drinkwater_today_date;                          //今日日期
    @Bind(R.id.tv_drinkwater_norecord)                  TextView tv_drinkwater_norecord;                            //无记录标识
    @Bind(R.id.recycler_drinkwater_record)              RecyclerView recycler_drinkwater_record;                    //记录列表
    
    /**
     * Screen to open once login succeeds. Each menu click sets it, and onActivityResult starts it
     * on request code 11111 with RESULT_OK; it keeps the last menu choice afterwards.
     */
    private Intent pendingIntent;

    /**
     * 创建碎片实例对象
     * @return 碎片实例对象
     */
    public static DrinkWaterNewFragment newInstance() {
        // Logs each creation. No arguments are attached, so all state is loaded later in
        // setupViews.
        LogUtils.logMessage("DrinkWaterNewFragment.newInstance()");
        return new DrinkWaterNewFragment();
    }

    public DrinkWaterNewFragment() {
    }

    /**
     * 创建对象
     * @param savedInstanceState 保存的实例对象
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 创建布局
     * @param inflater 布局填充器
     * @param container 容器视图对象
     * @param savedInstanceState 保存的实例对象
     * @return 布局视图对象
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated and set up only while getRootView is null. Later calls return the
        // same root without running setupViews again, so views and lists keep their current
        // contents.
        if (getRootView() == null) {
            // 初始化碎片视图对象
            initViews(inflater.inflate(R.layout.fragment_drinkwaternew_default, container, false), false);

            // 初始化碎片视图对象
            setupViews();
        }

        return getRootView();
    }

    /**
     * 初始化碎片视图对象
     */
    private void setupViews(){
        // Order matters below: setupRecycler creates recordAdapter, which refreshToday then fills.
        // Swapping those two calls would make refreshToday hit a null adapter.
        adjustLayoutSizes();

        //初始化日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        // Four-digit year, two-digit month and two-digit day joined by dots, formatted in the
        // device's default time zone.
        String today = sdf.format(new Date(System.currentTimeMillis()));
        tv_drinkwater_today_date.setText(today);

        //初始化智能杯
        initDevice("");

        //先获取缓存位置，用于获取天气和闹钟的分布
        loadLastLocation();

        //获取当前所有水杯
        loadCups();

        //设置记录视图
        setupRecycler();

        //刷新今日喝水记录
        refreshToday();

        //设置闹钟视图
        setupAlarmListener();
    }

    /**
     * Sizes the header and cup area from the screen width so the circle scales across devices. At
     * 1080 px wide, the parent becomes 1468 px tall, the cup wrapper and alarm view 885 px wide,
     * and each centre panel a 572 px square, since the casts drop fractions.
     */
    private void adjustLayoutSizes(){
        //状态栏适配
        int actionBarHeight = (int)getResources().getDimension(R.dimen.actionbar_height) + getStatusBarHeight();
        ViewGroup.LayoutParams toolbarParams = toolbar_drinkwaternew.getLayoutParams();
        toolbarParams.height = actionBarHeight;
        toolbar_drinkwaternew.setLayoutParams(toolbarParams);
        toolbar_drinkwaternew.setPadding(0, getStatusBarHeight(), 0, 0);

        //获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;

        //设置杯子和闹钟高度  1.36倍宽
        ViewGroup.LayoutParams layout_parent_params = relative_circle_parent_drinkwaternew.getLayoutParams();
        layout_parent_params.height = (int)(screenWidth * 1.36);
        relative_circle_parent_drinkwaternew.setLayoutParams(layout_parent_params);
        // Padding by the whole toolbar height pushes the cup and alarm view down below the toolbar
        // inside the enlarged parent.
        relative_circle_parent_drinkwaternew.setPadding(0, actionBarHeight, 0, 0);

        //设置杯子和闹钟尺寸  0.82屏幕宽度
        ViewGroup.LayoutParams cupClockParams = relative_waterwave_outer.getLayoutParams();
        ViewGroup.LayoutParams clockParams = alarmview_drinkwatermain.getLayoutParams();
        // The cup wrapper and alarm view share one width. The wrapper is made square, while the
        // alarm view's height of -1 is MATCH_PARENT, so it fills its parent vertically.
        cupClockParams.width = clockParams.width = (int)(screenWidth * 0.82);
        cupClockParams.height = cupClockParams.width;
        clockParams.height = -1;
        relative_waterwave_outer.setLayoutParams(cupClockParams);
        alarmview_drinkwatermain.setLayoutParams(clockParams);

        //杯子中区域尺寸  0.53屏幕宽度
        ViewGroup.LayoutParams mugTargetParams = layout_drinkwater_target.getLayoutParams();
        ViewGroup.LayoutParams mugClockParams = layout_drinkwater_alarmstate.getLayoutParams();
        mugTargetParams.width = mugTargetParams.height = (int)(screenWidth * 0.53);
        // Both centre panels get the same square size because the alarm listener shows only one of
        // them at a time in the same spot.
        mugClockParams.width = mugClockParams.height = (int)(screenWidth * 0.53);
        layout_drinkwater_target.setLayoutParams(mugTargetParams);
        layout_drinkwater_alarmstate.setLayoutParams(mugClockParams);

    }

    /**
     * 加载最后一次地址和天气
     */
    private void loadLastLocation(){
        // Uses the location cached in AppContext. When none is cached yet, weather waits for the
        // location success or failure events below.
        AMapLocation mLocation = AppContext.getInstance().getLocation();
        if(mLocation != null){
            loadWeather(mLocation);
        }
    }

    /**
     * 监听定位成功事件，并更新闹钟提示和获取天气
     * @param aMapLocation
     */
    @Subscriber(tag = "action_location_success")
    public void onLocationSuccess(AMapLocation aMapLocation){
        // loadWeather builds a ProgressSubscriber from context, so a location arriving while the
        // fragment is not attached is ignored.
        if (isAdded()){
            loadWeather(aMapLocation);
        }
    }

    /**
     * 监听位置更新失败，清空天气并重新计算目标
     */
    @Subscriber(tag = "action_location_fail")
    public void onLocationFail(String msg){
        // A null location takes loadWeather's no-weather branch. For a logged-in user this drops a
        // stored weather target back to 0 and recomputes alarms and totals.
        loadWeather(null);
    }

    /**
     * 监听智能设备绑定  绑定后重新获取用户绑定杯子列表
     */
    @Subscriber(tag = "action_drinkwater_smart_add")
    public void onSmartAddAndDelete(String addOrDrop){
        // Add and remove events both reload the cups; the string argument is not inspected.
        loadCups();
    }

    @Subscriber(tag = "action_drinkwater_smart_drink")
    public void onSmartDrink(List<UserDrinkwaterEntity> records){
        // Records posted from elsewhere in the app take the same path as device syncs: intake
        // update, save, list refresh and alarm refresh.
        addDrinkRecords(records);
    }

    @Override
    public void onRequestCanceled() {
        // Bluetooth was not turned on, so a toast says so and the sync button returns without any
        // scan.
        ToastUtils.showToast(getActivity(),"蓝牙未开启");
        resetSyncState();
    }

    @Override
    public void onScanStart() {
        setSyncState("蓝牙连接中...");
    }

    @Override
    public void onScanTimeout() {
        // Scan, connect and disconnect timeouts and connect failures all restore the sync button,
        // then open the retry dialog through syncCurrentTime.
        resetSyncState();
        syncCurrentTime();

    }

    @Override
    public void onDevicesFound(List<CommandFrame> deviceList) {

        // Only a found device whose address equals the bound cup's MAC leads to a connection, and
        // the connecting flag keeps one already under way from being started again. With no cup,
        // getMacAddress is null and every device is skipped.
        for(int i=0;i<deviceList.size();i++){
            if(getMacAddress() != null && getMacAddress().equals(deviceList.get(i).address)){
                LogUtils.logMessage("开始连接");
                if(!connecting)
                    connectDevice(getMacAddress());//去连接设备
            }
        }

    }

    @Override
    public void onConnecting() {
        setSyncState("蓝牙连接中...");
    }

    @Override
    public void onConnectFailed() {
        resetSyncState();
        syncCurrentTime();
    }

    @Override
    public void onConnectTimeout() {
        resetSyncState();
        syncCurrentTime();
    }

    @Override
    public void onNoRecords() {
        ToastUtils.showNotice(context,"同步成功，没有喝水记录");
        resetSyncState();
    }

    @Override
    public void onConnectSuccess() {
        readRecordsSince();
    }

    @Override
    protected void onRecordsLoaded(ArrayList<MoikitDrinkRecord> records) {
        // Records are kept only while a supported cup is bound. toDrinkRecords also receives the
        // user id, the cup's UUID key and today's existing drink times in seconds.
        if(cupList!=null&&!cupList.isEmpty()) {
            ToastUtils.showNotice(context, "同步成功");
            addDrinkRecords(DrinkwaterFactory.toDrinkRecords(records, UserDao.getUserId(getDbHelper()), getPrefKey(), drinkTimes));
        }else{
            resetSyncState();
        }
    }

    @Override
    public void onDisconnect() {
        resetSyncState();
    }

    @Override
    protected void onDeviceDisconnectedTimeout() {
        resetSyncState();
        syncCurrentTime();
    }

    @Override
    protected void onDeviceMissing() {
        ToastUtils.showToast(context, "未发现浩泽智能杯，请检查水杯电量、蓝牙开启状态或将水杯摇晃");
        unregisterStateReceiver(context);
        resetSyncState();

    }

    @Override
    protected void onDeviceConnectedTimeout() {
        ToastUtils.showNotice(context, "同步成功，没有喝水记录");
        unregisterStateReceiver(context);
        resetSyncState();
    }

    @Override
    protected void onRecordsReceived(CupDrinkRecord[] records) {
        // Unlike onRecordsLoaded, this path converts with fromDeviceLogs without drinkTimes, and
        // it unregisters the state receiver before adding the records.
        if(cupList!=null&&!cupList.isEmpty()) {
            ToastUtils.showNotice(context, "同步成功");
            unregisterStateReceiver(context);
            addDrinkRecords(DrinkwaterFactory.fromDeviceLogs(records, UserDao.getUserId(getDbHelper()), getPrefKey()));
        }else{
            resetSyncState();
        }
    }

    /**
     *获取当前mac地址
     */
    @Override
    public String getMacAddress() {
        // Returns null when there is no cup or it has no MAC, so callers such as onDevicesFound
        // check for null before comparing.
        return cupList!=null&&!cupList.isEmpty()?
                cupList.get(0).getSmartCupMac()!=null?cupList.get(0).getSmartCupMac():null:null;
    }

    @Override
    public String getPrefKey() {
        // Same shape as getMacAddress but returns the first cup's UUID, or null when there is no
        // cup or no UUID. The same value goes to DrinkwaterFactory as the key when device records
        // are converted.
        return cupList!=null&&!cupList.isEmpty()?
                cupList.get(0).getSmartCuPUuid()!=null?cupList.get(0).getSmartCuPUuid():null:null;
    }

    public void syncCurrentTime() {
        // Builds a dialog that cannot be dismissed by back or outside taps. The negative button
        // has no listener of its own, and the positive one routes to onRetryClick.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("没有找到智能设备").setMessage3(context.getString(R.string.drinkwater_moikit_fail_tip)).setCancelable(false)
                .setNegativeButton("好",null)
                .setPositiveButton("再试一次", this::onRetryClick);
        builder.create().show();
    }

    void onRetryClick(DialogInterface dialog, int which){
        // The dialog is closed first, then syncClick repeats the cup-type check. Retrying without
        // a supported cup therefore only shows the notice.
        dialog.dismiss();
        syncClick();
    }

    public void resetSyncState(){
        // Reverses setSyncState by bringing back the sync button and hiding the status text. Many
        // callbacks call it, and calling it twice leaves the same state.
        tv_drinkwater_device_sync.setVisibility(View.VISIBLE);

        if (tv_drinkwater_state.getVisibility() == View.VISIBLE)
            tv_drinkwater_state.setVisibility(View.GONE);
    }

    public void setSyncState(String state){
        // While scanning or connecting, the status text takes the sync button's place, so the
        // button cannot be tapped again until resetSyncState runs.
        if(tv_drinkwater_device_sync.getVisibility()==View.VISIBLE)
            tv_drinkwater_device_sync.setVisibility(View.GONE);

        tv_drinkwater_state.setText(state);
        tv_drinkwater_state.setVisibility(View.VISIBLE);
    }


    /**
     * 监听设置变更   闹钟、水杯等
     * @param s
     */
    @Subscriber(tag = "action_drinkwater_main")
    public void onSettingChanged(String s){
        // A settings change can alter the plan target or the alarm list, so both the cup totals
        // and the alarm ring are rebuilt from the database.
        refreshToday();
        alarmview_drinkwatermain.populateViews(true);
    }

    /**
     * 监听登录成功  更新目标并重新刷新闹钟
     */
    @Subscriber
    public void onLoginSuccess(UserEntity u){

        // When refreshWeatherTarget changes the target, it has already called refreshToday and
        // populateViews itself. They run here only when it returns false, so each runs once per
        // login.
        if(!refreshWeatherTarget()){
            refreshToday();
            alarmview_drinkwatermain.populateViews(true);
        }

        //加载水杯列表
        loadCups();
    }

    /**
     * 监听删除饮水记录
     * @param drinkTime
     */
    @Subscriber(tag = "action_drinkwater_delete_drink")
    public void observerDeleteDrink(String drinkTime){

        // Created lazily so that null can mean no pending deletions; each event appends one drink
        // time string.
        if(deletedDrinkTimes == null){
            deletedDrinkTimes = new ArrayList<>();
        }

        deletedDrinkTimes.add(drinkTime);
    }

    //region 获取杯子 加载杯子

    /**
     * 加载水杯
     */
    private void loadCups(){
        // The same list instance is kept and cleared before each reload, so no cup from a previous
        // user or binding survives.
        if(cupList == null){
            cupList = new ArrayList<>();
        }else {
            cupList.clear();
        }

        List<UserCupEntity> cups = CupDao.queryCups(getDbHelper(), UserDao.getUserId(getDbHelper()), true);

        List<UserCupEntity> newList = new ArrayList<>();
        if (cups != null && !cups.isEmpty()){
            for(int i=0;i<cups.size();i++){
                //只添加5-7号杯
                UserCupEntity cup = cups.get(i);
                // The loop stops at the first cup with type 5 and typeid 7, so cupList ends with
                // zero or one element whatever the database returns.
                if(cup.getType() == 5 && cup.getTypeid() == 7){
                    newList.add(cup);
                    break;
                }
            }
        }

        cupList.addAll(newList);

        //根据水杯视图是否显示设备页面还是内容
        if (cupList.size() == 0){
            layout_fragment_drinkwaternew.setVisibility(View.INVISIBLE);
            layout_drinkwaternew_no_device.setVisibility(View.VISIBLE);
        }else {
            layout_fragment_drinkwaternew.setVisibility(View.VISIBLE);
            layout_drinkwaternew_no_device.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 订阅闹钟
     */
    private void startCountdown(){
        // Only one countdown runs at a time. refreshIfVisible calls this on every resume and each
        // time the page becomes visible.
        if (countdownSubscriber != null){
            countdownSubscriber.unsubscribe();
        }
        // A raw rx.Subscriber, so onNext receives Object and casts it to Integer. Each value is
        // treated as the seconds left until the next alarm.
        countdownSubscriber = new rx.Subscriber() {
            @Override
            public void onNext(Object s) {
                updateCountdown((Integer) s);
            }

            @Override
            public void onCompleted() {
                // When one countdown ends, a new one is started toward the next alarm, and the
                // ring is refreshed to show the alarm that just passed.
                startCountdown();
                alarmview_drinkwatermain.refresh();
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.logMessage(e.getMessage());
                e.printStackTrace();
                // An error also starts a fresh countdown, so a failure does not leave the timer
                // stopped.
                startCountdown();
            }

            public void updateCountdown(Integer timeRemain){
                // Five minutes or more hides the panel; below that it shows hours, minutes and
                // seconds. For example, 299 s gives 299/60/60 = 0, (299/60)%60 = 4 and 299%60 =
                // 59, shown as 00, 04 and 59.
                if (timeRemain >= 5 * 60){
                    if (layout_drinkwater_countdown.getVisibility() != View.GONE){
                        layout_drinkwater_countdown.setVisibility(View.GONE);
                    }

                }else {
                    if (layout_drinkwater_countdown.getVisibility() != View.VISIBLE){
                        layout_drinkwater_countdown.setVisibility(View.VISIBLE);
                    }

                    tv_countdown_h_drinkwater_main.setText(String.format("%02d", timeRemain/60/60));
                    tv_countdown_m_drinkwater_main.setText(String.format("%02d", (timeRemain/60)%60));
                    tv_countdown_s_drinkwater_main.setText(String.format("%02d",timeRemain%60));
                }
            }
        };

        // The starting value is recomputed from the saved alarms on every call, so a restart after
        // completion targets whichever alarm is now next.
        RxUtils.countdown(AlarmClockDao.getSecondsToNextAlarm(getDbHelper(), UserDao.getUserId(getDbHelper())), countdownSubscriber);
    }

    /**
     * 设置闹钟监听器
     */
    private void setupAlarmListener(){

        // The alarm view reports a selected alarm with its time, intake, target and a state code.
        // Code 1 shows not time yet, 2 reached and 3 not reached, each tinting all four texts its
        // own colour; any other code keeps the previous colours and state text.
        alarmview_drinkwatermain.setOnAlarmClickListener(new DrinkwaterNewAlarmView.OnAlarmClickListener() {
            @Override
            public void onAlarmSelected(String time, int curIntake, int target, int alarmState) {

                SoundManager.getInstance(context).playSound(SoundManager.SoundType.TYPE_SWITCH);
                layout_drinkwater_target.setVisibility(View.GONE);                              //杯子中目标文字布局隐藏
                layout_drinkwater_alarmstate.setVisibility(View.VISIBLE);                       //杯子中闹钟提示布局显示

                switch (alarmState){
                    case 1:
                        tv_drinkwater_alarmstate_state.setTextColor(Color.parseColor("#BBDBFF"));
                        tv_drinkwater_alarmstate_intake.setTextColor(Color.parseColor("#BBDBFF"));
                        tv_drinkwater_alarmstate_time.setTextColor(Color.parseColor("#BBDBFF"));
                        tv_drinkwater_alarmstate_target.setTextColor(Color.parseColor("#BBDBFF"));

                        tv_drinkwater_alarmstate_state.setText("时间还没到呢!");
                        break;
                    case 2:
                        tv_drinkwater_alarmstate_state.setTextColor(Color.parseColor("#FFFF95"));
                        tv_drinkwater_alarmstate_intake.setTextColor(Color.parseColor("#FFFF95"));
                        tv_drinkwater_alarmstate_time.setTextColor(Color.parseColor("#FFFF95"));
                        tv_drinkwater_alarmstate_target.setTextColor(Color.parseColor("#FFFF95"));

                        tv_drinkwater_alarmstate_state.setText("达标啦!");
                        break;
                    case 3:
                        tv_drinkwater_alarmstate_state.setTextColor(Color.parseColor("#8BFEFF"));
                        tv_drinkwater_alarmstate_intake.setTextColor(Color.parseColor("#8BFEFF"));
                        tv_drinkwater_alarmstate_time.setTextColor(Color.parseColor("#8BFEFF"));
                        tv_drinkwater_alarmstate_target.setTextColor(Color.parseColor("#8BFEFF"));

                        tv_drinkwater_alarmstate_state.setText("没达标哦!");
                        break;
                }

                // Intake and target are shown with an ml suffix, so curIntake 250 and target 500
                // produce texts ending in 250ml and 500ml.
                tv_drinkwater_alarmstate_intake.setText("喝水" + curIntake + "ml");
                tv_drinkwater_alarmstate_time.setText(time);
                tv_drinkwater_alarmstate_target.setText("目标" + target +"ml");
            }

            @Override
            public void onAlarmDeselected() {
                // Deselect events may repeat. The visibility check makes only the first one play
                // the sound and swap the panels back.
                if (layout_drinkwater_target.getVisibility() != View.VISIBLE){
                    SoundManager.getInstance(context).playSound(SoundManager.SoundType.TYPE_SWITCH);
                    layout_drinkwater_target.setVisibility(View.VISIBLE);
                    layout_drinkwater_alarmstate.setVisibility(View.GONE);
                }
            }
        });
    }

    //endregion

    //region 统计今日摄入 更新水杯 计算目标

    /***************************************统计今日摄入……**********************************************/

    /**
     * 从数据库获取今日总摄入量 设置给目标和记录视图
     */
    private void refreshToday(){

        //获取最新的今日饮用数据
        Calendar rightNow = Calendar.getInstance();                                                 //获取当前时间
        // Current time packed as an HHmm integer, so 14:35 gives 14*100 + 35 = 1435. The query
        // then uses the range 0 to 1435.
        int hour = rightNow.get(Calendar.HOUR_OF_DAY);
        int minute = rightNow.get(Calendar.MINUTE);
        int startWithTime = hour*100 + minute;
        // todayRecords is replaced by a fresh list on each refresh, and updateRecordStats runs
        // right after so the counts and averages match it.
        todayRecords = DrinkwaterDao.getDrinkwaterBetween(getDbHelper(), UserDao.getUserId(getDbHelper()), 0,startWithTime, false);
        recordAdapter.setData(todayRecords);
        updateRecordStats();

        //统计摄入量
        todayIntake = 0;

        //初始化已存在时间
        if (drinkTimes == null){
            drinkTimes = new ArrayList<>();
        }
        // drinktime is in milliseconds and the division gives whole seconds, so 65000 is stored as
        // "65".
        for (UserDrinkwaterEntity drinkAdd : todayRecords){
            todayIntake += drinkAdd.getDrinkintake();

            //添加到已存在时间
            drinkTimes.add(drinkAdd.getDrinktime()/1000L + "");
        }
        // Logged-in users take the water plan's total target, and guests get defaultTarget, 2275.
        if (UserDao.isLoggedIn(getDbHelper())){
            dailyTarget = WaterPlanDao.getWaterPlan(getDbHelper(), UserDao.getUserId(getDbHelper())).getAlltarget();
        }else {
            dailyTarget = defaultTarget;
        }
        // The counters and the wave get the same pair. For example, 1500 of 2275 shows 775 as
        // remaining.
        updateProgress(todayIntake, dailyTarget);
        waveview_drinkwater_main.setTargetProgress(todayIntake, dailyTarget);

    }

    /**
     * 更新杯子水量
     */
    private void updateProgress(int finalTodayIntake, int finalTotalTarget){

        magic_drinkwater_taday.animateValue(finalTodayIntake, animScale, animDuration, "");
        magic_drinkwater_target.animateValue(finalTotalTarget, animScale, animDuration, "");

        // Reaching or passing the target hides the remaining amount and shows the reached text:
        // 2300 against 2275 takes this branch, while 2000 animates 275 remaining.
        if(finalTodayIntake >= finalTotalTarget){
            tv_drinkwater_dvalue_show.setVisibility(View.INVISIBLE);
            magic_drinkwater_dvalue.setVisibility(View.INVISIBLE);
            tv_drinkwater_text_ydb.setVisibility(View.VISIBLE);
            magic_drinkwater_dvalue.setFinalText("");
        }else{
            tv_drinkwater_text_ydb.setVisibility(View.INVISIBLE);
            magic_drinkwater_dvalue.setVisibility(View.VISIBLE);
            tv_drinkwater_dvalue_show.setVisibility(View.VISIBLE);
            magic_drinkwater_dvalue.animateValue(finalTotalTarget - finalTodayIntake, animScale, animDuration, "");
        }
    }

    /**
     * 设置记录列表
     */
    private void setupRecycler(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measure lets the list size itself to its full content inside the scrolling parent,
        // since its own nested scrolling is turned off below.
        layoutManager.setAutoMeasureEnabled(true);

        //防止滑动冲突 CoordinatorLayout 外嵌此
        recycler_drinkwater_record.setLayoutManager(layoutManager);// 布局
        // Starts with an empty list; refreshToday supplies today's records right after setup.
        recordAdapter = new DrinkRecordAdapter(context, new ArrayList<>());
        recycler_drinkwater_record.setAdapter(recordAdapter);
        recycler_drinkwater_record.setHasFixedSize(true);
        recycler_drinkwater_record.setNestedScrollingEnabled(false);
    }

    //endregion

    //region 智能保温杯同步 通过天气计算目标 更新闹钟 本地喝水记录上传

    /***************************智能保温杯同步****************************/

    @OnClick({R.id.tv_drinkwater_adddevice})
    public void addDeviceClick(){
        //添加智能设备入口页面
        Intent addMoiKit = new Intent(context, AddMoikitActivity.class);
        // Tags the launch with start_type drink_home for the add-device screen to read.
        addMoiKit.putExtra("start_type", "drink_home");
        startActivity(addMoiKit);
    }

    @OnClick(R.id.linear_drinkwater_goshop)
    public void goShopClick(){

        // The server's answer is treated as a product id. "0" opens the product list, any other
        // value opens that product's detail, and an error falls back to the list.
        ProgressSubscriber<Object> subscriber = new ProgressSubscriber<Object>(context) {
            @Override
            public void onSuccess(Object o) {
                if (TextUtils.equals("0",o.toString())) {
                    startActivity(new Intent(context, ProductListActivity.class));
                }else {
                    Intent detail = new Intent(context, ProductDetailActivity.class);
                    detail.putExtra("product_id",o.toString());
                    startActivity(detail);
                }
            }

            @Override
            public void onError(ApiException e) {
                startActivity(new Intent(context, ProductListActivity.class));
            }
        };
        // Empty parameter map; this request sends no arguments from the screen.
        Map<String, Object> params = new HashMap<>();
        HttpMethods.getInstance().getSeedCupDeviceInfo(subscriber,params);

    }

    //region 天气

    /**
     * 加载当前城市天气
     * @param mLocation
     */
    private void loadWeather(AMapLocation mLocation){
        if(mLocation == null){
            weather = null;
            refreshWeatherTarget();
        }else {
            // Every occurrence of 市, 区 and 县 is removed from the city name before the lookup, and
            // the trimmed name is also written onto the returned weather.
            String city = mLocation.getCity().replaceAll("市", "");
            city = city.replaceAll("区","");
            city = city.replaceAll("县","");

            // A final copy because the anonymous subscriber below captures it.
            final String cityName = city;

            ProgressSubscriber<WeatherEntity> subscriber = new ProgressSubscriber<WeatherEntity>(context) {
                @Override
                public void onSuccess(WeatherEntity w) {
                    w.setCity(cityName);
                    weather = w;
                    refreshWeatherTarget();
                }

                @Override
                public void onError(ApiException e) {
                    weather = null;
                    refreshWeatherTarget();
                }
            };

            // No progress dialog is shown, so the weather loads without blocking the screen.
            subscriber.setNeddProgress(false);

            HashMap<String, Object> map = new HashMap<>();
            map.put("cityName", cityName);

            HttpMethods.getInstance().queryWeatherData(subscriber, map);
            addSubscription(subscriber);
        }
    }
    //endregion

    //region 天气和总目标计算
    /**
     * 根据地理位置天气和用户体重 计算温度差目标  然后重新生成目标
     */
    private boolean refreshWeatherTarget(){

        // Returns true only when the stored weather target changed and alarms and totals were
        // recomputed. Guests always get false.
        boolean refreshed = false;
        if (UserDao.isLoggedIn(getDbHelper())){
            //新的天气目标
            int newWeatherTarget = 0;

            int maxTemper = 0;
            try {
                // A missing or non-numeric high counts as 0, so only a parsed high above 30 adds a
                // weather target. "32" gives IntakeCalculator.getWeightBasedIntake(user, 1), while
                // "30" or no weather gives 0.
                maxTemper = weather == null ? 0 : Integer.valueOf(weather.getHigh());
            } catch (Exception e) {
                e.printStackTrace();
            }
            UserEntity user = UserDao.getCurrentUser(getDbHelper());
            if(maxTemper > 30){
                newWeatherTarget = IntakeCalculator.getWeightBasedIntake(user, 1);
            }

            // Nothing is written when the stored weather target already matches, so repeated
            // location events with the same weather cause no alarm rewrite.
            if(WaterPlanDao.getWaterPlan(getDbHelper(), UserDao.getUserId(getDbHelper())).getWeathertarget() != newWeatherTarget){
                //更新目标
                WaterPlanDao.updateWeatherTarget(getDbHelper(), UserDao.getUserId(getDbHelper()), newWeatherTarget);

                //更新闹钟
                List<UserAlarmClockEntity> alarmList = AlarmClockDao.getAlarmClocks(getDbHelper(), UserDao.getUserId(getDbHelper()));

                //按新的总目标分配闹钟饮水量
                IntakeCalculator.distributeAlarmIntake(alarmList, WaterPlanDao.getWaterPlan(getDbHelper(), UserDao.getUserId(getDbHelper())).getAlltarget());
                // The alarms are reloaded, their intakes redistributed over the plan's updated
                // total target, and saved before the views are redrawn from the database.
                AlarmClockDao.saveAlarmClocks(getDbHelper(), alarmList);

                // refreshToday reads the updated plan total, and populateViews redraws the ring
                // from the saved alarms.
                refreshToday();
                alarmview_drinkwatermain.populateViews(true);

                refreshed = true;
            }
        }
        return refreshed;
    }

    //endregion

    //region Moikit同步

    /**
     * 点击同步智能杯记录
     */
    @OnClick({R.id.tv_drinkwater_device_sync})
    public void syncClick() {
        SoundManager.getInstance(context).playSound(SoundManager.SoundType.TYPE_SWITCH);
        // Only a first cup with typeid 3, 6 or 7 starts a scan; with no cup, typeid stays null and
        // the notice is shown. A scan already running is not restarted.
        String typeid = null;
        if(cupList != null && !cupList.isEmpty()){
            typeid = String.valueOf(cupList.get(0).getTypeid());
        }
        if(!TextUtils.equals("3",typeid) && !TextUtils.equals("7",typeid)&& !TextUtils.equals("6",typeid)){
            ToastUtils.showNotice(context, "未检测到麦开seed智能杯");
        }else{
            if(!scanning)
                startScan();
        }
    }


    /**
     * 添加喝水记录
     * @param addDrinkwaters
     */
    private void addDrinkRecords(List<UserDrinkwaterEntity> addDrinkwaters) {

        // A null or empty list does nothing at all: no sound, no save and no alarm refresh.
        if (addDrinkwaters != null && !addDrinkwaters.isEmpty()) {

            //从新记录获取总摄入量
            int newDrinkIntake = 0;
            // Two records of 200 and 150 give newDrinkIntake 350, which is added to the running
            // todayIntake.
            for (int i = 0; i < addDrinkwaters.size(); i++) {
                newDrinkIntake += (addDrinkwaters.get(i)).getDrinkintake();
            }

            SoundManager.getInstance(context).playSound(SoundManager.SoundType.TYPE_DRINK);

            //本地更新杯子
            todayIntake += newDrinkIntake;
            // Counters update from the in-memory total before saving, so the cup shows the new
            // records without a database reload. dailyTarget is the value set by the last
            // refreshToday.
            updateProgress(todayIntake, dailyTarget);
            waveview_drinkwater_main.setTargetProgress(todayIntake, dailyTarget);

            saveDrinkRecords(addDrinkwaters);

            //直接更新闹钟
            alarmview_drinkwatermain.refresh();

            //超出最大饮水量
            if (todayIntake > maxIntake) {
                ToastUtils.showNotice(context, getString(R.string.drink_taday_outmax));
            }
            alarmview_drinkwatermain.notifyListener();
        }
    }

    /**
     * 保存喝水记录并刷新列表
     * @param addDrinkwaters
     */
    private void saveDrinkRecords(List<UserDrinkwaterEntity> addDrinkwaters){
        // New rows are inserted at index 0, so they appear at the top of the list above earlier
        // records.
        if (addDrinkwaters != null && !addDrinkwaters.isEmpty()) {
            //保存记录
            DrinkwaterDao.saveDrinkwaterRecords(getDbHelper(), addDrinkwaters);

            //通知刷新
            todayRecords.addAll(0, addDrinkwaters);
            // The adapter holds todayRecords itself (refreshToday), so it is only told to redraw;
            // adding the records to it as well would show each row twice.
            recordAdapter.notifyDataSetChanged();
            // Count and averages are recomputed over the enlarged list.
            updateRecordStats();
        }
    }

    /**
     * 统计喝水记录次数、平均饮水量和温度
     */
    private void updateRecordStats() {
        // An empty list shows zeros rather than dividing by zero. Otherwise the averages use
        // integer division: intakes 200, 150 and 100 with temperatures "45", "" and "40" give
        // count 3, 150 ml and 28 ℃, because the blank temperature adds 0 but still counts.
        if (todayRecords.size() == 0) {
            tv_drinkwater_norecord.setVisibility(View.VISIBLE);
            recycler_drinkwater_record.setVisibility(View.GONE);

            IntentUtils.setMeterText("0", "次", tv_drinkwater_count, context);
            IntentUtils.setMeterText("0", "ml", tv_drinkwater_average_amount, context);
            IntentUtils.setMeterText("0", "℃", tv_drinkwater_average_temperature, context);
        } else {
            tv_drinkwater_norecord.setVisibility(View.GONE);
            recycler_drinkwater_record.setVisibility(View.VISIBLE);

            int drinkTotal = 0;
            int temperatureTotal = 0;
            for (UserDrinkwaterEntity drinkAdd : todayRecords) {
                drinkTotal += drinkAdd.getDrinkintake();
                temperatureTotal += !TextUtils.isEmpty(drinkAdd.getDrinktemp()) ? Integer.parseInt(drinkAdd.getDrinktemp()) : 0;
            }


            IntentUtils.setMeterText("" + todayRecords.size(), "次", tv_drinkwater_count, context);
            IntentUtils.setMeterText("" + drinkTotal / todayRecords.size(), "ml", tv_drinkwater_average_amount, context);
            IntentUtils.setMeterText("" + temperatureTotal / todayRecords.size(), "℃", tv_drinkwater_average_temperature, context);
        }
    }

    //endregion

    //region 菜单事件 登录

    @OnClick({R.id.layout_drinkwater_seting})
    public void setingClick(){
        // pendingIntent is set before the login check so onActivityResult can open it once login
        // returns RESULT_OK.
        SoundManager.getInstance(context).playSound(SoundManager.SoundType.TYPE_SWITCH);
        AnalyticsUtils.trackEvent(context, "homepage_settingsIcon");

        pendingIntent = new Intent(context, DrinkWaterSetingActivity.class);
        if (!UserDao.isLoggedIn(getDbHelper())){
            // 11111 is the request code that onActivityResult matches to resume the pending
            // screen.
            startActivityForResult(new Intent(context, LoginActivity.class), 11111);
        }else {
            startActivity(pendingIntent);
        }
    }

    @OnClick({R.id.layout_drinkwater_report})
    public void reportClick(){
        SoundManager.getInstance(context).playSound(SoundManager.SoundType.TYPE_SWITCH);
        AnalyticsUtils.trackEvent(context, "homepage_analysisIcon");
        pendingIntent = new Intent(context, ReportNewActivity.class);
        if (!UserDao.isLoggedIn(getDbHelper())){
            startActivityForResult(new Intent(context, LoginActivity.class), 11111);
        }else {
            startActivity(pendingIntent);
        }
    }

    @OnClick({R.id.layout_drinkwater_ranking})
    public void drinkRankClick(){
        SoundManager.getInstance(context).playSound(SoundManager.SoundType.TYPE_SWITCH);
        // Unlike the settings and report clicks, the ranking event is tracked only when the user
        // is already logged in.
        pendingIntent = new Intent(context, DrinkWaterRankingActivity.class);
        if (!UserDao.isLoggedIn(getDbHelper())){
            startActivityForResult(new Intent(context, LoginActivity.class), 11111);
        }else {
            AnalyticsUtils.trackEvent(context, "homepage_rankingListIcon");
            startActivity(pendingIntent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login screen opens the pending screen; cancelling
        // login leaves the user on this page.
        if (requestCode == 11111 && resultCode == Activity.RESULT_OK){
            if (pendingIntent != null){
                startActivity(pendingIntent);
            }
        }
    }

    //endregion

    //endregion

    //region 可见 刷新 上传 销毁
    /***************************基础设置******************************/
    protected boolean visibleToUser;

    /**
     * 是否显示，显示时刷新
     * @param isVisibleToUser 显示
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // visibleToUser mirrors the hint. Becoming visible refreshes the ring and restarts the
        // countdown, while becoming hidden does not stop it; onPause does that.
        super.setUserVisibleHint(isVisibleToUser);

        if(getUserVisibleHint()){
            visibleToUser = true;
            refreshIfVisible();
        }else{
            visibleToUser = false;
        }
    }

    /**
     * 恢复时刷新
     */
    @Override
    public void onResume() {
        super.onResume();

        // Also gated on visibleToUser, so a resumed but hidden page starts no countdown.
        refreshIfVisible();
    }

    /**
     * 如果显示时刷新
     */
    private void refreshIfVisible(){
        // alarmview_drinkwatermain is null until the views are bound, which covers a visibility
        // hint that arrives before onCreateView.
        if(visibleToUser && alarmview_drinkwatermain != null){
            alarmview_drinkwatermain.refresh();
            startCountdown();
        }
    }

    /**
     * 暂停时停止闹钟监听  上传记录
     */
    @Override
    public void onPause() {
        super.onPause();
        // Dropping weather means the next high temperature comes only from a new weather load. The
        // countdown stops here and restarts in onResume.
        weather = null;
        if(countdownSubscriber!=null) countdownSubscriber.unsubscribe();
        if(UserDao.isLoggedIn(getDbHelper())){
            uploadRecords();
        }
    }

    @Override
    public void onDataRefresh() {
        // Besides pausing, a data refresh also pushes unuploaded records and deletions while a
        // user is logged in.
        super.onDataRefresh();
        if(UserDao.isLoggedIn(getDbHelper())){
            uploadRecords();
        }
    }

    /**
     * 未上传的喝水记录  上传喝水记录
     */
    private void uploadRecords(){
        final List<UserDrinkwaterEntity> records = DrinkwaterDao.getUnuploadedDrinkwater(getDbHelper(), UserDao.getUserId(getDbHelper()));
        // The request is skipped when the query returns null, or when it is empty and no deletions
        // are pending. With no records but pending deletions, only the deletion list is sent.
        if(records == null || (records.isEmpty() && deletedDrinkTimes == null)){
            LogUtils.logMessage("记录都上传过了");
        }else{

            ProgressSubscriber<Object> subscriber = new ProgressSubscriber<Object>(context) {
                @Override
                public void onSuccess(Object o) {
                    // Deletions are cleared only on success, so after a failure they are sent
                    // again on the next upload together with any newer ones.
                    deletedDrinkTimes = null;
                    LogUtils.logMessage("上传喝水记录成功,共" + records.size() + "条记录");
                    // Marks the records sent; any saved after this request was built stay unsent.
                    DrinkwaterDao.markDrinkwaterUploaded(getDbHelper(), UserDao.getUserId(getDbHelper()), records);
                }

                @Override
                public void onError(ApiException e) {
                    LogUtils.logMessage("上传喝水记录失败");
                }
            };

            subscriber.setNeddProgress(false);
            HashMap<String, Object> map = new HashMap<String, Object>();

            if (records != null && !records.isEmpty()) {
                map.put("waterList", records);
            }

            if (deletedDrinkTimes != null){
                map.put("deleteDrinkTimeList", deletedDrinkTimes);
            }

            // Coordinates are attached only when a location is cached.
            AMapLocation mLocation = AppContext.getInstance().getLocation();
            if(mLocation != null){
                map.put("longitude", mLocation.getLongitude());
                map.put("latitude", mLocation.getLatitude());
            }

            HttpMethods.getInstance().uploadDrinkwaterList(subscriber, map);
        }
    }

    /**
     * 销毁  停止扫描并断开连接
     */
    @Override
    public void onDestroy() {

        // Scanning stops, pending messages are cancelled and the device is disconnected before the
        // base class's own teardown.
        stopScan();
        cancelPendingMessages();
        disconnect();

        super.onDestroy();
    }

    //endregion



}
