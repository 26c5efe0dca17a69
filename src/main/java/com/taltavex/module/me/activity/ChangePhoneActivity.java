/*
 * Verifies a code sent to the current mobile before opening SetupNewPhoneActivity. initData reads
 * the current user once, shows the number masked and keeps the full mobile, which both requests
 * then reuse. Clicks on the send and next buttons arrive through onClick. After each successful
 * send, a 60-second countdown makes the send button unclickable.
 */
package com.taltavex.module.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.taltavex.R;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.UserEntity;
import com.taltavex.main.BaseActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.IntentUtils;
import com.taltavex.utils.RxUtils;
import com.taltavex.utils.ToastUtils;
import com.taltavex.widget.EditTextContent;

import java.util.HashMap;
import java.util.Map;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.change_phone_msgcode)
    Button sendAuthCode;
    @Bind(R.id.change_phone_inputcode)
    EditTextContent inputCode;
    @Bind(R.id.change_phone_oldnumber)
    TextView oldNumber;
    @Bind(R.id.change_phone_next)
    Button nextButton;
    private final int requestType = 1;
    private UserEntity user;
    private String mobile;
    private ChangePhoneTimer authCodeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
    }

    @Override
    public void initData() {
        setTitle("短信验证");
        // Needs a current user in the database, because both user and its mobile are used
        // directly.
        user = UserDao.getCurrentUser(getDBHelper());
        mobile = user.getUsermobile();
        // The screen shows only the masked number; the full mobile stays in the field for the
        // requests.
        String mobileHide = IntentUtils.maskMiddle(mobile);
        oldNumber.setText(mobileHide);
        authCodeTimer = new ChangePhoneTimer(60000, 1000);
        // The send button is looked up with findViewById instead of the bound field, but both
        // refer to the same id. Both buttons are passed to RxUtils.throttleClicks with this
        // activity as listener.
        RxUtils.throttleClicks(findViewById(R.id.change_phone_msgcode), requestType, this);
        RxUtils.throttleClicks(nextButton, requestType, this);
    }

    @Override
    public void initNetData() {

    }

    @Override
    public void onClick(View v) {
        // There is no default branch, so clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.change_phone_msgcode:
                sendAuthCode();
                break;
            case R.id.change_phone_next:
                checkOutAuthCode();
                break;
        }

    }

    /**
     * 发送验证码
     */
    public void sendAuthCode() {
        // No input check runs before sending. The code goes to the stored mobile with type "2",
        // and only a success starts the countdown.
        ProgressSubscriber<Object> authCodeProgressSubscriber = new ProgressSubscriber<Object>(this) {
            @Override
            public void onSuccess(Object obj) {
                authCodeTimer.start();
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", "2");
        addRequest(authCodeProgressSubscriber);
        HttpMethods.getInstance().sendAuthCode(authCodeProgressSubscriber, params);
    }

    /**
     * 校验验证码
     */
    public void checkOutAuthCode() {
        String code = inputCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(this, "请输入验证码！");
        } else {
            // Disabled while the check is running so the same code is not submitted twice;
            // onCompleted turns it back on.
            nextButton.setEnabled(false);
            ProgressSubscriber<Object> authCodeProgressSubscriber = new ProgressSubscriber<Object>(this) {
                @Override
                public void onSuccess(Object obj) {
                    // This screen is not finished, so it stays open under SetupNewPhoneActivity.
                    startActivity(new Intent(ChangePhoneActivity.this, SetupNewPhoneActivity.class));
                }

                @Override
                public void onCompleted() {
                    // onCompleted is overridden to turn the button back on. ProgressSubscriber
                    // calls it after an error too.
                    super.onCompleted();
                    nextButton.setEnabled(true);
                }
            };
            Map<String, Object> params = new HashMap<>();
            params.put("mobile", mobile);
            params.put("authCode", code);
            addRequest(authCodeProgressSubscriber);
            HttpMethods.getInstance().checkOutAuthCode(authCodeProgressSubscriber, params);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so its callbacks stop touching sendAuthCode; authCodeTimer comes
        // from initData.
        authCodeTimer.cancel();
    }

    /**
     * Works like the bind screen's timer. Each tick makes the button unclickable and shows the
     * whole seconds left (17300 ms shows 17), and the finish restores its text, clickability and
     * background.
     */
    class ChangePhoneTimer extends CountDownTimer {

        public ChangePhoneTimer(long millisInFuture, long countDownInterval) {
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
            sendAuthCode.setClickable(false);
            sendAuthCode.setText(millisUntilFinished / 1000 + "秒");
            sendAuthCode.setBackgroundResource(R.drawable.btn_shape2);
        }

    }
}
