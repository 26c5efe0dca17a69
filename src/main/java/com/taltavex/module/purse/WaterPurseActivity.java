/*
 * Shows the wallet balance passed in by the caller, plus a paged list of wallet detail records.
 * The list loads on pull-to-refresh and, once it is long enough, on scrolling to its end. initData
 * shows the balance and sets up the list, and initNetData starts a refresh after a short delay.
 * onRefresh resets to page 1 and calls loadDetails, which fetches the page from the server. The
 * page counter is shared by refresh, load-more and the error path, which steps the counter back
 * when a load-more fails.
 */
package com.taltavex.module.purse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.extras.recyclerview.WrapRecyclerView;
import com.taltavex.R;
import com.taltavex.config.PageUrls;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.WaterDropDetailsEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.main.GlobalWebViewActivity;
import com.taltavex.main.GlobalWebViewFullscreenActivity;
import com.taltavex.module.me.adapter.WaterDropDetailsAdapter;
import com.taltavex.module.shoppingmall.ProductListActivity;
import com.taltavex.module.waterfee.WaterMeterActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.AppUtils;
import com.taltavex.utils.IntentUtils;
import com.taltavex.utils.RxUtils;
import com.taltavex.view.LoadMoreFooter2;
import com.taltavex.view.RefreshHeaderView;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：钱包
 */
public class WaterPurseActivity extends BaseActivity implements PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener {
    /**
     * Intent extra key under which the caller passes the balance text shown before the first
     * refresh.
     */
    public static final String KEY_SHUIDISUM = "qianbaosum";
    @Bind(R.id.tv_purse_balance)
    TextView tv_purse_balance;
    @Bind(R.id.water_purse_refresh_recycler)
    PullToRefreshRecyclerView water_purse_refresh_recycler;
    @Bind(R.id.rl_empty)
    RelativeLayout emptyLayout;
    @Bind(R.id.iv_empty)
    ImageView emptyImg;
    @Bind(R.id.tv_empty)
    TextView emptyText;

    private WrapRecyclerView recyclerView;
    private WaterDropDetailsAdapter adapter;

    /**
     * Page number sent with each request; page 1 is the first page.
     */
    private int page = 1;

    /**
     * Footer that shows the load-more state; it is attached to the list only after a refresh
     * returns more than 22 items.
     */
    private LoadMoreFooter2 footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waterpurse);

    }

    @Override
    public void initData() {
        setTitle("钱包");
        setRightImage(R.mipmap.icon_question_white);
        String balance = getIntent().getStringExtra(KEY_SHUIDISUM);
        // This value stays on screen until a refresh returns the server's balance.
        tv_purse_balance.setText(IntentUtils.formatAmount(balance));

        initDetailList();
    }

    private void initDetailList() {
        water_purse_refresh_recycler.setHeaderLayout(new RefreshHeaderView(this));
        footerView = new LoadMoreFooter2(this);
        // Only the refresh listener is set here; the last-item listener is added later in
        // handleDetails.
        water_purse_refresh_recycler.setOnRefreshListener(this);
        //设置列表初始布局
        recyclerView = water_purse_refresh_recycler.getRefreshableView();
        // 设置布局管理器
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // 设置适配器
        adapter = new WaterDropDetailsAdapter(this, null, 2);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void initNetData() {
        reloadAsync();
    }

    /**
     * 刷新结束语句
     */
    private void reloadAsync() {
        // Waits 300 ms off the main thread, then in accept puts the list into its refreshing
        // state. That state change leads to onRefresh and so to the first page load.
        RxUtils.runAsync(new RxUtils.AsyncWork() {
            @Override
            public Object compute() {
                try {
                    Thread.sleep(300L);
                } catch (InterruptedException e) {
                    reloadAsync();
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void accept(Object result) {
                // The field is nulled by unbind, so the refresh is skipped if the views are gone
                // by the time the delay ends.
                if(water_purse_refresh_recycler != null){
                    water_purse_refresh_recycler.setRefreshing();
                }
            }
        });
    }

    @Override
    public void onLastItemVisible() {
        // Asks for the next page only when the footer allows it and no load is running, so
        // repeated last-item events during a load send no extra request. For example, page 2
        // becomes 3 before the request is made.
        if (footerView.canLoadMore() && !footerView.isLoading()) {
            footerView.showLoading();
            page += 1;
            loadDetails(false);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Resetting to 1 makes this refresh replace the whole list with the first page.
        page = 1;
        loadDetails(true);
    }

    /**
     * 设置数据
     */
    private void loadDetails(final boolean isRefresh) {
        ProgressSubscriber<WaterDropDetailsEntity> subscriber = new ProgressSubscriber<WaterDropDetailsEntity>(WaterPurseActivity.this) {
            @Override
            public void onSuccess(WaterDropDetailsEntity t) {
                handleDetails(t);
            }


            public void handleDetails(WaterDropDetailsEntity t) {
                // Only a refresh updates the balance, and it uses the server's getDoubleBalance
                // value.
                if (isRefresh && t != null) {
                    tv_purse_balance.setText(IntentUtils.formatAmount(t.getDoubleBalance().toString()));
                }
                // A missing or empty list means there are no records on a refresh, but means the
                // end of the data on a load-more.
                if (t == null || t.getDetailsList() == null || t.getDetailsList().size() == 0) {
                    if (isRefresh) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyImg.setImageResource(R.mipmap.icon_waterdrop_empty);
                        emptyText.setText(R.string.waterpurse_no_data);

                    } else {
                        footerView.showNoMoreData();
                    }
                } else {
                    if (isRefresh) {
                        emptyLayout.setVisibility(View.GONE);
                        footerView.reset();
                        adapter.replaceData(t.getDetailsList());
                        // The footer and last-item listener are attached once, the first time a
                        // refresh leaves the list's adapter reporting more than 22 items.
                        // hasSecondFooterLayout prevents a second attach. With 22 or fewer items,
                        // load-more is never enabled.
                        if (recyclerView.getAdapter().getItemCount() > 22 && !water_purse_refresh_recycler.hasSecondFooterLayout()) {
                            water_purse_refresh_recycler.setSecondFooterLayout(footerView);
                            water_purse_refresh_recycler.setOnLastItemVisibleListener(WaterPurseActivity.this);
                        }
                    } else {
                        // Load-more appends the page and resets the footer so that the next
                        // last-item event can load again.
                        adapter.addData(t.getDetailsList());
                        footerView.reset();
                    }
                }

            }

            @Override
            public void onError(ApiException e) {
                // A refresh error goes to the base error handling. A load-more error steps the
                // page back so the same page is requested again. For example, a failed page 3
                // returns the counter to 2, and the next attempt increments it back to 3.
                if (isRefresh) {
                    super.onError(e);
                } else {
                    page -= 1;
                    footerView.showLoadFailed();
                }
            }


            @Override
            public void onCompleted() {
                super.onCompleted();
                // Only a refresh ends the pull-to-refresh state here.
                if (isRefresh) {
                    water_purse_refresh_recycler.onRefreshComplete();
                }
            }
        };

        // Request parameters are type "0" and the current page, both sent as strings.
        Map<String, Object> map = new HashMap<>();
        map.put("type", "0");
        map.put("page", page + "");
        // Turns off the subscriber's progress display and registers the subscriber with the
        // activity before the request is sent.
        subscriber.setNeddProgress(false);
        addRequest(subscriber);
        HttpMethods.getInstance().getWalletDetailList(subscriber, map);
    }

    @OnClick(R.id.tv_waterpurse_shangchegn)
    public void startShangChengClick() {
        // Request code 1000 lets onActivityResult close this screen when the mall returns
        // RESULT_OK.
        startActivityForResult(new Intent(this, ProductListActivity.class), 1000);
    }

    @OnClick(R.id.tv_waterpurse_jiaofei)
    public void startJiaoFeiClick() {
        startActivity(new Intent(this, WaterMeterActivity.class));
    }

    @OnClick(R.id.layout_waterpurse_chongzhi)
    public void startChongZhiClick() {

        // The recharge page URL carries the app version and the user's token as query parameters.
        String url = PageUrls.CHARGE_PAGE_URL + "?version=" + AppUtils.getAppVersion(this) + "&token=" + UserDao.getToken(getDBHelper());
        Intent loadurl = new Intent(this, GlobalWebViewFullscreenActivity.class);
        loadurl.putExtra(GlobalWebViewActivity.URL,url);
        loadurl.putExtra(GlobalWebViewActivity.TITLE, "充值");
        startActivity(loadurl);
    }

    @Override
    public void onRightclick(View view) {
        super.onRightclick(view);

         // The right-side question icon opens a help page in the web view screen.
         Intent intent = new Intent(this, GlobalWebViewActivity.class);
         intent.putExtra(GlobalWebViewActivity.URL, "http://app.wallet-help.example:8080/page/payHelp.html");
          startActivity(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every return from a started activity reloads the list and balance after the delay,
        // whatever the request code or result. A RESULT_OK return from the mall (request code
        // 1000) also closes this screen.
        reloadAsync();
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            this.finish();
        }
    }
}
