/*
 * Logs in with a phone number and an SMS code. It reuses the registration layout and hides the
 * password, confirm-password and layout_regist_tuiguang rows. validateClick asks the server to
 * send a code and, on success, starts a 60-second countdown that blocks repeat requests.
 * fastLoginClick checks the input and calls doFastLogin. On a successful login the returned user,
 * drink history, reminders, plan and cups are written to the local database and a session is set.
 * Then either the user's water meters are looked up by mobile number or the screen closes. If
 * meters are found, a bind screen opens, and its OK result closes this screen through
 * finishWithResult.
 */
package com.taltavex.module.user;

import android.app.Activity;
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
import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.dao.AlarmClockDao;
import com.taltavex.dao.AppConfigDao;
import com.taltavex.dao.CupDao;
import com.taltavex.dao.DrinkwaterDao;
import com.taltavex.dao.UserDao;
import com.taltavex.dao.WaterPlanDao;
import com.taltavex.entity.LoginEntity;
import com.taltavex.entity.UserAlarmClockEntity;
import com.taltavex.entity.UserCupEntity;
import com.taltavex.entity.UserDrinkwaterEntity;
import com.taltavex.entity.UserEntity;
import com.taltavex.entity.UserWaterPlanEntity;
import com.taltavex.entity.WaterDeviceInfoEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.main.PhiMainActivity;
import com.taltavex.module.waterfee.BindWatermeterActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.PreferenceHelper;
import com.taltavex.utils.SessionUtils;
import com.taltavex.utils.ToastUtils;
import com.taltavex.utils.ValidateUtils;
import com.taltavex.utils.LogUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * @Description: 验证码快速登录页面
 */
public class FastLoginActivity extends BaseActivity {

    @Bind(R.id.edit_regist_phone)
    EditText edit_regist_phone;// 电话号码
    @Bind(R.id.edit_regist_code)
    EditText edit_regist_code;// 验证码
    @Bind(R.id.tv_regist_getcode)
    TextView tv_regist_getcode;
    @Bind(R.id.layout_regist_pass)
    View layout_regist_pass;
    @Bind(R.id.layout_regist_pass_confirm)
    View layout_regist_pass_confirm;
    @Bind(R.id.layout_regist_tuiguang)
    View layout_regist_tuiguang;
    @Bind(R.id.btn_regist_ok)
    Button btn_regist_ok;


    private boolean hasRequestedCode = false;

    /**
     * This request code is used to start the bind screen. onActivityResult matches the literal
     * 200, so the two values must stay equal.
     */
    private final int bindRequestCode = 200;
    /**
     * Seconds left before another code may be requested. Zero means requests are allowed.
     * startCountdown sets it to 60 and each timer tick lowers it by one.
     */
    private int countdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
    }

    @Override
    public void initData() {

        setSystemBarBg(R.color.login_bg_startcolor);
        setActionBarBackground(R.color.login_bg_startcolor);
        setTitle("快速登录");

        // The shared layout's confirm button is relabelled for login, and the three rows below are
        // hidden because this flow needs only the phone number and the code.
        btn_regist_ok.setText("登录");
        layout_regist_pass.setVisibility(View.GONE);// 不显示密码
        layout_regist_pass_confirm.setVisibility(View.GONE);// 不显示确认密码
        layout_regist_tuiguang.setVisibility(View.GONE);// 不显示推广码

    }

    @Override
    public void initNetData() {
    }

    private void fillPhoneNumber() {
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            String phone = tm.getLine1Number().replace("+86", "");
            edit_regist_phone.setText(phone);
            edit_regist_phone.setSelection(edit_regist_phone.getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once while a countdown is running. Because the countdown only starts in
     * onSuccess, a failed send leaves the button usable straight away.
     */
    @OnClick(R.id.tv_regist_getcode)
    public void validateClick() {
        if (countdown > 0) {
            return;
        }
        final String phone = edit_regist_phone.getText().toString().trim();
        // ValidateUtils decides whether the number is acceptable. An invalid number simply ends
        // the click here.
        if (!ValidateUtils.isValidPhone(this, phone)) {
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber<Object>(this) {
            @Override
            public void onSuccess(Object result) {
                ToastUtils.showToast(FastLoginActivity.this, getString(R.string.success_reg_validate));
                startCountdown();
            }
        };
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", phone);
        map.put("type", "3");
        HttpMethods.getInstance().sendAuthCode(subscriber, map);
    }

    /**
     * Checks the phone number first, then whether the code is empty. Only when both pass does it
     * reach doFastLogin.
     */
    @OnClick(R.id.btn_regist_ok)
    public void fastLoginClick() {

        // 手机号、验证码是否为空的验证
        final String phone = edit_regist_phone.getText().toString().trim();
        String code = edit_regist_code.getText().toString().trim();
        if (!ValidateUtils.isValidPhone(this, phone)) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(this, getString(R.string.error_reg_code_empty));
            return;
        }
        doFastLogin(phone, code);
    }

    /**
     * phone is final because the anonymous subscriber captures it for the later meter lookup. The
     * server result is cast to LoginEntity before it is used.
     */
    private void doFastLogin(final String phone, String code) {
        ProgressSubscriber subscriber = new ProgressSubscriber(this) {
            @Override
            public void onSuccess(Object result) {
                LoginEntity loginEntity = (LoginEntity) result;
                onLoginSuccess(loginEntity);
            }

            public void onLoginSuccess(LoginEntity loginEntity) {
                ToastUtils.showToast(FastLoginActivity.this, "登录成功");
                saveLoginData(loginEntity);
                // The meter lookup runs only when the app config allows mobile search and the user
                // just saved has a non-empty mobile number. It reads that user back from the
                // database, so saveLoginData must run first. In every other case the screen closes
                // directly.
                if (AppConfigDao.query(getDBHelper()).canUseMobileSerch() && !TextUtils.isEmpty(UserDao.getCurrentUser(getDBHelper()).getUsermobile())) {
                    requestWaterMeters(phone);
                } else {
                    finishWithResult();
                }
            }
        };
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("command", "30011.206");
        map.put("authCode", code);
        map.put("mobile", phone);
        HttpMethods.getInstance().fastLogin(subscriber, map);
    }

    /**
     * Stamps each downloaded record with the logged-in user's id, then stores plan, reminders,
     * drink history and user, and only after that marks the session as logged in.
     */
    private void saveLoginData(LoginEntity loginEntity) {
        IWaterDatabaseHelper dbHelper = OpenHelperManager.getHelper(this, IWaterDatabaseHelper.class);
        UserEntity userInfo = loginEntity.getUserInfo();
        // 饮水记录
        List<UserDrinkwaterEntity> drinkwaterList = loginEntity.getDrinkHistoryList();
        long lastDrinkTime=0;
        // Each drink record is marked as uploaded. The loop also finds the latest drinktime among
        // records whose drinktype is 2.
        for (UserDrinkwaterEntity drinkwaterEntity : drinkwaterList) {
            drinkwaterEntity.setUserid(userInfo.getUserid());
            drinkwaterEntity.setIsUpLoaded(true);
            if(drinkwaterEntity.getDrinktype()==2&&drinkwaterEntity.getDrinktime()>lastDrinkTime){
            	lastDrinkTime=drinkwaterEntity.getDrinktime();                            	
            }            
        }        
        // With no drinktype-2 record the preference is left untouched. Otherwise the time is
        // stored divided by 1000 using integer division, so 1500000000123 becomes 1500000000.
        if(lastDrinkTime!=0){
            PreferenceHelper.putLong2( FastLoginActivity.this, "moikit_time", lastDrinkTime/1000);        	
        }
        // 提醒设置
        List<UserAlarmClockEntity> alarmClockList = loginEntity.getRemindList();
        for (UserAlarmClockEntity userAlarmClockEntity : alarmClockList) {
            userAlarmClockEntity.setUserid(userInfo.getUserid());
        }
        // 喝水计划
        UserWaterPlanEntity planInfo = loginEntity.getPlanInfo();
        planInfo.setUserid(userInfo.getUserid());
        List<Map> devices = loginEntity.getDeviceList();
        // Each device map must contain uuid, addr and specID, and specID must parse as an int. A
        // missing key or a bad number throws, and the catch ends the loop, so later devices are
        // skipped while the rest of the data is still saved.
        try {
            for (Map map : devices) {
                UserCupEntity cupItem = new UserCupEntity();
                cupItem.setUserid(userInfo.getUserid());
                cupItem.setSmartCupName(map.get("uuid").toString(), map.get("addr").toString());
                cupItem.setTypeid(Integer.parseInt(map.get("specID").toString()));
                cupItem.setType(5);
                CupDao.saveCup(dbHelper, cupItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Saving continues with the plan, reminders, drink records and finally the user. The
        // session is set only after all of them are stored.
        WaterPlanDao.saveWaterPlan(dbHelper, planInfo);
        AlarmClockDao.saveAlarmClocks(dbHelper, alarmClockList);
        DrinkwaterDao.saveDrinkwaterRecords(dbHelper, drinkwaterList);
        UserDao.saveUser(dbHelper, userInfo, true);

        SessionUtils.setLoginSession(this);

    }

    /**
     * Looks up water meters for the mobile number. An empty result or any ApiException closes the
     * screen as a normal login. A non-empty list is passed to the bind screen with BIND_TYPE 100
     * under request code 200.
     */
    private void requestWaterMeters(String mobile) {
        ProgressSubscriber subscriber = new ProgressSubscriber(this) {
            @Override
            public void onSuccess(Object result) {
                ArrayList<WaterDeviceInfoEntity> waterDevice = (ArrayList<WaterDeviceInfoEntity>) result;
                onWaterMetersReceived(waterDevice);
            }

            public void onWaterMetersReceived(ArrayList<WaterDeviceInfoEntity> waterDevice) {
                LogUtils.logMessage(waterDevice.toString());
                if (waterDevice == null || waterDevice.size() == 0) {
                    finishWithResult();
                } else {
                    Intent intent = new Intent(FastLoginActivity.this, BindWatermeterActivity.class);
                    intent.putExtra("DATALIST", waterDevice);
                    intent.putExtra("BIND_TYPE", 100);
                    startActivityForResult(intent, bindRequestCode);
                }
            }

            @Override
            public void onError(ApiException ex) {
                finishWithResult();
            }
        };
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", mobile);
        map.put("accountType", "XJ");
        map.put("areaId", "3606");
        // The subscriber is handed to the base activity's addRequest before the call is made.
        addRequest(subscriber);
        HttpMethods.getInstance().getWaterMeterByMobile(subscriber, map);
    }

    /**
     * Shows "60S" at once, then ticks every second. The interval runs on the io scheduler but is
     * observed on the main thread, so the label changes happen on the UI thread. After 60 ticks
     * countdown is 0, the label is reset, the subscription ends and validateClick accepts a new
     * request.
     */
    private void startCountdown() {
        countdown = 60;
        tv_regist_getcode.setText(countdown + "S");
        Subscriber subscriber = new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object aLong) {
                countdown--;
                if (countdown <= 0) {
                    tv_regist_getcode.setText("获取验证码");
                    unsubscribe();
                } else {
                    tv_regist_getcode.setText(countdown + "S");
                }
            }
        };
        Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Only a RESULT_OK reply to request code 200 closes this screen. Any other result leaves the
     * already logged-in user here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 200:
                    finishWithResult();
                    break;
            }
        }
    }

    /**
     * Opens the main screen only when the launching intent carries key_loginsuccesssed_startmain
     * set to true. It always returns RESULT_OK and finishes.
     */
    private void finishWithResult() {
        if (getIntent().getBooleanExtra("key_loginsuccesssed_startmain", false)) {
            Intent intent = new Intent(FastLoginActivity.this, PhiMainActivity.class);
            startActivity(intent);
        }
        setResult(Activity.RESULT_OK);
        finish();
    }
}
