/*
 * Drives two smart-cup Bluetooth stacks and turns their results into overridable hooks for
 * subclasses. The DeviceConnector path scans, connects, writes settings and reads records with
 * this activity as the listener; its callbacks post codes to messageHandler, whose switch updates
 * the scanning and connecting flags and calls the after... hooks. The DeviceManager path registers
 * broadcast receivers and reads records from the cup's data store. Both paths check the adapter
 * first, prompt the user to enable Bluetooth and resume in onActivityResult, arm 20000 ms timeout
 * messages on the same handler, and share one stored per-cup timestamp marking where the next
 * record read starts.
 */
package com.taltavex.module.device;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.e.d.ConnectionListener;
import com.e.d.DeviceCallback;
import com.e.d.ScanListener;
import com.midatra.core.CommandFrame;
import com.midatra.core.DeviceConnector;
import com.midatra.model.BaseInfo;
import com.midatra.model.MoikitDrinkRecord;
import com.e.e.PrefsUtil;
import com.taltavex.R;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.MyCupParam;
import com.taltavex.main.BaseActivity;
import com.taltavex.utils.DateUtils;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.PreferenceHelper;
import com.taltavex.utils.ToastUtils;
import com.caldevan.connection.CupConnection;
import com.caldevan.cup.CupDrinkRecord;
import com.caldevan.cup.CaldevanCup;
import com.caldevan.cup.record.DataGranularity;
import com.caldevan.device.ConnectionException;
import com.caldevan.device.Device;
import com.caldevan.device.DeviceConnection;
import com.caldevan.device.DeviceManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BlutoothDeviceBaseAcitivity extends BaseActivity implements DeviceCallback,ConnectionListener,ScanListener{

    public static final String ACTION_ServiceInit = "caldevan.service.init";


    // 扫描到的设备
    public List<CommandFrame> scanResponList = new ArrayList<>();
    // 扫描、连接超时时间
    private int scanTimeoutMillis = 20000;

    /**
     * Stays null until initMoikitCupManasger runs; every connector call below dereferences it, so
     * that method must be called before scanning, connecting, writing or reading.
     */
    private DeviceConnector moikitManager;
    // mac地址
    private String moikitAddress = "";
    // 是否在搜寻蓝牙
    protected boolean isMoikitScanning = false;
    // 是否在连接蓝牙
    protected boolean isMoikitConnecting = false;
    // 积士读取到的饮水记录（已去重）
    private ArrayList<MoikitDrinkRecord> userRecords;

    // 是否注册扫描广播
    public boolean isScanRegist = false;
    // 是否注册同步广播
    public boolean isSyncRegist = false;

    /**
     * These codes route onActivityResult: each one names the step to resume once the user answers
     * the enable-Bluetooth prompt.
     */
    public final int MOIKIT_REQUEST_CODE_SCAN = 10000;
    public final int MOIKIT_REQUEST_CODE_CONNECT = 10001;
    public final int CALDEVAN_REQUEST_CODE_SCAN = 10002;
    public final int CALDEVAN_REQUEST_CODE_CONNECT = 10003;

    /**
     * Created once per activity; registration and unregistration go through the regist and
     * unregist methods, which use isScanRegist and isSyncRegist to avoid doing either twice.
     */
    ScanReceiver scanReceiver = new ScanReceiver();
    SyncReceiver syncReceiver = new SyncReceiver();


    /**
     * 积士
     */
    private int MSG_SCAN_TIMEOUT = 0;
    /**
     * The handler switch matches on the literal values 0 to 9 rather than on these fields, so a
     * field value and its case label must change together.
     */
    private int MSG_DEVICE_FOUND = 1;
    private int MSG_CONNECT_TIMEOUT = 2;
    private int MSG_CONNECT_SUCCESS = 3;
    private int MSG_CONNECT_FAIL = 4;
    private int MSG_DISCONNECT_SUCCESS = 5;
    private int MSG_RECORDS_READY = 6;
    private int MSG_NO_RECORD = 7;
    private int MSG_WRITE_INFO_SUCCESS = 8;
    private int MSG_WRITE_TIME_SUCCESS = 9;

    /**
     * 浩泽
     */
    private int MSG_CALDEVAN_SCAN_TIMEOUT = 10;
    /**
     * Used with MSG_CALDEVAN_SCAN_TIMEOUT (10) as the timers of the DeviceManager path, matched by
     * the literal labels 10 and 11.
     */
    private int MSG_CALDEVAN_CONNECT_TIMEOUT = 11;

    /**
     * 取消所有Message
     */
    public void removeAllMessage(){
        // Passing null removes every pending message, including the timeout timers of both paths,
        // so no timeout hook fires after this call.
        messageHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 在搜寻Moikit设备前调用
     */
    public void beforMoikitScan() {

    }

    /**
     * 搜寻到Moikit设备后的回调
     */
    public void afterGetMoikitDevice(List<CommandFrame> devices) {

    }

    /**
     * 搜寻Moikit超时后的回调
     */
    public void afterMoikitScanTimeout() {

    }

    /**
     * 在连接mac地址前调用
     */
    public void beforMoikitConnect() {

    }

    /**
     * 连接Moikit蓝牙成功后的回调
     */
    public void afterMoikitConnectSuccess() {
    }

    /**
     * 蓝牙断开连接成功
     */
    public void afterMoikitdisConnectSuccess() {
    }

    /**
     * 连接Moikit蓝牙失败后的回调
     */
    public void afterMoikitConnectFail() {

    }

    /**
     * 连接Moikit蓝牙超时后的回调
     */
    public void afterMoikitConnectTimeout() {

    }

    /**
     * 蓝牙已经关闭
     */
    public abstract void afterBlutoothNotOpen();

    /**
     * Also the lookup key for the DeviceManager path: getCurrCaldevanCup, connectToCurrentMac and
     * SyncReceiver all treat a null result as no selected cup.
     */
    public abstract String getCurrentMac();

    /**
     * Used as the preference key for the timestamp from which the next record read starts; both
     * paths read and write this same key.
     */
    public abstract String getCurrentCupId();

    /**
     * 积士接收到饮水数据后的回调
     * @param totalAmount 所有记录的饮水量之和
     * @param lastAmount 最后一条记录的饮水量
     */
    public void changeMoikitDrinkAmout(int totalAmount, int lastAmount){

    }

    /**
     * 积士接收到饮水量的回调，如果饮水量列表为空不会回调
     */
    protected void afterRecordsLoaded(ArrayList<MoikitDrinkRecord> userRecords){

    }

    /**
     * 读取到Moikit无用户饮水数据的回调
     */
    public void afterMoikitNoRecord(){

    }

    /**
     * 积士写入信息成功后的回调
     */
    public void afterWriteMoikitInfoSuccessful(){

    }

    /**
     * 积士写入信息失败
     */
    public void afterMoikitWriteInfoFail(){

    }

    /**
     * 设置mac地址
     */
    private void setMoikitAddress(String address){
        moikitAddress =  address;
    }
    /**
     * 初始化积士连接
     */
    public void initMoikitCupManasger(String address){
        PrefsUtil.put(this, "isLockMecare", true);
        // A new connector is created on every call, replacing any earlier one together with its
        // listener.
        moikitManager = DeviceConnector.create(this, "YOUR_APP_KEY", "YOUR_APP_SECRET", true);
        moikitManager.setConnectStateListener(this);
        // The stored address is later used by onScanResponListener to leave matching devices out
        // of the scan results.
        setMoikitAddress(address);
    }

    /**
     * 积士开始搜寻蓝牙设备
     */
    public void startMoikitScan(){
        if(isBluetoothEnabled(this)){
            // 如果是6.0及其以上需要请求位置信息权限
            if (Build.VERSION.SDK_INT >= 23) {
                // Without coarse location the scan is deferred: the permission result goes to
                // handleLocationPermission and the method returns without scanning.
                if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                    if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)){
                        Toast.makeText(this, "自Android 6.0开始需要打开位置权限才可以搜索到Ble设备", Toast.LENGTH_SHORT).show();
                    }
                    com.tbruyelle.rxpermissions.RxPermissions.getInstance(this).request(Manifest.permission.ACCESS_FINE_LOCATION)
                            .subscribe(this::handleLocationPermission);
                    return;
                }
            }
            doMoikitScan();
        }else{
            // With Bluetooth off the scan resumes only when onActivityResult receives
            // MOIKIT_REQUEST_CODE_SCAN with an OK result.
            requestBluetoothEnable(MOIKIT_REQUEST_CODE_SCAN);
        }
    }

    /**
     * Starts the deferred scan only when the permission was granted; a denial shows an error and
     * no scan runs.
     */
    void handleLocationPermission(Boolean allow) {
        if(allow){
            doMoikitScan();
        }else{
            ToastUtils.showError(this,getResources().getString(R.string.permission_error_location));
        }
    }
    /**
     * 停止扫描
     */
    public void stopMoikitScan(){
        LogUtils.logMessage("停止扫描");

        try {
            // Any exception from stopping is discarded, so the timeout and failure branches of the
            // handler still go on to disconnect.
            moikitManager.scan(false, null);

        } catch (Exception e) {

        }
    }

    /**
     * 开始连接蓝牙杯
     */
    public void startMoikitConnect(String address){
        // The flag is raised before the Bluetooth check and is cleared only by the timeout,
        // failure or disconnect messages, not by a successful connect.
        isMoikitConnecting = true;
        try {
            if(isBluetoothEnabled(this)){
                connectMoikit(address);
            }else{
                // After the user enables Bluetooth, onActivityResult connects to getCurrentMac(),
                // not to the address passed here.
                requestBluetoothEnable(MOIKIT_REQUEST_CODE_CONNECT);
            }
        } catch (Exception e) {

            e.printStackTrace();
            afterMoikitConnectFail();
        }
    }
    /**
     * 设置积士的智能杯的参数
     */
    public void setMoikitCupParam(MyCupParam mMyCupParam) {
        // Copies every user setting into a BaseInfo for one write; success arrives as
        // MSG_WRITE_INFO_SUCCESS, which calls the hook and then disconnects, and failure reaches
        // afterMoikitWriteInfoFail on the handler thread.
        BaseInfo baseInfo = new BaseInfo();
        baseInfo.setWeight(mMyCupParam.getWeight());
        baseInfo.setHeight(mMyCupParam.getHeight());
        baseInfo.setAge(mMyCupParam.getAge());
        baseInfo.setGender(mMyCupParam.getGendor());
        baseInfo.setDrinkGoal(mMyCupParam.getDrinkGoal());
        baseInfo.setTimeInterval(mMyCupParam.getTimeInterval());
        baseInfo.setTimeMinute(mMyCupParam.getTimeMinute());
        baseInfo.setRemindStartTime(mMyCupParam.getRemindStartTime());
        baseInfo.setRemindEndTime(mMyCupParam.getRemindEndTime());
        baseInfo.setRemindMode(mMyCupParam.getRmdMode());
        moikitManager.writeBaseInfo(baseInfo, this);
    }

    public void clear() {
        // Success comes back through onClearSuccessful to afterClearDataSucessful.
        moikitManager.clearUserData(this);
    }
    /**
     * 读取积士数据
     */
    public void readMoikitDrinkData(){
        // The stored marker defaults to today's midnight; a marker from an earlier day is replaced
        // by midnight, so one read never reaches back past today.
        long timeStamp = PreferenceHelper.getLong2(this, getCurrentCupId(), getTodayMill());
        //如果时间不是今天
        if (!lastTimeIsToday(timeStamp)) {
            timeStamp = getTodayMill();
        }
        // The connector takes seconds: a marker of 1,700,000,000,000 ms becomes 1,700,000,000,
        // which still fits in an int.
        moikitManager.setSampleCount((int) (timeStamp / 1000), this);
        // The marker moves to now plus 1 ms as soon as the read is requested, before any record
        // arrives, so the next read starts after this one.
        PreferenceHelper.putLong2(this, getCurrentCupId(), System.currentTimeMillis() + 1);
    }

    /**
     * 积士方法
     * 检测蓝牙是否打开
     */
    private boolean isBluetoothEnabled(Context context) {
        boolean bluetoothEnabled;
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        // A missing adapter or an adapter with an empty or null name counts as no Bluetooth at
        // all: the user gets a toast and the caller sees false, which leads to the enable prompt.
        if (btAdapter == null || ("").equals(btAdapter.getName()) || btAdapter.getName() == null) {
            ToastUtils.show(context, "未找到蓝牙设备");
            bluetoothEnabled = false;
        } else {
            bluetoothEnabled = btAdapter.isEnabled();
        }
        return bluetoothEnabled;
    }

    private void requestBluetoothEnable(int requestCode) {
        // The system dialog's answer comes back to onActivityResult with the given request code.
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
    }

    /**
     * 开始扫描设备
     */
    private void doMoikitScan() {
        // The timer is queued before the scan starts; onScanResponListener cancels it once a
        // device is kept, otherwise message 0 fires after 20000 ms.
        LogUtils.logWithTag("tag","开始扫描");
        isMoikitScanning = true;
        beforMoikitScan();
        // 启动一个计时器以便扫描超时
        messageHandler.sendEmptyMessageDelayed(MSG_SCAN_TIMEOUT, scanTimeoutMillis);
        try {
            moikitManager.scan(true, this);
        } catch (Exception e) {
        }
    }

    /**
     * 开始连接蓝牙杯
     */
    private void connectMoikit(String address) {
        // The timeout is armed before connecting so a connect that never reports still ends in
        // message 2; onConnectSuccessful and onConnectFailure remove it first.
        LogUtils.logMessage("connect address:" + address);
        beforMoikitConnect();
        // 启动一个计时器以便连接超时
        messageHandler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, scanTimeoutMillis);
        moikitManager.connect(this, address);
    }

    /**
     * 连接当前mac地址对应的蓝牙杯
     */
    private void connectToCurrentMac() {
        // Shows a toast and starts nothing when no current mac is set.
        if (getCurrentMac() != null) {
            connectMoikit(getCurrentMac());
        } else {
            ToastUtils.show(this, "mac地址不能为空,查看智能杯是否在附近");
        }
    }

    /**
     * 断开积士蓝牙连接
     */
    public void disConnectMoikit() {
        // The library's disconnect callback posts MSG_DISCONNECT_SUCCESS, whose branch clears both
        // flags and every pending message.
        moikitManager.disconnect();
    }

    /**
     * 向蓝牙杯写入当前时间
     */
    private void writeCurrentTime() {
        // The last step of a record read: success posts MSG_WRITE_TIME_SUCCESS, which disconnects.
        moikitManager.setCurrentTime(this);
    }


    /**
     * Built without a Looper argument, the handler uses the looper of the thread that creates the
     * activity, so hooks triggered by library callbacks run there.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 fires only if onScanResponListener never kept a device; it clears the
            // scanning flag but leaves the scan itself running.
            switch (msg.what) {
                /******************************************************************/
                // 积士的事件
                case 0:
                    // 超时计时器到了,未能在规定时间内搜寻到蓝牙设备
                    LogUtils.logWithTag("tag", "扫描超时");
                    isMoikitScanning = false;
                    afterMoikitScanTimeout();
                    break;

                // The hook receives the shared scanResponList object, which later scan callbacks
                // clear and refill in place.
                case 1:
                    // 扫描到设备
                    LogUtils.logWithTag("tag", "扫描到设备");
                    afterGetMoikitDevice(scanResponList);
                    break;

                // A connect timeout tears everything down: both flags cleared, the hook called,
                // the scan stopped and the link dropped.
                case 2:
                    // 连接超时
                    LogUtils.logWithTag("tag", "连接超时");
                    isMoikitScanning = false;
                    isMoikitConnecting = false;
                    afterMoikitConnectTimeout();
                    stopMoikitScan();
                    disConnectMoikit();
                    break;

                // isMoikitConnecting is left true here; only timeout, failure or disconnect clear
                // it.
                case 3:
                    // 连接成功
                    LogUtils.logWithTag("tag", "连接成功");
                    isMoikitScanning = false;
                    afterMoikitConnectSuccess();
                    stopMoikitScan();
                    break;

                case 4:
                    // 连接失败
                    LogUtils.logWithTag("tag", "连接失败");
                    isMoikitScanning = false;
                    isMoikitConnecting = false;
                    afterMoikitConnectFail();
                    stopMoikitScan();
                    disConnectMoikit();
                    break;

                // Removing all messages here also cancels pending timers of the DeviceManager
                // path.
                case 5:
                    // 蓝牙已经断开连接
                    LogUtils.logWithTag("tag", "蓝牙已经断开");
                    isMoikitScanning = false;
                    isMoikitConnecting = false;
                    afterMoikitdisConnectSuccess();
                    messageHandler.removeCallbacksAndMessages(null);
                    break;

                // Sent only when the deduplicated list is non-empty, so the last-element read is
                // in range; records of 120, 80 and 200 give a total of 400 and a last amount of
                // 200.
                case 6:
                    // 读取到饮水数据
                    afterRecordsLoaded(userRecords);
                    int currentDrinkAmount = 0;
                    int lastAmount = 0;
                    for (int i = 0;i<userRecords.size();i++){
                        currentDrinkAmount = currentDrinkAmount+userRecords.get(i).getDrinkAmount();
                    }
                    lastAmount = userRecords.get(userRecords.size() - 1).getDrinkAmount();
                    changeMoikitDrinkAmout(currentDrinkAmount,lastAmount);
                    // 向蓝牙杯写入当前时间
                    writeCurrentTime();
                    break;

                // No records still reports zero amounts and still writes the time, so this read
                // also ends in a disconnect.
                case 7:
                    changeMoikitDrinkAmout(0,0);
                    afterMoikitNoRecord();
                    // 向蓝牙杯写入当前时间
                    writeCurrentTime();
                    break;

                // Every successful settings write ends the connection.
                case 8:
                    LogUtils.logWithTag("tag","写入信息成功");
                    afterWriteMoikitInfoSuccessful();
                    disConnectMoikit();
                    break;

                case 9:
                    LogUtils.logWithTag("tag","写入当前时间成功");
                    disConnectMoikit();
                    break;
                /******************************************************************/
                //浩泽的事件
                case 10:
                    LogUtils.logWithTag("tag", "浩泽扫描超时");
                    afterCaldevanScanTimeout();
                    break;
                // A sync timeout is not always a failure: with no cup under the current mac the
                // no-mac hook runs, a cup already connected counts as success, any other state as
                // failure.
                case 11:
                    LogUtils.logWithTag("tag", "浩泽连接超时");
                    if(getCurrCaldevanCup() == null) {//没有指定的mac地址
                        afterCaldevanNoMac();
                    } else {
                        if (getCurrCaldevanCup().getConnectState() == DeviceConnection.ConnectState.Connected) {
                            afterCaldevanConnectSuccess();
                        } else {
                            afterCaldevanConnectFail();
                        }
                    }


                    break;
            }
        }
    };

    /**
     * The library callbacks below only forward to messageHandler so the hooks run on the handler's
     * thread.
     */
    @Override
    public void onWriteBaseInfoSuccessful(){
        LogUtils.logWithTag("tag","写入参数成功");
        messageHandler.sendEmptyMessage(MSG_WRITE_INFO_SUCCESS);
    }

    @Override
    public void onWriteTimeSuccessful(){
        messageHandler.sendEmptyMessage(MSG_WRITE_TIME_SUCCESS);
    }

    @Override
    public void onWriteBaseInfoFailure() {
        LogUtils.logWithTag("tag","写入参数失败");
        // Posts the hook instead of a message code, so there is no case label for write failure.
        messageHandler.post(this::afterMoikitWriteInfoFail);
    }

    @Override
    public void onReadUserRecord(List<MoikitDrinkRecord> data) {
        LogUtils.logWithTag("tag", "onReadUserRecord");
        // Null or empty data counts as no record, message 7.
        if (data == null || data.size() == 0) {
            messageHandler.sendEmptyMessage(MSG_NO_RECORD);
        } else {
            // 过滤掉key相同的记录
            Map<Object, MoikitDrinkRecord> map = new HashMap<>();
            // Keeps the first record for each key in delivery order: keys A, B, A give two
            // records, the first A and B; the list replaces the one from any earlier read.
            userRecords = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                MoikitDrinkRecord bean = data.get(i);
                if (!map.containsKey(bean.getKey())) {
                    map.put(bean.getKey(), bean);
                    userRecords.add(bean);
                }
            }
            // Whenever data is non-empty the first record is always kept, so this branch posts
            // MSG_RECORDS_READY for every non-empty read.
            if (userRecords != null && userRecords.size() > 0) {
                LogUtils.logWithTag("tag", "" + data.size());
                messageHandler.sendEmptyMessage(MSG_RECORDS_READY);
            }
        }
    }

    /**
     * Left empty: these callbacks do nothing here.
     */
    @Override
    public void onReadDrinkInfo(int i) {

    }

    @Override
    public void onReadUserRecordContinue(int i) {
    }

    @Override
    public void onReadBaseInfo(BaseInfo baseInfo) {
    }

    @Override
    public void onClearSuccessful() {
        // Unlike the other callbacks this calls the hook directly, so it runs on whichever thread
        // the library delivers the callback on.
        afterClearDataSucessful();
    }

    @Override
    public void onConnectSuccessful() {
        // The timeout is removed before success is queued so message 2 cannot follow a success.
        messageHandler.removeMessages(MSG_CONNECT_TIMEOUT);
        messageHandler.sendEmptyMessage(MSG_CONNECT_SUCCESS);
    }

    @Override
    public void onDisconnectSuccessful() {
        messageHandler.sendEmptyMessage(MSG_DISCONNECT_SUCCESS);

    }

    @Override
    public void onConnectFailure(int errorCode) {
        // The failure message is queued before the switch; the error code only selects what gets
        // logged.
        messageHandler.removeMessages(MSG_CONNECT_TIMEOUT);
        messageHandler.sendEmptyMessage(MSG_CONNECT_FAIL);
        switch (errorCode) {
            case 1:
                LogUtils.logWithTag("tag", "onConnectFailure DeviceNotFound");
                break;

            case 2:
                LogUtils.logWithTag("tag", "onConnectFailure DeviceUserDeny");
                break;

            case 3:
                LogUtils.logWithTag("tag", "onConnectFailure DeviceConnectFail");

            case 4:
                LogUtils.logWithTag("tag", "onConnectFailure DeviceServiceFoundFail");

            case 5:
                LogUtils.logWithTag("tag", "onConnectFailure DeviceCharacteristicsFoundFail");

            case 6:
                LogUtils.logWithTag("tag", "onConnectFailure DeviceCharacteristicsEnableFail");

            case 7:
                LogUtils.logWithTag("tag", "onConnectFailure Network_AppParamter_Required");
                break;

            case 8:
                LogUtils.logWithTag("tag", "onConnectFailure Network_App_NotFound");
                break;

            case 9:
                LogUtils.logWithTag("tag", "onConnectFailure Network_App_Unavailabe");
                break;

            case 10:
                LogUtils.logWithTag("tag", "onConnectFailure DEVICE_CHECK_VERCODE_FAIL");
                break;
        }
    }

    @Override
    public void onScanResponListener(List<CommandFrame> deviceList) {
        // An empty result returns at once, leaving the previous list and the scan timer untouched.
        if (deviceList.isEmpty())
            return;
        scanResponList.clear();
        for (int i = 0; i < deviceList.size(); i++) {
            if(moikitAddress == null) {
                moikitAddress = "";
            }
            // Substring test on the stored address: with the default empty string only a device
            // with an empty address would be left out, so every other device is kept.
            if (!moikitAddress.contains(deviceList.get(i).address)) {
                scanResponList.add(deviceList.get(i));
            }
        }
        LogUtils.logWithTag("tag", "scanResponList.size():::" + scanResponList.size());
        // At least one kept device cancels the scan timeout and reports the list.
        if (scanResponList.size() != 0) {
            // 至少扫描到一个设备
            messageHandler.removeMessages(MSG_SCAN_TIMEOUT);
            messageHandler.sendEmptyMessage(MSG_DEVICE_FOUND);
        }
    }

    public void afterClearDataSucessful(){

    }

    /**
     * 获得今天0时时间戳
     */
    public long getTodayMill() {
        // Builds the date from DateUtils pieces plus "0000" for midnight and parses it with the
        // local time zone.
        String fora = DateUtils.getYear()+ DateUtils.getMonth()+ DateUtils.getDayOfMonth()+"0000";
        SimpleDateFormat formats = new SimpleDateFormat("yyyyMMddhhmm");
        long time = 0;
        try {
            // On a parse failure the result stays 0.
            time = formats.parse(fora).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * 时间是否是今天
     */
    public boolean lastTimeIsToday(long time){
        // Formats the time in the default time zone and compares year, month and day with the
        // current Calendar by fixed substring positions 0-4, 5-7 and 8-10.
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate=format.format(date);
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1 against the formatted month.
        return ((c.get(Calendar.YEAR)==Integer.parseInt(formattedDate.substring(0, 4)))
                &&(c.get(Calendar.MONTH)+1==Integer.parseInt(formattedDate.substring(5, 7)))
                &&(c.get(Calendar.DAY_OF_MONTH)==Integer.parseInt(formattedDate.substring(8, 10))));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; any other answer to any of the four codes calls
        // afterBlutoothNotOpen.
        if(requestCode == MOIKIT_REQUEST_CODE_SCAN){
            // 蓝牙开启请求回调
            if (resultCode == -1) {
                doMoikitScan();
            }else{
                afterBlutoothNotOpen();
            }
        }else if(requestCode == MOIKIT_REQUEST_CODE_CONNECT){
            // 蓝牙开启请求回调
            if (resultCode == -1) {
                connectToCurrentMac();
            }else{
                afterBlutoothNotOpen();
            }
        } else if(requestCode == CALDEVAN_REQUEST_CODE_SCAN){
            if (resultCode == -1) {
                registScanBroadcast(this);
            }else{
                afterBlutoothNotOpen();
            }
        } else if(requestCode == CALDEVAN_REQUEST_CODE_CONNECT){
            if (resultCode == -1) {
                registSyncBroadcast(this);
            }else{
                afterBlutoothNotOpen();
            }
        }
    }
    /**
     * Empty defaults for the DeviceManager path; subclasses override what they need, and they are
     * called from the receivers or the handler.
     */
    protected void beforeCaldevanScan(){

    }
    protected void beforeCaldevanSync(){

    }
    /**
     * Receives a connection that ScanReceiver has just removed from the manager;
     * saveCaldevanDevice can register it again as a device.
     */
    protected void onCaldevanCupFound(DeviceConnection connection){

    }

    protected void afterCaldevanScanTimeout(){

    }

    protected void afterCaldevanConnectFail(){

    }

    protected void onCaldevanSensor(CaldevanCup caldevanCup){

    }

    protected void onCaldevanDailyTotal(int amount){

    }
    protected void onCaldevanRecords(CupDrinkRecord[] records){

    }
    protected void afterCaldevanConnectSuccess(){

    }
    protected void afterCaldevanNoMac(){

    }

    /**
     * SyncReceiver calls the hook matching the current cup's state on every broadcast that carries
     * the current mac.
     */
    protected void onCaldevanConnected(){

    }

    protected void onCaldevanConnecting(){

    }

    protected void onCaldevanDisconnected(){

    }
    /**
     * Runs only for a logged-in user; later methods reach the manager through
     * DeviceManager.getInstance(), and any exception is printed and ignored.
     */
    public void initCaldevanCupManager(){
        try {
            if(UserDao.isLoggedIn(getDBHelper())){
                final DeviceManager manager = new DeviceManager(this);
                manager.setOwner(UserDao.getUserId(getDBHelper()));
                sendBroadcast(new Intent(ACTION_ServiceInit));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startCaldevanScan(){

        // With Bluetooth off the scan resumes in onActivityResult with CALDEVAN_REQUEST_CODE_SCAN.
        if(isBluetoothEnabled(this)){
            registScanBroadcast(this);
        }else{
            requestBluetoothEnable(CALDEVAN_REQUEST_CODE_SCAN);
        }
    }
    public void startCaldevanSync(){

        // With Bluetooth off the sync resumes in onActivityResult with
        // CALDEVAN_REQUEST_CODE_CONNECT.
        if(isBluetoothEnabled(this)){
            registSyncBroadcast(this);
        }else{
            requestBluetoothEnable(CALDEVAN_REQUEST_CODE_CONNECT);
        }
    }
    /**
     * The flag is cleared before unregistering, and the guard makes repeated calls do nothing.
     */
    public void unregistScanBroadcast(Context context) {
        if (isScanRegist && scanReceiver != null) {
            isScanRegist = false;
            context.unregisterReceiver(scanReceiver);
        }
    }
    public void unregistSyncBroadcast(Context context) {
        if (isSyncRegist && syncReceiver != null) {
            isSyncRegist = false;
            context.unregisterReceiver(syncReceiver);
        }
    }
    /**
     * Each call queues another 20000 ms timeout, even when the receiver is already registered.
     */
    private void registScanBroadcast(Context context) {
        beforeCaldevanScan();// 扫描前回调
        // 启动一个计时器以便扫描超时
        messageHandler.sendEmptyMessageDelayed(MSG_CALDEVAN_SCAN_TIMEOUT, scanTimeoutMillis);
        if (!isScanRegist) {
            isScanRegist = true;
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.caldevan.bluetooth.scanner.found");
                context.registerReceiver(scanReceiver, filter);
            } catch (Exception e) {
            }
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.caldevan.bluetooth.scanner.found");
                context.registerReceiver(scanReceiver, filter);
            } catch (Exception e) {
            }
        }
    }
    /**
     * Like the scan variant, each call queues a timeout, but the receiver is registered only once
     * until unregistSyncBroadcast runs.
     */
    private void registSyncBroadcast(Context context) {
        beforeCaldevanSync();
        // 启动一个计时器以便同步超时
        messageHandler.sendEmptyMessageDelayed(MSG_CALDEVAN_CONNECT_TIMEOUT, scanTimeoutMillis);
        if (!isSyncRegist) {
            isSyncRegist = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.caldevan.cup.bluetooth.record.complete");// 记录读取完成
            filter.addAction("com.caldevan.device.connected");// 已连接
            filter.addAction("com.caldevan.device.connecting");// 连接中
            filter.addAction("com.caldevan.manager.device.change");// 设备列表改变
            filter.addAction("com.caldevan.device.disconnected");// 断开
            filter.addAction("com.caldevan.cup.bluetooth.sensor");// 传感器
            context.registerReceiver(syncReceiver, filter);
        }
    }
    /**
     * Registers the device only when one is created; a ConnectionException is printed and nothing
     * is registered.
     */
    public void saveCaldevanDevice(DeviceConnection deviceConnection){

        try {
            Device device = DeviceManager.getInstance().createDevice(deviceConnection);
            if (device != null) {
                DeviceManager.getInstance().registerDevice(device);
            }
        } catch (ConnectionException e) {
            e.printStackTrace();
        }
    }
    public void removeCaldevanDevice(CaldevanCup caldevanCup){
        DeviceManager.getInstance().removeDevice(caldevanCup);
    }

    public CaldevanCup getCurrCaldevanCup(){
        // The cast assumes any device stored under the current mac is a CaldevanCup; a null mac
        // lookup result is returned as null.
        return (CaldevanCup)DeviceManager.getInstance().getDevice(getCurrentMac());
    }
    /**
     * Does nothing for a null cup; the start time follows the same today-only rule as
     * readMoikitDrinkData but the marker is stored without the extra 1 ms.
     */
    protected void syncCaldevanCupRecords(CaldevanCup caldevanCup){

        if (caldevanCup != null) {
            long timeStamp = PreferenceHelper.getLong2(this, getCurrentCupId(), getTodayMill());
            //如果时间不是今天
            if (!lastTimeIsToday(timeStamp)) {
                timeStamp = getTodayMill();
            }
            Date startTime = new Date(timeStamp);
            // Raw granularity yields the individual drinks since the start time; Day granularity
            // is used below for today's total.
            DataGranularity dataGranularity = DataGranularity.Raw;
            DataGranularity dailyGranularity = DataGranularity.Day;

            CupDrinkRecord[] records = caldevanCup.getDataStore().getRecords(startTime, dataGranularity);
            if (records != null && records.length > 0) {
                // The marker moves only when records were read, so records the cup delivers after
                // an empty first look are still read.
                PreferenceHelper.putLong2(this, getCurrentCupId(), System.currentTimeMillis());
                // 读到饮水记录后回调
                onCaldevanRecords(records);
            }
            CupDrinkRecord[] dailyRecords = caldevanCup.getDataStore().getRecords(new Date(getTodayMill()), dailyGranularity);
            // The first daily record's volume is reported as today's total; an empty or null
            // result reports nothing.
            if (dailyRecords != null && dailyRecords.length > 0) {
                // 获取当日总饮水后回调
                onCaldevanDailyTotal(dailyRecords[0].volume);
            }
        }
    }


    class SyncReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast is ignored without a current mac, each time showing the toast and
            // calling the no-mac hook.
            if(getCurrentMac() == null){
                ToastUtils.show(BlutoothDeviceBaseAcitivity.this, "mac地址不能为空,查看智能杯是否在附近");
                afterCaldevanNoMac();
                return;
            }
            final String action = intent.getAction();
            String intentAddress = intent.getStringExtra("Address");

            if(getCurrentMac().equals(intentAddress) && getCurrCaldevanCup() != null) { // device.change may carry no Address
                // The state is read fresh for each check, and each check can call its hook
                // independently of the action.
                if (getCurrCaldevanCup().getConnectState() == DeviceConnection.ConnectState.Connected) {
                    onCaldevanConnected();
                }
                if (getCurrCaldevanCup().getConnectState() == DeviceConnection.ConnectState.Connecting) {
                    onCaldevanConnecting();

                }
                if (getCurrCaldevanCup().getConnectState() == DeviceConnection.ConnectState.Disconnect) {
                    onCaldevanDisconnected();

                }

                // Only sensor and record-complete actions trigger work beyond the state hooks;
                // other actions stop after them.
                if (action.equals("com.caldevan.cup.bluetooth.sensor")) {
                    onCaldevanSensor(getCurrCaldevanCup());

                } else if (action.equals("com.caldevan.cup.bluetooth.record.complete")) {
                    // Record completion cancels the sync timeout before reading, so the timeout
                    // branch does not run after a finished sync.
                    messageHandler.removeMessages(MSG_CALDEVAN_CONNECT_TIMEOUT);
                    syncCaldevanCupRecords(getCurrCaldevanCup());
                }
            }

        }
    }
    class ScanReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.logMessage(intent.getSerializableExtra("Address"));
            // Each scan broadcast walks every connection the manager holds, not just the one named
            // in the intent.
            for (DeviceConnection connection : DeviceManager.getInstance().getDevices()) {
                LogUtils.logMessage(connection.name+":::"+connection.describe());

                if(connection == null){
                    continue;
                }

                // Only a CupConnection whose name is exactly "Caldevan Cup" qualifies.
                if (connection instanceof CupConnection
                        && "Caldevan Cup".equals(connection.name)) {
                    // The first qualifying connection the manager agrees to remove wins: its scan
                    // timeout is cancelled, the hook runs and the loop stops, leaving any later
                    // matches in place.
                    if(DeviceManager.getInstance().tryRemoveDevice(connection) == true){
                        messageHandler.removeMessages(MSG_CALDEVAN_SCAN_TIMEOUT);
                        onCaldevanCupFound(connection);
                        break;
                    }

                }
            }
        }
    }
}
