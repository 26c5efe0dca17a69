/*
 * Shows the user's exchange records in a pull-to-refresh list, loaded page by page from the
 * server. A pull sets the page back to 1 and replaces the list, and reaching the last item
 * requests the next page and appends it; loadRecords serves both, and its refresh flag decides how
 * results, errors and completion are handled. pageNumber and loadingMore are shared by these
 * paths: the page is raised before a load-more request and lowered again if it fails. initNetData
 * does not call loadRecords itself; it puts the list into its refreshing state after a short
 * delay.
 */
package com.taltavex.module.me.activity;

import android.os.Bundle;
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
import com.taltavex.entity.ExchangeRecordEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.me.adapter.ExchangeRecordAdapter;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.RxUtils;
import com.taltavex.view.LoadMoreFooter2;
import com.taltavex.view.RefreshHeaderView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShuidiExchangeRecordActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<WrapRecyclerView>, PullToRefreshBase.OnLastItemVisibleListener {

    @Bind(R.id.recycler_exchange_record)
    PullToRefreshRecyclerView recycler_exchange_record;
    private WrapRecyclerView recyclerView;
    private ExchangeRecordAdapter adapter;
    private LoadMoreFooter2 footerView;
    /**
     * The page currently requested: 1 after a refresh, raised by one for each load-more.
     */
    private int pageNumber = 1;
    /**
     * Keeps a second load-more from starting while one is in flight; cleared on error and on
     * completion.
     */
    private boolean loadingMore = false;
    @Bind(R.id.rl_empty)
    RelativeLayout emptyLayout;
    @Bind(R.id.iv_empty)
    ImageView emptyImg;
    @Bind(R.id.tv_empty)
    TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shuidi_exchange_record, true);
    }

    @Override
    public void initData() {
        setTitle(getString(R.string.exchange_record));
        emptyImg.setImageResource(R.mipmap.icon_empty_mall_category);
        emptyText.setText(R.string.empty_my_shuidi);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        recycler_exchange_record.setHeaderLayout(new RefreshHeaderView(this));
        footerView = new LoadMoreFooter2(this);
        recycler_exchange_record.setOnRefreshListener(this);
        recyclerView = recycler_exchange_record.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no records; the first successful refresh fills it through
        // setRecords.
        adapter = new ExchangeRecordAdapter(this, null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initNetData() {
        finishRefreshDelayed();
    }

    private void loadRecords(final boolean refresh) {
        ProgressSubscriber<List<ExchangeRecordEntity>> subscriber = new ProgressSubscriber<List<ExchangeRecordEntity>>(this) {
            @Override
            public void onSuccess(List<ExchangeRecordEntity> records) {
                showRecords(records);
            }

            public void showRecords(List<ExchangeRecordEntity> records) {
                // An empty or null page means different things: on refresh there are no records at
                // all, so the empty block shows; on load-more the list has ended, so the footer
                // shows no more.
                if (records == null || records.size() == 0) {
                    if (refresh) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        footerView.showNoMore();
                    }
                } else {
                    if (refresh) {
                        emptyLayout.setVisibility(View.GONE);
                        // The footer is reset on each refresh, so an earlier no-more or error
                        // state does not block paging again.
                        footerView.reset();
                        adapter.setRecords(records);
                        // The load-more footer and last-item listener are attached only once the
                        // adapter reports more than 22 items, e.g. 23; a shorter first page never
                        // pages. hasSecondFooterLayout keeps repeated refreshes from attaching
                        // them twice.
                        if (recyclerView.getAdapter().getItemCount() > 22) {
                            if (!recycler_exchange_record.hasSecondFooterLayout()) {
                                recycler_exchange_record.setSecondFooterLayout(footerView);
                                recycler_exchange_record.setOnLastItemVisibleListener(ShuidiExchangeRecordActivity.this);
                            }
                        }
                    } else {
                        adapter.addRecords(records);
                    }
                }
            }

            @Override
            public void onError(ApiException apiException) {
                if (refresh) {
                    // A failed refresh falls back to ProgressSubscriber's own error handling; a
                    // failed load-more undoes the page increment, so the next attempt asks for the
                    // same page again.
                    super.onError(apiException);
                } else {
                    pageNumber--;
                    loadingMore = false;
                    footerView.showError();
                }
            }

            @Override
            public void onCompleted() {
                // After a refresh the pull indicator is closed; after a load-more only the
                // in-flight flag is cleared.
                super.onCompleted();
                if (refresh) {
                    recycler_exchange_record.onRefreshComplete();
                } else {
                    loadingMore = false;
                }
            }
        };
        Map map = new HashMap<>();
        // The page goes out as a string, e.g. "2" for the second page.
        map.put("page", pageNumber + "");

        // No progress dialog, because the pull header or the footer already shows that loading is
        // under way.
        subscriber.setNeddProgress(false);
        addRequest(subscriber);
        HttpMethods.getInstance().getShuidiExchangeRecord(subscriber, map);
    }

    @Override
    public void onLastItemVisible() {
        // Runs only when the footer still has more and no load-more is pending; the page is raised
        // before the request, e.g. from 1 to 2, and rolled back if it fails.
        if (footerView.hasMore() && !loadingMore) {
            loadingMore = true;
            if (!footerView.isLoading()) {
                footerView.showLoading();
            }
            pageNumber++;
            loadRecords(false);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<WrapRecyclerView> refreshView) {
        // Resets paging so the reply replaces the list through setRecords instead of being
        // appended.
        pageNumber = 1;
        loadRecords(true);
    }

    private void finishRefreshDelayed() {
        // Waits 300 ms off the main thread, then sets the list refreshing on the callback.
        RxUtils.runAsync(new RxUtils.AsyncWork() {
            @Override
            public Object compute() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    // An interrupted sleep only shortens the delay; compute still returns and
                    // accept still runs.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void accept(Object data) {
                // The null check covers the view field having been cleared by unbind before the
                // delay ended.
                if (recycler_exchange_record != null) {
                    recycler_exchange_record.setRefreshing();
                }
            }
        });
    }
}
