/*
 * Checks commerce rules end to end against the test server by driving the real screens: product
 * availability and purchase limits, the order actions each status allows, a bill whose coupon
 * leaves nothing to pay, and quick-payment lookups that find no debt. Each test seeds server data
 * through the mall, fee and me helpers, opens a screen, waits on the looper for its answer or
 * toast, and then compares the server's state with what the user was shown.
 */
package com.taltavex.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.taltavex.R;
import com.taltavex.module.service.QuickPaymentActivity;
import com.taltavex.module.shoppingmall.ChooseCouponActivity;
import com.taltavex.module.shoppingmall.MyOrderListActivity;
import com.taltavex.module.shoppingmall.ProductDetailActivity;
import com.taltavex.module.waterfee.WaterFeePaymentActivity;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.Map;

import stubs.server.Accounts;
import stubs.server.Me;

/**
 * The rules the commerce jobs rest on: what a product lets the user buy, what an order allows in
 * each status, that a coupon covering the whole bill settles nothing by itself, and what quick
 * payment answers for a household that owes nothing or does not exist.
 */
public class CommerceRulesTest extends CommerceTestBase {

    /** A sold-out product offers nothing to buy; a limited one refuses more than its limit. */
    @Test
    public void soldOutAndLimitedProductsRefuseTheExtra() throws Exception {
        Accounts.Account a = shopper();
        String k = mall().addCategory("水杯");
        // The last argument of 0 gives the product that the detail screen shows as sold out; the
        // other product is given 10.
        String gone = mall().addProduct(k, "纪念杯", "30.00", 0).get("productId").getAsString();
        String limited = mall().addProduct(k, "特价杯", "9.90", 10).get("productId").getAsString();
        // The limit of 2 is what the screen shows as 限购2件 and what the add-to-cart check enforces.
        mall().limitPurchase(limited, 0, 2);

        ProductDetailActivity soldOut = open(ProductDetailActivity.class, new Intent().putExtra("product_id", gone));
        // The product loads asynchronously, so its buttons are only checked once productEntity is
        // set.
        waitUntil("the product", () -> soldOut.productEntity != null);
        assertEquals(View.VISIBLE, view(soldOut, R.id.tv_sell_out).getVisibility());
        assertFalse(view(soldOut, R.id.tv_mall_detail_add_cart).isEnabled());
        assertFalse(view(soldOut, R.id.tv_mall_detail_purchase).isEnabled());

        ProductDetailActivity detail = open(ProductDetailActivity.class, new Intent().putExtra("product_id", limited));
        waitUntil("the product", () -> detail.productEntity != null);
        assertEquals("限购2件", ((TextView) view(detail, R.id.tv_product_limited)).getText().toString());
        click(view(detail, R.id.iv_detail_purchase_num_add));
        // Starting from 1, two taps take the quantity to 3, one more than the limit allows.
        click(view(detail, R.id.iv_detail_purchase_num_add));
        click(view(detail, R.id.tv_mall_detail_add_cart));
        waitForToast("限购2件");
        // A refused add leaves the server-side cart untouched.
        assertTrue(mall().cart(a).isEmpty());
        // One reduce brings the quantity back to 2, which equals the limit and is accepted.
        click(view(detail, R.id.iv_detail_purchase_num_reduce));
        click(view(detail, R.id.tv_mall_detail_add_cart));
        waitForToast("已添加到购物车");
        // The cart maps a product id to its quantity.
        assertEquals(Map.of(limited, 2), mall().cart(a));
    }

    /** A paid order can only be received, a received one only deleted: the list's red button follows the status. */
    @Test
    public void orderActionsFollowTheStatus() throws Exception {
        Accounts.Account a = shopper();
        server.me.addAddress(a, "张三", "13800000001", "江西省甲城市", "示例路1号");
        String cup = mall().addProduct(mall().addCategory("水杯"), "随手杯", "10.00", 5).get("productId").getAsString();
        String orderId = mall().placeOrder(a, cup, 1);
        // The order is marked paid directly on the server, without going through the payment
        // screens.
        server.markPaid(orderId);
        MyOrderListActivity orders = open(MyOrderListActivity.class, new Intent());
        RecyclerView rows = ((PullToRefreshRecyclerView) view(orders, R.id.recycler_order_list)).getRefreshableView();
        Button red = (Button) row(rows, 0).findViewById(R.id.btn_order_red);
        assertEquals("确认收货", red.getText().toString());
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.btn_order_gray).getVisibility());

        click(red);
        waitForToast("已确认收货");
        // Confirming receipt moves the order to status "5" on the server.
        assertEquals("5", mall().orderStatus(orderId));
        // The button is looked up again because the row is rebound after the status change.
        Button delete = (Button) row(rows, 0).findViewById(R.id.btn_order_red);
        assertEquals("删除订单", delete.getText().toString());
        click(delete);
        waitForToast("删除订单成功");
        assertEquals("deleted", mall().orderStatus(orderId));
    }

    /** A coupon that covers the whole bill goes to zero pay (40001.206), which the stand-in refuses: nothing is settled. */
    @Test
    public void couponCoveringTheBillSettlesNothingWithoutPayment() throws Exception {
        Accounts.Account a = shopper();
        placedInCorp();
        meterWithBill(a, "8.00");
        // A coupon worth 10 against a bill of 8.00, so it covers the whole amount.
        JsonObject tenOff = Me.coupon("水费券10元", "1", 10f, 0, "2099-12-31");
        tenOff.addProperty("couponId", 9);
        server.me.giveCoupon(a, tenOff);
        WaterFeePaymentActivity bill = open(WaterFeePaymentActivity.class, new Intent().putExtra("TYPE", "100")
                .putExtra("METERNUMBER", METER).putExtra("WATERCORPID", String.valueOf(CORP)));
        // This label appears only once both the bill and the user's coupons have loaded.
        waitUntil("the bill", () -> "有可用优惠券".equals(((TextView) view(bill, R.id.tv_payment_choose_coupon)).getText().toString()));
        click(view(bill, R.id.relative_payment_coupon));
        ChooseCouponActivity coupons = (ChooseCouponActivity) follow(bill);
        RecyclerView list = ((PullToRefreshRecyclerView) view(coupons, R.id.recycler)).getRefreshableView();
        tapRow(list, 0);
        // Robolectric does not hand results back by itself, so the coupon screen's result intent
        // is delivered to the bill as the system would after that screen finishes.
        shadowOf(bill).receiveResult(new Intent(bill, ChooseCouponActivity.class), Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        // 8.00 minus 10 stops at zero, so the payable amount reads ￥0.00.
        assertEquals("￥0.00", ((TextView) view(bill, R.id.tv_payment_payable_money)).getText().toString());

        Thread.sleep(2100);
        click(view(bill, R.id.btn_payment_pay));
        waitForToast("缴费未完成，请稍后再试");
        // After the refusal no payment-result screen was started.
        assertNull(shadowOf(bill).getNextStartedActivity());
        // The debt on the meter is still the full 8.00, so nothing was settled.
        assertEquals(new BigDecimal("8.00"), fee().arrears(METER));
    }

    /** Quick payment opens no bill for a household that owes nothing, nor for a number the corp does not have. */
    @Test
    public void quickPaymentOpensNoBillWithoutDebt() throws Exception {
        // The returned account is not needed in this test.
        shopper();
        placedInCorp();
        // A second household is added without any bill, so it owes nothing.
        fee().addHousehold(CORP, OTHER_METER, "李四", "13900000009", "甲城示例路9号");
        QuickPaymentActivity quick = open(QuickPaymentActivity.class, new Intent());
        EditText number = view(quick, R.id.quick_payment_meterid);
        number.setText(OTHER_METER);
        click(view(quick, R.id.btn_next));
        waitForToast("该用户不欠费");
        // No household with this number is added anywhere in the test.
        number.setText("999999");
        click(view(quick, R.id.btn_next));
        waitForToast("未查询到该户号");
        // Neither answer started a bill screen.
        assertNull(shadowOf(quick).getNextStartedActivity());
    }
}
