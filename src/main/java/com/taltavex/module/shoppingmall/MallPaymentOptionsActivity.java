/*
 * Lets the user pay for a shopping-mall order, reading the order id, totals, receipt details and
 * allowed pay options from the launching Intent. A click on pay takes one path: a water-coin
 * payment when the money total is zero or less, or otherwise an Alipay, WeChat or web-page payment
 * chosen in the PayLayout. Each outside payment ends in queryPayResult, which is reached from the
 * Alipay thread through the Handler, from the WeChat event-bus callback, from the confirm dialog
 * or from the web page's activity result. A successful query fetches a scratch prize and then
 * opens the success page; a 999 result from that page also closes this screen.
 */
package com.taltavex.module.shoppingmall;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.internal.LinkedTreeMap;
import com.taltavex.R;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.PayOptionsEntity;
import com.taltavex.entity.PaySuccessEntity;
import com.taltavex.entity.ScratchEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.main.GlobalWebViewActivity;
import com.taltavex.module.paymethod.PayLayout;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.TextSpanUtils;
import com.taltavex.utils.ToastUtils;
import com.taltavex.widget.CustomDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * 电商支付页面
 */
public class MallPaymentOptionsActivity extends BaseActivity {

	/**
	 * 支付宝
	 */
	private static final int MSG_QUERY_PAY = 1;
	private static final int MSG_SHOW_RESULT = 2;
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
	@Bind(R.id.rl_pay_money)
	RelativeLayout rl_pay_money;
	@Bind(R.id.rl_pay_shuidi)
	RelativeLayout rl_pay_shuidi;
	@Bind(R.id.btn_mall_pay)
	Button btn_mall_pay;
	@Bind(R.id.paylayout_mall)
	PayLayout paylayout_mall;
	private IWXAPI wxApi;
	/**
	 * Read from the Intent; a value of zero or less selects the water-coin path in onClickPay and
	 * hides the PayLayout.
	 */
	private float sumMoney;
	private int sumShuidi;
	private boolean hasShuidi;
	private String orderId;

	private String receiptName;
	private String receiptMobile;
	private String receiptAddr;
	/**
	 * Pay type chosen in onClickPay, where 1 is Alipay, 2 is WeChat and 3 is the web page. It
	 * starts as the first option's bank type id, then follows PayLayout checks, and it stays 0
	 * when no options were passed.
	 */
	private int payMethod;
	private ArrayList<PayOptionsEntity> payOptions;// 支持的支付方式

	public static MallPaymentOptionsActivity instance = null;
	/**
	 * The two request codes let onActivityResult tell the success page apart from the web pay
	 * page.
	 */
	private final int REQUEST_CODE_PAY_SUCCESS = 1000;
	private int REQUEST_CODE_WEB_PAY=1001;

	/**
	 * The response code is not examined; the server query in queryPayResult decides the outcome.
	 */
	@Subscriber(tag = "action_wx_pay_response_code")
	public void onWxpayResponseCode(int i) {
		queryPayResult();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_pay_option);
	}

	@Override
	public void initData() {
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		setTitle("支付选择");
		Intent mIntent = getIntent();
		orderId = mIntent.getStringExtra("orderId");
		// Can be null when the extra is absent, so it is checked before its first entry is read
		// below.
		payOptions = (ArrayList<PayOptionsEntity>) mIntent.getSerializableExtra("pay_way");
		hasShuidi = mIntent.getBooleanExtra("isHasShuidi", false);
		sumShuidi = mIntent.getIntExtra("sum_shuidi", 0);
		// Defaults to 0 when the extra is missing, and a 0 total sends a click down the water-coin
		// path.
		sumMoney = mIntent.getFloatExtra("sum_money", 0);
		receiptName = mIntent.getStringExtra("receipt_name");
		// The key is spelled receipt_moible, and navigateToSuccess writes the same spelling, so
		// both places must change together.
		receiptMobile = mIntent.getStringExtra("receipt_moible");
		receiptAddr = mIntent.getStringExtra("receipt_addr");

		// %.2f rounds to two decimals, so for example 12.5 becomes "￥12.50" before it is passed to
		// TextSpanUtils with sizes 15 and 12.
		String money_length = "￥" + String.format("%.2f", sumMoney);
		TextSpanUtils.applyDecimalSizes(money_length, tv_pay_money, 15, 12);
		tv_pay_shuidi.setText(sumShuidi + "");

		tv_pay_receipt_name.setText(receiptName);
		tv_pay_receipt_mobile.setText(receiptMobile);
		tv_pay_receipt_addr.setText(receiptAddr);

		if (hasShuidi) {
			rl_pay_shuidi.setVisibility(View.VISIBLE);
		} else {
			rl_pay_shuidi.setVisibility(View.GONE);
		}
		if (sumMoney > 0) {
			paylayout_mall.setVisibility(View.VISIBLE);
			paylayout_mall.setEnabled(true);
		} else {
			// INVISIBLE hides the pay options but, unlike GONE, keeps the space they take in the
			// layout.
			paylayout_mall.setVisibility(View.INVISIBLE);
			paylayout_mall.setEnabled(false);
		}
		if (payOptions != null && payOptions.size() > 0) {
			// The first offered option becomes the default, so a click works before the user
			// touches the PayLayout.
			payMethod = payOptions.get(0).getBankTypeId();
		}
		paylayout_mall.setOnPayCheckChangeListener(new PayLayout.OnPayCheckChangeListener() {
			@Override
			public void payChecked(int payType) {
				payMethod = payType;
			}
		});
		paylayout_mall.setData(payOptions);
	}

	@Override
	public void initNetData() {

	}

	// 去支付
	@OnClick(R.id.btn_mall_pay)
	public void onClickPay() {
		// This check comes first, so a zero or negative total always pays with water coins
		// whatever payMethod holds. For example, sumMoney 0 with payMethod 2 still calls
		// payWithWaterCoin. A payMethod outside 1 to 3 does nothing.
		if (sumMoney <= 0) {
			// 水币支付的
			payWithWaterCoin();
		} else if (payMethod == 2) {// 微信
			requestWxPay(orderId);
			// The dialog opens as soon as the request starts, so the user can trigger a result
			// query whether or not the WeChat callback arrives.
			showConfirmDialog();
		} else if (payMethod == 1) {// 支付宝
			requestAliPay(orderId);
			showConfirmDialog();
		} else if (payMethod == 3) {// 网页支付
			Intent intent = new Intent(MallPaymentOptionsActivity.this, GlobalWebViewActivity.class);
			String mUrl = "http://pay.example:8080/page/pay.html" +
					"?token=" + UserDao.getToken(getDBHelper()) +
					"&orderId=" + orderId
					+"&type=1";//商城支付类
			// The token value is masked before the URL is logged.
			LogUtils.logWithTag("URL", "url:" + mUrl.replaceFirst("token=[^&]*", "token=***"));
			intent.putExtra(GlobalWebViewActivity.URL, mUrl);
			intent.putExtra(GlobalWebViewActivity.TITLE, "支付页面");
			// The web page returns through onActivityResult with REQUEST_CODE_WEB_PAY, and the
			// result is queried whatever the resultCode is.
			startActivityForResult(intent,REQUEST_CODE_WEB_PAY);
		}

	}
	private void navigateToSuccess(ScratchEntity scratchEntity){
		// Set before the success page opens so the caller sees RESULT_OK; onActivityResult may
		// later replace it with 999.
		setResult(RESULT_OK);
		ToastUtils.showMessage(this, "支付成功");
		Intent mIntent = new Intent(this, MallPaySuccess.class);
		mIntent.putExtra("order_id", orderId);
		mIntent.putExtra("isHasShuidi", hasShuidi);
		mIntent.putExtra("sum_shuidi", sumShuidi);
		mIntent.putExtra("sum_money", sumMoney);
		mIntent.putExtra("receipt_name", receiptName);
		mIntent.putExtra("receipt_moible", receiptMobile);
		mIntent.putExtra("receipt_addr", receiptAddr);
		// This is null after a water-coin payment or when the prize request failed.
		mIntent.putExtra("scratch_entity", scratchEntity);
		startActivityForResult(mIntent, REQUEST_CODE_PAY_SUCCESS);
	}

	/**
	 * Created during activity construction on the main thread, so a message posted from the Alipay
	 * worker thread runs queryPayResult on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_QUERY_PAY:
				queryPayResult();
				break;
			case MSG_SHOW_RESULT:
				Toast.makeText(MallPaymentOptionsActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * 支付宝请求的线程
	 * 
	 * @param paylantecy
	 *            这是一个payInfo
	 */
	private void startAliPay(final String paylantecy) {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(MallPaymentOptionsActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(paylantecy, true);
				// The Alipay result string is attached, but the MSG_QUERY_PAY case ignores it and
				// asks the server instead.
				Message msg = new Message();
				msg.what = MSG_QUERY_PAY;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/* 请求支付宝获取组装的数据 */
	private void requestAliPay(final String orderId) {

		final ProgressSubscriber request = new ProgressSubscriber(MallPaymentOptionsActivity.this) {
			@Override
			public void onSuccess(Object response) {
				// An empty or null pay string skips Alipay with no message; onCompleted still
				// re-enables the button.
				if (!TextUtils.isEmpty((String) response)) {
					startAliPay((String) response);
				}
			}

			@Override
			public void onError(ApiException apiException) {
				// Error code 3 gets its own message; any other code goes to ProgressSubscriber's
				// default handling.
				if (apiException.getErrorCode() == 3) {
					ToastUtils.showError(MallPaymentOptionsActivity.this, "获取支付信息失败");
				} else {
					super.onError(apiException);
				}

			}

			@Override
			public void onCompleted() {
				super.onCompleted();
				btn_mall_pay.setEnabled(true);
			}
		};

		Map<String, Object> queryMap = new HashMap<String, Object>();
		queryMap.put("token", UserDao.getToken(getDBHelper()));
		queryMap.put("orderId", orderId);
		queryMap.put("payMethod", payMethod);
		HttpMethods.getInstance().loadDataAliOrder(request, queryMap);
		addRequest(request);
		// Disabled once the request is issued and re-enabled in onCompleted, so a second order
		// request cannot start in the meantime.
		btn_mall_pay.setEnabled(false);
	}

	/**
	 * 请求微信支付
	 */
	private void requestWxPay(String orderId) {

		// The install check comes before the API-support check. Either failure only shows a toast
		// and sends no request, though onClickPay still opens the confirm dialog.
		if (!wxApi.isWXAppInstalled()) {
			ToastUtils.showMessage(this, "未安装微信");
		} else if (!wxApi.isWXAppSupportAPI()) {
			ToastUtils.showMessage(this, "当前版本不支持支付功能");
		} else {
			final ProgressSubscriber request = new ProgressSubscriber(MallPaymentOptionsActivity.this) {
				@Override
				public void onSuccess(Object response) {

					LinkedTreeMap map = (LinkedTreeMap) response;
					// An empty map sends no PayReq and shows nothing. The server's fields are
					// copied into PayReq one by one, with pack going to packageValue.
					if (map.size() != 0) {
						PayReq req = new PayReq();
						req.appId = (String) ((LinkedTreeMap) response).get("appid");
						req.partnerId = (String) ((LinkedTreeMap) response).get("partnerid");
						req.prepayId = (String) ((LinkedTreeMap) response).get("prepayid");
						req.nonceStr = (String) ((LinkedTreeMap) response).get("noncestr");
						req.timeStamp = (String) ((LinkedTreeMap) response).get("timestamp");
						req.packageValue = (String) ((LinkedTreeMap) response).get("pack");
						req.sign = (String) ((LinkedTreeMap) response).get("sign");
						wxApi.sendReq(req);
					}

				}

				@Override
				public void onError(ApiException apiException) {
					if (apiException.getErrorCode() == 3) {
						ToastUtils.showError(MallPaymentOptionsActivity.this, "获取支付信息失败");
					} else {
						super.onError(apiException);
					}

				}

				@Override
				public void onCompleted() {
					super.onCompleted();
					btn_mall_pay.setEnabled(true);
				}
			};

			Map<String, Object> queryMap = new HashMap<String, Object>();
			queryMap.put("token", UserDao.getToken(getDBHelper()));
			queryMap.put("orderId", orderId);
			queryMap.put("payMethod", payMethod);
			HttpMethods.getInstance().loadDataAliOrder(request, queryMap);
			btn_mall_pay.setEnabled(false);
		}

	}

	/**
	 * 水币的水去支付的接口
	 */
	private void payWithWaterCoin() {
		final ProgressSubscriber request = new ProgressSubscriber(this) {
			@Override
			public void onSuccess(Object response) {
				// The response body is not read; reaching onSuccess is enough to open the success
				// page with no scratch entity.
				navigateToSuccess(null);
			}

			@Override
			public void onError(ApiException apiException) {
				// Every error shows this same toast, unlike the other requests, which pass codes
				// other than 3 to super.
				ToastUtils.showError(MallPaymentOptionsActivity.this, "水币支付失败");
			}

			@Override
			public void onCompleted() {
				super.onCompleted();
				btn_mall_pay.setEnabled(true);
			}
		};

		Map<String, Object> queryMap = new HashMap<>();
		queryMap.put("orderId", orderId);

		HttpMethods.getInstance().waterPay(request, queryMap);
		addRequest(request);
		btn_mall_pay.setEnabled(false);
	}

	/**
	 * 查询支付结果；
	 */
	private void queryPayResult() {

		ProgressSubscriber request = new ProgressSubscriber(this) {
			@Override
			public void onSuccess(Object response) {
				// The PaySuccessEntity is not read; reaching onSuccess alone leads to the
				// scratch-prize request.
				PaySuccessEntity paySuccess = (PaySuccessEntity) response;
				handlePaySuccess(paySuccess);
			}

			public void handlePaySuccess(PaySuccessEntity paySuccess) {
				requestScratchPrize();
			}

			// On failure no prize request follows, so the user stays on this screen and can press
			// pay again.
			@Override
			public void onError(ApiException apiException) {
				ToastUtils.showMessage(MallPaymentOptionsActivity.this, "支付失败");
			}
		};

		Map<String, Object> queryMap = new HashMap<String, Object>();
		queryMap.put("command", "30021.208");
		// type carries the current payMethod, which is 1, 2 or 3 on these paths.
		queryMap.put("type", payMethod);
		queryMap.put("buyType", "2");
		queryMap.put("orderId", orderId);

		HttpMethods.getInstance().orderPayQuery(request, queryMap);
	}
	private void requestScratchPrize() {
		// A prize success passes the entity on, and a prize failure still opens the success page
		// with null, because queryPayResult has already reported the payment as successful.
		ProgressSubscriber request = new ProgressSubscriber(this) {
			@Override
			public void onSuccess(Object response) {
				ScratchEntity scratchEntity = (ScratchEntity) response;
				handleScratchPrize(scratchEntity);
			}

			public void handleScratchPrize(ScratchEntity scratchEntity) {
				navigateToSuccess(scratchEntity);
			}

			@Override
			public void onError(ApiException apiException) {
				//红包领取失败進入成功頁
				navigateToSuccess(null);
			}

			@Override
			public void onCompleted() {
				super.onCompleted();
				btn_mall_pay.setEnabled(true);
			}
		};

		Map<String, Object> queryMap = new HashMap<>();
		queryMap.put("token", UserDao.getToken(getDBHelper()));
		queryMap.put("command", "30001.206");
		queryMap.put("type", "1");
		queryMap.put("orderId", orderId);

		HttpMethods.getInstance().getScratchPrize(request, queryMap);
		addRequest(request);
		btn_mall_pay.setEnabled(false);
	}

	/**
	 * Both answers run queryPayResult and then dismiss, so the label the user picks does not
	 * change what happens.
	 */
	private void showConfirmDialog() {
		new CustomDialog.Builder(this)
				.setMessage3("您是否已完成支付？")
				.setNegativeButton("未完成", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, int which) {
						queryPayResult();
						dialog.dismiss();
					}
				})
				.setPositiveButton("已完成", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, int which) {
						queryPayResult();
						dialog.dismiss();
					}
				}).setCancelable(false).show2();
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a 999 from the success page is passed on: this screen then finishes so its caller
		// also receives 999, while other results from the success page leave it open.
		if (requestCode == REQUEST_CODE_PAY_SUCCESS && resultCode == 999) {
			setResult(999);
			MallPaymentOptionsActivity.this.finish();
		}else if(requestCode == REQUEST_CODE_WEB_PAY){
			// 网页支付返回后查询支付结果
			queryPayResult();
		}
	}
}
