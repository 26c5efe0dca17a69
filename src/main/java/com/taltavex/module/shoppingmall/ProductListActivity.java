/*
 * Lists shop products page by page in a pull-to-refresh RecyclerView, either for the category
 * passed in the launching intent or, when no category id is given, across all products. A pull
 * down, or the delayed refresh started on first load, resets pageNumber to 1 and replaces the
 * list; reaching the last item requests the next page and appends it. Both paths share pageNumber,
 * the adapter and the load-more footer, and a successful non-empty page advances pageNumber. Taps
 * open a product's detail screen for result, and result codes coming back from it decide whether
 * this activity finishes and what it passes up.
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
import com.taltavex.adapter.ShoppingMallProductAdapter;
import com.taltavex.entity.ProductEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.main.ScrollDirection;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.AnalyticsUtils;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.RxUtils;
import com.taltavex.view.LoadMoreFooter2;
import com.taltavex.view.RefreshHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品列表页面
 */
public class ProductListActivity extends BaseActivity implements PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener {


    /**
     * These four views are assigned by ProductListActivity$$ViewBinder; tv_empty and iv_empty fill
     * the empty-state panel rl_empty.
     */
    @Bind(R.id.recycler_shopping_mall)
    PullToRefreshRecyclerView recycler_shopping_mall;
    @Bind(R.id.rl_empty)
    RelativeLayout rl_empty;
    @Bind(R.id.iv_empty)
    ImageView iv_empty;
    @Bind(R.id.tv_empty)
    TextView tv_empty;

    private RecyclerView listView;
    private ShoppingMallProductAdapter adapter;
    private LoadMoreFooter2 footer;

    private String categoryId;
    private String categoryName;

    /**
     * Next page to request, starting at 1. A refresh sends page 1 and, on a non-empty reply, moves
     * to 2; the next load-more sends 2 and moves to 3. Empty or failed replies leave it unchanged,
     * so a failed load-more asks for the same page again.
     */
    private int pageNumber = 1;
    /**
     * Request code for the product detail screen; onActivityResult reads it as this.requestCode
     * because its parameter has the same name.
     */
    private final int requestCode = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shpping_mall, true);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        categoryId = intent.getStringExtra("category_id");
        categoryName = intent.getStringExtra("category_name");
        // Without a category name, the title falls back to the general mall title.
        if (!TextUtils.isEmpty(categoryName)) {
            setTitle(categoryName);
        } else {
            setTitle("商城");
        }
        setRightText("购物车");
        tv_empty.setText("商品还没上架哦!");
        iv_empty.setImageResource(R.mipmap.icon_empty_mall_product_list);
        initProductList();
    }

    @Override
    public void initNetData() {
        // Loading starts through delayedRefresh, which sets the list refreshing and so reaches
        // onRefresh the same way a manual pull does.
        delayedRefresh();
    }

    @Override
    public void onRightclick(View v) {
        startActivity(new Intent(this, MallCartActivity.class));
    }

    private void initProductList() {
        recycler_shopping_mall.setHeaderLayout(new RefreshHeaderView(this));
        footer = new LoadMoreFooter2(this);
        recycler_shopping_mall.setOnRefreshListener(this);
        // Only the header is attached here; the load-more footer is created now but added to the
        // list later, once a first page holds more than two items.
        listView = recycler_shopping_mall.getRefreshableView();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        listView.setLayoutManager(manager);

        adapter = new ShoppingMallProductAdapter(this, new ArrayList<ProductEntity>());
        listView.setAdapter(adapter);
        adapter.setRecyclerItemClickListener(this);
    }

    /**
     * 根据商品分类id，获取商品列表
     */
    private void loadCategoryProducts(final ScrollDirection direction) {
        ProgressSubscriber<List<ProductEntity>> subscriber = new ProgressSubscriber<List<ProductEntity>>(this) {
            @Override
            public void onSuccess(List<ProductEntity> list) {
                handleProducts(list);
            }

            public void handleProducts(List<ProductEntity> productS) {
                // An empty or null page shows the empty panel on refresh, but on load-more it only
                // marks the footer as having no more and keeps the items already shown.
                if (productS == null || productS.size() == 0) {
                    if (direction == ScrollDirection.DOWN) {
                        rl_empty.setVisibility(View.VISIBLE);
                    } else {
                        footer.showNoMore();
                    }
                } else {
                    pageNumber++;
                    if (direction == ScrollDirection.DOWN) {
                        footer.resetState();
                        rl_empty.setVisibility(View.GONE);
                        adapter.setItems(productS);
                        // The footer and last-item listener are installed once, and only when the
                        // first page has more than two items, so a short list never triggers
                        // load-more.
                        if (adapter.getItemCount() > 2 && !recycler_shopping_mall.hasSecondFooterLayout()) {
                            recycler_shopping_mall.setSecondFooterLayout(footer);
                            recycler_shopping_mall.setOnLastItemVisibleListener(ProductListActivity.this);
                        }
                    } else if (direction == ScrollDirection.UP) {
                        adapter.appendItems(productS);
                        footer.resetState();
                    }

                }
            }

            @Override
            public void onError(ApiException e) {
                // A refresh failure gets the subscriber's default error handling plus the
                // network-error layout; a load-more failure only puts the footer into its failed
                // state.
                if (direction == ScrollDirection.DOWN) {
                    super.onError(e);
                    showNetErrorLayout();
                } else if (direction == ScrollDirection.UP) {
                    footer.showLoadFailed();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Ends the pull-to-refresh header animation once the request completes.
                recycler_shopping_mall.onRefreshComplete();
            }
        };

        Map<String, Object> paramsMap = new HashMap<>();
        LogUtils.logWithTag("ProductListActivity", "page:::" + pageNumber);
        paramsMap.put("page", pageNumber + "");
        paramsMap.put("categoryId", categoryId);

        // The progress flag is turned off on the subscriber, and loading shows through the refresh
        // header and footer instead; the subscriber is then registered with addRequest.
        subscriber.setNeddProgress(false);
        HttpMethods.getInstance().getProductList(subscriber, paramsMap);
        addRequest(subscriber);
    }

    /**
     * 获取所有的商品
     */
    private void loadAllProducts(final ScrollDirection direction) {
        // Same handling as loadCategoryProducts; only the request differs, with no categoryId
        // parameter and the all-products endpoint.
        ProgressSubscriber<List<ProductEntity>> subscriber = new ProgressSubscriber<List<ProductEntity>>(this) {
            @Override
            public void onSuccess(List<ProductEntity> list) {
                handleProducts(list);
            }

            public void handleProducts(List<ProductEntity> productS) {
                if (productS == null || productS.size() == 0) {
                    if (direction == ScrollDirection.DOWN) {
                        rl_empty.setVisibility(View.VISIBLE);
                    } else {
                        footer.showNoMore();
                    }
                } else {
                    pageNumber++;
                    if (direction == ScrollDirection.DOWN) {
                        footer.resetState();
                        rl_empty.setVisibility(View.GONE);
                        adapter.setItems(productS);
                        if (adapter.getItemCount() > 2 && !recycler_shopping_mall.hasSecondFooterLayout()) {
                            recycler_shopping_mall.setSecondFooterLayout(footer);
                            recycler_shopping_mall.setOnLastItemVisibleListener(ProductListActivity.this);
                        }
                    } else if (direction == ScrollDirection.UP) {
                        adapter.appendItems(productS);
                        footer.resetState();
                    }

                }
            }

            @Override
            public void onError(ApiException e) {
                if (direction == ScrollDirection.DOWN) {
                    super.onError(e);
                    showNetErrorLayout();
                } else if (direction == ScrollDirection.UP) {
                    footer.showLoadFailed();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                recycler_shopping_mall.onRefreshComplete();
            }
        };

        Map<String, Object> paramsMap = new HashMap<>();
        LogUtils.logWithTag("ProductListActivity", "page:::" + pageNumber);
        paramsMap.put("page", pageNumber + "");

        subscriber.setNeddProgress(false);
        HttpMethods.getInstance().getAllProductList(subscriber, paramsMap);
        addRequest(subscriber);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLastItemVisible() {
        // The request goes out only when the footer is not already loading, so repeated last-item
        // callbacks do not send the same page more than once.
        if (footer.canLoadMore() && !footer.isLoading()) {
            footer.startLoading();
            // Load-more uses the same choice of source as onRefresh: no category id means all
            // products.
            if (TextUtils.isEmpty(categoryId)) {
                loadAllProducts(ScrollDirection.UP);
            } else {
                loadCategoryProducts(ScrollDirection.UP);
            }
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Resetting to page 1 makes the refresh request the first page, which the DOWN branch then
        // puts in place of the current items.
        pageNumber = 1;
        if (TextUtils.isEmpty(categoryId)) {
            loadAllProducts(ScrollDirection.DOWN);
        } else {
            loadCategoryProducts(ScrollDirection.DOWN);
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder vh, int position) {
        // position indexes the adapter's data list directly; the tapped product's id is both sent
        // to analytics and passed on as product_id.
        ProductEntity entity = (ProductEntity) adapter.getData().get(position);
        HashMap<String, String> data = new HashMap<>();
        data.put("productId", entity.getProductId());
        AnalyticsUtils.trackEvent(this, "mine_shop_productsList", data, 1);
        Intent intent = new Intent(this, ProductDetailActivity.class);
        intent.putExtra("product_id", entity.getProductId());
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a category, only result 888 from the detail screen is handled, and it is turned
        // into RESULT_OK. With a category, 999 and 888 are forwarded unchanged. Any other result
        // leaves this screen open.
        if (TextUtils.isEmpty(categoryId)) {
            if (requestCode == this.requestCode && resultCode == 888) {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            if (this.requestCode == requestCode && resultCode == 999) {
                setResult(999);
                finish();
            } else if (this.requestCode == requestCode && resultCode == 888) {
                setResult(888);
                finish();
            }
        }


    }

    /**
     * 延时300毫秒后触发列表刷新
     */
    private void delayedRefresh() {
        // compute waits 300 ms, then accept calls setRefreshing, which starts the refresh header
        // and calls onRefresh; an interrupt only cuts the wait short.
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
                // The null check covers the view having been cleared by unbind during the wait.
                if (recycler_shopping_mall != null) {
                    recycler_shopping_mall.setRefreshing();
                }
            }
        });
    }

}
