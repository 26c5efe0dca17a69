/*
 * Shows one paged list of water-drop balance details, with the list kind chosen by the index
 * passed to newInstance. The first load happens once the view exists and the fragment is visible:
 * lazyLoad picks type through selectType and posts a delayed message. handleMessage then starts
 * the refresh state, and onRefresh fetches page 1. Reaching the last item pages forward through
 * onLastItemVisible. viewCreated, visible, dataLoaded and loadingMore together stop early,
 * repeated or overlapping loads.
 */
package com.taltavex.module.me.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.extras.recyclerview.WrapRecyclerView;
import com.taltavex.R;
import com.taltavex.entity.WaterDropDetailsEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.module.me.adapter.WaterDropDetailsAdapter;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.view.LoadMoreFooter2;
import com.taltavex.view.RefreshHeaderView;

import java.util.HashMap;
import java.util.Map;

//水滴余额明细界面，可以通过newInstance传递不同参数
public class WaterDropBalanceFragment extends LazyFragment implements Handler.Callback, PullToRefreshBase.OnRefreshListener, PullToRefreshBase.OnLastItemVisibleListener {

    private static final String TAG = "WaterDropFragment";
    private static final String INDEX_ARG = "fragment_index";
    /**
     * Stays -1 when no arguments were set. selectType then leaves type unchanged.
     */
    private int index = -1;

    @Bind(R.id.mine_news_refresh_recycler)
    PullToRefreshRecyclerView mRefreshRecyclerView;

    @Bind(R.id.rl_empty)
    RelativeLayout emptyLayout;
    @Bind(R.id.iv_empty)
    ImageView emptyImg;
    @Bind(R.id.tv_empty)
    TextView emptyText;

    private WaterDropDetailsAdapter adapter;
    private int page = 1;
    /**
     * Sent to the server as "type". selectType overwrites it for index 0, 1 or 2, for example
     * newInstance(2) gives "2".
     */
    private String type = "0";
    private boolean viewCreated;//View是否已创建
    /**
     * Set only when a response has at least one entry. An empty first result therefore lets the
     * next visibility change load again.
     */
    private boolean dataLoaded;//防止重复刷新数据
    private boolean loadingMore;//加载更多请求进行中
    private WrapRecyclerView recyclerView;
    private LoadMoreFooter2 loadMoreFooter;
    private View rootView6;
    private Handler handler;

    public static WaterDropBalanceFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt(INDEX_ARG, index);
        WaterDropBalanceFragment fragment = new WaterDropBalanceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //初始化fragment的布局和数据
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated, bound and initialised only once per fragment instance. Later calls
        // detach and return the same view.
        if (rootView6 == null) {
            rootView6 = inflater.inflate(R.layout.fragment_mine_news, container, false);
            ButterKnife.bind(this, rootView6);
            Bundle args = getArguments();
            if (args != null)
                index = args.getInt(INDEX_ARG);
            viewCreated = true;
            initView();
            // Covers a visibility hint that arrived before the view existed, when the call from
            // onVisible was a no-op because viewCreated was still false.
            lazyLoad();
        }
        ViewGroup parent = (ViewGroup) rootView6.getParent();
        if (parent != null) {
            parent.removeView(rootView6);
        }
        return rootView6;
    }

    private void initView() {
        mRefreshRecyclerView.setHeaderLayout(new RefreshHeaderView(getContext()));
        loadMoreFooter = new LoadMoreFooter2(getContext());
        mRefreshRecyclerView.setOnRefreshListener(this);//recyclerView刷新的监听

        recyclerView = (WrapRecyclerView) mRefreshRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new WaterDropDetailsAdapter(getContext(), null, 1);
        recyclerView.setAdapter(adapter);

        handler = new Handler(this);
    }

    //加载水滴明细列表
    private void loadDetails(final boolean refresh) {
        ProgressSubscriber<WaterDropDetailsEntity> subscriber = new ProgressSubscriber<WaterDropDetailsEntity>(getContext()) {

            @Override
            public void onSuccess(WaterDropDetailsEntity details) {
                showDetails(details);
            }

            @Override
            public void onError(ApiException e) {
                // Refresh failures use the default error handling. A load-more failure rolls page
                // back so that the same page is requested next time.
                if (refresh)
                    super.onError(e);
                else {
                    page--;
                    // Cleared here so a failed page leaves load-more usable again.
                    loadingMore = false;
                    loadMoreFooter.showLoadFailed();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                if (refresh)
                    mRefreshRecyclerView.onRefreshComplete();//刷新结束
                else
                    loadingMore = false;
            }


            public void showDetails(WaterDropDetailsEntity details) {
                // A null entity, a null list or an empty list are all treated as "no data".
                if (details == null || details.getDetailsList() == null || details.getDetailsList().size() == 0) {
                    if (refresh) {//刷新数据没有获取到数据，显示空页面
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyImg.setImageResource(R.mipmap.icon_waterdrop_empty);
                        emptyText.setText(R.string.waterdrop_no_data);
                    } else
                        loadMoreFooter.showNoMore();//没有更多数据
                } else {
                    // Reached only when entries arrived.
                    dataLoaded = true;
                    if (refresh) {//刷新数据
                        emptyLayout.setVisibility(View.GONE);
                        loadMoreFooter.reset();//还原loadmoreFooter
                        adapter.replaceData(details.getDetailsList());//清空并填充数据
                        // The load-more footer is attached once, and only when a refresh yields
                        // more than 22 rows. A short first page, for example 15 rows, never
                        // installs the last-item listener.
                        if (recyclerView.getAdapter().getItemCount() > 22 && !mRefreshRecyclerView.hasSecondFooterLayout()) {//没上拉过加载更过设置
                            mRefreshRecyclerView.setSecondFooterLayout(loadMoreFooter);
                            mRefreshRecyclerView.setOnLastItemVisibleListener(WaterDropBalanceFragment.this);
                        }
                    } else {
                        adapter.addData(details.getDetailsList());
                    }
                }
            }
        };

        Map<String, Object> params = new HashMap<>();
        // Both values are sent as strings, for example type "1" and page "3".
        params.put("type", type);
        params.put("page", page + "");
        subscriber.setNeddProgress(false);
        addSubscription(subscriber);
        HttpMethods.getInstance().getWaterDropDetailList(subscriber, params);
    }

    //加载数据
    @Override
    protected void lazyLoad() {
        // Runs only after onCreateView and while visible, so a hint arriving before the view
        // exists does nothing here.
        if (viewCreated && visible && !dataLoaded) {
            selectType();
        }
    }

    private void selectType() {
        // Maps index to the request type. Any other index keeps the current type, which is "0"
        // unless changed.
        switch (index) {
            case 0:
                type = "0";
                break;
            case 1:
                type = "1";
                break;
            case 2:
                type = "2";
                break;
            default:
                break;
        }

        // The 300 ms delay defers the refresh start until after the page is shown. handleMessage
        // does the actual work.
        handler.sendEmptyMessageDelayed(1, 300);
    }

    //延时加载
    @Override
    public boolean handleMessage(Message msg) {
        // The delayed message may outlive the bound views, and the null check covers that.
        if (mRefreshRecyclerView != null) {
            mRefreshRecyclerView.setRefreshing();
        }
        return false;
    }

    //开始下拉刷新
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        page = 1;
        loadDetails(true);
    }

    //开始加载更多明细
    @Override
    public void onLastItemVisible() {
        // Paging is ignored while the fragment is hidden. The loading footer may be shown again
        // during a request, but page advances only when no load-more is in flight.
        if (visible)
            if (loadMoreFooter.isLoadMoreEnabled())//是否可以加载更多
            {
                if (!loadMoreFooter.isLoading())//未在加载时显示加载中
                    loadMoreFooter.showLoading();
                if (!loadingMore) {
                    loadingMore = true;
                    page++;
                    loadDetails(false);
                }
            }
    }
}
