/*
 * Shows the payment history of one meter. initData reads the meter number and water company id
 * from the Intent, sets up an empty vertical list and requests the history. The response either
 * fills the adapter or, when it is empty or fails, reveals a refresh row whose click repeats the
 * same request.
 */
package com.taltavex.module.waterfee;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.entity.PayInfoEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.waterfee.adapter.PaymentHistoryAdapter;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentHistory extends  BaseActivity{
    @Bind(R.id.histroy_meter_meternick)
    TextView meterNickText;

    @Bind(R.id.history_payment_recycler)
    RecyclerView paymentRecycler;

    @Bind(R.id.history_refresh_layout)
    LinearLayout refreshLayout;

    private PaymentHistoryAdapter historyAdapter;

    public static final String WATERCORPID = "WATERCORPID";
    public static final String METERNUMBER = "METERNUMBER";

    private String meterNumber;
    private String waterCorpId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history);
    }

    @Override
    public void initData() {
        setTitle("缴费历史");
        // Both extras are read as strings. If absent they stay null and are put into the request
        // map as null.
        meterNumber = getIntent().getStringExtra(METERNUMBER);
        waterCorpId = getIntent().getStringExtra(WATERCORPID);
        meterNickText.setText(meterNumber);
        initHistoryList();
        loadPaymentHistory();
    }

    private void initHistoryList() {
        // The adapter starts with no data; loadPaymentHistory supplies it later through setData.
        historyAdapter = new PaymentHistoryAdapter(this, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        paymentRecycler.setLayoutManager(layoutManager);
        paymentRecycler.setAdapter(historyAdapter);
    }

    @OnClick(R.id.history_refresh_layout)
    public void refreshClick(){
        loadPaymentHistory();
    }

    @Override
    public void initNetData() {

    }

    private void loadPaymentHistory() {
        ProgressSubscriber<List<PayInfoEntity>> subscriber = new ProgressSubscriber<List<PayInfoEntity>>(this) {
            @Override
            public void onSuccess(List<PayInfoEntity> payInfoEntityList) {
                handlePayments(payInfoEntityList);
            }

            public void handlePayments(List<PayInfoEntity> entityList) {
                // With results, the refresh row hides and the adapter gets the list. An empty or
                // null list only reveals the refresh row and leaves any rows already shown in
                // place.
                if (entityList != null && entityList.size() > 0) {
                    refreshLayout.setVisibility(View.GONE);
                    historyAdapter.setData(entityList);
                }else{
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(ApiException e) {
                refreshLayout.setVisibility(View.VISIBLE);
            }
        };

        Map<String, Object> map = new HashMap<>();
        map.put("meterNumber", meterNumber);
        map.put("accountType", "XJ");
        // Filters to account type XJ and payStatus 1. The range runs from the start of the year
        // DateUtils.getYear returns up to the date built from its year, month and day values.
        map.put("payStatus", "1");
        map.put("startDate", DateUtils.toDashedDate(DateUtils.yearStartDate(DateUtils.getYear())));
        map.put("endDate", DateUtils.getYear() + DateUtils.getMonth() + DateUtils.getDayOfMonth());
        map.put("waterCorpId", waterCorpId);

        addRequest(subscriber);
        HttpMethods.getInstance().getPayMentHistory(subscriber, map);
    }
}
