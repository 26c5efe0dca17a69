/*
 * Drives a smart cup over Bluetooth in two ways. In the first, a DeviceConnector scans, connects,
 * writes settings, reads drink records and sets the clock, and its callbacks are turned into
 * message codes for a Handler that resets the scanning and connecting flags and calls overridable
 * hooks. In the second, broadcast receivers listen for DeviceManager intents that report a found
 * cup, state changes, sensor data and finished record syncs. Each path arms a timeout of
 * timeoutMillis that is removed when the awaited event arrives. initDevice must run before any
 * connector call, because bleManager is null until then.
 */
package com.taltavex.module.device;

import android.Manifest;
import android.app.Activity;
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

import com.midatra.core.CommandFrame;
import com.midatra.core.DeviceConnector;
import com.e.d.ConnectionListener;
import com.e.d.DeviceCallback;
import com.e.d.ScanListener;
import com.midatra.model.BaseInfo;
import com.midatra.model.MoikitDrinkRecord;
import com.e.e.PrefsUtil;
import com.taltavex.R;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.MyCupParam;
import com.taltavex.main.ActionBarFragment;
import com.taltavex.utils.DateUtils;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.PreferenceHelper;
import com.taltavex.utils.ToastUtils;
import com.caldevan.cup.CupDrinkRecord;
import com.caldevan.cup.record.DataGranularity;
import com.caldevan.cup.CaldevanCup;
import com.caldevan.device.ConnectionException;
import com.caldevan.device.Device;
import com.caldevan.device.DeviceConnection;
import com.caldevan.device.DeviceManager;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseCupDeviceActivity extends ActionBarFragment
        implements DeviceCallback, ConnectionListener, ScanListener {

    public static final String SERVICE_INIT_ACTION = "caldevan.service.init";
    /**
     * Holds the latest filtered scan result. It is cleared and refilled on each non-empty scan
     * response and handed to onDevicesFound.
     */
    public List<CommandFrame> scannedDevices;
    /**
     * Request codes for the enable-Bluetooth prompt. onActivityResult uses them to resume
     * whichever action was waiting for Bluetooth.
     */
    public final int requestScan = 10000;
    public final int requestConnect = 10001;
    public final int requestScanReceiver = 10002;
    public final int requestStateReceiver = 10003;
    /**
     * Set by startScanning and connectDevice. The handler resets them on timeout, failure and
     * disconnect; success resets only scanning.
     */
    protected boolean scanning = false;
    protected boolean connecting = false;
    ScanBroadcastReceiver scanReceiver = new ScanBroadcastReceiver();
    StateBroadcchRec stateReceiver = new StateBroadcchRec();
    private ArrayList<MoikitDrinkRecord> userRecords;
    private int timeoutMillis;
    private String macAddress;
    public boolean scanReceiverRegistered = false;
    public boolean stateReceiverRegistered = false;
    /**
     * Message codes used as msg.what by the handler, so each must stay distinct.
     */
    private int msgScanTimeout = 0;
    private int msgScanFound = 1;
    private int msgConnectTimeout = 2;
    private int msgConnectSuccess = 3;
    private int msgConnectFailure = 4;
    private int msgDisconnect = 5;
    private int msgRecordsRead = 6;
    private int msgNoRecords = 7;
    private int msgWriteBaseInfo = 8;
    private int msgWriteTime = 9;
    private int msgScanReceiverTimeout = 10;
    private int msgStateReceiverTimeout = 11;
    private DeviceConnector bleManager;
    /**
     * A no-argument Handler binds to the looper of the thread that builds this object, so every
     * hook below runs on that thread and not on the thread of the connector callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == msgScanTimeout) {
                LogUtils.logWithTag("tag", "扫描超时");
                scanning = false;
                onScanTimeout();
            } else if (what == msgScanFound) {
                LogUtils.logWithTag("tag", "扫描到设备");
                onDevicesFound(scannedDevices);
            } else if (what == msgConnectTimeout) {
                LogUtils.logWithTag("tag", "连接超时");
                scanning = false;
                connecting = false;
                onConnectTimeout();
                // After a timeout the scan is stopped and the link dropped, so a late connection
                // does not outlive the reported timeout.
                stopScan();
                disconnect();
            } else if (what == msgConnectSuccess) {
                LogUtils.logWithTag("tag", "连接成功");
                scanning = false;
                onConnectSuccess();
                stopScan();
            } else if (what == msgConnectFailure) {
                LogUtils.logWithTag("tag", "连接失败");
                scanning = false;
                connecting = false;
                onConnectFailed();
                stopScan();
                disconnect();
            } else if (what == msgDisconnect) {
                LogUtils.logWithTag("tag", "蓝牙已经断开");
                scanning = false;
                connecting = false;
                onDisconnect();
                // Removing every queued message drops pending timeouts, so no timeout hook fires
                // after the link is gone.
                handler.removeCallbacksAndMessages(null);
            } else if (what == msgRecordsRead) {
                onRecordsLoaded(userRecords);
                // amount is the sum over the deduplicated records and leftOver is the amount of
                // the last one. For amounts 100, 150 and 50, amount is 300 and leftOver is 50.
                int amount = 0;
                for (int i = 0; i < userRecords.size(); i++) {
                    amount += userRecords.get(i).getAmount();
                }
                int leftOver = userRecords.get(userRecords.size() - 1).getAmount();
                onRecordSummary(amount, leftOver);
                // Syncing the clock starts the next step; its success message then disconnects.
                syncCurrentTime();
            } else if (what == msgNoRecords) {
                // With no records the summary is still reported as zero, and the clock is still
                // synced.
                onRecordSummary(0, 0);
                onNoRecords();
                syncCurrentTime();
            } else if (what == msgWriteBaseInfo) {
                LogUtils.logWithTag("tag", "写入信息成功");
                onWriteInfoSuccess();
                disconnect();
            } else if (what == msgWriteTime) {
                LogUtils.logWithTag("tag", "写入当前时间成功");
                disconnect();
            } else if (what == msgScanReceiverTimeout) {
                LogUtils.logWithTag("tag", "浩泽扫描超时");
                onScanReceiverTimeout();
            } else if (what == msgStateReceiverTimeout) {
                LogUtils.logWithTag("tag", "浩泽连接超时");
                // Picks the timeout hook from what the device manager knows: no cup for the MAC, a
                // cup still connected, or a cup in any other state.
                if (getCurrentDevice() == null) {
                    onDeviceMissing();
                } else if (getCurrentDevice().getConnectState() == DeviceConnection.ConnectState.Connected) {
                    onDeviceConnectedTimeout();
                } else {
                    onDeviceDisconnectedTimeout();
                }
            }
        }
    };

    public BaseCupDeviceActivity() {
        // One 20000 ms value serves the scan, connect, scan-receiver and state-receiver timeouts.
        timeoutMillis = 20000;
        // While macAddress is empty, contains returns false for any non-empty address, so no
        // scanned frame is filtered out.
        macAddress = "";
        scannedDevices = new ArrayList<>();
    }

    /**
     * 清除队列
     */
    public void cancelPendingMessages() {
        // Drops every pending timeout and every queued result, so none of their hooks will run.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Used by connectByMac, getCurrentDevice and the state receiver. A null value is reported to
     * the user as a missing device.
     */
    public abstract String getMacAddress();

    /**
     * Preference key under which the time of the last record read is stored.
     */
    public abstract String getPrefKey();

    public void onRequestCanceled() {
    }

    public void onScanStart() {
    }


    public void onDevicesFound(List<CommandFrame> frameList) {
    }

    /**
     * 搜索超时
     */
    public void onScanTimeout() {
    }


    /**
     * 正在连接
     */
    public void onConnecting() {
    }

    /**
     * 连接成功
     */
    public void onConnectSuccess() {
    }

    public void onDisconnect() {
    }


    /**
     * Default hooks show a toast; subclasses may override them.
     */
    public void onConnectFailed() {
        ToastUtils.showText(context, "麦开智能杯连接失败");
    }

    public void onConnectTimeout() {
        ToastUtils.showText(context, "麦开智能杯连接超时");
    }

    public void onRecordSummary(int amount, int leftover) {
    }

    protected void onRecordsLoaded(ArrayList<MoikitDrinkRecord> records) {
    }

    public void onNoRecords() {
    }

    public void onWriteInfoSuccess() {
    }

    public void onWriteBaseInfoFailed() {
    }

    private void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * Creates the connector, registers this object for connection events and stores the address
     * that onScanResponListener filters out. Must come before startScan, connectDevice or any
     * write.
     */
    public void initDevice(String address) {
        PrefsUtil.put(getActivity(), "isLockMecare", true);
        bleManager = DeviceConnector.create(getActivity(), "YOUR_APP_KEY", "YOUR_APP_SECRET", true);
        bleManager.setConnectStateListener(this);
        setMacAddress(address);
    }

    public void startScan() {
        boolean available = isBluetoothEnabled(context);
        if (available) {
            // From API 23 scanning is gated on location permission. Coarse location is checked,
            // fine location is requested, and the answer comes back through
            // LocationPermissionCallback.
            if (Build.VERSION.SDK_INT >= 23) {
                int locationPermissionState = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
                if (locationPermissionState != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        Toast.makeText(context, "自Android 6.0开始需要打开位置权限才可以搜索到Ble设备", Toast.LENGTH_SHORT).show();
                    }
                    RxPermissions.getInstance(context)
                            .request(Manifest.permission.ACCESS_FINE_LOCATION)
                            .subscribe(LocationPermissionCallback.create(this));
                } else {
                    startScanning();
                }
            } else {
                startScanning();
            }
        } else {
            // With Bluetooth off or no usable adapter, the user is asked to enable it, and a
            // RESULT_OK under requestScan resumes at startScanning.
            this.requestBluetoothEnable(requestScan);
        }
    }

    /**
     * Receives the RxPermissions grant result from LocationPermissionCallback.
     */
    void onLocationPermissionResult(Boolean granted) {
        if (granted) {
            startScanning();
        } else {
            ToastUtils.showText(context, this.getResources().getString(R.string.permission_error_location));
        }
    }

    public void stopScan() {
        // Any exception is swallowed, so the handler can call this after a connect outcome whether
        // or not a scan is running.
        try {
            bleManager.scan(false, this);
        } catch (Exception e) {
        }
    }

    public void connectDevice(String address) {
        // The flag is set before the Bluetooth check. If the enable prompt is shown, the later
        // connect goes through connectByMac and getMacAddress, not through this address argument.
        connecting = true;
        try {
            boolean available = isBluetoothEnabled(getActivity());
            if (available) {
                this.connectToAddress(address);
            } else {
                this.requestBluetoothEnable(requestConnect);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onConnectFailed();
        }
    }

    /**
     * Copies the user's cup settings into BaseInfo and writes them. The outcome arrives in
     * onWriteBaseInfoSuccessful or onWriteBaseInfoFailure.
     */
    public void setMoikitCupParam(MyCupParam cupParam) {
        BaseInfo baseInfo = new BaseInfo();
        baseInfo.setWeight(cupParam.getWeight());
        baseInfo.setHeight(cupParam.getHeight());
        baseInfo.setAge(cupParam.getAge());
        baseInfo.setGender(cupParam.getGendor());
        baseInfo.setDrinkGoal(cupParam.getDrinkGoal());

        baseInfo.setTimeInterval(cupParam.getTimeInterval());
        baseInfo.setTimeMinute(cupParam.getTimeMinute());
        baseInfo.setRemindStartTime(cupParam.getRemindStartTime());
        baseInfo.setRemindEndTime(cupParam.getRemindEndTime());
        baseInfo.setRemindMode(cupParam.getRmdMode());
        bleManager.writeBaseInfo(baseInfo, this);
    }

    public void readRecordsSince() {
        // Start time is the stored marker, or today's start when none is stored.
        long requestStartTime = PreferenceHelper.getLong2(this.getActivity()
                , this.getPrefKey(), this.getTodayStartMillis());
        boolean sameDay = this.isToday(requestStartTime);
        // A marker from an earlier day is replaced by today's start, so only today's records are
        // requested. A marker from yesterday at 21:00, for example, becomes the start of today.
        if (!sameDay) {
            requestStartTime = this.getTodayStartMillis();
        }
        // The connector takes seconds, so milliseconds are divided by 1000 and narrowed to int.
        // The records arrive later in onReadUserRecord.
        bleManager.setSampleCount((int) (requestStartTime / 1000), this);
        // The marker moves to now plus one millisecond as soon as the request is sent, before any
        // record arrives.
        PreferenceHelper.putLong2(this.getActivity(), this.getPrefKey(), System.currentTimeMillis() + 1);
    }

    private boolean isBluetoothEnabled(Context context) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // False, with a toast, when there is no adapter or its name is empty or null; otherwise
        // the adapter's enabled state decides.
        if (bluetoothAdapter == null || "".equals(bluetoothAdapter.getName()) || bluetoothAdapter.getName() == null) {
            ToastUtils.show(context, "未找到蓝牙设备");
            return false;
        } else {
            return bluetoothAdapter.isEnabled();
        }
    }

    private void requestBluetoothEnable(int requestCode) {
        Intent bleIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        this.startActivityForResult(bleIntent, requestCode);
    }

    private void startScanning() {
        LogUtils.logWithTag("tag", "开始扫描");
        scanning = true;
        onScanStart();
        // The timeout is armed before the scan starts and is removed only by a non-empty filtered
        // scan response.
        handler.sendEmptyMessageDelayed(msgScanTimeout, timeoutMillis);
        try {
            bleManager.scan(true, this);
        } catch (Exception e) {
        }
    }

    private void connectToAddress(String address) {
        LogUtils.logMessage("connect address:" + address);
        this.onConnecting();
        // onConnectSuccessful and onConnectFailure remove this timeout; otherwise it fires after
        // timeoutMillis and disconnects.
        handler.sendEmptyMessageDelayed(msgConnectTimeout, timeoutMillis);
        bleManager.connect(getActivity(), address);
    }

    /**
     * Used when Bluetooth was off during connectDevice and the user then enabled it.
     */
    private void connectByMac() {
        String addr = getMacAddress();
        if (addr != null) {
            this.connectToAddress(addr);
        } else {
            ToastUtils.show(getActivity(), "mac地址不能为空,查看智能杯是否在附近");
        }
    }

    public void disconnect() {
        bleManager.disconnect();
    }

    private void syncCurrentTime() {
        bleManager.setCurrentTime(this);
    }

    @Override
    public void onWriteBaseInfoSuccessful() {
        LogUtils.logWithTag("MoikitBaseActivity", "写入参数成功");
        // Connector callbacks only post codes to the handler, so the hooks run on the handler's
        // thread.
        handler.sendEmptyMessage(msgWriteBaseInfo);
    }

    @Override
    public void onWriteTimeSuccessful() {
        handler.sendEmptyMessage(msgWriteTime);
    }

    @Override
    public void onWriteBaseInfoFailure() {
        LogUtils.logWithTag("MoikitBaseActivity", "写入参数失败");
        // The failure hook is posted as a Runnable rather than as a message code, so it does not
        // disconnect.
        handler.post(this::onWriteBaseInfoFailed);
    }

    @Override
    public void onReadBaseInfo(BaseInfo baseInfo) {
    }

    @Override
    public void onReadDrinkInfo(int i) {
    }

    @Override
    public void onClearSuccessful() {

    }

    @Override
    public void onReadUserRecord(List<MoikitDrinkRecord> list) {
        LogUtils.logWithTag("tag", "onReadUserRecord");
        // A null or empty list is reported as no records.
        if(list==null || list.size()==0) {
            handler.sendEmptyMessage(msgNoRecords);
        }else{
            // Keeps the first record for each id, in arrival order. For ids 5, 6 and 5 the result
            // is 5, 6. userRecords is replaced here and read later by the handler.
            Map<Integer, MoikitDrinkRecord> map = new HashMap<Integer, MoikitDrinkRecord>();
            userRecords = new ArrayList<>();
            for(int i = 0; i < list.size(); i++) {
                MoikitDrinkRecord record = list.get(i);
                if(!map.containsKey(record.getId())) {
                    map.put(record.getId(), record);
                    userRecords.add(record);
                }
            }
            if(userRecords != null && userRecords.size() > 0) {
                LogUtils.logWithTag("tag", "" + list.size());
                handler.sendEmptyMessage(msgRecordsRead);
            }
        }

    }

    @Override
    public void onReadUserRecordContinue(int i) {

    }

    @Override
    public void onConnectSuccessful() {
        // The timeout is removed before success is posted, so its branch cannot disconnect a cup
        // that has just connected.
        handler.removeMessages(msgConnectTimeout);
        handler.sendEmptyMessage(msgConnectSuccess);
    }

    @Override
    public void onDisconnectSuccessful() {
        handler.sendEmptyMessage(msgDisconnect);
    }

    @Override
    public void onConnectFailure(int i) {
        handler.removeMessages(msgConnectTimeout);
        handler.sendEmptyMessage(msgConnectFailure);
        // The failure code only chooses log lines; every code leads to the same msgConnectFailure
        // handling posted above.
        switch(i) {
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
            default:
                break;
        }
    }

    @Override
    public void onScanResponListener(List<CommandFrame> scanRespons) {
        // An empty response is ignored, which leaves the previous list and the scan timeout in
        // place.
        if(scanRespons.isEmpty()) return;
        scannedDevices.clear();
        for(int i = 0; i < scanRespons.size(); i++){
            if(macAddress == null){
                macAddress = "";
            }
            // The check is a substring test against macAddress. With macAddress "AA:BB", a frame
            // with address "AA:BB" is left out of scannedDevices.
            if(!macAddress.contains(scanRespons.get(i).address)) {
                scannedDevices.add(scanRespons.get(i));
            }
        }
        LogUtils.logWithTag("tag", "scanResponList.size():::" + scannedDevices.size());
        // Only a non-empty filtered list cancels the scan timeout and reports devices.
        if(scannedDevices.size() != 0 ) {
            handler.removeMessages(msgScanTimeout);
            handler.sendEmptyMessage(msgScanFound);
        }
    }

    public long getTodayStartMillis() {
        // 年
        String year = DateUtils.getYear() + "";
        // 月
        String month = DateUtils.getMonth();
        // 日
        String day = DateUtils.getDayOfMonth();
        // Joins year, month and day with "0000" and parses the result with the pattern below. If
        // parsing fails, 0 is returned.
        String startTime = year + month + day + "0000";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmm");
        long millis = 0;
        try {
            Date date = sdf.parse(startTime);
            millis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * Formats the time in the default time zone and compares its year, month and day with the
     * current calendar. A time of 23:59 yesterday gives a different day and returns false.
     */
    public boolean isToday(long mills) {
        Date date = new Date(mills);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeString = sdf.format(date);
        Calendar ca = Calendar.getInstance();
        int nowYear = ca.get(Calendar.YEAR);
        int dateYear = Integer.parseInt(timeString.substring(0, 4));

        // Calendar.MONTH counts from 0, so 1 is added to match the formatted month.
        int nowMonth = ca.get(Calendar.MONTH) + 1;
        int dateMonth = Integer.parseInt(timeString.substring(5, 7));

        int nowDay = ca.get(Calendar.DAY_OF_MONTH);
        int dateDay = Integer.parseInt(timeString.substring(8, 10));

        boolean sameYear = nowYear == dateYear;
        boolean sameMonth = nowMonth == dateMonth;
        boolean sameDay = nowDay == dateDay;

        if (sameYear && sameMonth && sameDay) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Only RESULT_OK resumes the action named by the request code. Any other result, for any
        // code, calls onRequestCanceled.
        if (resultCode == activity.RESULT_OK) {
            if (requestCode == requestScan) {
                this.startScanning();
            } else if (requestCode == requestConnect) {
                this.connectByMac();
            } else if (requestCode == requestScanReceiver) {
                this.registerScanReceiver(this.getActivity());
            } else if (requestCode == requestStateReceiver) {
                this.registerStateReceiver(this.getActivity());
            }
        } else {
            this.onRequestCanceled();
        }
    }

    protected void onScanReceiverStart() {
    }

    protected void onStateReceiverStart() {
    }

    protected void onDeviceFound(DeviceConnection device) {
    }

    protected void onScanReceiverTimeout() {
    }

    protected void onDeviceDisconnectedTimeout() {
    }

    protected void onDeviceConnectedTimeout() {
    }

    protected void onDeviceMissing() {
    }

    protected void onConnectedState() {
    }

    protected void onConnectingState() {
    }

    protected void onDisconnectedState() {
    }

    protected void onDeviceSensorUpdate(CaldevanCup m_cup) {
    }


    protected void onDayTotal(int dayTotal) {
    }

    protected void onRecordsReceived(CupDrinkRecord[] records) {
    }

    public void bindDeviceOwner() {
        try {
            // Does nothing for a logged-out user. Otherwise it sets the device owner and
            // broadcasts SERVICE_INIT_ACTION; any exception is only printed.
            boolean isLoggedIn = UserDao.isLoggedIn(this.getDbHelper());
            if (!isLoggedIn) {
                return;
            }
            DeviceManager deviceManager = new DeviceManager(this.getActivity());
            deviceManager.setOwner(UserDao.getUserId(this.getDbHelper()));

            Activity activity = this.getActivity();
            Intent intent = new Intent(SERVICE_INIT_ACTION);
            activity.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the scan receiver if Bluetooth is on; otherwise it asks the user, and
     * onActivityResult registers it under requestScanReceiver.
     */
    public void startScanReceiverIfEnabled() {
        boolean available = isBluetoothEnabled(this.getActivity());
        if (available) {
            this.registerScanReceiver(this.getActivity());
        } else {
            this.requestBluetoothEnable(requestScanReceiver);
        }
    }

    public void startStateReceiverIfEnabled() {
        boolean available = isBluetoothEnabled(this.getActivity());
        if (available) {
            this.registerStateReceiver(this.getActivity());
        } else {
            this.requestBluetoothEnable(requestStateReceiver);
        }
    }

    public void unregisterScanReceiver(Context context) {
        // The flag guard keeps this from unregistering a receiver that is not registered, which
        // would throw IllegalArgumentException. The flag is cleared first.
        if (this.scanReceiverRegistered && scanReceiver != null) {
            this.scanReceiverRegistered = false;
            context.unregisterReceiver(scanReceiver);
        }
    }

    public void unregisterStateReceiver(Context context) {
        if (this.stateReceiverRegistered && stateReceiver != null) {
            this.stateReceiverRegistered = false;
            context.unregisterReceiver(stateReceiver);
        }
    }

    private void registerScanReceiver(Context context) {
        this.onScanReceiverStart();
        // The timeout is armed on every call, even when the receiver is already registered, so
        // repeated calls queue further timeouts.
        handler.sendEmptyMessageDelayed(msgScanReceiverTimeout, timeoutMillis);
        if (!scanReceiverRegistered) {
            this.scanReceiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.caldevan.bluetooth.scanner.found");
            context.registerReceiver(scanReceiver, filter);
        }
    }


    private void registerStateReceiver(Context context) {
        onStateReceiverStart();
        // msgStateReceiverTimeout is removed only when a record-complete broadcast arrives for
        // this cup.
        handler.sendEmptyMessageDelayed(msgStateReceiverTimeout, timeoutMillis);
        if (!stateReceiverRegistered) {
            stateReceiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.caldevan.cup.bluetooth.record.complete");
            filter.addAction("com.caldevan.device.connected");
            filter.addAction("com.caldevan.device.connecting");
            filter.addAction("com.caldevan.manager.device.change");
            filter.addAction("com.caldevan.device.disconnected");
            filter.addAction("com.caldevan.cup.bluetooth.sensor");
            context.registerReceiver(stateReceiver, filter);
        }
    }

    public void removeDevice(DeviceConnection connection) {
        try {
            Device device = DeviceManager.getInstance().createDevice(connection);
            if (device != null)
                DeviceManager.getInstance().removeDevice(device);
        } catch (ConnectionException e) {
            e.printStackTrace();
        }
    }

    public void addDevice(CaldevanCup cup) {
        DeviceManager.getInstance().registerDevice(cup);
    }

    public CaldevanCup getCurrentDevice() {
        // Returns null when the manager has no connection for this MAC; the cast assumes it is a
        // CaldevanCup.
        return (CaldevanCup) DeviceManager.getInstance().getDevice(this.getMacAddress());
    }

    protected void onRecordComplete(CaldevanCup cup) {
        // Uses the same start-time rule as readRecordsSince, reading raw records from that start.
        // It then reads the day-level records for today and reports the volume of the first one as
        // the day total.
        if (cup == null)
            return;
        long requestStartTime = PreferenceHelper.getLong2(this.getActivity(), this.getPrefKey(), this.getTodayStartMillis());
        boolean sameDay = this.isToday(requestStartTime);
        if (!sameDay) {
            requestStartTime = this.getTodayStartMillis();
        }
        Date date = new Date(requestStartTime);


        DataGranularity flag = DataGranularity.Raw;
        DataGranularity flagDay = DataGranularity.Day;
        CupDrinkRecord[] records = cup.getDataStore().getRecords(date, flag);
        if (records != null && records.length > 0) {
            // The marker moves only when records were read, so records the cup delivers after an
            // empty first look are still read.
            PreferenceHelper.putLong2(this.getActivity(), this.getPrefKey(), System.currentTimeMillis());
            this.onRecordsReceived(records);
        }
        CupDrinkRecord[] dayRecords = cup.getDataStore().getRecords(new Date(this.getTodayStartMillis()), flagDay);
        if (dayRecords != null && dayRecords.length > 0) {
            this.onDayTotal(dayRecords[0].volume);
        }
    }

    /**
     * Acts only on broadcasts whose Address extra equals getMacAddress and only while the manager
     * has a cup for it. It calls one state hook per matching state, then handles sensor and
     * record-complete actions.
     */
    class StateBroadcchRec extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if (getMacAddress() == null) {
                ToastUtils.show(getActivity(), "mac地址不能为空,查看智能杯是否在附近");
                onDeviceMissing();
            } else {
                String action = intent.getAction();
                String strAdr = intent.getStringExtra("Address");

                if (getMacAddress().equals(strAdr) && getCurrentDevice() != null) { // device.change may carry no Address
                    // Each getConnectState call fetches the device again.
                    if (getCurrentDevice().getConnectState() == DeviceConnection.ConnectState.Connected) {
                        onConnectedState();
                    }
                    if (getCurrentDevice().getConnectState() == DeviceConnection.ConnectState.Connecting) {
                        onConnectingState();
                    }
                    if (getCurrentDevice().getConnectState() == DeviceConnection.ConnectState.Disconnect) {
                        onDisconnectedState();
                    }
                    if (action.equals("com.caldevan.cup.bluetooth.sensor")) {
                        onDeviceSensorUpdate(getCurrentDevice());
                    } else if (action.equals("com.caldevan.cup.bluetooth.record.complete")) {
                        // A finished sync cancels the state timeout before the records are read.
                        handler.removeMessages(msgStateReceiverTimeout);
                        onRecordComplete(getCurrentDevice());
                    }
                }
            }
        }
    }

    /**
     * On any scan broadcast, looks for the first managed Caldevan Cup connection and reports it once.
     */
    class ScanBroadcastReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            LogUtils.logMessage(intent.getSerializableExtra("Address"));
            // Walks every connection the manager holds, not just the one named in the broadcast.
            Iterable<DeviceConnection> connections = DeviceManager.getInstance().getDevices();
            for (DeviceConnection connection : connections) {
                LogUtils.logMessage(connection.name + ":::" + connection.getAddress());
                if (connection != null && connection instanceof com.caldevan.scanner.ConnectionListener) {
                    // The name must match exactly and tryRemoveDevice must succeed. Connections of
                    // any other name or type leave the scan timeout running.
                    if ("Caldevan Cup".equals(connection.name) && DeviceManager.getInstance().tryRemoveDevice(connection)) {
                        handler.removeMessages(msgScanReceiverTimeout);
                        onDeviceFound(connection);
                        break;
                    }
                }
            }
        }
    }

}
