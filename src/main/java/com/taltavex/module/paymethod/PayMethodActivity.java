/*
 * Checkout screen that settles one order, which can be a water-meter bill, a mall order, a wallet
 * top-up or a device order, chosen by the START_TYPE extra. initData reads the order, the amounts
 * and the allowed payment methods from the launching intent and shapes the layout for the scene,
 * while the wallet field and useWalletClick split the total between wallet balance and an external
 * method. On the pay button, onClick either settles on the server alone (submitZeroPay,
 * payByWater) or hands off to Alipay, WeChat or a bank-card web page. After a hand-off,
 * setTranslucentStatus asks the server for the order's state. A confirmed order goes to
 * requestScratchPrize and then showPaySuccess, or for meter bills to requestPaySuccessInfo and
 * then jumpToWaterFeeSuccess. payWay, payScene, orderId, totalMoney, walletMoney, waterCorpId and
 * haveRedMoney are the state these steps share.
 */
package com.taltavex.module.paymethod;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.internal.LinkedTreeMap;
import com.taltavex.R;
import com.taltavex.config.PageUrls;
import com.taltavex.dao.AppFunctionDao;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.PayOptionsEntity;
import com.taltavex.entity.PaySuccessEntity;
import com.taltavex.entity.PaySuccessInfoEntity;
import com.taltavex.entity.ScratchEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.main.GlobalWebViewActivity;
import com.taltavex.main.GlobalWebViewFullscreenActivity;
import com.taltavex.module.shoppingmall.MallPaySuccess;
import com.taltavex.module.waterfee.alipay.AlipayResult;
import com.taltavex.module.waterfee.WaterFeePaySuccess;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.IntentUtils;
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

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 描述：支付页面
 */
public class PayMethodActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, PayLayout.OnPayCheckChangeListener {

    /**
     * Intent extra keys: START_TYPE carries one of the scene codes below, and PAYWAYS carries the
     * allowed payment options either as a JSON string or as a serialized list.
     */
    public static final String START_TYPE = "TYPE";
    public static final String PAYWAYS = "PAYWAYS";
    /**
     * Scene codes compared against payScene. Each server request numbers the scenes its own way:
     * requestPayInfo sends meter as "1" and mall as "2", while submitZeroPay and
     * setTranslucentStatus send mall as 1 and meter as 2.
     */
    public static final String TYPE_MALLPAY = "200";
    public static final String TYPE_METERPAY = "100";
    public static final String TYPE_PURSE="300";
    public static final String TYPE_DEVICE="400";
    /**
     * Request code for the MallPaySuccess screen; onActivityResult only acts on it when that
     * screen returns 999.
     */
    private static final int REQUEST_CODE_MALL_PAY = 2000;

    /**
     * Payment method codes, sent as payMethod when fetching pay info and as type in the result
     * query. payChecked maps the PayLayout selection 1 to 4 onto them.
     */
    public static final String WECHATPAY = "2";
    public static final String ALIPAY = "1";
    public static final String BANKPAY = "3";
    public static final String WALLETPAY = "4";

    @Bind(R.id.linear_paymethod_meter)
    LinearLayout meterLayout;
    @Bind(R.id.tv_paymethod_meter_number)
    TextView meterNumberText;
    @Bind(R.id.linear_paymethod_address)
    LinearLayout addressLayout;
    @Bind(R.id.tv_paymethod_name)
    TextView nameText;
    @Bind(R.id.tv_paymethod_phone)
    TextView phoneText;
    @Bind(R.id.tv_paymethod_address)
    TextView addressText;
    @Bind(R.id.tv_paymethod_wallet_balance)
    TextView walletBalText;
    @Bind(R.id.et_paymethod_use_money)
    EditText useMoneyEdit;
    @Bind(R.id.tv_paymethod_need_money)
    TextView needMoneyText;
    @Bind(R.id.paylayout_paymethod_ways)
    PayLayout mPayLayout;
    @Bind(R.id.layout_payinfo)
    LinearLayout payInfoLayout;
    @Bind(R.id.btn_paymethod_pay)
    Button payBtn;
    @Bind(R.id.ll_middle)
    LinearLayout ll_middle;
    @Bind(R.id.tv_paymethod_total_money)
    TextView totalMoneyText;
    /**
     * Currently selected method; it stays Alipay until PayLayout reports a change through
     * payChecked.
     */
    private String payWay = ALIPAY;
    private IWXAPI wxApi;
    private Handler messageHandler;
    private String orderId;
    private String totalMoney;
    /**
     * Balance from the walletmoney extra. It stays 0 in the top-up scene, where initData never
     * reads it.
     */
    private float walletMoney;
    private String payScene;
    /**
     * Set to "1" only when a zero-pay or query result reports it, then forwarded to the success
     * screen; otherwise it stays null.
     */
    private String haveRedMoney;
    private String waterCorpId;//订单所在的营业所ID

    /**
     * MSG_ALIPAY_RESULT tags the message startAlipay posts from its worker thread.
     * CLICK_DEBOUNCE_TYPE is the value passed to RxUtils.throttleClicks for the pay button.
     */
    private static final int MSG_ALIPAY_RESULT = 1;
    private static final int CLICK_DEBOUNCE_TYPE = 2;

    /**
     * Request code for the bank-card web page; any return from that page starts a result query.
     */
    public static final int PAY_BY_BANKCARD = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the layout is set here; the fields are filled in initData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_method);
    }


    @Override
    public void initData() {
        setTitle("支付");
        messageHandler = new Handler(this);
        // wxApi serves requestPayInfo for the install check, the API support check and sending the
        // payment request.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        //使支付总额文本框获取焦点，解决EditText在Activity创建后会自动获取焦点问题
        totalMoneyText.setFocusable(true);
        totalMoneyText.setFocusableInTouchMode(true);
        totalMoneyText.requestFocus();
        // totalMoney holds the formatted amount string. It is the basis for the wallet
        // calculations, and it is the amount sent for wallet-only and top-up payments.
        totalMoney = IntentUtils.formatAmount(getIntent().getStringExtra("totalmoney"));
        totalMoneyText.setText("￥" + IntentUtils.formatAmount(totalMoney));
        orderId = getIntent().getStringExtra("orderId");
        waterCorpId = getIntent().getStringExtra("waterCorpId");
        mPayLayout.setOnPayCheckChangeListener(this);
        // The pay button's clicks reach onClick through RxUtils.throttleClicks rather than a
        // listener set directly on the button.
        RxUtils.throttleClicks(findViewById(R.id.btn_paymethod_pay), CLICK_DEBOUNCE_TYPE, this);

        payScene = getIntent().getStringExtra(START_TYPE);
        // In a top-up, PAYWAYS is always parsed as JSON. walletMoney and the amount watcher are
        // never set up here, and onClick later replaces the wallet amount with totalMoney.
        if (TextUtils.equals(TYPE_PURSE, payScene)) {//钱包充值屏蔽钱包支付部分
            mPayLayout.hideWalletPay();
            payInfoLayout.setVisibility(View.GONE);
            mPayLayout.setData(InputFormatter.parseJson(getIntent().getStringExtra(PAYWAYS), PayOptionsEntity.class));
        } else {
            // Other scenes accept PAYWAYS in three shapes: absent, which passes null to setData; a
            // JSON string; or a serialized ArrayList of PayOptionsEntity.
            if (getIntent().getSerializableExtra(PAYWAYS) == null) {
                mPayLayout.setData(null);
            } else if (getIntent().getSerializableExtra(PAYWAYS) instanceof String) {
                mPayLayout.setData(InputFormatter.parseJson(getIntent().getStringExtra(PAYWAYS), PayOptionsEntity.class));
            } else {
                mPayLayout.setData((ArrayList<PayOptionsEntity>) getIntent().getSerializableExtra(PAYWAYS));
            }
            //水费缴费单独处理一些情况
            if (TextUtils.equals(TYPE_METERPAY, payScene)) {
                addressLayout.setVisibility(View.GONE);
                meterNumberText.setText("水表号： " + getIntent().getStringExtra("meternum"));
                // A preStore value of "1" also hides the middle section of a meter bill.
                if (TextUtils.equals("1", getIntent().getStringExtra("preStore"))) {
                    ll_middle.setVisibility(View.GONE);
                }
            }
            if (TextUtils.equals(TYPE_MALLPAY, payScene)) {
                meterLayout.setVisibility(View.GONE);
                showReceiptInfo();
            }
            if (TextUtils.equals(TYPE_DEVICE, payScene)) {
                meterLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);
            }

            // A zero or negative total needs no external method, so the middle section and the
            // method list are hidden. An example is a mall order with total 0 and sum_shuidi above
            // 0, which onClick pays through payByWater.
            if (Float.parseFloat(totalMoney) <= 0) {
                ll_middle.setVisibility(View.GONE);
                mPayLayout.setVisibility(View.GONE);
            }

            // A missing extra (null) or non-numeric text lands in the catch and leaves the balance
            // at 0.
            try {
                walletMoney = Float.parseFloat(getIntent().getStringExtra("walletmoney"));
            } catch (Exception e) {
                walletMoney = 0;
            }

            walletBalText.setText("余额 (" + IntentUtils.formatAmount(walletMoney + "") + "元)");

            //初始化需支付金额
            InputFormatter.initNeedMoney(totalMoney, walletMoney, useMoneyEdit, needMoneyText, mPayLayout);

            // The watcher is added after the initial values are set, so nothing initNeedMoney
            // writes to useMoneyEdit triggers it; every later edit recomputes the remaining
            // amount.
            useMoneyEdit.addTextChangedListener(useMoneyWatcher);
        }
    }

    /**
     * Mall scene only. With no receiver mobile, the address row is hidden and the water-coin text
     * is skipped as well. Otherwise, when isHasShuidi is "1", the total line adds the coin count.
     * A total of 0 with sum_shuidi "50" shows only "水币:50".
     */
    private void showReceiptInfo() {
        Intent intent = getIntent();
        if (TextUtils.isEmpty(intent.getStringExtra("receipt_moible"))) {
            addressLayout.setVisibility(View.GONE);
        } else {
            if ("1".equals(intent.getStringExtra("isHasShuidi"))) {
                if (Float.parseFloat(totalMoney) > 0) {
                    totalMoneyText.setText("￥" + IntentUtils.formatAmount(totalMoney) + "  水币:" + intent.getStringExtra("sum_shuidi"));
                } else {
                    totalMoneyText.setText("水币:" + intent.getStringExtra("sum_shuidi"));
                }
            }
            nameText.setText("收货人: " + intent.getStringExtra("receipt_name"));
            phoneText.setText(intent.getStringExtra("receipt_moible"));
            addressText.setText("收货地址: " + intent.getStringExtra("receipt_addr"));
        }
    }

    @Override
    public void initNetData() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_ALIPAY_RESULT:
                /*
                 * 这里的message.obj其实可以直接用String传，因为String只是Object的子类
                 */
                AlipayResult result = new AlipayResult((String) msg.obj);

                // Only status "4000" gets a toast here.
                if (TextUtils.equals(result.getResultStatus(), "4000")) {
                    Toast.makeText(this, "未检测到支付宝", Toast.LENGTH_SHORT).show();
                }

                // This runs for every Alipay outcome, so the server query decides whether the
                // order counts as paid, not the SDK's status string. With hadPaid false, query
                // errors stay silent.
                setTranslucentStatus(false);

                break;

            case 2:
                Toast.makeText(this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
        }
        // Returning false lets the Handler go on to its own handleMessage. That method does
        // nothing for a Handler built with only a callback.
        return false;
    }

    @Override
    public void payChecked(int payType) {
        // Values outside 1 to 4 leave payWay as it was.
        switch (payType) {
            case 1:
                payWay = ALIPAY;
                break;
            case 2:
                payWay = WECHATPAY;
                break;
            case 3:
                payWay = BANKPAY;
                break;
            case 4:
                payWay = WALLETPAY;
                break;
        }
    }

    @OnClick(R.id.linear_paymethod_use_wallet)
    public void useWalletClick() {
        // needMoney is the total minus the full balance. Total 30 with balance 12.5 gives 17.5:
        // the field gets 12.5, the remainder shows 17.5 and the method list stays visible. Total
        // 10 with balance 25 gives -15: the field gets the total, the remainder shows ￥0.00 and
        // the list is hidden because the wallet covers everything.
        Double needMoney = IntentUtils.subtractDecimal(totalMoney, String.valueOf(walletMoney));
        if (needMoney > 0) {
            // setText fires useMoneyWatcher synchronously where it is registered. updateNeedMoney
            // therefore runs first, and the remainder and visibility set on the lines below are
            // what finally show.
            useMoneyEdit.setText(IntentUtils.formatAmount("" + walletMoney));
            useMoneyEdit.setSelection(useMoneyEdit.getText().toString().length());
            needMoneyText.setText("￥" + IntentUtils.formatAmount(needMoney.toString()));
            mPayLayout.setVisibility(View.VISIBLE);
        } else {
            useMoneyEdit.setText(totalMoney);
            useMoneyEdit.setSelection(totalMoney.length());
            needMoneyText.setText("￥0.00");
            mPayLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_paymethod_pay:
                //商城订单金额为0且使用水币时，走水币支付
                if (TextUtils.equals(TYPE_MALLPAY, payScene) && Float.parseFloat(totalMoney) <= 0 && Float.parseFloat(getIntent().getStringExtra("sum_shuidi")) > 0) {
                    payByWater();
                    break;
                }
                String walletAmount;
                // An empty field counts as "0.00" of wallet use.
                if (TextUtils.isEmpty(useMoneyEdit.getText().toString().trim())) {
                    walletAmount = "0.00";
                } else {
                    walletAmount = useMoneyEdit.getText().toString().trim();
                }
                // When InputFormatter.isWalletEnough judges the typed wallet amount enough for the
                // total, the server settles the order without an external method, using the
                // zero-pay codes 2 for meter, 1 for mall and 4 for device. The break keeps the
                // payWay switch from also running. A top-up never takes this path.
                if (!TextUtils.equals(TYPE_PURSE, payScene) && InputFormatter.isWalletEnough(walletAmount, totalMoney)) {//判断是否用钱包足够支付
                    if (TextUtils.equals(TYPE_METERPAY, payScene)) {
                        submitZeroPay(walletAmount, 2);
                    } else if (TextUtils.equals(TYPE_MALLPAY, payScene)) {
                        submitZeroPay(walletAmount, 1);
                    }
                    if(TextUtils.equals(TYPE_DEVICE, payScene)){
                        submitZeroPay(walletAmount, 4);
                    }
                    break;
                }
                // A top-up sends the full total as walletAmount to both the pay-info request and
                // the web page.
                walletAmount=TextUtils.equals(TYPE_PURSE, payScene)?totalMoney:walletAmount;
                switch (payWay) {
                    case ALIPAY:
                        // The confirm dialog is shown before the request starts, so it is already
                        // open when the user returns from the payment app. Its buttons start the
                        // result query.
                        showConfirmPayDialog();
                        requestPayInfo(orderId, ALIPAY, walletAmount);
                        break;
                    case WECHATPAY:
                        showConfirmPayDialog();
                        requestPayInfo(orderId, WECHATPAY, walletAmount);
                        break;
                    case BANKPAY:
                        // The count defaults to 1, so if the stored value can't be read or parsed,
                        // the payment goes ahead instead of asking the user to bind a card. Only
                        // an explicit 0 opens the bind dialog.
                        int bankCardCount=1;
                        try{
                            bankCardCount=Integer.parseInt(UserDao.getCurrentUser(getDBHelper()).getBankCountNum());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        if (bankCardCount==0) {
                            showBindBankCardDialog();
                        }else{
                            // Web-page type codes are 1 for mall, 2 for meter, 3 for top-up and 4
                            // for device, the same numbering as buyType in setTranslucentStatus.
                            showConfirmPayDialog();
                            if (TextUtils.equals(TYPE_MALLPAY, payScene)) {
                                openPayWebPage(orderId, walletAmount, "1");
                            }
                            if(TextUtils.equals(TYPE_METERPAY,payScene)){
                                openPayWebPage(orderId, walletAmount, "2");
                            }
                            if(TextUtils.equals(TYPE_PURSE,payScene)){
                                openPayWebPage(orderId, walletAmount, "3");
                            }
                            if(TextUtils.equals(TYPE_DEVICE,payScene)){
                                openPayWebPage(orderId, walletAmount, "4");
                            }
                        }
                        break;
                    // A wallet-only payment sends the whole total as the wallet amount, whatever
                    // the field holds.
                    case WALLETPAY:
                        if (TextUtils.equals(TYPE_METERPAY, payScene)) {
                            submitZeroPay(totalMoney, 2);
                        } else if (TextUtils.equals(TYPE_MALLPAY, payScene)) {
                            submitZeroPay(totalMoney, 1);
                        }
                        if(TextUtils.equals(TYPE_DEVICE,payScene)){
                            submitZeroPay(totalMoney, 4);
                        }
                        break;
                }

                break;


        }
    }

    /**
     * Pays a mall order with water coins alone. Only orderId is sent, and success goes straight to
     * showPaySuccess without a scratch-card lookup; on failure a toast is shown and the screen
     * stays open.
     */
    private void payByWater() {
        ProgressSubscriber subscriber = new ProgressSubscriber<Object>(this) {
            @Override
            public void onSuccess(Object o) {
                showPaySuccess(null);
            }

            @Override
            public void onError(ApiException error) {
                ToastUtils.showError(PayMethodActivity.this, "水币支付失败");
            }
        };
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("orderId", orderId);

        HttpMethods.getInstance().waterPay(subscriber, paramsMap);
        addRequest(subscriber);
    }

    /**
     * Settles an order from the wallet without an external method, keeping the pay button disabled
     * until onCompleted. On success, mall (1) and device (4) record the red-money flag and fetch
     * the scratch card, while meter (2) posts action_watermeter and fetches the meter success
     * details.
     */
    private void submitZeroPay(String walletAmount, final int type) {
        payBtn.setEnabled(false);
        ProgressSubscriber subscriber = new ProgressSubscriber(this) {
            @Override
            public void onSuccess(Object o) {
                onPaySuccess((PaySuccessEntity) o);
            }

            public void onPaySuccess(PaySuccessEntity entity) {
                if (type == 1 || type == 4) {
                    if (TextUtils.equals("1", entity.getHaveRedmoney())) {
                        haveRedMoney = "1";
                    }
                    requestScratchPrize();
                }
                if (type == 2) {
                    EventBus.getDefault().post("", "action_watermeter");
                    requestPaySuccessInfo();
                }
            }

            @Override
            public void onError(ApiException error) {
                ToastUtils.showToast(PayMethodActivity.this, "支付失败");
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                payBtn.setEnabled(true);
            }
        };
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("orderId", orderId);
        // waterCorpId is sent only when the intent supplied a non-empty one.
        if (!TextUtils.isEmpty(waterCorpId)) {
            paramsMap.put("waterCorpId", waterCorpId);
        }
        paramsMap.put("walletBalance", walletAmount);
        paramsMap.put("type", type);

        HttpMethods.getInstance().zeroPay(subscriber, paramsMap);
        addRequest(subscriber);
    }


    /**
     * 描述：请求刮刮卡数据
     */
    private void requestScratchPrize() {
        // Success and error both end in showPaySuccess, with an error passing null. A failed prize
        // lookup therefore never blocks the success screen.
        ProgressSubscriber subscriber = new ProgressSubscriber(this) {
            @Override
            public void onSuccess(Object o) {
                showScratch((ScratchEntity) o);
            }

            public void showScratch(ScratchEntity entity) {
                showPaySuccess(entity);
            }

            @Override
            public void onError(ApiException error) {
                showPaySuccess(null);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();

            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("token", UserDao.getToken(getDBHelper()));
        map.put("command", "30001.206");
        map.put("type", "1");
        map.put("orderId", orderId);
        HttpMethods.getInstance().getScratchPrize(subscriber, map);
        addRequest(subscriber);
    }

    /**
     * 描述：展示支付成功结果
     */
    private void showPaySuccess(ScratchEntity entity) {
        // Top-up and device orders open MallPaySuccess tagged as TYPE_PURSE and close this screen.
        // Other scenes forward the mall receipt extras and wait for a result, and onActivityResult
        // finishes this screen only when MallPaySuccess returns 999. Both branches set RESULT_OK
        // first.
        if (TextUtils.equals(TYPE_PURSE, payScene)||TextUtils.equals(TYPE_DEVICE, payScene)) {
            setResult(RESULT_OK);
            Intent intent = new Intent(this, MallPaySuccess.class);
            intent.putExtra("TYPE", TYPE_PURSE);
            intent.putExtra("sum_money", totalMoney);//传递总金额
            intent.putExtra("scratch_entity", entity);
            intent.putExtra("haveRedmoney", haveRedMoney);
            startActivity(intent);
            finish();
        }else{
            setResult(RESULT_OK);
            ToastUtils.showToast(this, "支付成功");
            Intent intent = new Intent(this, MallPaySuccess.class);
            intent.putExtra("order_id", orderId);
            intent.putExtra("isHasShuidi", "1".equals(getIntent().getStringExtra("isHasShuidi")));
            // sum_shuidi is forwarded as an int, so this path expects an integer string in that
            // extra.
            intent.putExtra("sum_shuidi", Integer.parseInt(getIntent().getStringExtra("sum_shuidi")));
            intent.putExtra("sum_money", totalMoney);//传递总金额
            intent.putExtra("receipt_name", getIntent().getStringExtra("receipt_name"));
            intent.putExtra("receipt_moible", getIntent().getStringExtra("receipt_moible"));
            intent.putExtra("receipt_addr", getIntent().getStringExtra("receipt_addr"));
            intent.putExtra("scratch_entity", entity);
            intent.putExtra("haveRedmoney", haveRedMoney);

            startActivityForResult(intent, REQUEST_CODE_MALL_PAY);
        }
    }

    /**
     * Fetches the signed order for Alipay or WeChat and launches that SDK. The button stays
     * disabled until onCompleted. The WeChat checks re-enable it themselves because they return
     * before any request exists.
     */
    private void requestPayInfo(String orderId_FW, final String type_FW, final String walletBalance_FW) {
        payBtn.setEnabled(false);

        if (type_FW.equals(WECHATPAY)) {
            if (!wxApi.isWXAppInstalled()) {
                payBtn.setEnabled(true);
                ToastUtils.showToast(this, "未安装微信");
                return;
            }
            if (!wxApi.isWXAppSupportAPI()) {
                payBtn.setEnabled(true);
                ToastUtils.showToast(this, "当前版本不支持支付功能");
                return;
            }
        }


        ProgressSubscriber subscriber = new ProgressSubscriber<Object>(this) {
            @Override
            public void onSuccess(Object payInfo) {

                // For Alipay the server returns the order string. A null or empty body ends here
                // without calling the SDK.
                if (type_FW.equals(ALIPAY)) {

                    if ((payInfo == null) || (payInfo.toString().equals(""))) {
                        return;
                    }

                    LogUtils.logMessage("获取支付信息接口:" + payInfo.toString());

                    String orderInfo = payInfo.toString();



                    startAlipay(orderInfo);


                }


                if (type_FW.equals(WECHATPAY)) {


                    // For WeChat, Gson delivers the JSON object as a LinkedTreeMap of strings. An
                    // empty map means there is no order, and nothing is sent.
                    if ((((LinkedTreeMap<String, String>) payInfo).size() == 0)) {

                        return;

                    }

                        /*
                         * 请注意，对象类型转换不会创建一个新的对象或新的对象引用。因此赋值之后赋值对象和原对象都指向了同一个。
				         * 不同的只是别名（引用），所以修改其中任意一个变量都会影响到另一个变量的值。
                         */

                    PayReq req = new PayReq();


                    // Each PayReq field comes from the server key of the same lowercase name,
                    // except packageValue, which is read from "pack".
                    req.appId = ((LinkedTreeMap<String, String>) payInfo).get("appid");
                    req.partnerId = ((LinkedTreeMap<String, String>) payInfo).get("partnerid");
                    req.prepayId = ((LinkedTreeMap<String, String>) payInfo).get("prepayid");
                    req.nonceStr = ((LinkedTreeMap<String, String>) payInfo).get("noncestr");
                    req.timeStamp = ((LinkedTreeMap<String, String>) payInfo).get("timestamp");
                    req.packageValue = ((LinkedTreeMap<String, String>) payInfo).get("pack");
                    req.sign = ((LinkedTreeMap<String, String>) payInfo).get("sign");


                    // The SDK's answer comes back as the action_wx_pay_response_code event, which
                    // onWxpayResponseCode handles.
                    wxApi.sendReq(req);


                }


            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                payBtn.setEnabled(true);
            }
        };

        HashMap<String, Object> paramsMap = new HashMap<>();

        paramsMap.put("orderId", orderId_FW);
        if (!TextUtils.isEmpty(waterCorpId)) {
            paramsMap.put("waterCorpId", waterCorpId);
        }
        paramsMap.put("walletAmount", walletBalance_FW);
        paramsMap.put("payMethod", type_FW);
        // Scene codes for this request are 1 for meter, 2 for mall, 3 for top-up and 4 for device.
        if (TextUtils.equals(TYPE_METERPAY, payScene)) {
            paramsMap.put("type", "1");
        }
        if (TextUtils.equals(TYPE_MALLPAY, payScene)) {
            paramsMap.put("type", "2");
        }
        if(TextUtils.equals(TYPE_PURSE,payScene)){
            paramsMap.put("type","3");
        }
        if(TextUtils.equals(TYPE_DEVICE,payScene)){
            paramsMap.put("type","4");
        }
        addRequest(subscriber);

        HttpMethods.getInstance().getAllPayInfo(subscriber, paramsMap);

    }


    private void startAlipay(final String payInfo) {

        /*
         * PayTask的pay接口会阻塞当前线程，所以要在子线程中调用，结果通过Handler交回主线程处理。
         */
        RxUtils.runAsync(new RxUtils.AsyncWork() {
            @Override
            public Object compute() {
                String result = new PayTask(PayMethodActivity.this).pay(payInfo, true);
                // The worker thread only builds the message. handleMessage then parses the result
                // into AlipayResult on the main thread and starts the result query.
                Message message = new Message();
                message.what = MSG_ALIPAY_RESULT;
                message.obj = result;
                messageHandler.sendMessage(message);
                return null;
            }

            // compute returns null, so there is nothing for accept to handle.
            @Override
            public void accept(Object o) {

            }
        });

    }


	/**
	 * errCode is not inspected: every WeChat response re-enables the button and asks the server,
	 * silently, whether the order was paid. The null check skips all of this once the views have
	 * been unbound.
	 */
	@Subscriber(tag = "action_wx_pay_response_code")
    public void onWxpayResponseCode(int errCode) {
        if (payBtn != null) {
            payBtn.setEnabled(true);
            setTranslucentStatus(false);
        }
    }

    /**
     * Builds the bank-card payment URL from the session token, the order, the wallet amount and
     * the scene type. waterCorpId comes from the intent or, when that is empty, from
     * AppFunctionDao. The token is masked as *** in the log, and returning from the page under
     * PAY_BY_BANKCARD starts a result query.
     */
    private void openPayWebPage(String orderId, String walletBalance, String payType) {
        Intent intent = new Intent(this, GlobalWebViewActivity.class);
        String token = UserDao.getToken(getDBHelper());
        String url = "http://app.example:8080/page/pay.html?token=" + token + "&orderId=" + orderId
                + "&walletBalance=" + walletBalance + "&type=" + payType;
        if (!TextUtils.isEmpty(waterCorpId)) {
            url += "&waterCorpId=" + waterCorpId;
        } else {
            url += "&waterCorpId=" + AppFunctionDao.query(getDBHelper()).getWaterCorpId();
        }
        LogUtils.logWithTag("URL", "url:" + url.replace("token=" + token, "token=***"));
        intent.putExtra(GlobalWebViewActivity.URL, url);
        intent.putExtra(GlobalWebViewActivity.TITLE, "支付页面");
        intent.putExtra(GlobalWebViewActivity.SWITCJ_CLOSE, true);
        startActivityForResult(intent, PAY_BY_BANKCARD);
    }

    /**
     * 描述：查询第三方平台支付结果
     */
    private void setTranslucentStatus(final boolean hadPaid) {
        // hadPaid only decides what happens on error. True, meaning the user said payment was
        // done, passes the error to super.onError; false drops it, as after each SDK callback or
        // the "not done" choice, where an unpaid order is expected.
        ProgressSubscriber subscriber = new ProgressSubscriber(this) {
            @Override
            public void onSuccess(Object o) {
                handleQueryResult((PaySuccessEntity) o);
            }

            public void handleQueryResult(PaySuccessEntity entity) {
                // When the order is confirmed, each scene moves on: meter posts action_watermeter
                // and fetches the meter success details, while mall, top-up and device record the
                // red-money flag and fetch the scratch card.
                if (TextUtils.equals(TYPE_METERPAY, payScene)) {
                    EventBus.getDefault().post("", "action_watermeter");
                    requestPaySuccessInfo();
                }
                if (TextUtils.equals(TYPE_MALLPAY, payScene)) {
                    if (TextUtils.equals("1", entity.getHaveRedmoney())) {
                        haveRedMoney = "1";
                    }
                    requestScratchPrize();
                }
                if(TextUtils.equals(TYPE_PURSE,payScene)||TextUtils.equals(TYPE_DEVICE,payScene)){
                    if (TextUtils.equals("1", entity.getHaveRedmoney())) {
                        haveRedMoney = "1";
                    }
                    requestScratchPrize();
                }
            }

            @Override
            public void onError(ApiException error) {
                if (hadPaid) {
                    super.onError(error);
                }
            }
        };
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("command", "30021.208");
        // type is the payment-method code from payWay, not a scene. buyType carries the scene as 1
        // for mall, 2 for meter, 3 for top-up and 4 for device.
        paramsMap.put("type", payWay);
        paramsMap.put("orderId", orderId);
        if (!TextUtils.isEmpty(waterCorpId)) {
            paramsMap.put("waterCorpId", waterCorpId);
        }
        if (TextUtils.equals(TYPE_MALLPAY, payScene)) {
            paramsMap.put("buyType", "1");
        }
        if (TextUtils.equals(TYPE_METERPAY, payScene)) {
            paramsMap.put("buyType", "2");
        }
        if(TextUtils.equals(TYPE_PURSE,payScene)){
            paramsMap.put("buyType","3");
        }
        if (TextUtils.equals(TYPE_DEVICE,payScene)){
            paramsMap.put("buyType", "4");
        }

        addRequest(subscriber);

        HttpMethods.getInstance().orderPayQuery(subscriber, paramsMap);
    }

    private void requestPaySuccessInfo() {
        // Either outcome continues to jumpToWaterFeeSuccess, with null passed on error, so the
        // meter success screen always opens.
        ProgressSubscriber subscriber = new ProgressSubscriber(this) {
            @Override
            public void onSuccess(Object o) {
                handleSuccessInfo((PaySuccessInfoEntity) o);
            }

            public void handleSuccessInfo(PaySuccessInfoEntity entity) {
                jumpToWaterFeeSuccess(entity);
            }

            @Override
            public void onError(ApiException error) {
                jumpToWaterFeeSuccess(null);
            }
        };

        Map<String, Object> map = new HashMap<>();
        map.put("type", "2");
        map.put("orderId", orderId);
        if (waterCorpId != null && waterCorpId.length() != 0) {
            map.put("waterCorpId", waterCorpId);
        }

        HttpMethods.getInstance().getPaySuccessInfo(subscriber, map);
    }

    private void jumpToWaterFeeSuccess(PaySuccessInfoEntity entity) {
        // Forwards the meter-bill extras this screen was started with, plus the fetched entity, to
        // WaterFeePaySuccess, then closes this screen with RESULT_OK.
        Intent intent = new Intent(this, WaterFeePaySuccess.class);
        intent.putExtra("waterprice", getIntent().getStringExtra("waterprice"));
        intent.putExtra("waterCorpName", getIntent().getStringExtra("waterCorpName"));
        intent.putExtra("username", getIntent().getStringExtra("username"));
        intent.putExtra("meternum", getIntent().getStringExtra("meternum"));
        intent.putExtra("orderId", orderId);
        intent.putExtra("waterCorpId", waterCorpId);
        intent.putExtra("couponMoney", getIntent().getStringExtra("couponMoney"));
        intent.putExtra("preStore", getIntent().getStringExtra("preStore"));
        intent.putExtra("SUCCESSENTITY", entity);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    //显示确认支付对话框
    private void showConfirmPayDialog() {
        // The dialog can't be cancelled, so the user must pick: 未完成 starts a silent query and 已完成
        // starts a query that shows errors. Both dismiss the dialog after starting the query.
        new CustomDialog.Builder(this).setMessage("您是否已完成支付？").setNegativeButton("未完成", this::onNotPaidClick).setPositiveButton("已完成", this::onPaidClick).setCancelable(false).show();
    }

    final void onNotPaidClick(DialogInterface dialog, int which) {
        setTranslucentStatus(false);
        dialog.dismiss();
    }

    private void onPaidClick(DialogInterface dialog, int which) {
        setTranslucentStatus(true);
        dialog.dismiss();
    }

    private void showBindBankCardDialog() {
        // Cancel dismisses with no action. The bind button opens the full-screen bank-card page
        // and leaves this screen open, so after binding the user taps pay again.
        new CustomDialog.Builder(this).setMessage("请绑定示例银行卡").setNegativeButton("取消", null).setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(PayMethodActivity.this, GlobalWebViewFullscreenActivity.class);
                intent.putExtra(GlobalWebViewActivity.URL, PageUrls.BANK_CARD_PAGE_URL + "BindBankCard");
                startActivity(intent);
                dialog.dismiss();
            }
        }).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the bank page, whatever its resultCode, triggers a silent query. A 999
        // from MallPaySuccess is passed up and this screen finishes.
        if (requestCode == PAY_BY_BANKCARD) {
            setTranslucentStatus(false);
        } else if (requestCode == REQUEST_CODE_MALL_PAY && resultCode==999) {
            setResult(999);
            finish();
        }
    }

    /***********************************事件处理方法函数***************************************/
    /**
     * 描述：钱包抵用输入框的内容监听事件
     */
    TextWatcher useMoneyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            InputFormatter.formatInput(s, useMoneyEdit);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, including the setText calls in useWalletClick. The formatted
            // amount and the current balance go to updateNeedMoney, which is also given
            // needMoneyText and mPayLayout.
            String walletAmount = IntentUtils.formatAmount(useMoneyEdit.getText().toString().trim());
            InputFormatter.updateNeedMoney(PayMethodActivity.this, totalMoney, walletMoney, useMoneyEdit, needMoneyText, walletAmount.toString(), mPayLayout);
        }
    };
}
