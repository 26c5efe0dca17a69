/*
 * Binds or replaces the current user's mobile number in two steps. sendAuthCode asks the server to
 * send a code to the typed number and, on success, starts a sixty-second countdown on the send
 * button. updateUserMobile then sends the number and the typed code, and on success saves the
 * number into the local user record and closes the screen. The user loaded in initData is the
 * record updated on success, and the countdown timer is cancelled in onDestroy.
 */
package com.taltavex.module.me.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.UserEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.RxUtils;
import com.taltavex.utils.ToastUtils;
import com.taltavex.utils.ValidateUtils;
import com.taltavex.widget.EditTextContent;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置新手机号
 *
 */
public class SetupNewPhoneActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.setup_phone_newPhone)
    EditTextContent newPhone;
    @Bind(R.id.setup_phone_inputCode)
    EditTextContent inputCode;
    @Bind(R.id.setup_phone_msgcode)
    Button sendAuthCode;
    @Bind(R.id.setup_phone_sure)
    Button sureButton;

    private final int mode = 0X01;
    private UserEntity user;
    private CodeCountDownTimer sendCodeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_new_phone);
    }


    @Override
    public void initData() {
        // The title depends only on whether the stored mobile is empty; this same user object
        // later supplies the id for the local update.
        user = UserDao.getCurrentUser(getDBHelper());
        if (TextUtils.isEmpty(user.getUsermobile()))
            setTitle("绑定手机号");
        else
            setTitle("设置新手机号");

        // 60000 ms in total with 1000 ms ticks, so the button counts down by whole seconds and
        // onFinish restores it after about a minute.
        sendCodeTimer = new CodeCountDownTimer(60 * 1000, 1000);
        // Clicks on both buttons reach onClick through RxUtils, which is why the activity
        // implements View.OnClickListener.
        RxUtils.throttleClicks(sendAuthCode, 1, this);
        RxUtils.throttleClicks(sureButton, 1, this);
    }
    @Override
    public void initNetData() {

    }

    @OnClick(R.id.setup_phone_msgcode)
    public void sendMsgCode() {
        sendAuthCode();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setup_phone_msgcode:
                sendAuthCode();
                break;
            case R.id.setup_phone_sure:
                updateUserMobile();
                break;
        }
    }

    public void sendAuthCode() {
        // Trimming first means a number typed with surrounding spaces still validates and is sent
        // without them.
        final String newMobilePhone = newPhone.getText().toString().trim();

        // An invalid number stops here with no request and no countdown.
        if (!ValidateUtils.isValidPhone(this, newMobilePhone)) {
            return;
        } else {
            ProgressSubscriber<Object> subscriber = new ProgressSubscriber<Object>(this) {
                @Override
                public void onSuccess(Object user) {
                    // The countdown starts only after the server accepts, so a failed send leaves
                    // the button clickable for another try.
                    sendCodeTimer.start();
                }

                @Override
                public void onError(ApiException apiException) {
                    ToastUtils.showToast(SetupNewPhoneActivity.this, apiException.getErrorMsg());
                }
            };

            Map<String, Object> map = new HashMap<>();
            map.put("mobile", newMobilePhone);
            map.put("type", "1");

            addRequest(subscriber);
            HttpMethods.getInstance().sendAuthCode(subscriber, map);
        }
    }

    public void updateUserMobile() {
        final String newMobilePhone = newPhone.getText().toString().trim();
        final String authCode = inputCode.getText().toString().trim();

        if (!ValidateUtils.isValidPhone(this, newMobilePhone)) {
            return;
        } else if (TextUtils.isEmpty(authCode)) {
            ToastUtils.showToast(this, "请输入验证码！");
            return;
        } else {
            // The confirm button stays disabled while the request is pending and is re-enabled in
            // onCompleted, so a second submit cannot start meanwhile.
            sureButton.setEnabled(false);
            ProgressSubscriber<Object> subscriber = new ProgressSubscriber<Object>(this) {
                @Override
                public void onSuccess(Object user) {
                    // Writes only the usermobile column of the user loaded in initData, so
                    // SettingActivity's next read shows the new number.
                    UserDao.updateUserField(getDBHelper(), SetupNewPhoneActivity.this.user.getUserid(), "usermobile", newMobilePhone);
                    finish();
                    ToastUtils.showToast(SetupNewPhoneActivity.this, "更新手机号成功");
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    sureButton.setEnabled(true);
                }
            };

            Map<String, Object> map = new HashMap<>();
            map.put("mobile", newMobilePhone);
            map.put("authCode", authCode);

            addRequest(subscriber);
            HttpMethods.getInstance().updateUserMobile(subscriber, map);
        }
    }
    /**
     * An inner class so each tick can reach the sendAuthCode button directly; one instance lives
     * as long as the activity.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendAuthCode.setText("获取验证码");
            sendAuthCode.setClickable(true);
            sendAuthCode.setBackgroundResource(R.drawable.btn_shape);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the button unclickable and shows the whole seconds left, e.g. 42800
            // ms gives 42800 / 1000 = 42.
            sendAuthCode.setClickable(false);
            sendAuthCode.setText(millisUntilFinished / 1000 + "秒");
            sendAuthCode.setBackgroundResource(R.drawable.btn_shape2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from changing the button of a destroyed activity.
        sendCodeTimer.cancel();
    }
}
