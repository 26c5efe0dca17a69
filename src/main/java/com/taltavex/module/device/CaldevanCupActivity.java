/*
 * Shows one smart cup's drink history and live readings, and syncs new records from the cup
 * through the base activity's hooks. initData reads the cup id, MAC and nickname from the intent,
 * builds the list and its header, loads this cup's stored records to total the intake, then starts
 * a sync. The base class reports progress through the before, after and on callbacks. Those
 * callbacks drive the spinning sync icon, the connection text and the TDS and temperature readout.
 * Records that arrive are put at the front of drinkList, added to totalIntake and posted on the
 * event bus, so drinkList and totalIntake are state shared by the loader and the record callback.
 */
package com.taltavex.module.device;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bartoszlipinski.recyclerviewheader.RecyclerViewHeader;
import com.taltavex.R;
import com.taltavex.adapter.MoikitRecordAdapter;
import com.taltavex.dao.DrinkwaterDao;
import com.taltavex.dao.UserDao;
import com.taltavex.dao.WaterPlanDao;
import com.taltavex.entity.UserDrinkwaterEntity;
import com.taltavex.entity.UserWaterPlanEntity;
import com.taltavex.module.me.view.MagicTextView;
import com.taltavex.utils.AnalyticsUtils;
import com.taltavex.utils.AnimationUtils;
import com.taltavex.utils.RxUtils;
import com.taltavex.utils.ToastUtils;
import com.caldevan.cup.CupDrinkRecord;
import com.caldevan.cup.CupStatus;
import com.caldevan.cup.CaldevanCup;
import com.caldevan.device.DeviceConnection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * @Package: com.taltavex.module.device
 * @ClassName: CaldevanCupActivity
 */
public class CaldevanCupActivity extends BlutoothDeviceBaseAcitivity implements View.OnClickListener {

    /**
     * Bound by CaldevanCupActivity$$ViewBinder; it is not set before the binder runs, so
     * connectToCurrentMac must not run earlier than binding.
     */
    @Bind(R.id.recycler_moikit_drink)
    RecyclerView recycler_moikit_drink;
    /**
     * Created in connectToCurrentMac with drinkList; the code calls notifyDataSetChanged after
     * each change to that list.
     */
    private MoikitRecordAdapter drinkAdapter;
    private List<UserDrinkwaterEntity> drinkList = new ArrayList<>();
    private int dailyTarget;

    /**
     * These header views stay null until connectToCurrentMac inflates the header, which is why the
     * device callbacks check them for null.
     */
    RelativeLayout todayDrinkLayout;
    MagicTextView todayDrinkText;
    private TextView connStateText;
    private TextView tdsText;
    private TextView tempText;
    ImageView syncIcon;
    private ImageView settingIcon;

    private String macAddress;
    private String cupId;
    private String nickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCaldevanCupManager();
        setContentView(R.layout.activity_moikit_cup);
    }

    @Override
    public void initData() {
        // Order matters: the extras must be read before the title and the record query use
        // nickName and cupId, and the list and header must exist before connStateText and
        // drinkAdapter are used below.
        readIntentExtras();
        writeCurrentTime();

        connectToCurrentMac();

        CaldevanCup cup = getCurrCaldevanCup();
        if (cup != null) {
            // Shows the state known at this moment; later changes arrive through
            // onCaldevanConnected, onCaldevanConnecting and onCaldevanDisconnected.
            connStateText.setText(cup.getConnectState() == DeviceConnection.ConnectState.Connected ? "浩泽杯子已连接" : "浩泽杯子已断开");
        }
        UserWaterPlanEntity waterPlan = WaterPlanDao.getWaterPlan(getDBHelper(), UserDao.getUserId(getDBHelper()));
        // With no stored water plan for the user, the daily target falls back to 2000.
        if (waterPlan == null) {
            dailyTarget = 2000;
        } else {
            dailyTarget = waterPlan.getAlltarget();
        }

        doMoikitScan();
        AnalyticsUtils.onEvent(CaldevanCupActivity.this, "mine_device_maikai_detail");
        // A sync starts as soon as the screen opens; the user can start another one from the
        // today-total header.
        startCaldevanSync();
    }

    private void doMoikitScan() {
        // 从数据库取出记录
        Calendar calendar = Calendar.getInstance();
        // The time argument is hour*100 + minute, so 14:35 gives 1435.
        drinkList.addAll(DrinkwaterDao.getDrinkwaterByCup(getDBHelper(),
                UserDao.getUserId(getDBHelper()),
                cupId + "",
                0,
                calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE), true));

        if (drinkList != null && drinkList.size() != 0) {
            for (int i = 0; i < drinkList.size(); i++) {
                // totalIntake starts at 0 and is only ever added to, so stored records of 250 and
                // 300 give 550 here; synced records are added later in onCaldevanRecords.
                totalIntake += drinkList.get(i).getDrinkintake();
            }
            // compute waits 200 ms and then accept shows the total in the header.
            RxUtils.runAsync(new RxUtils.AsyncWork() {
                @Override
                public Object compute() {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void accept(Object aVoid) {
                    requestBluetoothEnable(totalIntake);
                }
            });

            drinkAdapter.notifyDataSetChanged();
        }

        // Asks the base class to sync the current cup's records after the stored ones are listed.
        syncCaldevanCupRecords(getCurrCaldevanCup());
    }


    @Override
    public void initNetData() {

    }

    private void connectToCurrentMac() {
        // Builds the vertical record list and attaches the header to the RecyclerView, so the
        // header scrolls together with the records.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_moikit_drink.setLayoutManager(layoutManager);
        drinkAdapter = new MoikitRecordAdapter(this, drinkList);
        recycler_moikit_drink.setAdapter(drinkAdapter);

        RecyclerViewHeader header = RecyclerViewHeader.fromXml(this, R.layout.header_caldevan);
        header.attachTo(recycler_moikit_drink);

        // These views live in header_caldevan, so they are looked up in the inflated header and
        // not in the activity layout.
        todayDrinkLayout = (RelativeLayout) header.findViewById(R.id.rl_caldevan_today_drink);
        syncIcon = (ImageView) header.findViewById(R.id.iv_caldevan_sync);
        settingIcon = (ImageView) header.findViewById(R.id.iv_caldevan_setting);
        todayDrinkText = (MagicTextView) header.findViewById(R.id.tv_caldevan_today_drink);
        connStateText = (TextView) header.findViewById(R.id.tv_conn_state);
        tdsText = (TextView) header.findViewById(R.id.tv_caldevan_tds);
        tempText = (TextView) header.findViewById(R.id.tv_caldevan_temp);

        // The layout and the text both lead to the same sync in onClick.
        todayDrinkLayout.setOnClickListener(this);
        todayDrinkText.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
    }

    /**
     * 标题显示杯子昵称
     */
    private void writeCurrentTime() {
        setTitle(nickName);
    }


    /**
     * 获取 intent extra 中的参数
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        cupId = intent.getStringExtra("cup_id");
        macAddress = intent.getStringExtra("mac");
        nickName = intent.getStringExtra("nick_name");
    }

    /**
     * Running total shown in the header; it sums the stored records and every synced record.
     */
    private int totalIntake = 0;  //总摄入量

    /**
     * 显示今日饮水总量
     */
    private void requestBluetoothEnable(int totalIntake) {

        // Skipped while the header is not yet inflated, since todayDrinkText is set only in
        // connectToCurrentMac.
        if (todayDrinkText != null) {
            todayDrinkText.setValueWithSuffix(totalIntake, "ml", 30, 18);
        }
    }

    /**
     * 更新杯子的实时信息
     */
    private void updateDeviceInfo() {
        CaldevanCup currCaldevanCup = getCurrCaldevanCup();
        if (currCaldevanCup == null) {
            ToastUtils.show(CaldevanCupActivity.this, "未发现浩泽智能杯，请检查水杯电量、蓝牙开启状态或将水杯摇晃");
            return;
        }
        // TDS and temperature are refreshed only while connected; otherwise the values shown last
        // stay on screen.
        if (currCaldevanCup.getConnectState() == DeviceConnection.ConnectState.Connected) {
            CupStatus status = currCaldevanCup.getStatus();
            tdsText.setText("TDS:" + status.tds);
            tempText.setText(status.temperature + "℃");
        }
    }

    private void startSyncAnimation() {
        // A full turn around the icon's centre, repeated without end, with a linear interpolator
        // so the speed stays constant.
        RotateAnimation rotate = AnimationUtils.createRotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                1000, null);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        syncIcon.startAnimation(rotate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_caldevan_today_drink:
            case R.id.rl_caldevan_today_drink:
                // A sync needs the MAC from the intent; without it only a toast is shown and no
                // analytics event is sent.
                if (TextUtils.isEmpty(macAddress)) {
                    ToastUtils.show(this, "mac地址为空");
                    return;
                }
                startCaldevanSync();
                AnalyticsUtils.onEvent(CaldevanCupActivity.this, "mine_device_maikai_readBtn");
                break;
        }
    }

    @Override
    public void afterBlutoothNotOpen() {
        ToastUtils.show(CaldevanCupActivity.this, "蓝牙未开启");
    }

    @Override
    public String getCurrentMac() {
        // Reads the MAC extra afresh instead of using macAddress, so it works even before
        // readIntentExtras has run.
        return getIntent().getStringExtra("mac");
    }

    @Override
    public String getCurrentCupId() {
        return cupId;
    }

    @Override
    protected void beforeCaldevanSync() {
        // Each sync starts the spinner; the connect-fail, no-MAC, connect-success and records
        // callbacks clear it.
        startSyncAnimation();
    }

    @Override
    protected void afterCaldevanConnectFail() {
        // The null check covers callbacks that arrive before the header is inflated; the toast is
        // shown only when the header exists.
        if (syncIcon != null) {
            syncIcon.clearAnimation();
            ToastUtils.show(CaldevanCupActivity.this, "设备连接超时");
        }
    }

    @Override
    protected void afterCaldevanNoMac() {
        if (syncIcon != null) {
            syncIcon.clearAnimation();
            ToastUtils.show(CaldevanCupActivity.this, "未发现浩泽智能杯，请检查水杯电量、蓝牙开启状态或将水杯摇晃");
        }
    }

    @Override
    protected void onCaldevanConnected() {
        if (connStateText != null)
            connStateText.setText("浩泽杯子已连接");
    }

    @Override
    protected void onCaldevanConnecting() {
        if (connStateText != null)
            connStateText.setText("浩泽杯子正在连接");
    }

    @Override
    protected void onCaldevanDisconnected() {
        if (connStateText != null)
            connStateText.setText("浩泽杯子已断开");
    }

    @Override
    protected void onCaldevanSensor(CaldevanCup currCup) { // sensor broadcasts call onCaldevanSensor
        updateDeviceInfo();
    }

    @Override
    protected void afterCaldevanConnectSuccess() {
        // Stops the spinner and reports that there are no drink records.
        if (syncIcon != null) {
            syncIcon.clearAnimation();
            ToastUtils.show(CaldevanCupActivity.this, "暂无喝水记录");
        }
    }

    @Override
    protected void onCaldevanDailyTotal(int total) {

    }

    @Override
    protected void onCaldevanRecords(CupDrinkRecord[] drinkRecords) {
        // Records are dropped while the header is not inflated, because the spinner, the total
        // text and the adapter all come from connectToCurrentMac.
        if (syncIcon != null) {
            ArrayList<UserDrinkwaterEntity> tempList = new ArrayList<>();
            SimpleDateFormat drinkFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            for (int i = 0; i < drinkRecords.length; i++) {
                CupDrinkRecord each = drinkRecords[i];
                // 添加记录
                UserDrinkwaterEntity entity = new UserDrinkwaterEntity();
                entity.setUserid(UserDao.getUserId(getDBHelper()));
                entity.setDrinktype(2);
                entity.setDrinktypeid(1);
                entity.setDrinkcupid(cupId);
                entity.setDrinktime(each.time.getTime());
                entity.setDrinktemp("" + each.temperature);
                entity.setDrinktds("" + each.tds);
                entity.setDrinkintake(each.volume);
                // Each record is inserted at index 0, so the last one received ends up on top:
                // records [a, b] added to [x] give [b, a, x].
                drinkList.add(0, entity);
                tempList.add(entity);
                // Example: a stored total of 550 plus synced volumes of 150 and 200 shows 900.
                totalIntake += each.volume;
            }
            requestBluetoothEnable(totalIntake);

            if (!drinkList.isEmpty()) {
                drinkAdapter.notifyDataSetChanged();
            }

            // 同步完成
            syncIcon.clearAnimation();
            // Only this sync's new entities are posted, not the whole list.
            EventBus.getDefault().post(tempList, "action_drinkwater_smart_drink");
        }

    }

    @Override
    protected void onDestroy() {
        // After the base teardown, pending base-class messages are cleared and the sync broadcast
        // registered for this activity is removed.
        super.onDestroy();
        removeAllMessage();
        unregistSyncBroadcast(this);
    }
}
