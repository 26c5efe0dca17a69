/*
 * Runs one login tab: the isQuick argument decides whether the second field takes a 4-character
 * verification code, requested from the server with a 60-second resend countdown, or a password
 * sent MD5-hashed. The login button, third-party icons and get-code control each build a
 * ProgressSubscriber and a parameter map and call HttpMethods; a successful login hands the
 * LoginEntity to LoginActivity.loginSuccess. Register and fast-login screens are started with
 * REQUEST_REGIST, which the host activity watches, and any result carrying a mobile number
 * prefills the username field.
 */
package com.taltavex.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.entity.LoginEntity;
import com.taltavex.main.ActionBarFragment;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.AnalyticsUtils;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.Md5Utils;
import com.taltavex.utils.RxUtils;
import com.taltavex.utils.ThirdLoginHelper;
import com.taltavex.utils.ToastUtils;
import com.taltavex.utils.ValidateUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登录，注册
 *
 */
public class LoginFragment extends ActionBarFragment implements View.OnClickListener {
    @Bind(R.id.edit_login_username)
    EditText edit_login_username;
    @Bind(R.id.edit_login_userpass)
    EditText edit_login_userpass;

    @Bind(R.id.btn_login_ok)
    Button btn_login_ok;
    @Bind(R.id.tv_login_getcode)
    Button tv_login_getcode;
    @Bind(R.id.tv_login_forgetpass)
    TextView tv_login_forgetpass;

    /**
     * Shared with LoginActivity, which compares the masked request code against it to close the
     * screen after a successful registration or fast login.
     */
    public final static int REQUEST_REGIST = 100;
    public final static int REQUEST_FORGET_PASS = 101;


    private final int mode = 5;
    /**
     * Seconds left before another code can be requested; at 0 the get-code control responds again.
     */
    private int countdown;

    /**
     * A null bundle is replaced by an empty one before isQuick is added, so getArguments() is
     * never null for this fragment.
     */
    public static LoginFragment newInstance(Bundle args, boolean isQuick) {
        if (args == null) args = new Bundle();
        LogUtils.logMessage("LoginFragment.newInstance()");
        LoginFragment lf = new LoginFragment();
        args.putBoolean("isQuick", isQuick);
        lf.setArguments(args);
        return lf;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and initView run only while getRootView() is still null; after that the same
        // view is returned.
        if (getRootView() == null) {
            initViews(inflater.inflate(R.layout.fragment_login, container, false), false);
            initView();
        }
        return getRootView();
    }

    /**
     * 初始化分享和点击事件
     */
    private void initView() {

        // 第三方登录按钮的防抖点击
        RxUtils.throttleClicks(getRootView().findViewById(R.id.iv_login_weibo), 5, this);
        // The Weibo, WeChat and QQ icons all deliver their throttled clicks to this fragment's
        // onClick.
        RxUtils.throttleClicks(getRootView().findViewById(R.id.iv_login_weixin), 5, this);
        RxUtils.throttleClicks(getRootView().findViewById(R.id.iv_login_qq), 5, this);

        // Quick mode reuses the password field for the code and hides forgot-password while
        // keeping its space; password mode removes the get-code control with GONE, freeing its
        // space.
        if (getArguments().getBoolean("isQuick", true)) {
            tv_login_forgetpass.setVisibility(View.INVISIBLE);
            edit_login_userpass.setHint("请输入验证码");
        } else {
            tv_login_getcode.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        SHARE_MEDIA platform;
        switch (v.getId()) {
            case R.id.iv_login_qq:
                AnalyticsUtils.onEvent(context, "login_qq");
                platform = SHARE_MEDIA.QQ;
                break;
            case R.id.iv_login_weixin:
                AnalyticsUtils.onEvent(context, "login_weiwxin");
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.iv_login_weibo:
                AnalyticsUtils.onEvent(context, "login_weibo");
                platform = SHARE_MEDIA.SINA;
                break;
            default:
                platform = null;
                break;
        }
        // The chosen platform and the activity's UMShareAPI go to ThirdLoginHelper; on success the
        // returned map is posted to the server by thirdPartyLogin, and errors are ignored here.
        ThirdLoginHelper.getInstance(getActivity(), ((LoginActivity) getActivity()).getUmShareAPI()).login(platform, new ThirdLoginHelper.ThirdLoginListener() {
            @Override
            public void thirdLoginSuccess(Map<String, Object> map, SHARE_MEDIA m) {
                thirdPartyLogin(map);
            }

            @Override
            public void thirdLoginError() {
            }

        });
    }


    /**
     * 获取验证码
     */
    @OnClick(R.id.tv_login_getcode)
    public void validateClick() {
        //防重复点击
        if (countdown > 0) return;
        // Taps while countdown is above 0 return early; the number is trimmed before validation
        // here, unlike in loginClick.
        String username = edit_login_username.getText().toString().trim();
        if (!ValidateUtils.validateAccount(context, username)) {
            return;
        }

        ProgressSubscriber subscriber = new ProgressSubscriber<Object>(context) {
            @Override
            public void onSuccess(Object result) {
                ToastUtils.showToast(context, getString(R.string.success_reg_validate));
                // The countdown starts only after the server accepts the request, so a failed send
                // leaves the control usable at once.
                startCountdown();
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", username);
        params.put("type", "3");

        HttpMethods.getInstance().sendAuthCode(subscriber, params);
    }

    private void startCountdown() {
        // Starts at 60 and shows 60S; each one-second tick lowers it, so after 59 ticks it shows
        // 1S and the 60th tick reaches 0, restores the label and unsubscribes.
        countdown = 60;
        tv_login_getcode.setText(countdown + "S");
        Subscriber subscriber = new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
                countdown--;
                if (countdown <= 0) {
                    tv_login_getcode.setText("获取验证码");
                    unsubscribe();
                } else
                    tv_login_getcode.setText(countdown + "S");
            }
        };
        // Ticks are observed on the main thread because onNext updates the button text.
        Observable.interval(1, TimeUnit.SECONDS)
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * 第三方登录
     */
    public void thirdPartyLogin(Map<String, Object> params) {
        ProgressSubscriber subscriber = new ProgressSubscriber(context) {
            @Override
            public void onSuccess(Object o) {
                handleLoginSuccess((LoginEntity) o);
            }

            public void handleLoginSuccess(LoginEntity loginEntity) {
                ((LoginActivity) getActivity()).loginSuccess(loginEntity);
            }
        };
        // The command value is added to the map passed in, so the caller's map is modified.
        params.put("command", "30007.206");
        HttpMethods.getInstance().loginForOtherWay(subscriber, params);
    }

    /**
     * 快速登录,普通登录
     */
    @OnClick(R.id.btn_login_ok)
    public void loginClick() {
        AnalyticsUtils.onEvent(context, "login_loginButton");
        String mobile = edit_login_username.getText().toString();
        String pass = edit_login_userpass.getText().toString();
        //验证手机号
        if (!ValidateUtils.validateAccount(context, mobile)) {
            return;
        }

        // Quick mode needs exactly 4 characters, e.g. 123 fails and 1234 passes; password mode
        // defers to ValidateUtils.validatePassword. Neither text is trimmed here.
        if (getArguments().getBoolean("isQuick", true) && pass.length() != 4) {
            ToastUtils.showToast(context, "验证码格式有误");
            return;
        } else if (!getArguments().getBoolean("isQuick", true)) {
            if (!ValidateUtils.validatePassword(context, pass)) {
                return;
            }
        }

        ProgressSubscriber subscriber = new ProgressSubscriber(context) {
            @Override
            public void onSuccess(Object o) {
                handleLoginSuccess((LoginEntity) o);
            }

            public void handleLoginSuccess(LoginEntity loginEntity) {
                ((LoginActivity) getActivity()).loginSuccess(loginEntity);
            }

            // Re-enables the button when the request completes; the super call keeps
            // ProgressSubscriber's own completion handling.
            @Override
            public void onCompleted() {
                super.onCompleted();
                btn_login_ok.setEnabled(true);
            }
        };

        Map<String, Object> params = new HashMap<>();
        if (getArguments().getBoolean("isQuick", true)) {//快速登录
            params.put("command", "30011.206");
            params.put("mobile", mobile);
            params.put("authCode", pass);
            HttpMethods.getInstance().fastLogin(subscriber, params);
        } else {//账号登录
            params.put("command", "30006.206");
            params.put("userName", mobile);
            // Only the MD5 of the password is sent, under userName and password, while quick login
            // sends the plain code under mobile and authCode.
            params.put("password", Md5Utils.md5(pass));
            HttpMethods.getInstance().userLogin(subscriber, params);
        }
        // Disabled after the request is issued, which blocks a second login until onCompleted
        // runs.
        btn_login_ok.setEnabled(false);
    }

    /**
     * 注册
     */
    @OnClick(R.id.tv_login_regist)
    public void registClick() {
        AnalyticsUtils.onEvent(context, "login_registLink");
        Intent intent = new Intent(context, RegActivity.class);
        // Launches flagged isAd always ask the registration screen to open the main screen
        // afterwards; otherwise the caller's own flag is passed through.
        boolean isFromMain = getArguments().getBoolean(LoginActivity.KEY_LOGINSUCCESSSED_STARTMAIN, false);
        //如果从广告启动的，那么注册成功后启动主界面
        intent.putExtra(LoginActivity.KEY_LOGINSUCCESSSED_STARTMAIN, getArguments().getBoolean("isAd", false) ? true : isFromMain);
        startActivityForResult(intent, REQUEST_REGIST);
    }

    /**
     * 快速登录
     */
    @OnClick(R.id.tv_login_fastlogin)
    public void fastLoginClick() {
        Intent intent = new Intent(context, FastLoginActivity.class);
        intent.putExtra(LoginActivity.KEY_LOGINSUCCESSSED_STARTMAIN,
                getArguments().getBoolean(LoginActivity.KEY_LOGINSUCCESSSED_STARTMAIN, false));
        // Uses REQUEST_REGIST as well, so a successful fast login also makes LoginActivity finish.
        startActivityForResult(intent, REQUEST_REGIST);
    }

    /**
     * 忘记密码
     */
    @OnClick(R.id.tv_login_forgetpass)
    public void forgetPassClick() {
        // The only handling of this screen's result is the username prefill below.
        startActivityForResult(new Intent(context, ForgetPassActivity.class), REQUEST_FORGET_PASS);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent with a non-empty KEY_REGIST_MOBILE prefills the username and moves
        // the cursor to its end, whatever the request or result code.
        if (data != null) {
            String username = data.getStringExtra(LoginActivity.KEY_REGIST_MOBILE);
            if (!TextUtils.isEmpty(username)) {
                edit_login_username.setText(username);
                edit_login_username.setSelection(username.length());
            }
        }
    }
}
