package com.taltavex.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.taltavex.R;
import com.taltavex.module.paymethod.PayMethodActivity;
import com.taltavex.module.shoppingmall.MallPaySuccess;
import com.taltavex.module.shoppingmall.MyOrderListActivity;

import org.junit.Test;

import stubs.server.Accounts;

/**
 * C7: the cashier. The stand-in has no payment service: the pay request is refused, every order
 * stays unpaid, and only the test's own markPaid lets the cashier's query (30021.208) see it paid.
 */
public class PayTest extends CommerceTestBase {

    /** An unpaid order of 20.00, paid from the order list: the cashier opens on it. */
    private PayMethodActivity cashierForNewOrder(Accounts.Account a) throws Exception {
        server.me.addAddress(a, "张三", "13800000001", "江西省甲城市", "示例路1号");
        String cup = mall().addProduct(mall().addCategory("水杯"), "随手杯", "10.00", 5).get("productId").getAsString();
        // 2 × 10.00 = 20.00, the total the cashier shows.
        mall().placeOrder(a, cup, 2);
        MyOrderListActivity orders = open(MyOrderListActivity.class, new Intent());
        RecyclerView rows = ((PullToRefreshRecyclerView) view(orders, R.id.recycler_order_list)).getRefreshableView();
        click(row(rows, 0).findViewById(R.id.btn_order_red)); // 去支付
        return (PayMethodActivity) follow(orders);
    }

    /** Taps the cashier's pay button (it takes one tap per 2 s). */
    private void pay(PayMethodActivity cashier) throws InterruptedException {
        // Sleeps past the 2 s, so the tap is not ignored as a repeat.
        Thread.sleep(2100);
        click(view(cashier, R.id.btn_paymethod_pay));
    }

    @Test
    public void orderStaysUnpaidUntilTheTestMarksItPaid() throws Exception {
        Accounts.Account a = shopper();
        PayMethodActivity cashier = cashierForNewOrder(a);
        String orderId = cashier.getIntent().getStringExtra("orderId");
        assertEquals("￥20.00", ((TextView) view(cashier, R.id.tv_paymethod_total_money)).getText().toString());

        pay(cashier);
        // The pay request is refused; the dialog then asks whether paying finished.
        waitForToast("支付渠道暂不可用");
        tapDialog(true); // "已完成"
        // The cashier's query still finds the order unpaid, so nothing opens and the status stays
        // "0".
        waitForToast("订单未支付");
        assertNull(shadowOf(cashier).getNextStartedActivity());
        assertEquals("0", mall().orderStatus(orderId));

        // Only this lets the query see the order paid.
        server.markPaid(orderId);
        pay(cashier);
        tapDialog(true);
        Intent done = waitForNextScreen(cashier);
        assertEquals(MallPaySuccess.class.getName(), done.getComponent().getClassName());
        // Status "1" is the paid order.
        assertEquals("1", mall().orderStatus(orderId));
        MallPaySuccess success = (MallPaySuccess) open(MallPaySuccess.class, done);
        assertEquals("支付成功", title(success));
    }

    /** A wallet that covers the order asks for zero pay, which settles nothing: the order stays unpaid. */
    @Test
    public void walletZeroPayIsNoBypass() throws Exception {
        Accounts.Account a = shopper();
        // A balance of 100 covers the 20.00 order, so using the wallet leaves 0.00 to pay.
        a.profile.addProperty("walletBalance", "100");
        PayMethodActivity cashier = cashierForNewOrder(a);
        click(view(cashier, R.id.linear_paymethod_use_wallet));
        assertEquals("￥0.00", ((TextView) view(cashier, R.id.tv_paymethod_need_money)).getText().toString());

        pay(cashier);
        waitForToast("支付失败");
        assertNull(shadowOf(cashier).getNextStartedActivity());
        assertEquals("0", mall().orderStatus(cashier.getIntent().getStringExtra("orderId")));
    }
}
