/*
 * Lets the user enter an activation code for a device that was just bound. initData reads the cast
 * token and logic address from the launching intent. The button handler rejects an empty code with
 * a toast, and otherwise sends the code with those two values through HttpMethods. On success the
 * screen returns RESULT_OK and closes. Error 1025 shows an invalid-code toast, and any other error
 * goes to ProgressSubscriber's default handling.
 */
package com.taltavex.smartconfig;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.AnalyticsUtils;
import com.taltavex.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 净水器激活页面
 */
public class ActivationZQActivity extends BaseActivity {
	@Bind(R.id.edit_zq_activate)
	EditText edit_zq_activate;
	@Bind(R.id.btn_zq_activate)
	Button btn_zq_activate;
	
	/**
	 * Both come from intent extras that MyClearBindAvtivity sets. Each is null if the launching
	 * intent lacks that extra.
	 */
	private String castToken;
	private String logicAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activation_zq);
	}

	@Override
	public void initData() {
		castToken = getIntent().getStringExtra("cast_token");
		logicAddress = getIntent().getStringExtra("logic_address");
	}

	@Override
	public void initNetData() {

	}

	@OnClick(R.id.btn_zq_activate)
	public void onClickZQActivate() {
		String activateCode = edit_zq_activate.getText().toString().toString();
		// The text is not trimmed, so a code made only of spaces passes this check and is sent to
		// the server.
		if (TextUtils.isEmpty(activateCode)) {
			ToastUtils.showToast(this, "激活码不能为空");
		} else {
			activateDevice(activateCode);
		}
	}
	/**
	 * 激活设备
	 * @param activateCode
	 */
	private void activateDevice(final String activateCode) {
		ProgressSubscriber subscriber = new ProgressSubscriber(this) {
			@Override
			public void onSuccess(Object data) {

				setResult(Activity.RESULT_OK);
				finish();
			}

			@Override
			public void onError(ApiException apiException) {
				// 1025：激活码无效
				if (apiException.getErrorCode() == 1025) {
					ToastUtils.showToast(ActivationZQActivity.this, "激活码无效");
					// Returning here skips the superclass error handling, so only this toast
					// appears for code 1025.
					return;
				}
				super.onError(apiException);
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("activation_code", activateCode);
		HttpMethods.getInstance().actvateDevice(subscriber, params, castToken, logicAddress);
		// The event is logged when the request is sent, whatever its outcome.
		AnalyticsUtils.onEvent(this, "mine_device_cleaner_bind");
	}
}
