/*
 * Shows the user's exchange records as a paged list with pull-to-refresh. initData builds the list
 * and its adapter, then posts a message that calls setRefreshing 300 ms later. That call starts a
 * refresh, and onRefresh resets page to 1 and loads the first page. Reaching the last item loads
 * the next page through the same requestRecords, which replaces the list on a refresh and appends
 * otherwise. The success, error and completion handlers keep page, loadingMore and the footer
 * state consistent.
 */
package com.taltavex.module.me.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.extras.recyclerview.WrapRecyclerView;
import com.taltavex.R;
import com.taltavex.entity.CouponEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.me.adapter.AwardRecordAdapter;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.view.LoadMoreFooter2;
import com.taltavex.view.RefreshHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangeRecordActivity extends BaseActivity implements Handler.Callback, PullToRefreshBase.OnRefreshListener, PullToRefreshBase.OnLastItemVisibleListener {

    @Bind(R.id.exchange_record_refresh_recycler)
    PullToRefreshRecyclerView mRefreshRecyclerView;
    @Bind(R.id.rl_empty)
    RelativeLayout emptyLayout;
    @Bind(R.id.iv_empty)
    ImageView emptyImg;
    @Bind(R.id.tv_empty)
    TextView emptyText;

    /**
     * Page to request next. onRefresh sets it to 1, it is raised before each load-more request,
     * and it is lowered again if that request fails.
     */
    private int page;
    private WrapRecyclerView recyclerView;
    private Handler handler;
    private AwardRecordAdapter adapter;
    private LoadMoreFooter2 footerView;
    /**
     * True while a load-more request is in flight, which stops onLastItemVisible from sending
     * another.
     */
    private boolean loadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exchange_record);
    }

    @Override
    public void initData() {

        setTitle("兑换记录");

        mRefreshRecyclerView.setHeaderLayout(new RefreshHeaderView(this));
        mRefreshRecyclerView.setOnRefreshListener(this);
        footerView = new LoadMoreFooter2(this);

        recyclerView = (WrapRecyclerView) mRefreshRecyclerView.getRefreshableView();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AwardRecordAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);

        handler = new Handler(this);
        // handleMessage ignores the message code, so any message starts the refresh; here it
        // starts after 300 ms.
        handler.sendEmptyMessageDelayed(1, 300);
    }

    @Override
    public void initNetData() {


    }

    private void requestRecords(final boolean refresh) {

        ProgressSubscriber<List<CouponEntity>> subscriber = new ProgressSubscriber(this) {
            @Override
            public void onSuccess(Object o) {

                showRecords((List<CouponEntity>) o);
            }

            public void showRecords(List<CouponEntity> list) {

                if (list == null || list.size() == 0) {
                    // An empty first page shows the empty layout; an empty later page puts the
                    // footer into its no-more state.
                    if (refresh) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyImg.setImageResource(R.mipmap.icon_coupon_empty);
                        emptyText.setText(R.string.exchange_record_no_data);
                    } else {
                        footerView.showNoMore();
                    }
                } else {

                    if (refresh) {
                        emptyLayout.setVisibility(View.GONE);
                        footerView.reset();
                        adapter.setRecords(list);

                        // The footer and the last-item listener are attached once, only after a
                        // refresh returns more than 12 items. For example, 15 records enable
                        // loading more, but 10 do not, and then scrolling to the end requests
                        // nothing.
                        if (recyclerView.getAdapter().getItemCount() > 12 &&
                                !mRefreshRecyclerView.hasSecondFooterLayout()) {
                            mRefreshRecyclerView.setSecondFooterLayout(footerView);
                            mRefreshRecyclerView.setOnLastItemVisibleListener(ExchangeRecordActivity.this);
                        }

                    } else {
                        adapter.addRecords(list);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                // A failed refresh uses the base error handling. A failed load-more steps page
                // back so the same page is asked for again, clears the flag and shows the footer's
                // error state.
                if (refresh) {
                    super.onError(e);
                } else {
                    page--;
                    loadingMore = false;
                    footerView.showError();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();

                // Completion ends the pull animation after a refresh, or clears the flag after a
                // successful load-more.
                if (refresh) {
                    mRefreshRecyclerView.onRefreshComplete();
                } else {
                    loadingMore = false;
                }
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("command", "30000.206");
        map.put("type", "1");
        map.put("page", page + "");
        subscriber.setNeddProgress(false);
        HttpMethods.getInstance().getCouponList(subscriber, map);
        addRequest(subscriber);
    }

    @Override
    public boolean handleMessage(Message msg) {

        if (mRefreshRecyclerView != null) {
            mRefreshRecyclerView.setRefreshing();
        }

        // Returning false passes the message on to the Handler's own handleMessage, which does
        // nothing for a plain Handler.
        return false;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        page = 1;
        requestRecords(true);
    }

    @Override
    public void onLastItemVisible() {

        // A request goes out only when the footer allows it and none is pending. page is raised
        // first, so with page 1 shown this call fetches page 2.
        if (footerView.canLoadMore() && !loadingMore) {
            //尚未显示加载中时才切换到加载状态
            if (!footerView.isLoading()) {
                footerView.showLoading();
            }
            loadingMore = true;
            page++;
            requestRecords(false);
        }
    }
}
