/*
 * 添加杯子 screen: scans for a cup over Bluetooth, lets the user name it, registers the binding with
 * the server, and then saves and announces it. initData starts the scan, and the base scan then
 * drives the three hooks. beforeCaldevanScan shows a spinning icon. onCaldevanCupFound keeps the
 * DeviceConnection and its MAC and shows the naming form. afterCaldevanScanTimeout shows the
 * failure panel with a rescan button. On submit, the nickname, the kept connection and the MAC
 * flow through the server call into finishBinding, which registers the device, stores a
 * UserCupEntity and opens CaldevanCupActivity.
 */
package com.taltavex.module.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.taltavex.R;
import com.taltavex.dao.CupDao;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.UserCupEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.ToastUtils;
import com.caldevan.device.ConnectionException;
import com.caldevan.device.Device;
import com.caldevan.device.DeviceConnection;
import com.caldevan.device.DeviceManager;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 添加杯子
 */
public class AddCaldevanCupActivity extends BlutoothDeviceBaseAcitivity implements
		View.OnClickListener {

	@Bind(R.id.iv_add_cup)
	ImageView iv_add_cup;
	@Bind(R.id.tv_scan_cup_result)
	TextView tv_scan_cup_result;
	@Bind(R.id.ll_add_cup)
	LinearLayout ll_add_cup;
	@Bind(R.id.ll_scan_result)
	LinearLayout ll_scan_result;
	@Bind(R.id.btn_rescan)
	Button btn_rescan;
	@Bind(R.id.nick_name_Detector)
	EditText nick_name_Detector;
	@Bind(R.id.btn_insert)
	Button btn_insert;
	@Bind(R.id.tv_scan_tip)
	TextView tv_scan_tip;
	@Bind(R.id.iv_cup)
	ImageView iv_cup;
	/**
	 * Created anew on each scan start and cleared from iv_add_cup when the scan ends either way.
	 */
	private RotateAnimation rotateAnimation;
	/**
	 * Set only when a cup is found; submitBinding later turns it into a Device.
	 */
	private DeviceConnection scannedCup;
	/**
	 * Copied from scannedCup when a cup is found, then sent as the bind request's addr and passed
	 * on as the "mac" extra.
	 */
	private String cupMac;

	/**
	 * These three codes select the texts in requestBluetoothEnable: 0 while scanning, 1 after a
	 * cup is found, 2 after a timeout.
	 */
	private final int stateScanning = 0;
	private final int stateSuccess = 1;
	private final int stateFail = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cup manager is set up before the layout is inflated.
		initCaldevanCupManager();
		setContentView(R.layout.activity_add_oznercup1);
	}

	@Override
	public void initData() {
		setTitle("添加设备");
		startCaldevanScan();
	}

	@Override
	public void initListener() {
		btn_insert.setOnClickListener(this);
		btn_rescan.setOnClickListener(this);
	}
	@Override
	public void afterBlutoothNotOpen() {
		ToastUtils.show(this, "蓝牙未开启");
	}
	@Override
	public String getCurrentMac() {
		return null;
	}
	@Override
	public String getCurrentCupId() {
		return null;
	}

	@Override
	protected void beforeCaldevanScan() {
		startScanAnimation();
		iv_add_cup.setImageResource(R.mipmap.icon_moikit_sync);
		iv_cup.setVisibility(View.VISIBLE);
		ll_scan_result.setVisibility(View.GONE);
		// Puts the scanning text into tv_scan_cup_result.
		requestBluetoothEnable(stateScanning);
	}

	@Override
	protected void afterCaldevanScanTimeout() {
		// The field is null once unbind has run, so a timeout that arrives after the screen is
		// torn down is ignored.
		if (iv_add_cup != null) {
			stopScanAnimation();
		}
	}

	@Override
	protected void onCaldevanCupFound(DeviceConnection deviceConnection) { // the hook the scan calls; onCaldevanSensor is for sensor broadcasts
		// The same guard as the timeout: a cup found after unbind is dropped and not kept.
		if (iv_add_cup != null) {
			this.scannedCup = deviceConnection;
			writeCurrentTime();
		}
	}

	/**
	 * Failure path: stops the spin, shows the fail image and the result panel, and hides the
	 * naming form.
	 */
	private void stopScanAnimation() {
		stopScanAnimationView();
		iv_add_cup.setImageResource(R.mipmap.scan_fail);
		iv_cup.setVisibility(View.INVISIBLE);
		ll_scan_result.setVisibility(View.VISIBLE);
		ll_add_cup.setVisibility(View.GONE);
		requestBluetoothEnable(stateFail);
	}

	/**
	 * Success path: swaps in the success image, shows the naming form (ll_add_cup), records the
	 * MAC and sets the success text.
	 */
	private void writeCurrentTime() {
		stopScanAnimationView();
		iv_add_cup.setImageResource(R.mipmap.scan_success);
		iv_cup.setVisibility(View.INVISIBLE);
		ll_scan_result.setVisibility(View.GONE);
		ll_add_cup.setVisibility(View.VISIBLE);
		connectToCurrentMac();
		requestBluetoothEnable(stateSuccess);
	}

	private void connectToCurrentMac() {
		if (scannedCup != null) {
			cupMac = scannedCup.getAddress();
		}
	}

	private void startScanAnimation() {
		// One full turn around the icon's centre (pivot 0.5, 0.5 of its own size), taking 2000 ms
		// at constant speed and restarting forever until clearAnimation.
		rotateAnimation = new RotateAnimation(0, 360,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(2 * 1000);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		iv_add_cup.startAnimation(rotateAnimation);
	}

	private void stopScanAnimationView() {
		if (iv_add_cup != null) {
			iv_add_cup.clearAnimation();
		}
	}

	@Override
	public void initNetData() {

	}

	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_rescan:
			startCaldevanScan();
			break;
		case R.id.btn_insert:
			submitBinding();
			break;
		}
	}

	/**
	 * Maps the state code to string resources. Only the result text reaches the screen, through
	 * tv_scan_cup_result. A code other than 0, 1 or 2 leaves it as the empty string.
	 */
	private void requestBluetoothEnable(int state) {
		String topTip = "";
		if (state == stateScanning) {
			topTip = getString(R.string.tip_scanning_caldevan_cup);
		}
		String result = "";
		if (state == stateScanning) {
			result = getString(R.string.result_scanning_caldevan_cup);
		}
		String bottomTip = "";
		if (state == stateScanning) {
			bottomTip = getString(R.string.bottom_tip_scanning_caldevan_cup);
		}
		if (state == stateSuccess) {
			topTip = getString(R.string.tip_scan_succ_caldevan_cup);
		}
		if (state == stateSuccess) {
			result = getString(R.string.result_scan_succ_caldevan_cup);
		}
		if (state == stateFail) {
			topTip = getString(R.string.tip_scan_fail_caldevan_cup);
		}
		if (state == stateFail) {
			result = getString(R.string.result_scan_fail_caldevan_cup);
		}
		if (state == stateFail) {
			bottomTip = getString(R.string.bottom_tip_scan_fail_caldevan_cup);
		}
		tv_scan_cup_result.setText(result);
	}
	/**
	 * Sends the bind request only after a nickname is present and the scanned connection yields a
	 * Device. Either failure shows a toast and returns without any request.
	 */
	private void submitBinding() {
		// 昵称
		final String nickName = nick_name_Detector.getText().toString().trim();
		if (StringUtils.isEmpty(nickName)) {
			ToastUtils.show(this, "请输入昵称");
			return;
		}
		final Device device;
		try {
			DeviceManager deviceManager = DeviceManager.getInstance();
			device = deviceManager.createDevice(scannedCup);
			// A null Device and a ConnectionException both end the same way: the scan-fail bottom
			// tip is shown as a toast.
			if (device == null) {
				setMoikitAddress(getString(R.string.bottom_tip_scan_fail_caldevan_cup));
				return;
			}
		} catch (ConnectionException e) {
			setMoikitAddress(getString(R.string.bottom_tip_scan_fail_caldevan_cup));
			return;
		}


		final ProgressSubscriber<String> mSubscriber = new ProgressSubscriber<String>(
				this) {

			@Override
			public void onSuccess(String cupId) {
				bindWithCupId(cupId);
			}
			public void bindWithCupId(String cupId) {
				// The device, cupId and nickName captured here are final locals of submitBinding,
				// which is why the server's reply can complete the binding.
				finishBinding(device,cupId,nickName);
			}

			@Override
			public void onError(ApiException e) {
				super.onError(e);
			}
			@Override
			public void onCompleted() {
				super.onCompleted();
				// Re-enabled on completion, which pairs with the disable after the request is
				// sent, so one tap sends one request at a time.
				btn_insert.setEnabled(true);
			}
		};
		// Fixed request fields, plus the user's nickname and the scanned MAC as addr.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", nickName);
		map.put("type", "1");
		map.put("specID", "2");
		map.put("vendor", "");
		map.put("addrType", "1");
		map.put("addr", cupMac);

		HttpMethods.getInstance().bindDevice(mSubscriber, map);
		addRequest(mSubscriber);
		btn_insert.setEnabled(false);
	}
	private void setMoikitAddress(String addrStr) {
		Toast.makeText(this, addrStr, Toast.LENGTH_SHORT).show();
	}
	@Override
	protected void onDestroy() {
		unregistScanBroadcast(this);
		super.onDestroy();
	}

	private void finishBinding(Device device, String cupId, String nickName) {
		DeviceManager deviceManager = DeviceManager.getInstance();
		deviceManager.registerDevice(device);
		Intent intent = new Intent(this, CaldevanCupActivity.class);
		intent.putExtra("mac", cupMac); // 放入当前连接杯子的Mac地址
		intent.putExtra("cup_id", cupId);
		intent.putExtra("nick_name", nickName);
		// RESULT_OK makes DeviceCategoryActivity finish too. finish() does not end this method, so
		// the toast, the database save and the event below still run.
		setResult(RESULT_OK);
		startActivity(intent);
		finish();
		setMoikitAddress("添加成功!");

		UserCupEntity entity = new UserCupEntity();
		entity.setUserid(UserDao.getUserId(getDBHelper()));
		entity.setSmartCupName(cupId, cupMac);
		// Type 5 and typeid 2 are stored as given.
		entity.setType(5);
		entity.setTypeid(2);

		CupDao.saveCup(getDBHelper(), entity);

		// Posted under the tag "action_drinkwater_smart_add" with an empty event, so subscribers
		// to that tag learn that a cup was added.
		EventBus.getDefault().post("", "action_drinkwater_smart_add");
	}
}
