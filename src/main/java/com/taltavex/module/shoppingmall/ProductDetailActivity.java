/*
 * Shows one shopping-mall product. It reads a product id from the launching intent and requests
 * that product from the server, then fills a detail fragment, the title, the cart count and an
 * HTML description WebView from the response. The add-to-cart and buy-now handlers act on
 * productEntity, which stays null until that request succeeds, so taps before then do nothing.
 * Buy-now wraps the product with the chosen pay type, quantity and matching price into a one-shop
 * list and passes it with a postage figure to AffirmOrderActivity, while the cart control opens
 * MallCartActivity. Results from those screens either refresh the cart count or, on code 999, pass
 * 999 up and close this screen.
 */
package com.taltavex.module.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.entity.CartShopEntity;
import com.taltavex.entity.Price;
import com.taltavex.entity.ProductEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.AnalyticsUtils;
import com.taltavex.utils.ToastUtils;
import com.taltavex.utils.WebViewConfig;
import com.taltavex.view.SlideDetailsLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情界面
 */
public class ProductDetailActivity extends BaseActivity  implements SlideDetailsLayout.SlideCallback {

    @Bind(R.id.slide_detail_layout)
    SlideDetailsLayout mSlideDetailsLayout;//详情页的slideLayout

    @Bind(R.id.fl_product_info)
    FrameLayout fl_product_infl;//商品详情布局

    @Bind(R.id.wv_product_detail)
    WebView wv_product_detail;//商品详情数据中的description标签信息

    @Bind(R.id.tv_sell_out)
    TextView tv_sell_out;//售罄

    @Bind(R.id.tv_mall_detail_add_cart)
    TextView tv_mall_detail_add_cart;//加入购物车

    @Bind(R.id.tv_mall_detail_purchase)
    TextView tv_mall_detail_purchase;//立即购买

    @Bind(R.id.tv_mall_detail_cart_num)
    TextView tv_mall_detail_cart_num;//购物车商品总数

    private String productId;//商品productId

    public static final int REQUEST_CODE_CART = 1000;

    private final int purchaseRequestCode = 1001;

    private ProductDetailInfoFragment detailFragment;

    private MallDetailOptionPopup actionMenu;

    /**
     * Set only in bindProductData after a successful load. The button handlers check it for null
     * before using it.
     */
    public ProductEntity productEntity;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
    }

    @Override
    public void initData() {
        // The id is read from the "product_id" extra and sent unchanged in loadProductInfo. When
        // it is empty, a toast is shown and finish() is called, but finish() only schedules
        // closing, so the fragment and menu icon below are still set up.
        productId=getIntent().getStringExtra("product_id");
        if(TextUtils.isEmpty(productId)){
            ToastUtils.showToast(this,"参数传递错误");
            finish();
        }
        initDetailFragment();
        setRightImage(R.mipmap.more);

    }

    @Override
    public void onRightclick(View view) {
        // A new popup anchored to the action bar is created on each tap. Only the latest one is
        // kept in actionMenu, which onDestroy dismisses.
        actionMenu = new MallDetailOptionPopup(this,this.action_bar_custom);
        actionMenu.showPopup();
    }

    /**
     * 初始化商品详情Fragment
     */
    private void initDetailFragment() {
        detailFragment = new ProductDetailInfoFragment();
        // The fragment exists before the network reply so that bindProductData can hand it the
        // entity. Later its getPurchaseNum and getPayType supply the quantity and pay type used by
        // the cart and purchase handlers.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_product_info,detailFragment,"ProductDetailInfoFragment").commit();
    }

    /**
     * 加载商品描述信息
     */
    private void loadDescription() {
        // Called only from bindProductData, after productEntity is set, because it reads the
        // description from that field. The setup calls configure the WebView before loadData
        // renders the description as UTF-8 HTML with no base URL.
        WebViewConfig webViewConfig=new WebViewConfig(wv_product_detail);
        webViewConfig.setupBasicSettings();
        webViewConfig.setupZoom();
        webViewConfig.setupCache();
        webViewConfig.setupLayout();
        webViewConfig.setupClient();
        wv_product_detail.loadData(productEntity.getProductDesc(), "text/html; charset=UTF-8", null);
    }

    @Override
    public void initNetData() {
        loadProductInfo();
    }

    /**
     *加载商品信息
     */
    private void loadProductInfo() {
        // The callbacks do the work. On success, the returned object is cast to ProductEntity and
        // bound to the page. On error, the inherited handling runs and both buy buttons are also
        // disabled.
        ProgressSubscriber subscriber=new ProgressSubscriber(this) {
            @Override
            public void onSuccess(Object object) {
                bindProductData((ProductEntity)object);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                tv_mall_detail_add_cart.setEnabled(false);
                tv_mall_detail_purchase.setEnabled(false);
            }

            public void bindProductData(ProductEntity productEntity) {
                HashMap<String,String> pvMap=new HashMap<>();
                pvMap.put("productId",productEntity.getProductId());
                pvMap.put("productName",productEntity.getProductName());
                // Records one page-view event per successful load, tagged with the product's id
                // and name.
                AnalyticsUtils.onEvent(ProductDetailActivity.this,"mine_shop_productDetail",pvMap,1);//进入商品详情页记录pv

                // Stored before the fragment and description are filled, because loadDescription
                // and the click handlers read the field rather than this parameter.
                ProductDetailActivity.this.productEntity=productEntity;
                //初始化商品详情
                detailFragment.setProductEntity(productEntity);
                //设置标题
                setTitle(productEntity.getProductName());
                //设置购物车商品数
                tv_mall_detail_cart_num.setText(productEntity.getCartNum()+"");
                //加载description标签代码
                loadDescription();
                // Stock below 1 shows the sold-out label and disables both buttons. A missing or
                // empty price list disables them too, so either condition alone keeps them off.
                updateStockState(productEntity.getProductTotal());//及售罄按钮状态

                if(ProductDetailActivity.this.productEntity.getPriceList()==null||ProductDetailActivity.this.productEntity.getPriceList().size()==0){
                    tv_mall_detail_add_cart.setEnabled(false);
                    tv_mall_detail_purchase.setEnabled(false);
                }
            }
        };
        Map<String,Object> map=new HashMap<>();
        map.put("productId",productId);
        HttpMethods.getInstance().getProductInfo(subscriber, map);
    }

    /**
     * 售罄按钮状态
     * @param productTotal 库存数量
     */
    private void updateStockState(int productTotal) {
        //如果库存数量小于1打开售罄状态
        if(productTotal<1){
            tv_sell_out.setVisibility(View.VISIBLE);

            tv_mall_detail_add_cart.setEnabled(false);
            tv_mall_detail_purchase.setEnabled(false);
        }
    }

    /**
     * 加入到购物车
     */
    private void addToCart() {
        // The request is sent only when the loaded product has at least one price; otherwise the
        // not-purchasable toast is shown.
        if(productEntity!=null) {

            if (productEntity.getPriceList()!= null && productEntity.getPriceList().size()!=0) {
                ProgressSubscriber addCartSubscriber = new ProgressSubscriber(this) {
                    @Override
                    public void onSuccess(Object object) {
                        ToastUtils.showToast(ProductDetailActivity.this, "已添加到购物车");
                        // The displayed count is parsed back from the TextView and increased by
                        // the chosen quantity, so 3 shown plus 2 chosen displays 5. The server's
                        // count is not re-read.
                        int tv_num = Integer.parseInt(tv_mall_detail_cart_num.getText().toString().trim());
                        tv_mall_detail_cart_num.setText(tv_num + detailFragment.getPurchaseNum() + "");
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        tv_mall_detail_add_cart.setEnabled(true);
                    }
                };
                Map map = new HashMap();
                map.put("productId", productEntity.getProductId());
                map.put("productNum", detailFragment.getPurchaseNum() + "");
                map.put("payType", detailFragment.getPayType());
                addCartSubscriber.setNeddProgress(false);
                HttpMethods.getInstance().addProductToCart(addCartSubscriber, map);
                // Disabled after the request is issued and enabled again in onCompleted, which
                // blocks a second add while one is pending.
                tv_mall_detail_add_cart.setEnabled(false);
            }else {
                ToastUtils.showToast(ProductDetailActivity.this, "该商品暂不可购买");
            }
        }
    }

    /**
     * 点击立即购买
     */
    @OnClick(R.id.tv_mall_detail_purchase)
    public void onClicPurchase(){
        if(productEntity!=null) {

            if (productEntity.getPriceList()!= null && productEntity.getPriceList().size()!=0) {
                // The order screen takes a list of shops, each holding a list of products, so the
                // single product is wrapped in one CartShopEntity named after its category.
                ArrayList shopList = new ArrayList();
                CartShopEntity cartShopEntity = new CartShopEntity();
                List<ProductEntity> cartList = new ArrayList<>();
                String payType = detailFragment.getPayType();
                int purchaseNum = detailFragment.getPurchaseNum();
                //获取选择的支付方式
                productEntity.setPayType(payType);
                //获取选择的数量
                productEntity.setProductNum(purchaseNum);
                // payType is a numeric string. Any price entry whose priceType equals it sets
                // price and waterPrice, and a later match overwrites an earlier one. If none
                // matches, the entity keeps the price it already had.
                for (Price price : productEntity.getPriceList()) {
                    if (price.getPriceType() == Integer.parseInt(payType)) {
                        productEntity.setPrice(price.getPrice());
                        productEntity.setWaterPrice(price.getWaterPrice());
                    }
                }
                // The first picture, if there is one, becomes the head picture carried to the
                // order screen.
                if (productEntity.getPicList() != null && productEntity.getPicList().size() != 0) {
                    productEntity.setProductHeadPic(productEntity.getPicList().get(0));
                }
                cartList.add(productEntity);
                cartShopEntity.setCartList(cartList);
                cartShopEntity.setName(productEntity.getCategoryName());
                shopList.add(cartShopEntity);
                Intent intent = new Intent(this, AffirmOrderActivity.class);
                intent.putParcelableArrayListExtra("shop_list", shopList);

                String newPostage = productEntity.getNewPostage();//商品邮费
                String freePostagePrice = productEntity.getFreePostagePrice();//免邮费标准支持￥
                String freePostageWaterPrice = productEntity.getFreePostageWaterPrice();
                // Postage becomes "0" when it is empty. It also becomes "0" when both free-postage
                // thresholds are present and both totals reach them: with price 10, waterPrice 2
                // and quantity 3, the totals 30 and 6 meet thresholds "30" and "5". If either
                // threshold is empty, the product's postage stands.
                if (TextUtils.isEmpty(newPostage)) {
                    newPostage = "0";
                }
                if (!TextUtils.isEmpty(freePostagePrice) && !TextUtils.isEmpty(freePostageWaterPrice) && (productEntity.getPrice() * productEntity.getProductNum() >= Float.parseFloat(freePostagePrice)) && (productEntity.getWaterPrice() * productEntity.getProductNum() >= Float.parseFloat(freePostageWaterPrice))) {
                    newPostage = "0";
                }
                intent.putExtra("postage", newPostage);
                startActivityForResult(intent, purchaseRequestCode);
            }else {
                ToastUtils.showToast(ProductDetailActivity.this, "该商品暂不可购买");
            }
        }
    }

    /**
     * 点击购物车
     */
    @OnClick(R.id.rl_mall_detail_cart)
    public void onClicCart(){
        // Opened for a result so that the cart can send back an updated count or code 999.
        startActivityForResult(new Intent(this,MallCartActivity.class), REQUEST_CODE_CART);
    }

    /**
     * 加入购物车
     */
    @OnClick(R.id.tv_mall_detail_add_cart)
    public void onClickAddCart(){
        if(productEntity!=null)
       addToCart();
    }

    @Override
    public void openDetails(boolean isSmooth) {
        // Both SlideCallback methods forward directly to the slide layout, passing isSmooth
        // unchanged.
        mSlideDetailsLayout.openDetails(isSmooth);
    }

    @Override
    public void closeDetails(boolean isSmooth) {
        mSlideDetailsLayout.closeDetails(isSmooth);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // From the cart, RESULT_OK carries the new count in "cart_num", defaulting to 0. Code 999
        // from either the cart or the order screen is passed on to this screen's caller before
        // closing, so the stack of screens unwinds.
        if (requestCode == REQUEST_CODE_CART && resultCode == RESULT_OK) {
            tv_mall_detail_cart_num.setText(data.getIntExtra("cart_num", 0) + "");
        } else if ((requestCode == REQUEST_CODE_CART || requestCode == purchaseRequestCode) && resultCode == 999) {
            setResult(999);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // actionMenu stays null unless the menu was opened at least once.
        if(actionMenu!=null){
            actionMenu.dismissPopup();
        }
    }


}
