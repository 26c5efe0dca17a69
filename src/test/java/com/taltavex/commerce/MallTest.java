/*
 * Drives the mall screens under Robolectric against the server stubs. Each test seeds categories,
 * products, cart lines, addresses, coupons or orders through mall() and server.me, opens one
 * screen, and uses waitUntil for its asynchronous load. It then taps views or calls the screen's
 * handlers directly and checks both the text on screen and the state the server recorded. The next
 * screen is taken from the intent the current one starts (waitForNextScreen, follow), and results
 * between screens are handed back by hand with receiveResult.
 */
package com.taltavex.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.taltavex.R;
import com.taltavex.module.paymethod.PayMethodActivity;
import com.taltavex.module.shoppingmall.AffirmOrderActivity;
import com.taltavex.module.shoppingmall.ChooseCouponActivity;
import com.taltavex.module.shoppingmall.MallCartActivity;
import com.taltavex.module.shoppingmall.MyOrderListActivity;
import com.taltavex.module.shoppingmall.OrderDetailActivity;
import com.taltavex.module.shoppingmall.ProductDetailActivity;
import com.taltavex.module.shoppingmall.ProductListActivity;
import com.taltavex.module.shoppingmall.ShoppingMallActivity;

import org.junit.Test;

import java.util.Map;

import stubs.server.Accounts;
import stubs.server.Me;

/**
 * C1-C6, C8: the mall home, the product list and detail, the cart, confirming an order with its
 * address and coupon, and the order list and detail, against the stand-in's catalogue.
 */
public class MallTest extends CommerceTestBase {

    /**
     * The mall screens wrap their lists in PullToRefreshRecyclerView; rows() and tapRow() need the
     * inner RecyclerView, and view() fails the test if the id is absent from the screen.
     */
    private static RecyclerView list(Activity screen, int id) {
        return ((PullToRefreshRecyclerView) view(screen, id)).getRefreshableView();
    }

    /** C1: the mall home lists the categories; a category opens its product list. */
    @Test
    public void mallHomeListsCategoriesAndOpensOne() throws Exception {
        // shopper() logs in and registers the two pay ways; addCategory returns the id the product
        // list must later receive as its category_id extra.
        shopper();
        String filters = mall().addCategory("滤芯");
        mall().addCategory("水杯");
        // The ad links to the product's id, yet the wait below still expects exactly two rows, one
        // per category.
        mall().addAd("新品", "", mall().addProduct(filters, "PP棉滤芯", "39.00", 10).get("productId").getAsString());
        ShoppingMallActivity home = open(ShoppingMallActivity.class, new Intent());
        RecyclerView categories = list(home, R.id.recycler_shopping_mall);
        // The categories load asynchronously, so the test polls the adapter's count instead of
        // reading it once.
        waitUntil("the categories", () -> rows(categories) == 2);

        // Row 0 is the first category added, so the started intent must carry its id.
        tapRow(categories, 0);
        Intent next = waitForNextScreen(home);
        assertEquals(ProductListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(filters, next.getStringExtra("category_id"));
    }

    /** C2: the product list (the Me tab's 商城) loads page 1 on open, the next page at its end, and a row opens the detail. */
    @Test
    public void productListPagesAndOpensADetail() throws Exception {
        shopper();
        String k = mall().addCategory("滤芯");
        String last = null;
        // Twelve products in one category: page 1 is expected to hold 10 and page 2 the other 2.
        // last keeps the twelfth product's id, which sits at position 11.
        for (int i = 1; i <= 12; i++) last = mall().addProduct(k, "滤芯" + i, "10.00", 5).get("productId").getAsString();
        ProductListActivity products = open(ProductListActivity.class, new Intent());
        RecyclerView rows = list(products, R.id.recycler_shopping_mall);
        waitUntil("page 1", () -> rows(rows) == 10);

        // Calls the list's end-reached callback directly instead of scrolling; the count rising
        // from 10 to 12 shows the second page was fetched and appended.
        products.onLastItemVisible();
        waitUntil("page 2", () -> rows(rows) == 12);

        // Position 11 is the twelfth product, so the detail screen must receive the id saved in
        // last.
        tapRow(rows, 11);
        Intent next = waitForNextScreen(products);
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(last, next.getStringExtra("product_id"));
    }

    /** C3: the detail shows the product; a larger quantity is added to the cart and the badge counts it. */
    @Test
    public void productDetailAddsTheChosenQuantityToTheCart() throws Exception {
        Accounts.Account a = shopper();
        String id = mall().addProduct(mall().addCategory("水杯"), "随手杯", "25.00", 5).get("productId").getAsString();
        ProductDetailActivity detail = open(ProductDetailActivity.class, new Intent().putExtra("product_id", id));
        // productEntity stays null until the detail request returns, so reading the field shows
        // the product has loaded.
        waitUntil("the product", () -> detail.productEntity != null);
        TextView stock = view(detail, R.id.tv_product_stock_num);
        assertEquals("5", stock.getText().toString());

        // One tap on the plus takes the quantity from 1 to 2, so after adding, the server cart
        // must map this product to 2 and the badge must read "2".
        click(view(detail, R.id.iv_detail_purchase_num_add));
        click(view(detail, R.id.tv_mall_detail_add_cart));
        waitForToast("已添加到购物车");
        assertEquals(Map.of(id, 2), mall().cart(a));
        assertEquals("2", ((TextView) view(detail, R.id.tv_mall_detail_cart_num)).getText().toString());
    }

    /** C4: the cart shows the lines; more of one and removing another reach the server; all checked gives the total. */
    @Test
    public void cartChangesAndRemovesLines() throws Exception {
        Accounts.Account a = shopper();
        String k = mall().addCategory("水杯");
        String cup = mall().addProduct(k, "随手杯", "10.00", 5).get("productId").getAsString();
        String lid = mall().addProduct(k, "杯盖", "5.00", 5).get("productId").getAsString();
        mall().putInCart(a, cup, 1);
        mall().putInCart(a, lid, 2);
        MallCartActivity cart = open(MallCartActivity.class, new Intent());
        // Both lines fall into a single group, so children 0 and 1 below are the cup and the lid.
        waitUntil("the cart", () -> ((android.widget.ExpandableListView) view(cart, R.id.elv_mall_cart)).getExpandableListAdapter().getGroupCount() == 1);

        // Calls the adapter callback directly; the server quantity must rise from 1 to 2 before
        // the delete is issued.
        cart.childIncrease(0, 0);
        waitUntil("the new quantity", () -> mall().cart(a).get(cup) == 2);
        cart.childDelete(0, 1);
        waitUntil("the line removed", () -> !mall().cart(a).containsKey(lid));
        // With the lid gone, checking all leaves the cup alone: 2 × 10.00 gives ￥20.00.
        click(view(cart, R.id.cb_cart_all));
        assertEquals("￥20.00", ((TextView) view(cart, R.id.tv_cart_settle_money)).getText().toString());
    }

    /** C5: settling the cart confirms the order with the default address; submitting places it unpaid and opens the cashier. */
    @Test
    public void settledCartBecomesAnUnpaidOrderAtTheCashier() throws Exception {
        Accounts.Account a = shopper();
        // The address added here is the one the confirm screen must show as its default.
        server.me.addAddress(a, "张三", "13800000001", "江西省甲城市", "示例路1号");
        String cup = mall().addProduct(mall().addCategory("水杯"), "随手杯", "10.00", 5).get("productId").getAsString();
        // Two cups at 10.00 from a stock of 5: the order totals ￥20.00 and leaves 3 in stock.
        mall().putInCart(a, cup, 2);
        MallCartActivity cart = open(MallCartActivity.class, new Intent());
        waitUntil("the cart", () -> ((android.widget.ExpandableListView) view(cart, R.id.elv_mall_cart)).getExpandableListAdapter().getGroupCount() == 1);
        click(view(cart, R.id.cb_cart_all));
        click(view(cart, R.id.tv_cart_settle));
        AffirmOrderActivity confirm = (AffirmOrderActivity) follow(cart);
        // The address loads after the screen opens; the total is only asserted once the receiver's
        // name appears.
        waitUntil("the address", () -> "张三".equals(((TextView) view(confirm, R.id.tv_receive_name)).getText().toString()));
        assertEquals("￥20.00", ((TextView) view(confirm, R.id.tv_settle_money)).getText().toString());

        click(view(confirm, R.id.tv_mall_settle_commit));
        Intent pay = waitForNextScreen(confirm);
        assertEquals(PayMethodActivity.class.getName(), pay.getComponent().getClassName());
        // The cashier's orderId extra must be the server's first order for the user; status "0"
        // means unpaid, the cart is emptied and stock drops from 5 to 3.
        String orderId = pay.getStringExtra("orderId");
        assertEquals(mall().orderIds(a).get(0), orderId);
        assertEquals("0", mall().orderStatus(orderId));
        assertTrue(mall().cart(a).isEmpty());
        assertEquals(3, mall().stock(cup));
    }

    /** C5: after the order of one checked line, the cart reloads with the other line unchecked and no total. */
    @Test
    public void cartReloadedAfterAnOrderHasNoTotal() throws Exception {
        Accounts.Account a = shopper();
        server.me.addAddress(a, "张三", "13800000001", "江西省甲城市", "示例路1号");
        String k = mall().addCategory("水杯");
        // A cup line of 2 and a lid line of 1; only the cup line is ordered below.
        mall().putInCart(a, mall().addProduct(k, "随手杯", "10.00", 5).get("productId").getAsString(), 2);
        mall().putInCart(a, mall().addProduct(k, "杯盖", "5.00", 5).get("productId").getAsString(), 1);
        MallCartActivity cart = open(MallCartActivity.class, new Intent());
        waitUntil("the cart", () -> ((android.widget.ExpandableListView) view(cart, R.id.elv_mall_cart)).getExpandableListAdapter().getGroupCount() == 1);
        // Checks only child 0, the cup line, so the lid line stays in the cart.
        cart.childCheck(0, 0);
        click(view(cart, R.id.tv_cart_settle));
        AffirmOrderActivity confirm = (AffirmOrderActivity) follow(cart);
        waitUntil("the address", () -> "张三".equals(((TextView) view(confirm, R.id.tv_receive_name)).getText().toString()));
        click(view(confirm, R.id.tv_mall_settle_commit));
        waitForNextScreen(confirm);

        // Delivers the confirm screen's result code to the cart as if returning from it. The cart
        // then reloads with only the lid line, unchecked, so the total reads ￥0.00 and the server
        // keeps 1 line.
        shadowOf(cart).receiveResult(new Intent(cart, AffirmOrderActivity.class), shadowOf(confirm).getResultCode(), null);
        waitUntil("the reloaded total", () -> "￥0.00".equals(((TextView) view(cart, R.id.tv_cart_settle_money)).getText().toString()));
        assertEquals(1, mall().cart(a).size());
    }

    /** C6: the coupon picker lists the coupons the goods reach; the chosen one lowers the order. */
    @Test
    public void chosenCouponLowersTheOrder() throws Exception {
        Accounts.Account a = shopper();
        server.me.addAddress(a, "张三", "13800000001", "江西省甲城市", "示例路1号");
        // The goods come to 2 × 10.00 = 20.00; the first coupon, reached at 10, applies, while the
        // second, which needs 100, does not, so the picker must list one row.
        JsonObject fiveOff = Me.coupon("满10减5", "2", 5f, 10, "2099-12-31");
        // Each coupon gets its own id so the picker's rows and the chosen result can be told
        // apart.
        fiveOff.addProperty("couponId", 7);
        server.me.giveCoupon(a, fiveOff);
        JsonObject tooBig = Me.coupon("满100减30", "2", 30f, 100, "2099-12-31");
        tooBig.addProperty("couponId", 8);
        server.me.giveCoupon(a, tooBig);
        String cup = mall().addProduct(mall().addCategory("水杯"), "随手杯", "10.00", 5).get("productId").getAsString();
        ProductDetailActivity detail = open(ProductDetailActivity.class, new Intent().putExtra("product_id", cup));
        waitUntil("the product", () -> detail.productEntity != null);
        click(view(detail, R.id.iv_detail_purchase_num_add));
        // Calls the buy-now handler directly with quantity 2, which skips the cart and goes
        // straight to the confirm screen.
        detail.onClicPurchase();
        AffirmOrderActivity confirm = (AffirmOrderActivity) follow(detail);
        click(view(confirm, R.id.rl_add_coupon));
        ChooseCouponActivity coupons = (ChooseCouponActivity) follow(confirm);
        RecyclerView rows = list(coupons, R.id.recycler);
        waitUntil("the coupons", () -> rows(rows) == 1);
        tapRow(rows, 0);
        assertTrue(coupons.isFinishing());
        shadowOf(confirm).receiveResult(new Intent(confirm, ChooseCouponActivity.class), Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        // 20.00 less the coupon's 5 gives ￥15.00.
        assertEquals("￥15.00", ((TextView) view(confirm, R.id.tv_settle_money)).getText().toString());

        // The order is only committed once the default address has appeared on the confirm screen.
        waitUntil("the address", () -> "张三".equals(((TextView) view(confirm, R.id.tv_receive_name)).getText().toString()));
        click(view(confirm, R.id.tv_mall_settle_commit));
        Intent pay = waitForNextScreen(confirm);
        // The cashier gets the discounted total as a plain number string, "15.0", not the "￥15.00"
        // shown on screen.
        assertEquals("15.0", pay.getStringExtra("totalmoney"));
        assertEquals("0", mall().orderStatus(pay.getStringExtra("orderId")));
    }

    /** C8: the order list shows the orders, newest first; the detail of an unpaid one cancels it and its stock returns. */
    @Test
    public void orderListOpensTheDetailThatCancels() throws Exception {
        Accounts.Account a = shopper();
        server.me.addAddress(a, "张三", "13800000001", "江西省甲城市", "示例路1号");
        String cup = mall().addProduct(mall().addCategory("水杯"), "随手杯", "10.00", 5).get("productId").getAsString();
        // Two orders of 1 and 2 cups take stock from 5 to 2; newest is the second one.
        mall().placeOrder(a, cup, 1);
        String newest = mall().placeOrder(a, cup, 2);
        MyOrderListActivity orders = open(MyOrderListActivity.class, new Intent());
        RecyclerView rows = list(orders, R.id.recycler_order_list);
        waitUntil("the orders", () -> rows(rows) == 2);

        // Row 0 must be the newest order, which is how the list being newest first is checked.
        tapRow(rows, 0);
        OrderDetailActivity detail = (OrderDetailActivity) follow(orders);
        assertEquals(newest, detail.getIntent().getStringExtra("order_id"));
        waitUntil("the detail", () -> "未支付".equals(((TextView) view(detail, R.id.tv_order_detail_staus)).getText().toString()));
        // On an unpaid order the left button cancels it: status becomes "99", the 2 cups go back
        // to stock (2 + 2 = 4), and the order stays in the user's list.
        click(view(detail, R.id.btn_order_detail_left));
        waitForToast("取消订单成功");
        assertEquals("99", mall().orderStatus(newest));
        assertEquals(4, mall().stock(cup));
        assertEquals("已取消", ((TextView) view(detail, R.id.tv_order_detail_staus)).getText().toString());
        assertFalse(mall().orderIds(a).isEmpty());
    }
}
