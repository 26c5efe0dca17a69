// Stand-in for a class of the Moikit cup SDK that the tree lacks (no registry serves the SDK): only what the
// app and the SDK's files in src/main/java call, ending at the platform API.
package com.midatra.core;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.e.b.BleUuids;
import com.e.d.BleGattCallback;
import com.e.d.BleScanCallback;
import com.e.d.DataCallback;
import com.e.d.RecordListener;
import com.e.d.ScanListener;
import com.e.d.SyncListener;
import com.e.e.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Holds the one Bluetooth connection to a cup: scanning (BleScanCallback), the GATT connection
 * (BleGattCallback) and the command frames written to it. Replies come back through
 * BleGattCallback to the frame decoder with the callbacks of the last command sent.
 *
 * Error codes given to notifyError: 1 device not found, 3 connect failed, 4 service not found,
 * 5 characteristic not found, 6 notification could not be enabled.
 */
@SuppressLint("MissingPermission")
public class BleManager {
    private static BleManager instance;

    // Devices found by the scan, one per address.
    public List<CommandFrame> deviceList = new ArrayList<CommandFrame>();
    // 0 disconnected, -1 connecting, -2 connected, -3 services discovered.
    public int connectionState = 0;
    public boolean disconnectRequested = false;
    // Told of connection setup (onSyncDone), errors (onSyncProgress) and the end (onSyncFailed).
    public SyncListener expectedCode;
    public int reconnectCount = 0;
    public int maxReconnectCount = 5;
    public Context context;
    public String address;
    // Detects the model in adverts and decodes replies.
    public CommandFrame frame = new CommandFrame();
    // Callbacks of the last command sent; its reply is decoded to them.
    public DataCallback dataCallback;
    public RecordListener recordListener;
    public ScanListener scanListener;

    private BluetoothGatt gatt;
    private final BleGattCallback gattCallback = new BleGattCallback(this);
    private final BleScanCallback scanCallback = new BleScanCallback(this);

    private BleManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BleManager getInstance(Context context) {
        if (instance == null) {
            instance = new BleManager(context);
        }
        return instance;
    }

    private BluetoothAdapter getAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public void scan(boolean enable, ScanListener listener) {
        BluetoothAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        if (enable) {
            this.scanListener = listener;
            adapter.startLeScan(scanCallback);
        } else {
            adapter.stopLeScan(scanCallback);
            this.scanListener = listener;
        }
    }

    public boolean isConnected(Context context) {
        return gatt != null && connectionState <= -2;
    }

    public void connect(Context context, String address, DeviceConnector connector) {
        this.expectedCode = connector;
        this.reconnectCount = 0;
        connect(context, address);
    }

    public void connect(Context context, String address) {
        this.context = context.getApplicationContext();
        this.address = address;
        this.disconnectRequested = false;
        BluetoothAdapter adapter = getAdapter();
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            notifyError(1);
            return;
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        if (gatt != null) {
            gatt.close();
        }
        connectionState = -1;
        Logger.info("connect " + address);
        gatt = device.connectGatt(this.context, false, gattCallback);
        if (gatt == null) {
            connectionState = 0;
            notifyError(3);
        }
    }

    /**
     * Reads every record the cup holds: 0xB1 asks for the record read (isGen 1), then the
     * connector requests the records one by one with 0xB5.
     */
    public void readRecords(DeviceConnector connector) {
        sendCommand(-79, Integer.valueOf(1), connector, connector);
    }

    /**
     * Writes one command frame; its reply goes to the given callbacks.
     */
    public void sendCommand(int cmd, Object data, DataCallback callback, RecordListener listener) {
        this.dataCallback = callback;
        this.recordListener = listener;
        byte[] command = frame.buildCommand(cmd, data);
        BluetoothGattCharacteristic characteristic = getCharacteristic(BleUuids.serviceUuid, BleUuids.writeUuid);
        if (command == null || characteristic == null) {
            if (callback != null) {
                callback.onWriteBaseInfoFailure("command " + cmd + " not sent");
            }
            return;
        }
        characteristic.setValue(command);
        if (!gatt.writeCharacteristic(characteristic) && callback != null) {
            callback.onWriteBaseInfoFailure("command " + cmd + " not written");
        }
    }

    private BluetoothGattCharacteristic getCharacteristic(UUID serviceUuid, UUID characteristicUuid) {
        if (gatt == null) {
            return null;
        }
        BluetoothGattService service = gatt.getService(serviceUuid);
        return service == null ? null : service.getCharacteristic(characteristicUuid);
    }

    /**
     * The answer comes as STATE_DISCONNECTED in BleGattCallback, which then releases the
     * connection and reports the end; with no connection it is reported here.
     */
    public void disconnect() {
        disconnectRequested = true;
        if (gatt != null && connectionState != 0) {
            gatt.disconnect();
        } else {
            release();
            if (expectedCode != null) {
                expectedCode.onSyncFailed();
            }
        }
    }

    public void release() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        connectionState = 0;
        reconnectCount = 0;
    }

    /**
     * A drop the app did not ask for: the old connection is closed before reconnecting.
     */
    public void handleAutoDisconnect(BluetoothGatt droppedGatt) {
        if (droppedGatt != null) {
            droppedGatt.close();
        }
        if (gatt == droppedGatt) {
            gatt = null;
        }
    }

    public void enableNotify(UUID serviceUuid, UUID notifyUuid) {
        if (gatt == null) {
            notifyError(3);
            return;
        }
        BluetoothGattService service = gatt.getService(serviceUuid);
        if (service == null) {
            notifyError(4);
            return;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(notifyUuid);
        if (characteristic == null) {
            notifyError(5);
            return;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BleUuids.configDescriptorUuid);
        if (!gatt.setCharacteristicNotification(characteristic, true) || descriptor == null) {
            notifyError(6);
            return;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!gatt.writeDescriptor(descriptor)) {
            notifyError(6);
        }
    }

    public void notifyError(int code) {
        Logger.error("ble error " + code);
        if (expectedCode != null) {
            expectedCode.onSyncProgress(code);
        }
    }
}
