/*
 * Lists the user's coupons in a pull-to-refresh list and redeems an 11-character exchange code;
 * when started with a non-empty "product_list" extra it instead lists coupons usable for those
 * products and returns the tapped one as the activity result. Loading is driven by the refresh
 * widget: onRefresh resets page and loads downward, onLastItemVisible loads the next page upward,
 * and both go through loadCoupons to one of two request methods whose subscribers feed
 * onCouponsLoaded. page, loadingMore and productList are the state these paths share, and page
 * only advances when a non-empty page arrives.
 */
package com.taltavex.module.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.adapter.CouponAdapter;
import com.taltavex.dao.PushDataDao;
import com.taltavex.entity.CouponEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.main.ScrollDirection;
import com.taltavex.module.shoppingmall.CouponDialog;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.AnalyticsUtils;
import com.taltavex.utils.InputUtils;
import com.taltavex.utils.RxUtils;
import com.taltavex.utils.ToastUtils;
import com.taltavex.view.DividerItemDecoration;
import com.taltavex.view.LoadMoreFooter2;
import com.taltavex.view.RefreshHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * ClassName:MyCouponActivity 我的优惠券
 */
public class MyCouponActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener<RecyclerView>, PullToRefreshBase.OnLastItemVisibleListener,
        BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Pull-to-refresh wrapper. The inner RecyclerView is taken from it in initCouponList, not
     * bound by id.
     */
    @Bind(R.id.recycler_my_coupon)
    PullToRefreshRecyclerView recycler_my_coupon;
    /**
     * Not bound by id; set in initCouponList from the wrapper's getRefreshableView.
     */
    RecyclerView recyclerView;

    @Bind(R.id.et_coupon_input_code)
    EditText et_coupon_input_code;             //输入兑换码
    @Bind(R.id.btn_coupon_exchange)
    Button btn_coupon_exchange;                //兑换
    @Bind(R.id.ll_coupon_header)
    LinearLayout ll_coupon_header;
    @Bind(R.id.rl_coupon_empty)
    RelativeLayout rl_coupon_empty;

    @Bind(R.id.iv_empty)
    ImageView iv_empty;
    @Bind(R.id.tv_empty)
    TextView tv_empty;

    /**
     * Created in initCouponList, but only attached to the list after a first page of more than two
     * coupons in normal mode.
     */
    private LoadMoreFooter2 footerLoader;
    private CouponAdapter couponAdapter;
    /**
     * One-based page number sent only by getCouponList; onRefresh resets it to 1 and
     * onCouponsLoaded increments it after each non-empty result.
     */
    private int page = 1;
    /**
     * Blocks overlapping next-page requests: set in onLastItemVisible and cleared in
     * getCouponList's onCompleted for UP loads.
     */
    private boolean loadingMore;
    /**
     * Read once in initData; a non-empty value selects selection mode everywhere it is checked.
     */
    private String productList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_coupon, true);
    }

    @Override
    public void initData() {
        et_coupon_input_code.clearFocus();
        iv_empty.setImageResource(R.mipmap.icon_coupon_empty);
        setRightImage(R.mipmap.icon_expired_coupon);
        productList = getIntent().getStringExtra("product_list");
        // Selection mode hides the header holding the code input and button, so no exchange can
        // start there.
        if (!TextUtils.isEmpty(productList)){
            setTitle("选择优惠券");
            ll_coupon_header.setVisibility(View.GONE);
            tv_empty.setText("您没有可用的优惠券");
        }else {
            setTitle("优惠券");
            ll_coupon_header.setVisibility(View.VISIBLE);
            tv_empty.setText("您还没有优惠券哦");
        }
        // The list is set up empty here; the first data arrives through initNetData's delayed
        // refresh.
        initCouponList();
    }

    private void initCouponList() {
        RefreshHeaderView headerView = new RefreshHeaderView(this);
        recycler_my_coupon.setHeaderLayout(headerView);

        footerLoader = new LoadMoreFooter2(this);  //创建脚布局

        recycler_my_coupon.setOnRefreshListener((PullToRefreshBase.OnRefreshListener) this);
        recyclerView = recycler_my_coupon.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1,
                40, getResources().getColor(R.color.bg_mall)));
        couponAdapter = new CouponAdapter(this, new ArrayList<>(),false);
        recyclerView.setAdapter(couponAdapter);
        couponAdapter.setRecyclerItemClickListener(this);
    }

    @Override
    public void initNetData() {
        // Rather than requesting directly, this triggers the widget's refresh, which calls
        // onRefresh and so loads page 1 with the header shown.
        stopRefreshWithDelay();
    }

    private void loadCoupons(ScrollDirection direction) {
        // Input stays disabled while a load runs; only getCouponList's onCompleted enables it
        // again.
        et_coupon_input_code.setEnabled(false);
        if (!TextUtils.isEmpty(productList)){
            getAvailableCouponList(direction);
        }else {
            getCouponList(direction);
        }

    }

    @Override
    public void onRightclick(View v) {
        startActivity(new Intent(this, ExpiredCouponActivity.class));
    }

    /**
     * Example: a first refresh with page 1 returning 5 coupons makes page 2, replaces the list
     * and, in normal mode, attaches the footer since 5 > 2. A later UP load returning nothing
     * leaves page at 2 and shows the footer's no-more state. An empty or null result on a DOWN
     * load shows the empty layout and leaves page unchanged.
     */
    private void onCouponsLoaded(ScrollDirection direction,List<CouponEntity> couponList) {
        if (couponList != null && couponList.size() != 0){
            page++;
            if (direction == ScrollDirection.DOWN){
                // A refresh restarts paging, so the footer is reset before the new first page
                // replaces the data.
                footerLoader.reset();
                rl_coupon_empty.setVisibility(View.GONE);
                couponAdapter.replaceData(couponList);
                //设置脚布局监听，并开启上拉刷新加载下一页
                if (couponAdapter.getItemCount() > 2 && TextUtils.isEmpty(productList)
                        && !recycler_my_coupon.hasSecondFooterLayout()){
                    recycler_my_coupon.setSecondFooterLayout(footerLoader);
                    recycler_my_coupon.setOnLastItemVisibleListener(this);
                }
            }else if (direction == ScrollDirection.UP){
                couponAdapter.addData(couponList);
            }
        }else {
            if (direction == ScrollDirection.DOWN){
                rl_coupon_empty.setVisibility(View.VISIBLE);
            }else {
                // Any direction other than DOWN lands here, which with the callers shown means an
                // UP load returned no items.
                footerLoader.showNoMore();
            }
        }
    }

    /**
     * 获取优惠劵列表
     */
    public void getCouponList(final ScrollDirection direction) {
        ProgressSubscriber<List<CouponEntity>> mProgressSubscriber = new ProgressSubscriber<List<CouponEntity>>(this) {
            @Override
            public void onSuccess(List<CouponEntity> entities) {
                List<CouponEntity> couponEntities = entities;
                handleCoupons(couponEntities);
            }

            public void handleCoupons(List<CouponEntity> couponList){
                // Runs on every successful load of either direction, before the list is updated:
                // stored push records of type 10 are deleted and "0" is posted under the
                // "action_message_coupon" tag.
                PushDataDao.deleteByType(getDBHelper(), 10);
                EventBus.getDefault().post("0", "action_message_coupon");
                onCouponsLoaded(direction,couponList);
            }

            @Override
            public void onError(ApiException e) {
                // A failed first page gets the base error handling plus the network error layout;
                // a failed next page only marks the footer, leaving loaded coupons in place.
                if (direction == ScrollDirection.DOWN){
                    super.onError(e);
                    showNetErrorLayout();
                }else if (direction == ScrollDirection.UP) {
                    footerLoader.showLoadError();
                }

            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                et_coupon_input_code.setEnabled(true);
                // Only UP loads set loadingMore, so only they clear it here.
                if (direction == ScrollDirection.UP) loadingMore = false;
                recycler_my_coupon.onRefreshComplete();

            }
        };


        Map<String, Object> map = new HashMap<>();
        map.put("command", "30000.206");
        map.put("type", "1");
        map.put("page",page);
        // No progress dialog is requested for list loads.
        mProgressSubscriber.setNeddProgress(false);
        HttpMethods.getInstance().getCouponList(mProgressSubscriber, map);
        addRequest(mProgressSubscriber);
    }

    /**
     * 获取购物车下单可用优惠劵列表
     */
    public void getAvailableCouponList(final ScrollDirection direction) {
        // Sends no page number, so each call returns the same list for productList whatever page
        // holds; its onCompleted leaves loadingMore and the input's enabled state untouched.
        ProgressSubscriber<List<CouponEntity>> mProgressSubscriber = new ProgressSubscriber<List<CouponEntity>>(this) {
            @Override
            public void onSuccess(List<CouponEntity> entities) {
                List<CouponEntity> couponEntities = entities;
                handleCoupons(couponEntities);
            }

            public void handleCoupons(List<CouponEntity> couponList){
                onCouponsLoaded(direction,couponList);
            }

            @Override
            public void onError(ApiException e) {
                if (direction == ScrollDirection.DOWN){
                    super.onError(e);
                    showNetErrorLayout();
                }else if (direction == ScrollDirection.UP) {
                    footerLoader.showLoadError();
                }

            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                recycler_my_coupon.onRefreshComplete();

            }
        };


        Map<String, Object> map = new HashMap<>();
        map.put("productList",productList);
        mProgressSubscriber.setNeddProgress(false);
        HttpMethods.getInstance().getAvailableCouponList(mProgressSubscriber, map);
        addRequest(mProgressSubscriber);
    }

    /**
     * 根据兑换码兑换优惠券
     * @param couponNum
     */
    private void exchangeCoupon2(final String couponNum){
        // Success clears the input, hides the empty layout if the list was empty, appends the new
        // coupon at the end and redraws the whole list. Errors skip the base handling and show the
        // server's message in a coupon dialog.
        ProgressSubscriber<CouponEntity> mProgressSubscriber = new ProgressSubscriber<CouponEntity>(this) {
            @Override
            public void onSuccess(CouponEntity entity) {
                handleExchanged(entity);
            }

            public void handleExchanged(CouponEntity entity){
                et_coupon_input_code.setText("");
                if(couponAdapter.getData().isEmpty()){
                    rl_coupon_empty.setVisibility(View.GONE);
                }
                couponAdapter.getData().add(entity);
                couponAdapter.notifyDataSetChanged();
                InputUtils.hideSoftInput(MyCouponActivity.this);
            }

            @Override
            public void onError(ApiException e) {
                CouponDialog.showCouponDialog(MyCouponActivity.this,e.getErrorMsg());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Pairs with the disable at the end of exchangeCoupon2, so the button stays off
                // while a request is in flight.
                btn_coupon_exchange.setEnabled(true);
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("couponNum", couponNum);
        HttpMethods.getInstance().exchangeCoupon(mProgressSubscriber,map);
        addRequest(mProgressSubscriber);
        // Disabled after the request is started, which blocks a second exchange until onCompleted
        // runs.
        btn_coupon_exchange.setEnabled(false);
    }

    /**
     * 兑换优惠券
     */
    @OnClick(R.id.btn_coupon_exchange)
    public void onClickExchange(){
        AnalyticsUtils.onEvent(this,"mine_coupon_exchangeBtn");
        // getText().toString() gives a non-null string; after trimming, the length must be exactly
        // 11, so " ABC12345678 " passes and "ABC1234" is rejected with a toast.
        String couponNum = et_coupon_input_code.getText().toString().trim();
        if (couponNum == null || couponNum.length() != 11) {
            ToastUtils.show(this, "请输入11位优惠码");
        } else {
            exchangeCoupon2(couponNum);
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        // Taps only act in selection mode: the chosen coupon goes back under "coupon_entity" with
        // RESULT_OK and the activity closes.
        if (!TextUtils.isEmpty(productList)){
            CouponEntity entity = couponAdapter.getData().get(position);
            Intent intent = new Intent();
            intent.putExtra("coupon_entity",entity);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Reset before loading so the refresh fetches page 1 and replaces, rather than appends to,
        // the list.
        page = 1;
        loadCoupons(ScrollDirection.DOWN);
    }

    @Override
    public void onLastItemVisible() {
        //判断是否有加载更多数据
        if (footerLoader.canLoadMore() && !loadingMore) {
            // The footer is switched to its loading state only if it is not already showing it.
            if (!footerLoader.isLoading()) {//判断脚布局是否为加载页面
                footerLoader.showLoading();
            }
            loadingMore = true;
            loadCoupons(ScrollDirection.UP);//上拉刷新的逻辑处理
        }
    }

    /**
     * Despite its name, this starts a refresh: compute sleeps 300 ms, then accept calls
     * setRefreshing, which shows the header and invokes onRefresh.
     */
    private void stopRefreshWithDelay() {
        RxUtils.runAsync(new RxUtils.AsyncWork() {
            @Override
            public Object compute() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void accept(Object item) {
                // The view field is nulled on unbind, so the delayed call must cope with the
                // activity having been torn down.
                if(recycler_my_coupon!=null)
                recycler_my_coupon.setRefreshing();
            }
        });
    }
}
