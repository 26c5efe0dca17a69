/*
 * Shows the result of a completed shop payment. initData reads the order, amounts and receipt
 * details from the launching intent, fills or hides views by order type and receipt data, and arms
 * a scratch card whose completion sends a prize request. That request is sent only when a scratch
 * entity came with the intent; on error a dialog informs the user and then closes the screen. The
 * title-bar back, the hardware back key, the dialog and the home button each set result code 999
 * before finishing, and for type "200" the home button also opens the product list.
 */
package com.taltavex.module.shoppingmall;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.entity.ScratchEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.main.EventPopActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.IntentUtils;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.TextSpanUtils;
import com.taltavex.utils.ToastUtils;
import com.taltavex.widget.CustomDialog;
import com.taltavex.widget.ScratchLayout;
import com.taltavex.widget.ScratchView;

import java.util.HashMap;
import java.util.Map;

public class MallPaySuccess extends BaseActivity {

	@Bind(R.id.tv_3)
	TextView tv_3;
	@Bind(R.id.tv_pay_money)
	TextView tv_pay_money;
	@Bind(R.id.tv_pay_shuidi)
	TextView tv_pay_shuidi;
	@Bind(R.id.tv_pay_receipt_name)
	TextView tv_pay_receipt_name;
	@Bind(R.id.tv_pay_receipt_mobile)
	TextView tv_pay_receipt_mobile;
	@Bind(R.id.tv_pay_receipt_addr)
	TextView tv_pay_receipt_addr;
	@Bind(R.id.rl_pay_shuidi)
	RelativeLayout rl_pay_shuidi;
	@Bind(R.id.scratchlayout)
	ScratchLayout scratchlayout;
	@Bind(R.id.btn_mall_back_to_home)
	Button btn_mall_back_to_home;

	/**
	 * Order type from the TYPE extra: "300" hides the receipt block, and "200" makes the home
	 * button open the product list.
	 */
	private String type;
	private String orderId;
	private String sumMoney;
	/**
	 * Count shown in tv_pay_shuidi; its row is visible only when hasShuidi is true.
	 */
	private int shuidiSum;
	private boolean hasShuidi;
	private ScratchEntity scratchEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
	}

	@Override
	public void initData() {
		setTitle("支付成功");
		Intent intent = getIntent();
		type = intent.getStringExtra("TYPE");
		orderId = intent.getStringExtra("order_id");
		hasShuidi = intent.getBooleanExtra("isHasShuidi", false);
		shuidiSum = intent.getIntExtra("sum_shuidi", 0);
		// sum_money is read as a raw extra so a string or a number both become text; a missing
		// extra leaves sumMoney null, and that null is passed on to IntentUtils.formatAmount.
		Object sumExtra = intent.getExtras() == null ? null : intent.getExtras().get("sum_money");
		sumMoney = sumExtra == null ? null : String.valueOf(sumExtra);// 现金支付总额
		scratchEntity = (ScratchEntity) intent
				.getSerializableExtra("scratch_entity");
		TextSpanUtils.applyDecimalSizes("￥"+IntentUtils.formatAmount(sumMoney), tv_pay_money,15,12);
		tv_pay_shuidi.setText(shuidiSum + "");
		if (hasShuidi) {
			rl_pay_shuidi.setVisibility(View.VISIBLE);
		} else {
			rl_pay_shuidi.setVisibility(View.GONE);
		}

		// 判断商品是否需要邮寄
		if ("300".equals(type)) {
			// Type "300" hides the receipt heading and all three receipt lines; the block below
			// may hide them again but never shows them, so a "300" order shows no receipt even
			// when a mobile number is present.
			tv_3.setVisibility(View.GONE);
			tv_pay_receipt_name.setVisibility(View.GONE);
			tv_pay_receipt_mobile.setVisibility(View.GONE);
			tv_pay_receipt_addr.setVisibility(View.GONE);
		}
		
		// Only the mobile extra decides this branch; name and address are set from their extras
		// even when those are empty or missing. Without a mobile number the receipt views are
		// hidden and a toast is shown instead.
		if (!TextUtils.isEmpty(intent.getStringExtra("receipt_moible"))) {
			tv_pay_receipt_name.setText(intent.getStringExtra("receipt_name"));
			tv_pay_receipt_mobile.setText(intent
					.getStringExtra("receipt_moible"));
			tv_pay_receipt_addr.setText(intent.getStringExtra("receipt_addr"));
		} else {
			tv_3.setVisibility(View.GONE);
			tv_pay_receipt_name.setVisibility(View.GONE);
			tv_pay_receipt_mobile.setVisibility(View.GONE);
			tv_pay_receipt_addr.setVisibility(View.GONE);
			ToastUtils.showToast(this, "购买成功，请到我的卡券中查看");
		}

		// The scratch listener is set after the data. scratchEntity may be null if the extra is
		// absent, and requestPrize then skips the prize request.
		scratchlayout.setScratchData(scratchEntity);
		// 刮卡完成回调
		scratchlayout.setEraseStatusListener(new ScratchView.EraseStatusListener() {
			@Override
			public void onProgress(int i) {

			}

			@Override
			public void onCompleted(View view) {
				// The card is reset before the request is sent, so the scratch layer comes back
				// right after completion whatever the request's outcome.
				scratchlayout.resetScratch();
				requestPrize();
			}
		});

		// Only the value "1" opens EventPopActivity, with start_type type_mall; any other value or
		// a missing extra opens nothing.
		if (TextUtils.equals("1", intent.getStringExtra("haveRedmoney"))) {
			Intent intent2 = new Intent(this,EventPopActivity.class);
			intent2.putExtra("start_type","type_mall");
			startActivity(intent2);
		}
	}

	@Override
	public void initNetData() {

	}

	/**
	 * Sends the prize notice for this order with command 30002.206, orderId and the entity's
	 * prizesDistributionId; success only logs the response. The progress display is turned off,
	 * and the subscriber is handed to addRequest after the call starts.
	 */
	private void requestPrize() {
		if (scratchEntity == null) {
			return;
		}
		ProgressSubscriber<Object> subscriber = new ProgressSubscriber<Object>(
				this) {
			@Override
			public void onSuccess(Object t) {
				LogUtils.logWithTag("devlog", t.toString());
			}

			@Override
			public void onError(ApiException e) {
				// Base error handling runs first, then the retry dialog appears; its button
				// finishes the screen.
				super.onError(e);
				showRetryDialog();
			}

			@Override
			public void onCompleted() {
				super.onCompleted();
			}
		};
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("command", "30002.206");
		map.put("orderId", orderId);
		map.put("prizesDistributionId", scratchEntity.getPrizesDistributionId());
		subscriber.setNeddProgress(false);

		HttpMethods.getInstance().informOfferPrize(subscriber, map);
		addRequest(subscriber);
	}

	@Override
	public void onLeftclick(View v) {
		finishWithResult();
	}

	@OnClick(R.id.btn_mall_back_to_home)
	public void onClickBackHome() {
		// Sets the same result code as finishWithResult, so the caller sees 999 on each exit path.
		setResult(999);
		if ("200".equals(type)) {
			Intent intent = new Intent(this, ProductListActivity.class);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with result 999 and returns false instead of going to the default
		// handling; other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void showRetryDialog() {
		// The dialog's single positive button dismisses it and closes this screen with result 999.
		new CustomDialog.Builder(this)
				.setMessage3("奖品领取失败，请到卡券中重试")
				.setPositiveButton("好的",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finishWithResult();
							}
						}).show2();
	}

	/**
	 * Shared exit for the title-bar back, the back key and the error dialog.
	 */
	private void finishWithResult() {
		setResult(999);
		finish();
	}
}
