// Stand-in for a class of the Caldevan cup SDK that the tree lacks (no registry serves the SDK): only what the
// app and the SDK's files in src/main/java call, ending at the platform API.
package com.caldevan.scanner;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.caldevan.connection.CupConnection;
import com.caldevan.device.DeviceConnection;
import com.caldevan.device.IoManagerCallback;

import java.util.LinkedHashMap;

/**
 * Finds cups with the BluetoothScanner and keeps one CupConnection per cup address, in the order
 * found. Each advert of a cup is passed to the IoManagerCallback before the scanner's found
 * broadcast goes out.
 */
public class BluetoothManager2 implements BluetoothScanner.ScanCallback {
    private final Context context;
    private final BluetoothScanner scanner;
    private final LinkedHashMap<String, DeviceConnection> connections = new LinkedHashMap<>();
    private IoManagerCallback callback;

    public BluetoothManager2(Context context) {
        this.context = context.getApplicationContext();
        scanner = new BluetoothScanner(this.context);
        scanner.setScanCallback(this);
    }

    /**
     * 开始扫描
     */
    public void connect() {
        scanner.startScan();
    }

    /**
     * 停止扫描并断开所有连接
     */
    public void disconnect() {
        scanner.stopScan();
        for (DeviceConnection conn : getAllDevices()) {
            conn.disconnect();
        }
    }

    public void release() {
        disconnect();
        synchronized (connections) {
            connections.clear();
        }
    }

    public void setIoManagerCallback(IoManagerCallback callback) {
        this.callback = callback;
    }

    public DeviceConnection find(String address) {
        synchronized (connections) {
            return connections.get(address);
        }
    }

    public DeviceConnection[] getAllDevices() {
        synchronized (connections) {
            return connections.values().toArray(new DeviceConnection[connections.size()]);
        }
    }

    @Override
    public void onDeviceFound(BluetoothDevice device, ScanData scanData) {
        if (!CupConnection.NAME.equals(device.getName())) {
            return;
        }
        DeviceConnection conn;
        synchronized (connections) {
            conn = connections.get(device.getAddress());
            if (conn == null) {
                conn = new CupConnection(context, device, device.getName());
                connections.put(device.getAddress(), conn);
            }
        }
        IoManagerCallback cb = callback;
        if (cb != null) {
            cb.onConnectionFound(conn);
        }
    }
}
