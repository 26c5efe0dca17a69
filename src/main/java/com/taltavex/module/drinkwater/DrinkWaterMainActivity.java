/*
 * Runs the home screen for water intake. It shows weather for the cached location, today's intake
 * against the daily target, a pager of cups for logging drinks, alarm reminders with a countdown,
 * the user's level, and sync from smart cups through Bluetooth callbacks inherited from the base
 * activity. initData loads all of this from the local database. loadTodayDrinks, addDrinks and
 * cancelLastDrink keep todayTotal, todayDrinks, lastDrink and the static user_target in step with
 * the progress views. Event-bus subscribers reload parts of the screen when other screens change
 * data. onResume restarts the alarm countdown and weather, and onPause uploads unsent drink
 * records and deletions when a user is logged in.
 */
package com.taltavex.module.drinkwater;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.config.AppConstants;
import com.taltavex.dao.AlarmClockDao;
import com.taltavex.dao.AppConfigDao;
import com.taltavex.dao.CupDao;
import com.taltavex.dao.DrinkwaterDao;
import com.taltavex.dao.PushDataDao;
import com.taltavex.dao.UserDao;
import com.taltavex.dao.WaterPlanDao;
import com.taltavex.entity.LevelPopEntity;
import com.taltavex.entity.UserAlarmClockEntity;
import com.taltavex.entity.UserCupEntity;
import com.taltavex.entity.UserDrinkwaterEntity;
import com.taltavex.entity.UserEntity;
import com.taltavex.entity.WeatherEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.GlobalWebViewActivity;
import com.taltavex.main.GlobalWebViewFullscreenActivity;
import com.taltavex.module.device.BlutoothDeviceBaseAcitivity;
import com.taltavex.module.drinkwater.event.EventActivity;
import com.taltavex.module.drinkwater.level.LevelPopActivity;
import com.taltavex.module.drinkwater.level.LevelStars;
import com.taltavex.module.drinkwater.popup.CupLongClickPopup;
import com.taltavex.module.drinkwater.popup.DrinkwaterTopPopup;
import com.taltavex.module.drinkwater.ranking.DrinkWaterRankingActivity;
import com.taltavex.module.drinkwater.report.ReportActivity;
import com.taltavex.module.drinkwater.seting.DrinkWaterSetingActivity;
import com.taltavex.module.drinkwater.task.DrinkWaterTaskActivity;
import com.taltavex.module.drinkwater.view.DinkwaterWaveView;
import com.taltavex.module.drinkwater.view.DrinkwaterAlarmView;
import com.taltavex.module.me.view.MagicTextView;
import com.taltavex.module.user.LoginActivity;
import com.taltavex.module.waterquality.WaterQualityActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.AnalyticsUtils;
import com.taltavex.utils.AnimationUtils;
import com.taltavex.utils.DensityUtils;
import com.taltavex.utils.IconResUtils;
import com.taltavex.utils.LocationUtils;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.RxUtils;
import com.taltavex.utils.ShareHelper;
import com.taltavex.utils.SoundManager;
import com.taltavex.utils.ToastUtils;
import com.taltavex.view.MyProgressBar;
import com.taltavex.view.badgeview.BGABadgeTextView;
import com.taltavex.view.badgeview.BadgeAlignment;
import com.caldevan.cup.CupDrinkRecord;
import com.midatra.core.CommandFrame;
import com.midatra.model.MoikitDrinkRecord;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * drinkwater main page: weather, today's intake, cup selection and smart cup sync
 **/
public class DrinkWaterMainActivity extends BlutoothDeviceBaseAcitivity {

    @Bind(R.id.alarmview_drinkwatermain)
    DrinkwaterAlarmView alarmview_drinkwatermain;
    @Bind(R.id.layout_drinkwater_title)
    View layout_drinkwater_title;
    @Bind(R.id.tv_drinkwater_city_name)
    TextView tv_drinkwater_city_name;
    @Bind(R.id.iv_drinkwater_city_weather)
    ImageView iv_drinkwater_city_weather;
    @Bind(R.id.tv_drinkwater_city_now_tmp)
    TextView tv_drinkwater_city_now_tmp;
    @Bind(R.id.tv_drinkwater_city_tmp)
    TextView tv_drinkwater_city_tmp;
    @Bind(R.id.tv_drinkwater_city_humidity)
    TextView tv_drinkwater_city_humidity;
    @Bind(R.id.tv_drinkwater_city_aqi)
    TextView tv_drinkwater_city_aqi;
    @Bind(R.id.tv_drinkwater_suggest)
    TextView tv_drinkwater_suggest;
    @Bind(R.id.layout_drinkwater_suggest)
    View layout_drinkwater_suggest;
    @Bind(R.id.tv_drinkwater_waterqulity)
    TextView tv_drinkwater_waterqulity;
    /**
     * Badge placement is set in initData, and onTaskChanged switches the badge through the view's
     * own methods.
     */
    @Bind(R.id.tv_drinkwater_task)
    BGABadgeTextView tv_drinkwater_task;

    @Bind(R.id.waveview_drinkwater_main)
    DinkwaterWaveView waveview_drinkwater_main;
    @Bind(R.id.simple_drinkwater_event)
    SimpleDraweeView simple_drinkwater_event;

    @Bind(R.id.viewpager_drinkwater_choicecup)
    ViewPager viewpager_drinkwater_choicecup;
    @Bind(R.id.layout_drinkwater_dink)
    View layout_drinkwater_dink;
    @Bind(R.id.iv_drinkwater_cancel)
    ImageView iv_drinkwater_cancel;
    @Bind(R.id.iv_drinkwater_drink)

    ImageView iv_drinkwater_drink;
    @Bind(R.id.iv_drinkwater_choicecup)
    ImageView iv_drinkwater_choicecup;
    @Bind(R.id.layout_drinkwater_sync)
    View layout_drinkwater_sync;
    /**
     * Rotating sync icon. syncClick and beforMoikitConnect start an endless rotation, and the
     * Bluetooth result callbacks clear it.
     */
    @Bind(R.id.iv_drinkwater_sync)
    View iv_drinkwater_sync;

    @Bind(R.id.tv_drinkwater_priviousdrink_intake)
    TextView tv_drinkwater_priviousdrink_intake;
    @Bind(R.id.layout_drinkwater_target)
    View layout_drinkwater_target;
    /**
     * The dvalue views show how much is still missing to reach the target; refreshProgress hides
     * them once today's total reaches it.
     */
    @Bind(R.id.tv_drinkwater_dvalue_show)
    TextView tv_drinkwater_dvalue_show;
    @Bind(R.id.magic_drinkwater_dvalue)
    MagicTextView magic_drinkwater_dvalue;
    @Bind(R.id.magic_drinkwater_taday)
    MagicTextView magic_drinkwater_taday;
    @Bind(R.id.magic_drinkwater_target)
    MagicTextView magic_drinkwater_target;
    @Bind(R.id.tv_drinkwater_text_ydb)
    TextView tv_drinkwater_text_ydb;
    @Bind(R.id.layout_drinkwater_alarmstate)
    View layout_drinkwater_alarmstate;
    @Bind(R.id.tv_drinkwater_alarmstate_time)
    TextView tv_drinkwater_alarmstate_time;
    @Bind(R.id.tv_drinkwater_alarmstate_state)
    TextView tv_drinkwater_alarmstate_state;
    @Bind(R.id.tv_drinkwater_alarmstate_intake)
    TextView tv_drinkwater_alarmstate_intake;
    @Bind(R.id.tv_drinkwater_alarmstate_target)
    TextView tv_drinkwater_alarmstate_target;

    /**
     * user info
     **/
    @Bind(R.id.mine_head_view)
    SimpleDraweeView mine_head_view;
    @Bind(R.id.tv_drinkwater_userinfo_name)
    TextView tv_drinkwater_userinfo_name;
    @Bind(R.id.iv_level_head)
    SimpleDraweeView iv_level_head;
    @Bind(R.id.layout_level_level)
    LinearLayout layout_level_level;
    @Bind(R.id.progress_horizontal_level)
    MyProgressBar progress_horizontal_level;
    @Bind(R.id.tv_drinkwater_userinfo_huoli)
    TextView tv_drinkwater_userinfo_huoli;

    /**
     * Visible only while the next alarm is under 300 seconds away; writeCurrentTime toggles it.
     */
    @Bind(R.id.layout_drinkwater_countdown)
    View layout_drinkwater_countdown;
    @Bind(R.id.tv_countdown_h_drinkwater_main)
    TextView tv_countdown_h_drinkwater_main;
    @Bind(R.id.tv_countdown_m_drinkwater_main)
    TextView tv_countdown_m_drinkwater_main;
    @Bind(R.id.tv_countdown_s_drinkwater_main)
    TextView tv_countdown_s_drinkwater_main;

    /**
     * view pager
     **/
    private CupPagerAdapter cupAdapter;
    /**
     * The same list instance is handed to CupPagerAdapter, so connectToCurrentMac refills it in
     * place instead of replacing it.
     */
    private List<UserCupEntity> cupList;
    private final int visibleCupCount = 4;

    private final int refreshInterval = 10;
    private final int defaultTarget = 2275;
    /**
     * Once todayTotal passes 4500 ml, addDrinks shows a warning toast; the drink is still
     * recorded.
     */
    private final int maxDaily = 4500;
    /**
     * Sum of today's intake in ml. loadTodayDrinks recomputes it from the database, while
     * addDrinks and cancelLastDrink adjust it incrementally.
     */
    private int todayTotal = 0;
    /**
     * Index of the page the cup pager last reported as selected; the cup popup and the drink
     * preview read the cup at this index.
     */
    private int currentCupIndex = 0;
    /**
     * Drink times reported as deleted over the bus. They go with the next upload, and the list is
     * reset to null only after a successful one.
     */
    private List<String> deletedDrinkTimes;
    private DrinkwaterTopPopup dropdownPopup;
    private CupLongClickPopup cupPopup;
    /**
     * Index of the cup that was long-pressed, so the popup's dismiss handler can click that same
     * cup again.
     */
    private int cupPopupIndex;
    /**
     * Subscriber of the running alarm countdown, kept so that a new countdown or onPause can
     * unsubscribe the old one.
     */
    private rx.Subscriber<Integer> countdownSubscriber;
    /**
     * Destination remembered before a login prompt. onActivityResult starts it when the login
     * returns RESULT_OK for request code 11111.
     */
    private Intent pendingIntent;

    public DrinkWaterMainActivity() {
    }

    public static DrinkWaterMainActivity newInstance() {
        LogUtils.logMessage("DrinkWaterMainFragment.newInstance()");
        DrinkWaterMainActivity fragment = new DrinkWaterMainActivity();
        return fragment;

    }

    /**
     * Daily target in ml, held in a static field. loadTodayDrinks sets it from the water plan, or
     * to 2275 when logged out, and addDrinks and cancelLastDrink measure progress against it.
     */
    public static int user_target = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_drinkwatermain);
        setupSystemBar();
        // The system bar is transparent, so initData pushes the title bar's content down by the
        // status bar height.
        setSystemBarBg(R.color.transparent);
    }

    @Override
    protected boolean hasStatusBar() {
        return false;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    public void initData() {
        // The title's height is the action bar height plus the status bar height, and its top
        // padding equals the status bar height, so its content sits just below the bar. For
        // example, a 56 px action bar and a 24 px status bar give an 80 px title with 24 px of top
        // padding.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.actionbar_height) + getStatusBarHeight());
        layout_drinkwater_title.setLayoutParams(layoutParams);
        layout_drinkwater_title.setPadding(DensityUtils.dpToPx(this, 10.0f), getStatusBarHeight(), DensityUtils.dpToPx(this, 10.0f), DensityUtils.dpToPx(this, 4.0f));
        initMoikitCupManasger("");

        // The water-quality entry is shown only when the stored app config enables it.
        if (AppConfigDao.query(getDBHelper()).shuituIsshow()) {
            tv_drinkwater_waterqulity.setVisibility(View.VISIBLE);
        } else {
            tv_drinkwater_waterqulity.setVisibility(View.GONE);
        }

        // Order of setup: doMoikitScan fills the city name and requests weather from the cached
        // location. Then the cup pager is built, then today's drinks are loaded (which also sets
        // user_target and lastDrink), then the alarm listener is attached.
        doMoikitScan();
        initCupPager();
        loadTodayDrinks();
        initAlarmView();
        // Push records of type 5 decide whether the task badge is raised; onTaskChanged deletes
        // them when no tasks remain.
        int taskCount = PushDataDao.countByType(getDBHelper(), 5);
        //红点
        tv_drinkwater_task.setBadgeGravity(BadgeAlignment.Side.RightTop);
        tv_drinkwater_task.setBadgeHorMargin(17);
        tv_drinkwater_task.setBadgeVerMargin(2);
        if (taskCount > 0) {
            tv_drinkwater_task.a();
        }
        // Falls back to 20 if reading the current user's level progress throws.
        int progress = 20;
        try {
            progress = UserDao.getCurrentUser(getDBHelper()).getLevelProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        iniUserLevel(true, progress);
        //动画图
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res://com.taltavex/2130903094"))
                .setAutoPlayAnimations(true)
                .build();
        // The animated resource at this URI plays automatically; tapping the view opens
        // EventActivity.
        simple_drinkwater_event.setController(controller);
    }

    @Override
    public void initNetData() {

    }

    /**
     * The bus delivers the new level progress, and the head picture, stars, name and vitality are
     * redrawn along with it.
     */
    @Subscriber(tag = "action_level_changed")
    public void userLevelChanged(int progress) {
        iniUserLevel(true, progress);
    }

    /**
     * Reads the current user on each call. The head picture is replaced only when isShowHead is
     * set and a URL exists, and an empty level image URL leaves the old image. getLevel must hold
     * an integer string, because Integer.parseInt throws on anything else, null included.
     */
    public void iniUserLevel(boolean isShowHead, int progress) {
        UserEntity userEntity = UserDao.getCurrentUser(getDBHelper());
        if (isShowHead && !TextUtils.isEmpty(userEntity.getUserpic())) {
            mine_head_view.setImageURI(Uri.parse(userEntity.getUserpic()));
        }
        if (!TextUtils.isEmpty(userEntity.getLevelImageUrl())) {
            iv_level_head.setImageURI(Uri.parse(userEntity.getLevelImageUrl()));
        }
        LevelStars.setStars(this, layout_level_level, Integer.parseInt(userEntity.getLevel()));
        tv_drinkwater_userinfo_name.setText(userEntity.getUsernick());
        tv_drinkwater_userinfo_huoli.setText(userEntity.getWaterVitality() + "");
        progress_horizontal_level.setProgress(progress);
    }

    /**
     * Uses only the location the application already holds. With none, the city label asks the
     * user to locate, and tapping it runs locationClick.
     */
    private void doMoikitScan() {
        AMapLocation aMapLocation = AppContext.getInstance().getLocation();
        if (aMapLocation != null) {
            tv_drinkwater_city_name.setText(aMapLocation.getDistrict());
            loadWeather(aMapLocation);
        } else {
            tv_drinkwater_city_name.setText(getString(R.string.text_location));
        }
    }

    @Override
    public void afterBlutoothNotOpen() {
        ToastUtils.showError(this, "蓝牙未开启");
    }

    /**
     * Bluetooth result callbacks from the base activity. Each reports the outcome in a toast and
     * stops the sync icon's rotation, and the null checks skip that work when the bound icon is
     * null.
     */
    @Override
    public void afterMoikitScanTimeout() {
        if (iv_drinkwater_sync != null) {
            ToastUtils.showError(this, "连接超时");
            iv_drinkwater_sync.clearAnimation();
        }
    }

    /**
     * Connects only when a scanned frame's address equals the selected smart cup's MAC, and not
     * while isMoikitConnecting is true, so repeated frames from the same cup do not start a second
     * connection.
     */
    @Override
    public void afterGetMoikitDevice(List<CommandFrame> commandFrameList) {
        for (int i = 0; i < commandFrameList.size(); i++) {
            if (getCurrentMac() != null && getCurrentMac().equals(commandFrameList.get(i).address)) {
                LogUtils.logMessage("开始连接");
                if (!isMoikitConnecting) {
                    startMoikitConnect(getCurrentMac());
                }
            }
        }
    }

    @Override
    public void beforMoikitConnect() {
        if (iv_drinkwater_sync != null) {
            iv_drinkwater_sync.clearAnimation();
            // Spins the icon around its centre, one turn per 1000 ms. A repeat count of -1 repeats
            // without end, and the linear interpolator keeps the speed constant across turns.
            RotateAnimation am = AnimationUtils.createRotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, 1000, null);
            am.setRepeatCount(-1);
            am.setInterpolator(new LinearInterpolator());
            iv_drinkwater_sync.startAnimation(am);
        }
    }

    @Override
    public void afterMoikitConnectFail() {
        if (iv_drinkwater_sync != null) {
            ToastUtils.showError(this, "连接蓝牙设备失败");
            iv_drinkwater_sync.clearAnimation();
        }
    }

    @Override
    public void afterMoikitConnectTimeout() {
        if (iv_drinkwater_sync != null) {
            ToastUtils.showError(this, "连接蓝牙设备超时");
            iv_drinkwater_sync.clearAnimation();
        }
    }

    @Override
    public void afterMoikitNoRecord() {
        if (iv_drinkwater_sync != null) {
            ToastUtils.showInfo(this, "同步成功，没有喝水记录");
            iv_drinkwater_sync.clearAnimation();
        }
    }

    @Override
    public void afterMoikitConnectSuccess() {
        // Once connected, reading the cup's drink data is handed to the base activity's
        // readMoikitDrinkData.
        readMoikitDrinkData();
    }

    @Override
    protected void afterRecordsLoaded(ArrayList<MoikitDrinkRecord> recordList) {
        if (iv_drinkwater_sync != null) {
            ToastUtils.showInfo(this, "同步成功");
            iv_drinkwater_sync.clearAnimation();
        }
    }

    @Override
    public void afterMoikitdisConnectSuccess() {
        iv_drinkwater_sync.clearAnimation();
    }

    @Override
    protected void afterCaldevanConnectFail() {
        if (iv_drinkwater_sync != null) {
            ToastUtils.showError(this, "连接蓝牙设备超时");
            iv_drinkwater_sync.clearAnimation();
        }
    }

    @Override
    protected void afterCaldevanNoMac() {
        if (iv_drinkwater_sync != null) {
            ToastUtils.showError(this, "未发现浩泽智能杯，请检查水杯电量、蓝牙开启状态或将水杯摇晃");
            // The final outcomes of the Caldevan sync also call unregistSyncBroadcast, alongside
            // stopping the icon.
            unregistSyncBroadcast(this);
            iv_drinkwater_sync.clearAnimation();
        }
    }

    @Override
    protected void afterCaldevanConnectSuccess() {
        if (iv_drinkwater_sync != null) {
            ToastUtils.showInfo(this, "同步成功，没有喝水记录");
            unregistSyncBroadcast(this);
            iv_drinkwater_sync.clearAnimation();
        }
    }

    /**
     * Device records become drink entities for the current user, tagged with the selected cup's
     * uuid, and go through addDrinks like manual drinks. The uuid tag is set only when a smart cup
     * is tapped in the pager; without it, toString is called on null.
     */
    @Override
    protected void onCaldevanRecords(CupDrinkRecord[] records) {
        if (iv_drinkwater_sync != null) {
            ToastUtils.showInfo(this, "同步成功");
            iv_drinkwater_sync.clearAnimation();
            unregistSyncBroadcast(this);
            List<UserDrinkwaterEntity> drinkwaterEntities = DrinkwaterFactory.fromDeviceLogs(records, UserDao.getUserId(this.getDBHelper()), layout_drinkwater_sync.getTag(R.id.smart_cup_uuid).toString());
            addDrinks(drinkwaterEntities);
        }
    }


    /**
     * The MAC is stored as a tag on the sync layout by the cup listener when a smart cup is
     * tapped, and is null until then; getCurrentCupId reads the uuid tag the same way.
     */
    @Override
    public String getCurrentMac() {
        return layout_drinkwater_sync.getTag(R.id.smart_cup_mac) != null ? layout_drinkwater_sync.getTag(R.id.smart_cup_mac).toString() : null;
    }

    @Override
    public String getCurrentCupId() {
        return layout_drinkwater_sync.getTag(R.id.smart_cup_uuid) != null ? layout_drinkwater_sync.getTag(R.id.smart_cup_uuid).toString() : null;
    }

    /**
     * A smart cup was added or removed elsewhere, so the cup list is reloaded; the string argument
     * is ignored.
     */
    @Subscriber(tag = "action_drinkwater_smart_add")
    public void onSmartAddAndDelete(String s) {
        connectToCurrentMac();
    }

    /**
     * Drinks pushed from the smart-cup side are counted, saved and undoable in the same way as
     * taps on the drink button.
     */
    @Subscriber(tag = "action_drinkwater_smart_drink")
    public void onSmartDrink(List<UserDrinkwaterEntity> userDrinkwaterEntityList) {
        addDrinks(userDrinkwaterEntityList);
    }

    @Subscriber(tag = "action_location_success")
    public void onLocationSuccess(AMapLocation aMapLocation) {
        tv_drinkwater_city_name.setText(aMapLocation.getDistrict());
        loadWeather(aMapLocation);
    }
    /**
     * With no location, loadWeather(null) clears the weather and recomputes the weather-dependent
     * target.
     */
    @Subscriber(tag = "action_location_fail")
    public void onLocationFail(String action) {
        tv_drinkwater_city_name.setText(getString(R.string.text_location_error));
        loadWeather((AMapLocation) null);
    }

    /**
     * Settings changed: today's totals and target are read again and the alarms reloaded.
     */
    @Subscriber(tag = "action_drinkwater_main")
    public void onSettingChanged(String action) {
        loadTodayDrinks();
        alarmview_drinkwatermain.loadAlarms(true);
    }

    /**
     * A count of zero or less also deletes the type-5 push records, so the badge stays off the
     * next time initData runs.
     */
    @Subscriber(tag = "action_task_success")
    public void onTaskChanged(int taskCount) {
        if (taskCount <= 0) {
            PushDataDao.deleteByType(getDBHelper(), 5);
            tv_drinkwater_task.b();
        } else {
            tv_drinkwater_task.a();
        }

    }

    /**
     * syncWeatherTarget already reloads drinks and alarms when it changes the target, so reloading
     * here only when it returns false avoids doing the work twice. The cup list is refreshed in
     * both cases.
     */
    @Subscriber
    public void onLoginSuccess(UserEntity userEntity) {
        boolean isWeatherChanged = syncWeatherTarget();
        if (!isWeatherChanged) {
            //如果气温未引起目标的变化，那么刷新一下数据，否则不用再刷新了
            //更新喝水列表和闹钟
            loadTodayDrinks();
            alarmview_drinkwatermain.loadAlarms(true);
        }
        connectToCurrentMac();
    }

    /**
     * Queued for the next upload in uploadDrinkRecords; duplicate times are kept.
     */
    @Subscriber(tag = "action_drinkwater_delete_drink")
    public void observerDeleteDrink(String drinkTime) {
        if (deletedDrinkTimes == null) {
            deletedDrinkTimes = new ArrayList<>();
        }
        deletedDrinkTimes.add(drinkTime);
    }

    /**
     * Refills cupList in place from the database for the current user, removes the pager's child
     * views and has the adapter rebuild its pages; no Bluetooth call is made here.
     */
    private void connectToCurrentMac() {
        cupList.clear();
        cupList.addAll(CupDao.queryCups(getDBHelper(), UserDao.getUserId(getDBHelper()), true));
        viewpager_drinkwater_choicecup.removeAllViews();
        cupAdapter.initItems();
    }

    /**
     * Restarts the alarm countdown. Any previous subscriber is unsubscribed so only one countdown
     * updates the views, then RxUtils.countdown runs from the seconds left until the user's next
     * alarm. Completion starts the next countdown and refreshes the alarms, and an error also
     * starts a new one.
     */
    private void writeCurrentTime() {
        if (countdownSubscriber != null) {
            countdownSubscriber.unsubscribe();
        }
        countdownSubscriber = new rx.Subscriber<Integer>() {
            @Override
            public void onNext(Integer integer) {
                // Values are treated as seconds left. At 300 or more the countdown is hidden, and
                // visibility is only set when it actually differs.
                if (integer >= 300) {
                    //五分钟以上，不显示
                    if (layout_drinkwater_countdown.getVisibility() != View.INVISIBLE) {
                        layout_drinkwater_countdown.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (layout_drinkwater_countdown.getVisibility() != View.VISIBLE) {
                        layout_drinkwater_countdown.setVisibility(View.VISIBLE);
                    }
                    // Splits seconds into hours, minutes and seconds, each padded to two digits.
                    // For 125 this gives 125/60/60 = 00, (125/60)%60 = 02 and 125%60 = 05.
                    tv_countdown_h_drinkwater_main.setText(String.format("%02d", integer / 60 / 60));
                    tv_countdown_m_drinkwater_main.setText(String.format("%02d", (integer / 60) % 60));
                    tv_countdown_s_drinkwater_main.setText(String.format("%02d", integer % 60));
                }

            }

            @Override
            public void onCompleted() {
                //倒计时结束后重新开始下一个闹钟的倒计时并刷新闹钟
                writeCurrentTime();
                alarmview_drinkwatermain.refreshAlarms();
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.logMessage(e.getMessage());
                e.printStackTrace();
                writeCurrentTime();
            }
        };
        RxUtils.countdown(AlarmClockDao.getSecondsToNextAlarm(getDBHelper(), UserDao.getUserId(getDBHelper())), countdownSubscriber);
    }

    private void initAlarmView() {
        alarmview_drinkwatermain.setOnAlarmClickListener(new DrinkwaterAlarmView.AlarmClickListener() {
            @Override
            public void onAlarmCleared() {
                // Acts only when the target panel is hidden, so the switch sound plays once per
                // actual change back from an alarm.
                if (layout_drinkwater_target.getVisibility() != View.VISIBLE) {
                    SoundManager.getInstance(DrinkWaterMainActivity.this).playSound(SoundManager.SoundType.TYPE_SWITCH);
                    layout_drinkwater_target.setVisibility(View.VISIBLE);
                    layout_drinkwater_alarmstate.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAlarmSelected(String time, int intadke, int target, int state) {
                SoundManager.getInstance(DrinkWaterMainActivity.this).playSound(SoundManager.SoundType.TYPE_SWITCH);
                layout_drinkwater_target.setVisibility(View.GONE);
                layout_drinkwater_alarmstate.setVisibility(View.VISIBLE);
                // State 1 shows the not-yet-time style, 2 the target-reached style and 3 the
                // target-missed style. Any other state keeps the previous backgrounds and status
                // text, while the intake, time and target lines are still updated.
                switch (state) {
                    case 1:
                        tv_drinkwater_alarmstate_intake.setBackgroundResource(R.drawable.shape_corners_drinkwater_wdsj);
                        layout_drinkwater_alarmstate.setBackgroundResource(R.drawable.shape_bg_waterwave_wdsj);
                        tv_drinkwater_alarmstate_state.setText("还没到时间呢！");
                        break;
                    case 2:
                        tv_drinkwater_alarmstate_intake.setBackgroundResource(R.drawable.shape_corners_drinkwater_ydb);
                        layout_drinkwater_alarmstate.setBackgroundResource(R.drawable.shape_bg_waterwave_ydb);
                        tv_drinkwater_alarmstate_state.setText("您已达标啦！");
                        break;
                    case 3:
                        tv_drinkwater_alarmstate_intake.setBackgroundResource(R.drawable.shape_corners_drinkwater_wdb);
                        layout_drinkwater_alarmstate.setBackgroundResource(R.drawable.shape_bg_waterwave_wdb);
                        tv_drinkwater_alarmstate_state.setText("您没达标哦！");
                        break;
                }
                tv_drinkwater_alarmstate_intake.setText("已喝水" + intadke + "ml");
                tv_drinkwater_alarmstate_time.setText(time);
                tv_drinkwater_alarmstate_target.setText("目标" + target + "ml");
            }
        });
    }

    private void initCupPager() {
        cupList = CupDao.queryCups(getDBHelper(), UserDao.getUserId(getDBHelper()), true);
        cupAdapter = new CupPagerAdapter(this, cupList, cupListener);
        viewpager_drinkwater_choicecup.setAdapter(cupAdapter);
        // The offscreen limit equals the cup count, so the pager keeps every cup page alive
        // instead of recreating pages far from the current one.
        viewpager_drinkwater_choicecup.setOffscreenPageLimit(cupList.size());
        viewpager_drinkwater_choicecup.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentCupIndex = position;
                AnalyticsUtils.onEvent(DrinkWaterMainActivity.this, "homepage_swipe");
                // Applies only to non-smart cups (type 5 is the smart cup). When the last drink's
                // intake exceeds the new cup's capacity, it is reset to 0 so the drink button asks
                // for an amount: 500 ml moved to a 300 ml cup becomes 0. The cup id is rebound
                // either way.
                if (lastDrink != null && cupList.get(currentCupIndex).getType() != 5) {
                    if (cupList.get(currentCupIndex).getCapacity() < lastDrink.getDrinkintake()) {
                        //当前杯子的容量小于前一个杯子使用的喝水量
                        lastDrink.setDrinkintake(0);
                    }
                    lastDrink.setDrinkcupid(cupList.get(currentCupIndex).getTypeid() + "");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Tapping a cup opens the drink panel. A smart cup (type 5) gets the sync button, and its
     * type, MAC and uuid are stored as tags on the sync layout for syncClick, getCurrentMac and
     * getCurrentCupId. Other cups show the cancel, drink and choose-drink buttons with a preview
     * of lastDrink.
     */
    CupPagerAdapter.CupPageListener cupListener = new CupPagerAdapter.CupPageListener() {
        @Override
        public void onPageSelected(int cupIndex) {
            AnalyticsUtils.onEvent(DrinkWaterMainActivity.this, "homepage_cupBtn");
            layout_drinkwater_dink.setVisibility(View.VISIBLE);
            if (cupList.get(cupIndex).getType() == 5) {
                //智能杯子
                iv_drinkwater_cancel.setVisibility(View.GONE);
                iv_drinkwater_drink.setVisibility(View.GONE);
                iv_drinkwater_choicecup.setVisibility(View.GONE);
                iv_drinkwater_sync.clearAnimation();
                tv_drinkwater_priviousdrink_intake.setVisibility(View.GONE);
                layout_drinkwater_sync.setVisibility(View.VISIBLE);
                layout_drinkwater_sync.setTag(R.id.smart_cup_type, cupList.get(cupIndex).getTypeid());
                layout_drinkwater_sync.setTag(R.id.smart_cup_mac, cupList.get(cupIndex).getSmartCupMac());
                layout_drinkwater_sync.setTag(R.id.smart_cup_uuid, cupList.get(cupIndex).getSmartCuPUuid());
            } else {
                layout_drinkwater_sync.setVisibility(View.GONE);
                iv_drinkwater_cancel.setVisibility(View.VISIBLE);
                iv_drinkwater_drink.setVisibility(View.VISIBLE);
                iv_drinkwater_choicecup.setVisibility(View.VISIBLE);
                tv_drinkwater_priviousdrink_intake.setVisibility(View.VISIBLE);
                if (lastDrink == null) {
                    iv_drinkwater_choicecup.setImageResource(R.mipmap.icon_drinkwater_choicecup);
                    tv_drinkwater_priviousdrink_intake.setText("");
                } else {
                    UserCupEntity userCupEntity = DrinkwaterFactory.findCup(lastDrink.getDrinktype(), lastDrink.getDrinktypeid());
                    iv_drinkwater_choicecup.setImageResource(IconResUtils.getIconRes(userCupEntity.getIcon()));
                    tv_drinkwater_priviousdrink_intake.setText(lastDrink.getDrinkintake() + "ml");
                    // The cast makes the fraction a float. As ints, 250 / 500 would be 0; as
                    // floats it is 0.5, the share of the cup the preview fills.
                    float sweep = (float) lastDrink.getDrinkintake() / cupList.get(currentCupIndex).getCapacity();
                    cupAdapter.getCupView(currentCupIndex).setProgress(sweep);
                }
            }
        }

        // The popup is built once and reused. On dismiss, a chosen non-zero intake is written into
        // lastDrink, creating one with drink type 1 and type id 1 if none exists. The long-pressed
        // cup is then clicked again so the drink panel opens with that amount.
        @Override
        public void onCupLongClick(int cupIndex, View view) {
            AnalyticsUtils.onEvent(DrinkWaterMainActivity.this, "homepage_cupLongPress");
            if (cupPopup == null) {
                cupPopup = new CupLongClickPopup(DrinkWaterMainActivity.this, new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        viewpager_drinkwater_choicecup.setVisibility(View.VISIBLE);
                        if (cupPopup.getIntake() != 0) {
                            if (lastDrink == null) {
                                lastDrink = new UserDrinkwaterEntity();
                                lastDrink.setUserid(UserDao.getUserId(getDBHelper()));
                                lastDrink.setDrinktype(1);
                                lastDrink.setDrinktypeid(1);
                                lastDrink.setDrinkcupid(cupList.get(currentCupIndex).getTypeid() + "");
                            }
                            lastDrink.setDrinkintake(cupPopup.getIntake());
                            cupAdapter.getCupView(cupPopupIndex).performClick();
                        }
                    }
                });
            }
            // The pager is hidden while the popup shows and made visible again in the dismiss
            // listener.
            viewpager_drinkwater_choicecup.setVisibility(View.GONE);
            cupPopupIndex = cupIndex;
            cupPopup.setTouchView(view);
            // The popup's maximum intake is the capacity of the cup on the current page.
            cupPopup.setMaxIntake(cupList.get(currentCupIndex).getCapacity());
            cupPopup.getChoiceView().setImageResource(IconResUtils.getIconRes(cupList.get(currentCupIndex).getIcon()));
            cupPopup.resetPopup().showAtLocation(getContentView(), Gravity.BOTTOM, 0, 0);
        }
    };

    private List<UserDrinkwaterEntity> todayDrinks;
    private List<String> drinkTimes;

    /**
     * Reloads today from the database: drinks from time 0 up to now and their summed intake. It
     * also sets the target (the plan total when logged in, 2275 otherwise), updates the progress
     * views, and takes lastDrink as the latest drink before now.
     */
    private void loadTodayDrinks() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // The time bounds are HHMM integers, so 14:05 becomes 14*100+5 = 1405.
        todayDrinks = DrinkwaterDao.getDrinkwaterBetween(getDBHelper(), UserDao.getUserId(getDBHelper()), 0, hour * 100 + minute, true);
        todayTotal = 0;
        if (drinkTimes == null) {
            drinkTimes = new ArrayList<>();
        }
        for (UserDrinkwaterEntity drinkwaterEntity : todayDrinks) {
            todayTotal += drinkwaterEntity.getDrinkintake();
            // Drink times are in milliseconds and are kept here as whole seconds in string form.
            drinkTimes.add((drinkwaterEntity.getDrinktime() / 1000) + "");
        }
        if (UserDao.isLoggedIn(getDBHelper())) {
            user_target = WaterPlanDao.getWaterPlan(getDBHelper(), UserDao.getUserId(getDBHelper())).getAlltarget();

        } else {
            user_target = 2275;
        }
        refreshProgress(todayTotal, user_target);
        waveview_drinkwater_main.setProgressValue(todayTotal, user_target);
        // lastDrink becomes the template for the drink button and the cup previews.
        this.lastDrink = DrinkwaterDao.getLastDrinkBefore(getDBHelper(), UserDao.getUserId(getDBHelper()), calendar.getTimeInMillis());
    }

    /**
     * Animates today's total and the target. Once today reaches the target, the remaining amount
     * is hidden and the reached label shown; otherwise the remainder is animated, so 1500 of 2275
     * ml leaves 775 ml.
     */
    private void refreshProgress(int todayTotal, int target) {

        magic_drinkwater_taday.animateValue(todayTotal, 4, 10, "ml");
        magic_drinkwater_target.animateValue(target, 4, 10, "ml");
        if (todayTotal >= target) {
            tv_drinkwater_dvalue_show.setVisibility(View.INVISIBLE);
            magic_drinkwater_dvalue.setVisibility(View.INVISIBLE);
            tv_drinkwater_text_ydb.setVisibility(View.VISIBLE);
            magic_drinkwater_dvalue.setFinalText("");
        } else {
            tv_drinkwater_text_ydb.setVisibility(View.INVISIBLE);
            magic_drinkwater_dvalue.setVisibility(View.VISIBLE);
            tv_drinkwater_dvalue_show.setVisibility(View.VISIBLE);
            magic_drinkwater_dvalue.animateValue(target - todayTotal, 4, 10, "ml");
        }
    }

    private WeatherEntity weather;

    /**
     * A null location clears the weather and recomputes the target at once. Otherwise the weather
     * for the city name is requested without a progress dialog. Success fills the weather views
     * and recomputes the target, and an error clears the weather and recomputes it too. addRequest
     * registers the subscriber with the base activity.
     */
    private void loadWeather(AMapLocation location) {
        if (location == null) {
            weather = null;
            syncWeatherTarget();
        } else {
            String tempCityName = location.getCity();
            // replaceAll removes every occurrence of each of these three characters, not only a
            // trailing one, before the name is sent as cityName.
            tempCityName = tempCityName.replaceAll("市", "");
            tempCityName = tempCityName.replaceAll("区", "");
            tempCityName = tempCityName.replaceAll("县", "");
            final String cityName = tempCityName;
            ProgressSubscriber<WeatherEntity> subscriber = new ProgressSubscriber<WeatherEntity>(this) {
                @Override
                public void onSuccess(WeatherEntity weatherEntity) {
                    weatherEntity.setCity(cityName);
                    weather = weatherEntity;
                    tv_drinkwater_city_now_tmp.setText(weatherEntity.getTemperature());
                    tv_drinkwater_city_tmp.setText(weatherEntity.getWeather());
                    tv_drinkwater_city_humidity.setText("湿度:" + weatherEntity.getHumidity());
                    tv_drinkwater_city_aqi.setText("AQI:" + weatherEntity.getAqi());
                    setWeatherIcon(weatherEntity.getCode(), iv_drinkwater_city_weather);
                    syncWeatherTarget();
                }

                @Override
                public void onError(ApiException exception) {
                    weather = null;
                    syncWeatherTarget();
                }
            };
            subscriber.setNeddProgress(false);
            Map<String, Object> data = new HashMap<>();
            data.put("cityName", cityName);
            HttpMethods.getInstance().queryWeatherData(subscriber, data);
            addRequest(subscriber);
        }
    }

    /**
     * Runs only for a logged-in user. Reads the forecast high (0 without weather). Above 30 the
     * weather target is the weight-based intake from IntakeCalculator, otherwise 0, so a high of
     * 31 adds it and 30 does not. If that differs from the stored weather target, it is saved,
     * alarm intakes are spread over the plan total, and drinks and alarms reload; only then does
     * it return true.
     */
    private boolean syncWeatherTarget() {
        boolean isWeatherChanged = false;
        if (UserDao.isLoggedIn(getDBHelper())) {
            int temperature = 0;
            try {
                // Integer.valueOf throws on text that is not a plain integer, such as a value with
                // a unit, and the catch leaves temperature at 0.
                temperature = weather == null ? 0 : Integer.valueOf(weather.getHigh());
            } catch (Exception e) {
                e.printStackTrace();
            }
            UserEntity user = UserDao.getCurrentUser(getDBHelper());
            int finalTarget = 0;
            if (temperature > 30) {

                finalTarget = IntakeCalculator.getWeightBasedIntake(user, 1);
            }

            int currentTarget = WaterPlanDao.getWaterPlan(getDBHelper(), UserDao.getUserId(getDBHelper())).getWeathertarget();
            if (currentTarget != finalTarget) {
                WaterPlanDao.updateWeatherTarget(getDBHelper(), UserDao.getUserId(getDBHelper()), finalTarget);
                List<UserAlarmClockEntity> userAlarmClockEntities = AlarmClockDao.getAlarmClocks(getDBHelper(), UserDao.getUserId(getDBHelper()));
                //按新的总目标重新分配各闹钟的目标数
                IntakeCalculator.distributeAlarmIntake(userAlarmClockEntities, WaterPlanDao.getWaterPlan(getDBHelper(), UserDao.getUserId(getDBHelper())).getAlltarget());
                AlarmClockDao.saveAlarmClocks(getDBHelper(), userAlarmClockEntities);
                loadTodayDrinks();
                alarmview_drinkwatermain.loadAlarms(true);
                isWeatherChanged = true;
            }

        }
        return isWeatherChanged;
    }

    /**
     * An empty code shows the sunny icon. Codes 1 to 4 map to their icons, and any other code
     * leaves the image unchanged.
     */
    private void setWeatherIcon(String weatherCode, ImageView imageView) {
        if (TextUtils.isEmpty(weatherCode)) {
            imageView.setImageResource(R.mipmap.icon_weather_sunny);
        } else {
            switch (weatherCode) {
                case "1": //晴
                    imageView.setImageResource(R.mipmap.icon_weather_sunny);
                    break;
                case "2": //多云
                    imageView.setImageResource(R.mipmap.icon_weather_cloud);
                    break;
                case "3": //雨
                    imageView.setImageResource(R.mipmap.icon_weather_rain);
                    break;
                case "4": //霜冻
                    imageView.setImageResource(R.mipmap.icon_weather_frost);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 事件代理
     */
    @OnClick({R.id.iv_drinkwater_cancel, R.id.iv_drinkwater_drink, R.id.iv_drinkwater_choicecup, R.id.layout_drinkwater_dink})
    public void drinkwaterViewClick(View v) {
        // Every click first clears the current cup's fill preview and hides the drink panel;
        // tapping the panel itself (layout_drinkwater_dink) does only that.
        cupAdapter.getCupView(currentCupIndex).setProgress(0f);
        layout_drinkwater_dink.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.iv_drinkwater_cancel:
                //取消
                cancelLastDrink();
                break;
            case R.id.iv_drinkwater_drink:
                //喝掉
                AnalyticsUtils.onEvent(this, "homepage_drinkBtn");
                // A drink needs a lastDrink with a non-zero intake. A copy stamped with the
                // current time is recorded, so lastDrink stays as the template for the next tap,
                // and the cup's last-used time is updated.
                if (lastDrink == null) {
                    ToastUtils.showInfo(this, "您还没有用杯子喝过水呢，先选择饮品吧");
                } else if (lastDrink.getDrinkintake() == 0) {
                    ToastUtils.showInfo(this, "请选择饮水量");
                } else {
                    UserDrinkwaterEntity bottomEntity = new UserDrinkwaterEntity(lastDrink);
                    bottomEntity.setDrinktime(System.currentTimeMillis());
                    CupDao.updateCupLastTime(getDBHelper(), bottomEntity.getUserid(), bottomEntity.getDrinkcupid());
                    addDrink(bottomEntity);
                }
                break;
            case R.id.iv_drinkwater_choicecup:
                //点击杯子选择饮品
                AnalyticsUtils.onEvent(this, "homepage_selectDrink");
                Intent intent = new Intent(this, DrinkwaterMainChoiceDrinkActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 打开定位
     */
    @OnClick(R.id.tv_drinkwater_city_name)
    public void locationClick() {
        //开启定位
        if (AppContext.getInstance().getLocation() == null) {
            // The permission is requested only while no location is cached;
            // handleLocationPermission then either starts a location request or shows a toast.
            RxPermissions.getInstance(this).request(Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(granted -> handleLocationPermission(granted));
        }
    }

    void handleLocationPermission(Boolean granted) {
        if (granted) {
            tv_drinkwater_city_name.setText(getString(R.string.text_location));
            LocationUtils.requestLocation(this);
        } else {
            ToastUtils.showInfo(this, getString(R.string.permission_error_location));
        }
    }

    @OnClick(R.id.iv_drinkwater_seting)
    public void setingClick() {
        SoundManager.getInstance(this).playSound(SoundManager.SoundType.TYPE_SWITCH);
        AnalyticsUtils.onEvent(this, "homepage_settingsIcon");
        // Login-gated navigation, shared by settings, report, ranking and task. The destination is
        // kept in pendingIntent, and when logged out the login screen opens for result 11111 so
        // onActivityResult can continue to it.
        pendingIntent = new Intent(this, DrinkWaterSetingActivity.class);
        if (!UserDao.isLoggedIn(getDBHelper())) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 11111);
        } else {
            startActivity(pendingIntent);
        }
    }

    @OnClick(R.id.iv_drinkwater_report)
    public void reportClick() {
        SoundManager.getInstance(this).playSound(SoundManager.SoundType.TYPE_SWITCH);
        AnalyticsUtils.onEvent(this, "homepage_analysisIcon");
        pendingIntent = new Intent(this, ReportActivity.class);
        if (!UserDao.isLoggedIn(getDBHelper())) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 11111);
        } else {
            startActivity(pendingIntent);
        }
    }

    @OnClick(R.id.iv_drinkwater_share)
    public void shareClick() {
        ShareHelper.getInstance(DrinkWaterMainActivity.this)
                .showSharePopup(getString(R.string.drinkwater_share_title), getString(R.string.drinkwater_share_content),
                        AppConfigDao.query(getDBHelper()).getDownUrl(), null, findViewById(R.id.layout_drinkwater_share), 1, getContentView());
    }

    @OnClick(R.id.iv_drinkwater_toppop)
    public void topPopClick() {
        AnalyticsUtils.onEvent(this, "homepage_dropdown");
        if (dropdownPopup == null) {
            // Built once with the weather known at that moment; later weather loads are not passed
            // to an existing popup.
            dropdownPopup = new DrinkwaterTopPopup(this, weather);
        }
        dropdownPopup.show(getContentView());
    }

    @OnClick(R.id.tv_drinkwater_ranking)
    public void drinkRankClick() {
        SoundManager.getInstance(this).playSound(SoundManager.SoundType.TYPE_SWITCH);
        pendingIntent = new Intent(this, DrinkWaterRankingActivity.class);
        //跳转到饮水排行榜页面
        if (!UserDao.isLoggedIn(getDBHelper())) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 11111);
        } else {
            AnalyticsUtils.onEvent(this, "homepage_rankingListIcon");
            startActivity(pendingIntent);
        }
    }

    @OnClick(R.id.tv_drinkwater_waterqulity)
    public void waterQulityClick() {
        Intent intent2 = new Intent(this, WaterQualityActivity.class);
        startActivity(intent2);
    }

    @OnClick(R.id.tv_drinkwater_task)
    public void taskClick() {
        SoundManager.getInstance(this).playSound(SoundManager.SoundType.TYPE_SWITCH);
        pendingIntent = new Intent(this, DrinkWaterTaskActivity.class);
        if (!UserDao.isLoggedIn(getDBHelper())) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 11111);
        } else {
            AnalyticsUtils.onEvent(this, "homepage_taskIcon");
            startActivity(pendingIntent);
        }
    }

    @OnClick({R.id.layout_drinkwater_userinfo_level_progress, R.id.layout_drinkwater_userinfo_watervitality, R.id.layout_drinkwater_userinfo_info})
    public void levelLayoutClick(View v) {
        // Maps the tapped layout to the tab index passed to LevelPopActivity: progress 1, vitality
        // 2, info 0.
        int pos = 0;
        switch (v.getId()) {
            case R.id.layout_drinkwater_userinfo_level_progress:
                pos = 1;
                break;
            case R.id.layout_drinkwater_userinfo_watervitality:
                pos = 2;
                break;
            case R.id.layout_drinkwater_userinfo_info:
                pos = 0;
                break;
            default:
                break;
        }
        final int pos2 = pos;
        // The level screen opens only after the level info request succeeds. The subscriber is
        // registered with addRequest before the request is sent.
        ProgressSubscriber<LevelPopEntity> subscriber = new ProgressSubscriber<LevelPopEntity>(this) {
            @Override
            public void onSuccess(LevelPopEntity levelPopEntity) {
                Intent intent = new Intent(DrinkWaterMainActivity.this, LevelPopActivity.class);
                intent.putExtra("levelData", levelPopEntity);
                intent.putExtra("pos", pos2);
                startActivity(intent);
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("command", "30014.208");
        addRequest(subscriber);
        HttpMethods.getInstance().getLevelInfo(subscriber, map);
    }


    /**
     * 便签逻辑
     */
    @OnClick(R.id.iv_drinkwater_bianqian)
    public void bianqianClick() {
        AnalyticsUtils.onEvent(this, "homepage_noteBtn");
        SoundManager.getInstance(this).playSound(SoundManager.SoundType.TYPE_DRAWING);
        layout_drinkwater_suggest.setVisibility(View.VISIBLE);
        // The note text is fetched from SuggestionHelper each time the note opens, and tapping the
        // note hides it again.
        tv_drinkwater_suggest.setText(SuggestionHelper.getNoteText(this));
    }

    @OnClick(R.id.iv_drinkwater_help)
    public void helpClick() {
        Intent intent = new Intent(this, GlobalWebViewFullscreenActivity.class);
        intent.putExtra(GlobalWebViewActivity.URL, AppConstants.HELP_PAGE_URL);
        intent.putExtra(GlobalWebViewActivity.TITLE, "帮助");
        startActivity(intent);
    }

    @OnClick(R.id.layout_drinkwater_suggest)
    public void closebianqianClick() {
        layout_drinkwater_suggest.setVisibility(View.GONE);
    }

    /**
     * 跳转到活动页面
     */
    @OnClick(R.id.simple_drinkwater_event)
    public void eventClick() {
        Intent intentEvent = new Intent(this, EventActivity.class);
        startActivity(intentEvent);
    }

    /**
     * 同步智能杯的记录
     */
    @OnClick(R.id.layout_drinkwater_sync)
    public void syncClick() {
        // Cup types 3, 6 and 7 sync through Moikit scanning. Every other type uses the Caldevan path.
        String cupType = layout_drinkwater_sync.getTag(R.id.smart_cup_type) != null ? layout_drinkwater_sync.getTag(R.id.smart_cup_type).toString() : null;
        // cupType comes from the tag set when a smart cup was tapped; a null tag matches none of
        // these and takes the else branch. The scan branch does nothing while isMoikitScanning is
        // true, so repeated taps do not restart it, whereas the other branch starts a new sync on
        // every tap.
        if (TextUtils.equals("3", cupType) || TextUtils.equals("7", cupType) || TextUtils.equals("6", cupType)) {
            if (!isMoikitScanning) {
                RotateAnimation am = AnimationUtils.createRotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, 1000, null);
                am.setRepeatCount(-1);
                am.setInterpolator(new LinearInterpolator());
                iv_drinkwater_sync.startAnimation(am);
                startMoikitScan();
            }
        } else {
            RotateAnimation am = AnimationUtils.createRotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, 1000, null);
            am.setRepeatCount(-1);
            am.setInterpolator(new LinearInterpolator());
            iv_drinkwater_sync.startAnimation(am);
            syncCaldevanCupRecords(getCurrCaldevanCup());
            startCaldevanSync();
        }
    }

    private UserDrinkwaterEntity lastDrink;

    /**
     * Wraps a single drink in a list so it shares the addDrinks path; null is ignored.
     */
    private void addDrink(UserDrinkwaterEntity userDrinkwaterEntity) {
        if (userDrinkwaterEntity != null) {
            List<UserDrinkwaterEntity> userDrinkwaterEntities = new ArrayList<>();
            userDrinkwaterEntities.add(userDrinkwaterEntity);
            addDrinks(userDrinkwaterEntities);
        }
    }

    /**
     * Sums intake across the batch and makes lastDrink a copy of the last entry whose drink type
     * is not 2. A type 1 entry reloads the cup list and jumps to the adapter's selected cup
     * without animation. Totals, progress, wave, storage and alarms are then updated: entries of
     * 200 ml type 1 and 150 ml type 2 add 350 ml, and lastDrink copies the 200 ml one.
     */
    private void addDrinks(List<UserDrinkwaterEntity> userDrinkwaterEntities) {
        if (userDrinkwaterEntities != null && !userDrinkwaterEntities.isEmpty()) {
            int intake = 0;
            boolean isNeedChangeCup = false;
            for (int i = 0; i < userDrinkwaterEntities.size(); i++) {
                UserDrinkwaterEntity userDrinkwaterEntity = userDrinkwaterEntities.get(i);
                if (userDrinkwaterEntity.getDrinktype() == 1) {
                    isNeedChangeCup = true;
                }
                intake += userDrinkwaterEntity.getDrinkintake();
                if (userDrinkwaterEntity.getDrinktype() != 2) {
                    lastDrink = new UserDrinkwaterEntity(userDrinkwaterEntity);
                }
            }
            if (isNeedChangeCup) {
                connectToCurrentMac();
                viewpager_drinkwater_choicecup.setCurrentItem(cupAdapter.getSelectedIndex(), false);
            }
            SoundManager.getInstance(this).playSound(SoundManager.SoundType.TYPE_DRINK);
            todayTotal += intake;
            refreshProgress(todayTotal, user_target);
            waveview_drinkwater_main.setProgressValue(todayTotal, user_target);
            saveDrinks(userDrinkwaterEntities);
            alarmview_drinkwatermain.refreshAlarms();
            // Going over 4500 ml only warns; the drinks are already saved.
            if (todayTotal > maxDaily) {
                ToastUtils.showInfo(this, getString(R.string.drink_taday_outmax));
            }
            alarmview_drinkwatermain.notifyAlarmClick();
        }
    }

    /**
     * Adding to todayDrinks as well as to the database lets cancelLastDrink undo the newest entry
     * without reloading.
     */
    private void saveDrinks(List<UserDrinkwaterEntity> userDrinkwaterEntities) {
        if (userDrinkwaterEntities != null && !userDrinkwaterEntities.isEmpty()) {
            DrinkwaterDao.saveDrinkwaterRecords(getDBHelper(), userDrinkwaterEntities);
            todayDrinks.addAll(userDrinkwaterEntities);
        }
    }

    /**
     * Undoes the newest entry in todayDrinks. An empty list only shows a hint, and drink type 2
     * entries from the smart cup cannot be undone. Otherwise the total and views drop by the
     * entry's intake, and it is removed from the list and the database; lastDrink is left as it
     * was.
     */
    private void cancelLastDrink() {
        AnalyticsUtils.onEvent(this, "homepage_cancelBtn");
        if (todayDrinks.isEmpty()) {
            ToastUtils.showInfo(this, "今天还没有喝水呢，先去喝一口吧");
        } else {
            UserDrinkwaterEntity lastDrinkwaterEntity = todayDrinks.get(todayDrinks.size() - 1);
            if (lastDrinkwaterEntity.getDrinktype() == 2) {
                ToastUtils.showInfo(this, "前方是智能水杯饮水，不能撤销啦");
            } else {
                SoundManager.getInstance(this).playSound(SoundManager.SoundType.TYPE_TIMEREVERSES);
                todayTotal -= lastDrinkwaterEntity.getDrinkintake();
                refreshProgress(todayTotal, user_target);
                waveview_drinkwater_main.setProgressValue(todayTotal, user_target);
                todayDrinks.remove(todayDrinks.size() - 1);
                DrinkwaterDao.deleteDrinkwater(getDBHelper(), lastDrinkwaterEntity);
                alarmview_drinkwatermain.refreshAlarms();
            }
        }
    }


    /**
     * 页面跳转返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the login request code 11111 returning RESULT_OK continues to the remembered
        // destination.
        if (requestCode == 11111 && resultCode == RESULT_OK && pendingIntent != null) {
            startActivity(pendingIntent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshOnResume();
    }

    private void refreshOnResume() {
        // The null check skips the refresh when the views are not bound.
        if (alarmview_drinkwatermain != null) {
            alarmview_drinkwatermain.refreshAlarms();
            AMapLocation aMapLocation = AppContext.getInstance().getLocation();
            if (aMapLocation != null) {
                loadWeather(aMapLocation);
            }
            writeCurrentTime();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Weather is cleared here and loaded again by refreshOnResume when a location exists. The
        // countdown stops while paused and restarts on resume.
        weather = null;
        if (countdownSubscriber != null) {
            countdownSubscriber.unsubscribe();
        }

        //如果登录，那么上传喝水的记录
        if (UserDao.isLoggedIn(getDBHelper())) {
            uploadDrinkRecords();
        }
    }

    private void uploadDrinkRecords() {
        // Sends the unsent records plus any queued deletion times, with coordinates when a
        // location is known, and shows no progress dialog. On success the deletions are cleared
        // and the records marked uploaded; on error both stay for the next pause.
        List<UserDrinkwaterEntity> records = DrinkwaterDao.getUnuploadedDrinkwater(getDBHelper(), UserDao.getUserId(getDBHelper()));
        if (records != null && (!records.isEmpty() || deletedDrinkTimes != null)) {

            ProgressSubscriber<Object> subscriber = new ProgressSubscriber<Object>(this) {
                @Override
                public void onSuccess(Object o) {
                    deletedDrinkTimes = null;
                    // records is captured by the subscriber, so the list that was sent is the same
                    // list marked uploaded.
                    LogUtils.logMessage("上传喝水记录成功,共" + records.size() + "条记录");
                    DrinkwaterDao.markDrinkwaterUploaded(getDBHelper(), UserDao.getUserId(getDBHelper()), records);
                }

                @Override
                public void onError(ApiException e) {
                    LogUtils.logMessage("上传喝水记录失败");
                }
            };
            subscriber.setNeddProgress(false);
            Map<String, Object> data = new HashMap<>();
            if (records != null && !records.isEmpty()) {
                data.put("waterList", records);
            }

            if (deletedDrinkTimes != null) {
                data.put("deleteDrinkTimeList", deletedDrinkTimes);
            }
            AMapLocation aMapLocation = AppContext.getInstance().getLocation();
            if (aMapLocation != null) {
                data.put("longitude", aMapLocation.getLongitude());
                data.put("latitude", aMapLocation.getLatitude());
            }
            HttpMethods.getInstance().uploadDrinkwaterList(subscriber, data);
        } else {
            LogUtils.logMessage("记录都上传过了");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * The dropdown popup is checked before the cup popup, and the cup popup is reached through
     * resetPopup on each check. A dismissal consumes the key event, so it never reaches the
     * activity.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 判断弹出窗口是否在显示状态，显示时按键只关闭窗口
        if (dropdownPopup != null && dropdownPopup.getPopupWindow().isShowing()) {
            dropdownPopup.getPopupWindow().dismiss();
        } else if (cupPopup != null && cupPopup.resetPopup().isShowing()) {
            cupPopup.resetPopup().dismiss();
        } else {
            return super.dispatchKeyEvent(event);
        }
        return true;
    }
}
