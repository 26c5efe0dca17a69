/*
 * Binds a water purifier to the user's account. initData opens the QR scanner with request code
 * 100; onActivityResult keeps the scanned code as deviceCode, or closes the screen if no code
 * comes back. onResume fills in the current WiFi name. The confirm button validates the inputs and
 * starts a SmartConfigTask. Both its callback and a 30-second timer post numbered messages to a
 * main-thread handler, which drives the animation, the enabled state of the inputs and, on
 * success, the server bind call. A successful bind opens ActivationZQActivity and finishes this
 * screen.
 */
package com.taltavex.smartconfig;

import android.app.Activity;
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
import com.taltavex.module.device.PopupAddDeviceTip;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.qrcode.MipcaActivityCapture;
import com.taltavex.utils.AnalyticsUtils;
import com.taltavex.utils.FrameAnimation;
import com.taltavex.utils.ResourceIdUtils;
import com.taltavex.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 净水机绑定设备
 */
public class MyClearBindAvtivity extends BaseActivity {
	/**
	 * In milliseconds: 1000 * 30 = 30000, the delay before startTimeout posts the timeout message
	 * 2.
	 */
	public static final int TIME_OUT = 1000 * 30;

	@Bind(R.id.tv_sybind_deviceid)
	TextView tv_sybind_deviceid;

	private EditText wifiNameEdit;
	private EditText wifiPassEdit;

	private Button nextButton;

	private ImageView cupImage;
	private ImageView howOperationImage;
	private String wifiSsid;
	private Timer timeoutTimer;

	private FrameAnimation frameAnimator;

	private SmartConfigTask smartConfigTask;

	/**
	 * Replaced on each confirm tap; the callback sets it to null after reporting its result.
	 */
	private SmartConfigCallback configListener;

	/**
	 * Written by the config callback just before it posts message 1, so the handler reads it only
	 * after a successful configuration.
	 */
	private ServerResponseEntity serverResponse;

	/**
	 * The scanned code. It is sent as logical_address in the bind request and passed on to the
	 * activation screen as logic_address.
	 */
	private String deviceCode;

	private String application;

	private String castToken;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zq_clear_bind_avtivity);
	}

	@Override
	public void initData() {
		// 先扫描设备二维码
		startActivityForResult(new Intent(this, MipcaActivityCapture.class),
				100);

		// Must run before nextButton is used below. The scanner launched above reports back later
		// through onActivityResult, so deviceCode stays null until then.
		findViews();

		setTitle("净水机");
		nextButton.setText("下一步");

		application = getIntent().getStringExtra("application");
		castToken = getIntent().getStringExtra("cast_token");
	}

	@Override
	public void initNetData() {

	}

	private void findViews() {
		nextButton = (Button) findViewById(R.id.btn_sybind_ok);
		cupImage = (ImageView) findViewById(R.id.iv_add_cup);
		howOperationImage = (ImageView) findViewById(R.id.iv_how_opration);
		// With the image hidden, its howOpration click handler cannot be reached.
		howOperationImage.setVisibility(View.GONE);
		wifiNameEdit = (EditText) findViewById(R.id.edit_sybind_wifi);
		wifiPassEdit = (EditText) findViewById(R.id.edit_sybind_wifi_pass);
	}

	@Override
	protected void onResume() {
		super.onResume();
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled()) {
			showToast("未开启WiFi");
		} else {
			wifiSsid = wifiManager.getConnectionInfo().getSSID();
			if (wifiSsid == null || wifiSsid.length() <= 0
					|| "0x".equals(wifiSsid)) {
				showToast("未连接WiFi");
			} else {
				// An SSID that starts with a quote loses its first and last characters, so
				// "\"Home\"" becomes "Home".
				if (wifiSsid.substring(0, 1).equals("\"")) {
					wifiSsid = wifiSsid.substring(1, wifiSsid.length() - 1);
				}
				wifiNameEdit.setText(wifiSsid);
			}
		}
	}

	/**
	 * 启动动画
	 */
	private void startAnimation() {
		// Frames come from the R.array.wifi resource and advance every 500 ms on cupImage.
		int[] wifiResourceIds = ResourceIdUtils.getResourceIds(this,
				R.array.wifi);
		frameAnimator = new FrameAnimation(cupImage, wifiResourceIds, 500);
		frameAnimator.setRunning(true);
	}

	/**
	 * 停止动画
	 */
	private void stopAnimation() {
		// frameAnimator is set in case 0 of the handler. Message 0 is always queued before any
		// message that stops the animation.
		frameAnimator.setRunning(false);
	}

	/**
	 * Message codes: 0 configuration started, 1 success, 2 timeout, 3 failure. Posts from the
	 * timer thread and the config callback are all handled here on the main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				startAnimation();
				startTimeout();
				setInputsEnabled(false);
				break;
			case 1:
				// Cancelling the timer stops a later timeout from showing its toast after success.
				timeoutTimer.cancel();
				stopAnimation();
				// The inputs stay disabled while the bind request runs; only the bind's onError
				// enables them again.
				setInputsEnabled(false);
				bindZQDevice2(serverResponse.getModel(), application,
						serverResponse.getMac(), deviceCode, "", castToken);
				break;
			case 2:
				showToast("连接超时，请检查WiFi密码，可尝试重启净水机再次进行连接");
				stopAnimation();
				// After a timeout or a failure the inputs are enabled again so the user can retry.
				setInputsEnabled(true);
				break;
			case 3:
				showToast("连接失败，请检查WiFi密码，可尝试重启净水机再次进行连接");
				stopAnimation();
				setInputsEnabled(true);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 绑定净水机设备
	 */
	@OnClick(R.id.btn_sybind_ok)
	public void bindSyclear() {
		String wifiPassword = wifiPassEdit.getText().toString();
		// The password must have at least 8 characters, so a 7-character password is rejected
		// here. Unlike the name, it is not trimmed.
		if (TextUtils.isEmpty(wifiPassword) || wifiPassword.length() < 8) {
			showToast("WiFi密码格式错误");
			return;
		}
		String name = wifiNameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showToast("wifi名不能为空");
			return;
		}
		// The handler processes messages in order. Queuing message 0 before the task starts means
		// the animation and timer are set up before any result message is handled.
		handler.sendEmptyMessage(0);
		configListener = new SmartConfigCallback() {
			@Override
			public void onResult(SmartConfigCallback.ConfigResult result,
					ServerResponseEntity responseEntity) {
				if (result == SmartConfigCallback.ConfigResult.FTC_SUCCESS) {
					serverResponse = responseEntity;
					handler.sendEmptyMessage(1);
				} else if (result == SmartConfigCallback.ConfigResult.FTC_ERROR) {
					handler.sendEmptyMessage(3);
				} else if (result == SmartConfigCallback.ConfigResult.FTC_TIMEOUT) {
					handler.sendEmptyMessage(2);
				}
				configListener = null;
			}
		};
		try {
			smartConfigTask = new SmartConfigTask(this, configListener,
					name,
					wifiPassword,
					"",
					"");
			smartConfigTask.start();
		} catch (Exception e) {
			// The exception is only printed. Message 0 has already been sent, so the animation
			// keeps running and the inputs stay disabled until the 30-second timeout enables them
			// again.
			e.printStackTrace();
		}
	}

	/**
	 * 操作说明
	 */
	@OnClick(R.id.iv_how_opration)
	public void howOpration() {
		showOperationDialog();
	}

	/**
	 * 连接失败解决方案
	 */
	private void showSolutionDialog() {
		new PopupAddDeviceTip(this, getResources().getString(
				R.string.add_device_solution), getResources().getString(
				R.string.add_sy_fail_tip), null).show();
	}

	/**
	 * 操作说明dialog
	 */
	private void showOperationDialog() {
		new PopupAddDeviceTip(this, getResources().getString(
				R.string.opration), getResources().getString(
				R.string.how_oprate_sy), getResources().getString(
				R.string.add_sy_attention)).show();
	}


	/**
	 * 设置输入控件是否可用
	 * 
	 * @param isTranslucent
	 */
	private void setInputsEnabled(boolean isTranslucent) {
		// true enables the button, both text fields and the how-to image; false disables all four.
		nextButton.setEnabled(isTranslucent);
		wifiPassEdit.setEnabled(isTranslucent);
		wifiNameEdit.setEnabled(isTranslucent);
		howOperationImage.setEnabled(isTranslucent);
	}

	/**
	 * 启动超时定时器
	 */
	private void startTimeout() {
		// Cancelling any earlier timer means a second tap restarts the 30-second window instead of
		// leaving two timers running.
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
		}
		timeoutTimer = new Timer();
		timeoutTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// This runs on the Timer's background thread, so it only posts message 2 for the
				// main-thread handler.
				handler.sendEmptyMessage(2);
			}
		}, TIME_OUT);
	}

	/**
	 * 净水器绑定
	 * 
	 * @param modelCode
	 * @param application
	 * @param physicalAddress
	 * @param logicAddress
	 * @param castToken
	 */
	private void bindZQDevice2(final int modelCode, final String application,
			final String physicalAddress, final String logicAddress,
			final String identifier, final String castToken) {
		ProgressSubscriber subscriber = new ProgressSubscriber(this) {
			@Override
			public void onSuccess(Object data) {
				ToastUtils.showMessage(MyClearBindAvtivity.this, "绑定成功");
				setResult(Activity.RESULT_OK);
				// deviceCode is passed under the logic_address extra, which ActivationZQActivity
				// reads back in its initData.
				Intent intent = new Intent(MyClearBindAvtivity.this, ActivationZQActivity.class);
				intent.putExtra("logic_address", deviceCode);
				intent.putExtra("cast_token", castToken);
				startActivity(intent);
				finish();
			}

			@Override
			public void onError(ApiException apiException) {
				// 17：设备已存在；1029：安装单不匹配
				if (apiException.getErrorCode() == 17) {
					ToastUtils.showToast(MyClearBindAvtivity.this, "设备已存在");
				} else if (apiException.getErrorCode() == 1029) {
					ToastUtils.showToast(MyClearBindAvtivity.this, "安装单不匹配");
				} else {
					super.onError(apiException);
				}
				// Every error path, including 17 and 1029, enables the inputs again so the user
				// can retry.
				setInputsEnabled(true);
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("model", modelCode);
		params.put("application", application);
		params.put("physical_address", physicalAddress);
		params.put("logical_address", logicAddress);
		// Coordinates are sent only when AppContext holds a location; otherwise both keys are left
		// out.
		if (AppContext.getInstance().getLocation() != null) {
			params.put("longitude", AppContext.getInstance().getLocation().getLongitude());
			params.put("latitude", AppContext.getInstance().getLocation().getLatitude());
		}
		HttpMethods.getInstance().bindZQDevice(subscriber, params, castToken);
		AnalyticsUtils.onEvent(this, "mine_device_cleaner_bind");

	}

	private void showToast(String text) {
		ToastUtils.showMessage(this, text);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (timeoutTimer != null) {
			timeoutTimer.cancel();
		}
		// Together with the timer cancel above, clearing queued messages stops the handler from
		// touching views after destroy.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than a successful scan for request 100 finishes this screen, so binding
		// never starts without a device code.
		if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
			// The scanner returns the device code under the "codestring" extra.
			deviceCode = data.getExtras().getString("codestring");
			tv_sybind_deviceid.setText(deviceCode);
		} else {
			finish();
		}
	}
}
