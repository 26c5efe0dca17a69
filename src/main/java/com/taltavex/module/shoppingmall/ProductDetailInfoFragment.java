/*
 * Shows the summary part of a product detail page: a picture pager with a "current/total" label,
 * the description, stock, the user's water-drop balance, free-postage thresholds, the price for
 * each payment type, a purchase limit and a purchase quantity. onCreateView builds the view once,
 * and the host then passes the product to setProductEntity, which fills every view. Later changes
 * arrive through the pager and radio-group callbacks. Checking a payment button routes through
 * onCheckedChanged, which records payType, shows the matching price and refreshes the limit text.
 * The host reads the chosen quantity and payType through the getters, and it must implement
 * SlideDetailsLayout.SlideCallback.
 */
package com.taltavex.module.shoppingmall;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.adapter.ImagePagerAdapter;
import com.taltavex.entity.Price;
import com.taltavex.entity.ProductEntity;
import com.taltavex.entity.PurchaseLimited;
import com.taltavex.main.ActionBarFragment;
import com.taltavex.utils.DensityUtils;
import com.taltavex.utils.TextSpanUtils;
import com.taltavex.utils.ToastUtils;
import com.taltavex.view.SlideDetailsLayout;

/**
 * 商品详情页-简介
 */
public class ProductDetailInfoFragment extends ActionBarFragment implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    @Bind(R.id.vp_product_detail_pics)
    ViewPager vp_product_detail_pics;//商品图片
    @Bind(R.id.tv_product_pic_num)
    TextView tv_product_pic_num;//图片数量

    @Bind(R.id.tv_product_desc)
    TextView tv_product_desc;//产品描述
    @Bind(R.id.tv_product_limited)
    TextView tv_product_limited;//限购
    @Bind(R.id.rl_mall_price_money)
    RelativeLayout rl_mall_price_money;//现金价格
    @Bind(R.id.rl_mall_price_shuidi)
    RelativeLayout rl_mall_price_shuidi;//水滴价格
    @Bind(R.id.tv_product_price)
    TextView tv_product_price;//产品价格
    @Bind(R.id.tv_detail_shuidi_num)
    TextView tv_detail_shuidi_num;//水滴
    @Bind(R.id.tv_product_price_original)
    TextView tv_product_price_original;
    @Bind(R.id.tv_own_shuidi_num)
    TextView tv_own_shuidi_num;//用户拥有水滴数
    @Bind(R.id.tv_product_stock_num)
    TextView tv_product_stock_num;//库存
    @Bind(R.id.rl_postage)
    RelativeLayout rl_postage;
    @Bind(R.id.tv_detail_postage)
    TextView tv_detail_postage;//邮费

    @Bind(R.id.tv_detail_purchase_num)
    TextView tv_detail_purchase_num;//购买数量
    @Bind(R.id.rg_mall_pay)
    RadioGroup rg_mall_pay;
    @Bind(R.id.rb_detail_cash)
    RadioButton rb_detail_cash;
    @Bind(R.id.rb_detail_both)
    RadioButton rb_detail_both;
    @Bind(R.id.rb_detail_shuidi)
    RadioButton rb_detail_shuidi;


    private ProductEntity productEntity;

    /**
     * Kept 1-based for the label. onPageSelected updates it, and it is not reset when another
     * product is set.
     */
    private int currentPicIndex = 1;//当前图片序号

    public int purchaseNum = 1;//购买的数量，默认为1
    /**
     * Holds the selected payment type as a numeric string, which onCheckedChanged parses back to
     * an int for updatePurchaseLimit.
     */
    private String payType;
    /**
     * These codes are the Price.getPriceType values. The switch in updatePriceOptions and the
     * strings in onCheckedChanged repeat the same numbers.
     */
    private int priceTypeCash = 1;//纯现金
    private int priceTypeBoth = 2;//现金+水滴
    private int priceTypeShuidi = 3;//纯水滴
    private int priceTypeOriginal = 4;//原价

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is reused across onCreateView calls, so inflation and setup run only once.
        // layoutPayButtons and bindListeners use the bound view fields, so they come after
        // initViews.
        if (getRootView() == null) {
            View view = inflater.inflate(R.layout.page_product_info, container,
                    false);

            initViews(view, false);
            layoutPayButtons();
            bindListeners();
        }
        return getRootView();
    }

    private void layoutPayButtons() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Splits the screen width minus 50dp evenly over the three payment buttons, and the three
        // 12dp left margins (36dp) fit inside that 50dp. For example, if dip2px(50) gives 150px on
        // a 1080px-wide screen, each button is (1080 - 150) / 3 = 310px wide. One params object is
        // shared by all three buttons.
        int width = (metrics.widthPixels - DensityUtils.dip2px(this.getActivity(), 50))/3;
        RadioGroup.LayoutParams params=new RadioGroup.LayoutParams(getActivity(), null);
        params.height=DensityUtils.dip2px(this.getActivity(), 30);
        params.width=width;
        params.setMargins(DensityUtils.dip2px(this.getActivity(), 12), 0, 0, 0);
        rb_detail_cash.setLayoutParams(params);
        rb_detail_both.setLayoutParams(params);
        rb_detail_shuidi.setLayoutParams(params);
    }

    private void bindListeners() {
        vp_product_detail_pics.addOnPageChangeListener(this);
        rg_mall_pay.setOnCheckedChangeListener(this);
    }

    /**
     * Fills the views immediately, so it must be called after onCreateView has bound them, and
     * with a non-null product.
     */
    public void setProductEntity(ProductEntity productEntity) {
        this.productEntity = productEntity;
        showProductInfo();
    }

    /**
     * 展示商品信息
     */
    private void showProductInfo() {
        // The label is set even when the picture list is null; it then reads "0/0" and no adapter
        // is installed.
        updatePicIndicator();

        if (productEntity.getPicList() != null) {
            ImagePagerAdapter adapter = new ImagePagerAdapter(getActivity(), productEntity.getPicList());
            vp_product_detail_pics.setAdapter(adapter);
        }
        tv_product_desc.setText(productEntity.getProductSmallDesc());
        tv_own_shuidi_num.setText("" + productEntity.getDropTotal());
        tv_product_stock_num.setText("" + productEntity.getProductTotal());
        // Only product type 0 shows the postage row. Each threshold string is compared with "0",
        // so "0" means no threshold in that currency. For example, price "99" with water "0" gives
        // "满99元".
        if (productEntity.getProductType() == 0) {
            String freePostageWaterPrice = productEntity.getFreePostageWaterPrice();
            String freePostagePrice = productEntity.getFreePostagePrice();
            if("0".equals(freePostagePrice) && "0".equals(freePostageWaterPrice)){
                tv_detail_postage.setText("");
            }else if(!"0".equals(freePostagePrice) && "0".equals(freePostageWaterPrice)){
                tv_detail_postage.setText("满" + freePostagePrice + "元");
            }else if("0".equals(freePostagePrice) && !"0".equals(freePostageWaterPrice)){
                tv_detail_postage.setText("满" + freePostageWaterPrice + "水币");
            }else if(!"0".equals(freePostagePrice) && !"0".equals(freePostageWaterPrice)){
                tv_detail_postage.setText("满" + freePostagePrice + "元且满" + freePostageWaterPrice + "水币");
            }
        }else {
            rl_postage.setVisibility(View.GONE);
        }
        // Rewrites the quantity text without resetting purchaseNum, so a count chosen for an
        // earlier product is kept.
        updatePurchaseNumText();
        updatePriceOptions();
    }

    /**
     * 更新图片页码
     */
    private void updatePicIndicator() {
        if (productEntity.getPicList() == null || productEntity.getPicList().size() == 0) {
            tv_product_pic_num.setText("0/0");
        } else {
            tv_product_pic_num.setText(currentPicIndex + "/" + productEntity.getPicList().size());
        }
    }

    /**
     * 更新支付方式
     *
     */
    private void updatePriceOptions() {
        if (productEntity.getPriceList() != null && productEntity.getPriceList().size() != 0) {
            // The first price entry sets the default: its type becomes payType. For types 1 to 3,
            // checking the radio button makes the RadioGroup call onCheckedChanged, which shows
            // that price. A first entry of type 4 checks nothing.
            int priceType = productEntity.getPriceList().get(0).getPriceType();//获取支付方式
            payType = String.valueOf(priceType);
            switch (priceType) {
                case 1:
                    rb_detail_cash.setChecked(true);
                    break;
                case 2:
                    rb_detail_both.setChecked(true);
                    break;
                case 3:
                    rb_detail_shuidi.setChecked(true);
                    break;


            }
            // The limit is refreshed here directly because the listener only fires when the
            // checked button actually changes.
            updatePurchaseLimit(priceType);

            boolean isShuidiPayEnable = false;
            // A payment button is made visible only when the list holds an entry of its type. Type
            // 4 instead shows the original price struck through with two decimals, so 25.5 becomes
            // "￥25.50".
            for (Price price:productEntity.getPriceList()){
                if(price.getPriceType() == priceTypeCash){
                    rb_detail_cash.setVisibility(View.VISIBLE);
                }else if(price.getPriceType() == priceTypeBoth){
                    rb_detail_both.setVisibility(View.VISIBLE);
                }else if(price.getPriceType() == priceTypeShuidi){
                    rb_detail_shuidi.setVisibility(View.VISIBLE);
                    isShuidiPayEnable = true;
                }else if(price.getPriceType() == priceTypeOriginal){
                    tv_product_price_original.setVisibility(View.VISIBLE);
                    TextSpanUtils.applyStrikethrough("￥"+String.format("%.2f",price.getPrice()),tv_product_price_original,16,12);
                }
            }

            //水滴任务跳转处理
            if(!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("from_task")) && isShuidiPayEnable){
                rg_mall_pay.check(R.id.rb_detail_shuidi);
            }
        }

    }

    /**
     * 展示纯现金支付价格
     *
     * @param price 现金
     */
    private void showCashPrice(float price) {
        rl_mall_price_money.setVisibility(View.VISIBLE);
        rl_mall_price_shuidi.setVisibility(View.GONE);
        TextSpanUtils.applyDefaultSizes("￥"+String.format("%.2f",price),tv_product_price);
    }

    /**
     * 展示现金+水币支付价格
     *
     * @param price     现金
     * @param shuidiNum 水币
     */
    private void showCashAndShuidiPrice(float price, int shuidiNum) {
        rl_mall_price_money.setVisibility(View.VISIBLE);
        rl_mall_price_shuidi.setVisibility(View.VISIBLE);
        TextSpanUtils.applyDefaultSizes("￥"+String.format("%.2f",price),tv_product_price);
        tv_detail_shuidi_num.setText("" + shuidiNum);
    }

    /**
     * 展示纯水币支付价格
     *
     * @param shuidiNum 水币
     */
    private void showShuidiPrice(int shuidiNum) {
        rl_mall_price_money.setVisibility(View.GONE);
        rl_mall_price_shuidi.setVisibility(View.VISIBLE);
        tv_detail_shuidi_num.setText("" + shuidiNum);
    }

    /**
     * 更新限购数
     *
     * @param priceType 支付方式
     */
    private void updatePurchaseLimit(int priceType) {
        // The label is hidden first so it stays hidden when no entry matches. The first entry
        // whose type is 0 or equals priceType wins, so type 0 applies to every payment type. For
        // example, entries [type 3, 2 items] and [type 0, 5 items] with priceType 1 give "限购5件".
        tv_product_limited.setVisibility(View.GONE);
        for (PurchaseLimited purchaseLimited : productEntity.getPurchaseList()) {
            if (purchaseLimited.getPurchaseType() == 0 || purchaseLimited.getPurchaseType() == priceType) {
                tv_product_limited.setText("限购" + purchaseLimited.getPurchaseNum() + "件");
                tv_product_limited.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * 更新购买数量文字
     */
    private void updatePurchaseNumText() {
        tv_detail_purchase_num.setText("" + purchaseNum);
    }

    /**
     * 单击增加购买量
     */
    @OnClick(R.id.iv_detail_purchase_num_add)
    public void onClickAddPurchaseNum() {
        purchaseNum++;
        updatePurchaseNumText();
    }

    /**
     * 单击减少购买量
     */
    @OnClick(R.id.iv_detail_purchase_num_reduce)
    public void onClickReducePurchaseNum() {
        // Keeps the quantity at one or more; at one, a toast is shown and the number stays the
        // same.
        if (purchaseNum > 1) {
            purchaseNum--;
            updatePurchaseNumText();
        } else {
            ToastUtils.showToast(getActivity(), "不能再减少了哟");
        }
    }

    private SlideDetailsLayout.SlideCallback slideCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement SlideCallback or attaching fails at once. As a result,
        // openSlideDetails and closeSlideDetails can use slideCallback without a null check after
        // attach.
        if (context instanceof SlideDetailsLayout.SlideCallback) {
            slideCallback = (SlideDetailsLayout.SlideCallback) context;
        } else {
            throw new IllegalArgumentException("Your activity must be implements " + "ISlideCallback");
        }

    }

    protected void openSlideDetails(boolean anim) {
        slideCallback.openDetails(anim);
    }

    protected void closeSlideDetails(boolean anim) {
        slideCallback.closeDetails(anim);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // ViewPager positions are 0-based while the label is 1-based, so position 2 in a
        // five-picture list reads "3/5".
        currentPicIndex = position + 1;
        updatePicIndicator();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Skips check changes that happen before setProductEntity has stored a product.
        if (productEntity != null) {
            // Each case records payType and shows the price of the matching entry; if several
            // entries share a type, the last one shown stays. An id outside these three leaves
            // payType unchanged before the limit refresh.
            switch (checkedId) {
                case R.id.rb_detail_cash:
                    payType = "1";
                    for (int i = 0; i < productEntity.getPriceList().size(); i++) {
                        if (productEntity.getPriceList().get(i).getPriceType() == priceTypeCash) {
                            showCashPrice(productEntity.getPriceList().get(i).getPrice());
                        }
                    }
                    break;
                case R.id.rb_detail_both:
                    payType = "2";
                    for (int i = 0; i < productEntity.getPriceList().size(); i++) {
                        Price price = productEntity.getPriceList().get(i);
                        if (price.getPriceType() == priceTypeBoth) {
                            showCashAndShuidiPrice(price.getPrice(), price.getWaterPrice());
                        }
                    }
                    break;
                case R.id.rb_detail_shuidi:
                    payType = "3";
                    for (int i = 0; i < productEntity.getPriceList().size(); i++) {
                        Price price = productEntity.getPriceList().get(i);
                        if (price.getPriceType() == priceTypeShuidi) {
                            showShuidiPrice(price.getWaterPrice());
                        }
                    }
                    break;
            }

            updatePurchaseLimit(Integer.parseInt(payType));
        }
    }


    /**
     * 获取购买数量
     * @return 购买数量
     */
    public int getPurchaseNum() {
        return purchaseNum;
    }

    /**
     * 获取支付方式
     * @return 支付方式
     */
    public String getPayType() {
        // Returns the first price entry's type as text until a button is checked, and null while
        // no non-empty price list has been shown.
        return payType;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
