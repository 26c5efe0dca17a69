/*
 * Lists the user's expired coupons with pull-to-refresh and paging. initNetData waits 300 ms in
 * the background and then calls setRefreshing, which starts a refresh. onRefresh resets page to 1
 * and loads with direction DOWN, which replaces the adapter's data. Reaching the last item loads
 * with direction UP, which appends. page is raised only after a non-empty response, so it holds
 * the next page to fetch.
 */
package com.taltavex.module.me.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.adapter.CouponAdapter;
import com.taltavex.entity.CouponEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.main.ScrollDirection;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.RxUtils;
import com.taltavex.view.LoadMoreFooter2;
import com.taltavex.view.RefreshHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已失效优惠券
 */
public class ExpiredCouponActivity extends BaseActivity implements PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener {

    @Bind(R.id.recycler)
    PullToRefreshRecyclerView recycler;
    @Bind(R.id.rl_empty)
    RelativeLayout rl_empty;
    @Bind(R.id.iv_empty)
    ImageView iv_empty;
    @Bind(R.id.tv_empty)
    TextView tv_empty;

    private RecyclerView recyclerView;
    private CouponAdapter adapter;

    private LoadMoreFooter2 footerView;

    private boolean loadingMore;

    /**
     * It is never lowered on failure because it is only raised after a successful, non-empty
     * response.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recycler, true);
    }

    @Override
    public void initData() {

        setTitle("已失效优惠券");
        // The empty-state image and text are set once here, so showing rl_empty later only toggles
        // its visibility.
        iv_empty.setImageResource(R.mipmap.icon_coupon_empty);
        tv_empty.setText("您还没有已失效的优惠券哦");

        recycler.setHeaderLayout(new RefreshHeaderView(this));
        footerView = new LoadMoreFooter2(this);

        recycler.setOnRefreshListener(this);
        recyclerView = (RecyclerView) recycler.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new CouponAdapter(this, new ArrayList<>(), true);
        recyclerView.setAdapter(adapter);

        adapter.setRecyclerItemClickListener(this);
    }

    @Override
    public void initNetData() {

        autoRefresh();
    }

    public void getExpiredCouponList(final ScrollDirection direction) {

        ProgressSubscriber<List<CouponEntity>> subscriber = new ProgressSubscriber(this) {
            @Override
            public void onSuccess(Object o) {
                // For a load-more, the flag is cleared before the result is shown, so a later
                // last-item event can try again unless the footer has been set to no-more.
                if (direction == ScrollDirection.UP) {
                    loadingMore = false;
                }
                showCouponList((List<CouponEntity>) o);
            }

            public void showCouponList(List<CouponEntity> list) {

                if (list == null || list.size() == 0) {
                    // An empty refresh shows the empty layout but keeps the adapter's old items.
                    // An empty load-more puts the footer into its no-more state.
                    if (direction == ScrollDirection.DOWN) {
                        rl_empty.setVisibility(View.VISIBLE);
                    } else {
                        footerView.showNoMore();
                    }
                } else {
                    // For example, page 1 returns items and page becomes 2, so the next UP request
                    // asks for page 2.
                    page++;
                    if (direction == ScrollDirection.DOWN) {
                        footerView.reset();
                        rl_empty.setVisibility(View.GONE);
                        adapter.replaceData(list);

                        // The footer and the last-item listener are attached once, after a refresh
                        // returns more than 4 items. A shorter first page never turns on loading
                        // more.
                        if (adapter.getItemCount() > 4 && !recycler.hasSecondFooterLayout()) {
                            recycler.setSecondFooterLayout(footerView);
                            recycler.setOnLastItemVisibleListener(ExpiredCouponActivity.this);
                        }

                    } else if (direction == ScrollDirection.UP) {
                        adapter.addData(list);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                // A failed refresh uses the base handling and also shows the network error layout.
                // A failed load-more clears the flag and shows the footer error, leaving page
                // unchanged so the same page is asked for again.
                if (direction == ScrollDirection.DOWN) {
                    super.onError(e);
                    showNetErrorLayout();
                } else if (direction == ScrollDirection.UP) {
                    loadingMore = false;
                    footerView.showError();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();

                // This runs for both directions, so finishing a load-more also ends any
                // pull-refresh state.
                recycler.onRefreshComplete();
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("command", "30000.206");
        map.put("type", "2");
        map.put("page", page);
        subscriber.setNeddProgress(false);
        HttpMethods.getInstance().getCouponList(subscriber, map);
        addRequest(subscriber);

    }


    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        page = 1;
        getExpiredCouponList(ScrollDirection.DOWN);
    }

    @Override
    public void onLastItemVisible() {

        // The flag is set before the footer changes and the request goes out, so repeated
        // last-item events during the request are ignored.
        if (footerView.canLoadMore() && !loadingMore) {
            loadingMore = true;
            //尚未显示加载中时才切换到加载状态
            if (!footerView.isLoading()) {
                footerView.showLoading();
            }
            // A request is sent only when none is pending, and the loading check above
            // only avoids restarting the animation.
            getExpiredCouponList(ScrollDirection.UP);
        }
    }

    /**
     * Item clicks are registered in initData, but they lead to no action.
     */
    @Override
    public void onItemClick(RecyclerView.ViewHolder vh, int position) {
    }

    /**
     * compute sleeps 300 ms and returns null; accept then starts the refresh if the list view is
     * still bound.
     */
    private void autoRefresh() {

        //延迟300毫秒后自动刷新
        RxUtils.runAsync(new RxUtils.AsyncWork() {
            @Override
            public Object compute() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                return null;
            }

            @Override
            public void accept(Object o) {
                if (recycler != null) {
                    recycler.setRefreshing();
                }
            }
        });
    }
}
