package com.taltavex.commerce;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltavex.application.AppContext;
import com.taltavex.entity.WaterCorpInfoEntity;
import com.taltavex.module.user.AccountTestBase;

import org.robolectric.shadows.ShadowToast;

import stubs.server.Accounts;
import stubs.server.Mall;
import stubs.server.WaterFee;

/**
 * The commerce and bill tests' shared steps: a logged-in shopper, the water corp the home tab
 * placed the user in, list taps and the stand-in's mall and water-fee parts.
 */
public abstract class CommerceTestBase extends AccountTestBase {
    /**
     * CORP is the corp placedInCorp saves for the user; OTHER_CORP is there only to be picked
     * instead.
     */
    protected static final int CORP = 1, OTHER_CORP = 2;
    protected static final String METER = "880001", OTHER_METER = "880002";

    protected Mall mall() { return Mall.of(server); }

    protected WaterFee fee() { return WaterFee.of(server); }

    /** A logged-in user; the cashier offers Alipay and the bank card. */
    protected Accounts.Account shopper() throws Exception {
        server.payments.addPayWay(1, "支付宝");
        server.payments.addPayWay(3, "银行卡");
        return loggedIn();
    }

    /**
     * The device's location fix and the water corp the home tab saved for it (as
     * DialogUtils.confirmCityLocation does on a first fix): its tabs are home, purifier and
     * service; the service tab's menus are 表号缴费 and 缴费记录, and 网点导航 in the guide grid.
     */
    protected WaterCorpInfoEntity placedInCorp() {
        AMapLocation here = new AMapLocation("lbs");
        here.setProvince("江西省");
        here.setCity("甲城市");
        here.setDistrict("示例区");
        AppContext.getInstance().setmLocation(here);
        JsonArray tabs = new JsonArray();
        // Tab 6 is the service tab: its menus below are added under 6, and ServiceTabTest fetches
        // its fragment by that number.
        tabs.add(server.startup.addTab("首页", 1));
        tabs.add(server.startup.addTab("净水", 5));
        tabs.add(server.startup.addTab("用水", 6));
        // The items added with 1 here fill the function grid (two items) and the one with 2 the
        // guide grid, as ServiceTabTest counts them.
        server.startup.addMenuItem(6, "表号缴费", "kuaijiejiaofei", 1, 1, "com.taltavex.module.service.QuickPaymentActivity");
        server.startup.addMenuItem(6, "缴费记录", "jiaofeijilu", 1, 3, "com.taltavex.module.service.PaymentRecordsActivity");
        server.startup.addMenuItem(6, "网点导航", "wangdiandaohang", 2, 10, "com.taltavex.module.service.WaterNavigationActivity");
        JsonObject corp = server.startup.addWaterCorp(CORP, "甲城水务", "江西省", "甲城市", "");
        // A second corp in the same province, for the corp picker to switch to.
        server.startup.addWaterCorp(OTHER_CORP, "乙镇水务", "江西省", "乙镇市", "");
        return saveCorp(corp, tabs, "江西省", "甲城市", "示例区");
    }

    /** A household of corp 1 with one unpaid bill, bound by the user. */
    protected void meterWithBill(Accounts.Account a, String amount) {
        // The household carries the user's mobile and is bound to the user, so it shows as the
        // user's own meter.
        fee().addHousehold(CORP, METER, "张三", a.mobile, "甲城示例路8号");
        fee().addBill(METER, "20240105", 100, 112, amount);
        fee().bind(a, METER);
    }

    /** Lays the list out and taps its row. */
    protected void tapRow(RecyclerView list, int position) {
        click(row(list, position));
    }

    /** The list's row at the position, laid out. */
    protected View row(RecyclerView list, int position) {
        // Waits for the data first: a row cannot be laid out before the adapter holds it.
        waitUntil("row " + position, () -> rows(list) > position);
        // Robolectric lays nothing out by itself, and an unlaid list has no view holders; 4000 px
        // of height leaves room for far rows such as row 11 of 12.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // Fails here, naming the position, rather than later on a null view.
        if (row == null) throw new AssertionError("row " + position + " not laid out");
        return row.itemView;
    }

    /** Taps the view and lets the main thread run (ButterKnife takes one tap a main-loop turn). */
    protected static void click(View v) {
        v.performClick();
        idle();
    }

    /** The rows the list's adapter holds, without the load-more footer. */
    protected static int rows(RecyclerView list) {
        RecyclerView.Adapter<?> a = list.getAdapter();
        if (a instanceof com.handmark.pulltorefresh.library.extras.recyclerview.WrapRecyclerView.WrapAdapter)
            a = ((com.handmark.pulltorefresh.library.extras.recyclerview.WrapRecyclerView.WrapAdapter) a).getWrappedAdapter();
        // The pull-to-refresh list wraps its adapter to add a load-more footer, so the wrapped
        // adapter is counted instead; no adapter yet counts as no rows.
        return a == null ? 0 : a.getItemCount();
    }

    /**
     * Runs the work queued on the main looper, so posted callbacks have finished before the test
     * checks their effect.
     */
    protected static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** The latest toast's text, or "". */
    protected static String toast() { return String.valueOf(ShadowToast.getTextOfLatestToast()); }

    /** The action bar's title of a BaseActivity screen. */
    protected static String title(Activity screen) {
        return ((android.widget.TextView) view(screen, com.taltavex.R.id.tv_actionbar_title)).getText().toString();
    }

    protected static <T extends View> T view(Activity screen, int id) {
        @SuppressWarnings("unchecked") T v = (T) screen.findViewById(id);
        // Names the missing resource instead of failing later with a NullPointerException.
        if (v == null) throw new AssertionError("no view " + screen.getResources().getResourceEntryName(id));
        return v;
    }
}
