/*
 * Shows a paged list of award coupons with pull-to-refresh and load-more. The first lazy data load
 * posts a delayed message, and its handler starts a refresh. onRefresh resets to page 1 and
 * onLastItemVisible advances the page, and both call loadCoupons. Its subscriber either replaces
 * the list and toggles the empty view, or appends rows and drives the footer state. The page
 * counter, the loadingMore flag and the footer state are shared between these paths and keep at
 * most one load-more request pending.
 */
package com.taltavex.module.me.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.extras.recyclerview.WrapRecyclerView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.CouponEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.module.me.activity.GetAwardActivity;
import com.taltavex.module.me.adapter.AwardChipAdapter;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.view.LoadMoreFooter2;
import com.taltavex.view.RefreshHeaderView;
import com.taltavex.widget.LazyLoadFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AwardChipFragment extends LazyLoadFragment implements Handler.Callback, PullToRefreshBase.OnRefreshListener, PullToRefreshBase.OnLastItemVisibleListener{
    @Bind(R.id.award_chip_refresh_recycler)
    PullToRefreshRecyclerView mRefreshRecyclerView;
    private WrapRecyclerView recyclerView;
    private LoadMoreFooter2 footerView;
    private AwardChipAdapter couponAdapter;
    private Handler handler;
    /**
     * Page sent with the next request: set to 1 by a refresh, raised before each load-more, and
     * lowered again when that load-more fails.
     */
    private int page;
    /**
     * True while a load-more request is outstanding, so repeated last-item callbacks cannot start
     * another.
     */
    private boolean loadingMore;
    @Bind(R.id.rl_empty)
    RelativeLayout emptyLayout;
    @Bind(R.id.iv_empty)
    ImageView emptyImg;
    @Bind(R.id.tv_empty)
    TextView emptyText;
    @Bind(R.id.tv_award_chip_text)
    TextView headText;
    @Bind(R.id.award_chip_layout)
    LinearLayout mChipLayout;

    public static AwardChipFragment newInstance(){
        AwardChipFragment fragment = new AwardChipFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across calls, so inflation and setup run only the first time and
        // later calls return the same view.
        if (getRootView() == null) {
            View view = inflater.inflate(R.layout.fragment_award_chip, container, false);
            initViews(view, false);
            initViews();
            viewCreated = true;
        }
        dispatchLazyLoad();
        return getRootView();
    }

    @Override
    protected void lazyLoadView2() {

    }

    @Override
    protected void lazyLoadData2() {
        // Defers the first load by 300 ms. handleMessage ignores msg.what, so any message starts a
        // refresh.
        handler.sendEmptyMessageDelayed(1, 300);
    }

    private void initViews() {
        mRefreshRecyclerView.setHeaderLayout(new RefreshHeaderView(context));
        mRefreshRecyclerView.setOnRefreshListener(this);

        //加载更多
        footerView = new LoadMoreFooter2(context);

        recyclerView = mRefreshRecyclerView.getRefreshableView();
        recyclerView.setHasFixedSize(true);

        //设置LinearLayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        couponAdapter = new AwardChipAdapter(context,new ArrayList<CouponEntity>());
        recyclerView.setAdapter(couponAdapter);

        // The handler exists only after initViews has run, so lazyLoadData2 depends on
        // onCreateView having run first.
        handler = new Handler(this);

        couponAdapter.setClickMode(3);

        // Only each row's receive button is wired, and it opens GetAwardActivity whatever coupon
        // was tapped.
        couponAdapter.addChildClickListener(R.id.item_award_chip_receive,new BaseRecyclerAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(RecyclerView.ViewHolder vh, int position, int viewId) {
                startActivity(new Intent(context, GetAwardActivity.class));
            }
        });
    }


    private void loadCoupons(final boolean refresh) {
        ProgressSubscriber<List<CouponEntity>> subscriber = new ProgressSubscriber<List<CouponEntity>>(context) {
            @Override
            public void onSuccess(List<CouponEntity> couponEntities) {
                onCouponsLoaded(couponEntities);
            }

            public void onCouponsLoaded(List<CouponEntity> couponEntities) {
                // Set before any branch, so even an empty result counts as loaded.
                lazyDataLoaded = true;
                // A null or empty list on a refresh means there is no data, so the empty layout
                // replaces the list and header; on a load-more it only marks the end of the list.
                if (couponEntities == null || couponEntities.size() == 0) {
                    if (refresh) {
                        mChipLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyImg.setImageResource(R.mipmap.icon_coupon_empty);
                        emptyText.setText(R.string.award_chip_no_data);
                        headText.setVisibility(View.GONE);
                    } else {
                        footerView.showNoMoreData();
                    }
                } else {
                    if (refresh) {
                        emptyLayout.setVisibility(View.GONE);
                        headText.setVisibility(View.VISIBLE);
                        mChipLayout.setVisibility(View.VISIBLE);
                        // Clears any no-more-data or error state left in the footer by earlier
                        // paging before the new first page is shown.
                        footerView.reset();
                        couponAdapter.setAwards(couponEntities);
                        // Paging is switched on only when the first page has more than 12 items:
                        // 13 attach the footer and last-item listener, while 12 leave them off.
                        // hasSecondFooterLayout stops a later refresh from adding a second footer.
                        if (recyclerView.getAdapter().getItemCount() > 12 && !mRefreshRecyclerView.hasSecondFooterLayout()) {
                            mRefreshRecyclerView.setSecondFooterLayout(footerView);
                            mRefreshRecyclerView.setOnLastItemVisibleListener(AwardChipFragment.this);
                        }
                    } else {
                        couponAdapter.addAwards(couponEntities);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                // A failed refresh uses the subscriber's default error handling. A failed
                // load-more rolls the page back, so if page 3 fails the counter returns to 2 and
                // the next scroll asks for 3 again.
                if (refresh) {
                    super.onError(e);
                } else {
                    page -= 1;
                    footerView.showError();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Ends the pull animation after a refresh, or releases the loadingMore guard after
                // a load-more.
                if (refresh) {
                    mRefreshRecyclerView.onRefreshComplete();
                } else {
                    loadingMore = false;
                }
            }
        };
        Map<String, Object> fields = new HashMap<>();
        fields.put("command", "30000.206");
        fields.put("type", "1");
        // The page is sent as a string, such as "2", together with fixed command and type values.
        fields.put("page", page + "");
        subscriber.setNeddProgress(false);
        HttpMethods.getInstance().getCouponList(subscriber, fields);
        addSubscription(subscriber);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A refresh always starts again from page 1, whatever page scrolling had reached.
        page = 1;
        loadCoupons(true);
    }

    @Override
    public void onLastItemVisible() {

        // Loads only when the footer allows it and no load-more is pending.
        if (footerView.canLoadMore() && !loadingMore) {

            if (!footerView.isLoading()) {//如果没有在加载数据
                footerView.showLoading();
            }
            loadingMore = true;
            // Raised before the request so that loadCoupons sends the next page; onError undoes
            // this on failure.
            page += 1;
            loadCoupons(false);
        }
    }
    @Override
    public boolean handleMessage(Message msg) {
        // setRefreshing shows the refresh state as if the list had been pulled, which leads to
        // onRefresh loading page 1. Returning false leaves the message unconsumed.
        if(mRefreshRecyclerView!=null){
            mRefreshRecyclerView.setRefreshing();
        }
        return false;
    }
}
