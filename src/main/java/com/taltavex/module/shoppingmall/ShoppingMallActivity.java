/*
 * Shows the shop's home screen: one request fetches ads and categories. The ads become an
 * auto-scrolling banner header with indicator dots, and the categories fill the list. Pulling is
 * disabled, so loadMallData runs from initNetData. Tapping a banner opens a product's detail
 * screen and tapping a category opens ProductListActivity filtered to it, both for result; a
 * returned 888 makes this screen finish with RESULT_OK.
 */
package com.taltavex.module.shoppingmall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bartoszlipinski.recyclerviewheader.RecyclerViewHeader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.adapter.ShoppingMallCategoryAdapter;
import com.taltavex.entity.AdEntity;
import com.taltavex.entity.MallCategoryEntity;
import com.taltavex.entity.MallMainEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.AnalyticsUtils;
import com.taltavex.utils.RxUtils;
import com.taltavex.widget.RollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商城首页
 */
public class ShoppingMallActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private ShoppingMallCategoryAdapter categoryAdapter;
    /**
     * Indicator dots for the banner, rebuilt by setupDots and handed as this same list to the
     * RollViewPager.
     */
    private List<View> dotViews = new ArrayList<>();

    /**
     * Containers inside the banner header, assigned only when an ad list arrives; setupRollView
     * and setupDots use them, so they must be set first.
     */
    LinearLayout rollLayout, dotsLayout;
    @Bind(R.id.recycler_shopping_mall)
    PullToRefreshRecyclerView recycler_shopping_mall;
    @Bind(R.id.rl_empty)
    RelativeLayout rl_empty;
    @Bind(R.id.iv_empty)
    ImageView iv_empty;
    @Bind(R.id.tv_empty)
    TextView tv_empty;

    /**
     * Used for both banner and category taps, and checked in onActivityResult.
     */
    public static final int REQUEST_CODE_FOR_NEXT = 1000;
    private RecyclerViewHeader headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shpping_mall, true);
    }

    @Override
    public void initData() {
        setTitle("商城");
        setRightText("购物车");
        tv_empty.setText("暂无商品分类");
        iv_empty.setImageResource(R.mipmap.icon_empty_mall_category);
        initCategoryList();
    }

    private void initCategoryList() {
        // Pulling the list is disabled, so data loads through initNetData.
        recycler_shopping_mall.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = recycler_shopping_mall.getRefreshableView();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        categoryAdapter = new ShoppingMallCategoryAdapter(this, new ArrayList<MallCategoryEntity>());
        categoryAdapter.setRecyclerItemClickListener(this);
        recyclerView.setAdapter(categoryAdapter);
    }

    @Override
    public void initNetData() {
        loadMallData();
    }

    @Override
    public void onRightclick(View v) {
        startActivity(new Intent(this, MallCartActivity.class));
    }

    /**
     * 设置滚动图
     *
     * @param adList 广告数据
     */
    private void setupRollView(final List<AdEntity> adList) {
        // Dots are built first because the pager is constructed with dotViews; the old pager views
        // are removed so a reload shows a single banner.
        setupDots(adList);
        RollViewPager viewPager = new RollViewPager(this, dotViews);
        viewPager.setAdList(adList);
        rollLayout.removeAllViews();
        rollLayout.addView(viewPager);
        viewPager.startAutoScroll();
        viewPager.setOnViewClickListener(new RollViewPager.ItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The pager's position can run past the list, so it is wrapped: with 3 ads,
                // position 7 maps to ad 1.
                AdEntity ad = adList.get(pos % adList.size());
                Intent intent = new Intent(ShoppingMallActivity.this, ProductDetailActivity.class);
                intent.putExtra("product_id", ad.getResourceId());
                startActivityForResult(intent, REQUEST_CODE_FOR_NEXT);
            }
        });
    }

    private void setupDots(List<AdEntity> adList) {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int SCREEN_WIDTH = display.getWidth();
        dotsLayout.removeAllViews();
        dotViews.clear();
        for (int i = 0; i < adList.size(); i++) {
            View dotView = new View(this);
            // Dot sizes scale with screen width using integer division: at 1080 px each dot is 54
            // px wide and 1080/22/5 = 9 px tall, with a 30 px gap after it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SCREEN_WIDTH / 20, SCREEN_WIDTH / 22 / 5);
            params.setMargins(0, 0, SCREEN_WIDTH / 35, 0);
            dotView.setBackgroundResource(R.drawable.mall_selector_dot);
            dotsLayout.addView(dotView, params);
            dotViews.add(dotView);
        }
    }

    private void loadMallData() {
        ProgressSubscriber<MallMainEntity> subscriber = new ProgressSubscriber<MallMainEntity>(this) {
            @Override
            public void onSuccess(MallMainEntity entity) {
                handleMallData(entity);
            }

            public void handleMallData(MallMainEntity entity) {
                // The empty panel is hidden first, then shown again only if the category list is
                // empty.
                rl_empty.setVisibility(View.GONE);
                List<AdEntity> adList = entity.getAdList();
                List<MallCategoryEntity> categoryList = entity.getCategoryList();
                // A non-empty ad list inflates header_mall_roll, attaches it to the list and looks
                // up the banner and dot containers before the banner is built.
                if (adList.size() > 0) {
                    headerView = RecyclerViewHeader.fromXml(ShoppingMallActivity.this, R.layout.header_mall_roll);
                    headerView.attachTo(recyclerView);
                    rollLayout = (LinearLayout) headerView.findViewById(R.id.ll_rollview);
                    dotsLayout = (LinearLayout) headerView.findViewById(R.id.ll_dots);
                    setupRollView(adList);
                }
                if (categoryList.size() > 0) {
                    rl_empty.setVisibility(View.GONE);
                    categoryAdapter.setItems(categoryList);
                } else {
                    rl_empty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                showNetErrorLayout();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                recycler_shopping_mall.onRefreshComplete();
            }
        };

        // The request carries no parameters.
        HashMap<String, Object> paramsMap = new HashMap<>();

        HttpMethods.getInstance().getMallCategoryList(subscriber, paramsMap);
        addRequest(subscriber);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        loadMallData();
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder vh, int position) {
        HashMap<String, String> data = new HashMap<>();
        data.put("categoryId", ((MallCategoryEntity) categoryAdapter.getData().get(position)).getId());
        AnalyticsUtils.trackEvent(this, "mine_shop_categoriesList", data, 1);
        Intent intent = new Intent(this, ProductListActivity.class);
        // ProductListActivity reads these two extras in initData for its filter and its title.
        intent.putExtra("category_id", ((MallCategoryEntity) categoryAdapter.getData().get(position)).getId());
        intent.putExtra("category_name", ((MallCategoryEntity) categoryAdapter.getData().get(position)).getCategoryName());
        startActivityForResult(intent, REQUEST_CODE_FOR_NEXT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 888 is acted on; 999 from a category list leaves this screen showing.
        if (requestCode == REQUEST_CODE_FOR_NEXT && resultCode == 888) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 延时300毫秒后触发列表刷新
     */
    private void delayedRefresh() {
        // compute waits 300 ms, then accept calls setRefreshing on the list, skipping it if unbind
        // has already cleared the view.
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
            public void accept(Object result) {
                if (recycler_shopping_mall != null) {
                    recycler_shopping_mall.setRefreshing();
                }
            }
        });
    }
}
