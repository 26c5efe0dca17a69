/*
 * Shows the shopping cart as an expandable list of shops and their products, keeping selection and
 * quantity state in the shared cartShops list. loadCart fetches the cart and refills that list.
 * Adapter callbacks change the list, call updateTotal (which also recomputes which pay rows show)
 * and notify the adapter. Settling passes the checked products and a postage value to
 * AffirmOrderActivity; coming back from it either reloads the cart or passes result code 999 on
 * and finishes. Leaving through the left title button or the back key returns the total item
 * quantity as cart_num.
 */
package com.taltavex.module.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.extras.recyclerview.WrapRecyclerView;
import com.taltavex.R;
import com.taltavex.adapter.CartExpandableAdapter;
import com.taltavex.entity.CartEntity;
import com.taltavex.entity.CartShopEntity;
import com.taltavex.entity.ProductEntity;
import com.taltavex.main.BaseActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.TextSpanUtils;
import com.taltavex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as its adapter's CartActionListener, so every row action arrives here with group and
 * child indices into cartShops.
 */
public class MallCartActivity extends BaseActivity implements CartExpandableAdapter.CartActionListener {
    @Bind(R.id.elv_mall_cart)
    ExpandableListView elv_mall_cart;
    @Bind(R.id.cb_cart_all)
    CheckBox cb_cart_all;
    @Bind(R.id.tv_cart_settle_money)
    TextView tv_cart_settle_money;
    @Bind(R.id.tv_cart_settle_shuidi)
    TextView tv_cart_settle_shuidi;
    @Bind(R.id.tv_cart_settle)
    TextView tv_cart_settle;
    @Bind(R.id.rl_cart_sum_money)
    RelativeLayout rl_cart_sum_money;
    @Bind(R.id.rl_cart_sum_shuidi)
    RelativeLayout rl_cart_sum_shuidi;
    @Bind(R.id.rl_cart_empty)
    RelativeLayout rl_cart_empty;
    @Bind(R.id.tv_cart_to_home)
    TextView tv_cart_to_home;
    @Bind(R.id.ll_cart_content)
    LinearLayout ll_cart_content;
    private WrapRecyclerView recyclerView;
    private CartExpandableAdapter cartAdapter;
    /**
     * The same instance is handed to the adapter in initData and is only cleared and refilled,
     * never replaced, so callback indices always refer to what the adapter shows.
     */
    private ArrayList<CartShopEntity> cartShops = new ArrayList<>();
    /**
     * Recomputed by updateTotal from checked products only; calculatePostage reads them, so they
     * must be current before settling.
     */
    private float totalMoney = 0f, totalWaterFee = 0f;
    /**
     * allChecked mirrors the select-all box; the two has-flags are reset and refilled on each
     * updatePayVisibility call.
     */
    private boolean allChecked, hasMoneyItem, hasShuidiItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_cart, true);
    }


    @Override
    public void initData() {
        setTitle("购物车");
        elv_mall_cart.setDivider(null);
        elv_mall_cart.setDividerHeight(0);
        elv_mall_cart.setChildDivider(null);
        // The adapter holds this same list, which is why later code mutates cartShops and then
        // calls notifyDataSetChanged.
        cartAdapter = new CartExpandableAdapter(this, cartShops, true);
        elv_mall_cart.setAdapter(cartAdapter);
        cartAdapter.setOnCartListener(this);

    }

    @Override
    public void initNetData() {
        loadCart();
    }

    @Override
    public void onLeftclick(View view) {
        Intent intent = new Intent();
        // cart_num counts quantities of all products, checked or not, and is set before the base
        // handler runs.
        intent.putExtra("cart_num", getCartCount());
        setResult(RESULT_OK, intent);
        super.onLeftclick(view);
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Only on release of the back key; the result is set before super dispatch lets the
        // default back handling close the screen.
        if (event.getAction()==KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("cart_num", getCartCount());
            setResult(RESULT_OK, intent);
        }
        return super.dispatchKeyEvent(event);
    }

    private int getCartCount() {
        int count = 0;
        // Sums productNum over every product of every shop, e.g. two shops holding 2 and 3 units
        // give 5; an empty cart gives 0.
        if (cartShops != null && cartShops.size() != 0)
            for (CartShopEntity shopEntity : cartShops) {
                List<ProductEntity> list = shopEntity.getCartList();
                for (ProductEntity productEntity : list)
                    count += productEntity.getProductNum();
            }
        return count;
    }

    /**
     * 查询购物车中的商品
     */
    private void loadCart() {
        ProgressSubscriber subscriber = new ProgressSubscriber<CartEntity>(this) {
            @Override
            public void onSuccess(CartEntity cartEntity) {
                showCart(cartEntity);
            }

            public void showCart(CartEntity cartEntity) {
                // 重新加载时替换旧数据
                cartShops.clear();
                List<CartShopEntity> cartList = cartEntity.getDataList();
                if (cartList != null && cartList.size() != 0) {
                    rl_cart_empty.setVisibility(View.GONE);
                    ll_cart_content.setVisibility(View.VISIBLE);
                    cartShops.addAll(cartList);
                    // The adapter is told about the new groups before each index is expanded, so
                    // every shop shows its products without a tap.
                    cartAdapter.notifyDataSetChanged();
                    for (int i = 0; i < cartShops.size(); i++) {
                        elv_mall_cart.expandGroup(i);
                    }
                } else {
                    rl_cart_empty.setVisibility(View.VISIBLE);
                    ll_cart_content.setVisibility(View.GONE);
                }
                // Runs on both branches, so totals, pay rows and the select-all box match the
                // refilled list, with zero totals for an empty cart.
                updateTotal();
                updateCheckAll();
            }
        };
        // The request is sent with no parameters.
        HashMap<String, Object> map = new HashMap<>();
        HttpMethods.getInstance().getCartList(subscriber, map);
    }

    /**
     * 删除商品
     */
    private void deleteProduct(int groupIndex, final int childIndex) {
        ProgressSubscriber subscriber = new ProgressSubscriber<Object>(this) {

            @Override
            public void onSuccess(Object o) {
                ToastUtils.show(MallCartActivity.this, "删除成功");
                // This runs after the response, by which time childDelete has already removed the
                // row locally, so a cart emptied by the delete switches to the empty view here.
                if (cartShops == null || cartShops.size() == 0) {
                    rl_cart_empty.setVisibility(View.VISIBLE);
                    ll_cart_content.setVisibility(View.GONE);
                }
            }
        };
        Map<String, Object> map = new HashMap<>();
        // Reads the cartId by index, so this must run before removeProduct shifts or drops the
        // row; childDelete calls them in that order.
        map.put("cartId", cartShops.get(groupIndex).getCartList().get(childIndex).getCartId());
        HttpMethods.getInstance().deleteCartProduct(subscriber, map);
    }

    /**
     * 改变商品数量
     */
    private void updateProductNum(int groupIndex, final int childIndex, int num) {
        ProgressSubscriber<Object> subscriber = new ProgressSubscriber<Object>(this) {
            @Override
            public void onSuccess(Object result) {
                ToastUtils.show(MallCartActivity.this, "修改成功");
            }
        };
        Map map = new HashMap<>();
        map.put("cartId", cartShops.get(groupIndex).getCartList().get(childIndex).getCartId());
        // The quantity is sent as a string, e.g. 3 becomes "3".
        map.put("productNum", num + "");
        subscriber.setNeddProgress(false);
        HttpMethods.getInstance().updateCartProductNum(subscriber, map);
    }

    /**
     * 设置店铺全选或反选
     *
     * @param groupIndex 店铺
     * @param isChecked  是否勾中
     */
    private void setShopChecked(int groupIndex, boolean isChecked) {
        // Sets the shop flag and every product in it to the same value; the caller refreshes
        // totals and the adapter.
        int productCount = cartShops.get(groupIndex).getCartList().size();
        cartShops.get(groupIndex).setIsGroupCheck(isChecked);
        for (int i = 0; i < productCount; i++) {
            cartShops.get(groupIndex).getCartList().get(i).setIsChildCheck(isChecked);
        }
    }

    /**
     * 设置商品选中或反选
     *
     * @param groupIndex      店铺索引
     * @param childShopIndex  商品索引
     * @param isChecked       是否勾中
     */
    private void setProductChecked(int groupIndex, int childShopIndex, boolean isChecked) {
        cartShops.get(groupIndex).getCartList().get(childShopIndex).setIsChildCheck(isChecked);
        int productCount = cartShops.get(groupIndex).getCartList().size();
        // The shop counts as checked only when all of its products are; one unchecked product
        // clears it.
        boolean isGroupChecked = true;
        for (int i = 0; i < productCount; i++) {
            if (!cartShops.get(groupIndex).getCartList().get(i).isChildCheck()) {
                isGroupChecked = false;
            }
        }
        cartShops.get(groupIndex).setIsGroupCheck(isGroupChecked);

    }

    /**
     * 将商品移除出列表
     *
     * @param groupIndex     店铺索引
     * @param childShopIndex 商品索引
     */
    private void removeProduct(int groupIndex, int childShopIndex) {
        // Removing the last product also drops its shop, which shifts the indices of every later
        // shop down by one.
        cartShops.get(groupIndex).getCartList().remove(childShopIndex);
        if (cartShops.get(groupIndex).getCartList().isEmpty()) {
            cartShops.remove(groupIndex);
        }
    }
    /**
     * 更新总价
     */
    private void updateTotal() {
        totalMoney = 0f;
        totalWaterFee = 0f;
        int shopCount = cartShops.size();
        int num = 0;
        // Only checked products count: a product priced 10.5 with waterPrice 3 and productNum 2
        // adds 21.0 to totalMoney and 6.0 to totalWaterFee.
        for (int groupIndex = 0; groupIndex < shopCount; groupIndex++) {
            int productCount = cartShops.get(groupIndex).getCartList().size();
            for (int childIndex = 0; childIndex < productCount; childIndex++) {
                if (cartShops.get(groupIndex).getCartList().get(childIndex).isChildCheck()) {
                    totalMoney += cartShops.get(groupIndex).getCartList().get(childIndex).getPrice()
                            * cartShops.get(groupIndex).getCartList().get(childIndex).getProductNum();
                    totalWaterFee += cartShops.get(groupIndex).getCartList().get(childIndex).getWaterPrice()
                            * cartShops.get(groupIndex).getCartList().get(childIndex).getProductNum();
                    num++;
                }
            }
        }
        // Money is shown with a currency sign and two decimals (21.0 becomes ￥21.00), while the
        // water fee is plain float text, e.g. "6.0".
        TextSpanUtils.applyDecimalSizes("￥" + String.format("%.2f", totalMoney), tv_cart_settle_money, 15, 12);
        tv_cart_settle_shuidi.setText(totalWaterFee+"");
        // The pay rows depend on the same checked set, so they are refreshed with every total.
        updatePayVisibility();
    }

    /**
     * 设置全选或全反选
     *
     * @param isChecked 是否全选
     */
    private void setAllChecked(boolean isChecked) {
        int shopCount = cartShops.size();
        for (int groupIndex = 0; groupIndex < shopCount; groupIndex++) {
            setShopChecked(groupIndex, isChecked);
        }
        updateTotal();
        cartAdapter.notifyDataSetChanged();


    }

    /**
     * 是否有选中的商品
     * @return 是否有
     */
    private boolean hasCheckedProduct() {
        int shopCount = cartShops.size();
        for (int groupIndex = 0; groupIndex < shopCount; groupIndex++) {
            int productCount = cartShops.get(groupIndex).getCartList().size();
            for (int childIndex = 0; childIndex < productCount; childIndex++) {
                if (cartShops.get(groupIndex).getCartList().get(childIndex).isChildCheck())
                    return true;
            }
        }
        return false;
    }

    /**
     * 购物车支付渲染
     */
    private void updatePayVisibility() {
        // 清空状态
        hasMoneyItem = false;
        hasShuidiItem = false;
        int shopCount = cartShops.size();
        for (int groupIndex = 0; groupIndex < shopCount; groupIndex++) {
            int productCount = cartShops.get(groupIndex).getCartList().size();
            for (int childIndex = 0; childIndex < productCount; childIndex++) {
                if (cartShops.get(groupIndex).getCartList().get(childIndex).isChildCheck()) {
                    // payType "2" sets both flags, and the break leaves only this shop's product
                    // loop, so later shops are still scanned; "1" sets the money flag, and any
                    // other value, null included, sets the shuidi flag.
                    if ("2".equals(cartShops.get(groupIndex).getCartList().get(childIndex).getPayType())) {
                        hasMoneyItem = true;
                        hasShuidiItem = true;
                        break;
                    } else if ("1".equals(cartShops.get(groupIndex).getCartList().get(childIndex).getPayType())) {
                        hasMoneyItem = true;
                    } else {
                        hasShuidiItem = true;
                    }
                }
            }
        }
        // Both rows show when the checked set holds both kinds or nothing is checked; otherwise
        // only the row for the one kind present stays visible.
        if ((hasShuidiItem && hasMoneyItem) || (!hasShuidiItem && !hasMoneyItem)) {
            rl_cart_sum_money.setVisibility(View.VISIBLE);
            rl_cart_sum_shuidi.setVisibility(View.VISIBLE);
        } else if (!hasShuidiItem && hasMoneyItem) {
            rl_cart_sum_money.setVisibility(View.VISIBLE);
            rl_cart_sum_shuidi.setVisibility(View.GONE);
        } else if (hasShuidiItem && !hasMoneyItem) {
            rl_cart_sum_money.setVisibility(View.GONE);
            rl_cart_sum_shuidi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否全选中
     */
    private void updateCheckAll() {
        int shopCount = cartShops.size();
        // Starts true, so an empty cart leaves the select-all box checked; any unchecked shop
        // clears it.
        allChecked = true;
        for (int groupIndex = 0; groupIndex < shopCount; groupIndex++) {
            if (!cartShops.get(groupIndex).isGroupCheck())
                allChecked = false;
        }
        cb_cart_all.setChecked(allChecked);
    }

    /**
     * 全选或全反选
     */
    @OnClick(R.id.cb_cart_all)
    public void onClickCheckAll() {
        // Flips the stored flag instead of reading the box; updateCheckAll rewrites that flag
        // after loads and after group or product check changes.
        allChecked = !allChecked;
        setAllChecked(allChecked);
    }

    /**
     * 获取勾选的商品列表
     */
    public ArrayList<CartShopEntity> getCheckedProductList() {
        // Adds one new shop entry for each shop with at least one checked product. Each entry
        // copies only the name and a list of the checked product objects themselves; shops with
        // none are skipped, so an empty result means nothing is checked.
        ArrayList<CartShopEntity> productList = new ArrayList<>();
        for (CartShopEntity entity : cartShops) {
            CartShopEntity vo = new CartShopEntity();
            List<ProductEntity> childEntities = new ArrayList<>();
            boolean isHasSelectedGroup = false;
            for (ProductEntity childEntity : entity.getCartList()) {
                if (childEntity.isChildCheck()) {
                    isHasSelectedGroup = true;
                    childEntities.add(childEntity);
                }
            }
            if (!isHasSelectedGroup) {
                continue;
            }
            vo.setName(entity.getName());
            vo.setCartList(childEntities);
            productList.add(vo);
        }
        return productList;
    }

    @OnClick(R.id.tv_cart_settle)
    public void onClickSettle() {
        // Each getCheckedProductList call builds a fresh list from the current check state.
        if (getCheckedProductList().size() == 0) {
            Toast.makeText(this, "请选择商品", Toast.LENGTH_SHORT).show();
        } else {
            Intent it = new Intent(this, AffirmOrderActivity.class);
            it.putParcelableArrayListExtra("shop_list", getCheckedProductList());
            it.putExtra("order_type", 1);
            //计算预计邮费
            it.putExtra("postage", calculatePostage(getCheckedProductList()));
            // Request code 1000 is matched again in onActivityResult.
            startActivityForResult(it, 1000);
        }
    }
    /**
     * 计算邮费
     *
     * @param cartShops 商品列表
     * @return 邮费
     */
    private String calculatePostage(List<CartShopEntity> cartShops) {
        boolean isFreePostage=false;
        // Default postage comes from the first product of the first shop in the list;
        // onClickSettle only calls this with a non-empty list whose shops each hold a checked
        // product, so both indices exist.
        String postage = cartShops.get(0).getCartList().get(0).getNewPostage();
        for (int i = 0; i < cartShops.size(); i++) {
            CartShopEntity cart = cartShops.get(i);
            for (int j = 0; j < cart.getCartList().size(); j++) {
                ProductEntity product = cart.getCartList().get(j);
                // Postage becomes free when any single product has both thresholds set and the
                // cart-wide checked totals meet both, e.g. thresholds 99 and 10 with totals 120
                // and 12 give "0". Float.parseFloat throws on a threshold that is not a number.
                if (!TextUtils.isEmpty(product.getFreePostagePrice()) && !TextUtils.isEmpty(product.getFreePostageWaterPrice())
                        && totalMoney >= Float.parseFloat(product.getFreePostagePrice())
                        && totalWaterFee >= Float.parseFloat(product.getFreePostageWaterPrice())) {
                    isFreePostage = true;
                }
            }
        }
        return isFreePostage ? "0" : postage;
    }

    /**
     * 返回首页
     */
    @OnClick(R.id.tv_cart_to_home)
    public void onToHome() {
        // Result code 999 is set and the screen closes; onActivityResult passes the same code on
        // when the order screen returns it.
        setResult(999);
        finish();
    }

    @Override
    public void groupCheck(int groupIndex) {
        // Toggles from the shop's current flag and applies the new value to all its products
        // before totals, select-all and the list refresh.
        setShopChecked(groupIndex, !cartShops.get(groupIndex).isGroupCheck());
        updateTotal();
        updateCheckAll();
        cartAdapter.notifyDataSetChanged();

    }

    @Override
    public void groupClick() {

    }

    @Override
    public void groupEdit(int groupIndex) {
        // Only the shop's edit flag flips here; totals and checks are untouched.
        cartShops.get(groupIndex).setIsGroupEdit(!cartShops.get(groupIndex).isGroupEdit());
        cartAdapter.notifyDataSetChanged();

    }

    @Override
    public void childCheck(int groupIndex, int childIndex) {
        // Toggles one product, then setProductChecked derives the shop flag again from all its
        // products.
        setProductChecked(groupIndex, childIndex, !cartShops.get(groupIndex).getCartList().get(childIndex).isChildCheck());
        updateTotal();
        updateCheckAll();
        cartAdapter.notifyDataSetChanged();
    }

    @Override
    public void childClick() {

    }

    @Override
    public void childEdit() {

    }

    @Override
    public void childDelete(int groupIndex, int childIndex) {
        // The request reads the cartId before removeProduct deletes the row, and the row
        // disappears locally without waiting for the server's reply.
        deleteProduct(groupIndex, childIndex);
        removeProduct(groupIndex, childIndex);
        updateTotal();
        cartAdapter.notifyDataSetChanged();
    }

    @Override
    public void childIncrease(int groupIndex, int childIndex) {
        int num = cartShops.get(groupIndex).getCartList().get(childIndex).getProductNum();
        // Quantity rises locally and totals update at once; the new value (e.g. 2 becomes 3) is
        // then sent to the server.
        cartShops.get(groupIndex).getCartList().get(childIndex).setProductNum(++num);
        updateTotal();
        updateProductNum(groupIndex, childIndex, num);
        cartAdapter.notifyDataSetChanged();
    }

    @Override
    public void childReduce(int groupIndex, int childIndex) {
        int num = cartShops.get(groupIndex).getCartList().get(childIndex).getProductNum();
        // Quantity never drops below 1; at 1 only a toast is shown and nothing is sent.
        if (num <= 1) {
            ToastUtils.show(this, "不能再减少了呦");
            return;
        }
        cartShops.get(groupIndex).getCartList().get(childIndex).setProductNum(--num);
        cartAdapter.notifyDataSetChanged();
        updateTotal();
        updateProductNum(groupIndex, childIndex, num);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK from the order screen the cart is fetched again, so the list matches the
        // server.
        if (requestCode == 1000 && resultCode == RESULT_OK)
            loadCart();
        else if (requestCode == 1000 && resultCode == 999) {
            setResult(999);
            finish();
        }
    }
}
