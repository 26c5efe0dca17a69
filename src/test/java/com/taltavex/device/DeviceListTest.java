/*
 * Drives the device-list screen against the stub device server: each test seeds bound devices or
 * unbound units for a fresh account, opens the list through openList, then works its rows, the
 * action-bar popup and the screens they start. Each test checks both the launched intents and what
 * the server now holds. rows unwraps the pull-to-refresh wrapper so adapter counts and row views
 * can be read. The QR test draws a camera frame with qrFrame and pushes it through the capture
 * screen's own camera.
 */
package com.taltavex.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.taltavex.R;
import com.taltavex.dao.CupDao;
import com.taltavex.dao.UserDao;
import com.taltavex.module.device.AddCaldevanCupActivity;
import com.taltavex.module.device.AddMoikitActivity;
import com.taltavex.module.device.DeviceCategoryActivity;
import com.taltavex.module.device.MyDeviceListActivity;
import com.taltavex.module.device.SyClearBindAvtivity;
import com.taltavex.module.device.SyClearInfoActivity;
import com.taltavex.module.device.ZQClearInfoActivity;
import com.taltavex.qrcode.MipcaActivityCapture;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Devices;

/** V1, V2, V11: my devices (list, open, unbind), adding by category and binding by QR code. */
public class DeviceListTest extends DeviceTestBase {

    /** The device list as the Me tab's "设备" item opens it (M1 covers the menu), once its first load is done. */
    private MyDeviceListActivity openList() throws Exception {
        logIn();
        MyDeviceListActivity list = open(MyDeviceListActivity.class, new Intent());
        PullToRefreshRecyclerView refresh = (PullToRefreshRecyclerView) list.findViewById(R.id.recycler_device_list);
        // Waits both for the stub's listed() count to rise above zero and for the spinner to stop;
        // the spinner alone could already be idle before the first request goes out.
        waitUntil("the list loaded", () -> devices().listed() > 0 && !refresh.isRefreshing());
        return list;
    }

    private RecyclerView rows(MyDeviceListActivity list) {
        // The id finds the pull-to-refresh wrapper, not the list; the RecyclerView holding the
        // rows is its refreshable view.
        return ((PullToRefreshRecyclerView) list.findViewById(R.id.recycler_device_list)).getRefreshableView();
    }

    /** V1: the bound devices are listed; a long press unbinds one, a tap opens the purifier's page. */
    @Test
    public void listUnbindAndOpen() throws Exception {
        createAccount(2000);
        devices().seed(account, "1", "2", "C0:1D:A5:00:00:01");
        // The purifier is seeded second and its record is kept, because after the first row is
        // unbound it is the only row left and its uuid must reach the next screen.
        Devices.Device purifier = devices().seed(account, "2", "1", "ACCF23000001");
        MyDeviceListActivity list = openList();
        RecyclerView rows = rows(list);
        // The adapter can still be null until the first load sets it, so the null check must come
        // before the count.
        waitUntil("the devices", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        assertEquals("浩泽智能杯", ((TextView) row(rows, 0).itemView.findViewById(R.id.tv_device_item_name)).getText().toString());

        row(rows, 0).itemView.performLongClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel)); // the dialog's "确定" is its negative button
        waitUntil("the unbind", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals("解绑设备成功", ShadowToast.getTextOfLatestToast());
        // Checks the stub's per-account registry and the account's own deviceList separately; the
        // test expects them to disagree here, with one left in the registry and none in
        // deviceList.
        assertEquals(1, devices().of(account).size());
        assertEquals(0, account.deviceList.size());

        // After the unbind, row 0 is the purifier, so tapping it must start its info screen.
        tap(row(rows, 0).itemView);
        Intent next = waitForNextScreen(list);
        assertEquals(SyClearInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(purifier.uuid, next.getStringExtra("uuid"));
    }

    /** With no devices the server answers status 4 and the list shows its empty layout. */
    @Test
    public void noDevicesShowsEmpty() throws Exception {
        // Nothing is seeded, so the wait in openList ends on the first served list request alone.
        MyDeviceListActivity list = openList();
        assertEquals(android.view.View.VISIBLE, list.findViewById(R.id.rl_empty).getVisibility());
        assertEquals(0, rows(list).getAdapter().getItemCount());
    }

    /** V2: "add" opens the categories, each opening its add screen with the bound addresses. */
    @Test
    public void addByCategory() throws Exception {
        createAccount(2000);
        devices().seed(account, "1", "3", "C0:1D:A5:00:00:02");
        MyDeviceListActivity list = openList();
        waitUntil("the devices", () -> rows(list).getAdapter().getItemCount() == 1);
        tap(list.findViewById(R.id.action_bar_right));
        // The add item lives in a popup window, which is reached through the application shadow's
        // latest popup.
        tap(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_add));
        Intent category = waitForNextScreen(list);
        // The bound addresses are joined with a trailing comma, so a single seeded cup gives its
        // address followed by ",".
        assertEquals("C0:1D:A5:00:00:02,", category.getStringExtra("macs"));
        DeviceCategoryActivity categories = (DeviceCategoryActivity) open(DeviceCategoryActivity.class, category);

        // waitForNextScreen reads the next started intent, so each category tap must be followed
        // by its own wait before the next tap.
        tap(categories.findViewById(R.id.rl_device_moikit));
        Intent moikit = waitForNextScreen(categories);
        assertEquals(AddMoikitActivity.class.getName(), moikit.getComponent().getClassName());
        assertEquals("C0:1D:A5:00:00:02,", moikit.getStringExtra("macs"));
        tap(categories.findViewById(R.id.rl_device_caldevan));
        assertEquals(AddCaldevanCupActivity.class.getName(), waitForNextScreen(categories).getComponent().getClassName());
        tap(categories.findViewById(R.id.rl_device_sy));
        assertEquals(SyClearBindAvtivity.class.getName(), waitForNextScreen(categories).getComponent().getClassName());
    }

    /** A camera preview frame (NV21) showing the QR code of this text. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        // The code is drawn as a height-by-height square so that it fits the shorter side; the
        // centring below assumes the width is at least the height.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height, height);
        // NV21 holds a full-size luma plane followed by an interleaved chroma plane of half that
        // size, so 640×480 needs 640·480·3/2 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 0x80 is neutral chroma; the luma plane is overwritten below, so only the chroma plane
        // keeps this value.
        java.util.Arrays.fill(frame, (byte) 0x80);
        int left = (width - height) / 2;
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                frame[y * width + x] = (byte) (x >= left && x < left + height && m.get(x - left, y) ? 0 : 255);
        return frame;
    }

    /** V11: "scan family" reads the unit's QR code with the camera and binds it as a ZQ purifier. */
    @Test
    public void bindByQrCode() throws Exception {
        createAccount(2000);
        // Registers an unbound unit under the test's mobile number, which gives the scan something
        // to bind.
        devices().addUnit("ZQ20240001", MOBILE);
        MyDeviceListActivity list = openList();
        assertEquals(android.view.View.VISIBLE, list.findViewById(R.id.rl_empty).getVisibility());
        tap(list.findViewById(R.id.action_bar_right));
        tap(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_scan_family));
        Intent scan = waitForNextScreen(list);
        MipcaActivityCapture capture = (MipcaActivityCapture) open(MipcaActivityCapture.class, scan);

        // The preview surface comes up and the camera delivers a frame showing the code.
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
        // The fake holder calls nothing by itself, so surfaceCreated is fired by hand before the
        // camera field is read.
        for (SurfaceHolder.Callback cb : Shadows.shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
            cb.surfaceCreated(Shadows.shadowOf(preview).getFakeSurfaceHolder());
        // The camera is taken from the activity's private field by reflection, so that the preview
        // callback goes to the instance the screen set up.
        Field f = MipcaActivityCapture.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame is built at the camera's own preview size so its dimensions match what the
        // decoder reads.
        shadowOf(camera).invokePreviewCallback(qrFrame("ZQ20240001", size.width, size.height));

        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // Robolectric does not return results by itself, so the capture's result intent is handed
        // to the list by hand.
        shadowOf(list).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        Intent zq = waitForNextScreen(list);
        assertEquals(ZQClearInfoActivity.class.getName(), zq.getComponent().getClassName());
        Devices.Device bound = devices().of(account).get(0);
        assertEquals(bound.uuid, zq.getStringExtra("uuid"));
        assertEquals("5", bound.specID);
    }
}
