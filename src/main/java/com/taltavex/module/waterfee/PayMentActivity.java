/*
 * Lets the user pick one of several water meters, load that meter's arrears, optionally apply a
 * coupon, and start payment. The meter list arrives in the launching Intent. initData fills the
 * header and dropdown list, and initNetData fetches arrears for meterId, filling the views and
 * setting hasArrearage. pay then takes one of three paths: it reloads when nothing is owed, makes
 * a zero-amount payment when the coupon covers the arrears, or requests an order and hands the
 * returned pay methods to PaymentOptionsActivity. Results from the coupon picker and the payment
 * screens come back through onActivityResult, which either stores the coupon or posts a refresh
 * event and finishes.
 */
package com.taltavex.module.waterfee;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.entity.CouponEntity;
import com.taltavex.entity.MeterListEntity;
import com.taltavex.entity.OrderPayEntity;
import com.taltavex.entity.PayFeeNoticeEntity;
import com.taltavex.entity.PayOptionsEntity;
import com.taltavex.entity.PaySuccessInfoEntity;
import com.taltavex.entity.WaterMeterEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.bankcard.BindBankCardActivity;
import com.taltavex.module.shoppingmall.ChooseCouponActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.DateUtils;
import com.taltavex.view.MyListView;
import com.taltavex.widget.CustomDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class PayMentActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Intent extra keys: the caller passes the serializable meter list under METERLIST and the
     * chosen index under METERPOSITION.
     */
    public static final String METERLIST = "METERLIST";
    public static final String METERPOSITION = "METERPOSITION";

    /**
     * Request codes that let onActivityResult tell the payment-result screens apart from the
     * coupon picker.
     */
    private final int paySuccessRequestCode = 1000;
    private final int couponRequestCode = 2000;

    /**
     * meterList and meterPosition come from the Intent. meterId and meterNumber are copied from
     * the selected entry, and the network calls send these copies.
     */
    private ArrayList<MeterListEntity> meterList;
    private int meterPosition;
    private String meterNumber;  // 单号
    private String meterId; // 表ID
    private String waterCorpName; // 水司
    private String userName; // 用户名
    /**
     * Coupon returned by the picker, or null. It is cleared when another meter is chosen, so a
     * coupon never carries over to a different meter.
     */
    private CouponEntity selectedCoupon;

    private ArrayAdapter<String> meterAdapter;

    @Bind(R.id.payment_meter_meternick)
    TextView meterNickText;

    @Bind(R.id.listview_allmeter)
    MyListView allMeterList;       // 所有的水表

    @Bind(R.id.payment_start_date)
    TextView startDate;             // 开始日期

    @Bind(R.id.payment_end_date)
    TextView endDate;               // 结束日期

    @Bind(R.id.payment_arrearage_money)
    TextView arrearageMoney;        // 应缴金额

    @Bind(R.id.payment_payable_money)
    TextView payableMoney;          // 应付全额

    @Bind(R.id.payment_current_balance)
    TextView currentBalance;        // 当前余额

    @Bind(R.id.payment_choose_coupon)
    TextView coupon;                // 优惠券

    @Bind(R.id.payment_paymoney_edit)
    EditText payMoneyEdit;          // 支付金额

    @Bind(R.id.payment_coupon_money)
    TextView couponMoney;           // 优惠券金额

    @Bind(R.id.payment_pay_money)
    TextView payMoney;              // 待缴费金额

    @Bind(R.id.payment_arrearage_layout)
    LinearLayout arrearageLayout;

    @Bind(R.id.payment_pay_btn)
    Button payButton;

    @Bind(R.id.payment_donate)
    LinearLayout donate;       //捐款

    @Bind(R.id.payment_donate_txt)
    TextView donateTxt; //感谢文字

    @Bind(R.id.payment_donate_num)
    TextView donateNum; //捐款金额

    @Bind(R.id.payment_checkbox_expand)
    CheckBox expand;

    /**
     * arrearage is parsed from the server's string and drives the coupon comparison in pay.
     * hasArrearage decides whether pay pays or just reloads.
     */
    private float arrearage;        // 欠费金额
    private boolean hasArrearage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_ment);
    }

    @Override
    public void initData() {
        setTitle("缴费");
        // The amount box cannot be edited by the user; refreshCouponDisplay writes the current
        // balance into it.
        payMoneyEdit.setEnabled(false);
        payMoneyEdit.setFocusable(true);
        payMoneyEdit.setFocusableInTouchMode(true);
        payMoneyEdit.requestFocus();
        initMeterList();
        loadDonateNotice();
    }

    private void initMeterList() {
        Intent intent = getIntent();
        // The list extra must be present and the position must fall inside it, otherwise get
        // throws. A missing position defaults to the first meter.
        meterPosition = intent.getIntExtra(PayMentActivity.METERPOSITION, 0);
        meterList = (ArrayList<MeterListEntity>) intent.getSerializableExtra(PayMentActivity.METERLIST);
        meterId = String.valueOf(meterList.get(meterPosition).getMeterId());
        meterNumber = meterList.get(meterPosition).getMeterNumber();
        meterNickText.setText(meterList.get(meterPosition).getMeterNumber());

        // The adapter lists meter numbers in the same order as meterList, so a clicked position
        // indexes both.
        List<String> listString = new ArrayList<>();
        for (MeterListEntity meterListEntity : meterList) {
            listString.add(meterListEntity.getMeterNumber());
        }
        meterAdapter = new ArrayAdapter<String>(this, R.layout.meter_list_item, R.id.meter_list_meterid, listString);
        allMeterList.setAdapter(meterAdapter);
        allMeterList.setOnItemClickListener(this);
    }

    @OnClick(R.id.payment_meter_layout)
    public void meterClick() {
        // Toggles the meter dropdown and keeps the expand checkbox in step: a visible list
        // collapses and unchecks the box, a hidden list opens and checks it.
        if (allMeterList.getVisibility() == View.VISIBLE) {
            expand.setChecked(false);
            allMeterList.setVisibility(View.GONE);
            return;
        } else {
            expand.setChecked(true);
            allMeterList.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.payment_coupon_layout)
    public void couponClick() {
        Intent intent = new Intent(this, ChooseCouponActivity.class);
        startActivityForResult(intent, couponRequestCode);
    }

    @OnClick(R.id.payment_pay_btn)
    public void pay() {
        // With nothing owed, including after a failed load, the button only reloads the arrears.
        if (!hasArrearage) {
            initNetData();
            return;
        }

        // The amount sent is the full arrears text, not the amount after the coupon; the coupon is
        // sent separately.
        String amount = arrearageMoney.getText().toString();
        if (selectedCoupon == null) {
            Float.parseFloat(amount);
            submitPayment(amount, false);
        } else {
            // Compares the float arrears with the coupon value. Arrears of 8 with a coupon worth
            // 10 gives -2, so the coupon covers everything and the zero-amount path runs. Arrears
            // of 30 with the same coupon gives 20, so an order is requested with the coupon
            // attached.
            if (arrearage - selectedCoupon.getReduceMoney() <= 0) {
                payZeroAmount(amount, String.valueOf(selectedCoupon.getCouponId()));
            } else {
                submitPayment(amount, true);
            }
        }
    }

    @OnClick(R.id.payment_pay_history)
    public void payHistoryClick() {
        Intent intent = new Intent(this, PaymentHistory.class);
        intent.putExtra(PayMentActivity.METERLIST, meterList);
        intent.putExtra(PayMentActivity.METERPOSITION, meterPosition + "");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, leaving the screen and any chosen coupon as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case couponRequestCode:
                    // The picker returns its choice under coupon_entity, and the display is then
                    // recomputed against the loaded arrears.
                    selectedCoupon = (CouponEntity) data.getSerializableExtra("coupon_entity");
                    refreshCouponDisplay();
                    break;
                case paySuccessRequestCode:
                    // A successful payment posts the action_watermeter tag so listeners refresh
                    // paid amounts, then this screen closes.
                    EventBus.getDefault().post("", "action_watermeter"); // 刷新已付金额
                    PayMentActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 根据优惠券刷新显示的内容
     */
    private void refreshCouponDisplay() {
        // Without a coupon, the discount resets to ￥0 and the amount box shows the balance.
        if (selectedCoupon == null) {
            coupon.setText("");
            couponMoney.setText("￥0");
            payMoneyEdit.setText(currentBalance.getText().toString());
        } else {
            coupon.setText("-" + selectedCoupon.getReduceMoney());
            couponMoney.setText("￥" + selectedCoupon.getReduceMoney());
            payMoneyEdit.setText(currentBalance.getText().toString());
            // BigDecimal keeps the subtraction exact. Arrears of 50.00 less a 10 coupon gives
            // 40.0, shown as is; arrears of 5 less 10 is negative and shows ￥0. arrearageMoney
            // must hold a decimal string, as handleWaterMeter sets it, or the constructor throws.
            BigDecimal arrearageDecimal = new BigDecimal(arrearageMoney.getText().toString());
            BigDecimal reduceDecimal = new BigDecimal(String.valueOf(selectedCoupon.getReduceMoney()));
            Double remaining = arrearageDecimal.subtract(reduceDecimal).doubleValue();
            if (remaining < 0) {
                payMoney.setText("￥0");
            } else {
                payMoney.setText(String.valueOf(remaining));
            }
        }
    }

    @Override
    public void initNetData() {
        ProgressSubscriber subscriber = new ProgressSubscriber<WaterMeterEntity>(this) {
            @Override
            public void onSuccess(WaterMeterEntity waterMeterEntity) {
                handleWaterMeter(waterMeterEntity);
            }

            public void handleWaterMeter(WaterMeterEntity meter) {
                // A null response leaves the views and hasArrearage as they were.
                if (meter != null) {
                    try {
                        // An arrears string that cannot be parsed counts as 0 and so falls into
                        // the nothing-owed branch.
                        arrearage = Float.parseFloat(meter.getArrearage());
                    } catch (Exception e) {
                        arrearage = 0;
                    }

                    // Only a positive amount shows the arrears block and enables real payment. The
                    // company and user names are kept for the order and success screens.
                    if (arrearage > 0) {
                        arrearageLayout.setVisibility(View.VISIBLE);
                        payButton.setText("缴费");
                        hasArrearage = true;
                        waterCorpName = meter.getWaterCorpName();
                        userName = meter.getName();
                        startDate.setText(DateUtils.toDashedDate(meter.getArrearageStartDate()));
                        endDate.setText(DateUtils.toDashedDate(meter.getArrearageEndDate()));
                        arrearageMoney.setText(meter.getArrearage());
                        payableMoney.setText(meter.getFullAmount());
                        currentBalance.setText(meter.getBalance());
                        payMoney.setText(meter.getArrearage());
                        // Runs last so that a coupon still held replaces the payMoney just set
                        // with the discounted amount.
                        refreshCouponDisplay();
                    } else {
                        arrearageLayout.setVisibility(View.GONE);
                        payButton.setText("暂未欠费，点击刷新");
                        hasArrearage = false;
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // Hides the arrears block on failure; the pay button then only reloads the arrears.
                arrearageLayout.setVisibility(View.GONE);
                hasArrearage = false;
            }
        };

        Map<String, Object> map = new HashMap<>();
        // Arrears are requested for the current meterId, which onItemClick updates before calling
        // this again.
        map.put("meterId", meterId);
        map.put("accountType", "XJ");
        addRequest(subscriber);
        HttpMethods.getInstance().getPayInfo(subscriber, map);
    }

    private void submitPayment(final String amount, final boolean couponNotEmpty) {
        ProgressSubscriber progressSubscriber = new ProgressSubscriber<OrderPayEntity>(this) {
            @Override
            public void onSuccess(OrderPayEntity orderPayEntity) {
                handleOrderPay(orderPayEntity);
            }

            public void handleOrderPay(OrderPayEntity orderPayEntity) {
                // A null or empty pay-way list opens the bind-card dialog instead of the payment
                // options.
                if (orderPayEntity.getPayWay() == null || orderPayEntity.getPayWay().isEmpty()) {
                    showBindCardDialog();
                } else {
                    String orderId = orderPayEntity.getOrderId();
                    // The cast requires getPayWay to hold an ArrayList, which is then passed on as
                    // a serializable extra.
                    ArrayList<PayOptionsEntity> payWays =
                            (ArrayList<PayOptionsEntity>) orderPayEntity.getPayWay();
                    Intent intent = new Intent(PayMentActivity.this, PaymentOptionsActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("waterprice", amount);
                    intent.putExtra("waterCorpName", waterCorpName);
                    intent.putExtra("username", userName);
                    intent.putExtra("meternum", meterNumber);
                    intent.putExtra("payWay", payWays);
                    // The coupon value is added only when the order was made with a coupon, and
                    // pay only does that when selectedCoupon is set.
                    if (couponNotEmpty) intent.putExtra("couponMoney", selectedCoupon.getReduceMoney() + "");
                    // Started for paySuccessRequestCode so that a RESULT_OK from the options
                    // screen finishes this activity.
                    PayMentActivity.this.startActivityForResult(intent, paySuccessRequestCode);
                }
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("name", userName);
        map.put("meterNum", meterNumber);
        map.put("money", amount);
        map.put("accountType", "XJ");
        map.put("command", "40004.208");

        // type 2 marks an order that uses a coupon and carries its id; type 1 marks a plain order.
        if (couponNotEmpty) {
            map.put("type", "2");
            map.put("couponId", "" + selectedCoupon.getCouponId());
        } else {
            map.put("type", "1");
        }

        addRequest(progressSubscriber);
        HttpMethods.getInstance().loadWaterFeeOrder(progressSubscriber, map);
    }

    private void showBindCardDialog() {
        new CustomDialog.Builder(this)
                .setMessage3("绑定示例储蓄卡后才可使用优惠券呦～").setNegativeButton("取消", null)
                .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens card binding, then dismisses the dialog.
                        startActivity(new Intent(PayMentActivity.this, BindBankCardActivity.class));
                        dialog.dismiss();
                    }
                }).show2();
    }


    /**
     * 0元支付
     */
    private void payZeroAmount(final String amount, String couponID) {
        ProgressSubscriber subscriber = new ProgressSubscriber<Object>(this) {
            @Override
            public void onSuccess(Object orderId) {
                // The response body is taken as the order id and converted to a string for the
                // follow-up lookup.
                loadPaySuccessInfo(amount, orderId.toString());
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("name", userName);
        map.put("meterNum", meterNumber);
        map.put("money", amount);
        // Reached only from pay when the coupon covers the arrears, so a coupon id is always
        // present.
        map.put("couponId", couponID);
        map.put("command", "40001.206");
        addRequest(subscriber);
        HttpMethods.getInstance().loadZeroPay(subscriber, map);
    }

    /**
     * 获取支付成功信息
     */
    private void loadPaySuccessInfo(final String amount, String orderId) {
        ProgressSubscriber<PaySuccessInfoEntity> subscriber = new ProgressSubscriber<PaySuccessInfoEntity>(this) {

            @Override
            public void onSuccess(PaySuccessInfoEntity paySuccessInfoEntity) {
                handlePaySuccessInfo(paySuccessInfoEntity);
            }

            public void handlePaySuccessInfo(PaySuccessInfoEntity paySuccessInfoEntity) {
                showPaySuccess(amount, paySuccessInfoEntity);
            }

            @Override
            public void onError(ApiException e) {
                // The payment has already gone through, so a failed lookup still opens the success
                // screen, just without the detail entity.
                showPaySuccess(amount, null);
            }
        };

        Map<String, Object> map = new HashMap<>();
        map.put("type", "2");
        map.put("orderId", orderId);
        HttpMethods.getInstance().getPaySuccessInfo(subscriber, map);
    }

    /**
     * 支付完成
     */
    private void showPaySuccess(String amount, PaySuccessInfoEntity paySuccessInfoEntity) {
        Intent intent = new Intent(this, WaterFeePaySuccess.class);
        intent.putExtra("waterprice", amount);
        intent.putExtra("waterCorpName", waterCorpName);
        intent.putExtra("username", userName);
        intent.putExtra("meternum", meterNumber);
        // selectedCoupon is non-null here, because this method is reached only through the
        // zero-amount coupon path.
        intent.putExtra("couponMoney", selectedCoupon.getReduceMoney() + "");//使用的优惠券金额
        intent.putExtra("SUCCESSENTITY", paySuccessInfoEntity);
        // The refresh event is posted at once, and onActivityResult posts it again if the success
        // screen returns RESULT_OK.
        PayMentActivity.this.startActivityForResult(intent, paySuccessRequestCode);
        EventBus.getDefault().post("", "action_watermeter"); // 刷新已付金额
    }

    private void loadDonateNotice() {
        ProgressSubscriber<PayFeeNoticeEntity> subscriber = new ProgressSubscriber<PayFeeNoticeEntity>(this) {
            @Override
            public void onSuccess(PayFeeNoticeEntity payFeeNoticeEntity) {
                handleDonateNotice(payFeeNoticeEntity);
            }

            public void handleDonateNotice(PayFeeNoticeEntity payFeeNoticeEntity) {
                // The donation block appears only when the second notice half is non-empty; the
                // first half fills the text and the second the amount.
                if (payFeeNoticeEntity != null && !TextUtils.isEmpty(payFeeNoticeEntity.getNoticeHalfTwo())) {
                    donate.setVisibility(View.VISIBLE);
                    donateTxt.setText(payFeeNoticeEntity.getNoticeHalfOne());
                    donateNum.setText(payFeeNoticeEntity.getNoticeHalfTwo());
                } else {
                    donate.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ApiException e) {
                // A failed load hides the block.
                donate.setVisibility(View.GONE);
            }
        };

        Map<String, Object> map = new HashMap<>();
        map.put("activityId", "1");
        addRequest(subscriber);
        HttpMethods.getInstance().getPayFeeNotice(subscriber, map);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes meterList as well as the adapter, since initMeterList built both in the
        // same order.
        this.meterPosition = position;
        String meterNum = meterAdapter.getItem(position);
        meterNickText.setText(meterNum);

        meterId = "" + meterList.get(position).getMeterId();
        meterNumber = meterList.get(position).getMeterNumber();
        // Clears the amount and the coupon and collapses the list, then reloads arrears for the
        // newly chosen meter.
        payMoneyEdit.setText("");

        allMeterList.setVisibility(View.GONE);
        expand.setChecked(false);
        selectedCoupon = null;
        initNetData();
    }

}
