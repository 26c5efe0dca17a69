/*
 * Shows the user's payment records in a pull-to-refresh list with paging. initNetData() waits
 * briefly and then triggers the pull-to-refresh, and onRefresh resets page to 1 and calls
 * initNetData(true). Reaching the last item calls onLastItemVisible, which increments page and
 * calls initNetData(false). page, the adapter and loadMoreFooter are shared by both paths.
 * isRefresh decides whether results replace or append, how empty results are shown, and whether an
 * error goes to the base handler or rolls page back. Tapping a record opens WaterMeterActivity
 * with that record's meter number.
 */
package com.taltavex.module.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.extras.recyclerview.WrapRecyclerView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.PaymentRecordsEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.service.adapter.PaymentRecordsAdapter;
import com.taltavex.module.waterfee.WaterMeterActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.RxUtils;
import com.taltavex.view.LoadMoreFooter2;
import com.taltavex.view.RefreshHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentRecordsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener, PullToRefreshBase.OnLastItemVisibleListener {

    @Bind(R.id.payment_records_recycler)
    PullToRefreshRecyclerView mRefreshRecyclerView;
    @Bind(R.id.payment_records_layout)
    CardView topLayout;
    @Bind(R.id.tv_empty)
    TextView emptyText;
    @Bind(R.id.iv_empty)
    ImageView emptyImg;
    @Bind(R.id.rl_empty)
    RelativeLayout emptyLayout;

    private PaymentRecordsAdapter adapter;
    private WrapRecyclerView recyclerView;
    /**
     * Next page to request: set to 1 on refresh, incremented before each load-more, and
     * decremented again when a load-more fails.
     */
    private int page = 1;
    /**
     * Attached as the second footer only after a refresh that yields more than 22 items.
     */
    private LoadMoreFooter2 loadMoreFooter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_records);
    }

    @Override
    public void initData() {
        setTitle("缴费记录");
        mRefreshRecyclerView.setHeaderLayout(new RefreshHeaderView(this));
        loadMoreFooter = new LoadMoreFooter2(this);
        mRefreshRecyclerView.setOnRefreshListener(this);
        recyclerView = mRefreshRecyclerView.getRefreshableView();
        // The adapter starts empty; the first refresh fills it through replaceData.
        adapter = new PaymentRecordsAdapter(this, new ArrayList<PaymentRecordsEntity>());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.setRecyclerItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int pos) {
                Intent intent = new Intent(PaymentRecordsActivity.this, WaterMeterActivity.class);
                // The record at pos in the adapter's data supplies the meter number passed to
                // WaterMeterActivity.
                intent.putExtra(WaterMeterActivity.METERNUMBER, adapter.getData().get(pos).getMeterNum());
                startActivity(intent);
            }
        });
    }

    /**
     * The first load is not started directly; startDelayedRefresh waits 300 ms and then triggers the
     * pull-to-refresh, which calls onRefresh and so initNetData(true).
     */
    @Override
    public void initNetData() {
        startDelayedRefresh();
    }

    public void initNetData(final boolean isRefresh) {
        ProgressSubscriber<List<PaymentRecordsEntity>> netWork = new ProgressSubscriber<List<PaymentRecordsEntity>>(this) {

            @Override
            public void onSuccess(List<PaymentRecordsEntity> response) {
                handleRecords(response);
            }

            public void handleRecords(List<PaymentRecordsEntity> response) {
                // A null or empty response on refresh hides the top card and shows the empty
                // layout. On load-more it marks the footer as having no more records.
                if (response == null || response.size() == 0) {
                    if(isRefresh) {
                        topLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyImg.setImageResource(R.mipmap.icon_task_empty);
                        emptyText.setText(R.string.payment_no_data);
                    } else {
                        loadMoreFooter.showNoMore();
                    }
                } else {
                    if (isRefresh) {
                        topLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        // The footer is reset on each successful refresh, so a "no more" or error
                        // state left from earlier paging is cleared.
                        loadMoreFooter.reset();
                        adapter.replaceData(response);
                        // Paging is wired only when the list holds more than 22 items; with 15
                        // rows no footer or last-item listener is added, so onLastItemVisible
                        // never fires. The hasSecondFooterLayout check stops later refreshes from
                        // adding the footer twice.
                        if (recyclerView.getAdapter().getItemCount() > 22
                                && !mRefreshRecyclerView.hasSecondFooterLayout()) {
                            mRefreshRecyclerView.setSecondFooterLayout(loadMoreFooter);
                            mRefreshRecyclerView.setOnLastItemVisibleListener(PaymentRecordsActivity.this);
                        }
                    } else {
                        adapter.appendData(response);
                        loadMoreFooter.reset();
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                if (isRefresh) {
                    super.onError(e);
                } else {
                    // Undoing the increment means a retry asks for the same page; if page 3 fails,
                    // page returns to 2 and the next scroll requests 3 again.
                    page--;
                    loadMoreFooter.showError();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                if (isRefresh) {
                    // Only refresh requests end the pull indicator; a load-more ends through the
                    // footer state set above.
                    mRefreshRecyclerView.onRefreshComplete();
                }
            }
        };
        Map<String, Object> map = new HashMap<>();
        // The page number is sent as a string.
        map.put("page", page + "");
        netWork.setNeddProgress(false);
        addRequest(netWork);
        HttpMethods.getInstance().getPaymentRecords(netWork, map);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Resetting to 1 means every pull starts again from the first page, and replaceData
        // discards the pages loaded before.
        page = 1;
        initNetData(true);
    }

    @Override
    public void onLastItemVisible() {
        // No request goes out while a load-more is already running, so page advances once a
        // request.
        if (loadMoreFooter.canLoadMore() && !loadMoreFooter.isLoading()) {
            this.loadMoreFooter.showLoading();
            page++;
            this.initNetData(false);
        }
    }

    // Starts the first refresh after a short delay
    private void startDelayedRefresh() {
        RxUtils.runAsync(new RxUtils.AsyncWork() {
            @Override
            public Object compute() {
                try {
                    // The 300 ms pause happens in compute, and accept then starts the refresh.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void accept(Object o) {
                // unbind sets this field to null, so the check skips the refresh if the views were
                // released during the delay.
                if (mRefreshRecyclerView != null) {
                    mRefreshRecyclerView.setRefreshing();
                }
            }
        });
    }
}
