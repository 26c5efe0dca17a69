/*
 * Payment screen for a water meter account. The intent chooses one of two start modes: meter-read
 * payment, where only identity fields come in and the bill is fetched by initNetData, or quick
 * payment, where a ready QuickPaymentEntity is passed in. bindPaymentEntity turns that entity into
 * either an arrears bill or, when nothing is owed, a prestore panel. The pay button then follows
 * one of three paths: an order for at least the owed amount, an order using a coupon, or a
 * zero-pay call when the coupon covers the whole debt. Meter history, account details and the
 * prestore panel come from ViewStubs that are inflated on first use and only toggled afterwards.
 * Results from the payment, success and coupon screens return through onActivityResult.
 */
package com.taltavex.module.waterfee;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.dao.QuickPaymentDao;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.CouponEntity;
import com.taltavex.entity.OrderPayEntity;
import com.taltavex.entity.PayInfoEntity;
import com.taltavex.entity.PayOptionsEntity;
import com.taltavex.entity.PaySuccessInfoEntity;
import com.taltavex.entity.QuickPaymentEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.bankcard.BindBankCardActivity;
import com.taltavex.module.paymethod.InputFormatter;
import com.taltavex.module.paymethod.PayMethodActivity;
import com.taltavex.module.service.view.AccountDetailLayout;
import com.taltavex.module.shoppingmall.ChooseCouponActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.DateUtils;
import com.taltavex.utils.IntentUtils;
import com.taltavex.utils.RxUtils;
import com.taltavex.utils.ToastUtils;
import com.taltavex.widget.CustomDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class WaterFeePaymentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views bound by the ButterKnife binder. The ViewStub fields here hold stubs whose contents
     * are inflated lazily further down.
     */
    @Bind(R.id.relative_payment_company)
    RelativeLayout companyLayout;

    @Bind(R.id.tv_payment_company)
    TextView companyText;

    @Bind(R.id.tv_payment_username)
    TextView usernameText;

    @Bind(R.id.tv_payment_meternum)
    TextView meternumText;

    @Bind(R.id.tv_payment_address)
    TextView addressText;

    @Bind(R.id.linear_payment_arrearage)
    LinearLayout arrearageLayout;

    @Bind(R.id.tv_payment_date)
    TextView dateText;

    @Bind(R.id.tv_read_current_month)
    TextView readCurrentMonthText;

    @Bind(R.id.tv_read_last_month)
    TextView readLastMonthText;

    @Bind(R.id.layout_history_read)
    LinearLayout historyRedLayout;

    @Bind(R.id.tv_water_immersion)
    TextView waterImmersionText;

    @Bind(R.id.viewStub_meter_record)
    ViewStub meterRecordStub;

    /**
     * Stays null until the meter history stub is inflated in historyReadClick.
     */
    private RelativeLayout meterRecordLayout;

    /**
     * Set when the account detail stub is first inflated in accountInfoClick.
     */
    private AccountDetailLayout accountDetailLayout;

    @Bind(R.id.viewStub_account_info)
    ViewStub accountInfoStub;

    @Bind(R.id.layout_account_info)
    LinearLayout accountInfoLayout;

    @Bind(R.id.tv_payment_account_money)
    TextView accountText;

    @Bind(R.id.tv_payment_choose_coupon)
    TextView couponText;

    @Bind(R.id.tv_payment_balance_pay)
    TextView balancepayText;

    @Bind(R.id.tv_payment_payable_money)
    TextView payableText;

    @Bind(R.id.et_payment_paymoney_edit)
    EditText payMoneyEdit;

    @Bind(R.id.tv_payment_donate_txt)
    TextView donateText;

    @Bind(R.id.tv_payment_pay_history)
    TextView payHistoryText;

    @Bind(R.id.relative_payment_money)
    RelativeLayout payEditLayout;

    /**
     * Each checkbox is found inside an included row and is flipped on every tap of that row. Its
     * checked state decides whether the matching expanded section is shown.
     */
    private CheckBox historyCheckBox;

    private CheckBox accountCheckBox;


    /**
     * Intent extra keys. TITLE and the meter-pay keys are read in initData and initViews;
     * PAYMENTENTITY carries the serialized quick-pay entity.
     */
    public static final String TITLE = "TITLE";
    //抄表缴费
    public static final String METERNUMBER = "METERNUMBER";
    public static final String METERNAME = "METERNAME";
    public static final String ADDRESS = "ADDRESS";
    public static final String WATERCORPID = "WATERCORPID";
    //一键缴费
    public static final String PAYMENTENTITY = "PAYMENTENTITY";

    /**
     * Extra that selects the start mode. It is compared against the two TYPE_ values;
     * createWalletOrder sends a third value, "300", to the pay method screen.
     */
    public static final String START_TYPE = "TYPE";
    //抄表缴费
    public static final String TYPE_METERPAY = "100";
    //一键缴费
    public static final String TYPE_QUICKPAY = "200";


    private TextView currentYearText;

    private TextView noHistoryText;

    private LineChart lineChart;

    private Button nextYearButton;

    /**
     * Set only by bindPaymentEntity. Most pay, prestore and history methods read it, so in
     * meter-pay mode they depend on initNetData having succeeded.
     */
    private QuickPaymentEntity paymentEntity;

    private String meterNumber;

    private String waterCorpId;

    private String payType;

    /**
     * Owed amount parsed from the entity's arrearage string; it is 0 when parsing fails.
     */
    private float arrearageAmount;

    /**
     * True only when arrearageAmount is above zero. It decides whether the pay button settles a
     * bill or just reloads account data.
     */
    private boolean hasArrearage;

    /**
     * Shared by the pay method, wallet order and success screens, so an OK result from any of them
     * is saved and finishes this activity.
     */
    private final int payRequestCode = 1000;

    /**
     * Year currently shown in the meter history chart. changeYear moves it one step at a time.
     */
    private int year;

    private final int couponRequestCode = 2000;

    //优惠券
    private CouponEntity coupon;

    /**
     * Discount passed on to the pay and success screens. It stays "0.00" until refreshPayAmount
     * applies a coupon.
     */
    private String couponMoney = "0.00";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here. Reading the intent and filling views happens in initData.
        setContentView(R.layout.activity_water_fee_payment);
    }

    @Override
    public void initData() {
        // Uses the intent's title when one is present; otherwise uses the default payment title.
        // initData runs again when a coupon is removed, which re-reads the intent from scratch.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(TITLE))) {
            setTitle(getIntent().getStringExtra(TITLE));
        } else {
            setTitle("缴费");
        }
        initViews();
    }

    /**
     * 初始化页面控件并读取启动参数
     */
    private void initViews() {
        ((TextView) historyRedLayout.findViewById(R.id.tv_payment)).setText("历史读数");
        ((TextView) accountInfoLayout.findViewById(R.id.tv_payment)).setText("查看详情");
        // Both rows include a layout with the same checkbox id, so each checkbox is looked up
        // within its own row instead of the whole window.
        historyCheckBox = (CheckBox) historyRedLayout.findViewById(R.id.checkbox_payment);
        accountCheckBox = (CheckBox) accountInfoLayout.findViewById(R.id.checkbox_payment);
        // The amount field is not user-editable. An empty field falls back to its hint (the
        // formatted arrears), and refreshPayAmount writes the discounted amount into it.
        payMoneyEdit.setEnabled(false);
        payType = getIntent().getStringExtra(START_TYPE);
        // In meter-pay mode only the identity fields are known at this point. The bill itself
        // arrives later from initNetData through bindPaymentEntity.
        if (TextUtils.equals(TYPE_METERPAY, payType)) {
            meterNumber = getIntent().getStringExtra(METERNUMBER);
            usernameText.setText(getIntent().getStringExtra(METERNAME));
            addressText.setText(getIntent().getStringExtra(ADDRESS));
            meternumText.setText(meterNumber);
            waterCorpId = getIntent().getStringExtra(WATERCORPID);
        }
        if (TextUtils.equals(TYPE_QUICKPAY, payType)) {
            // Quick pay already carries the full entity, so the bill is bound immediately and no
            // network load is needed.
            bindPaymentEntity((QuickPaymentEntity) getIntent().getSerializableExtra(PAYMENTENTITY));
        }
        payMoneyEdit.setFocusable(true);
        payMoneyEdit.setFocusableInTouchMode(true);
        payMoneyEdit.requestFocus();
        // The pay button is throttled with a window of 2 and routed to onClick instead of using a
        // ButterKnife handler.
        RxUtils.throttleClicks(findViewById(R.id.btn_payment_pay), 2, this);
    }


    @Override
    public void onClick(View v) {
        // Besides the pay button, this handles controls that exist only after a stub is inflated:
        // the history chart buttons and the prestore panel. Those listeners are attached in
        // historyReadClick and prestoreInflate.
        switch (v.getId()) {
            case R.id.btn_payment_pay:
                //去支付
                //是否欠费
                if (!hasArrearage) {
                    //预存款
                    initNetData();
                    return;
                }
                String input = payMoneyEdit.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    // An empty field takes the hint, so with arrears of 35.5 the hint "35.50"
                    // becomes the amount. Input that is not numeric makes parseFloat throw.
                    input = payMoneyEdit.getHint().toString();
                }
                //是否有优惠券
                if (coupon == null) {
                    if (Float.parseFloat(input) < arrearageAmount) {
                        ToastUtils.show(WaterFeePaymentActivity.this, "缴费金额必须不少于应缴金额");
                    } else {
                        createWaterFeeOrder(input,false,false);
                    }
                    return;
                }
                // The coupon covers the whole debt when the arrears minus the discount is zero or
                // less. For example, arrears 20 with a discount of 25 goes to payZero, while
                // arrears 50 with a discount of 10 goes on to an order with the coupon.
                if (arrearageAmount - coupon.getReduceMoney() <= 0) {
                    payZero(input,"" + coupon.getCouponId());
                    return;
                }
                createWaterFeeOrder(input,true,false);
                break;
            // The question icon and the two year buttons exist only inside the inflated meter
            // history stub.
            case R.id.iv_question:
                new CustomDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage3("若水表读数异常，很可能是更换水表所致；如有疑问，请联系客服")
                        .setPositiveButton("知道了", (dialog, which) -> dialog.dismiss())
                        .show2();
                break;
            case R.id.read_of_last_year:
                changeYear(true);
                break;
            case R.id.read_of_next_year:
                changeYear(false);
                break;
            case R.id.item_watercorp_prestore:
                prestoreInflate(0);
                break;
            case R.id.item_waterpurse_prestore:
                // Switching to the wallet tab is honoured only when the water company prestore
                // flag is "1". Otherwise the company tab is hidden and bindPaymentEntity has
                // already opened the wallet tab.
                if (TextUtils.equals("1", paymentEntity.getWaterCorprestore())) {
                    prestoreInflate(1);
                }
                break;
            case R.id.checkbox_auto_payment_layout:
                //选中不需要提醒
                if (autoPaymentCheckBox.isChecked()) {
                    autoPaymentCheckBox.setChecked(false);
                    return;
                }
                new CustomDialog.Builder(this)
                        .setTitle("开启自动缴费")
                        .setMessage3("开启后，每月将自动从钱包余额代扣水费(要保证您的钱包中有充足的余额呦)")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", (dialog, which) -> {
                            dialog.dismiss();
                            autoPaymentCheckBox.setChecked(true);
                        })
                        .show2();
                break;
            case R.id.btn_prestore_sure:
                // This local holds the typed prestore or top-up amount. An empty or non-positive
                // amount shows a toast whose wording depends on prestoreMode.
                String meternum = rechargeMoneyEdit.getText().toString().trim();
                if (TextUtils.isEmpty(meternum)) {
                    ToastUtils.show(WaterFeePaymentActivity.this, "请输入预存金额");
                    return;
                }
                if (Float.parseFloat(meternum) <= 0) {
                    if (prestoreMode == 0) {
                        ToastUtils.show(WaterFeePaymentActivity.this, "预存金额不能为0");
                        return;
                    }
                    ToastUtils.show(WaterFeePaymentActivity.this, "充值金额不能为0");
                    return;
                }
                // Mode 0 prestores with the water company through the water fee order with the
                // prestore flag set. Mode 1 tops up the wallet.
                if (prestoreMode == 0) {
                    createWaterFeeOrder(meternum, false,true);
                    return;
                }
                createWalletOrder(meternum);
                break;
        }
    }

    /**
     * 点击历史抄表记录
     */
    @OnClick(R.id.layout_history_read)
    public void historyReadClick() {
        // A stub that still has a parent has not been inflated yet, so this block runs only on the
        // first tap. Later taps only toggle visibility.
        if (meterRecordStub.getParent() != null) {
            meterRecordStub.inflate();
            noHistoryText = ((TextView) findViewById(R.id.tv_watermeter_nohistory));
            lineChart = ((LineChart) findViewById(R.id.line_chart));
            currentYearText = ((TextView) findViewById(R.id.tv_current_year));
            nextYearButton = ((Button) findViewById(R.id.read_of_next_year));
            findViewById(R.id.iv_question).setOnClickListener(this);
            findViewById(R.id.read_of_last_year).setOnClickListener(this);
            findViewById(R.id.layout_record_title).setVisibility(View.VISIBLE);
            meterRecordLayout = ((RelativeLayout) findViewById(R.id.layout_water_meter_record));
            meterRecordLayout.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_payment_down));
            // The chart is first drawn from the entity's own line chart data; changeYear later
            // replaces it with data loaded from the server.
            IntentUtils.showPayChart(this, paymentEntity.getLineChartData(), noHistoryText, lineChart, 2);
            nextYearButton.setOnClickListener(this);
            try {
                // The starting year is the first four characters of the first chart point's cost
                // date. An empty list, a missing date or a non-numeric prefix falls back to the
                // current year.
                year = Integer.parseInt(paymentEntity.getLineChartData().get(0).getCostDate().substring(0, 4));
            } catch (Exception e) {
                year = DateUtils.getYear();
            }
            currentYearText.setText(year + "年读数");
            // The next-year button is hidden when the shown year is already the current one.
            if (DateUtils.getYear() == year) {
                nextYearButton.setVisibility(View.GONE);
            }
        }
        // The checkbox flips first, and the section's visibility follows its new state.
        historyCheckBox.setChecked(!historyCheckBox.isChecked());
        meterRecordLayout.setVisibility(historyCheckBox.isChecked() ? View.VISIBLE : View.GONE);
    }

    /**
     * 点击账户详情
     */
    @OnClick(R.id.layout_account_info)
    public void accountInfoClick() {
        // Same inflate-once pattern as the history row: the detail view is created and filled from
        // paymentEntity on the first tap only.
        if (accountInfoStub.getParent() != null) {
            accountInfoStub.inflate();
            accountDetailLayout = ((AccountDetailLayout) findViewById(R.id.layout_payment_account_detail));
            accountDetailLayout.setData(paymentEntity);
            accountDetailLayout.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_payment_down));
        }
        accountCheckBox.setChecked(!accountCheckBox.isChecked());
        accountDetailLayout.setVisibility(accountCheckBox.isChecked() ? View.VISIBLE : View.GONE);
    }

    /**
     * 点击优惠券
     */
    @OnClick(R.id.relative_payment_coupon)
    public void couponClick() {
        // The chosen coupon comes back through onActivityResult under couponRequestCode.
        startActivityForResult(new Intent(this, ChooseCouponActivity.class), couponRequestCode);
    }

    @OnClick(R.id.tv_payment_pay_history)
    public void payHistoryClick() {
        // The payment history screen receives the meter number and water company id that initViews
        // or bindPaymentEntity set.
        Intent intent = new Intent(this, PaymentHistory.class);
        intent.putExtra(METERNUMBER, meterNumber);
        intent.putExtra(WATERCORPID, waterCorpId);
        startActivity(intent);
    }


    //==========预存水费相关==========

    @Bind(R.id.viewStub_prestore_info)
    ViewStub prestoreInfoStub;

    /**
     * Views inside the prestore stub. They stay null until prestoreInflate runs the first time.
     */
    private TextView watercorpHintText;

    private TextView balanceText;

    private EditText rechargeMoneyEdit;

    /**
     * Current prestore tab: 0 is the water company prestore, 1 is the wallet top-up. onClick reads
     * it to choose both the toast text and the order type.
     */
    private int prestoreMode;
    private LinearLayout autoPaymentLayout;

    private CheckBox autoPaymentCheckBox;

    private View lineView;

    private View watercorpIndicator;

    private View walletIndicator;

    private TextView watercorpPrestoreText;

    private TextView walletPrestoreText;

    private TextView rechargeMoneyLabel;

    public void prestoreInflate(int mode) {
        // Inflates and wires the panel only once, then applies the selected mode on every call. A
        // mode other than 0 or 1 changes no tab state.
        if (prestoreInfoStub.getParent() != null) {
            prestoreInfoStub.inflate();
            ((LinearLayout) findViewById(R.id.layout_prestore)).setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_rectange_thin));
            findViewById(R.id.item_watercorp_prestore).setOnClickListener(this);
            findViewById(R.id.item_waterpurse_prestore).setOnClickListener(this);
            findViewById(R.id.checkbox_auto_payment_layout).setOnClickListener(this);
            RxUtils.throttleClicks(findViewById(R.id.btn_prestore_sure), 2, this);
            watercorpHintText = ((TextView) findViewById(R.id.text_watercorp_hint));
            balanceText = ((TextView) findViewById(R.id.tv_current_balance));
            rechargeMoneyEdit = (EditText) findViewById(R.id.et_recharge_money);
            rechargeMoneyEdit.addTextChangedListener(rechargeTextWatcher);
            autoPaymentLayout = ((LinearLayout) findViewById(R.id.layout_auto_payment));
            autoPaymentCheckBox = (CheckBox) findViewById(R.id.checkbox_auto_payment);
            lineView = findViewById(R.id.view_line);
            watercorpIndicator = findViewById(R.id.item_watercorp_prestore_indicator);
            walletIndicator = findViewById(R.id.item_waterpurse_prestore_indicator);
            watercorpPrestoreText = ((TextView) findViewById(R.id.item_watercorp_prestore_text));
            walletPrestoreText = ((TextView) findViewById(R.id.item_waterpurse_prestore_text));
            rechargeMoneyLabel = ((TextView) findViewById(R.id.tv_recharge_money));
            // measureText returns each tab label's pixel width. Truncated to int, that width is
            // used as the underline indicator's width so the underline matches the text.
            int pw = (int) watercorpPrestoreText.getPaint().measureText(getResources().getString(R.string.watercorp_prestore_text));
            int pww = (int) walletPrestoreText.getPaint().measureText(getResources().getString(R.string.waterpurse_prestore_text));
            LinearLayout.LayoutParams watercorpParam = ((LinearLayout.LayoutParams) watercorpIndicator.getLayoutParams());
            watercorpParam.width = pw;
            watercorpIndicator.setLayoutParams(watercorpParam);
            LinearLayout.LayoutParams waterpurseParam = ((LinearLayout.LayoutParams) walletIndicator.getLayoutParams());
            waterpurseParam.width = pww;
            walletIndicator.setLayoutParams(waterpurseParam);
            // Without the prestore flag "1" the water company tab and its hint are hidden, which
            // leaves only the wallet tab.
            if (!TextUtils.equals("1", paymentEntity.getWaterCorprestore())) {
                findViewById(R.id.item_watercorp_prestore).setVisibility(View.GONE);
                watercorpHintText.setVisibility(View.GONE);
            }
            // Auto payment is preset from the entity's flag "1". Otherwise the box keeps its
            // layout default.
            if(TextUtils.equals("1",paymentEntity.getMeterAutPayment())){
                autoPaymentCheckBox.setChecked(true);
            }
        }
        // The active tab gets the action bar colour and the other tab gets normal text colour.
        // Only the active tab's indicator is visible.
        int activeColor = ContextCompat.getColor(this, R.color.actionbar_bg);
        int normalColor = ContextCompat.getColor(this, R.color.detail_context_text);
        switch (mode) {
            case 0:
                prestoreMode = 0;
                rechargeMoneyLabel.setText("预存金额");
                watercorpPrestoreText.setTextColor(activeColor);
                walletPrestoreText.setTextColor(normalColor);
                watercorpIndicator.setVisibility(View.VISIBLE);
                walletIndicator.setVisibility(View.INVISIBLE);
                autoPaymentLayout.setVisibility(View.GONE);
                watercorpHintText.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.GONE);
                // The balance line shows the company balance in mode 0 and the wallet balance in
                // mode 1, both formatted by formatAmount.
                balanceText.setText("当前水司余额：￥" + IntentUtils.formatAmount(paymentEntity.getBalance()));
                break;
            case 1:
                prestoreMode = 1;
                rechargeMoneyLabel.setText("充值金额");
                walletPrestoreText.setTextColor(activeColor);
                watercorpPrestoreText.setTextColor(normalColor);
                walletIndicator.setVisibility(View.VISIBLE);
                watercorpIndicator.setVisibility(View.INVISIBLE);
                autoPaymentLayout.setVisibility(View.VISIBLE);
                watercorpHintText.setVisibility(View.GONE);
                lineView.setVisibility(View.VISIBLE);
                balanceText.setText("当前钱包余额：￥" + IntentUtils.formatAmount(paymentEntity.getWalletBalance()));
                break;
        }
    }

    /**
     * Reformats the recharge amount on every text change through InputFormatter. The before and
     * after callbacks are not needed.
     */
    TextWatcher rechargeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            InputFormatter.formatMoneyInput(s, rechargeMoneyEdit);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void bindPaymentEntity(QuickPaymentEntity paymentEntity) {
        // The account details row is shown only when the bill-show flag is "0".
        if (TextUtils.equals("0", paymentEntity.getIsBillShow())) {
            accountInfoLayout.setVisibility(View.VISIBLE);
        }
        this.waterCorpId = paymentEntity.getWaterCorpId();
        this.paymentEntity = paymentEntity;
        meterNumber = paymentEntity.getUserID();
        try {
            // A null or unparsable arrearage string counts as 0, which sends the screen to the
            // prestore branch.
            arrearageAmount = Float.parseFloat(paymentEntity.getArrearage());
        } catch (Exception e) {
            arrearageAmount = 0;
        }
        // Positive arrears fill the full bill, hide the address row and show the editable amount
        // area. Otherwise the address row stays and the prestore panel opens.
        if (arrearageAmount > 0) {
            hasArrearage = true;
            arrearageLayout.setVisibility(View.VISIBLE);
            companyLayout.setVisibility(View.VISIBLE);
            companyText.setText(paymentEntity.getWaterCorpName());
            usernameText.setText(paymentEntity.getName());
            meternumText.setText(paymentEntity.getUserID());
            addressText.setText(paymentEntity.getAddress());
            dateText.setText(paymentEntity.getBillSection());
            readCurrentMonthText.setText(paymentEntity.getCurrentRead());
            readLastMonthText.setText(paymentEntity.getLastRead());
            waterImmersionText.setText(paymentEntity.getWaterVolume());
            accountText.setText("￥" + IntentUtils.formatAmount(paymentEntity.getFullAmount()));
            // The balance is shown as a deduction, while the payable line and the hint both show
            // the arrearage amount.
            balancepayText.setText("-￥" + IntentUtils.formatAmount(paymentEntity.getBalance()));
            payableText.setText("￥" + IntentUtils.formatAmount(paymentEntity.getArrearage()));
            payMoneyEdit.setHint(IntentUtils.formatAmount(paymentEntity.getArrearage()));
            payEditLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
            // The coupon row text only says whether coupons are available; the real discount is
            // applied after the user chooses one.
            if (paymentEntity.getHasCoupon() == 1) {
                couponText.setText("有可用优惠券");
            } else {
                couponText.setText("暂无可用优惠券");
            }
            // The offer line appears only when the second half of the notice is non-empty, and it
            // joins both halves.
            if (!TextUtils.isEmpty(paymentEntity.getNoticeHalfTwo())) {
                donateText.setVisibility(View.VISIBLE);
                donateText.setText("享受优惠:  " + paymentEntity.getNoticeHalfOne() + paymentEntity.getNoticeHalfTwo());
            }
        } else {
            addressLayout.setVisibility(View.VISIBLE);
            meternumText.setText(paymentEntity.getUserID());
            arrearageLayout.setVisibility(View.GONE);
            hasArrearage = false;
            // Opens the company prestore tab when the prestore flag is "1", otherwise the wallet
            // tab.
            if(TextUtils.equals("1",paymentEntity.getWaterCorprestore())){
                prestoreInflate(0);
            } else {
                prestoreInflate(1);
            }
        }
    }


    @Bind(R.id.relative_address_layout)
    RelativeLayout addressLayout;

    @Override
    public void initNetData() {
        // Only meter-pay mode loads account data. Quick pay already has its entity, so this method
        // does nothing in that mode.
        if (TextUtils.equals(TYPE_METERPAY, payType)) {
            ProgressSubscriber request = new ProgressSubscriber<QuickPaymentEntity>(this) {
                @Override
                public void onSuccess(QuickPaymentEntity paymentEntity) {
                    bindPaymentEntity(paymentEntity);
                }

                @Override
                public void onError(ApiException e) {
                    // After the default error handling, the arrears section is hidden so no stale
                    // bill stays visible.
                    super.onError(e);
                    arrearageLayout.setVisibility(View.GONE);
                }
            };
            Map<String, Object> params = new HashMap<>();
            params.put("meterNumber", meterNumber);
            params.put("waterCorpId", waterCorpId);
            params.put("accountType","XJ");
            // The subscriber is passed to addRequest before the call is issued.
            addRequest(request);
            HttpMethods.getInstance().getPayInfo(request, params);
        }
    }

    /**
     * Creates a water fee order and opens the pay method screen. hasCoupon sends the full arrears
     * with the coupon id and type "2"; otherwise the given amount is sent with type "1".
     * hasPrestore marks the order as a prestore.
     */
    private void createWaterFeeOrder(final String meternum,final  boolean hasCoupon,final boolean hasPrestore) {
        ProgressSubscriber request = new ProgressSubscriber<OrderPayEntity>(this) {
            @Override
            public void onSuccess(OrderPayEntity orderPayEntity) {
                // An order with no pay ways, or an error code of -2, leads to the bank card
                // dialog, which offers either dropping the coupon or binding a card.
                if (orderPayEntity.getPayWay() == null || orderPayEntity.getPayWay().isEmpty()) {
                    showBindBankCardDialog();
                    return;
                }
                String orderId = orderPayEntity.getOrderId();
                // The list is cast to ArrayList so it can go into the intent as a Serializable
                // extra.
                ArrayList<PayOptionsEntity> payways = (ArrayList<PayOptionsEntity>) orderPayEntity.getPayWay();
                Intent intent = new Intent(WaterFeePaymentActivity.this, PayMethodActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("waterCorpId", waterCorpId);
                intent.putExtra("waterprice", meternum);
                intent.putExtra("waterCorpName", paymentEntity.getWaterCorpName());
                intent.putExtra("username", paymentEntity.getName());
                intent.putExtra("meternum", paymentEntity.getUserID());
                String input = payMoneyEdit.getText().toString().trim();
                // totalmoney follows the same fallback as the pay button: the typed amount if
                // present, else the hint.
                intent.putExtra("totalmoney", TextUtils.isEmpty(input) ? payMoneyEdit.getHint().toString().trim() : input);
                intent.putExtra("walletmoney", orderPayEntity.getWalletBalance());
                intent.putExtra("PAYWAYS", payways);
                intent.putExtra(START_TYPE, TYPE_METERPAY);
                if(hasCoupon){
                    intent.putExtra("couponMoney",couponMoney);
                }
                // For a prestore the later putExtra calls replace the earlier walletmoney and
                // totalmoney values under the same keys, so the pay screen sees the prestore
                // amount and a zero wallet balance.
                if(hasPrestore){
                    intent.putExtra("preStore","1");
                    intent.putExtra("walletmoney","0");
                    intent.putExtra("totalmoney",meternum);
                }
                startActivityForResult(intent, payRequestCode);
            }

            @Override
            public void onError(ApiException e) {
                if (e.getErrorCode() == -2) {
                    showBindBankCardDialog();
                } else {
                    super.onError(e);
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("name", paymentEntity.getName());
        params.put("meterNum", paymentEntity.getUserID());
        params.put("waterCorpId", waterCorpId);
        // With a coupon the server receives the full arrears rather than the typed amount, which
        // refreshPayAmount has already reduced by the discount.
        if(hasCoupon){
            params.put("money", paymentEntity.getArrearage());
        } else {
            params.put("money", meternum);
        }
        params.put("accountType", "XJ");
        params.put("command", "40004.208");
        if(hasCoupon){
            params.put("type","2");
            params.put("couponId",coupon.getCouponId()+"");
        } else {
            params.put("type","1");
        }
        addRequest(request);
        HttpMethods.getInstance().loadWaterFeeOrder(request, params);
    }

    /**
     * Creates a wallet top-up order. autoPayment is sent as 1 or 0 from the prestore checkbox,
     * which exists here because only the inflated prestore panel can call this method.
     */
    private void createWalletOrder(final String meternum) {
        ProgressSubscriber request = new ProgressSubscriber<OrderPayEntity>(this) {
            @Override
            public void onSuccess(OrderPayEntity payEntity) {
                // The OK result is set before the pay screen opens, so this activity reports OK to
                // its caller even if it is closed without a successful pay result.
                WaterFeePaymentActivity.this.setResult(RESULT_OK);
                String orderId = payEntity.getOrderId();
                // Unlike the water fee order, the pay ways are passed as a JSON string from the
                // app's Gson instance, under start type "300".
                String payways = AppContext.getInstance().getGson().toJson(payEntity.getPayWay());
                Intent intent = new Intent(WaterFeePaymentActivity.this, PayMethodActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("waterCorpId", waterCorpId);
                intent.putExtra("totalmoney", meternum);
                intent.putExtra("PAYWAYS", payways);
                intent.putExtra(START_TYPE, "300");
                startActivityForResult(intent,payRequestCode);
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("amount", meternum);
        params.put("autoPayment", autoPaymentCheckBox.isChecked() ? 1 : 0);
        params.put("meterNum", meterNumber);
        addRequest(request);
        HttpMethods.getInstance().getWalletOrder(request, params);
    }

    /**
     * 跳转到绑定银行卡的提示
     */
    private void showBindBankCardDialog() {
        //跳转绑定银行卡
        new CustomDialog.Builder(this)
                .setMessage3("绑定九江银行爱水卡后才可使用优惠券呦～")
                .setNegativeButton("不用券", this::cancelCoupon)
                .setPositiveButton("去绑定", this::goBindBankCard)
                .show2();
    }

    /**
     * 不绑定银行卡，取消优惠券
     */
    private void cancelCoupon(DialogInterface dialog, int which) {
        // Dropping the coupon nulls it, and refreshPayAmount then reloads the screen's original
        // bill.
        dialog.dismiss();
        coupon = null;
        refreshPayAmount();
    }

    /**
     * 绑定银行卡
     */
    private void goBindBankCard(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Opening the bank card screen leaves the coupon selected, so the user can retry the
        // payment after binding.
        startActivity(new Intent(this, BindBankCardActivity.class));
    }

    /**
     * Settles a bill that the coupon fully covers by sending the full arrears and the coupon id.
     * Error code -2 also leads to the bank card dialog.
     */
    private void payZero(final String payMoney, final String couponId) {
        ProgressSubscriber request = new ProgressSubscriber<Object>(this) {
            @Override
            public void onSuccess(Object result) {
                //调起支付成功，刷新当前账单信息
                EventBus.getDefault().post("", "action_watermeter");
                loadPaySuccessInfo(payMoney, result.toString());
            }

            @Override
            public void onError(ApiException e) {
                if (e.getErrorCode() == -2) {
                    showBindBankCardDialog();
                } else {
                    super.onError(e);
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("name", paymentEntity.getName());
        params.put("meterNum", paymentEntity.getUserID());
        params.put("money", paymentEntity.getArrearage());
        params.put("couponId", couponId);
        params.put("command", "40001.206");
        params.put("waterCorpId", waterCorpId);
        addRequest(request);
        HttpMethods.getInstance().loadZeroPay(request, params);
    }

    /**
     * Opens the success screen whether or not loading the details succeeds. On error it passes a
     * null entity.
     */
    private void loadPaySuccessInfo(final String payMoney, String orderId) {
        ProgressSubscriber request = new ProgressSubscriber<PaySuccessInfoEntity>(this) {
            @Override
            public void onSuccess(PaySuccessInfoEntity successInfoEntity) {
                startPaySuccess(payMoney, successInfoEntity);
            }

            @Override
            public void onError(ApiException e) {
                startPaySuccess(payMoney, null);
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("type", "2");
        params.put("orderId", orderId);
        HttpMethods.getInstance().getPaySuccessInfo(request, params);
    }

    private void startPaySuccess(String payMoney, PaySuccessInfoEntity successInfoEntity) {
        Intent intent = new Intent(WaterFeePaymentActivity.this, WaterFeePaySuccess.class);
        intent.putExtra("waterprice", payMoney);
        intent.putExtra("waterCorpName", paymentEntity.getWaterCorpName());
        intent.putExtra("username", paymentEntity.getName());
        intent.putExtra("meternum", paymentEntity.getUserID());
        intent.putExtra("couponMoney",couponMoney);
        intent.putExtra("SUCCESSENTITY", successInfoEntity);
        // Uses payRequestCode so an OK result from the success screen also saves the entity and
        // closes this activity.
        startActivityForResult(intent, payRequestCode);
    }

    /**
     * 刷新应付款金额
     */
    private void refreshPayAmount() {
        // BigDecimal subtraction avoids float rounding. With arrears "30.00" and a discount of
        // 12.5 the payable amount is 17.5, the field shows "17.5" and couponMoney becomes "12.5".
        // When the discount meets or exceeds the arrears, the payable amount is 0.00 and
        // couponMoney is capped at the arrears.
        if(coupon != null){
            couponText.setText("-￥" + IntentUtils.formatAmount(""+coupon.getReduceMoney()));
            payMoneyEdit.setEnabled(false);
            Double payAmount = new BigDecimal(paymentEntity.getArrearage()).subtract(new BigDecimal(String.valueOf(coupon.getReduceMoney()))).doubleValue();
            if(payAmount <= 0){
                payableText.setText("￥0.00");
                payMoneyEdit.setText("0.00");
                couponMoney = String.valueOf(paymentEntity.getArrearage());
            } else {
                payableText.setText("￥"+IntentUtils.formatAmount(String.valueOf(payAmount)));
                payMoneyEdit.setText(""+payAmount);
                couponMoney = String.valueOf(coupon.getReduceMoney());
            }
        } else {
            // Without a coupon the typed amount is cleared, and initData and initNetData rebuild
            // the screen as it was first shown.
            payMoneyEdit.setText("");
            initData();
            initNetData();
        }
    }

    /**
     * 切换年份
     *
     * @param isLastYear true 切到上一年，false 切到下一年
     */
    private void changeYear(boolean isLastYear) {
        // Going back a year always re-enables the next-year button. Going forward hides it once
        // the current year is reached, so the chart never moves past it.
        if (isLastYear) {
            year--;
            if (nextYearButton.getVisibility() == View.GONE) {
                nextYearButton.setVisibility(View.VISIBLE);
            }
        } else {
            year++;
            if (DateUtils.getYear() == year) {
                nextYearButton.setVisibility(View.GONE);
            }
        }
        currentYearText.setText(year + "年读数");
        //刷新图表
        if (year == DateUtils.getYear()) {
            loadReadRecord(DateUtils.yearStartDate(year), year + DateUtils.getMonth() + DateUtils.getDayOfMonth());
        } else {
            loadReadRecord(DateUtils.yearStartDate(year), DateUtils.yearEndDate(year));
        }

    }

    /**
     * Loads paid read records for the meter and water company in the given range and redraws the
     * chart with them.
     */
    private void loadReadRecord(final String startYear, final String currentYear) {
        ProgressSubscriber subscriber = new ProgressSubscriber<List<PayInfoEntity>>(this) {
            @Override
            public void onSuccess(List<PayInfoEntity> payInfoEntities) {
                IntentUtils.showPayChart(WaterFeePaymentActivity.this, payInfoEntities, noHistoryText, lineChart, 2);
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("meterNumber", meterNumber);
        params.put("accountType", "XJ");
        params.put("payStatus", "2");
        params.put("startDate", startYear);
        params.put("endDate", currentYear);
        params.put("waterCorpId", waterCorpId);
        addRequest(subscriber);
        HttpMethods.getInstance().getReadRecordPayMentInfo(subscriber, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled, so a cancelled pay or coupon screen leaves the screen as it
        // is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case payRequestCode:
                    // In quick-pay mode a finished payment saves the entity locally, stamped with
                    // the current time and the logged-in user id. The OK result is then passed on
                    // and this activity finishes.
                    if (TextUtils.equals(TYPE_QUICKPAY, payType)) {
                        paymentEntity.setCurrentTime(String.valueOf(System.currentTimeMillis()));
                        paymentEntity.setLoginUserId(UserDao.getUserId(getDBHelper()));
                        QuickPaymentDao.save(getDBHelper(), paymentEntity);
                    }
                    setResult(RESULT_OK);
                    finish();
                    break;
                case couponRequestCode:
                    // The coupon chooser returns its entity under "coupon_entity", and
                    // refreshPayAmount applies it to the payable amount.
                    coupon = (CouponEntity) data.getSerializableExtra("coupon_entity");
                    refreshPayAmount();
                    break;
            }
        }
    }
}
