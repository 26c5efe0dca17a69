/*
 * Shows a water-fee bill passed in through the intent, lets the user apply a coupon, and submits
 * the payment. initData fills the labels from the QuickPaymentEntity, and a coupon chosen via
 * couponClick comes back through onActivityResult into refreshCouponView. payClick takes one of
 * two routes: an order that opens the payment options screen, or, when the coupon covers the
 * arrearage, a zero-pay call followed by a success-info query and the success screen. A RESULT_OK
 * under payRequestCode saves the entity locally and finishes this screen.
 */
package com.taltavex.module.service;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.dao.QuickPaymentDao;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.CouponEntity;
import com.taltavex.entity.OrderPayEntity;
import com.taltavex.entity.PayOptionsEntity;
import com.taltavex.entity.PaySuccessInfoEntity;
import com.taltavex.entity.QuickPaymentEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.bankcard.BindBankCardActivity;
import com.taltavex.module.shoppingmall.ChooseCouponActivity;
import com.taltavex.module.waterfee.PaymentOptionsActivity;
import com.taltavex.module.waterfee.WaterFeePaySuccess;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.IntentUtils;
import com.taltavex.widget.CustomDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class QuickConfirmPaymentActivity extends BaseActivity {

    /**
     * The caller must put a serializable QuickPaymentEntity under this key. initData uses it
     * without a null check.
     */
    public static final String PAYMENTENTITY = "PAYMENTENTITY";
    @Bind(R.id.payment_meter_meternum)
    TextView meterNum;
    @Bind(R.id.payment_meter_waterCorpName)
    TextView waterCorpName;
    @Bind(R.id.payment_start_date)
    TextView startDate;
    @Bind(R.id.payment_end_date)
    TextView endDate;
    @Bind(R.id.payment_arrearage_money)
    TextView arrearageMoney;
    @Bind(R.id.payment_payable_money)
    TextView payableMoney;
    @Bind(R.id.payment_current_balance)
    TextView currentBalance;
    @Bind(R.id.payment_paymoney_username)
    TextView username;
    @Bind(R.id.payment_donate)
    LinearLayout paymentDonate;
    @Bind(R.id.payment_donate_txt)
    TextView donateTxt;
    @Bind(R.id.payment_donate_num)
    TextView donateNum;
    @Bind(R.id.payment_choose_coupon)
    TextView coupon;
    @Bind(R.id.payment_paymoney_edit)
    EditText payMoneyEdit;
    @Bind(R.id.payment_coupon_money)
    TextView couponMoney;
    @Bind(R.id.payment_pay_money)
    TextView payMoney;
    /**
     * Both request codes are final with literal values, which makes them constant variables usable
     * as case labels in onActivityResult's switch.
     */
    private final int payRequestCode = 1000;
    private final int couponRequestCode = 2000;
    /**
     * Stays null until ChooseCouponActivity returns one. goToPaySuccess relies on it being set,
     * which holds because only the zero-pay path reaches it and that path requires a coupon.
     */
    private CouponEntity selectedCoupon;
    /**
     * Used only for the zero-pay decision in payClick. The shown and submitted amount is the
     * original string.
     */
    private float arrearage;
    private String corpName;
    private String meterNumber;
    private String userName;
    private QuickPaymentEntity paymentEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_confirm_payment);
    }

    @Override
    public void initData() {
        setTitle("确认订单");
        // Disabled, so the user can't type a sum. It only displays the current balance written by
        // refreshCouponView.
        payMoneyEdit.setEnabled(false);
        payMoneyEdit.setFocusable(true);
        payMoneyEdit.setFocusableInTouchMode(true);
        payMoneyEdit.requestFocus();
        Intent intent = this.getIntent();
        if (intent != null) {
            paymentEntity = ((QuickPaymentEntity) intent.getSerializableExtra(PAYMENTENTITY));
            String arrearStr = paymentEntity.getArrearage();
            // Any failure, including a null or empty value, gives 0: "12.5" gives 12.5f, while ""
            // gives 0f. At 0, any coupon with a non-negative reduction sends payClick down the
            // zero-pay path.
            try {
                arrearage = Float.parseFloat(paymentEntity.getArrearage());
            } catch (Exception e) {
                arrearage = 0f;
            }
            corpName = paymentEntity.getWaterCorpName();
            userName = paymentEntity.getName();
            meterNumber = paymentEntity.getUserID();
            meterNum.setText(meterNumber);
            waterCorpName.setText(corpName);
            startDate.setText(paymentEntity.getArrearageStartDate());
            endDate.setText(paymentEntity.getArrearageEndDate());
            arrearageMoney.setText(arrearStr);
            payableMoney.setText(paymentEntity.getFullAmount());
            currentBalance.setText(paymentEntity.getBalance());
            payMoney.setText(arrearStr);
            // Only the masked name is shown. The unmasked userName is what goes into the requests
            // and the next screens' extras.
            username.setText(IntentUtils.maskAllButLast(userName));
            // The donation row becomes visible only when the second notice part is non-empty.
            // Otherwise it keeps the visibility the layout gives it.
            if (!TextUtils.isEmpty(paymentEntity.getNoticeHalfTwo())) {
                paymentDonate.setVisibility(View.VISIBLE);
                donateTxt.setText(paymentEntity.getNoticeHalfOne());
                donateNum.setText(paymentEntity.getNoticeHalfTwo());
            }
            // Called last so the coupon labels and the amount box are filled even before any
            // coupon is chosen.
            refreshCouponView();
        }
    }

    @Override
    public void initNetData() {

    }

    @OnClick(R.id.payment_coupon_layout)
    public void couponClick() {
        Intent intent = new Intent(this, ChooseCouponActivity.class);
        startActivityForResult(intent, couponRequestCode);
    }

    @OnClick(R.id.payment_pay_btn)
    public void payClick() {
        // The amount sent is the arrearage label's text. It is neither the reduced payMoney nor
        // the amount box; a coupon travels separately as its id.
        String money = arrearageMoney.getText().toString();
        if (selectedCoupon == null) {
            // an amount that is not a number is not submitted
            try {
                Float.parseFloat(money);
            } catch (NumberFormatException e) {
                return;
            }
            submitWaterFeeOrder(money, false);
        } else {
            // The float arrearage decides the route. For example, 8.0 minus a 10 reduction is -2,
            // so submitZeroPay runs, while 30.5 minus 10 is 20.5, so an order with the coupon is
            // placed.
            if (arrearage - selectedCoupon.getReduceMoney() <= 0) {
                submitZeroPay(money, String.valueOf(selectedCoupon.getCouponId()));
            } else {
                submitWaterFeeOrder(money, true);
            }
        }
    }

    private void submitWaterFeeOrder(final String money, final boolean isWithCoupon) {
        ProgressSubscriber<Object> subscriber = new ProgressSubscriber<Object>(this) {
            @Override
            public void onSuccess(Object t) {
                handleOrderPay((OrderPayEntity) t);
            }

            public void handleOrderPay(OrderPayEntity entity) {
                // A null or empty pay-way list shows the bind-card dialog, and the options screen
                // is not opened.
                if (entity.getPayWay() == null || entity.getPayWay().isEmpty()) {
                    showBindCardDialog();
                } else {
                    String orderId = entity.getOrderId();
                    // The ArrayList cast lets putExtra take its Serializable overload, and it
                    // requires the entity to actually hold an ArrayList.
                    ArrayList<PayOptionsEntity> payWay = (ArrayList<PayOptionsEntity>) entity.getPayWay();
                    Intent intent = new Intent(QuickConfirmPaymentActivity.this, PaymentOptionsActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("waterprice", money);
                    intent.putExtra("waterCorpName", corpName);
                    intent.putExtra("username", userName);
                    intent.putExtra("meternum", meterNumber);
                    intent.putExtra("payWay", payWay);
                    if (isWithCoupon) {
                        intent.putExtra("couponMoney", selectedCoupon.getReduceMoney() + "");
                    }

                    // Using payRequestCode means a RESULT_OK from the options screen runs the
                    // save-and-finish branch of onActivityResult.
                    startActivityForResult(intent, payRequestCode);
                }
            }

        };
        Map<String, Object> map = new HashMap<>();
        map.put("name", userName);
        map.put("meterNum", meterNumber);
        map.put("money", money);
        map.put("accountType", "XJ");
        map.put("command", "40004.208");
        // Type "2" with a couponId is sent when a coupon is applied, and "1" is sent otherwise.
        // The other entries are identical for both.
        if (isWithCoupon) {
            map.put("type", "2");
            map.put("couponId", selectedCoupon.getCouponId() + "");
        } else {
            map.put("type", "1");
        }
        addRequest(subscriber);
        HttpMethods.getInstance().loadWaterFeeOrder(subscriber, map);
    }

    private void showBindCardDialog() {
        new CustomDialog.Builder(this).setMessage3("绑定九江银行爱水卡后才可使用优惠券呦～")
                .setNegativeButton("取消", null)
                .setPositiveButton("去绑定", (dialog, which) -> goBindBankCard(dialog, which)).show2();
    }

    void goBindBankCard(DialogInterface dialog, int which) {
        startActivity(new Intent(this, BindBankCardActivity.class));
        dialog.dismiss();
    }
    private void submitZeroPay(final String money, String couponId) {
        ProgressSubscriber<Object> subscriber = new ProgressSubscriber<Object>(this) {
            @Override
            public void onSuccess(Object t) {
                // The zero-pay result's toString is used as the order id for the success-info
                // query.
                querySuccessInfo(money,t.toString());
            }
        };

        Map<String, Object> map = new HashMap<>();
        map.put("name", userName);
        map.put("meterNum", meterNumber);
        map.put("money", money);
        map.put("couponId", couponId);
        map.put("command", "40001.206");
        addRequest(subscriber);
        HttpMethods.getInstance().loadZeroPay(subscriber, map);
    }

    /**
     * Both outcomes call goToPaySuccess: success passes the entity and an ApiException passes
     * null. The success screen therefore opens even when this query fails.
     */
    private void querySuccessInfo(final String money, String orderId) {
        ProgressSubscriber<PaySuccessInfoEntity> subscriber = new ProgressSubscriber<PaySuccessInfoEntity>(this) {
            @Override
            public void onSuccess(PaySuccessInfoEntity t) {
                handleSuccessInfo(t);
            }

            @Override
            public void onError(ApiException e) {
                goToPaySuccess(money,null);
            }

            public void handleSuccessInfo(PaySuccessInfoEntity entity) {
                goToPaySuccess(money,entity);
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("type","2");
        map.put("orderId", orderId);
        HttpMethods.getInstance().getPaySuccessInfo(subscriber, map);
    }

    /**
     * 支付成功后跳转到此界面
     */
    private void goToPaySuccess(String money, PaySuccessInfoEntity paySuccessInfoEntity) {
        Intent intent = new Intent(this, WaterFeePaySuccess.class);
        intent.putExtra("waterprice", money);
        intent.putExtra("waterCorpName", corpName);
        intent.putExtra("username", userName);
        intent.putExtra("meternum", meterNumber);
        intent.putExtra("couponMoney", selectedCoupon.getReduceMoney() + "");
        intent.putExtra("SUCCESSENTITY",paySuccessInfoEntity);
        // Using payRequestCode means a RESULT_OK from the success screen also saves the entity and
        // finishes this activity.
        startActivityForResult(intent, payRequestCode);
        // Posts an empty string under the "action_watermeter" tag, the same post that
        // onActivityResult makes after saving.
        EventBus.getDefault().post("", "action_watermeter");
    }

    /**
     * 刷新优惠券使用情况
     */
    private void refreshCouponView() {
        // Without a coupon, payMoney is not touched and keeps its current text, which at first is
        // the arrearage set in initData.
        if (selectedCoupon == null) {
            coupon.setText("");
            couponMoney.setText("￥0");
            payMoneyEdit.setText(currentBalance.getText().toString());
        } else {
            coupon.setText("-" + selectedCoupon.getReduceMoney());
            couponMoney.setText("￥" + selectedCoupon.getReduceMoney());
            payMoneyEdit.setText(currentBalance.getText().toString());
            // BigDecimal on the string forms avoids float rounding in the subtraction: "30.5"
            // minus "10.0" gives 20.5. An amount that is not a number leaves the pay amount as it
            // is.
            Double payMon;
            try {
                payMon = new BigDecimal(arrearageMoney.getText().toString()).subtract(new BigDecimal(String.valueOf(selectedCoupon.getReduceMoney()))).doubleValue();
            } catch (NumberFormatException e) {
                return;
            }
            // A coupon larger than the arrearage gives a negative result, which is shown as "0":
            // "8" minus 10.0 is -2.0. Other results print in double form, so "30" minus 10.0 shows
            // "20.0".
            if (payMon < 0) {
                payMoney.setText("0");
            } else {
                payMoney.setText(String.valueOf(payMon));
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled options, success or coupon screen leaves this
        // screen and the current coupon unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case payRequestCode:
                    // Stamps the current time in milliseconds and the logged-in user id onto the
                    // entity before it is stored. setResult then passes RESULT_OK on to whoever
                    // started this screen.
                    paymentEntity.setCurrentTime(String.valueOf(System.currentTimeMillis()));
                    paymentEntity.setLoginUserId(UserDao.getUserId(getDBHelper()));
                    QuickPaymentDao.save(getDBHelper(), paymentEntity);
                    EventBus.getDefault().post("", "action_watermeter");
                    setResult(RESULT_OK);
                    finish();
                    break;
                case couponRequestCode:
                    // If the result has no coupon_entity extra, selectedCoupon becomes null and
                    // refreshCouponView resets the coupon labels.
                    selectedCoupon = (CouponEntity) data.getSerializableExtra("coupon_entity");
                    refreshCouponView();
                    break;
            }
        }
    }
}
