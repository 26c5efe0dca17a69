/*
 * Drives the address, medal and message screens under Robolectric against an in-process stub
 * server. Each test seeds server data, logs in, opens a screen, acts on its views and then checks
 * that the screen, the server's records and the local database agree. When one screen starts
 * another for a result, the started intent is opened as the next activity and its result is handed
 * back with receiveResult, so the caller reacts to it. Row taps wait until the asynchronous list
 * loads have filled the adapters.
 */
package com.taltavex.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.dao.AddressListDao;
import com.taltavex.entity.AddressListEntity;
import com.taltavex.entity.SystemMsgEntity;
import com.taltavex.module.me.activity.AddAddressActivity;
import com.taltavex.module.me.activity.AddressActivity;
import com.taltavex.module.me.activity.GetAwardActivity;
import com.taltavex.module.me.activity.MedalActivity;
import com.taltavex.module.me.activity.MineInfoActivity;
import com.taltavex.module.me.activity.NewsActivity;
import com.taltavex.module.me.activity.SysNewsDetailActivity;
import com.taltavex.module.me.fragment.NewsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.Accounts;
import stubs.server.DrinkWater;

/** M12-M15: addresses (pick, add, default, delete), the medal wall and the message center. */
public class MeListsTest extends MeTestBase {

    /** M12: picking an address for an award fills the award form. */
    @Test
    public void pickAnAddressForTheAward() throws Exception {
        // Two addresses are seeded before the list opens, so its load fetches both; row index 1 is
        // the second one added, 李四.
        Accounts.Account me = loggedIn();
        server.me.addAddress(me, "张三", "13800000001", "北京市北京市朝阳区", "一号院");
        server.me.addAddress(me, "李四", "13800000002", "天津市天津市和平区", "二号楼");
        GetAwardActivity award = open(GetAwardActivity.class, new Intent());
        click(view(award, R.id.tv_get_award_address));
        // The award screen starts the list for a result, and that same intent opens the list, so
        // the list sees the extras the award screen sent.
        ShadowActivity.IntentForResult started = shadowOf(award).getNextStartedActivityForResult();
        AddressActivity list = open(AddressActivity.class, started.intent);
        waitUntil("the addresses", () -> rows(list, "adapter") == 2);
        // Tapping a row here finishes the list with RESULT_OK and the row's entity as a
        // serializable extra under ADDRESSKEY.
        click(row(field(list, "recyclerView"), 1));

        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        AddressListEntity picked = (AddressListEntity) shadowOf(list).getResultIntent().getSerializableExtra(AddressActivity.ADDRESSKEY);
        assertEquals("李四", picked.getAddressPerson());
        // Delivering the list's result back to the award screen fills its address text: the region
        // followed directly by the detail, "天津市天津市和平区" + "二号楼".
        shadowOf(award).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("天津市天津市和平区二号楼", ((TextView) view(award, R.id.tv_get_award_address)).getText().toString());
    }

    /** M13: from the personal info to the addresses, a new address refused until its region is picked in the picker. */
    @Test
    public void addAnAddressWithTheRegionPicker() throws Exception {
        Accounts.Account me = loggedIn();
        MineInfoActivity info = open(MineInfoActivity.class, new Intent());
        click(view(info, R.id.mine_info_addresslayout));
        // The address row of the personal-info screen starts AddressActivity, which is then driven
        // as a live screen.
        AddressActivity list = (AddressActivity) follow(info);
        // With no seeded addresses the empty view appears once loading ends, so waiting for it
        // also makes sure the load is done before the add button is tapped.
        waitUntil("the empty list", () -> view(list, R.id.rl_empty).getVisibility() == android.view.View.VISIBLE);
        click(view(list, R.id.action_bar_ivitem_right));
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        AddAddressActivity add = open(AddAddressActivity.class, started.intent);

        // The decor view is the root in which type() looks up each field id.
        android.view.View form = add.getWindow().getDecorView();
        type(form, R.id.name_of_owner, "王五");
        type(form, R.id.phone_of_owner, "13700000003");
        type(form, R.id.address_of_street, "三里屯路1号");
        click(view(add, R.id.btn_save_address));
        // The first save has name, phone and street but no region, so it is refused with a toast
        // and the form stays open.
        assertEquals("请选择省市区", ShadowToast.getTextOfLatestToast());
        click(view(add, R.id.address_city_relative));
        // The picker is confirmed without scrolling, so it keeps its initial selection; the test
        // only relies on that ending in 朝阳区 and reuses the shown text as the expected value.
        click(popup().findViewById(R.id.btn_myinfo_sure));
        String region = ((TextView) view(add, R.id.address_of_city)).getText().toString();
        assertTrue(region, region.endsWith("朝阳区"));
        Thread.sleep(1100); // the save button takes one tap a second (RxUtils.throttleClicks)
        click(view(add, R.id.btn_save_address));

        waitUntil("the save", add::isFinishing);
        // The add screen's result is passed to the list by hand, after which the list holds the
        // one new row.
        shadowOf(list).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals(1, rows(list, "adapter"));
        assertEquals("三里屯路1号", server.me.addressesOf(me).get(0).get("addressDetailed").getAsString());
        // The local table keeps the picked region text in its area code, so the shown region is
        // compared to getAreaCode().
        assertEquals(region, AddressListDao.queryAll(db()).get(0).getAreaCode());
    }

    /** M12 rules: "set default" moves the default to that row; a confirmed delete removes a row. */
    @Test
    public void setDefaultAndDeleteAddresses() throws Exception {
        Accounts.Account me = loggedIn();
        server.me.addAddress(me, "张三", "13800000001", "北京市北京市朝阳区", "一号院");
        server.me.addAddress(me, "李四", "13800000002", "天津市天津市和平区", "二号楼");
        AddressActivity list = open(AddressActivity.class, new Intent());
        waitUntil("the addresses", () -> rows(list, "adapter") == 2);
        RecyclerView rv = field(list, "recyclerView");
        // Row 1 is 李四. After set-default, the local query and the server both put it first, and
        // the server marks it with addressDefault 1.
        click(row(rv, 1).findViewById(R.id.address_item_setdefault));
        waitUntil("the new default", () -> "李四".equals(AddressListDao.queryAll(db()).get(0).getAddressPerson()));
        assertEquals(1, server.me.addressesOf(me).get(0).get("addressDefault").getAsInt());
        assertEquals("李四", server.me.addressesOf(me).get(0).get("addressPerson").getAsString());

        click(row(rv, 1).findViewById(R.id.address_item_delete));
        tapDialog(false); // "确定" is the negative button
        // The server's count and the adapter's count are awaited separately because the list
        // changes only after the delete call has been answered.
        waitUntil("the delete", () -> server.me.addressesOf(me).size() == 1);
        waitUntil("the list", () -> rows(list, "adapter") == 1);
        // After the reorder, row 1 was 张三, so 李四 is the one left.
        assertEquals("李四", AddressListDao.queryAll(db()).get(0).getAddressPerson());

        // Deleting the only remaining row, the default one, must empty both the server and the
        // adapter.
        click(row(rv, 0).findViewById(R.id.address_item_delete)); // the last one
        tapDialog(false);
        waitUntil("the last delete", () -> server.me.addressesOf(me).isEmpty());
        waitUntil("the emptied list", () -> rows(list, "adapter") == 0);
    }

    /** M14: the personal info's medal row opens the wall of the drink-water medals. */
    @Test
    public void medalWallShowsTheMedals() throws Exception {
        loggedIn();
        // The medals are seeded through the drink-water stub; the logged-in account is not
        // referenced.
        DrinkWater.of(server).addMedal("饮水达人", "累计喝水10升", 10000, 10, "");
        DrinkWater.of(server).addMedal("早起一杯", "早上喝一杯水", 250, 2, "");
        MineInfoActivity info = open(MineInfoActivity.class, new Intent());
        click(view(info, R.id.mine_info_medallayout));
        MedalActivity wall = (MedalActivity) follow(info);
        // The two seeded medals are expected in one group row, and the empty view is gone.
        waitUntil("the medal groups", () -> rows(wall, "adapter") == 1);
        assertEquals(android.view.View.GONE, view(wall, R.id.rl_empty).getVisibility());
    }

    /** M15: my messages, then the system notices; opening a notice marks it read on the server. */
    @Test
    public void messageCenterListsAndOpensANotice() throws Exception {
        Accounts.Account me = loggedIn();
        server.me.sendMessage(me, "您的订单已发货");
        int notice = server.me.publishNotice("停水通知", "明天停水");
        NewsActivity news = open(NewsActivity.class, new Intent());
        // The tabs live in the activity's fragments list: index 0 holds my messages and index 1
        // the system notices, each with its own adapter field.
        List<Fragment> tabs = field(news, "fragments");
        NewsFragment mine = (NewsFragment) tabs.get(0), system = (NewsFragment) tabs.get(1);
        waitUntil("my messages", () -> rows(mine, "mineAdapter") == 1);

        ((RadioGroup) view(news, R.id.mine_news_radiogroup)).check(R.id.mine_news_systemmsg);
        // Checking the system radio button switches to the notice tab, which then loads its rows.
        waitUntil("the notices", () -> rows(system, "systemAdapter") == 1);
        click(row(field(system, "recyclerView"), 0));

        // Opening a notice starts SysNewsDetailActivity with the notice entity as an extra; the
        // read mark is awaited on its own.
        Intent next = waitForNextScreen(news);
        assertEquals(SysNewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("停水通知", ((SystemMsgEntity) next.getSerializableExtra(NewsFragment.SYS_NEWS_DETAIL_EXTRA)).getTitle());
        // notice is the id publishNotice returned.
        waitUntil("the read mark", () -> server.me.noticeRead(me, notice));
    }
}
