/*
 * Sends WiFi credentials to a cleaner device and then registers that device with the server. A tap
 * on the confirm button checks the name and password, posts message 0 and starts a
 * SmartConfigTask. The task's callback, the timeout timer and the screen all meet in one Handler,
 * whose message codes 0 to 4 drive the animation, the timer and the input state. A success posts
 * message 4 once per attempt, which either closes a reset flow or calls createDevice2, and a
 * successful server reply then opens the cleaner web page. findViews must run before any handler
 * message or button tap, because those paths use the views it looks up.
 */
package com.taltavex.smartconfig;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.entity.ServerResponseEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.main.GlobalWebViewActivity;
import com.taltavex.main.GlobalWebViewFullscreenActivity;
import com.taltavex.module.device.PopupAddDeviceTip;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.FrameAnimation;
import com.taltavex.utils.ResourceIdUtils;
import com.taltavex.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 清洁机设备配网绑定
 */
public class ZQCleanerBindH5Avtivity extends BaseActivity {
    /**
     * Set by the generated ViewBinder; initData writes the uuid extra into it.
     */
    @Bind(R.id.tv_sybind_deviceid)
    TextView tv_sybind_deviceid;
    private Button nextButton;
    private ImageView addCupImage;
    private ImageView howOperationImage;
    private EditText wifiNameEdit;
    private EditText wifiPasswordEdit;
    private String ssid;
    private SmartConfigTask smartConfigTask;
    private SmartConfigCallback callback;
    /**
     * The latest successful response from the config callback, also sent as the payload of message
     * 4.
     */
    private ServerResponseEntity response;
    private Timer timer;
    /**
     * Delay passed to Timer.schedule in milliseconds, so each attempt gets 30 seconds before
     * message 2 arrives.
     */
    public static final int TIME_OUT = 30000;
    private FrameAnimation frameAnimator;
    /**
     * Reset to false on every confirm tap and set by the first success, so repeated success
     * callbacks cannot register the device twice.
     */
    public boolean resultSent = false; // 配网成功结果是否已发送
    /**
     * Built with the looper of the thread that constructs the activity, so results from the config
     * task and the timer thread are posted here instead of touching views directly.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Attempt started: the animation and timer run, and the inputs lock so the
                // credentials cannot change mid-attempt.
                case 0:
                    startLoadingAnimation();
                    startTimeoutTimer();
                    setInputsEnabled(false);
                    break;
                // Config succeeded: the inputs stay disabled because message 4 follows to register
                // the device.
                case 1:
                    timer.cancel();
                    stopLoadingAnimation();
                    setInputsEnabled(false);
                    break;
                // Timeout, from the timer or from the task: everything stops and the inputs unlock
                // so the user can retry.
                case 2:
                    showToast("\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u68c0\u67e5WiFi\u5bc6\u7801\uff0c\u53ef\u5c1d\u8bd5\u518d\u6b21\u8fdb\u884c\u8fde\u63a5");
                    timer.cancel();
                    stopLoadingAnimation();
                    setInputsEnabled(true);
                    break;
                // The task reported an error; cleanup is the same as for a timeout, with a
                // different message.
                case 3:
                    showToast("\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5WiFi\u5bc6\u7801\uff0c\u53ef\u5c1d\u8bd5\u518d\u6b21\u8fdb\u884c\u8fde\u63a5");
                    timer.cancel();
                    stopLoadingAnimation();
                    setInputsEnabled(true);
                    break;
                // If the launching intent carries reset equal to "reset", the screen only shows a
                // message and closes. Otherwise the device is registered with the model and MAC
                // from the response, an empty name and the uuid extra.
                case 4:
                    if ("reset".equals(getIntent().getStringExtra("reset"))) {
                        showToast("\u91cd\u65b0\u914d\u7f6ewifi\u6210\u529f");
                        finish();
                    } else {
                        ServerResponseEntity entity = ((ServerResponseEntity) msg.obj);
                        createDevice2(entity.getModel(),
                                "",
                                entity.getMac(),
                                getIntent().getStringExtra("uuid"));
                    }
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zq_clear_bind_avtivity);
    }

    @Override
    public void initData() {
        findViews();
        setTitle("\u8bbe\u7f6ewifi");
        nextButton.setText("\u4e0b\u4e00\u6b65");
        nextButton.setBackgroundResource(R.drawable.selector_mine_web_blue);
        tv_sybind_deviceid.setText(getIntent().getStringExtra("uuid"));
    }

    @Override
    public void initNetData() {

    }

    /**
     * Looks up the views that the handler and the click methods use, and makes the help icon
     * visible.
     */
    private void findViews() {
        nextButton = (Button) findViewById(R.id.btn_sybind_ok);
        addCupImage = (ImageView) findViewById(R.id.iv_add_cup);
        howOperationImage = (ImageView) findViewById(R.id.iv_how_opration);
        howOperationImage.setVisibility(View.VISIBLE);
        wifiNameEdit = (EditText) findViewById(R.id.edit_sybind_wifi);
        wifiPasswordEdit = (EditText) findViewById(R.id.edit_sybind_wifi_pass);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the name field is overwritten with the network the phone is on
        // when the user returns.
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // 判断wifi是否开启
        if (!wifiManager.isWifiEnabled()) {
            showToast("\u672a\u5f00\u542fWiFi");
        } else {
            ssid = wifiManager.getConnectionInfo().getSSID();
            // A null, empty or "0x" SSID is treated as no connection.
            if (ssid == null || ssid.length() <= 0 || "0x".equals(ssid)) {
                showToast("\u672a\u8fde\u63a5WiFi");
            } else {
                // When the SSID starts with a quote, the first and last characters are removed;
                // for example, Home wrapped in quotes becomes Home.
                if (ssid.substring(0, 1).equals("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
                wifiNameEdit.setText(ssid);
            }
        }
    }

    private void startLoadingAnimation() {
        // A new FrameAnimation over addCupImage is built on each start. stopLoadingAnimation acts
        // on the last one built, so it relies on a start having run first.
        int[] frameRes = ResourceIdUtils.getResourceIds(ZQCleanerBindH5Avtivity.this,
                R.array.wifi);
        frameAnimator = new FrameAnimation(addCupImage, frameRes, 500);
        frameAnimator.setRunning(true);
    }

    private void stopLoadingAnimation() {
        frameAnimator.setRunning(false);
    }

    //设置wifi
    @OnClick(R.id.btn_sybind_ok)
    public void bindSyclear() {
        // Cleared first so that each new attempt may post its own message 4.
        resultSent = false;
        String pw = wifiPasswordEdit.getText().toString();
        // Passwords shorter than 8 characters are rejected; for example, a 7-character entry shows
        // a message and no task starts.
        if (TextUtils.isEmpty(pw) || pw.length() < 8) {
            showToast("WiFi\u5bc6\u7801\u683c\u5f0f\u9519\u8bef");
        } else {
            // This local ssid shadows the field, so the typed and trimmed name is sent, not the
            // value read in onResume.
            String ssid = wifiNameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(ssid)) {
                showToast("wifi\u540d\u4e0d\u80fd\u4e3a\u7a7a");
            } else {
                // Posted before the task is created, so the animation, timer and locked inputs are
                // queued ahead of any result message.
                handler.sendEmptyMessage(0);
                callback = new SmartConfigCallback() {
                    @Override
                    public void onResult(ConfigResult result,
                                         ServerResponseEntity response) {
                        // Only FTC_SUCCESS, FTC_ERROR and FTC_TIMEOUT post messages; any other
                        // result posts nothing.
                        if (result == ConfigResult.FTC_SUCCESS) {
                            ZQCleanerBindH5Avtivity.this.response = response;
                            handler.sendEmptyMessage(1);
                            // 只发送一次
                            if (!resultSent) {
                                resultSent = true;
                                Message msg = new Message();
                                msg.what = 4;
                                msg.obj = ZQCleanerBindH5Avtivity.this.response;
                                handler.sendMessage(msg);
                            }
                        } else if (result == ConfigResult.FTC_ERROR) {
                            handler.sendEmptyMessage(3);
                        } else if (result == ConfigResult.FTC_TIMEOUT) {
                            handler.sendEmptyMessage(2);
                        }
                        // Cleared after the first result of any kind.
                        callback = null;
                    }
                };
                // If building or starting the task throws, only the stack trace is printed.
                // Message 0 has already locked the inputs, so the 30-second timer's message 2 is
                // what unlocks them.
                try {
                    smartConfigTask = new SmartConfigTask(this,
                            callback, ssid, pw, "", "");
                    smartConfigTask.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    //清洁机教程
    @OnClick(R.id.iv_how_opration)
    public void howOpration() {
        // Opens the cleaner help page in the app's web view activity.
        Intent intent = new Intent(ZQCleanerBindH5Avtivity.this, GlobalWebViewActivity.class);
        intent.putExtra(GlobalWebViewActivity.URL, "http://app.example:8080/appWeb/html/cleanerHelp.html");
        startActivity(intent);
    }

    private void showSolutionDialog() {
        new PopupAddDeviceTip(ZQCleanerBindH5Avtivity.this,
                getResources().getString(R.string.add_device_solution),
                getResources().getString(R.string.add_sy_fail_tip),
                null).show();
    }

    private void showOperationDialog() {
        new PopupAddDeviceTip(ZQCleanerBindH5Avtivity.this,
                getResources().getString(R.string.opration),
                getResources().getString(R.string.how_oprate_sy),
                getResources().getString(R.string.add_sy_attention)).show();

    }

    /**
     * Enables or disables the button and both text fields together.
     */
    private void setInputsEnabled(boolean b) {
        nextButton.setEnabled(b);
        wifiPasswordEdit.setEnabled(b);
        wifiNameEdit.setEnabled(b);
    }

    private void startTimeoutTimer() {
        // Cancels any earlier timer so that only one timeout can fire per attempt.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Timer runs this task on its own thread, so it only posts message 2 and leaves the view
        // updates to the handler.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);

            }
        }, TIME_OUT);

    }

    /**
     * Registers the configured device with the server through HttpMethods.createDevice. On success
     * it opens the cleaner web page for this uuid and closes this screen; on failure it shows an
     * alert and unlocks the inputs.
     */
    private void createDevice2(int model, String name, String mac, final String uuid) {
        ProgressSubscriber progressSubscriber = new ProgressSubscriber<Object>(this) {

            @Override
            public void onSuccess(Object obj) {
                ToastUtils.show(ZQCleanerBindH5Avtivity.this, "\u8bbe\u7f6ewifi\u6210\u529f");
                // The uuid goes into the query string; for example, uuid abc gives
                // waterCleaner.html?uuid=abc.
                String url = "file:///data/data/com.taltavex/webFiles/reactProject/html/waterCleaner.html?uuid=" + uuid;
                Intent intent = new Intent(ZQCleanerBindH5Avtivity.this, GlobalWebViewFullscreenActivity.class);
                intent.putExtra(GlobalWebViewActivity.URL, url);
                // routerPath carries the modelType extra; for example, modelType A1 gives
                // #/AddCleaner?model=A1.
                intent.putExtra("routerPath", "#/AddCleaner?model=" + ZQCleanerBindH5Avtivity.this.getIntent().getStringExtra("modelType"));
                ZQCleanerBindH5Avtivity.this.startActivity(intent);
                ZQCleanerBindH5Avtivity.this.finish();

            }

            @Override
            public void onError(ApiException e) {
                // Codes 17 and 1029 each get their own alert; any other code goes to the
                // superclass handler.
                if (e.getErrorCode() == 17) {
                    ToastUtils.showAlert(ZQCleanerBindH5Avtivity.this, "\u8bbe\u5907\u5df2\u5b58\u5728");
                } else if (e.getErrorCode() == 1029) {
                    ToastUtils.showAlert(ZQCleanerBindH5Avtivity.this, "\u5b89\u88c5\u5355\u4e0d\u5339\u914d");
                } else {
                    super.onError(e);
                }
                // Runs after every error branch, so the user can try again.
                setInputsEnabled(true);


            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("model", model);
        params.put("name", name);
        // addr carries the MAC address taken from the config response.
        params.put("addr", mac);
        params.put("uuid", uuid);
        params.put("orderType", 3);
        // Coordinates are sent only when AppContext has a location; without one the request omits
        // both keys.
        if (AppContext.getInstance().getLocation() != null) {
            params.put("longitude", AppContext.getInstance().getLocation().getLongitude());
            params.put("latitude", AppContext.getInstance().getLocation().getLatitude());
        }
        addRequest(progressSubscriber);
        HttpMethods.getInstance().createDevice(progressSubscriber, params);
    }


    private void showToast(String s) {
        ToastUtils.show(this, s);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and clearing queued messages keeps a pending timeout or result from
        // updating views or starting activities after the screen is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
