/*
 * Shows the water-drop balance and a paged detail list, with actions that open two web pages, a
 * product list and an exchange record. Loading goes through the pull-to-refresh control:
 * initNetData calls refreshWithDelay, whose setRefreshing leads to onRefresh, which resets to page
 * 1 and calls loadDetails(true). Scrolling to the last item calls loadDetails(false) for the next
 * page. currentPage, loadingMore and the footer are shared between these two paths, and balance
 * keeps the last refreshed value so the counter can be replayed.
 */
package com.taltavex.module.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.extras.recyclerview.WrapRecyclerView;
import com.taltavex.R;
import com.taltavex.entity.WaterDropDetailsEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.main.GlobalWebViewActivity;
import com.taltavex.module.me.adapter.WaterDropDetailsAdapter;
import com.taltavex.module.me.view.MagicTextView;
import com.taltavex.module.shoppingmall.ProductListActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.RxUtils;
import com.taltavex.view.LoadMoreFooter2;
import com.taltavex.view.RefreshHeaderView;

import java.util.HashMap;
import java.util.Map;

public class WaterDropBalanceActivity extends BaseActivity implements PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener {

    private static final String SHUIDI_RULER_URL = "http://app.service.example:8080/page/waterQA.html";
    private static final String GAIN_SHUIDI_URL = "http://app.service.example:8080/page/strategy.html";

    /**
     * Request codes for startActivityForResult. onActivityResult singles out only
     * REQUEST_TO_SHOPPING; the other codes share the default branch.
     */
    private static final int REQUEST_TO_SHOPPING = 1000;
    private static final int REQUEST_TO_GAIN = 2000;
    private static final int REQUEST_TO_EXCHANGE_RECORD = 3000;
    private static final int REQUEST_TO_RULER = 4000;

    @Bind(R.id.rl_shuidi_value)
    RelativeLayout rl_shuidi_value;

    @Bind(R.id.mtv_shuidi_value)
    MagicTextView mtv_shuidi_value;

    @Bind(R.id.tv_shuidi_ruler)
    TextView tv_shuidi_ruler;

    @Bind(R.id.water_drop_refresh_recycler)
    PullToRefreshRecyclerView mRefreshRecyclerView;

    @Bind(R.id.rl_empty)
    RelativeLayout emptyLayout;

    @Bind(R.id.iv_empty)
    ImageView emptyImg;

    @Bind(R.id.tv_empty)
    TextView emptyText;

    private WaterDropDetailsAdapter adapter;
    private WrapRecyclerView recyclerView;
    private LoadMoreFooter2 footerView;

    /**
     * Balance from the last non-empty refresh. It stays 0 until one succeeds, and onActivityResult
     * replays it without a new request.
     */
    private int balance ;
    /**
     * Page number, starting at 1, requested by loadDetails. onRefresh resets it to 1,
     * onLastItemVisible advances it, and a failed load-more steps it back.
     */
    private int currentPage = 1;
    /**
     * Set when a load-more request is sent and cleared in its onCompleted; while set,
     * onLastItemVisible sends nothing.
     */
    private boolean loadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_drop_balance);
    }

    @Override
    public void initData() {
        setTitle(getString(R.string.WaterDropBalanceActivity_title));

        startScaleAnimation();
        initDetailList();
    }

    private void initDetailList() {
        mRefreshRecyclerView.setHeaderLayout(new RefreshHeaderView(this));
        // The footer is created here but attached only after a refresh returns more than 22 items
        // (see loadDetails).
        footerView = new LoadMoreFooter2(this);
        mRefreshRecyclerView.setOnRefreshListener(this);
        recyclerView = mRefreshRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with a null list; loadDetails fills it through replaceData and
        // addData.
        adapter = new WaterDropDetailsAdapter(this, null, 1);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initNetData() {
        refreshWithDelay();
    }

    private void startScaleAnimation() {
        // Scales from zero to full size around the centre over 1000 ms. The overshoot interpolator
        // goes slightly past full size before settling, and fill-after holds the end
        // transformation.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        rl_shuidi_value.startAnimation(scaleAnimation);
    }



    @OnClick(R.id.tv_shuidi_ruler)
    public void onClickShuidiRuler() {
        Intent intent = new Intent(this, GlobalWebViewActivity.class);
        intent.putExtra(GlobalWebViewActivity.TITLE, getString(R.string.shuidi_ruler));
        intent.putExtra(GlobalWebViewActivity.URL, SHUIDI_RULER_URL);
        // Coming back from any of these screens leads to onActivityResult, which replays the
        // balance animation.
        startActivityForResult(intent, REQUEST_TO_RULER);
    }

    @OnClick(R.id.btn_to_mall)
    public void onClickToMall() {
        startActivityForResult(new Intent(this, ProductListActivity.class), REQUEST_TO_SHOPPING);
    }

    @OnClick(R.id.btn_get_shuidi)
    public void onClickGetShuidi() {
        Intent intent = new Intent(this, GlobalWebViewActivity.class);
        intent.putExtra(GlobalWebViewActivity.TITLE, getString(R.string.gain_shuidi));
        intent.putExtra(GlobalWebViewActivity.URL, GAIN_SHUIDI_URL);
        startActivityForResult(intent, REQUEST_TO_GAIN);
    }

    @OnClick(R.id.btn_exchange_record)
    public void onClickExchaneRecord() {
        startActivityForResult(new Intent(this, ShuidiExchangeRecordActivity.class), REQUEST_TO_EXCHANGE_RECORD);
    }

    // Loads the current page; isRefresh replaces the list, otherwise the page is appended.
    private void loadDetails(final boolean isRefresh) {
        // The subscriber uses the raw type, so onSuccess receives an Object and casts it. The
        // captured isRefresh picks the branch in every callback.
        ProgressSubscriber<WaterDropDetailsEntity> subscriber = new ProgressSubscriber(this) {
            @Override
            public void onSuccess(Object entity) {
                showDetails((WaterDropDetailsEntity)entity);
            }

            public void showDetails(WaterDropDetailsEntity entity) {
                // Missing or empty data is handled by mode: a refresh shows the empty layout, a
                // load-more tells the footer there are no more pages, and the adapter is left
                // unchanged in both cases.
                if (entity == null || entity.getDetailsList() == null || entity.getDetailsList().size() == 0) {
                    if (isRefresh) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyImg.setImageResource(R.mipmap.icon_waterdrop_empty);
                        emptyText.setText(R.string.waterdrop_no_data);
                    } else {
                        footerView.showNoMore();
                    }
                }else {
                    if (isRefresh) {
                        // Balance is updated only on a non-empty refresh; an empty refresh keeps
                        // the previous value and counter.
                        balance = entity.getBalance();
                        mtv_shuidi_value.setValueFromZero(balance);
                        emptyLayout.setVisibility(View.GONE);
                        footerView.reset();
                        adapter.replaceData(entity.getDetailsList());
                        // Paging is switched on once. The footer and last-item listener are
                        // attached only when a refresh yields more than 22 items and no second
                        // footer is present yet. For example, 20 items leave paging off, while 25
                        // turn it on, and later refreshes skip this block.
                        if (recyclerView.getAdapter().getItemCount() > 22 && !mRefreshRecyclerView.hasSecondFooterLayout()) {
                            mRefreshRecyclerView.setSecondFooterLayout(footerView);
                            mRefreshRecyclerView.setOnLastItemVisibleListener(WaterDropBalanceActivity.this);
                        }
                    }else {
                        // Load-more pages are appended after the existing rows.
                        adapter.addData(entity.getDetailsList());
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                // A failed refresh uses the default error handling. A failed load-more rolls the
                // page back: if page 3 fails, currentPage returns to 2 and the next attempt asks
                // for 3 again.
                if (isRefresh) {
                    super.onError(e);
                }else {
                    --currentPage;
                    footerView.showLoadFailed();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Each mode clears its own in-progress state: the refresh animation for a refresh,
                // loadingMore for a load-more.
                if (isRefresh) {
                    mRefreshRecyclerView.onRefreshComplete();
                } else {
                    loadingMore = false;
                }
            }
        };
        Map map=new HashMap<>();
        // Each request sends type "0" and the page number as a string, for example "2" for the
        // second page.
        map.put("type","0");
        map.put("page",currentPage+"");
        subscriber.setNeddProgress(false);
        addRequest(subscriber);
        HttpMethods.getInstance().getWaterDropDetailList(subscriber,map);
    }

    @Override
    public void onLastItemVisible() {
        // Nothing is requested while a load-more request is still running.
        if (footerView.canLoadMore() && !loadingMore) {
            if (!footerView.isLoading()) {
                footerView.showLoading();
            }

            // The flag is set and the page advanced before the request, so a repeated last-item
            // callback during the load is rejected; starting from page 1, this requests page 2.
            loadingMore = true;
            ++currentPage;
            loadDetails(false);
        }

    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A refresh always restarts at page 1, dropping whatever page load-more had reached.
        currentPage = 1;
        loadDetails(true);
    }

    // Starts a pull-to-refresh after a short delay.
    private void refreshWithDelay() {
        RxUtils.runAsync(new RxUtils.AsyncWork() {
            @Override
            public Object compute() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The null result is ignored; accept only calls setRefreshing, which leads to
                // onRefresh.
                return null;
            }

            @Override
            public void accept(Object p) {
                // This check skips the refresh if unbind nulled the view fields during the 300 ms
                // delay.
                if (mRefreshRecyclerView != null) {
                    mRefreshRecyclerView.setRefreshing();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK return from the product list closes this screen, and any other return from
        // it replays the animation and reloads. Returns from the other screens replay the
        // animation and count up to the stored balance again without a request.
        switch (requestCode) {
            case REQUEST_TO_SHOPPING:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }else {
                    startScaleAnimation();
                    refreshWithDelay();
                }
                break;
            default:
                startScaleAnimation();
                mtv_shuidi_value.setValueFromZero(balance);
                break;
        }
    }
}
