package com.taltavex.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A Caldevan cup near the phone, driven through Robolectric's Bluetooth shadows as the cup's SDK
 * (com.caldevan.connection.CupConnection, BluetoothScanner) describes it: it advertises under the
 * name "Caldevan Cup" with an AD 0x16 service-data record, offers service ffe0 with the notify and
 * write characteristic ffe1, and answers a request for records with [0x02, time(4), volume(2),
 * tds(2), temperature(1)] frames (little-endian) and the end frame [0x03].
 */
final class CaldevanCupPeer {
    /**
     * ffe0 and ffe1 are written in full 128-bit form on the Bluetooth base UUID.
     */
    static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    static final UUID CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * 2902 is the standard Client Characteristic Configuration descriptor; the phone writes it to
     * switch notifications on.
     */
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    final String mac;
    final BluetoothDevice device;
    private BluetoothGattCharacteristic characteristic;
    private BluetoothGatt gatt;

    CaldevanCupPeer(BluetoothAdapter adapter, String mac) {
        this.mac = mac;
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName("Caldevan Cup");
    }

    /** The scans that have listened so far: a scan keeps one callback across its listening windows. */
    private static final java.util.Set<BluetoothAdapter.LeScanCallback> scans = java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<>());

    /** One advert, heard by every scan running now. */
    void advertise(BluetoothAdapter adapter) {
        // 21 payload bytes; bytes not set here stay zero.
        byte[] data = new byte[21];
        data[0] = (byte) 0xe0;
        data[1] = (byte) 0xff;
        // Only ASCII letters are copied, so the default charset gives the same bytes.
        System.arraycopy("CDV".getBytes(), 0, data, 2, 3);
        System.arraycopy("CUP001".getBytes(), 0, data, 5, 6);
        data[11] = 24; data[12] = 1; data[13] = 1; // firmware date 2024-01-01 00:00:00
        data[17] = 1;
        // 31 bytes is a full legacy advert; the bytes after this one record stay zero.
        byte[] record = new byte[31];
        // The length byte counts the type byte plus the data: 21 + 1 = 22.
        record[0] = (byte) (data.length + 1);
        record[1] = 0x16;
        System.arraycopy(data, 0, record, 2, data.length);
        // The adapter's list is copied before adding, so it isn't read while it changes.
        scans.addAll(new ArrayList<>(shadowOf(adapter).getLeScanCallbacks()));
        // Iterates over a snapshot, since a callback may start or stop a scan while it runs.
        for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(scans)) {
            cb.onLeScan(device, -50, record);
        }
    }

    /** True once the phone has opened a GATT connection to the cup. */
    boolean asked() {
        // True once any GATT exists, including one opened earlier against this device.
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        return !gatts.isEmpty();
    }

    /** The link comes up: the cup's service is there and notifications may be switched on. */
    void connect() {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // Takes the newest GATT, so after a reconnect the cup answers on the current link.
        gatt = gatts.get(gatts.size() - 1);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ));
        service.addCharacteristic(characteristic);
        // The service and its notification are set up before the connection callback, so the
        // discovery the phone starts from it finds them.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(characteristic);
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
    }

    /** The last frame the phone wrote to the cup. */
    byte[] lastRequest() {
        // Only the latest write is kept; earlier requests can't be read back.
        return shadowOf(gatt).getLatestWrittenBytes();
    }

    /** The cup's stored records {time in ms, volume ml, tds, temperature}, then the end frame. */
    void sendRecords(long[]... records) {
        for (long[] r : records) {
            // Milliseconds become seconds, then 4 bytes low first; e.g. 1_700_000_000_123 ms gives
            // 1_700_000_000.
            long s = r[0] / 1000;
            // Volume and tds take 2 bytes each and temperature 1, so larger values wrap; e.g.
            // volume 150 is 0x96, 0x00.
            notifyFrame(new byte[]{0x02, (byte) s, (byte) (s >> 8), (byte) (s >> 16), (byte) (s >> 24),
                    (byte) r[1], (byte) (r[1] >> 8), (byte) r[2], (byte) (r[2] >> 8), (byte) r[3]});
        }
        // The end frame is sent even when there are no records.
        notifyFrame(new byte[]{0x03});
    }

    private void notifyFrame(byte[] value) {
        // The value is set first because the callback reads it from the characteristic.
        characteristic.setValue(value);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic);
    }
}
