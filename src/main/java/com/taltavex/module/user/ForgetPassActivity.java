/*
 * Resets a forgotten password using a phone number, an SMS code and a new password entered twice.
 * validateClick asks the server for a code and, on success, starts a 60-second countdown that
 * blocks further requests. forgetClick checks the phone number, the code, the password rules and
 * the confirmation in that order, then sends the reset with the password MD5-hashed. On success
 * the phone number is returned to the caller and the screen closes.
 */
package com.taltavex.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.main.BaseActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.Md5Utils;
import com.taltavex.utils.ToastUtils;
import com.taltavex.utils.ValidateUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class ForgetPassActivity extends BaseActivity {

	@Bind(R.id.edit_forgetpass_phone)
	EditText edit_forgetpass_phone;
	@Bind(R.id.edit_forgetpass_code)
	EditText edit_forgetpass_code;
	@Bind(R.id.edit_forgetpass_pass)
	EditText edit_forgetpass_pass;
	@Bind(R.id.edit_forgetpass_pass_confirm)
	EditText edit_forgetpass_pass_confirm;
	@Bind(R.id.tv_forgetpass_getcode)
	TextView tv_forgetpass_getcode;

	/**
	 * Seconds until another code may be requested. It is 0 when requests are allowed and is set to
	 * 60 by startCountdown.
	 */
	private int countdown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pass);
	}

	@Override
	public void initData() {
		setTitle("忘记密码");
	}

	@Override
	public void initNetData() {
	}

	@OnClick(R.id.tv_forgetpass_getcode)
	public void validateClick() {
		// A click during the countdown is ignored. The countdown starts only after a successful
		// send.
		if (countdown > 0) {
			return;
		}
		final String phone = edit_forgetpass_phone.getText().toString().trim();
		// 验证手机号码的合法性
		if (!ValidateUtils.isValidPhone(this, phone)) {
			return;
		}
		ProgressSubscriber subscriber = new ProgressSubscriber<Object>(this) {

			@Override
			public void onSuccess(Object result) {
				ToastUtils.showToast(ForgetPassActivity.this, getString(R.string.success_reg_validate));
				startCountdown();
			}
		};
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("mobile", phone);
		map.put("type", "2");
		// The subscriber is registered through the base activity's addRequest before the code
		// request is sent.
		addRequest(subscriber);
		HttpMethods.getInstance().sendAuthCode(subscriber, map);
	}

	@OnClick(R.id.btn_forgetpass_ok)
	public void forgetClick() {
		final String phone = edit_forgetpass_phone.getText().toString().trim();
		final String code = edit_forgetpass_code.getText().toString().trim();
		final String pass = edit_forgetpass_pass.getText().toString().trim();
		String confirm = edit_forgetpass_pass_confirm.getText().toString().trim();
		// 验证手机号和验证码
		if (!ValidateUtils.isValidPhone(this, phone)) {
			return;
		}
		if (TextUtils.isEmpty(code)) {
			ToastUtils.showToast(this, getString(R.string.error_reg_code_empty));
			return;
		}
		// 验证密码
		if (!ValidateUtils.validatePassword(this, pass)) {
			return;
		}
		// TextUtils.equals compares the two trimmed entries. A mismatch shows a toast and nothing
		// is sent.
		if (!TextUtils.equals(confirm, pass)) {
			ToastUtils.showToast(this, "两次填写的密码不一致");
			return;
		}
		ProgressSubscriber subscriber = new ProgressSubscriber(this) {
			@Override
			public void onSuccess(Object result) {
				ToastUtils.showToast(ForgetPassActivity.this, "修改密码成功");
				Intent intent = new Intent();
				intent.putExtra("key_regist_mobile", phone);
				// The result code is 0, the same value as Activity.RESULT_CANCELED. The caller
				// gets the number under key_regist_mobile.
				setResult(0, intent);
				finish();
			}
		};
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("mobile", phone);
		map.put("authCode", code);
		// Only the MD5 hash of the trimmed password goes into the request.
		map.put("password", Md5Utils.md5(pass));
		HttpMethods.getInstance().forgetPass(subscriber, map);
	}

	/**
	 * Each one-second tick lowers countdown and updates the label on the main thread, for example
	 * "59s" after the first tick. At 0 the label is restored and the subscription stops itself.
	 */
	private void startCountdown() {
		countdown = 60;
		tv_forgetpass_getcode.setText(countdown + "s");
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
					tv_forgetpass_getcode.setText("获取验证码");
					unsubscribe();
				} else {
					tv_forgetpass_getcode.setText(countdown + "s");
				}
			}
		};
		Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(subscriber);
	}

}
