/*
 * Scans for nearby smart cups over Bluetooth and lists them. When one is tapped it connects,
 * registers the cup with the server, writes drink settings to it, saves it locally and closes.
 * Most steps are callbacks overridden from BlutoothDeviceBaseAcitivity: scan results arrive in
 * afterGetMoikitDevice, connection progress in the before/after connect methods, and
 * afterClearDataSucessful starts the server bind, whose success writes the cup settings. The
 * shared state is scannedDevices, which backs the adapter, and cupIndex, the tapped position that
 * later callbacks read back. When START_TYPE equals DRINK_HOME, only "Seed" cups are listed and no
 * cup screen opens after adding.
 */
package com.taltavex.module.device;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.midatra.core.CommandFrame;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.adapter.MoikitAdapter;
import com.taltavex.dao.CupDao;
import com.taltavex.dao.UserDao;
import com.taltavex.dao.WaterPlanDao;
import com.taltavex.entity.MyCupParam;
import com.taltavex.entity.UserCupEntity;
import com.taltavex.entity.UserWaterPlanEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.AnalyticsUtils;
import com.taltavex.utils.ToastUtils;
import com.taltavex.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 添加麦开智能杯
 */
public class AddMoikitActivity extends BlutoothDeviceBaseAcitivity implements BaseRecyclerAdapter.OnItemClickListener {

   @Bind(R.id.tv_scan) TextView tv_scan; //搜索文本
    @Bind(R.id.rv_cup) RecyclerView rv_cup; //设备列表
    @Bind(R.id.rl_empty) RelativeLayout rl_empty;
    @Bind(R.id.iv_empty)ImageView iv_empty;
    @Bind(R.id.tv_empty)TextView tv_empty;

    @Bind(R.id.rl_other) RelativeLayout rl_other; //其他解决方案
    @Bind(R.id.tv_add_device_tip) TextView tv_add_device_tip;
    @Bind(R.id.tv_add_device_solution) TextView tv_add_device_solution;

    private MoikitAdapter cupAdapter;
    /**
     * Backs the adapter. Each scan result replaces its whole content, and later callbacks index it
     * with cupIndex.
     */
    private List<CommandFrame> scannedDevices=new ArrayList<>();//扫描找到的设备
    public final static String START_TYPE="start_type";
    public final static String DRINK_HOME="drink_home";
    /**
     * Position of the tapped cup in scannedDevices. It is read again after connect, bind and
     * write, so the same device must still sit at that index.
     */
    private int cupIndex=0;

    private String nickName;
    private String mac;  //mac地址
    private String cupId;
    /**
     * Daily goal written to the cup. It is 2000 when the user has no stored water plan.
     */
    private int drinkGoal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_moikit);
    }

    @Override
    public void initData() {
        setTitle("添加Moikit智能杯");
        tv_empty.setText("没有扫描到麦开智能杯哦");
        rl_other.setVisibility(View.VISIBLE);
        tv_add_device_tip.setText(getResources().getString(R.string.add_device_solution));
        tv_add_device_solution.setText(getResources().getString(R.string.scan_moikit_fail_tip));
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_cup.setLayoutManager(layoutManager);
        rv_cup.addItemDecoration(new DividerItemDecoration(this, 1, 5, ContextCompat.getColor(this, R.color.bg_mall)));
        cupAdapter=new MoikitAdapter(this,scannedDevices);
        cupAdapter.setRecyclerItemClickListener(this);
        rv_cup.setAdapter(cupAdapter);
        //初始化杯子管理类
        String macs=getIntent().getStringExtra("macs");
        initMoikitCupManasger(macs);
        //开始扫描
        startMoikitScan();
        // The goal comes from the current user's local plan. No plan gives 2000, and a plan with
        // alltarget 1500 gives 1500.
        UserWaterPlanEntity planEntity=WaterPlanDao.getWaterPlan(getDBHelper(),UserDao.getUserId(getDBHelper()));
        if(planEntity==null){
            drinkGoal=2000;
        }else{
            drinkGoal=planEntity.getAlltarget();
        }
    }

    @Override
    public void initNetData() {
    }

    @OnClick(R.id.tv_scan)
    public void onScanClick(){
        startMoikitScan();
        tv_scan.setText("正在扫描...");
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        // The tap is recorded before connecting because the connect and bind callbacks look the
        // device up by cupIndex. The nickname is a fixed label, not the scanned device name.
        cupIndex=position;
        mac=scannedDevices.get(position).address;
        nickName="麦开智能杯";
        startMoikitConnect(mac);
        AnalyticsUtils.onEvent(this, "mine_device_maikai_bind");
    }

    private void bindMoikit(String mac, final String name , String type) {
        // Maps the scanned type to a spec id: "Seed" gives 7, "Gene" gives 6, and "cupTime2" or
        // any other type keeps 3.
        int specID=3;
        switch (type){
            case "cupTime2":
                break;
            case  "Seed":
                specID=7;
                break;
            case "Gene":
                specID=6;
                break;
        }
        ProgressSubscriber<String> bindSubscriber = new ProgressSubscriber<String>(this) {
            @Override
            public void onSuccess(String cupId) {
                handleBindResult(cupId);
            }

            // On success the server's id is kept in cupId, scanning stops, and doMoikitScan writes
            // the drink settings to the connected cup.
            public void handleBindResult(String id){
                cupId=id;
                stopMoikitScan();
                doMoikitScan();

            }

            @Override
            public void onError(ApiException e) {
                // A failed bind drops the Bluetooth link and hides the loading animation that
                // beforMoikitConnect showed.
                super.onError(e);
                disConnectMoikit();
                dismissAnimLoading();
            }
        };
        //参数
        Map<String,Object> bindParmas = new HashMap<>();
        bindParmas.put("name",name);
        bindParmas.put("type","1");
        bindParmas.put("specID",specID);
        bindParmas.put("vendor","");
        bindParmas.put("addrType","1");
        bindParmas.put("addr",mac);
        // The subscriber's own progress display is turned off because the loading animation is
        // already on screen. The subscriber is then passed to addRequest once the request is
        // issued.
        bindSubscriber.setNeddProgress(false);
        HttpMethods.getInstance().bindDevice(bindSubscriber, bindParmas);
        addRequest(bindSubscriber);
    }
    /**
     * Builds the cup settings rather than scanning. It sets the goal only when it is positive, the
     * current Unix time in seconds, and the minutes since midnight (14:30 gives 14*60+30 = 870).
     * It then passes them to setMoikitCupParam.
     */
    private void doMoikitScan(){
        MyCupParam cupParam=new MyCupParam();
        if(drinkGoal > 0){
            cupParam.setDrinkGoal(drinkGoal);
        }
        Calendar calendar=Calendar.getInstance();
        cupParam.setTimeInterval((int)(System.currentTimeMillis()/1000));
        cupParam.setTimeMinute(calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE));
        setMoikitCupParam(cupParam);
    }
    /**
     * Only shows its argument as a short toast.
     */
    private void setMoikitAddress(String address ){
        Toast.makeText(this, address, Toast.LENGTH_SHORT).show();

    }
    @Override
    public void afterGetMoikitDevice(List<CommandFrame> list) {
        // The null checks cover results that arrive after unbind has cleared the views.
        if(tv_scan!=null){
            tv_scan.setText("检测到附近的麦开水杯");
            rl_empty.setVisibility(View.GONE);
        }
        if(list!=null&&rv_cup!=null){
            // Outside the drink page every found device is listed. From the drink page only
            // devices of type "Seed" are kept, so a scan of Seed, Gene, Seed lists two.
            if(!TextUtils.equals(DRINK_HOME,getIntent().getStringExtra(START_TYPE))){
                scannedDevices.clear();
                scannedDevices.addAll(list);
                cupAdapter.setItems(list);
            }else{
                // 如果是从饮水页进来的 只显示MK seed的杯子
                List<CommandFrame> commandFrames=new ArrayList<>();
                for (int i=0;i<list.size();i++){
                    if(TextUtils.equals("Seed",list.get(i).type))
                        commandFrames.add(list.get(i));
                }
                scannedDevices.clear();
                scannedDevices.addAll(commandFrames);
                cupAdapter.setItems(commandFrames);
            }
        }
    }

    /**
     * After a failed or timed-out connection, shows a help popup with troubleshooting text.
     */
    private void connectToCurrentMac(){
        new PopupAddDeviceTip(this, getResources().getString(R.string.add_device_solution),
                getResources().getString(R.string.add_moikit_fail_tip),null).show();
    }
    @Override
    public void afterBlutoothNotOpen() {
        Toast.makeText(this, "蓝牙未开启", Toast.LENGTH_SHORT).show();
        // The empty state appears only if nothing was found before, so a list from an earlier scan
        // stays on screen.
        if(scannedDevices.isEmpty()){
            tv_scan.setText("未检测到附近的麦开水杯，请点击重试");
            rl_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforMoikitScan() {
        tv_scan.setText("正在扫描...");
        rl_empty.setVisibility(View.GONE);
    }

    @Override
    public void afterMoikitScanTimeout() {
        if(tv_scan!=null){
            tv_scan.setText("未检测到附近的麦开水杯，请点击重试");
            rl_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforMoikitConnect() {
        showAnimLoading();
        // Cancelling the loading dialog removes pending messages and drops the connection, which
        // abandons the add.
        setOnDialogCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                removeAllMessage();
                disConnectMoikit();

            }
        });
    }

    @Override
    public void afterMoikitConnectSuccess() {
        // Connect success only calls clear(). Binding starts later, in afterClearDataSucessful.
        clear();
    }

    @Override
    public void afterMoikitConnectFail() {
        dismissAnimLoading();
        ToastUtils.show(this,"蓝牙连接失败，请重启蓝牙再试");
        connectToCurrentMac();
    }

    @Override
    public void afterMoikitConnectTimeout() {
        dismissAnimLoading();
        ToastUtils.show(this,"蓝牙连接超时");
        connectToCurrentMac();
    }

    @Override
    public void afterClearDataSucessful() {
        // Binds using the address, name and type of the device at cupIndex.
        bindMoikit(scannedDevices.get(cupIndex).address, scannedDevices.get(cupIndex).name, scannedDevices.get(cupIndex).type);//绑定当前设备

    }

    @Override
    public void afterWriteMoikitInfoSuccessful() {
        dismissAnimLoading();
        // Uses the same type-to-id mapping as the spec id in bindMoikit and stores it as the cup's
        // typeid. The cup record itself is saved with type 5.
        int type=3;
        switch (scannedDevices.get(cupIndex).type){
            case "cupTime2":
                type=3;
                break;
            case  "Seed":
                type=7;
                break;
            case "Gene":
                type=6;
                break;
        }
        UserCupEntity entity=new UserCupEntity();
        entity.setUserid(UserDao.getUserId(getDBHelper()));
        entity.setSmartCupName(cupId,mac);
        entity.setType(5);
        entity.setTypeid(type);
        CupDao.saveCup(getDBHelper(), entity);
        // Notifies subscribers of the tag action_drinkwater_smart_add with an empty payload.
        EventBus.getDefault().post("", "action_drinkwater_smart_add");
        setMoikitAddress("添加成功!");
        // Outside the drink page, the caller gets RESULT_OK and the cup screen opens with the mac,
        // server cup id and nickname. In both cases this activity then finishes.
        if(!TextUtils.equals(DRINK_HOME,getIntent().getStringExtra(START_TYPE))){
            setResult(RESULT_OK);
            Intent intent=new Intent(AddMoikitActivity.this, MoikitCupActivity.class);
            intent.putExtra("mac", mac);
            intent.putExtra("cup_id", cupId);
            intent.putExtra("nick_name", nickName);
            startActivity(intent);
        }
            finish();
    }
    @Override
    public String getCurrentMac() {
        // Returns the address of the device at cupIndex in the current scan list.
        return scannedDevices.get(cupIndex).address;
    }

    @Override
    public String getCurrentCupId() {
        return null;
    }

    @Override
    public void afterMoikitdisConnectSuccess() {
        dismissAnimLoading();
    }

    @Override
    protected void onDestroy() {
        // Scanning, queued messages and the connection are all stopped before super.onDestroy
        // runs.
        stopMoikitScan();
        removeAllMessage();
        disConnectMoikit();
        super.onDestroy();
    }

}
