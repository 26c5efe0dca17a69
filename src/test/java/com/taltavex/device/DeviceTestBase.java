package com.taltavex.device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.taltavex.drinkwater.DrinkTestBase;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone side of the device jobs: Bluetooth on (with a name, as the screens require) and the
 * location, Bluetooth and camera permissions granted, as a user grants them.
 */
public abstract class DeviceTestBase extends DrinkTestBase {

    @Before
    public void phone() {
        // Granted up front so no screen stops at a permission prompt. BLUETOOTH_CONNECT and
        // BLUETOOTH_SCAN are the runtime Bluetooth permissions Android 12 added beside the
        // location ones.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.CAMERA);
        BluetoothAdapter adapter = adapter();
        shadowOf(adapter).setEnabled(true);
        adapter.setName("phone");
    }

    /** As waitUntil, for a device that answers on its own time (a scan cycle is 1 s): at most 60 s. */
    protected void waitForDevice(String what, java.util.function.BooleanSupplier condition) {
        // A wall-clock deadline of 60000 ms. Each pass sleeps at least 20 ms, so the loop makes at
        // most about 3000 passes and advances the main looper by up to about 300 s of its own
        // time.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            // The condition is tested before the deadline, so a condition that already holds
            // returns at once without idling the looper.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                // Real time for background threads, such as the UDP peer, that the looper's fake
                // clock does not drive.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static BluetoothAdapter adapter() {
        return ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }
}
