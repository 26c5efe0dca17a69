/*
 * Lets the user pick one available coupon and returns it to the caller as an activity result. The
 * product_list extra picks the source: when it is empty, water fee coupons are requested;
 * otherwise mall coupons for that product list are requested. Pull-to-refresh drives loading, and
 * initNetData waits briefly and then calls setRefreshing, which fires onRefresh and so
 * loadCoupons. Both request methods pass successful data to showCoupons, show the empty layout for
 * error code 4 and the network error layout for other errors, and stop the refresh animation on
 * completion. Tapping a row or its discount text finishes the screen with that coupon.
 */
package com.taltavex.module.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.taltavex.module.me.activity.ExpiredCouponActivity;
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
 * 选择使用优惠券界面
 */
public class ChooseCouponActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener, BaseRecyclerAdapter.OnItemChildClickListener, BaseRecyclerAdapter.OnItemClickListener {
    @Bind(R.id.recycler)
    PullToRefreshRecyclerView recycler_my_coupon;
    @Bind(R.id.rl_empty)
    RelativeLayout rl_coupon_empty;
    @Bind(R.id.iv_empty)
    ImageView iv_empty;
    @Bind(R.id.tv_empty)
    TextView tv_empty;
    private CouponAdapter couponAdapter;
    private int pageIndex = 1;
    private LoadMoreFooter2 loadingView;
    RecyclerView recyclerView;
    /**
     * Raw extra sent as the mall request's productList; when it is empty or absent, water fee
     * coupons are chosen.
     */
    private String productList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler, true);
    }

    @Override
    public void initData() {
        iv_empty.setImageResource(R.mipmap.icon_coupon_empty);
        // Read before the first load, which decides the coupon source from it.
        productList = getIntent().getStringExtra("product_list");
        setTitle(getString(R.string.ChooseCouponActivity_title));
        tv_empty.setText(R.string.empty_choose_coupon);  //设置优惠券为空页面底部提示语
        initRecyclerView();
    }

    private void initRecyclerView() {
        //设置下拉刷新
        RefreshHeaderView headerView = new RefreshHeaderView(this);
        recycler_my_coupon.setHeaderLayout(headerView);
        loadingView = new LoadMoreFooter2(this);
        // This registration is what lets setRefreshing in refreshWithDelay start a load.
        recycler_my_coupon.setOnRefreshListener(this);
        recyclerView = (RecyclerView) recycler_my_coupon.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; rows arrive through showCoupons.
        couponAdapter = new CouponAdapter(this, new ArrayList<CouponEntity>(),false);
        recyclerView.setAdapter(couponAdapter);
        couponAdapter.setRecyclerItemClickListener(this);
        // Taps on the discount text go to onItemChildClick, which treats them like a row tap.
        couponAdapter.addChildClickListener(R.id.tv_coupon_discount, this);


    }




    @Override
    public void initNetData() {
        refreshWithDelay();
    }

    private void loadCoupons() {
        // TextUtils.isEmpty treats null as empty, so launching without the extra also loads water
        // fee coupons.
        if(TextUtils.isEmpty(productList)){
            getWaterFeeAvailableCouponList();
        }else {
            getMallAvailableCouponList();
        }
    }

    @Override
    public void onRightclick(View v) {
        startActivity(new Intent(this, ExpiredCouponActivity.class));
    }


    //展示优惠券数据
    private void showCoupons(List<CouponEntity> coupons) {
        // On null or empty data only the empty layout is shown, and the adapter keeps whatever
        // rows it already had.
        if (coupons == null || coupons.size() == 0) {
            rl_coupon_empty.setVisibility(View.VISIBLE);
        } else {
            rl_coupon_empty.setVisibility(View.GONE);
            couponAdapter.replaceData(coupons);//replaceData, unlike setData, tells the list of the new rows
        }
    }


    /**
     * 获取商城可用优惠券列表
     */
    public void getMallAvailableCouponList() {
        ProgressSubscriber subscriber = new ProgressSubscriber<List<CouponEntity>>(this) {
            @Override
            public void onSuccess(List<CouponEntity> couponEntities) {
                showCoupons(couponEntities);
            }

            @Override
            public void onError(ApiException apiException) {
                // Error code 4 counts as having no coupons rather than as a failure, so the empty
                // layout appears instead of the network error page.
                if(apiException.getErrorCode() == 4){
                    rl_coupon_empty.setVisibility(View.VISIBLE);
                }else {
                    showNetErrorLayout();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Stops the pull-to-refresh header, whether setRefreshing or a user pull started
                // it.
                recycler_my_coupon.onRefreshComplete();
            }
        };
        Map<String, Object> params = new HashMap<>();
        // Only the product list string is sent; the water fee request sends a command value
        // instead.
        params.put("productList", productList);
        subscriber.setNeddProgress(false);
        HttpMethods.getInstance().getAvailableCouponList(subscriber, params);
        addRequest(subscriber);

    }

    /**
     * 获取水费可用优惠券列表
     */
    public void getWaterFeeAvailableCouponList() {
        ProgressSubscriber subscriber = new ProgressSubscriber<List<CouponEntity>>(this) {
            @Override
            public void onSuccess(List<CouponEntity> couponEntities) {
                showCoupons(couponEntities);
            }

            @Override
            public void onError(ApiException apiException) {
                if(apiException.getErrorCode() == 4){
                    rl_coupon_empty.setVisibility(View.VISIBLE);
                }else {
                    showNetErrorLayout();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                recycler_my_coupon.onRefreshComplete();
            }
        };
        // This request sends a fixed command value and no product list.
        Map<String, Object> params = new HashMap<>();
        params.put("command",30004.206);
        subscriber.setNeddProgress(false);
        HttpMethods.getInstance().getWaterFeeAvailableCouponList(subscriber, params);
        addRequest(subscriber);

    }


    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        // position indexes the adapter's current data, which showCoupons last replaced.
        CouponEntity item = (CouponEntity)couponAdapter.getData().get(position);
        Intent intent = new Intent();
        // Putting the entity as an extra requires CouponEntity to be Serializable or Parcelable;
        // it is returned under coupon_entity with RESULT_OK.
        intent.putExtra("coupon_entity", item);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemChildClick(RecyclerView.ViewHolder holder, int viewId, int position) {
        switch (viewId) {
            case R.id.tv_coupon_discount:
                // A tap on the discount text picks the coupon exactly as a row tap does.
                onItemClick(holder, position);
                break;
        }
    }



    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Each pull reloads the full list from the source that productList chooses.
        loadCoupons();
    }

    private void refreshWithDelay() {
        // compute sleeps 300 ms, then accept calls setRefreshing, which shows the header and,
        // through the listener set in initRecyclerView, calls onRefresh. If the sleep is
        // interrupted, the stack trace is printed and the refresh still goes ahead.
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
            public void accept(Object o) {
                // The binder's unbind sets this field to null, so the check skips the refresh once
                // the views are released.
                if (null != recycler_my_coupon) {
                    recycler_my_coupon.setRefreshing();
                }

            }
        });
    }

}
