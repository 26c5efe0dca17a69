/*
 * Configures a water purifier's Wi-Fi through DeviceSdk smart config and, in bind mode, registers
 * the device with the server. onResume fills in the network name from the current connection, and
 * bindSyclear checks the password and starts the config. Progress runs through uiHandler: message
 * 0 starts the loading frames and the timeout timer and locks the inputs, 1 cancels the timer and
 * unlocks them, and 2, sent by the timer, reports a timeout and shows a help dialog. Once the SDK
 * accepts the config, the ISBIND extra decides between binding through HttpMethods and then
 * opening the info screen, or just returning RESULT_OK.
 */
package com.taltavex.module.device;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.main.BaseActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.AnalyticsUtils;
import com.taltavex.utils.FrameAnimation;
import com.taltavex.utils.ResourceIdUtils;
import com.taltavex.utils.ToastUtils;
import com.rendara.device.DeviceSdk;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定净水机
 */
public class SyClearBindAvtivity extends BaseActivity {


    public static final String DEVICEID = "deviceid";
    public static final String ISBIND = "isbind";
    // 超时，1分钟
    public static final int TIME_OUT = 60 * 1000;
    /**
     * Sent as the type field of the bind request.
     */
    private static final String DEVICE_TYPE_CLEANER = "2";
    private RotateAnimation rotateAnimation;
    private String wifiSsid;

    private FrameAnimation loadingAnimator;
    private Timer timeoutTimer;
    private Button okButton;
    private ImageView addCupIcon;
    private ImageView howIcon;

    /**
     * Comes from the ISBIND extra and is true when that extra is absent; it picks the title, the
     * button label and whether an accepted config leads to a server bind or only a return.
     */
    private boolean isBinding;
    private EditText wifiNameEdit;
    private EditText wifiPassEdit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sy_clear_bind_avtivity);

    }


    @Override
    public void initData() {
        findViews();
        registerWifiCallback();
        isBinding = getIntent().getBooleanExtra(ISBIND, true);
        if (!isBinding) {
            setTitle("设置");
            okButton.setText("修改");
        } else {
            setTitle("书源净水机");
            okButton.setText("下一步");
        }

    }

    @Override
    public void initNetData() {

    }


    private void findViews() {
        okButton = (Button) findViewById(R.id.btn_sybind_ok);
        addCupIcon = (ImageView) findViewById(R.id.iv_add_cup);
        howIcon = (ImageView) findViewById(R.id.iv_how_opration);
        wifiNameEdit = (EditText) findViewById(R.id.edit_sybind_wifi);
        wifiPassEdit = (EditText) findViewById(R.id.edit_sybind_wifi_pass);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When Wi-Fi is off or not connected, the name field is left untouched so the user can
        // type a name by hand.
        WifiManager wifimanage = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if (!wifimanage.isWifiEnabled()) {
            showToast("未开启WiFi");
            return;
        }
        WifiInfo wifiinfo = wifimanage.getConnectionInfo();
        wifiSsid = wifiinfo.getSSID();
        // An empty name or "0x" is treated as no connection.
        if (wifiSsid == null || wifiSsid.length() <= 0 || "0x".equals(wifiSsid)) {
            showToast("未连接WiFi");
            return;
        }
        // The platform reports an SSID wrapped in double quotes; they are stripped, so "\"Home\""
        // becomes "Home". The length check above keeps substring(0, 1) in range.
        if (wifiSsid.substring(0, 1).equals("\"")) {
            wifiSsid = wifiSsid.substring(1, wifiSsid.length() - 1);
        }
        wifiNameEdit.setText(wifiSsid);

    }

    private void startLoading() {
        // Cycles through the frames listed in R.array.wifi on addCupIcon, with 500 as the frame
        // interval argument.
        int[] resourceIds = ResourceIdUtils.getResourceIds(this, R.array.wifi);
        loadingAnimator = new FrameAnimation(addCupIcon, resourceIds, 500);
        loadingAnimator.setRunning(true);
    }

    private void stopLoading() {

        // loadingAnimator is created by startLoading, which runs on message 0.
        loadingAnimator.setRunning(false);
    }

    @OnClick(R.id.btn_sybind_ok)
    public void bindSyclear() {
        String wifiPsw = wifiPassEdit.getText().toString();
        // Passwords shorter than 8 characters are refused before anything is sent; "abc1234" (7
        // characters) shows the format toast.
        if (!TextUtils.isEmpty(wifiPsw) && wifiPsw.length() >= 8) {
            // The SSID sent is the edited name, not WifiInfo's (null without Wi-Fi).
            boolean allPermissionsGranted = DeviceSdk.getInstance().startSmartConfigAlt(wifiNameEdit.getText().toString(), wifiPsw, TIME_OUT);
            // Message 0 is queued before the result is checked; if the start fails, message 1
            // follows on the same handler and undoes it, because messages are handled in order.
            uiHandler.sendEmptyMessage(0);
            if (!allPermissionsGranted) {
                showToast("连接失败,请检查净水机重试");
                uiHandler.sendEmptyMessage(1);
            }
        } else {
            showToast("WiFi密码格式错误");
        }
    }

    @OnClick(R.id.iv_how_opration)
    public void howOpration() {
        showOperationDialog();
    }


    /**
     * 配网失败的解决方法提示
     */
    private void showSolutionDialog() {
        new PopupAddDeviceTip(this,
                getResources().getString(R.string.add_device_solution),
                getResources().getString(R.string.add_sy_fail_tip),
                null)
                .show();
    }

    private void showOperationDialog() {
        new PopupAddDeviceTip(this,
                getResources().getString(R.string.opration),
                getResources().getString(R.string.how_oprate_sy),
                getResources().getString(R.string.add_sy_attention))
                .show();
    }


    /**
     * Enables or disables the input controls while a config attempt runs.
     */
    private void setInputsEnabled(boolean available) {
        okButton.setEnabled(available);
        wifiPassEdit.setEnabled(available);
        wifiNameEdit.setEnabled(available);
        howIcon.setEnabled(available);
    }


    private void startTimeoutTimer() {
        // Cancelling any earlier timer keeps only one timeout pending across repeated attempts.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the timer's own thread, so it only posts message 2 and
                // leaves the views to uiHandler.
                uiHandler.sendEmptyMessage(2);
            }
        }, TIME_OUT);
    }

    private void registerWifiCallback() {
        DeviceSdk.getInstance().setCallback(new DeviceSdk.DeviceCallback() {
            @Override
            public void onStatusDetail(String mac, int status, int errCode) {
                // Any status detail ends the attempt: loading stops and inputs unlock before the
                // toast. Only -10 gets the timeout text, and every other code shows the same
                // failure text.
                uiHandler.sendEmptyMessage(1);
                if (errCode == -1) {
                    showToast("连接失败");
                } else if (errCode == -10) {
                    showToast("连接超时");
                } else if (errCode == -2) {
                    showToast("连接失败");
                } else if (errCode == -11) {
                    showToast("连接失败");
                } else if (errCode == -3) {
                    showToast("连接失败");
                } else if (errCode == -4) {
                    showToast("连接失败");
                } else {
                    showToast("连接失败");
                }
            }

            @Override
            public boolean onSmartConfigAccepted(String mac, String product, String token, String license,
                                                 String version) {
                // Message 1 cancels the timeout timer, so message 2 does not follow the success.
                DeviceSdk.getInstance().stopSmartConfig();
                uiHandler.sendEmptyMessage(1);
                if (isBinding) {
                    bindDevice3(mac, product, token, license, version);
                } else {
                    ToastUtils.showToast(SyClearBindAvtivity.this, "修改设备WiFi成功");
                    // In modify mode the caller gets RESULT_OK and no server call is made.
                    setResult(RESULT_OK);
                    finish();
                }
                return true;
            }

            @Override
            public boolean onSmartConfigAcceptedAlt(String mac, String product, String token, String license,
                                                    String version) {
                return true;
            }

            @Override
            public void onStatus(String mac, int StatusType) {
            }

            @Override
            public void onData(String mac, byte[] data, int len) {
                String str = new String(data, 0, len);

            }
        });

    }

    private void bindDevice3(String mac, String product, String token, String license, String version) {
        // On success the returned uuid is passed to SyClearInfoActivity, and this screen closes
        // with RESULT_OK.
        ProgressSubscriber<String> stringProgressSubscriber = new ProgressSubscriber<String>(this) {
            @Override
            public void onSuccess(String uuid) {
                ToastUtils.showToast(SyClearBindAvtivity.this, "绑定成功");
                setResult(RESULT_OK);
                Intent intent = new Intent(SyClearBindAvtivity.this, SyClearInfoActivity.class);
                intent.putExtra("uuid", uuid);
                startActivity(intent);
                finish();
            }
        };
        // The request identifies the device by the MAC the SDK reported; the other fields are
        // fixed values.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name", "name");
        map.put("type", DEVICE_TYPE_CLEANER);
        map.put("specID", "1");
        map.put("vendor", "");
        map.put("addrType", "1");
        map.put("addr", mac);
        HttpMethods.getInstance().bindDevice(stringProgressSubscriber, map);
        AnalyticsUtils.onEvent(SyClearBindAvtivity.this,"mine_device_cleaner_bind");
    }


    private void unbindDevice() {
        ProgressSubscriber<String> progressSubscriber = new ProgressSubscriber<String>(this) {
            @Override
            public void onSuccess(String s) {
                ToastUtils.showToast(SyClearBindAvtivity.this, "解绑设备成功");
                setResult(1213);
                finish();
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", getIntent().getStringExtra(DEVICEID));
        HttpMethods.getInstance().unBindDevice(progressSubscriber, params);
    }

    private void showToast(String str) {
        ToastUtils.showToast(this, str);
    }


    /**
     * Created with the activity on the main thread, so it handles messages there no matter which
     * thread sends them, such as the timer thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    startLoading();
                    startTimeoutTimer();
                    setInputsEnabled(false);
                    break;
                case 1:
                    timeoutTimer.cancel();
                    stopLoading();
                    setInputsEnabled(true);
                    break;
                case 2:
                    showToast("连接超时，请检查WiFi密码，可尝试重启净水机再次进行连接");
                    stopLoading();
                    setInputsEnabled(true);
                    showSolutionDialog();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and clearing the queue keeps a late timeout from reaching views and
        // dialogs after the screen is gone.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        uiHandler.removeCallbacksAndMessages(null);
    }
}
