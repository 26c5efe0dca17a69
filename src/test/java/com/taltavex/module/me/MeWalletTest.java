/*
 * Exercises the wallet side of the Me module: coupons and coupon codes, scratch cards, awards,
 * water-drop balance and records, and WaterBao bank binding, deposits and withdrawals. Each test
 * seeds the server through the server.me helpers for a logged-in account and then opens the
 * screen. For hub screens it pulls a fragment out of the hub's private fragments list by index. It
 * then waits until the relevant adapter's item count matches the seeded data. Actions are checked
 * on screen and also in the server's state for the account: coupon names, claimed scratch orders,
 * the bound bank and the treasure balance.
 */
package com.taltavex.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.module.me.activity.AwardActivity;
import com.taltavex.module.me.activity.BindingWaterBaoActivity;
import com.taltavex.module.me.activity.ExchangeRecordActivity;
import com.taltavex.module.me.activity.ExpiredCouponActivity;
import com.taltavex.module.me.activity.ManageWaterBaoActivity;
import com.taltavex.module.me.activity.MineCouponActivity;
import com.taltavex.module.me.activity.ShuidiExchangeRecordActivity;
import com.taltavex.module.me.activity.WaterBaoActivity;
import com.taltavex.module.me.activity.WaterBaoDetailsActivity;
import com.taltavex.module.me.activity.WaterDropBalanceActivity;
import com.taltavex.module.me.fragment.MyCouponFragment;
import com.taltavex.module.me.fragment.ScratchCardFragment;
import com.taltavex.module.me.fragment.WaterDropBalanceFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;

import stubs.server.Accounts;
import stubs.server.Me;

/** M16-M20: coupons, scratch cards, awards, water drops and WaterBao. */
public class MeWalletTest extends MeTestBase {
    /**
     * One expiry date lies far ahead and one far back, so the seeded coupons fall on opposite
     * sides of today whatever day the test runs.
     */
    private static final String FUTURE = "2099-12-31", PAST = "2000-01-01";

    /** M16: my coupons, a code exchanged into a new one, the expired ones behind the right icon. */
    @Test
    public void couponsExchangeACodeAndShowTheExpired() throws Exception {
        Accounts.Account me = loggedIn();
        // One valid coupon and one expired one are given, plus a code that exchanges into a third
        // coupon. The my-coupons list must therefore start with one row, the valid coupon only.
        server.me.giveCoupon(me, Me.coupon("满100减10", "2", 10, 100, FUTURE));
        server.me.giveCoupon(me, Me.coupon("旧券", "1", 5, 0, PAST));
        server.me.addCouponCode("ABCDE123456", Me.coupon("兑换券", "1", 8, 0, FUTURE));
        MineCouponActivity hub = open(MineCouponActivity.class, new Intent());
        // The hub's fragments list holds the tabs in order. Index 0 is my coupons and index 1 is
        // the scratch cards.
        MyCouponFragment mine = (MyCouponFragment) ((List<Fragment>) field(hub, "fragments")).get(0);
        waitUntil("my coupons", () -> rows(mine, "adapter") == 1);

        type(mine.getView(), R.id.et_coupon_input_code, "ABCDE123456");
        click(mine.getView().findViewById(R.id.btn_coupon_exchange));
        // The exchange adds the code's coupon, so the row count goes from 1 to 2 and the server
        // lists the new coupon's name for the account.
        waitUntil("the new coupon", () -> rows(mine, "adapter") == 2);
        assertTrue(server.me.couponNames(me).contains("兑换券"));

        click(view(hub, R.id.action_bar_right));
        ExpiredCouponActivity expired = (ExpiredCouponActivity) follow(hub);
        // The expired screen must show exactly the one coupon dated in the past.
        waitUntil("the expired coupons", () -> rows(expired, "adapter") == 1);
    }

    /** M16 rule: a code is good for one exchange; the second gets the server's refusal in the coupon dialog. */
    @Test
    public void aCouponCodeWorksOnce() throws Exception {
        Accounts.Account me = loggedIn();
        server.me.addCouponCode("ABCDE123456", Me.coupon("兑换券", "1", 8, 0, FUTURE));
        MineCouponActivity hub = open(MineCouponActivity.class, new Intent());
        MyCouponFragment mine = (MyCouponFragment) ((List<Fragment>) field(hub, "fragments")).get(0);
        // The same code is sent twice. Before each next round the test waits until the exchange
        // button is enabled again.
        for (int i = 0; i < 2; i++) {
            type(mine.getView(), R.id.et_coupon_input_code, "ABCDE123456");
            click(mine.getView().findViewById(R.id.btn_coupon_exchange));
            waitUntil("the answer", () -> mine.getView().findViewById(R.id.btn_coupon_exchange).isEnabled());
        }
        // The second exchange must end with the server's refusal text in the dialog's message
        // view.
        waitUntil("the refusal", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && "优惠码已被兑换".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString()));
        // After two attempts the account owns exactly one coupon, the one from the first exchange.
        assertEquals(1, server.me.couponNames(me).size());
    }

    /** M17: a scratch card, erased, hands out its prize and leaves the list. */
    @Test
    public void scratchCardPrizeIsClaimed() throws Exception {
        Accounts.Account me = loggedIn();
        // addScratchCard returns the card's order id, which scratchClaimed later checks.
        String order = server.me.addScratchCard(me, 1, "恭喜获得", "5元优惠券");
        MineCouponActivity hub = open(MineCouponActivity.class, new Intent());
        ((RadioGroup) view(hub, R.id.mine_coupon_radiogroup)).check(R.id.mine_scratch);
        ScratchCardFragment cards = (ScratchCardFragment) ((List<Fragment>) field(hub, "fragments")).get(1);
        waitUntil("the cards", () -> rows(cards, "adapter") == 1);
        // row lays the list out at 1080 by 1920, so the first card's view holder exists to be
        // clicked. The click opens the scratch popup.
        click(row(field(cards, "recyclerView"), 0));
        // No scratch gesture can be played here, so the fragment's onCompleted is called directly
        // with the popup's view.
        cards.onCompleted(popup()); // the scratch view reports the card erased

        waitUntil("the prize", () -> server.me.scratchClaimed(me, order));
        // A claimed card must drop out of the list, leaving 0 rows.
        waitUntil("the card to leave", () -> rows(cards, "adapter") == 0);
    }

    /** M18: the awards screen lists the water drops earned; its right text opens the exchange records. */
    @Test
    public void awardsListTheDropsEarned() throws Exception {
        Accounts.Account me = loggedIn();
        server.me.addDrops(me, 30, "每日任务奖励");
        server.me.exchangeDrops(me, 10, 3, "兑换水杯");
        AwardActivity award = open(AwardActivity.class, new Intent());
        WaterDropBalanceFragment drops = (WaterDropBalanceFragment) ((List<Fragment>) field(award, "fragments")).get(0);
        // Only the earned entry counts here, so one earning and one exchange must give exactly one
        // row in the drops-earned list.
        waitUntil("the drops earned", () -> rows(drops, "adapter") == 1);

        click(view(award, R.id.action_bar_tvitem_right));
        assertEquals(ExchangeRecordActivity.class.getName(), waitForNextScreen(award).getComponent().getClassName());
    }

    /** M19: the balance with its details, and the exchange records. */
    @Test
    public void waterDropBalanceAndExchangeRecords() throws Exception {
        Accounts.Account me = loggedIn();
        server.me.addDrops(me, 100, "签到");
        server.me.exchangeDrops(me, 40, 3, "兑换水杯");
        WaterDropBalanceActivity screen = open(WaterDropBalanceActivity.class, new Intent());
        // 100 drops added and 40 exchanged give two detail rows and a balance of 100 minus 40,
        // which is 60.
        waitUntil("the details", () -> rows(screen, "adapter") == 2);
        assertEquals(60, (int) (Integer) field(screen, "balance"));

        click(view(screen, R.id.btn_exchange_record));
        ShuidiExchangeRecordActivity records = (ShuidiExchangeRecordActivity) follow(screen);
        // The records screen lists the single exchange seeded above.
        waitUntil("the records", () -> rows(records, "adapter") == 1);
    }

    /** M20: with no card bound, transfer-in leads to the binding: bank, city and branch picked, SMS code checked. */
    @Test
    public void waterBaoBindsABankCard() throws Exception {
        Accounts.Account me = loggedIn();
        // One bank with one province, city and branch is seeded, so each picker holds exactly one
        // entry for the sure button to confirm.
        server.me.addBank(1, "工商银行", "广东省", "广州市", "天河支行");
        WaterBaoActivity bao = open(WaterBaoActivity.class, new Intent());
        click(view(bao, R.id.water_bao_into));
        BindingWaterBaoActivity bind = (BindingWaterBaoActivity) follow(bao);

        // Each picker field is set only once its list has loaded, so the test waits for it before
        // opening the popup. The bank, city and branch popups come in that order.
        waitUntil("the banks", () -> field(bind, "bankPicker") != null);
        click(view(bind, R.id.binding_waterbao_banklist));
        click(popup().findViewById(R.id.btn_myinfo_sure));
        waitUntil("the cities", () -> field(bind, "cityPicker") != null);
        click(view(bind, R.id.binding_waterbao_citylist));
        click(popup().findViewById(R.id.btn_myinfo_sure));
        waitUntil("the branches", () -> field(bind, "bankInfoPicker") != null);
        click(view(bind, R.id.binding_waterbao_bankinfolist));
        click(popup().findViewById(R.id.btn_myinfo_sure));
        android.view.View form = bind.getWindow().getDecorView();
        type(form, R.id.binding_waterbao_username, "张三");
        type(form, R.id.binding_waterbao_userIDCard, "11010519491231002X");
        type(form, R.id.binding_waterbao_bankcard, "6222020200112233445");
        type(form, R.id.binding_waterbao_mobile, "13700000005");
        click(view(bind, R.id.binding_waterbao_sendCode));
        // The SMS code is read from the server once it has been sent, and typed into the form.
        waitUntil("the SMS code", () -> server.lastSmsCode("13700000005") != null);
        type(form, R.id.binding_waterbao_authcode, server.lastSmsCode("13700000005"));
        click(view(bind, R.id.binding_water_bao));

        // A successful binding finishes the screen, and the server must then report a bound bank
        // for the account.
        waitUntil("the binding", bind::isFinishing);
        assertTrue(server.me.bankBound(me));
    }

    /** M20: transfer in (paid once the test marks the order paid), withdraw, and the details list. */
    @Test
    public void waterBaoDepositAndWithdraw() throws Exception {
        Accounts.Account me = loggedIn();
        // The bank is bound on the server up front, so transfer-in opens the deposit screen
        // instead of the binding.
        server.me.bindBank(me, 1, "工商银行", "6222020200112233445");
        WaterBaoActivity bao = open(WaterBaoActivity.class, new Intent());
        // bound is a private Boolean on the screen. It turns true once the bound card has loaded.
        waitUntil("the bound card", () -> (Boolean) field(bao, "bound"));
        click(view(bao, R.id.water_bao_into));
        ManageWaterBaoActivity in = (ManageWaterBaoActivity) follow(bao);
        type(in.getWindow().getDecorView(), R.id.manage_waterbao_money, "100");
        click(view(in, R.id.manage_waterbao_btnsure));
        waitUntil("the order", () -> !server.me.pendingDeposits(me).isEmpty());
        // The toast carries the pending order's number, and the treasure balance must stay zero
        // until the order is paid.
        waitForToast("转入申请已提交，订单号" + server.me.pendingDeposits(me).get(0));
        assertEquals(0, server.me.treasureBalance(me).signum());
        // markPaid settles the order on the server, as a completed payment would.
        server.markPaid(server.me.pendingDeposits(me).get(0));

        // A fresh WaterBaoActivity loads the total again, now 100 shown with two decimals.
        WaterBaoActivity again = open(WaterBaoActivity.class, new Intent());
        waitUntil("the total", () -> "100.00".equals(((TextView) view(again, R.id.water_bao_totaVol)).getText().toString()));
        click(view(again, R.id.water_bao_withdraw));
        ManageWaterBaoActivity out = (ManageWaterBaoActivity) follow(again);
        // The withdraw screen's balance field must have loaded the 100.0 before an amount is
        // typed.
        waitUntil("the balance", () -> ((Double) field(out, "balance")) == 100.0);
        type(out.getWindow().getDecorView(), R.id.manage_waterbao_money, "30");
        click(view(out, R.id.manage_waterbao_btnsure));
        waitForToast("提现申请已提交");
        // 100.00 minus 30 leaves 70.00. BigDecimal.equals also compares scale, so the expected
        // value is written as "70.00" and not "70".
        assertEquals(new BigDecimal("70.00"), server.me.treasureBalance(me));

        click(view(again, R.id.water_bao_totaVol));
        WaterBaoDetailsActivity details = (WaterBaoDetailsActivity) follow(again);
        // The details list must show exactly one row, the deposit made above.
        waitUntil("the deposits", () -> rows(details, "adapter") == 1);
    }
}
