/*
 * Drives the main screen's service tab under Robolectric. Each test logs in and seeds the
 * location, the corp, its tabs and menus through placedInCorp, and sometimes a household with a
 * bill; serviceTab() then opens PhiMainActivity, switches to the service tab and waits for its
 * view. Menu items, meter cards and corp rows are found in the view tree by their text or id and
 * tapped, and the test follows the screen each tap starts from main. It checks that screen's
 * extras, its map markers, or the corp saved in the local database.
 */
package com.taltavex.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.dao.AppFunctionDao;
import com.taltavex.entity.QuickPaymentEntity;
import com.taltavex.main.FragmentFactory;
import com.taltavex.main.PhiMainActivity;
import com.taltavex.module.service.ChangeAddressActivity;
import com.taltavex.module.service.QuickPaymentActivity;
import com.taltavex.module.service.ServiceFragment;
import com.taltavex.module.service.WaterNavigationActivity;
import com.taltavex.module.waterfee.WaterFeePaymentActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubs.server.Accounts;

/**
 * C14-C18: the service tab (its menus, the meter cards, the corp picker) and what its menus open:
 * quick payment by meter number and the service-point map.
 */
public class ServiceTabTest extends CommerceTestBase {
    /**
     * Set by serviceTab(); tests follow the screens their taps start from this activity, so
     * serviceTab() must run before any follow(main).
     */
    private PhiMainActivity main;

    /** The main screen on the service tab, once its menus and meters have loaded. */
    private ServiceFragment serviceTab() {
        FragmentFactory.clearFragments(); // a fresh process has no tab fragments yet
        main = open(PhiMainActivity.class, new Intent());
        // The tab's badge index, or a negative value when no service tab was built from the seeded
        // tabs.
        int tab = main.getBGABadgePostion(ServiceFragment.class);
        assertTrue("no service tab", tab >= 0);
        // Tapping the badge switches the main screen to the service tab and creates its fragment.
        click(main.mBadgeTextView[tab]);
        // 6 is the type placedInCorp gave the service tab, so the fragment comes back under that
        // key.
        ServiceFragment service = (ServiceFragment) FragmentFactory.getFragment(6);
        // The fragment's view is created after the tap, so the test waits for it before any
        // lookups.
        waitUntil("the service tab", () -> service.getView() != null);
        return service;
    }

    /**
     * Only valid once serviceTab() has returned, since it reads the fragment's view.
     */
    private static GridView grid(ServiceFragment tab, int id) { return (GridView) tab.getView().findViewById(id); }

    /** Taps the grid's menu item with that name. */
    private void tapMenu(GridView grid, String name) {
        // Builds each item's view fresh from the adapter to read its labels; the first item whose
        // texts contain the name is clicked with its position as both position and id, and a
        // missing name fails the test.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (texts(item).contains(name)) {
                grid.performItemClick(item, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu " + name);
    }

    /**
     * Collects the text of every TextView in the subtree, depth first, so a menu name is found
     * however deeply the item nests it.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /**
     * Depth-first search for the first view with the id; with shown set, matches that are not
     * VISIBLE are skipped and the search goes on below them.
     */
    private static View find(View root, int id, boolean shown) {
        if (root.getId() == id && (!shown || root.getVisibility() == View.VISIBLE)) return root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), id, shown);
            if (v != null) return v;
        }
        return null;
    }

    /** The card (CardItemView) showing the user's meter, or null while it loads. */
    private static View meterCard(ServiceFragment tab) {
        // Hidden views are included, since the card may not be shown yet while the name is already
        // set.
        View name = find(tab.getView(), R.id.meter_card_username, false);
        if (name == null || !"张三".equals(((TextView) name).getText().toString())) return null;
        View v = name;
        while (v.getId() != R.id.meter_mask) v = (View) v.getParent();
        return v;
    }

    /** C15: the tab shows the corp's menus in its two grids and the user's meter as a card. */
    @Test
    public void serviceTabShowsCorpMenusAndMeterCard() throws Exception {
        Accounts.Account a = shopper();
        // The bill of 36.50 belongs to METER, which is bound to this user before the tab loads.
        meterWithBill(a, "36.50");
        placedInCorp();
        ServiceFragment tab = serviceTab();
        // The corp has two items in the function grid and one in the guide grid, matching the
        // three menus placedInCorp registered.
        waitUntil("the corp's menus", () -> grid(tab, R.id.service_grid_function).getAdapter().getCount() == 2);
        assertEquals(1, grid(tab, R.id.service_grid_guide).getAdapter().getCount());
        // The left action bar label shows the city of the location placedInCorp set.
        assertEquals("甲城市", ((TextView) tab.getView().findViewById(R.id.action_bar_tvitem_left)).getText().toString());
        waitUntil("the meter card", () -> find(tab.getView(), R.id.meter_card_username, false) != null
                && "张三".equals(((TextView) find(tab.getView(), R.id.meter_card_username, false)).getText().toString()));
        // With a meter already bound, the row for adding one is hidden.
        assertEquals(View.GONE, tab.getView().findViewById(R.id.service_linear_meter_add).getVisibility());
    }

    /** C17: the meter card owing money offers 缴费, which opens that meter's bill. */
    @Test
    public void meterCardPaysItsBill() throws Exception {
        Accounts.Account a = shopper();
        meterWithBill(a, "36.50");
        placedInCorp();
        ServiceFragment tab = serviceTab();
        waitUntil("the meter card", () -> meterCard(tab) != null);
        View card = meterCard(tab);
        // The card shows the unpaid 36.50 and a visible pay button because the meter owes money.
        assertTrue(((TextView) card.findViewById(R.id.meter_card_arrearage_money)).getText().toString().contains("36.50"));
        assertEquals(View.VISIBLE, card.findViewById(R.id.meter_card_payBtn).getVisibility());

        click(card.findViewById(R.id.meter_card_payBtn));
        Intent next = waitForNextScreen(main);
        assertEquals(WaterFeePaymentActivity.class.getName(), next.getComponent().getClassName());
        // The bill screen is opened for this card's meter number.
        assertEquals(METER, next.getStringExtra("METERNUMBER"));
    }

    /** C14: 表号缴费 finds any household's bill by its number in the user's corp and opens it to pay. */
    @Test
    public void quickPaymentFindsABillByMeterNumber() throws Exception {
        shopper();
        // This household is not bound to the user and has another phone number, so the lookup
        // below must work by meter number alone.
        fee().addHousehold(CORP, OTHER_METER, "李四", "13900000009", "甲城示例路9号");
        fee().addBill(OTHER_METER, "20240105", 40, 52, "24.00");
        placedInCorp();
        tapMenu(grid(serviceTab(), R.id.service_grid_function), "表号缴费");
        QuickPaymentActivity quick = (QuickPaymentActivity) follow(main);
        // The quick payment screen shows the corp the user was placed in.
        assertEquals("甲城水务", ((TextView) view(quick, R.id.quick_payment_water_company)).getText().toString());

        ((EditText) view(quick, R.id.quick_payment_meterid)).setText(OTHER_METER);
        click(view(quick, R.id.btn_next));
        Intent bill = waitForNextScreen(quick);
        assertEquals(WaterFeePaymentActivity.class.getName(), bill.getComponent().getClassName());
        // The bill found is passed whole as a serializable extra, carrying the 24.00 owed and the
        // holder's name.
        QuickPaymentEntity entity = (QuickPaymentEntity) bill.getSerializableExtra("PAYMENTENTITY");
        assertEquals("24.00", entity.getArrearage());
        assertEquals("李四", entity.getName());
    }

    /** C16: the corp's 网点导航 menu opens the map with the corp's service points. */
    @Test
    public void navigationMenuShowsTheServicePoints() throws Exception {
        shopper();
        placedInCorp();
        tapMenu(grid(serviceTab(), R.id.service_grid_guide), "网点导航");
        WaterNavigationActivity map = (WaterNavigationActivity) follow(main);
        assertEquals("网点导航", title(map));
        // The map view is measured and laid out so it has a size before its on-screen markers are
        // read.
        MapView mapView = view(map, R.id.mapview_waternavigation);
        mapView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        mapView.layout(0, 0, 1080, 1920);
        idle();
        List<Marker> points = mapView.getMap().getMapScreenMarkers();
        List<String> names = new ArrayList<>();
        for (Marker m : points) names.add(m.getTitle());
        // The marker titles double as the failure message, so a miss shows which points were
        // found.
        assertTrue(names.toString(), names.contains("甲城客服中心") && names.contains("甲城水务集团"));
    }

    /** C18: 选择水司 lists the corps; picking one saves it as the user's corp for the tabs and the service tab. */
    @Test
    public void corpPickerSwitchesTheUsersCorp() throws Exception {
        shopper();
        placedInCorp();
        ServiceFragment tab = serviceTab();
        // Tapping the city label in the tab's action bar opens the corp picker.
        click(tab.getView().findViewById(R.id.action_bar_tvitem_left));
        ChangeAddressActivity picker = (ChangeAddressActivity) follow(main);
        ListView corps = view(picker, R.id.city_display);
        // Two corps were registered by placedInCorp, so the list must hold two rows once loaded.
        waitUntil("the corps", () -> corps.getAdapter() != null && corps.getAdapter().getCount() == 2);
        // Row views are built fresh from the adapter; only the second corp's name label is
        // clicked, which should save it and finish the picker.
        for (int i = 0; i < corps.getAdapter().getCount(); i++) {
            View row = corps.getAdapter().getView(i, null, corps);
            TextView name = (TextView) row.findViewById(R.id.city_item);
            if (name.getText().toString().equals("乙镇水务")) click(name);
        }
        assertTrue(picker.isFinishing());
        // The chosen corp is read back from the local database, where its id and name must now be
        // the second corp's.
        assertEquals(OTHER_CORP, AppFunctionDao.query(AppContext.getInstance().getDbHelper()).getWaterCorpId());
        assertEquals("乙镇水务", AppFunctionDao.query(AppContext.getInstance().getDbHelper()).getAgenctName());
        TextView city = (TextView) tab.getView().findViewById(R.id.action_bar_tvitem_left);
        // The tab refreshes its label to the new corp's city after the picker closes, so the test
        // waits for it.
        waitUntil("the new corp's city", () -> "乙镇市".equals(city.getText().toString()));
    }
}
