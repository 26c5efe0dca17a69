/*
 * Runs the main drinking screen: today's intake against a daily target, local weather, an alarm
 * timeline with a countdown, the user's level card and a pager of cups for logging drinks.
 * refreshDrinkData loads today's records, the running total, the target and lastDrink from the
 * DAOs. Drinks from the drink button, the smart-cup sync callbacks and event-bus messages all go
 * through addDrinkRecords, which updates the total, the views and the database together.
 * undoLastDrink reverses the newest record. Weather results feed updateWeatherTarget, which can
 * change the stored plan. Pauses and data refreshes upload pending records when a user is logged
 * in.
 */
package com.taltavex.module.drinkwater;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.taltavex.module.device.BaseCupDeviceActivity;
import com.taltavex.module.drinkwater.popup.CupLongClickPopup;
import com.taltavex.module.drinkwater.popup.DrinkwaterTopPopup;
import com.taltavex.module.drinkwater.event.EventActivity;
import com.taltavex.module.drinkwater.level.LevelPopActivity;
import com.taltavex.module.drinkwater.level.LevelStars;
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
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * 喝水界面
 */
public class DrinkWaterMainFragment extends BaseCupDeviceActivity {

    /**
     * Loaded by refreshDrinkData. saveDrinkRecords appends new drinks at the end and undoLastDrink
     * removes the last element, so undo reverses whichever record sits at the tail.
     */
    private List<UserDrinkwaterEntity> todayRecords;//今天的所有喝水记录

    /**
     * Kept as a running sum: refreshDrinkData recomputes it from todayRecords, while
     * addDrinkRecords adds and undoLastDrink subtracts without rereading the database. Example:
     * 800 ml loaded, then a 250 ml drink added and undone, gives 1050 and then 800 again.
     */
    private int todayIntake;//今天总喝水量

    /**
     * Passed to cupAdapter in initCupPager. reloadCups clears and refills this list object rather
     * than assigning a new one, then asks the adapter to rebuild its items.
     */
    private List<UserCupEntity> cups;

    /**
     * Static, so the value belongs to the class rather than to one screen, and other code reads
     * whatever refreshDrinkData set last.
     */
    public static int dailyTarget;//今日目标饮水量

    private CupPagerAdapter cupAdapter;

    /**
     * Pager position of the selected cup, updated on swipe. Its capacity bounds lastDrink's
     * amount, sets the long-press popup's maximum and divides the fill fraction shown on the cup.
     */
    private int currentCupIndex; //当前选择的杯子的位置

    private CupLongClickPopup cupPopup;//长按弹窗
    /**
     * Pager position recorded when the long-press popup opens; when the popup closes with a
     * nonzero amount, the cup view at this position receives a programmatic click.
     */
    private int cupPopupIndex;
    private DrinkwaterTopPopup topPopup;//顶部弹窗

    private WeatherEntity weather;

    /**
     * Set before each login-gated navigation; onActivityResult starts it once the login screen
     * returns RESULT_OK for request 11111.
     */
    private Intent pendingIntent;//登录完成后跳转到的对象

    /**
     * The active countdown to the next alarm. subscribeCountdown unsubscribes the old one before
     * creating a replacement, and onPause unsubscribes it.
     */
    private rx.Subscriber countdownSubscriber;

    /**
     * Drink times of today's records in whole seconds as strings; for example, a drinktime of
     * 123456789 ms becomes "123456". The list is handed to DrinkwaterFactory.toDrinkRecords when
     * smart-cup records are converted.
     */
    private List<String> intakeTimes;

    /**
     * Times of drinks deleted elsewhere, collected from the delete event; null means none are
     * pending. uploadDrinkRecords sends them and sets the field back to null after a successful
     * upload.
     */
    private List<String> deletedDrinkTimes;

    /**
     * Template for the drink button, whose type, cup and amount are copied into each repeated
     * drink. It is set from the database in refreshDrinkData, from the newest record of a type
     * other than 2 in addDrinkRecords, or by the long-press popup. A pager swipe may zero its
     * amount.
     */
    private UserDrinkwaterEntity lastDrink;//上一次的Drink

    public static DrinkWaterMainFragment newInstance() {
        // Logs the call and returns a new fragment with no arguments attached.
        LogUtils.logMessage("DrinkWaterMainFragment.newInstance()");
        return new DrinkWaterMainFragment();
    }


    public DrinkWaterMainFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getRootView keeps the first inflated tree, so later onCreateView calls return it without
        // inflating or running setupViews again.
        if (getRootView() == null) {
            initViews(inflater.inflate(R.layout.fragment_drinkwatermain, container, false), false);
            setupViews();
        }
        return getRootView();
    }


    private void setupViews() {
        // The title bar is as tall as the action bar plus the status bar, and its top padding
        // equals the status bar height so its content sits below the status bar. Example: a 144 px
        // action bar and a 72 px status bar give a 216 px bar with 72 px top padding.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.actionbar_height) + getStatusBarHeight());
        layout_drinkwater_title.setLayoutParams(layoutParams);
        layout_drinkwater_title.setPadding(DensityUtils.dp2px(getActivity(), 10), getStatusBarHeight(), DensityUtils.dp2px(getActivity(), 10), DensityUtils.dp2px(getActivity(), 4));
        initDevice("");

        // Whether the water-quality entry shows depends on a flag in the stored app config, read
        // once here.
        if (AppConfigDao.query(getDbHelper()).shuituIsshow()) {
            tv_drinkwater_waterqulity.setVisibility(View.VISIBLE);
        } else {
            tv_drinkwater_waterqulity.setVisibility(View.GONE);
        }
        setupCityLocation();
        // The suggestion texts and the weekly analysis (tip note, drop-down, reminders, week report).
        SuggestionHelper.refresh(context);
        // initCupPager has to run before anything calls reloadCups, since reloadCups clears cups
        // and uses cupAdapter, both of which are first set there.
        initCupPager();
        refreshDrinkData();
        initAlarmView();
        // The task badge depends on stored push data of type 5. onTaskChanged deletes that data
        // when the task count reaches zero, so this count is zero afterwards.
        int taskCount = PushDataDao.countByType(getDbHelper(), 5);
        tv_drinkwater_task.setBadgeGravity(BadgeAlignment.Side.RightTop);
        tv_drinkwater_task.setBadgeHorMargin(17);
        tv_drinkwater_task.setBadgeVerMargin(2);
        if (taskCount > 0) {
            tv_drinkwater_task.showBadge();
        }
        // Used when the current user or its level progress cannot be read, so the level bar still
        // shows 20.
        int levelProgress = 20;//默认进度
        try {
            levelProgress = UserDao.getCurrentUser(getDbHelper()).getLevelProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateUserInfo(true, levelProgress);
        //处理图片
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res://com.taltavex/2130903094"))
                .setAutoPlayAnimations(true)
                .build();
        simple_drinkwater_event.setController(controller);
    }


    @Subscriber(tag = "action_level_changed")
    public void userLevelChanged(int level) {
        // The posted int is used directly as the level bar's progress, and the avatar is reloaded
        // as well.
        updateUserInfo(true, level);
    }

    public void updateUserInfo(boolean changeHead, int levelProgress) {
        // Reads the current user on each call. changeHead decides whether the avatar is reloaded,
        // and the level picture is set whenever a URL is present. Stars, nickname, vitality and
        // progress are updated on every call. The level string goes through Integer.parseInt, so a
        // non-numeric level throws NumberFormatException to the caller.
        UserEntity user = UserDao.getCurrentUser(getDbHelper());
        if (changeHead && !TextUtils.isEmpty(user.getUserpic())) {
            mine_head_view.setImageURI(Uri.parse(user.getUserpic()));
        }

        if (!TextUtils.isEmpty(user.getLevelImageUrl())) {
            iv_level_head.setImageURI(Uri.parse(user.getLevelImageUrl()));
        }
        LevelStars.setStars(context, layout_level_level, Integer.parseInt(user.getLevel()));
        tv_drinkwater_userinfo_name.setText(user.getUsernick());
        // Appending "" turns the int into text, so setText shows the number instead of treating it
        // as a string resource id.
        tv_drinkwater_userinfo_huoli.setText(user.getWaterVitality() + "");
        progress_horizontal_level.setProgress(levelProgress);
    }

    private void setupCityLocation() {
        // Uses the location cached in AppContext; without one the city label shows the locating
        // text and no weather is requested here.
        AMapLocation aMapLocation = AppContext.getInstance().getLocation();
        if (aMapLocation != null) {
            tv_drinkwater_city_name.setText(aMapLocation.getDistrict());
            updateWeatherByLocation(aMapLocation);
        } else {
            tv_drinkwater_city_name.setText(getString(R.string.text_location));
        }
    }

    @Subscriber(tag = "action_location_success")
    public void onLocationSuccess(AMapLocation location) {
        // isAdded skips the event when the fragment is not attached to an activity.
        if (isAdded()) {
            tv_drinkwater_city_name.setText(location.getDistrict());
            updateWeatherByLocation(location);
        }
    }

    @Subscriber(tag = "action_location_fail")
    public void onLocationFail(String msg) {
        tv_drinkwater_city_name.setText(getString(R.string.text_location_error));
        // A failed location clears the weather through the null branch of updateWeatherByLocation,
        // which for a logged-in user sets any weather-based extra target back to 0.
        updateWeatherByLocation((AMapLocation) null);
    }

    @Subscriber(tag = "action_drinkwater_smart_add")
    public void onSmartAddAndDelete(String cupId) {
        // The cup list changed, so the pager is rebuilt from the database; the cupId argument
        // itself is not used.
        reloadCups();
    }

    @Subscriber(tag = "action_drinkwater_smart_drink")
    public void onSmartDrink(List<UserDrinkwaterEntity> userDrinkwaterEntities) {
        // Records pushed over the event bus go through the same path as manual drinks.
        addDrinkRecords(userDrinkwaterEntities);
    }
    @Override
    public void onRequestCanceled() {
        ToastUtils.showShort(getActivity(),"蓝牙未开启");
    }

    @Override
    public void onScanTimeout() {
        // The null check covers callbacks that arrive after the views were unbound, when the sync
        // icon field is null.
        if (iv_drinkwater_sync != null){
            ToastUtils.showShort(getActivity(),"连接超时");
            iv_drinkwater_sync.clearAnimation();
        }
    }

    @Override
    public void onDevicesFound(List<com.midatra.core.CommandFrame> devices) {
        // Connects when a scanned device's address equals the MAC stored on the sync button for
        // the selected smart cup. The base class's connecting flag stops a second connect if that
        // address shows up again while one is in progress.
        for (int i = 0; i < devices.size(); i++) {
            if (getMacAddress() != null && getMacAddress().equals(devices.get(i).address)) {
                LogUtils.logMessage("开始连接");
                if (!connecting) connectDevice(getMacAddress());
            }
        }
    }

    @Override
    public void onConnecting() {
        if (iv_drinkwater_sync != null){
            iv_drinkwater_sync.clearAnimation();
            // Rotates 0 to 360 degrees around the icon's centre over 1000 ms, repeated without end
            // and linear so the speed stays constant; the result callbacks stop it with
            // clearAnimation.
            RotateAnimation rotateAnimation = AnimationUtils.createRotateAnimation(0f,360f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f,1000,null);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            iv_drinkwater_sync.startAnimation(rotateAnimation);
        }

    }

    @Override
    public void onConnectFailed() {
        if (iv_drinkwater_sync != null){
            ToastUtils.showShort(context,"连接蓝牙设备失败");
            iv_drinkwater_sync.clearAnimation();
        }
    }

    @Override
    public void onConnectTimeout() {
        if (iv_drinkwater_sync != null){
            ToastUtils.showShort(context,"连接蓝牙设备超时");
            iv_drinkwater_sync.clearAnimation();
        }
    }

    @Override
    public void onNoRecords() {
        if (iv_drinkwater_sync != null){
            ToastUtils.showLong(context, "同步成功，没有喝水记录");
            iv_drinkwater_sync.clearAnimation();
        }
    }

    @Override
    public void onConnectSuccess() {
        readRecordsSince();
    }

    @Override
    protected void onRecordsLoaded(ArrayList<com.midatra.model.MoikitDrinkRecord> records) {
        if (iv_drinkwater_sync != null){
            ToastUtils.showLong(context,"同步成功");
            iv_drinkwater_sync.clearAnimation();
            // Converts device records into drink entities for the current user and the selected
            // cup's uuid, passing intakeTimes along. The uuid tag is set when a type 5 cup is
            // tapped in cupClickListener, and toString needs it to be present.
            List<UserDrinkwaterEntity> drinkwaterEntities = DrinkwaterFactory.toDrinkRecords(records,UserDao.getUserId(getDbHelper()),layout_drinkwater_sync.getTag(R.id.smart_cup_uuid).toString(),intakeTimes);
            addDrinkRecords(drinkwaterEntities);
        }
    }



    @Override
    public void onDisconnect() {
        iv_drinkwater_sync.clearAnimation();
    }

    @Override
    protected void onDeviceDisconnectedTimeout() {
        if (iv_drinkwater_sync != null){
            ToastUtils.showShort(context,"连接蓝牙设备超时");
            iv_drinkwater_sync.clearAnimation();
        }
    }

    @Override
    protected void onDeviceMissing() {
        if (iv_drinkwater_sync != null){
            ToastUtils.showShort(context,"未发现浩泽智能杯，请检查水杯电量、蓝牙开启状态或将水杯摇晃");
            // Besides the toast, the state receiver is unregistered and the spinning icon stopped.
            unregisterStateReceiver(context);
            iv_drinkwater_sync.clearAnimation();
        }
    }

    @Override
    protected void onDeviceConnectedTimeout() {
        if (iv_drinkwater_sync != null){
            // A timeout after connecting is reported as a finished sync with no records, using the
            // same message as onNoRecords.
            ToastUtils.showLong(context,"同步成功，没有喝水记录");
            unregisterStateReceiver(context);
            iv_drinkwater_sync.clearAnimation();
        }
    }

    @Override
    protected void onRecordsReceived(com.caldevan.cup.CupDrinkRecord[] records) {
        if (iv_drinkwater_sync != null){
            ToastUtils.showLong(context,"同步成功");
            iv_drinkwater_sync.clearAnimation();
            unregisterStateReceiver(context);
            // fromDeviceLogs receives the raw records, the user id and the cup uuid from the sync
            // button's tag; unlike onRecordsLoaded, no intakeTimes list is passed.
            List<UserDrinkwaterEntity> drinkwaterEntities = DrinkwaterFactory.fromDeviceLogs(records,UserDao.getUserId(getDbHelper()),layout_drinkwater_sync.getTag(R.id.smart_cup_uuid).toString());
            addDrinkRecords(drinkwaterEntities);
        }
    }

    @Override
    public String getMacAddress() {
        // Both getters read tags that cupClickListener sets when a type 5 cup is tapped; until
        // then they return null.
        return layout_drinkwater_sync.getTag(R.id.smart_cup_mac) != null ? layout_drinkwater_sync.getTag(R.id.smart_cup_mac).toString() : null;
    }

    @Override
    public String getPrefKey() {
        return layout_drinkwater_sync.getTag(R.id.smart_cup_uuid) != null ? layout_drinkwater_sync.getTag(R.id.smart_cup_uuid).toString() : null;
    }

    @Subscriber(tag = "action_drinkwater_main")
    public void onSettingChanged(String content) {
        // Settings can change the target or alarms, so totals, target and the alarm timeline are
        // all reloaded.
        refreshDrinkData();
        alarmview_drinkwatermain.loadAlarms(true);
    }

    @Subscriber(tag = "action_task_success")
    public void onTaskChanged(int taskCount) {
        // A count of zero or less removes the stored type 5 push data as well as hiding the badge,
        // so the count read in setupViews agrees.
        if (taskCount <= 0) {
            PushDataDao.deleteByType(getDbHelper(), 5);
            tv_drinkwater_task.hideBadge();
        } else {
            tv_drinkwater_task.showBadge();
        }
    }

    @Subscriber
    public void onLoginSuccess(UserEntity user) {
        // updateWeatherTarget already reloads drink data and alarms when it changes the plan, and
        // returns true in that case. So they are reloaded here only when it returned false. Cups
        // are reloaded in both cases for the new user.
        if (!updateWeatherTarget()) {
            refreshDrinkData();
            alarmview_drinkwatermain.loadAlarms(true);
        }
        reloadCups();
    }

    @Subscriber(tag = "action_drinkwater_delete_drink")
    public void observerDeleteDrink(String drinkTime) {
        // Created lazily so that null keeps meaning no deletions are waiting; repeated times are
        // kept as separate entries.
        if (deletedDrinkTimes == null) deletedDrinkTimes = new ArrayList<>();
        deletedDrinkTimes.add(drinkTime);
    }

    /**
     * 更新杯子数据
     */
    private void reloadCups() {
        cups.clear();
        cups.addAll(CupDao.queryCups(getDbHelper(), UserDao.getUserId(getDbHelper()),true));
        // removeAllViews drops the pages still attached to the pager before the adapter rebuilds
        // its items from the refilled list.
        viewpager_drinkwater_choicecup.removeAllViews();
        cupAdapter.initItems();
    }

    private void subscribeCountdown() {
        // Unsubscribing the previous subscriber first keeps a single countdown running. On
        // completion the countdown restarts for the following alarm and the timeline is refreshed;
        // on error it restarts after logging.
        if (countdownSubscriber != null) countdownSubscriber.unsubscribe();
        countdownSubscriber = new rx.Subscriber() {
            @Override
            public void onNext(Object o) {
                // Emitted values are cast to int, so the countdown source has to emit Integer
                // values.
                updateCountdown((int) o);
            }

            @Override
            public void onCompleted() {
                subscribeCountdown();
                alarmview_drinkwatermain.refreshAlarms();
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.logMessage(e.getMessage());
                e.printStackTrace();
                subscribeCountdown();
            }
            /**
             * 更新闹钟倒计时
             */
            public void updateCountdown(int countdown) {
                // The countdown panel shows only in the last five minutes and is hidden at 300 s
                // or more. Example: 299 s gives 299/60/60 = 0, (299/60)%60 = 4 and 299%60 = 59,
                // shown as 00 04 59.
                if (countdown >= 300) {
                    // Visibility is changed only when it differs, because this runs on every tick.
                    if (layout_drinkwater_countdown.getVisibility() != View.INVISIBLE) {
                        layout_drinkwater_countdown.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (layout_drinkwater_countdown.getVisibility() != View.VISIBLE) {
                        layout_drinkwater_countdown.setVisibility(View.VISIBLE);
                    }
                    tv_countdown_h_drinkwater_main.setText(String.format("%02d", countdown / 60 / 60));
                    tv_countdown_m_drinkwater_main.setText(String.format("%02d", (countdown / 60) % 60));
                    tv_countdown_s_drinkwater_main.setText(String.format("%02d", countdown % 60));
                }
            }
        };
        // The starting value is read from the alarm table when subscribing, so alarm edits take
        // effect the next time subscribeCountdown runs.
        RxUtils.countdown(AlarmClockDao.getSecondsToNextAlarm(getDbHelper(), UserDao.getUserId(getDbHelper())), countdownSubscriber);
    }

    private void initAlarmView() {
        // The timeline reports a selected alarm with its time, the amount drunk, the amount needed
        // and a state; selecting swaps the target panel for the alarm panel.
        alarmview_drinkwatermain.setOnAlarmClickListener(new DrinkwaterAlarmView.AlarmClickListener() {
            @Override
            public void onAlarmSelected(String time, int already, int need, int state) {
                SoundManager.getInstance(context).playSound(SoundManager.SoundType.TYPE_SWITCH);
                layout_drinkwater_target.setVisibility(View.GONE);
                layout_drinkwater_alarmstate.setVisibility(View.VISIBLE);
                // State 1 shows the not-yet-due message, 2 the reached message and 3 the missed
                // message, each with its own backgrounds. Any other value keeps the previous
                // backgrounds and message and updates only the three texts below.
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
                tv_drinkwater_alarmstate_intake.setText("已喝水" + already + "ml");
                tv_drinkwater_alarmstate_time.setText(time);
                tv_drinkwater_alarmstate_target.setText("目标" + need + "ml");
            }

            @Override
            public void onAlarmCleared() {
                // The sound and the panel swap happen only while the alarm panel is showing, so
                // repeated clears stay silent.
                if (layout_drinkwater_target.getVisibility() != View.VISIBLE) {
                    SoundManager.getInstance(context).playSound(SoundManager.SoundType.TYPE_SWITCH);
                    layout_drinkwater_target.setVisibility(View.VISIBLE);
                    layout_drinkwater_alarmstate.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initCupPager() {
        cups = CupDao.queryCups(getDbHelper(), UserDao.getUserId(getDbHelper()),true);
        cupAdapter = new CupPagerAdapter(context, cups, cupClickListener);
        viewpager_drinkwater_choicecup.setAdapter(cupAdapter);
        // An offscreen limit equal to the number of cups keeps every cup page attached instead of
        // letting the pager drop distant ones; reloadCups does not update this limit.
        viewpager_drinkwater_choicecup.setOffscreenPageLimit(cups.size());
        viewpager_drinkwater_choicecup.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe retargets lastDrink at the newly selected cup, except for type 5 cups,
                // which leave it unchanged. Example: a last drink of 500 ml and a 300 ml cup reset
                // the amount to 0, and the drink button then asks for an amount.
                currentCupIndex = position;
                AnalyticsUtils.recordEvent(context, "homepage_swipe");
                if (lastDrink != null) {
                    if (cups.get(currentCupIndex).getType() != 5) {
                        if (cups.get(currentCupIndex).getCapacity() < lastDrink.getDrinkintake()) {
                            lastDrink.setDrinkintake(0);
                        }
                        lastDrink.setDrinkcupid("" + cups.get(currentCupIndex).getTypeid());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * 初始化喝水记录
     */
    private void refreshDrinkData() {
        Calendar calendar = Calendar.getInstance();
        // dayNow encodes the current time as hour*100+minute, so 14:05 gives 1405. The query asks
        // for the current user's records from 0 up to that value.
        int dayNow = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
        //获取今日喝水记录
        todayRecords = DrinkwaterDao.getDrinkwaterBetween(getDbHelper(), UserDao.getUserId(getDbHelper()), 0, dayNow, true);
        todayIntake = 0;
        // The list is created on the first refresh, and each refresh appends the loaded records'
        // times to it.
        if (intakeTimes == null) intakeTimes = new ArrayList<>();
        for (UserDrinkwaterEntity r : todayRecords) {
            todayIntake += r.getDrinkintake();
            intakeTimes.add((r.getDrinktime() / 1000) + "");
        }

        // Logged-in users take the plan's total target; others get defaultTarget, 2275 ml.
        if (UserDao.isLoggedIn(getDbHelper())) {
            dailyTarget = WaterPlanDao.getWaterPlan(getDbHelper(), UserDao.getUserId(getDbHelper())).getAlltarget();
        } else {
            dailyTarget = defaultTarget;
        }

        updateProgress(todayIntake, dailyTarget);
        waveview_drinkwater_main.setProgressValue(todayIntake, dailyTarget);
        // lastDrink becomes the newest stored drink before the current time, replacing any
        // template chosen earlier.
        lastDrink = DrinkwaterDao.getLastDrinkBefore(getDbHelper(), UserDao.getUserId(getDbHelper()), calendar.getTimeInMillis());
    }

    /**
     * 更新已饮、目标和差值的显示
     */
    private void updateProgress(int intake, int daily_target) {
        // Example: 1800 ml drunk of 2275 shows a difference of 475 ml. At 2275 or more, the
        // difference is hidden and the reached label appears.
        magic_drinkwater_taday.animateValue(intake, 4, 10, "ml");
        magic_drinkwater_target.animateValue(daily_target, 4, 10, "ml");
        if (intake >= daily_target) {
            tv_drinkwater_dvalue_show.setVisibility(View.INVISIBLE);
            magic_drinkwater_dvalue.setVisibility(View.INVISIBLE);
            tv_drinkwater_text_ydb.setVisibility(View.VISIBLE);
            // Clearing the final text keeps an old difference from showing when the view becomes
            // visible again.
            magic_drinkwater_dvalue.setFinalText("");
        } else {
            tv_drinkwater_text_ydb.setVisibility(View.INVISIBLE);
            magic_drinkwater_dvalue.setVisibility(View.VISIBLE);
            tv_drinkwater_dvalue_show.setVisibility(View.VISIBLE);
            magic_drinkwater_dvalue.animateValue(daily_target - intake, 4, 10, "ml");
        }
    }

    /**
     * 根据定位获取天气
     */
    private void updateWeatherByLocation(AMapLocation location) {
        // Without a location the weather is cleared and the target recomputed with no temperature,
        // which removes any weather extra.
        if (location == null) {
            weather = null;
            updateWeatherTarget();
            return;
        }
        // Every 市, 区 and 县 character is stripped from the city name before the query; for example,
        // "北京市" becomes "北京".
        String city = location.getCity().replaceAll("市", "").replaceAll("区", "").replaceAll("县", "");
        ProgressSubscriber<WeatherEntity> subscriber = new ProgressSubscriber<WeatherEntity>(context) {
            @Override
            public void onSuccess(WeatherEntity mWeatherEntity) {
                // The stripped name replaces the response's city, so later readers of weather see
                // the name that was queried.
                mWeatherEntity.setCity(city);
                weather = mWeatherEntity;
                tv_drinkwater_city_now_tmp.setText(mWeatherEntity.getTemperature());
                tv_drinkwater_city_tmp.setText(mWeatherEntity.getWeather());
                tv_drinkwater_city_humidity.setText("湿度:" + mWeatherEntity.getHumidity());
                tv_drinkwater_city_aqi.setText("AQI:" + mWeatherEntity.getAqi());
                setWeatherIcon(mWeatherEntity.getCode(), iv_drinkwater_city_weather);
                // The target is recomputed after the labels are set; the error branch also clears
                // weather and recomputes, so a failed request does not leave an old temperature
                // driving the target.
                updateWeatherTarget();
            }

            @Override
            public void onError(ApiException e) {
                weather = null;
                updateWeatherTarget();
            }
        };
        subscriber.setNeddProgress(false);
        Map<String, Object> postInfos = new HashMap<>();
        postInfos.put("cityName", city);
        HttpMethods.getInstance().queryWeatherData(subscriber, postInfos);
        addSubscription(subscriber);
    }

    /**
     * 更新天气饮水量
     */
    private boolean updateWeatherTarget() {
        // Acts only for logged-in users. A forecast high above 30 sets the weather target to
        // getWeightBasedIntake(user, 1), and anything else sets 0. Example: a high of "32" gives
        // the weight-based amount, while "30", no weather or a non-numeric value give 0. Returns
        // true only when the stored value changed.
        boolean alltargetUpdated = false;
        if (UserDao.isLoggedIn(getDbHelper())) {
            int high;
            try {
                high = weather == null ? 0 : Integer.valueOf(weather.getHigh());
            } catch (Exception e) {
                e.printStackTrace();
                high = 0;
            }
            UserEntity user = UserDao.getCurrentUser(getDbHelper());
            int weatherTarget = high > 30 ? IntakeCalculator.getWeightBasedIntake(user, 1) : 0;
            // Writing happens only when the value differs, since this runs on every weather
            // result. A change updates the plan, redistributes alarm intakes over the new total,
            // saves the alarms, and reloads the data and timeline.
            if (WaterPlanDao.getWaterPlan(getDbHelper(), UserDao.getUserId(getDbHelper())).getWeathertarget() != weatherTarget) {
                WaterPlanDao.updateWeatherTarget(getDbHelper(), UserDao.getUserId(getDbHelper()), weatherTarget);
                List<UserAlarmClockEntity> alarms = AlarmClockDao.getAlarmClocks(getDbHelper(), UserDao.getUserId(getDbHelper()));
                // The plan is read again after the update, so the redistribution uses the new
                // total.
                IntakeCalculator.distributeAlarmIntake(alarms, WaterPlanDao.getWaterPlan(getDbHelper(), UserDao.getUserId(getDbHelper())).getAlltarget());
                AlarmClockDao.saveAlarmClocks(getDbHelper(), alarms);
                refreshDrinkData();
                alarmview_drinkwatermain.loadAlarms(true);
                alltargetUpdated = true;
            }
        }
        return alltargetUpdated;
    }

    /**
     * 设置天气图标
     */
    private void setWeatherIcon(String s, ImageView imgView) {
        // Codes "1" to "4" pick an icon, and an empty code falls back to sunny; any other code
        // leaves the previous icon in place.
        if (TextUtils.isEmpty(s)) {
            imgView.setImageResource(R.mipmap.icon_weather_sunny);
            return;
        }
        switch (s) {
            case "1":// 晴
                imgView.setImageResource(R.mipmap.icon_weather_sunny);
                break;
            case "2":// 云
                imgView.setImageResource(R.mipmap.icon_weather_cloud);
                break;
            case "3":// 雨
                imgView.setImageResource(R.mipmap.icon_weather_rain);
                break;
            case "4":// 霜
                imgView.setImageResource(R.mipmap.icon_weather_frost);
                break;
        }
    }

    /**
     * Mirrors the last setUserVisibleHint value; refreshIfVisible checks it, so onResume refreshes
     * only while this page is the one shown.
     */
    protected boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            refreshIfVisible();
        } else {
            this.isVisibleToUser = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfVisible();
    }

    private void refreshIfVisible() {
        // The null check covers setUserVisibleHint calls that arrive before the views are bound.
        if (isVisibleToUser && alarmview_drinkwatermain != null) {
            alarmview_drinkwatermain.refreshAlarms();
            // Weather is fetched again from the cached location whenever the page refreshes;
            // onPause clears weather, so this refills it.
            if (AppContext.getInstance().getLocation() != null) {
                updateWeatherByLocation(AppContext.getInstance().getLocation());
            }
            subscribeCountdown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing weather and stopping the countdown here pairs with refreshIfVisible, which
        // fetches weather and restarts the countdown when the page returns.
        if (weather != null) weather = null;
        if (countdownSubscriber != null) countdownSubscriber.unsubscribe();
        if (UserDao.isLoggedIn(getDbHelper())) {
            uploadDrinkRecords();
        }

    }

    @Override
    public void onDataRefresh() {
        super.onDataRefresh();
        // A data refresh uploads pending records for a logged-in user in the same way as a pause.
        if (UserDao.isLoggedIn(getDbHelper())) {
            uploadDrinkRecords();
        }
    }

    private void uploadDrinkRecords() {
        // Sends records not yet marked uploaded under "waterList" and pending deletions under
        // "deleteDrinkTimeList", with the cached coordinates when a location exists. On success
        // the deletions are dropped and the sent records marked uploaded; on failure both stay
        // pending for the next pause or refresh. With no new records but pending deletions, only
        // the deletions are sent.
        List<UserDrinkwaterEntity> drinkList = DrinkwaterDao.getUnuploadedDrinkwater(getDbHelper(), UserDao.getUserId(getDbHelper()));
        if (drinkList != null && (!drinkList.isEmpty() || deletedDrinkTimes != null)) {
            ProgressSubscriber<Object> drinkSubscriber = new ProgressSubscriber<Object>(context) {
                @Override
                public void onSuccess(Object result) {
                    deletedDrinkTimes = null;
                    LogUtils.logMessage("上传喝水记录成功,共" + drinkList.size() + "条记录");
                    // The records marked here are the ones captured in drinkList when the upload
                    // started, not whatever is unuploaded by the time the response arrives.
                    DrinkwaterDao.markDrinkwaterUploaded(getDbHelper(), UserDao.getUserId(getDbHelper()), drinkList);
                }

                @Override
                public void onError(ApiException e) {
                    LogUtils.logMessage("上传喝水记录失败");
                }

            };
            drinkSubscriber.setNeddProgress(false);
            Map<String, Object> postInfos = new HashMap<>();
            if (drinkList != null && !drinkList.isEmpty()) {
                postInfos.put("waterList", drinkList);
            }
            if (deletedDrinkTimes != null) {
                postInfos.put("deleteDrinkTimeList", deletedDrinkTimes);
            }
            AMapLocation lc = AppContext.getInstance().getLocation();
            if (lc != null) {
                postInfos.put("longitude", lc.getLongitude());
                postInfos.put("latitude", lc.getLatitude());
            }
            HttpMethods.getInstance().uploadDrinkwaterList(drinkSubscriber, postInfos);
        } else {
            LogUtils.logMessage("记录都上传过了");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean isSwipeEnabled() {
        // An open popup is closed first. The top popup or the cup popup is dismissed and true is
        // returned, and the base class decides only when neither is showing.
        if (topPopup != null && topPopup.getPopupWindow().isShowing()) {
            topPopup.getPopupWindow().dismiss();
            return true;
        } else if (cupPopup != null && cupPopup.resetPopup().isShowing()) {
            cupPopup.resetPopup().dismiss();
            return true;
        }
        return super.isSwipeEnabled();
    }

    @Bind(R.id.layout_drinkwater_title)
    View layout_drinkwater_title;//顶部
    @Bind(R.id.tv_drinkwater_city_name)
    TextView tv_drinkwater_city_name;//城市
    @Bind(R.id.iv_drinkwater_city_weather)
    ImageView iv_drinkwater_city_weather;//天气图标
    @Bind(R.id.tv_drinkwater_city_now_tmp)
    TextView tv_drinkwater_city_now_tmp;//当前温度
    @Bind(R.id.tv_drinkwater_city_tmp)
    TextView tv_drinkwater_city_tmp;//天气
    @Bind(R.id.tv_drinkwater_city_humidity)
    TextView tv_drinkwater_city_humidity;//湿度
    @Bind(R.id.tv_drinkwater_city_aqi)
    TextView tv_drinkwater_city_aqi;//AQI指数
    @Bind(R.id.tv_drinkwater_suggest)
    TextView tv_drinkwater_suggest;//用户一般建议
    @Bind(R.id.layout_drinkwater_suggest)
    View layout_drinkwater_suggest;//用户建议布局
    @Bind(R.id.alarmview_drinkwatermain)
    DrinkwaterAlarmView alarmview_drinkwatermain;//喝水时间轴
    @Bind(R.id.tv_drinkwater_waterqulity)
    TextView tv_drinkwater_waterqulity;//水质优劣
    @Bind(R.id.tv_drinkwater_task)
    BGABadgeTextView tv_drinkwater_task;//任务提醒
    @Bind(R.id.waveview_drinkwater_main)
    DinkwaterWaveView waveview_drinkwater_main;//水波纹
    @Bind(R.id.simple_drinkwater_event)
    SimpleDraweeView simple_drinkwater_event;//活动图片
    @Bind(R.id.viewpager_drinkwater_choicecup)
    ViewPager viewpager_drinkwater_choicecup;//杯子选择
    @Bind(R.id.layout_drinkwater_dink)
    View layout_drinkwater_dink;
    @OnClick({R.id.layout_drinkwater_dink, R.id.iv_drinkwater_cancel, R.id.iv_drinkwater_drink, R.id.iv_drinkwater_choicecup})
    public void drinkwaterViewClick(View view) {
        // Every tap on these views first empties the current cup's fill display and hides the
        // drink panel; tapping the panel itself does nothing more.
        cupAdapter.getCupView(currentCupIndex).setProgress(0);
        layout_drinkwater_dink.setVisibility(View.GONE);
        switch (view.getId()){
            case R.id.iv_drinkwater_cancel:
                undoLastDrink();
                break;
            case R.id.iv_drinkwater_drink:
                AnalyticsUtils.recordEvent(context,"homepage_drinkBtn");
                // lastDrink is null when there is no stored drink and none was chosen in the
                // long-press popup.
                if (lastDrink == null) {
                    ToastUtils.showLong(context, "您还没有用杯子喝过水呢，先选择饮品吧");
                } else {
                    // A zero amount, for example after a swipe to a smaller cup, makes the user
                    // pick an amount first.
                    if (lastDrink.getDrinkintake() == 0) {
                        ToastUtils.showLong(context, "请选择饮水量");
                    } else {
                        // The copy gets the current time so it counts as a new drink, and the
                        // cup's last-use time is updated before the record goes through addDrink.
                        UserDrinkwaterEntity mWeather = new UserDrinkwaterEntity(lastDrink);
                        mWeather.setDrinktime(System.currentTimeMillis());
                        CupDao.updateCupLastTime(getDbHelper(), mWeather.getUserid(), mWeather.getDrinkcupid());
                        addDrink(mWeather);
                    }
                }
                break;
            case R.id.iv_drinkwater_choicecup:
                AnalyticsUtils.recordEvent(context, "homepage_selectDrink");
                startActivity(new Intent(context, DrinkwaterMainChoiceDrinkActivity.class));
                break;
        }
    }
    @Bind(R.id.iv_drinkwater_cancel)
    ImageView iv_drinkwater_cancel;
    @Bind(R.id.iv_drinkwater_drink)
    ImageView iv_drinkwater_drink;
    @Bind(R.id.iv_drinkwater_choicecup)
    ImageView iv_drinkwater_choicecup;
    @Bind(R.id.tv_drinkwater_priviousdrink_intake)
    TextView tv_drinkwater_priviousdrink_intake;

    @Bind(R.id.layout_drinkwater_sync)
    View layout_drinkwater_sync;
    @Bind(R.id.iv_drinkwater_sync)
    View iv_drinkwater_sync;
    @Bind(R.id.layout_drinkwater_target)
    View layout_drinkwater_target;
    @Bind(R.id.tv_drinkwater_dvalue_show)
    TextView tv_drinkwater_dvalue_show;
    @Bind(R.id.magic_drinkwater_dvalue)
    MagicTextView magic_drinkwater_dvalue;//差距
    @Bind(R.id.magic_drinkwater_taday)
    MagicTextView magic_drinkwater_taday;//已饮
    @Bind(R.id.magic_drinkwater_target)
    MagicTextView magic_drinkwater_target;//目标
    @Bind(R.id.tv_drinkwater_text_ydb)
    TextView tv_drinkwater_text_ydb;//已达标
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
    @Bind(R.id.mine_head_view)
    SimpleDraweeView mine_head_view;
    @Bind(R.id.tv_drinkwater_userinfo_name)
    TextView tv_drinkwater_userinfo_name;//昵称
    @Bind(R.id.iv_level_head)
    SimpleDraweeView iv_level_head;//等级头像
    @Bind(R.id.layout_level_level)
    LinearLayout layout_level_level;//星级布局
    @Bind(R.id.progress_horizontal_level)
    MyProgressBar progress_horizontal_level;//等级进度
    @Bind(R.id.tv_drinkwater_userinfo_huoli)
    TextView tv_drinkwater_userinfo_huoli;//活力值
    @Bind(R.id.layout_drinkwater_countdown)
    View layout_drinkwater_countdown;
    @Bind(R.id.tv_countdown_h_drinkwater_main)
    TextView tv_countdown_h_drinkwater_main;
    @Bind(R.id.tv_countdown_m_drinkwater_main)
    TextView tv_countdown_m_drinkwater_main;
    @Bind(R.id.tv_countdown_s_drinkwater_main)
    TextView tv_countdown_s_drinkwater_main;
    private final int cupCount = 4;
    private final int syncPeriod = 10;
    /**
     * Target in ml used when no user is logged in.
     */
    private final int defaultTarget = 2275;
    /**
     * Daily total in ml above which addDrinkRecords shows a warning toast.
     */
    private final int maxIntake = 4500;
    /**
     * Handles taps and long presses on cup pages. A tap on a type 5 cup shows the sync button and
     * stores the cup's type, MAC and uuid as tags on it for syncClick, getMacAddress, getPrefKey
     * and the record conversions. Other cups show the cancel, drink and choose buttons with the
     * previous amount.
     */
    CupPagerAdapter.CupPageListener cupClickListener = new CupPagerAdapter.CupPageListener() {

        @Override
        public void onPageSelected(int pos) {
            AnalyticsUtils.recordEvent(context, "homepage_cupBtn");
            layout_drinkwater_dink.setVisibility(View.VISIBLE);
            if (cups.get(pos).getType() == 5) {
                iv_drinkwater_cancel.setVisibility(View.GONE);
                iv_drinkwater_drink.setVisibility(View.GONE);
                iv_drinkwater_choicecup.setVisibility(View.GONE);
                iv_drinkwater_sync.clearAnimation();
                tv_drinkwater_priviousdrink_intake.setVisibility(View.GONE);
                layout_drinkwater_sync.setVisibility(View.VISIBLE);

                layout_drinkwater_sync.setTag(R.id.smart_cup_type, cups.get(pos).getTypeid());
                layout_drinkwater_sync.setTag(R.id.smart_cup_mac, cups.get(pos).getSmartCupMac());
                layout_drinkwater_sync.setTag(R.id.smart_cup_uuid, cups.get(pos).getSmartCuPUuid());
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
                    // The choose button shows the icon of the drink kind stored in lastDrink,
                    // looked up by its type and type id.
                    UserCupEntity mCup = DrinkwaterFactory.findCup(lastDrink.getDrinktype(), lastDrink.getDrinktypeid());
                    iv_drinkwater_choicecup.setImageResource(IconResUtils.getIconRes(mCup.getIcon()));
                    tv_drinkwater_priviousdrink_intake.setText(lastDrink.getDrinkintake() + "ml");
                    // The fill fraction is the last amount over the selected cup's capacity; for
                    // example, 250 ml in a 500 ml cup gives 0.5.
                    float percent = lastDrink.getDrinkintake() / (float) cups.get(currentCupIndex).getCapacity();
                    cupAdapter.getCupView(currentCupIndex).setProgress(percent);
                }
            }
        }

        @Override
        public void onCupLongClick(final int pos, final View view) {
            AnalyticsUtils.recordEvent(context, "homepage_cupLongPress");
            // The popup is created once and reused, and its dismiss listener reads currentCupIndex
            // and cupPopupIndex at the moment of dismissal.
            if (cupPopup == null)
                cupPopup = new CupLongClickPopup(context, new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        viewpager_drinkwater_choicecup.setVisibility(View.VISIBLE);
                        // A nonzero amount from the popup becomes lastDrink's amount, creating a
                        // type 1 record for the current cup if none exists. The long-pressed cup
                        // view is then clicked programmatically so its tap handling shows the new
                        // amount.
                        if (cupPopup.getIntake() != 0) {
                            if (lastDrink == null) {//如果是空喝水
                                lastDrink = new UserDrinkwaterEntity();
                                lastDrink.setUserid(UserDao.getUserId(getDbHelper()));
                                lastDrink.setDrinktype(1);
                                lastDrink.setDrinktypeid(1);
                                lastDrink.setDrinkcupid(cups.get(currentCupIndex).getTypeid() + "");
                            }
                            lastDrink.setDrinkintake(cupPopup.getIntake());
                            cupAdapter.getCupView(cupPopupIndex).performClick();
                        }
                    }
                });
            // The pager is hidden while the popup shows and made visible again in the dismiss
            // listener.
            viewpager_drinkwater_choicecup.setVisibility(View.GONE);
            cupPopupIndex = pos;
            cupPopup.setTouchView(view);
            //设置choicecupview的最大值和当前图标
            cupPopup.setMaxIntake(cups.get(currentCupIndex).getCapacity());
            cupPopup.getChoiceView().setImageResource(IconResUtils.getIconRes(cups.get(currentCupIndex).getIcon()));
            cupPopup.resetPopup().showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
        }
    };

    private void addDrink(UserDrinkwaterEntity mWeather) {
        // Wraps a single drink in a list for addDrinkRecords; a null drink is ignored.
        List<UserDrinkwaterEntity> drinks = new ArrayList<>();
        if(mWeather != null) {
            drinks.add(mWeather);
            addDrinkRecords(drinks);
        }
    }

    private void addDrinkRecords(List<UserDrinkwaterEntity> drinkwaterEntities) {
        // Null or empty input does nothing. Example: a 200 ml type 2 record and a 300 ml type 1
        // record add 500 ml, mark the batch as manual and leave lastDrink as a copy of the 300 ml
        // record. A manual record triggers reloadCups and a jump, without animation, to the
        // adapter's selected cup. Totals, views, database and timeline are then updated in order,
        // with a warning above 4500 ml.
        if (drinkwaterEntities != null && !drinkwaterEntities.isEmpty()) {
            int newManual = 0;
            int newIntake = 0;
            for(int i = 0; i < drinkwaterEntities.size(); i ++) {
                UserDrinkwaterEntity d = drinkwaterEntities.get(i);
                if(d.getDrinktype() == 1) newManual = 1;
                newIntake += d.getDrinkintake();
                //更新lastDrink
                if(d.getDrinktype() != 2) lastDrink = new UserDrinkwaterEntity(d);
            }
            if(newManual != 0) {
                reloadCups();
                viewpager_drinkwater_choicecup.setCurrentItem(cupAdapter.getSelectedIndex(), false);
            }
            SoundManager.getInstance(context).playSound(SoundManager.SoundType.TYPE_DRINK);
            todayIntake += newIntake;
            updateProgress(todayIntake,dailyTarget);
            waveview_drinkwater_main.setProgressValue(todayIntake, dailyTarget);
            // Saving also appends the batch to todayRecords, which is what lets undoLastDrink
            // reach the newest of them.
            saveDrinkRecords(drinkwaterEntities);
            alarmview_drinkwatermain.refreshAlarms();
            if (todayIntake > maxIntake) {
                ToastUtils.showLong(context, getString(R.string.drink_taday_outmax));
            }
            alarmview_drinkwatermain.notifyAlarmClick();
        }
    }
    private void saveDrinkRecords(List<UserDrinkwaterEntity> listD){
        // Writes the list to the database and appends it to todayRecords; null or empty lists are
        // skipped.
        if (listD!=null&&listD.size()>0){
            DrinkwaterDao.saveDrinkwaterRecords(getDbHelper(),listD);
            todayRecords.addAll(listD);
        }
    }
    /**
     * 撤销上一次喝水
     */
    private void undoLastDrink() {
        // The newest record in todayRecords is removed from the total, the list and the database,
        // unless it has type 2, which is refused with a toast. The local lastDrink hides the field
        // of the same name, so the drink-button template keeps its value.
        AnalyticsUtils.recordEvent(context, "homepage_cancelBtn");
        if (todayRecords.isEmpty()) {
            ToastUtils.showLong(context, "今天还没有喝水呢，先去喝一口吧");
        } else {
            UserDrinkwaterEntity lastDrink = todayRecords.get(todayRecords.size() - 1);
            if (lastDrink.getDrinktype() == 2) {
                ToastUtils.showLong(context, "前方是智能水杯饮水，不能撤销啦");
            } else {
                SoundManager.getInstance(context).playSound(SoundManager.SoundType.TYPE_TIMEREVERSES);
                todayIntake -= lastDrink.getDrinkintake();
                updateProgress(todayIntake,dailyTarget);
                waveview_drinkwater_main.setProgressValue(todayIntake, dailyTarget);
                todayRecords.remove(todayRecords.size() - 1);
                DrinkwaterDao.deleteDrinkwater(getDbHelper(), lastDrink);
                alarmview_drinkwatermain.refreshAlarms();
            }
        }
    }
    @OnClick(R.id.layout_drinkwater_sync)
    public void syncClick() {
        String cupType = null;
        // Cup types "3", "7" and "6", read from the sync button's tag, use the scan path: the icon
        // spins and startScan begins unless a scan is already running, and onDevicesFound connects
        // on a MAC match. Any other type, including a missing tag, spins the icon and goes through
        // onRecordComplete and startStateReceiverIfEnabled instead.
        if (layout_drinkwater_sync.getTag(R.id.smart_cup_type) != null) cupType = layout_drinkwater_sync.getTag(R.id.smart_cup_type).toString();
        if(TextUtils.equals("3",cupType) || TextUtils.equals("7",cupType) || TextUtils.equals("6",cupType)){
            if (!scanning) {
                RotateAnimation rotateAnimation = AnimationUtils.createRotateAnimation(0f,360f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f,1000,null);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                iv_drinkwater_sync.startAnimation(rotateAnimation);
                startScan();
            }
        } else {
            RotateAnimation rotateAnimation = AnimationUtils.createRotateAnimation(0f,360f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f,1000,null);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            iv_drinkwater_sync.startAnimation(rotateAnimation);
            // Records the cup already holds are read first, then the receiver waits for new ones,
            // as the Activity does.
            onRecordComplete(getCurrentDevice());
            startStateReceiverIfEnabled();
        }
    }
    @OnClick(R.id.tv_drinkwater_city_name)
    public void locationClick() {
        // Acts only when no location is cached: it requests fine-location permission and passes
        // the answer to onLocationPermissionResult. With a cached location the tap does nothing.
        AMapLocation aMapLocation = AppContext.getInstance().getLocation();
        if (aMapLocation == null) {
            //需要定位
            RxPermissions.getInstance(context)
                    .request(Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(granted -> onLocationPermissionResult(granted));
        }
    }
    void onLocationPermissionResult(Boolean granted) {
        // When granted, the label shows the locating text while LocationUtils.requestLocation
        // runs; when refused, a permission error toast appears.
        if (granted) {
            tv_drinkwater_city_name.setText(getString(R.string.text_location));
            LocationUtils.requestLocation(context);
        } else {
            ToastUtils.showLong(context, getString(R.string.permission_error_location));
        }
    }
    @OnClick({R.id.layout_drinkwater_userinfo_watervitality, R.id.layout_drinkwater_userinfo_level_progress, R.id.layout_drinkwater_userinfo_info})
    public void levelLayoutClick(View view) {
        // The tapped layout picks the pos extra: 0 for the info block, 1 for the progress area and
        // 2 for the water vitality area. The level data is fetched first, and LevelPopActivity
        // opens only when the request succeeds.
        int pos = 0;
        switch (view.getId()) {
            case R.id.layout_drinkwater_userinfo_watervitality:
                pos = 2;
                break;
            case R.id.layout_drinkwater_userinfo_level_progress:
                pos = 1;
                break;
            case R.id.layout_drinkwater_userinfo_info:
                pos = 0;
                break;
        }
        final int position = pos;
        ProgressSubscriber<LevelPopEntity> subscriber = new ProgressSubscriber<LevelPopEntity>(context) {
            @Override
            public void onSuccess(LevelPopEntity levelPopEntity) {
                Intent intent = new Intent(DrinkWaterMainFragment.this.context, LevelPopActivity.class);
                intent.putExtra("levelData", levelPopEntity);
                intent.putExtra("pos", position);
                DrinkWaterMainFragment.this.startActivity(intent);
            }

        };
        Map<String, Object> map = new HashMap<>();
        map.put("command", "30014.208");
        addSubscription(subscriber);
        HttpMethods.getInstance().getLevelInfo(subscriber, map);
    }
    @OnClick(R.id.iv_drinkwater_seting)
    public void setingClick() {
        SoundManager.getInstance(context).playSound(SoundManager.SoundType.TYPE_SWITCH);
        AnalyticsUtils.recordEvent(context, "homepage_settingsIcon");
        // The destination is stored before the login check so onActivityResult can open it after a
        // successful login, while logged-in users go there at once; reportClick, drinkRankClick
        // and taskClick follow the same pattern.
        pendingIntent = new Intent(context, DrinkWaterSetingActivity.class);
        if (!UserDao.isLoggedIn(getDbHelper())) {
            startActivityForResult(new Intent(context, LoginActivity.class), 11111);
            return;
        }
        startActivity(pendingIntent);
    }

    @OnClick(R.id.iv_drinkwater_report)
    public void reportClick() {
        SoundManager.getInstance(context).playSound(SoundManager.SoundType.TYPE_SWITCH);
        AnalyticsUtils.recordEvent(context, "homepage_analysisIcon");
        pendingIntent = new Intent(context, ReportActivity.class);
        if (!UserDao.isLoggedIn(getDbHelper())) {
            startActivityForResult(new Intent(context, LoginActivity.class), 11111);
            return;
        }
        startActivity(pendingIntent);
    }

    @OnClick(R.id.iv_drinkwater_share)
    public void shareClick() {
        // Shares the title, the content and the download URL from the stored app config, anchoring
        // the popup on layout_drinkwater_share inside the root view.
        ShareHelper.getInstance(getActivity()).showSharePopup(
                getString(R.string.drinkwater_share_title),
                getString(R.string.drinkwater_share_content),
                AppConfigDao.query(getDbHelper()).getDownUrl(), null, getRootView().findViewById(R.id.layout_drinkwater_share), 1, getRootView());


    }

    @OnClick(R.id.iv_drinkwater_toppop)
    public void topPopClick() {
        AnalyticsUtils.recordEvent(context, "homepage_dropdown");
        // The popup is built once with the weather known at that moment; later weather results are
        // not handed to it here.
        if (topPopup == null) topPopup = new DrinkwaterTopPopup(context, weather);
        topPopup.show(getRootView());
    }

    @OnClick(R.id.tv_drinkwater_ranking)
    public void drinkRankClick() {
        SoundManager.getInstance(context).playSound(SoundManager.SoundType.TYPE_SWITCH);
        pendingIntent = new Intent(context, DrinkWaterRankingActivity.class);
        if (!UserDao.isLoggedIn(getDbHelper())) {
            // Without a login, only the login screen opens, and the analytics event is recorded
            // only on the logged-in branch.
            startActivityForResult(new Intent(context, LoginActivity.class), 11111);
        } else {
            AnalyticsUtils.recordEvent(context, "homepage_rankingListIcon");
            startActivity(pendingIntent);
        }
    }

    @OnClick(R.id.tv_drinkwater_waterqulity)
    public void waterQulityClick() {
        startActivity(new Intent(context, WaterQualityActivity.class));
    }

    @OnClick(R.id.tv_drinkwater_task)
    public void taskClick() {
        SoundManager.getInstance(context).playSound(SoundManager.SoundType.TYPE_SWITCH);
        pendingIntent = new Intent(context, DrinkWaterTaskActivity.class);
        if (!UserDao.isLoggedIn(getDbHelper())) {
            startActivityForResult(new Intent(context, LoginActivity.class), 11111);
        } else {
            AnalyticsUtils.recordEvent(context, "homepage_taskIcon");
            startActivity(pendingIntent);
        }
    }
    @OnClick(R.id.iv_drinkwater_bianqian)
    public void bianqianClick() {
        AnalyticsUtils.recordEvent(context, "homepage_noteBtn");
        SoundManager.getInstance(context).playSound(SoundManager.SoundType.TYPE_DRAWING);
        // Shows the note panel filled with SuggestionHelper's note text; tapping the panel hides
        // it again through closebianqianClick.
        layout_drinkwater_suggest.setVisibility(View.VISIBLE);
        tv_drinkwater_suggest.setText(SuggestionHelper.getNoteText(context));
    }
    @OnClick(R.id.iv_drinkwater_help)
    public void helpClick(){
        Intent intent = new Intent(context,GlobalWebViewFullscreenActivity.class);
        intent.putExtra(GlobalWebViewActivity.URL, AppConstants.HELP_PAGE_URL);
        intent.putExtra(GlobalWebViewActivity.TITLE, "帮助");
        startActivity(intent);
    }
    @OnClick(R.id.layout_drinkwater_suggest)
    public void closebianqianClick(){
        layout_drinkwater_suggest.setVisibility(View.GONE);
    }

    @OnClick(R.id.simple_drinkwater_event)
    public void eventClick() {
        startActivity(new Intent(context, EventActivity.class));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request 11111 returning RESULT_OK starts the stored destination. A cancelled login
        // leaves pendingIntent set until the next gated tap overwrites it.
        if (requestCode == 11111 && resultCode == Activity.RESULT_OK && pendingIntent != null) {
            startActivity(pendingIntent);
        }
    }

}
