/*
 * Shows a water bill in detail: the list of payment records, the bill total, the paid date and a
 * tiered-price block. Two entry points feed it. setMeterData serves the bill detail dialog and
 * also sizes the scroll area from the card height. setData serves the quick bill and passes 0, so
 * the size is left alone. Both replace the adapter's records and the total first and stop on an
 * empty record list; otherwise the first record drives updatePaidDate and updateLadder.
 */
package com.taltavex.module.service.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.entity.MeterListEntity;
import com.taltavex.entity.PaymentListEntity;
import com.taltavex.entity.QuickPaymentEntity;
import com.taltavex.main.GlobalWebViewActivity;
import com.taltavex.module.service.adapter.AccountDetailAdapter;
import com.taltavex.utils.IntentUtils;

import java.util.ArrayList;

/**
 * <p>
 * 账单详情布局
 */

public class AccountDetailLayout extends LinearLayout {

    private Context context;

    private AccountDetailAdapter paymentAdapter;
    private View rootView;

    private WaterStairsView stairsView;
    private TextView fullAmountText, largerText, lessText, ladderDescText, oneLadderPriceText, twoLadderPriceText, threeLadderPriceText, priceInfoText, paidDateText;
    private RelativeLayout paidLayout, firstLayout;
    private LinearLayout secondLayout, thirdLayout;
    private RecyclerView recyclerView;
    private ScrollView scrollView;


    public AccountDetailLayout(Context context) {
        this(context, null);
    }

    public AccountDetailLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a non-null root attaches the layout and returns that root, so rootView is
        // this view. That is why rootView.findViewById and plain findViewById below search the
        // same tree.
        rootView = inflater.inflate(R.layout.layout_account_detail, this);
        scrollView = (ScrollView) rootView.findViewById(R.id.account_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.account_recycler);
        stairsView = (WaterStairsView) rootView.findViewById(R.id.view_water_stairs);
        fullAmountText = (TextView) rootView.findViewById(R.id.account_detail_fullAmount);
        largerText = (TextView) rootView.findViewById(R.id.account_detail_larger);
        lessText = (TextView) rootView.findViewById(R.id.account_detail_less);
        ladderDescText = (TextView) rootView.findViewById(R.id.account_detail_ladderDesc);
        oneLadderPriceText = (TextView) rootView.findViewById(R.id.account_detail_oneladderPrice);
        twoLadderPriceText = (TextView) rootView.findViewById(R.id.account_detail_twoladderPrice);
        threeLadderPriceText = (TextView) rootView.findViewById(R.id.account_detail_threeladderPrice);
        priceInfoText = (TextView) rootView.findViewById(R.id.account_detail_priceInfo);
        paidLayout = (RelativeLayout) rootView.findViewById(R.id.account_relative_paied);
        paidDateText = (TextView) rootView.findViewById(R.id.tv_account_paied_date);
        firstLayout = (RelativeLayout) findViewById(R.id.account_relative1);
        secondLayout = (LinearLayout) findViewById(R.id.account_linear2);
        thirdLayout = (LinearLayout) findViewById(R.id.account_linear3);
        // initList uses recyclerView and priceInfoText, so it must run after the lookups above.
        initList();
    }

    private void initList() {
        // 布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // 水价信息
        priceInfoText.setOnClickListener(this::onPriceInfoClick);

        // Starts with an empty list. The first record is only read later in setMeterData or
        // setData, and both stop before reading it when the payment list is empty.
        paymentAdapter = new AccountDetailAdapter(context, new ArrayList<PaymentListEntity>());
        recyclerView.setAdapter(paymentAdapter);
    }

    /**
     * Opens GlobalWebViewActivity on a fixed price page with the title 水价信息, started from the
     * context the view was built with.
     */
    final void onPriceInfoClick(View view) {
        Intent intent = new Intent(context, GlobalWebViewActivity.class);
        intent.putExtra(GlobalWebViewActivity.URL, "http://203.0.113.10:8000/portal/waterPrice.html");
        intent.putExtra(GlobalWebViewActivity.TITLE, "水价信息");
        context.startActivity(intent);
    }

    /**
     *  用于账单详情Dialog的
     * @param height 水表卡片item高度
     * @param meter  水表数据
     */
    public void setMeterData(int height,MeterListEntity meter){
        //刷新列表数据
        paymentAdapter.replaceData(meter.getPayMentList());
        // 账单总金额
        fullAmountText.setText(IntentUtils.formatAmount(meter.getBillAmount()));
        // 第一条缴费记录
        if (meter.getPayMentList().isEmpty()) {
            // The adapter and total are already updated at this point, so an empty list still
            // replaces the records but leaves the paid date and ladder views as they were.
            return;
        }
        // Only the first record feeds the summary views; the whole list goes to the adapter.
        PaymentListEntity paymentListEntity=meter.getPayMentList().get(0);
        // 欠费
        updatePaidDate(meter.getArrearage(), paymentListEntity);
        // 阶梯
        updateLadder(paymentListEntity, meter.getDashboardIsShow(),height);

    }

    /**
     * 用于显示简易账单的
     * @param meter 简易账单数据
     */
    public void setData(QuickPaymentEntity meter){
        //刷新列表数据
        paymentAdapter.replaceData(meter.getPayMentList());
        // 账单总金额
        fullAmountText.setText(IntentUtils.formatAmount(meter.getBillAmount()));
        // 第一条缴费记录
        if (meter.getPayMentList().isEmpty()) {
            return;
        }
        // updateLadder is called with a height base of 0 below, which keeps the scroll view at its
        // layout-defined size.
        PaymentListEntity paymentListEntity = meter.getPayMentList().get(0);
        // 欠费
        updatePaidDate(meter.getArrearage(), paymentListEntity);

        // 阶梯
        updateLadder(paymentListEntity, meter.getDashboardIsShow(), 0);
    }

    /**
     * ownPaidMoney is parsed as a float. Null or non-numeric text throws, is logged, and leaves
     * arrearage at 0, which counts as fully paid.
     */
    private void updatePaidDate(String ownPaidMoney, PaymentListEntity paymentListEntity) {
        // 已欠费
        float arrearage = 0;
        try {
            arrearage = Float.parseFloat(ownPaidMoney);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A positive amount owed hides the paid banner; zero or a negative amount shows it with
        // the record's cost date.
        if (arrearage > 0) {
            paidLayout.setVisibility(GONE);
        } else {
            paidLayout.setVisibility(VISIBLE);
            // costDate must hold at least 8 characters in yyyyMMdd form and is shown as
            // yyyy.MM.dd; a shorter value throws StringIndexOutOfBoundsException.
            paidDateText.setText(paymentListEntity.getCostDate().substring(0, 4) + "." + paymentListEntity.getCostDate().substring(4, 6) + "." + paymentListEntity.getCostDate().substring(6, 8));
        }
    }
    /**
     * 更新阶梯水价模块
     */
    private void updateLadder(PaymentListEntity paymentListEntity, String isShow,int heightBase) {

        // heightBase is the card item height in pixels; 0 means the scroll view is not resized.
        if(heightBase!=0) {

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
            lp.width = metrics.widthPixels;
            // The scroll area gets the screen height minus the card, action bar and service
            // container heights. For example, 1920 - 600 - 144 - 200 gives 976 pixels.
            // getDimension returns pixels as a float, and the casts truncate them.
            lp.height = metrics.heightPixels-heightBase-(int)getContext().getResources().getDimension(R.dimen.actionbar_height)-
                    (int)getContext().getResources().getDimension(R.dimen.service_container_height);
            scrollView.setLayoutParams(lp);

        }

        // Only the string "0" shows the tiered block. Any other value, including null, leaves
        // these views with whatever visibility they already have.
        if (TextUtils.equals("0", isShow)){
            // 显示阶梯水价模块
            firstLayout.setVisibility(VISIBLE);
            secondLayout.setVisibility(VISIBLE);
            thirdLayout.setVisibility(VISIBLE);
            ladderDescText.setVisibility(VISIBLE);
            // 已用、剩余累进水量
            largerText.setTextColor(WaterStairsView.getGradientColors(paymentListEntity.getStep())[0]);
            largerText.setText(paymentListEntity.getThisStepLarger() + "吨");
            lessText.setTextColor(WaterStairsView.getGradientColors(paymentListEntity.getStep())[1]);
            lessText.setText(paymentListEntity.getThisStepless() + "吨");
            ladderDescText.setText(paymentListEntity.getLadderDesc());

            oneLadderPriceText.setText("第一阶梯￥" + IntentUtils.formatAmount(paymentListEntity.getOneladderPrice()));
            twoLadderPriceText.setText("第二阶梯￥" + IntentUtils.formatAmount(paymentListEntity.getTwoladderPrice()));
            threeLadderPriceText.setText("第三阶梯￥" + IntentUtils.formatAmount(paymentListEntity.getThreeladderPrice()));

            // The stairs view is given the record's consumed and residue volumes plus the same
            // larger, less and step values shown in the texts above.
            stairsView.updateData(paymentListEntity.getConsumedVolume(), paymentListEntity.getResidueVolume(),
                    paymentListEntity.getThisStepLarger(), paymentListEntity.getThisStepless(),
                    paymentListEntity.getStep());
        }
    }
}
