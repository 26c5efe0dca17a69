/*
 * Shows the user's coupons in a list with pull-to-refresh and paged load-more, and redeems a
 * coupon code typed by the user. On first creation onCreateView builds the views and calls reload,
 * which starts a refresh after a short delay. onRefresh resets page to 1 and fetches with
 * direction DOWN, and onLastItemVisible fetches the next page with direction UP. The subscriber in
 * fetchCoupons passes results to onCouponsLoaded, which replaces or appends rows, advances page
 * and toggles the empty view and the footer. The exchange button checks the code and posts it,
 * then puts the returned coupon at the top of the list.
 */
package com.taltavex.module.me.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.extras.recyclerview.WrapRecyclerView;
import com.taltavex.R;
import com.taltavex.adapter.CouponAdapter;
import com.taltavex.dao.PushDataDao;
import com.taltavex.entity.CouponEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.ActionBarFragment;
import com.taltavex.main.ScrollDirection;
import com.taltavex.module.me.activity.ExpiredCouponActivity;
import com.taltavex.module.shoppingmall.CouponDialog;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.AnalyticsUtils;
import com.taltavex.utils.InputUtils;
import com.taltavex.utils.RxUtils;
import com.taltavex.utils.ToastUtils;
import com.taltavex.view.LoadMoreFooter2;
import com.taltavex.view.RefreshHeaderView;
import com.taltavex.widget.EditTextContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * The refresh listener is registered in setupRecyclerView; the last-item listener is registered
 * only in onCouponsLoaded, once the list is long enough.
 */
public class MyCouponFragment extends ActionBarFragment implements PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener {
    /**
     * Bundle key for a boolean argument; when it is true, setupViews hides the code-exchange
     * header.
     */
    public static final String ARGUMENTS_KEY = "FRAGMENT_ARGUMENTS";

    @Bind(R.id.recycler_my_coupon)
    PullToRefreshRecyclerView recycler_my_coupon;
    @Bind(R.id.et_coupon_input_code)
    EditTextContent et_coupon_input_code;
    @Bind(R.id.btn_coupon_exchange)
    Button btn_coupon_exchange;
    @Bind(R.id.ll_coupon_header)
    LinearLayout ll_coupon_header;
    @Bind(R.id.rl_coupon_empty)
    RelativeLayout rl_coupon_empty;
    @Bind(R.id.iv_empty)
    ImageView iv_empty;
    @Bind(R.id.tv_empty)
    TextView tv_empty;
    @Bind(R.id.layout_base_neterror)
    RelativeLayout layout_base_neterror;
    @Bind(R.id.btn_base_neterror_retry)
    Button btn_base_neterror_retry;
    /**
     * The inner list of recycler_my_coupon, cached in setupRecyclerView.
     */
    WrapRecyclerView recyclerView;
    /**
     * Next page to request. It is reset to 1 on every pull-down refresh and increases only when a
     * response has rows, so after an empty or failed response the same page is requested again.
     */
    private int page = 1;
    private CouponAdapter adapter;
    private LoadMoreFooter2 footer;
    private String couponCode;
    /**
     * True from onLastItemVisible until the UP request completes or fails, so requests for further
     * pages cannot overlap.
     */
    private boolean loadingMore;

    public static MyCouponFragment newInstance(boolean hidePowerExchange) {
        Bundle args = new Bundle();
        args.putBoolean(ARGUMENTS_KEY, hidePowerExchange);
        MyCouponFragment fragment = new MyCouponFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If getRootView already returns a view, inflation, setup and reload are skipped and that
        // view is returned, so the list is not fetched again.
        if (getRootView() == null) {
            initViews(inflater.inflate(R.layout.fragment_coupon, container, false), false);
            setupViews();
            reload();
        }
        return getRootView();
    }

    /**
     * The header is visible by default and hidden only when the creation argument is true. The
     * empty-state image and text are set once here.
     */
    private void setupViews() {
        ll_coupon_header.setVisibility(View.VISIBLE);
        Bundle args = getArguments();
        if (args != null && args.getBoolean(ARGUMENTS_KEY)) {
            ll_coupon_header.setVisibility(View.GONE);
        }
        iv_empty.setImageResource(R.mipmap.icon_coupon_empty);
        tv_empty.setText("您还没有优惠券哦");

        setupRecyclerView();

    }

    /**
     * The footer is created here but is attached only when onCouponsLoaded first gets a page with
     * more than three items.
     */
    private void setupRecyclerView() {
        RefreshHeaderView refreshHeaderView = new RefreshHeaderView(getActivity());

        recycler_my_coupon.setHeaderLayout(refreshHeaderView);
        footer = new LoadMoreFooter2(getActivity());
        recycler_my_coupon.setOnRefreshListener(this);
        recyclerView = recycler_my_coupon.getRefreshableView();


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new CouponAdapter(getActivity(), new ArrayList<CouponEntity>(), false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * reload does not fetch directly. It triggers the list's refreshing state after a delay, so
     * loading goes through the same onRefresh path that resets page.
     */
    public void reload() {
        finishRefreshDelayed();
    }

    private void beginLoad(ScrollDirection direction) {
        // Input stays disabled while a load is running and is enabled again in the subscriber's
        // onCompleted.
        et_coupon_input_code.setEnabled(false);
        fetchCoupons(direction);
    }

    @Override
    public void onRightClick(View rightView) {
        // The right action-bar view opens the expired-coupons screen.
        startActivity(new Intent(getActivity(), ExpiredCouponActivity.class));
    }

    @OnClick(R.id.btn_base_neterror_retry)
    public void onClickNetError() {
        reload();
        layout_base_neterror.setVisibility(View.GONE);
    }

    /**
     * Example: page 1 returns 5 coupons, so page becomes 2, the rows are replaced and the footer
     * is attached because 5 > 3. If a later UP load returns nothing, the footer shows "no more"
     * and page stays 2. An empty DOWN result shows the empty view and leaves the adapter's
     * existing rows as they are.
     */
    private void onCouponsLoaded(ScrollDirection direction, List<CouponEntity> datas) {
        if (null == datas || datas.size() == 0) {
            if (direction == ScrollDirection.DOWN) {
                rl_coupon_empty.setVisibility(View.VISIBLE);
            } else {
                footer.showNoMore();
            }
        } else {
            page++;

            if (direction == ScrollDirection.DOWN) {

                footer.reset();
                rl_coupon_empty.setVisibility(View.GONE);
                // replaceData, unlike setData, also redraws the list, so the first page shows.
                adapter.replaceData(datas);

                // The hasSecondFooterLayout check stops the footer from being attached twice
                // across refreshes. Lists of three items or fewer never get load-more.
                if (adapter.getItemCount() > 3 && !recycler_my_coupon.hasSecondFooterLayout()) {
                    recycler_my_coupon.setSecondFooterLayout(footer);
                    recycler_my_coupon.setOnLastItemVisibleListener(this);
                }

            } else if (direction == ScrollDirection.UP) {
                adapter.addData(datas);
            }
        }
    }

    /**
     * Each call builds a new subscriber that captures direction and sends the current page value.
     * The subscriber is registered with addSubscription.
     */
    public void fetchCoupons(final ScrollDirection direction) {
        ProgressSubscriber<List<CouponEntity>> subscriber = new ProgressSubscriber<List<CouponEntity>>(getActivity()) {

            @Override
            public void onSuccess(List<CouponEntity> couponEntities) {
                handleCoupons(couponEntities);
            }

            public void handleCoupons(List<CouponEntity> couponEntities) {
                // Before the list is updated, every successful load deletes stored push records of
                // type 10 and posts an empty-string event under the action_message_coupon tag.
                PushDataDao.deleteByType(getDbHelper(), 10);
                EventBus.getDefault().post("", "action_message_coupon");
                onCouponsLoaded(direction, couponEntities);
            }

            @Override
            public void onError(ApiException e) {
                // A failed refresh uses the base error handling and shows the network-error
                // layout, whose retry button calls reload. A failed load-more shows an error in
                // the footer and clears loadingMore, so the next scroll to the end tries again.
                if (direction == ScrollDirection.DOWN) {
                    super.onError(e);
                    layout_base_neterror.setVisibility(View.VISIBLE);
                } else if (direction == ScrollDirection.UP) {
                    footer.showError();
                    loadingMore = false;
                }
            }

            @Override
            public void onCompleted() {
                // Enables the code input again, clears loadingMore after a load-more, and stops
                // the pull-to-refresh indicator.
                super.onCompleted();
                et_coupon_input_code.setEnabled(true);
                if (direction == ScrollDirection.UP) loadingMore = false;
                recycler_my_coupon.onRefreshComplete();
            }
        };

        Map<String, Object> parameter = new HashMap<>();
        parameter.put("command", "30000.206");
        parameter.put("type", "1");
        parameter.put("page", page);
        // Turns off the subscriber's progress display; the refresh header and the footer show
        // loading instead.
        subscriber.setNeddProgress(false);
        HttpMethods.getInstance().getCouponList(subscriber, parameter);
        addSubscription(subscriber);
    }

    /**
     * On success the input is cleared and the returned coupon is inserted at index 0. On error a
     * dialog shows the server's message. The exchange button stays disabled until onCompleted.
     */
    private void exchangeCoupon3(final String code) {
        // 兑换
        ProgressSubscriber<CouponEntity> subscriberCoupon = new ProgressSubscriber<CouponEntity>(getActivity()) {

            @Override
            public void onSuccess(CouponEntity couponEntity) {
                handleExchangeSuccess(couponEntity);
            }

            public void handleExchangeSuccess(CouponEntity couponEntity) {
                et_coupon_input_code.setText("");

                // This check has to run before the insert, because after it the list can no longer
                // be empty.
                if (adapter.getData().isEmpty())
                    rl_coupon_empty.setVisibility(View.GONE);

                adapter.getData().add(0, couponEntity);
                adapter.notifyDataSetChanged();
                InputUtils.hideSoftInput(getActivity());

            }

            @Override
            public void onError(ApiException e) {
                CouponDialog.showCouponDialog(getActivity(), e.getErrorMsg());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                btn_coupon_exchange.setEnabled(true);
            }
        };

        Map<String, Object> map = new HashMap<>();
        map.put("couponNum", code);
        HttpMethods.getInstance().exchangeCoupon(subscriberCoupon, map);
        addSubscription(subscriberCoupon);
        // The button is disabled after the request is sent and is enabled again in the
        // subscriber's onCompleted.
        btn_coupon_exchange.setEnabled(false);
    }

    @OnClick(R.id.btn_coupon_exchange)
    public void onClickExchange() {
        AnalyticsUtils.onEvent(getActivity(), "mine_coupon_exchangeBtn");
        // 提交优惠码
        String couponCode = et_coupon_input_code.getText().toString().trim();
        // The trimmed code must be exactly 11 characters long. For example, " AB12345678 " trims
        // to 10 characters, so a toast is shown and no request is sent.
        if (couponCode == null || couponCode.length() != 11) {
            ToastUtils.show(getActivity(), "请输入11位优惠码");
            return;
        }

        // 兑换优惠券
        exchangeCoupon3(couponCode);
        // Hides the soft keyboard using the exchange button's window token.
        hideKeyboard();

    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A pull-down always starts again from the first page.
        page = 1;
        beginLoad(ScrollDirection.DOWN);
    }

    @Override
    public void onLastItemVisible() {
        // Nothing is requested once the footer reports no more, or while a load-more request is
        // still running; showLoading is skipped if it is already loading.
        if (footer.canLoadMore() && !loadingMore) {
            if (!footer.isLoading()) {
                footer.showLoading();
            }

            // Set before the request, so further last-item callbacks that arrive while it is
            // running are ignored.
            loadingMore = true;
            beginLoad(ScrollDirection.UP);
        }
    }

    /**
     * compute waits 300 ms, then accept puts the list into its refreshing state. The null check
     * skips this if the views were unbound during the wait.
     */
    private void finishRefreshDelayed() {
        RxUtils.runAsync(new RxUtils.AsyncWork() {
            @Override
            public Object compute() {
                try {
                    Thread.sleep(300L);
                } catch (InterruptedException localInterruptedException) {
                    localInterruptedException.printStackTrace();
                }
                return null;
            }

            @Override
            public void accept(Object o) {
                if (recycler_my_coupon != null)
                    recycler_my_coupon.setRefreshing();
            }
        });
    }

    private void hideKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                btn_coupon_exchange.getWindowToken(), 0);
    }

}
