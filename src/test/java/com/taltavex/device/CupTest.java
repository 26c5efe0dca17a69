package com.taltavex.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.dao.CupDao;
import com.taltavex.dao.DrinkwaterDao;
import com.taltavex.entity.UserCupEntity;
import com.taltavex.entity.UserDrinkwaterEntity;
import com.taltavex.main.PhiMainActivity;
import com.taltavex.module.device.AddCaldevanCupActivity;
import com.taltavex.module.device.AddMoikitActivity;
import com.taltavex.module.device.CaldevanCupActivity;
import com.taltavex.module.device.MoikitCupActivity;
import com.taltavex.module.device.MoikitSettingActivity;
import com.taltavex.module.drinkwater.DrinkWaterMainFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Devices;

/** V3, V4, V5, D16: the smart cups: Moikit scan and bind (ends at the SDK's licence refusal), Caldevan bind and sync, cup settings, sync from the home tab. */
public class CupTest extends DeviceTestBase {
    /**
     * The bind helper asserts this same address both on the server and in the cup screen's "mac"
     * extra.
     */
    private static final String CUP_MAC = "C0:1D:A5:00:00:09";

    /** Binds the Caldevan cup on its add screen: found by its advert, named, bound on the server. */
    private Intent bindCaldevanCup(CaldevanCupPeer cup) throws Exception {
        AddCaldevanCupActivity add = open(AddCaldevanCupActivity.class, new Intent());
        TextView result = (TextView) add.findViewById(R.id.tv_scan_cup_result);
        // A fresh advert goes out on each poll, since the scan may open its listening window after
        // any single advert.
        waitForDevice("the cup found", () -> {
            cup.advertise(adapter());
            return result.getText().toString().equals(add.getString(R.string.result_scan_succ_caldevan_cup));
        });
        ((EditText) add.findViewById(R.id.nick_name_Detector)).setText("我的杯子");
        tap(add.findViewById(R.id.btn_insert));
        Intent next = waitForNextScreen(add);
        assertEquals(CaldevanCupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CUP_MAC, next.getStringExtra("mac"));
        Devices.Device bound = devices().of(account).get(0);
        assertEquals("2", bound.specID);
        assertEquals(CUP_MAC, bound.addr);
        return next;
    }

    /** The bound cup is found again, connects, and answers the phone's request with two records of today. */
    private void cupSyncs(CaldevanCupPeer cup, long now) {
        // Keeps advertising until the phone opens a GATT; connect() would fail on an empty GATT
        // list.
        waitForDevice("the phone connecting", () -> {
            cup.advertise(adapter());
            return cup.asked();
        });
        cup.connect();
        assertEquals(0x01, cup.lastRequest()[0]); // "records since"
        // 6 s and 3 s before now keeps both records within today; 150 + 100 ml gives the 250ml
        // asserted below.
        cup.sendRecords(new long[]{now - 6_000, 150, 40, 35}, new long[]{now - 3_000, 100, 42, 30});
    }

    /** V4: the Caldevan cup is scanned, bound, and its screen reads its records. */
    @Test
    public void caldevanCupBindAndSync() throws Exception {
        logIn();
        CaldevanCupPeer cup = new CaldevanCupPeer(adapter(), CUP_MAC);
        Intent next = bindCaldevanCup(cup);
        List<UserCupEntity> cups = CupDao.queryCups(db(), userId(), true);
        assertEquals(5, cups.get(0).getType());
        assertEquals(2, cups.get(0).getTypeid());

        CaldevanCupActivity screen = (CaldevanCupActivity) open(CaldevanCupActivity.class, next);
        long now = System.currentTimeMillis();
        cupSyncs(cup, now);
        shows(screen.getWindow().getDecorView(), R.id.tv_caldevan_today_drink, "250ml");
        waitUntil("the records saved", () -> DrinkwaterDao.getDrinkwaterBetween(db(), userId(), 0, 2359, true).size() == 2);
    }

    /** D16: the home tab's sync button reads the bound cup's records into today's intake. */
    @Test
    public void homeTabSyncsSmartCup() throws Exception {
        PhiMainActivity main = logIn();
        DrinkWaterMainFragment home = showTab(main, DrinkWaterMainFragment.class);
        CaldevanCupPeer cup = new CaldevanCupPeer(adapter(), CUP_MAC);
        bindCaldevanCup(cup);

        ViewPager pager = (ViewPager) home.getView().findViewById(R.id.viewpager_drinkwater_choicecup);
        waitUntil("the cup on the tab", () -> pager.getAdapter().getCount() == 5);
        pager.setCurrentItem(0, false);
        // The page may carry no tag, so the first child's cup layout is tapped instead.
        View page = pager.findViewWithTag(0);
        tap(page != null ? page : pager.getChildAt(0).findViewById(R.id.layout_item_main_choicecup));
        // The sync button is checked as visible only after a cup page is tapped.
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.layout_drinkwater_sync).getVisibility());
        tap(home.getView().findViewById(R.id.layout_drinkwater_sync));
        // The button starts the sync; cupSyncs then waits for the phone to connect.
        cupSyncs(cup, System.currentTimeMillis());
        shows(home.getView(), R.id.magic_drinkwater_taday, "250ml");
        List<UserDrinkwaterEntity> today = DrinkwaterDao.getDrinkwaterBetween(db(), userId(), 0, 2359, true);
        assertEquals(2, today.get(0).getDrinktype()); // a smart cup's records
    }

    /** A Moikit cup's advert: model "SD" (Seed) at bytes 29-30 of the 31-byte record. */
    private static void moikitAdvert(BluetoothDevice cup) {
        byte[] record = new byte[31];
        record[29] = 'S';
        record[30] = 'D';
        // Only the scans registered at this moment hear it; no callbacks are remembered here.
        for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(adapter()).getLeScanCallbacks())) cb.onLeScan(cup, -40, record);
    }

    /**
     * V3: the Moikit cup is listed from its advert; connecting to bind it stops at the SDK's
     * app-key check, which its licence server refuses (failure 9), so nothing is bound.
     */
    @Test
    public void moikitCupScanEndsInLicenceRefusal() throws Exception {
        logIn();
        // An empty "macs" means no addresses are already bound.
        AddMoikitActivity add = open(AddMoikitActivity.class, new Intent().putExtra("macs", ""));
        BluetoothDevice cup = adapter().getRemoteDevice("C0:1D:A5:00:00:0A");
        shadowOf(cup).setName("Moikit Seed");
        RecyclerView list = (RecyclerView) add.findViewById(R.id.rv_cup);
        waitForDevice("the cup listed", () -> {
            moikitAdvert(cup);
            // The count must land on exactly 1; if repeated adverts listed the cup twice, the wait
            // would never be met.
            return list.getAdapter().getItemCount() == 1;
        });
        tap(row(list, 0).itemView);
        waitUntil("the refusal", () -> "蓝牙连接失败，请重启蓝牙再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("the licence server refused the app key", com.midatra.core.DeviceConnector.webAgreed);
        assertTrue(devices().of(account).isEmpty());
    }

    /** V5: the cup's settings rename it; the cup screen shows the new name and hands it back. */
    @Test
    public void cupSettingsRename() throws Exception {
        createAccount(2000);
        Devices.Device d = devices().seed(account, "1", "3", "C0:1D:A5:00:00:0B");
        logIn();
        MoikitCupActivity cup = open(MoikitCupActivity.class, new Intent().putExtra("cup_id", d.uuid)
                .putExtra("mac", d.addr).putExtra("nick_name", "麦开智能杯"));
        tap(cup.findViewById(R.id.iv_moikit_setting));
        Intent settingsIntent = waitForNextScreen(cup);
        MoikitSettingActivity settings = (MoikitSettingActivity) open(MoikitSettingActivity.class, settingsIntent);
        assertEquals("麦开智能杯", ((EditText) settings.findViewById(R.id.et_device_update_nick)).getText().toString());
        ((EditText) settings.findViewById(R.id.et_device_update_nick)).setText("  ");
        tap(settings.findViewById(R.id.btn_device_update));
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) settings.findViewById(R.id.et_device_update_nick)).setText("早晨的杯子");
        tap(settings.findViewById(R.id.btn_device_update));
        // A valid name finishes the settings screen straight away.
        assertTrue(settings.isFinishing());
        // The settings result is fed back by hand, as Robolectric doesn't deliver it.
        shadowOf(cup).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertEquals("早晨的杯子", ((TextView) cup.findViewById(R.id.tv_actionbar_title)).getText().toString());
        // The cup screen passes the new name on in its own result.
        assertEquals(Activity.RESULT_OK, shadowOf(cup).getResultCode());
        assertEquals("早晨的杯子", shadowOf(cup).getResultIntent().getStringExtra("nick_name"));
    }
}
