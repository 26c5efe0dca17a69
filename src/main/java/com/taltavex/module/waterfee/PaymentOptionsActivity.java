/*
 * Lets the user pay one water-fee order by Alipay, WeChat or bank card, then asks the server
 * whether it is paid before opening the success screen. The PayLayout choice is kept in payMethod
 * as "1", "2" or "3". A pay tap shows a completion dialog and starts the matching flow: Alipay
 * order info from the server passed to the SDK's PayTask, a WeChat PayReq built from server
 * fields, or a web page for bank card. Every flow ends in setTranslucentStatus, which queries the
 * order's status; on success, success details are fetched and showPaySuccess forwards the order
 * extras, sets RESULT_OK and finishes.
 */
package com.taltavex.module.waterfee;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.internal.LinkedTreeMap;
import com.taltavex.R;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.PaySuccessEntity;
import com.taltavex.entity.PaySuccessInfoEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.main.GlobalWebViewActivity;
import com.taltavex.module.paymethod.PayLayout;
import com.taltavex.module.waterfee.alipay.AlipayResult;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.RxUtils;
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
 * 支付选项
 */
public class PaymentOptionsActivity extends BaseActivity implements Handler.Callback{

    private static final int ALIPAY_CODE = 1;
    private static final int WECHATPAY_CODE = 2;

    /**
     * Method codes kept in payMethod and sent as payMethod in pay requests and as type in the
     * status query; bank card uses the literal "3" rather than a constant.
     */
    public static final String WECHATPAY = "2";
    public static final String ALIPAY = "1";
    /**
     * Request code for the bank-card web page, matched in onActivityResult.
     */
    public static final int PAY_BY_BANKCARD = 100;

    /**
     * Copied from the launching intent in initData; only orderId goes to the server, the rest are
     * passed on unchanged to the success screen.
     */
    private String orderId;
    private String waterPrice;
    private String waterCorpName;
    private String userName;
    private String meterNumber;
    private String couponMoney;
    /**
     * Defaults to Alipay, so a pay tap before any selection in the layout still has a method.
     */
    private String payMethod = ALIPAY;

    private Handler handler;
    private IWXAPI wxApi;
    @Bind(R.id.pay_options_layout)
    PayLayout mPayLayout;
    @Bind(R.id.pay_order_btn)
    Button payBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_options);
    }

    @Override
    public void initData() {
        setTitle("支付");
        // Created here with this activity as callback, so messages from payByAlipay reach
        // handleMessage on the looper of the thread running initData.
        handler = new Handler(this);
        wxApi = WXAPIFactory.createWXAPI(this, null);

            Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        waterPrice = intent.getStringExtra("waterprice");
        waterCorpName = intent.getStringExtra("waterCorpName");
        userName = intent.getStringExtra("username");
        meterNumber = intent.getStringExtra("meternum");
        couponMoney = intent.getStringExtra("couponMoney");

        // Maps the layout's types 1, 2 and 3 to the method codes; any other type keeps the
        // previous choice.
        mPayLayout.setOnPayCheckChangeListener(new PayLayout.OnPayCheckChangeListener() {
            @Override
            public void payChecked(int type) {
                switch (type) {
                    case 1:
                        payMethod = ALIPAY;
                        break;
                    case 2:
                        payMethod = WECHATPAY;
                        break;
                    case 3:
                        //银行卡
                        payMethod = "3";
                        break;
                    default:
                        break;
                }
            }
        });
        //设置支付方式
        mPayLayout.setData((ArrayList) intent.getSerializableExtra("payWay"));

    }

    @Override
    public void initNetData() {
        mPayLayout.setData(new ArrayList<>());
    }

    @OnClick(R.id.pay_order_btn)
    public void payOrderClick() {
        // The dialog is shown before the chosen flow starts; whichever button the user presses, a
        // status query follows.
        showPayConfirmDialog();

        if (payMethod.equals(ALIPAY)) {
            requestWaterFeePayInfo(orderId, ALIPAY);
        } else if (payMethod.equals(WECHATPAY)) {
            requestWxPayOrder(orderId, WECHATPAY);
        } else if (payMethod.equals("3")) {
            Intent intent = new Intent(this, GlobalWebViewActivity.class);
            String url = "http://app.paycenter.example:8080/page/pay.html"
                    + "?token=" + UserDao.getToken(getDBHelper())
                    + "&orderId=" + orderId
                    + "&type=" + "2";
            LogUtils.logWithTag("URL", "orderId:" + orderId);

            intent.putExtra(GlobalWebViewActivity.URL, url);
            intent.putExtra(GlobalWebViewActivity.TITLE, "支付页面");
            startActivityForResult(intent, PAY_BY_BANKCARD);
        }
    }

    /**
     * 请求水费缴费的支付信息
     */
    private void requestWaterFeePayInfo(String orderId,String payMethod) {
        // First Alipay step: the response must be a non-empty String holding the order info, which
        // goes straight to payByAlipay; a null or empty response ends the flow with no message.
        ProgressSubscriber<Object> subscriber = new ProgressSubscriber<Object>(this){
            @Override
            public void onSuccess(Object response) {
                if (response!=null&&!response.toString().equals(""))
                {
                    LogUtils.logMessage("获取支付信息接口:"+response.toString());
                     String orderInfo = (String) response;
                    payByAlipay(orderInfo);
                }
            }
        };
        Map<String,Object> params = new HashMap<>();
        params.put("orderId",orderId);
        params.put("payMethod",payMethod);

        addRequest(subscriber);
        HttpMethods.getInstance().loadWaterFeePayInfo(subscriber, params);
    }

    /**
     * 微信支付
     */
    private void requestWxPayOrder(String orderId, String payMethod) {
        /*生成微信支付订单*/
        payBtn.setEnabled(false);

        // 检测是否安装微信
        if (!wxApi.isWXAppInstalled()) {
            // WeChat must be installed and support the pay API; otherwise only a toast is shown
            // and no order is requested.
            ToastUtils.showToast(this, "未安装微信");
        } else if (!wxApi.isWXAppSupportAPI()) {
            ToastUtils.showToast(this, "当前版本不支持支付功能");
        }else {

            ProgressSubscriber<Object> subscriber = new ProgressSubscriber<Object>(this){
                @Override
                public void onSuccess(Object obj) {
                    // Gson parses the untyped response into a LinkedTreeMap; an empty map sends
                    // nothing. Each PayReq field comes from a lowercase server key, with
                    // packageValue taken from "pack".
                    if (((LinkedTreeMap) obj).size() != 0) {
                        PayReq payReq = new PayReq();
                        payReq.appId = (String) ((LinkedTreeMap) obj).get("appid");
                        payReq.partnerId = (String) ((LinkedTreeMap) obj).get("partnerid");
                        payReq.prepayId = (String) ((LinkedTreeMap) obj).get("prepayid");
                        payReq.nonceStr = (String) ((LinkedTreeMap) obj).get("noncestr");
                        payReq.timeStamp = (String) ((LinkedTreeMap) obj).get("timestamp");
                        payReq.packageValue = (String) ((LinkedTreeMap) obj).get("pack");
                        payReq.sign = (String) ((LinkedTreeMap) obj).get("sign");

                        // Hands the request to the WeChat app; its response code arrives through
                        // the event tagged action_wx_pay_response_code, handled by
                        // onWxpayResponseCode.
                        wxApi.sendReq(payReq);
                    }
                }

                @Override
                public void onError(ApiException e) {
                    // Error code 3 gets a specific failure toast; any other error falls back to
                    // the base subscriber's handling.
                    if (e.getErrorCode() == 3) {
                        ToastUtils.showMessage(PaymentOptionsActivity.this, "获取支付信息失败");
                    } else {
                        super.onError(e);
                    }
                }
            };

            Map<String, Object> params = new HashMap<>();
            params.put("token", UserDao.getToken(getDBHelper()));
            params.put("orderId", orderId);
            params.put("payMethod", payMethod);

            HttpMethods.getInstance().loadDataAliOrder(subscriber, params);
        }
    }

    /**
     * Handles the Alipay result string posted by payByAlipay. A resultStatus of "4000" shows a
     * toast and finishes, but the status query below still runs with finishOnError false, so a
     * failed query stays silent. Returning false lets the Handler run its own handleMessage as
     * well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ALIPAY_CODE:
                @SuppressWarnings("unchecked")
                AlipayResult alipayResult = new AlipayResult((String) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = (String) msg.obj;
                alipayResult.getResult();

                // resultStatus 为“4000”时提示未检测到支付宝并关闭页面
                if (TextUtils.equals(alipayResult.getResultStatus(), "4000") ){

                    Toast.makeText(this, "未检测到支付宝", Toast.LENGTH_SHORT).show();
                    finish();
                }
                // 向服务器查询订单支付状态
                setTranslucentStatus(false);
                break;
            case WECHATPAY_CODE:
                Toast.makeText(this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Runs when the WeChat result code is posted on the event bus; whatever the code, the pay
     * button is re-enabled and the order status is queried without closing on error.
     */
    @Subscriber(tag = "action_wx_pay_response_code")
    public void onWxpayResponseCode(int code) {
        payBtn.setEnabled(true);
        setTranslucentStatus(false);
    }

    /**
     * 验证是否在支付
     *
     * @param finishOnError 在服务器产生错误或者存在网络问题的时候是否关闭当前页面
     */
    private void setTranslucentStatus(final boolean finishOnError ) {
        // Asks the server whether the order is paid, sending payMethod as type. On success the
        // returned entity is not inspected and success details are fetched next. On error,
        // finishOnError true runs the base error handling and closes the screen, while false
        // swallows the error and keeps the screen open.
        ProgressSubscriber<PaySuccessEntity> subscriber = new ProgressSubscriber<PaySuccessEntity>(this) {

            @Override
            public void onSuccess(PaySuccessEntity t) {
                handlePaySuccess(t);
            }

            public void handlePaySuccess(PaySuccessEntity entity) {
                requestPaySuccessInfo();

            }

            @Override
            public void onError(ApiException e) {
                if(finishOnError){
                    //出现错误提示网络错误
                    super.onError(e);
                    PaymentOptionsActivity.this.finish();
                }

            }
        };

        Map<String, Object> params = new HashMap<>();
        // A fixed command value and buyType "2" are sent with every status query.
        params.put("command", "30021.208");
        params.put("type", payMethod);
        params.put("buyType", "2");
        params.put("orderId", orderId);
        addRequest(subscriber);
        HttpMethods.getInstance().orderPayQuery(subscriber, params);
    }

    /**
     * 获取支付成功信息接口
     *
     */
    private void requestPaySuccessInfo() {
        // Success or failure, this ends in showPaySuccess, with null in place of the entity on
        // error, so the success screen opens either way.
        ProgressSubscriber<PaySuccessInfoEntity> subscriber = new ProgressSubscriber<PaySuccessInfoEntity>(this) {

            @Override
            public void onSuccess(PaySuccessInfoEntity t) {
                handlePaySuccessInfo(t);
            }

            public void handlePaySuccessInfo(PaySuccessInfoEntity entity) {
                showPaySuccess(entity);


            }
            @Override
            public void onError(ApiException e) {
                showPaySuccess(null);
             }

        };

        Map<String, Object> params = new HashMap<>();
        params.put("type", "2");
        params.put("orderId", orderId);
        HttpMethods.getInstance().getPaySuccessInfo(subscriber, params);
    }

    /**
     * Forwards the extras read in initData under the same keys, plus the success entity, possibly
     * null, under SUCCESSENTITY, and reports RESULT_OK to the activity that started this one.
     */
    private void showPaySuccess(PaySuccessInfoEntity entity)
    {
        Intent intent = new Intent(this, WaterFeePaySuccess.class);
        intent.putExtra("waterprice", waterPrice);
        intent.putExtra("waterCorpName", waterCorpName);
        intent.putExtra("username", userName);
        intent.putExtra("meternum", meterNumber);
        intent.putExtra("orderId", orderId);
        intent.putExtra("couponMoney", couponMoney);
        intent.putExtra("SUCCESSENTITY",entity);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 使用支付宝支付
     */
    private void payByAlipay(final String payInfo) {

        // compute returns nothing useful: the raw PayTask result is posted to handler with
        // ALIPAY_CODE and parsed in handleMessage, so accept ignores its null.
        RxUtils.runAsync(new RxUtils.AsyncWork() {
            @Override
            public Object compute() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PaymentOptionsActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = ALIPAY_CODE;
                msg.obj = result;
                handler.sendMessage(msg);
                return null;
            }

            @Override
            public void accept(Object o) {
                // 界面不需要处理结果
            }
        });


    }

    /**
     * 确认是否支付
     */
    private void showPayConfirmDialog() {
        // Not cancelable, so it closes only through its two buttons; both run the same status
        // query with finishOnError true, so a server or network error closes the screen.
        new CustomDialog.Builder(this)
                .setMessage3("您是否已完成支付？")
                .setNegativeButton("未完成", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setTranslucentStatus(true);
                        dialog.dismiss();
                    }
                }).setPositiveButton("已完成", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                setTranslucentStatus(true);
                dialog.dismiss();
            }
        })
                .setCancelable(false)
                .show2();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the bank-card page, whatever its resultCode, starts a status query that
        // stays silent on error.
        if (requestCode == PAY_BY_BANKCARD) {
            //从银行卡支付返回
            setTranslucentStatus(false);
        }
    }
}
