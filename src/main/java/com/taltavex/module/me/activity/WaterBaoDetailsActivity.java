/*
 * Shows the paged list of water treasure transactions, 20 per request, with pull-to-refresh and a
 * filter popup. Every full reload goes through refreshDelayed, which is called on each resume and
 * after each filter choice. It triggers the pull-to-refresh, and onRefresh resets page to 1 and
 * reloads. Scrolling to the end with the footer attached bumps page and appends the next page.
 * page and filterType are shared state: every request sends them, and an append failure rolls page
 * back.
 */
package com.taltavex.module.me.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.extras.recyclerview.WrapRecyclerView;
import com.taltavex.R;
import com.taltavex.entity.WaterBaoDetailsEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.me.adapter.WaterBaoDetailsAdapter;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.DensityUtils;
import com.taltavex.utils.RxUtils;
import com.taltavex.view.LoadMoreFooter2;
import com.taltavex.view.RefreshHeaderView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 水宝粑粑明细记录
 */
public class WaterBaoDetailsActivity extends BaseActivity implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener,
        PullToRefreshBase.OnLastItemVisibleListener {
    @Bind(R.id.waterbao_detail_refresh_recycler)
    PullToRefreshRecyclerView mRefreshRecyclerView;
    @Bind(R.id.action_bar_custom)
    RelativeLayout actionbar;
    @Bind(R.id.rl_empty)
    RelativeLayout emptyLayout;
    @Bind(R.id.iv_empty)
    ImageView emptyImg;
    @Bind(R.id.tv_empty)
    TextView emptyText;
    private WrapRecyclerView listView;
    private WaterBaoDetailsAdapter adapter;
    private LoadMoreFooter2 footer;
    /**
     * Page number sent with the next request, starting at 1; a successful append leaves it at the
     * last loaded page.
     */
    private int page = 1;
    /**
     * Value sent as "type"; "0" is the default and the popup choices switch it between "4", "0"
     * and "1".
     */
    private String filterType = "0";
    private PopupWindow filterPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_bao_details);
    }

    @Override
    public void initData() {
        // initPopup must run here, because filterClick and onClick use filterPopup without a null
        // check.
        initViews();
        initPopup();
    }

    /**
     * Empty because the first load comes from onResume through refreshDelayed.
     */
    @Override
    public void initNetData() {
    }

    /**
     * This sets up the action bar, the refresh header and the list. The adapter
     * starts with no data until the first refresh.
     */
    private void initViews() {
        setTitle("全部明细");
        setRightText("筛选");
        mRefreshRecyclerView.setHeaderLayout(new RefreshHeaderView(this));
        footer = new LoadMoreFooter2(this);
        mRefreshRecyclerView.setOnRefreshListener(this);
        // The inner list is taken from the pull-to-refresh wrapper so that the layout manager and
        // adapter go on the scrolling view itself.
        listView = mRefreshRecyclerView.getRefreshableView();
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WaterBaoDetailsAdapter(this,null);
        listView.setAdapter(adapter);
    }


    @OnClick(R.id.action_bar_tvitem_right)
    public void filterClick(){
        // The showAsDropDown overload with a gravity argument exists from API 19. Older devices
        // place the popup at the top right instead, below the action bar height plus the status
        // bar.
        if (Build.VERSION.SDK_INT >= 19) {
            filterPopup.showAsDropDown(actionbar,0 - DensityUtils.dp2px(this, 5), 0 - DensityUtils.dp2px(this, 5), Gravity.RIGHT);
        } else {
            filterPopup.showAtLocation((View) findViewById(R.id.activity_water_bao_details), Gravity.RIGHT|Gravity.TOP, DensityUtils.dp2px(this, 5), (int) getResources().getDimension(R.dimen.actionbar_height) + getStatusBarHeight());
        }
    }

    private void initPopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.water_bao_detail_popup, null);
        // The popup is 100 dp wide and only as tall as its content.
        filterPopup = new PopupWindow(contentView, DensityUtils.dp2px(this, 100), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable is set so that, together with setOutsideTouchable, a
        // touch outside the popup dismisses it on all platform versions.
        filterPopup.setBackgroundDrawable(new ColorDrawable(0));
        filterPopup.setOutsideTouchable(true);
        filterPopup.setAnimationStyle(android.R.style.Animation_Dialog);
        filterPopup.update();
        filterPopup.setTouchable(true);
        filterPopup.setFocusable(true);
        // All three filter rows report to this activity's onClick.
        contentView.findViewById(R.id.waterbao_filter_one).setOnClickListener(this);
        contentView.findViewById(R.id.waterbao_filter_two).setOnClickListener(this);
        contentView.findViewById(R.id.waterbao_filter_three).setOnClickListener(this);
    }

    /**
     * This loads one page of details. When isRefresh is true it replaces the
     * list; otherwise it appends the page.
     */
    private void loadDetails(final boolean isRefresh) {
        ProgressSubscriber<List<WaterBaoDetailsEntity>> subscriber =
                new ProgressSubscriber<List<WaterBaoDetailsEntity>>(this) {
                    @Override
                    public void onSuccess(List<WaterBaoDetailsEntity> entity) {
                        handleList(entity);
                    }

                    private void handleList(List<WaterBaoDetailsEntity> list) {
                        // A null or empty list counts as "no data" for both refreshes and appends.
                        if (list != null && null != list&& list.size() != 0) {
                            if (isRefresh) {
                                emptyLayout.setVisibility(View.GONE);
                                footer.resetState();
                                adapter.replaceData(list);
                                // The load-more footer is attached only once a full page of 20
                                // items arrives and the footer is not already attached.
                                if (list.size() >= 20 && !mRefreshRecyclerView.hasSecondFooterLayout()) {
                                    mRefreshRecyclerView.setSecondFooterLayout(footer);
                                    mRefreshRecyclerView.setOnLastItemVisibleListener(WaterBaoDetailsActivity.this);
                                }
                            } else {
                                // An append just adds rows and re-arms the footer; the footer was
                                // already attached by an earlier full refresh.
                                footer.resetState();
                                adapter.addData(list);
                            }
                        } else {
                            // An empty refresh shows the empty-state view. An empty append instead
                            // tells the footer there is nothing more, which stops
                            // onLastItemVisible from loading again.
                            if (isRefresh) {
                                emptyLayout.setVisibility(View.VISIBLE);
                                emptyImg.setImageResource(R.mipmap.icon_waterdrop_empty);
                                emptyText.setText(R.string.waterbao_no_data);
                            } else {
                                footer.showNoMore();
                            }
                        }

                    }

                    @Override
                    public void onError(ApiException ex) {
                        // Refresh errors go to the base handler. An append error undoes the page++
                        // from onLastItemVisible; for example, a failed page 3 drops page back to
                        // 2, so the next attempt asks for page 3 again.
                        if (isRefresh) {
                            super.onError(ex);
                        } else {
                            page--;
                            footer.showError();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Only a refresh hides the pull-to-refresh indicator; appends are tracked
                        // by the footer instead.
                        if (isRefresh) {
                            mRefreshRecyclerView.onRefreshComplete();
                        }
                    }
                };

        // The page size "20" must match the 20 used above to decide whether the load-more footer
        // is attached.
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("type", filterType);
        postMap.put("page", "" + page);
        postMap.put("pageSize", "20");

        // No progress dialog is shown, because the pull header or the footer already shows the
        // loading state.
        subscriber.setNeddProgress(false);
        HttpMethods.getInstance().getTreDetails(subscriber, postMap);
        addRequest(subscriber);
    }


    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Every refresh restarts at page 1, so replaceData drops rows from earlier pages.
        page = 1;
        loadDetails(true);
    }

    @Override
    public void onLastItemVisible() {
        // The footer state guards the call, so only one append runs at a time and none runs after
        // showNoMore.
        if (footer.canLoadMore() && !footer.isLoading()) {
            footer.showLoading();
            page++;
            loadDetails(false);
        }
    }


    @Override
    public void onClick(View v) {
        // The popup is dismissed first; an id not listed below keeps the previous filterType and
        // still reloads.
        filterPopup.dismiss();
        switch (v.getId()){
            case R.id.waterbao_filter_one:
                filterType = "4";
                break;
            case R.id.waterbao_filter_two:
                filterType = "0";
                break;
            case R.id.waterbao_filter_three:
                filterType = "1";
                break;
        }
        // page is also reset in onRefresh; resetting it here as well keeps the value right before
        // the delayed refresh starts.
        page = 1;
        refreshDelayed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, including the first.
        refreshDelayed();
    }


    /**
     * compute sleeps 300 ms and always returns true; accept then starts the pull-to-refresh, which
     * leads to onRefresh and a page-1 load.
     */
    private void refreshDelayed() {
        RxUtils.runAsync(new RxUtils.AsyncWork() {
            @Override
            public Object compute() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return true;
            }
            @Override
            public void accept(Object result) {
                // The view field is checked because unbind may have set it to null during the
                // delay.
                if (mRefreshRecyclerView != null) {
                    mRefreshRecyclerView.setRefreshing();
                }
            }
        });
    }
}
