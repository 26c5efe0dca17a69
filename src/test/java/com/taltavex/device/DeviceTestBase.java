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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.CAMERA);
        BluetoothAdapter adapter = adapter();
        shadowOf(adapter).setEnabled(true);
        adapter.setName("phone");
    }

    protected static BluetoothAdapter adapter() {
        return ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }
}
