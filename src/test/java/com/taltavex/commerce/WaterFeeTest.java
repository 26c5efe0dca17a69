/*
 * Robolectric tests drive the wallet, bank card, water meter, bill and payment record screens
 * through the CommerceTestBase helpers and then check both what the screens show and the records
 * kept by fee() and server. Each test makes an account (shopper() or loggedIn()), places it in
 * CORP, seeds households, bills and bindings, and only then opens the screen under test. Payments
 * always pass through PayMethodActivity: the test reads the orderId from its intent and marks that
 * order paid on the server before confirming the paid dialog, so the app's check finds it settled.
 * Results between screens are delivered by hand with shadowOf(...).receiveResult.
 */
package com.taltavex.commerce;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.taltavex.R;
import com.taltavex.config.PageUrls;
import com.taltavex.main.GlobalWebViewActivity;
import com.taltavex.module.bankcard.BindBankCardActivity;
import com.taltavex.module.paymethod.PayMethodActivity;
import com.taltavex.module.purse.WaterPurseActivity;
import com.taltavex.module.purse.WaterPurseRechargeActivity;
import com.taltavex.module.service.PaymentRecordsActivity;
import com.taltavex.module.shoppingmall.MallPaySuccess;
import com.taltavex.module.waterfee.AddWatermeterActivity;
import com.taltavex.module.waterfee.ConfirmWaterMeterActivity;
import com.taltavex.module.waterfee.PaymentHistory;
import com.taltavex.module.waterfee.WaterFeePaySuccess;
import com.taltavex.module.waterfee.WaterFeePaymentActivity;
import com.taltavex.module.waterfee.WaterMeterActivity;
import com.taltavex.utils.DateUtils;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.List;

import stubs.server.Accounts;

/**
 * C9-C13: the wallet, bank cards, the user's water meters, paying a water bill and the payment
 * history and records, against the stand-in's water-corp billing.
 */
public class WaterFeeTest extends CommerceTestBase {

    /** The bill screen of the user's meter, as 缴费 on the meter screen or card opens it. */
    private WaterFeePaymentActivity billOf(String meter) {
        // The meter's household details and the corp id, as a string of CORP, travel as extras;
        // TYPE "100" is passed exactly as the tests need it.
        return open(WaterFeePaymentActivity.class, new Intent().putExtra("TYPE", "100").putExtra("METERNUMBER", meter)
                .putExtra("METERNAME", "张三").putExtra("ADDRESS", "甲城示例路8号").putExtra("WATERCORPID", String.valueOf(CORP)));
    }

    /** Taps a button the screen throttles to one tap per 2 s. */
    private void tapThrottled(Activity screen, int id) throws InterruptedException {
        // 2100 ms is just over the 2 s throttle, so the tap is not dropped as a repeat; each call
        // adds that real wait to the test's run time.
        Thread.sleep(2100);
        click(view(screen, id));
    }

    /** C11: add a meter by its number, confirm the household, then rename it on the meter screen. */
    @Test
    public void addConfirmAndRenameAMeter() throws Exception {
        Accounts.Account a = shopper();
        placedInCorp();
        // The household must exist on the server before the add screen queries the meter number.
        fee().addHousehold(CORP, METER, "张三", a.mobile, "甲城示例路8号");
        WaterMeterActivity meters = open(WaterMeterActivity.class, new Intent());
        // The action bar's right icon opens the add screen.
        click(view(meters, R.id.action_bar_ivitem_right));
        AddWatermeterActivity add = (AddWatermeterActivity) follow(meters);
        // The add screen shows the corp the account was placed in.
        assertEquals("甲城水务", ((TextView) view(add, R.id.area_name_of_watermeter)).getText().toString());
        ((EditText) view(add, R.id.et_userid)).setText(METER);
        click(view(add, R.id.btn_query));
        ConfirmWaterMeterActivity confirm = (ConfirmWaterMeterActivity) follow(add);
        assertEquals(METER, ((TextView) view(confirm, R.id.tv_userid)).getText().toString());
        ((EditText) view(confirm, R.id.et_nickname)).setText("家里");
        click(view(confirm, R.id.btn_insert));
        // The confirm screen finishes once the binding succeeds.
        waitUntil("the meter bound", confirm::isFinishing);
        // Bound meters read back as number, nickname and a flag, joined by colons; only the
        // nickname changes in this test.
        assertEquals(List.of(METER + ":家里:00"), fee().boundMeters(a));

        // Robolectric passes back no results by itself; the add screen gets its result first, then
        // the meter screen, so the meter list reloads and shows the new meter.
        shadowOf(add).receiveResult(new Intent(add, ConfirmWaterMeterActivity.class), Activity.RESULT_OK, null);
        shadowOf(meters).receiveResult(new Intent(meters, AddWatermeterActivity.class), Activity.RESULT_OK, null);
        waitUntil("the meter shown", () -> METER.equals(((TextView) view(meters, R.id.sc_water_meter_no_txt)).getText().toString()));
        // Renaming goes through a custom dialog; tapDialog(true) confirms it.
        click(view(meters, R.id.update_meter));
        waitUntil("the nickname dialog", () -> customDialog() != null);
        ((EditText) customDialog().findViewById(R.id.et_update_meternick)).setText("老房子");
        tapDialog(true);
        waitForToast("修改水表昵称成功");
        assertEquals(List.of(METER + ":老房子:00"), fee().boundMeters(a));
    }

    /** C12: the bill shows what is owed; paying makes an order at the cashier, and once paid the bill is settled. */
    @Test
    public void billIsPaidAtTheCashierOnceMarkedPaid() throws Exception {
        Accounts.Account a = shopper();
        placedInCorp();
        // The meter is seeded bound, with a bill of 36.50 owed.
        meterWithBill(a, "36.50");
        WaterFeePaymentActivity bill = billOf(METER);
        // The payable amount is shown with a ￥ prefix and two decimals.
        waitUntil("the bill", () -> "￥36.50".equals(((TextView) view(bill, R.id.tv_payment_payable_money)).getText().toString()));
        assertEquals("甲城水务", ((TextView) view(bill, R.id.tv_payment_company)).getText().toString());
        click(view(bill, R.id.layout_account_info)); // the account details, with no payment yet
        // With no payment made yet, the full amount equals the bill.
        assertEquals("36.50", ((TextView) view(bill, R.id.account_detail_fullAmount)).getText().toString());

        tapThrottled(bill, R.id.btn_payment_pay);
        PayMethodActivity cashier = (PayMethodActivity) follow(bill);
        assertEquals("水表号： " + METER, ((TextView) view(cashier, R.id.tv_paymethod_meter_number)).getText().toString());
        // The order id the cashier got is needed to mark that order paid on the server.
        String orderId = cashier.getIntent().getStringExtra("orderId");
        tapThrottled(cashier, R.id.btn_paymethod_pay);
        waitUntil("the paid? dialog", () -> customDialog() != null);
        // Tapping pay at the cashier alone leaves the whole 36.50 owed; only the server's paid
        // mark settles it.
        assertEquals(new BigDecimal("36.50"), fee().arrears(METER));

        // The order is marked paid before 已完成 is confirmed, so the app's check after the tap sees
        // it paid and opens the success screen.
        server.markPaid(orderId);
        tapDialog(true); // 已完成
        Intent done = waitForNextScreen(cashier);
        assertEquals(WaterFeePaySuccess.class.getName(), done.getComponent().getClassName());
        assertEquals(0, fee().arrears(METER).signum());
        // The success screen is opened with the very intent the cashier started, to check its
        // title.
        assertEquals("缴费成功", title(open(WaterFeePaySuccess.class, done)));
    }

    /** C9: a wallet top-up from the bill's prestore panel is an order at the cashier; once paid the purse shows it. */
    @Test
    public void walletTopUpShowsInThePurseOncePaid() throws Exception {
        Accounts.Account a = shopper();
        placedInCorp();
        fee().addHousehold(CORP, METER, "张三", a.mobile, "甲城示例路8号");
        fee().bind(a, METER);
        WaterFeePaymentActivity bill = billOf(METER);
        // The prestore panel exists only once the bill has loaded, so its presence is waited for.
        waitUntil("the prestore panel", () -> bill.findViewById(R.id.et_recharge_money) != null);
        ((EditText) view(bill, R.id.et_recharge_money)).setText("50");
        tapThrottled(bill, R.id.btn_prestore_sure);
        PayMethodActivity cashier = (PayMethodActivity) follow(bill);
        // The cashier receives TYPE "300" here, not the "100" the bill screen was opened with.
        assertEquals("300", cashier.getIntent().getStringExtra("TYPE"));

        // Marked paid before the cashier's pay tap, so the dialog confirmed next already finds the
        // order paid.
        server.markPaid(cashier.getIntent().getStringExtra("orderId"));
        tapThrottled(cashier, R.id.btn_paymethod_pay);
        tapDialog(true);
        // A top-up ends on MallPaySuccess, not on the water-fee success screen.
        assertEquals(MallPaySuccess.class.getName(), waitForNextScreen(cashier).getComponent().getClassName());

        WaterPurseActivity purse = open(WaterPurseActivity.class, new Intent());
        RecyclerView lines = ((PullToRefreshRecyclerView) view(purse, R.id.water_purse_refresh_recycler)).getRefreshableView();
        // One wallet line for the single top-up; the typed 50 is shown as 50.00.
        waitUntil("the wallet line", () -> rows(lines) == 1);
        assertEquals("50.00", ((TextView) view(purse, R.id.tv_purse_balance)).getText().toString());
    }

    /** C9: the purse's recharge screen hands the checked preset, or else the typed amount, to the cashier. */
    @Test
    public void rechargeHandsTheChosenAmountToTheCashier() throws Exception {
        loggedIn();
        WaterPurseRechargeActivity recharge = open(WaterPurseRechargeActivity.class, new Intent());
        // The preset is chosen by tapping its row in the recycler.
        tapRow(view(recharge, R.id.purse_recharge_recycler), 1); // 50元
        tapThrottled(recharge, R.id.btn_waterpurse_recharge);
        // waitForNextScreen returns the intent started; the amount travels as a string.
        assertEquals("50", waitForNextScreen(recharge).getStringExtra("totalmoney"));
        ((EditText) view(recharge, R.id.et_purse_recharge_money)).setText("35");
        tapThrottled(recharge, R.id.btn_waterpurse_recharge);
        assertEquals("35", waitForNextScreen(recharge).getStringExtra("totalmoney"));
    }

    /** C10: with no pay way open to the user, the bill asks to bind the bank card, on the bank-card page. */
    @Test
    public void payingWithoutAPayWayLeadsToBindingABankCard() throws Exception {
        // loggedIn() rather than shopper() as the other paying tests use, so this account has no
        // pay way and pay leads to the bind dialog.
        Accounts.Account a = loggedIn();
        placedInCorp();
        meterWithBill(a, "36.50");
        WaterFeePaymentActivity bill = billOf(METER);
        waitUntil("the bill", () -> "￥36.50".equals(((TextView) view(bill, R.id.tv_payment_payable_money)).getText().toString()));
        tapThrottled(bill, R.id.btn_payment_pay);
        tapDialog(true); // 去绑定
        Intent bind = waitForNextScreen(bill);
        assertEquals(BindBankCardActivity.class.getName(), bind.getComponent().getClassName());
        BindBankCardActivity page = (BindBankCardActivity) open(BindBankCardActivity.class, bind);
        // The bank-card page is a web page whose URL is the bank card base URL plus
        // "BindBankCard".
        assertEquals(PageUrls.BANK_CARD_PAGE_URL + "BindBankCard", page.getIntent().getStringExtra(GlobalWebViewActivity.URL));
    }

    /** C13: the bill's 缴费历史 lists this year's paid bills, and 缴费记录 the user's payments, each opening its meter. */
    @Test
    public void historyAndRecordsListPaidBills() throws Exception {
        Accounts.Account a = shopper();
        placedInCorp();
        fee().addHousehold(CORP, METER, "张三", a.mobile, "甲城示例路8号");
        // The bill is dated at the start of the current year by DateUtils, so the history's year
        // filter includes it.
        fee().addBill(METER, DateUtils.yearStartDate(DateUtils.getYear()), 100, 112, "36.50"); // this year, by the app's clock
        fee().bind(a, METER);
        // Marks the meter's bill paid earlier, giving the history one paid bill and the records
        // one payment.
        fee().paidEarlier(a, METER);
        WaterFeePaymentActivity bill = billOf(METER);
        waitUntil("the prestore panel", () -> bill.findViewById(R.id.et_recharge_money) != null);
        click(view(bill, R.id.tv_payment_pay_history));
        PaymentHistory history = (PaymentHistory) follow(bill);
        RecyclerView paid = view(history, R.id.history_payment_recycler);
        // Exactly one row: the one paid bill of this year.
        waitUntil("the paid bill", () -> rows(paid) == 1);

        PaymentRecordsActivity records = open(PaymentRecordsActivity.class, new Intent());
        RecyclerView list = ((PullToRefreshRecyclerView) view(records, R.id.payment_records_recycler)).getRefreshableView();
        // The first record opens the water meter screen for its meter.
        tapRow(list, 0);
        Intent meter = waitForNextScreen(records);
        assertEquals(WaterMeterActivity.class.getName(), meter.getComponent().getClassName());
        assertEquals(METER, meter.getStringExtra(WaterMeterActivity.METERNUMBER));
        // Opening history and records leaves the meter's balance at zero.
        assertEquals(0, fee().balance(METER).signum());
    }
}
