/*
 * Drives a phone sign-up screen that doubles as a bind-phone screen when the ISOPEN extra is true.
 * initData picks the mode. validateClick requests an SMS code and starts a 60-second countdown.
 * regClick checks the inputs and hands off to bindPhone or register2. After a successful
 * registration, saveLoginData writes the returned user data to the local database and opens the
 * login session, and bindWaterMeter may then open a meter binding screen. Success paths end in
 * finishRegister, which sets RESULT_OK and may start the main screen first.
 */
package com.taltavex.module.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.dao.AlarmClockDao;
import com.taltavex.dao.AppConfigDao;
import com.taltavex.dao.CupDao;
import com.taltavex.dao.DrinkwaterDao;
import com.taltavex.dao.UserDao;
import com.taltavex.dao.WaterPlanDao;
import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.exception.ApiException;
import com.taltavex.entity.LoginEntity;
import com.taltavex.entity.UserAlarmClockEntity;
import com.taltavex.entity.UserCupEntity;
import com.taltavex.entity.UserDrinkwaterEntity;
import com.taltavex.entity.UserEntity;
import com.taltavex.entity.UserWaterPlanEntity;
import com.taltavex.entity.WaterDeviceInfoEntity;
import com.taltavex.main.BaseActivity;
import com.taltavex.main.PhiMainActivity;
import com.taltavex.module.waterfee.BindWatermeterActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.qrcode.MipcaActivityCapture;
import com.taltavex.utils.AnalyticsUtils;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.Md5Utils;
import com.taltavex.utils.PreferenceHelper;
import com.taltavex.utils.SessionUtils;
import com.taltavex.utils.ToastUtils;
import com.taltavex.utils.ValidateUtils;
import com.taltavex.widget.CustomDialog;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegActivity extends BaseActivity {

	/**
	 * Set once in initData from the intent; decides which endpoint validateClick and regClick use
	 * and which checks regClick applies.
	 */
	private boolean isBindMode = false;
	public static final String ISOPEN = "isopen";//是否为第三方绑定手机号,如果是，则需要跳过推广码的输入
	@Bind(R.id.edit_regist_phone)
	EditText edit_regist_phone;
	@Bind(R.id.edit_regist_code)
	EditText edit_regist_code;
	/**
	 * Seconds left before another code may be requested; any value above zero blocks
	 * validateClick, startCountdown sets it to 60 and each tick lowers it by one.
	 */
	private int countdownSeconds;
	@Bind(R.id.tv_regist_getcode)
	TextView tv_regist_getcode;
	@Bind(R.id.layout_regist_pass)
	View layout_regist_pass;
	@Bind(R.id.edit_regist_pass)
	EditText edit_regist_pass;
	@Bind(R.id.edit_regist_pass_confirm)
	EditText edit_regist_pass_confirm;
	@Bind(R.id.layout_regist_tuiguang)
	View layout_regist_tuiguang;
	@Bind(R.id.edit_regist_tuiguang)
	EditText edit_regist_tuiguang;
	@Bind(R.id.btn_regist_ok)
	Button btn_regist_ok;

	/**
	 * Request code for the QR scanner; onActivityResult reads the scanned promo code back under
	 * it.
	 */
	public static final int SCANNIN_GREQUEST_CODE = 100;
	/**
	 * Request code for BindWatermeterActivity; it is a compile-time constant, which lets
	 * onActivityResult use it as a switch case label.
	 */
	private final int bindRequestCode = 200;
	/**
	 * Intent extra whose string value is sent as the "type" field when a code is requested in bind
	 * mode.
	 */
	public static final String OPEN_TYPE = "open_type";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
	}

	@Override
	public void initData() {
		isBindMode = getIntent().getBooleanExtra(ISOPEN, false);
		// Bind mode hides the promo and password sections, so regClick later treats the promo code
		// as empty.
		if (isBindMode) {
			layout_regist_tuiguang.setVisibility(View.GONE);
			layout_regist_pass.setVisibility(View.GONE);
			setTitle("绑定手机号");
			setRightText("跳过");
			btn_regist_ok.setText("绑定");
		} else {
			setTitle("注册");
		}
	}

	@Override
	public void initNetData() {

	}

	/**
	 * Reads the SIM line number, drops a "+86" prefix and puts the cursor at the end; any
	 * exception, such as a null number or a missing permission, is caught and printed, and the
	 * field keeps its text.
	 */
	private void fillPhoneNumber() {
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String line1Number = tm.getLine1Number();
			line1Number = line1Number.replace("+86", "");
			edit_regist_phone.setText(line1Number);
			edit_regist_phone.setSelection(edit_regist_phone.getText()
					.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	@OnClick(R.id.action_bar_right)
	public void onRightclick(View v) {
		// In bind mode the right action bar item skips binding and leaves through finishRegister
		// with RESULT_OK.
		finishRegister();
	}

	@OnClick(R.id.btn_regist_promcode)
	public void scanCode() {
		AnalyticsUtils.onEvent(this, "login_scanReferee");
		Intent intent = new Intent();
		intent.setClass(RegActivity.this, MipcaActivityCapture.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
	}

	@OnClick(R.id.tv_regist_getcode)
	public void validateClick() {
		// Ignores taps while a countdown runs, so one code request cannot be fired twice inside
		// the 60 seconds.
		if (countdownSeconds > 0) {
			return;
		}
		final String phone = edit_regist_phone.getText().toString().trim();
		if (!ValidateUtils.isValidPhone(this, phone)) {
			return;
		}
		ProgressSubscriber<Object> subscriber = new ProgressSubscriber<Object>(
				this) {
			@Override
			public void onSuccess(Object result) {
				ToastUtils.showToast(RegActivity.this,
						getString(R.string.success_reg_validate));
				startCountdown();
			}

			@Override
			public void onError(ApiException e) {
				// Matches on the server's message text rather than an error code; any other error
				// falls back to ProgressSubscriber's default handling.
				if (e.getErrorMsg().contains("用户已存在")) {
					// 提示已经注册过了
					showAccountExistsDialog(phone);
				} else {
					super.onError(e);
				}
			}
		};
		Map<String, Object> map = new HashMap<>();
		map.put("mobile", phone);
		// Bind mode uses the open-account endpoint with the type from OPEN_TYPE, while sign-up
		// sends type "1" to sendAuthCode.
		if (isBindMode) {
			map.put("type", getIntent().getStringExtra(OPEN_TYPE));
			HttpMethods.getInstance().getValidateCodeByOpen(subscriber, map);
		} else {
			map.put("type", "1");
			HttpMethods.getInstance().sendAuthCode(subscriber, map);
		}

	}

	@OnClick(R.id.btn_regist_ok)
	public void regClick() {
		String phone = edit_regist_phone.getText().toString().trim();
		String code = edit_regist_code.getText().toString().trim();
		String pass = edit_regist_pass.getText().toString().trim();
		String confirm_pass = edit_regist_pass_confirm.getText().toString()
				.trim();
		String tuiguang = edit_regist_tuiguang.getText().toString().trim();
		// The promo code counts only while its section is visible.
		if (layout_regist_tuiguang.getVisibility() == View.GONE) {
			tuiguang = "";
		}
		if (!ValidateUtils.isValidPhone(this, phone)) {
			return;
		}
		if (TextUtils.isEmpty(code)) {
			ToastUtils
					.showToast(this, getString(R.string.error_reg_code_empty));
			return;
		}
		if (!isBindMode && !ValidateUtils.validatePassword(this, pass)) {// bind mode hides the password
			return;
		}
		// Strings are compared exactly after trimming, so "abc" matches "abc " but not "Abc".
		if (!TextUtils.equals(pass, confirm_pass)) {
			ToastUtils.showToast(this, "两次填写的密码不一致");
			return;
		}
		// A promo code equal to the user's own phone number is rejected.
		if (!isBindMode && phone.equals(tuiguang)) {
			ToastUtils.showToast(this, "推广码输入有误");
			return;
		}
		if (isBindMode) {
			bindPhone(phone, code, pass);
		} else {
			register2(phone, code, pass, tuiguang);
		}
	}

	/**
	 * Sends only the mobile and the code; on success it shows a toast and leaves through
	 * finishRegister, and errors use ProgressSubscriber's default handling.
	 */
	private void bindPhone(final String phone, final String code, String pass) {
		ProgressSubscriber subscriber = new ProgressSubscriber(this) {
			@Override
			public void onSuccess(Object result) {
				onBindSuccess((Map)result);
			}
			public void onBindSuccess(Map maps){
				ToastUtils.showToast(RegActivity.this, "绑定手机号成功");
				finishRegister();
			}
		};
		Map<String, Object> map = new HashMap<>();
		map.put("mobile", phone);
		map.put("authCode", code);
		HttpMethods.getInstance().updateUserMobile(subscriber, map);
	}

	/**
	 * Sends the password as an MD5 hash; server error code 4 is mapped to the account-exists
	 * dialog, and other errors go to the default handler.
	 */
	private void register2(final String phone, String code, String pass,
			String tuiguang) {
		ProgressSubscriber subscriber = new ProgressSubscriber(this) {
			@Override
			public void onSuccess(Object result) {
				onRegisterSuccess((LoginEntity) result);

			}

			public void onRegisterSuccess(LoginEntity datas) {
				ToastUtils.showToast(RegActivity.this, "注册成功");
				saveLoginData(datas);
				// Runs after saveLoginData, so getCurrentUser returns the user just stored; the
				// meter lookup happens only if the app config allows mobile search and that user
				// has a mobile number.
				if (AppConfigDao.query(RegActivity.this.getDBHelper())
						.canUseMobileSerch()
						&& !TextUtils.isEmpty(UserDao
								.getCurrentUser(RegActivity.this.getDBHelper())
								.getUsermobile())) {
					bindWaterMeter(phone);
				} else {
					finishRegister();
				}
			}

			@Override
			public void onError(ApiException e) {
				if (e.getErrorCode() == 4) {
					showAccountExistsDialog(phone);
				} else {
					super.onError(e);
				}
			}
		};
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("command", "30008.206");
		map.put("authCode", code);
		map.put("phone", phone);
		map.put("password", Md5Utils.md5(pass));
		map.put("promoCode", tuiguang);
		HttpMethods.getInstance().registerForApp(subscriber, map);
	}

	/**
	 * Cancel only dismisses the dialog; confirm hands the phone back under "key_regist_mobile"
	 * with RESULT_CANCELED and closes this screen.
	 */
	private void showAccountExistsDialog(final String phone) {
		new CustomDialog.Builder(this).setTitle("提示")
				.setMessage3("账号已经注册了，快去登录吧")
				.setNegativeButton("换个账号试试", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss();
					}
				}).setPositiveButton("这就去", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.putExtra("key_regist_mobile", phone);
						setResult(RESULT_CANCELED, intent);
						finish();
					}
				}).show2();
	}

	/**
	 * Stamps the user id on every drink record, reminder and the plan, and marks the drink records
	 * as already uploaded. It builds cups from the device maps and saves the plan, reminders,
	 * drinks and user, in that order. The login session is set only at the end.
	 */
	private void saveLoginData(LoginEntity datas) {
		IWaterDatabaseHelper mHelper = OpenHelperManager.getHelper(this,
				IWaterDatabaseHelper.class);
		UserEntity userInfo = datas.getUserInfo();
		List<UserDrinkwaterEntity> drinkHistoryList = datas
				.getDrinkHistoryList();
		long lastUpTime = 0;
		for (UserDrinkwaterEntity entity : drinkHistoryList) {
			entity.setUserid(userInfo.getUserid());
			entity.setIsUpLoaded(true);
			// Keeps the newest drinktime among type 2 records; for times 1500000000000 and
			// 1600000000000 it keeps 1600000000000, which is stored as 1600000000 after the
			// division by 1000.
			if (entity.getDrinktype() == 2
					&& entity.getDrinktime() > lastUpTime) {
				lastUpTime = entity.getDrinktime();
			}
		}
		// With no type 2 records lastUpTime stays 0 and the preference is left unchanged.
		if (lastUpTime != 0) {
			PreferenceHelper.putLong2(this, "moikit_time", lastUpTime / 1000);
		}

		List<UserAlarmClockEntity> remindList = datas.getRemindList();
		for (UserAlarmClockEntity entity : remindList) {
			entity.setUserid(userInfo.getUserid());
		}
		UserWaterPlanEntity planInfo = datas.getPlanInfo();
		planInfo.setUserid(userInfo.getUserid());

		List<Map> deviceList = datas.getDeviceList();
		// The try wraps the whole loop, so a bad map (missing key or non-numeric specID) skips
		// that cup and any after it, while the later saves still run.
		try {
			for (Map map : deviceList) {
				UserCupEntity cup = new UserCupEntity();
				cup.setUserid(userInfo.getUserid());
				cup.setSmartCupName(map.get("uuid").toString(),map.get("addr").toString());
				cup.setTypeid(Integer.parseInt(map.get("specID").toString()));
				cup.setType(5);
				CupDao.saveCup(mHelper, cup);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		WaterPlanDao.saveWaterPlan(mHelper, planInfo);
		AlarmClockDao.saveAlarmClocks(mHelper, remindList);
		DrinkwaterDao.saveDrinkwaterRecords(mHelper, drinkHistoryList);
		UserDao.saveUser(mHelper, userInfo, true);
		SessionUtils.setLoginSession(this);
	}

	/**
	 * Looks up meters for the mobile with a fixed account type and area id. An empty result or an
	 * error ends registration. Otherwise it opens BindWatermeterActivity with the list, and its
	 * result is handled in onActivityResult.
	 */
	private void bindWaterMeter(String mobile) {
		ProgressSubscriber subscriber = new ProgressSubscriber(this) {
			@Override
			public void onSuccess(Object result) {
				onMeterListSuccess((ArrayList<WaterDeviceInfoEntity>)result);
			}
			public void onMeterListSuccess(ArrayList<WaterDeviceInfoEntity> list2) {
				LogUtils.logMessage(list2.toString());
				if (list2 == null || list2.size() == 0) {
					finishRegister();
					return;
				}
				Intent intent = new Intent(RegActivity.this,
						BindWatermeterActivity.class);

				intent.putExtra("DATALIST", list2);
				intent.putExtra("BIND_TYPE", 100);
				startActivityForResult(intent, bindRequestCode);
			}

			@Override
			public void onError(ApiException e) {
				finishRegister();
			}
		};
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("mobile", mobile);
		map.put("accountType", "XJ");
		map.put("areaId", "3606");
		addRequest(subscriber);
		HttpMethods.getInstance().getWaterMeterByMobile(subscriber, map);
	}

	@SuppressWarnings("unchecked")
	private void startCountdown() {
		// Counting starts at 60 and drops by one per tick, so the label reads "60S" at once and
		// returns to its prompt after 60 ticks.
		countdownSeconds = 60;
		tv_regist_getcode.setText(countdownSeconds + "S");
		// Ticks are observed on the main thread because onNext writes to the TextView;
		// unsubscribing inside onNext stops the interval.
		Subscriber<Object> subscriber = new Subscriber<Object>() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(Object t) {
				// The first tick turns 60 into 59 and shows "59S"; the sixtieth tick reaches 0,
				// restores the prompt and ends the subscription, which lets validateClick run
				// again.
				countdownSeconds--;
				if (countdownSeconds <= 0) {
					tv_regist_getcode.setText("获取验证码");
					unsubscribe();
				} else {
					tv_regist_getcode.setText(countdownSeconds + "S");
				}
			}
		};
		// 每秒一次的倒计时
		Observable.interval(1, TimeUnit.SECONDS).unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 扫描二维码返回推广码
		if (requestCode == SCANNIN_GREQUEST_CODE && resultCode == RESULT_OK) {
			// Assumes a RESULT_OK scan always returns data carrying a "codestring" extra.
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("codestring");
			edit_regist_tuiguang.setText(scanResult);
			edit_regist_tuiguang.setSelection(edit_regist_tuiguang.length());
		}
		// Only a RESULT_OK return from the meter screen finishes registration; any other result
		// leaves this screen open.
		if ( resultCode == RESULT_OK) {
			switch (requestCode) {
				//绑定水表返回动作
				case bindRequestCode:
					finishRegister();
					break;
			}
		}
	}

	/**
	 * 完成注册，判断登陆后是否需要打开MainActivity
	 */
	private void finishRegister() {
		// The main screen is started only when the caller set the "key_loginsuccesssed_startmain"
		// extra; RESULT_OK is returned either way.
		if (getIntent().getBooleanExtra("key_loginsuccesssed_startmain", false)) {
			Intent intent = new Intent(this, PhiMainActivity.class);
			startActivity(intent);
		}
		setResult(RESULT_OK);
		finish();
	}
}
