/*
 * Robolectric tests of the purifier screens: Wi-Fi smart config and binding, the SY and ZQ
 * readings and flush commands, ZQ activation and the purifier tab's web page with its JavaScript
 * bridge. Device state is seeded on the server with devices().seed and devices().report and read
 * back with devices().readings. A PurifierPeer is open, in a try-with-resources block, only around
 * the smart config step and answers as a purifier with the given MAC and second value. Toasts are
 * checked by the latest toast's text, so each assertion sees only the most recent message.
 */
package com.taltavex.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.taltavex.R;
import com.taltavex.entity.IsJavascript;
import com.taltavex.main.PhiMainActivity;
import com.taltavex.module.device.SyClearBindAvtivity;
import com.taltavex.module.device.SyClearInfoActivity;
import com.taltavex.module.device.ZQClearInfoActivity;
import com.taltavex.module.waterpurification.WaterPurficationFragment;
import com.taltavex.qrcode.MipcaActivityCapture;
import com.taltavex.smartconfig.ActivationZQActivity;
import com.taltavex.smartconfig.MyClearBindAvtivity;
import com.taltavex.view.X5WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Devices;

/** V6-V10: the purifiers: Wi-Fi smart config and bind, readings and flush, ZQ bind and activation, the purifier tab. */
public class PurifierTest extends DeviceTestBase {
    /**
     * Twelve hex digits with no separators; after binding, the device's addr equals it.
     */
    private static final String SY_MAC = "ACCF23000001";

    /** What an SY purifier reports: TDS, statuses ("1" = on) and five filters. */
    private static JsonObject syState(String cleaning) {
        JsonObject s = new JsonObject();
        s.addProperty("tankStatus", "0");
        s.addProperty("inletTDS", "120");
        s.addProperty("outletTDS", "45");
        s.addProperty("workingStatus", "1");
        s.addProperty("cleaningStatus", cleaning);
        s.addProperty("failure", "0");
        JsonObject filters = new JsonObject();
        filters.addProperty("count", "5");
        JsonArray list = new JsonArray();
        // Five filters of base life 100 with life 90 down to 50, matching count "5"; the info
        // screen shows the first as 90% and the fifth as 50%.
        for (int p : new int[]{90, 80, 70, 60, 50}) {
            JsonObject f = new JsonObject();
            f.addProperty("base_life", 100);
            f.addProperty("life", p);
            f.addProperty("life_percent", p);
            list.add(f);
        }
        filters.add("status", list);
        s.add("filterStatus", filters);
        return s;
    }

    /** V6: the Wi-Fi name and password go to the purifier by smart config; its answer binds it. */
    @Test
    public void syPurifierSmartConfigAndBind() throws Exception {
        logIn();
        SyClearBindAvtivity bind = open(SyClearBindAvtivity.class, new Intent());
        ((EditText) bind.findViewById(R.id.edit_sybind_wifi)).setText("home-wifi");
        ((EditText) bind.findViewById(R.id.edit_sybind_wifi_pass)).setText("12345678");
        // The peer is open only while the bind runs and the next screen is awaited; it is closed
        // before the toast check.
        try (PurifierPeer purifier = new PurifierPeer(SY_MAC, "1")) {
            tap(bind.findViewById(R.id.btn_sybind_ok));
            Intent info = waitForNextScreen(bind);
            assertEquals(SyClearInfoActivity.class.getName(), info.getComponent().getClassName());
            // The account's first device is the one just bound; specID "1" matches the second
            // value the peer was opened with.
            Devices.Device d = devices().of(account).get(0);
            assertEquals(SY_MAC, d.addr);
            assertEquals("1", d.specID);
            assertEquals(d.uuid, info.getStringExtra("uuid"));
        }
        // Checked after the peer is closed, so no later toast replaced the bind's success message.
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }

    /** A password under 8 characters is refused before any smart config. */
    @Test
    public void shortWifiPasswordRefused() throws Exception {
        logIn();
        SyClearBindAvtivity bind = open(SyClearBindAvtivity.class, new Intent());
        ((EditText) bind.findViewById(R.id.edit_sybind_wifi)).setText("home-wifi");
        ((EditText) bind.findViewById(R.id.edit_sybind_wifi_pass)).setText("1234");
        // "1234" has 4 characters, under the required 8, so the tap is refused at once.
        tap(bind.findViewById(R.id.btn_sybind_ok));
        assertEquals("WiFi密码格式错误", ShadowToast.getTextOfLatestToast());
        // The OK button is still enabled after the refusal.
        assertTrue(bind.findViewById(R.id.btn_sybind_ok).isEnabled());
    }

    /** V7: the SY purifier's readings are shown; flush starts on the purifier and the screen follows it. */
    @Test
    public void syPurifierInfoAndFlush() throws Exception {
        createAccount(2000);
        Devices.Device d = devices().seed(account, "2", "1", SY_MAC);
        // cleaningStatus "0", so the flush button starts enabled.
        devices().report(SY_MAC, syState("0"));
        logIn();
        SyClearInfoActivity info = open(SyClearInfoActivity.class, new Intent().putExtra("uuid", d.uuid));
        TextView tds = (TextView) info.findViewById(R.id.tv_syinfo_tds_out);
        // Readings load after the screen opens; the outlet TDS of 45 is shown as "45TDS".
        waitUntil("the readings", () -> tds.getText().toString().equals("45TDS"));
        assertEquals("90%", ((TextView) info.findViewById(R.id.num_syinfo_ppm)).getText().toString());
        assertEquals("50%", ((TextView) info.findViewById(R.id.num_syinfo_hzt)).getText().toString());
        assertTrue(info.findViewById(R.id.image_syinfo_cx).isEnabled());

        // The flush command reaches the server, which then reports cleaningStatus "1", and the
        // screen turns its flush button off.
        tap(info.findViewById(R.id.image_syinfo_cx));
        waitUntil("the flush", () -> "命令发送成功，正在冲洗".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", devices().readings(SY_MAC).get("cleaningStatus").getAsString());
        assertTrue(!info.findViewById(R.id.image_syinfo_cx).isEnabled());
    }

    /** A purifier that never reported can't be reached: the flush task fails (status 5). */
    @Test
    public void flushOfSilentPurifierFails() throws Exception {
        createAccount(2000);
        // No report is made for this purifier, unlike the flush test above, so the command fails.
        Devices.Device d = devices().seed(account, "2", "1", SY_MAC);
        logIn();
        SyClearInfoActivity info = open(SyClearInfoActivity.class, new Intent().putExtra("uuid", d.uuid));
        tap(info.findViewById(R.id.image_syinfo_cx));
        waitUntil("the failure", () -> "发送命令失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** V8: the ZQ unit's code is scanned, the Wi-Fi sent by smart config, the unit bound and activated. */
    @Test
    public void zqPurifierBindAndActivate() throws Exception {
        createAccount(2000);
        // The ZQ unit is registered under the account's mobile and an activation code is made
        // available.
        devices().addUnit("ZQ20240002", MOBILE);
        devices().addActivationCode("ACT-7788");
        logIn();
        // The bind screen opens the QR scanner first, before any Wi-Fi is asked for.
        MyClearBindAvtivity bind = open(MyClearBindAvtivity.class, new Intent().putExtra("application", "cleaner").putExtra("cast_token", "cast-1"));
        Intent scan = waitForNextScreen(bind);
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
        // The scanner's answer (V11 drives the camera itself).
        shadowOf(bind).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codestring", "ZQ20240002"));
        ((EditText) bind.findViewById(R.id.edit_sybind_wifi)).setText("");
        ((EditText) bind.findViewById(R.id.edit_sybind_wifi_pass)).setText("12345678");
        tap(bind.findViewById(R.id.btn_sybind_ok)); // no Wi-Fi name: refused, the form stays open
        assertEquals("wifi名不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.findViewById(R.id.btn_sybind_ok).isEnabled());
        ((EditText) bind.findViewById(R.id.edit_sybind_wifi)).setText("home-wifi");
        Intent activation;
        // Another MAC and second value "3"; the bound device's model later equals that "3".
        try (PurifierPeer purifier = new PurifierPeer("ACCF23000002", "3")) {
            tap(bind.findViewById(R.id.btn_sybind_ok));
            activation = waitForNextScreen(bind);
        }
        assertEquals(ActivationZQActivity.class.getName(), activation.getComponent().getClassName());
        // The scanned unit code travels to activation as logic_address.
        assertEquals("ZQ20240002", activation.getStringExtra("logic_address"));
        Devices.Device d = devices().of(account).get(0);
        // The ZQ bind gives specID "5", unlike "1" for the SY bind.
        assertEquals("5", d.specID);
        assertEquals("3", d.model);

        ActivationZQActivity activate = (ActivationZQActivity) open(ActivationZQActivity.class, activation);
        ((EditText) activate.findViewById(R.id.edit_zq_activate)).setText("WRONG");
        // A wrong code is refused with a toast and the screen stays open.
        tap(activate.findViewById(R.id.btn_zq_activate));
        waitUntil("the refusal", () -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activate.findViewById(R.id.edit_zq_activate)).setText("ACT-7788");
        tap(activate.findViewById(R.id.btn_zq_activate));
        // A right code finishes the screen and sets activated on the device record d read before.
        waitUntil("the activation", activate::isFinishing);
        assertTrue(d.activated);
    }

    /** V9: the ZQ purifier's readings: water temperature, TDS in and out, filter life. */
    @Test
    public void zqPurifierInfo() throws Exception {
        createAccount(2000);
        // This unit is registered with an empty mobile.
        devices().addUnit("ZQ20240003", "");
        Devices.Device d = devices().seed(account, "2", "5", "ZQ20240003");
        JsonObject state = new JsonObject();
        state.addProperty("coldWaterTemp", 12);
        state.addProperty("outletTDS", "30");
        state.addProperty("inletTDS", "150");
        // workingStatus 0x33 here; the flush later moves it to 0x22 on the server.
        state.addProperty("workingStatus", 0x33);
        state.addProperty("failureStatus", 0);
        state.addProperty("waterPurified", "1.5");
        // Two filters, PP at 95% and 85%, under filterLifePercents.
        JsonArray filters = new JsonArray();
        for (int p : new int[]{95, 85}) {
            JsonObject f = new JsonObject();
            f.addProperty("filterName", "PP");
            f.addProperty("lifePercent", p);
            filters.add(f);
        }
        state.add("filterLifePercents", filters);
        devices().report("ZQ20240003", state);
        logIn();
        ZQClearInfoActivity info = open(ZQClearInfoActivity.class, new Intent().putExtra("uuid", d.uuid));
        TextView temp = (TextView) info.findViewById(R.id.iv_sy_clear_temp);
        // The cold water temperature 12 is shown as "12℃".
        waitUntil("the readings", () -> temp.getText().toString().equals("12℃"));
        // contains, not equals: the inlet TDS text holds more than the number.
        assertTrue(((TextView) info.findViewById(R.id.tv_syinfo_tds_in)).getText().toString().contains("150"));
        assertTrue(!info.findViewById(R.id.image_syinfo_zs).isEnabled()); // 0x33
        View flush = info.findViewById(R.id.image_syinfo_cx);
        tap(flush);
        // The flush reaches the server, whose readings then show workingStatus 0x22.
        waitUntil("the flush", () -> devices().readings("ZQ20240003").get("workingStatus").getAsInt() == 0x22);
        waitUntil("the flush button off", () -> !flush.isEnabled());
        // Once the flush is over, a pulled refresh offers the flush again.
        devices().report("ZQ20240003", state);
        ((PullToRefreshScrollView) info.findViewById(R.id.layout_refresh_view)).setRefreshing();
        // setRefreshing starts the scroll view's refresh, which reloads readings and re-enables
        // flush.
        waitUntil("the flush button back", flush::isEnabled);
    }

    /** V10: the purifier tab loads the cleaner page with the token; its "add device" opens the ZQ bind. */
    @Test
    public void purifierTabPageAndBridge() throws Exception {
        PhiMainActivity main = logIn();
        // showTab switches the main screen to the purifier tab and returns its fragment.
        WaterPurficationFragment tab = showTab(main, WaterPurficationFragment.class);
        // The page runs in the WebView inside X5WebView, which is what Robolectric's shadow can
        // read.
        WebView web = (WebView) ((X5WebView) tab.getView().findViewById(R.id.webView)).getView();
        // The page's bridge object is registered under the name "obj".
        IsJavascript bridge = (IsJavascript) shadowOf(web).getJavascriptInterface("obj");
        // The URL itself is the failure message; it must carry the account's token and a province
        // parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(
                com.taltavex.config.PageUrls.WATER_CLEANER_PAGE_URL + "?token=" + account.token + "&province="));
        // Called directly, as the page's script would call it.
        bridge.add_device("cast-9", "cleaner");
        Intent next = waitForNextScreen(main);
        assertEquals(MyClearBindAvtivity.class.getName(), next.getComponent().getClassName());
        // The cast token from the page is passed on to the bind screen.
        assertEquals("cast-9", next.getStringExtra("cast_token"));
    }
}
