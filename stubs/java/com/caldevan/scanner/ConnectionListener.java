// Stand-in for a class of the Caldevan cup SDK that the tree lacks (no registry serves the SDK): only what the
// app and the SDK's files in src/main/java call, ending at the platform API.
package com.caldevan.scanner;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.caldevan.device.DeviceConnection;
import com.caldevan.util.Logger;

import java.util.UUID;

/**
 * A device connection over Bluetooth LE: it connects GATT, discovers the services and switches
 * on notifications of one characteristic, then hands notified values to the subclass. The state
 * is Connecting until notifications are on, then Connected.
 */
@SuppressLint("MissingPermission")
public abstract class ConnectionListener extends DeviceConnection {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Told when the connection is ready for a firmware transfer.
     */
    public interface ConnectionCallback {
        void onReady();
    }

    protected final BluetoothDevice device;
    private BluetoothGatt gatt;

    public ConnectionListener(Context context, BluetoothDevice device, String name) {
        super(context, name);
        this.device = device;
    }

    protected abstract UUID getServiceUuid();

    protected abstract UUID getNotifyUuid();

    protected abstract UUID getWriteUuid();

    /**
     * Notifications are on: the connection is ready for requests.
     */
    protected abstract void onReady();

    protected abstract void onNotify(byte[] value);

    @Override
    public String getAddress() {
        return device.getAddress();
    }

    @Override
    public synchronized void connect() {
        if (gatt != null) {
            return;
        }
        setConnectState(ConnectState.Connecting);
        gatt = device.connectGatt(context, false, gattCallback);
        if (gatt == null) {
            setConnectState(ConnectState.Disconnect);
        }
    }

    @Override
    public synchronized void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        setConnectState(ConnectState.Disconnect);
    }

    protected synchronized boolean write(byte[] value) {
        if (gatt == null) {
            return false;
        }
        BluetoothGattService service = gatt.getService(getServiceUuid());
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(getWriteUuid());
        if (characteristic == null) {
            return false;
        }
        characteristic.setValue(value);
        return gatt.writeCharacteristic(characteristic);
    }

    /**
     * Runs the transfer on the caller's thread when the device is connected; false otherwise.
     */
    public boolean startFirmwareUpdate(ConnectionCallback callback) {
        if (getConnectState() != ConnectState.Connected) {
            return false;
        }
        callback.onReady();
        return true;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                synchronized (ConnectionListener.this) {
                    if (gatt == g) {
                        gatt.close();
                        gatt = null;
                    }
                }
                setConnectState(ConnectState.Disconnect);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(getServiceUuid());
            BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(getNotifyUuid());
            BluetoothGattDescriptor descriptor = characteristic == null ? null : characteristic.getDescriptor(CLIENT_CONFIG);
            if (status != BluetoothGatt.GATT_SUCCESS || descriptor == null || !g.setCharacteristicNotification(characteristic, true)) {
                Logger.error("services not usable on " + getAddress());
                disconnect();
                return;
            }
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            g.writeDescriptor(descriptor);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            setConnectState(ConnectState.Connected);
            onReady();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            if (characteristic.getUuid().equals(getNotifyUuid())) {
                onNotify(characteristic.getValue());
            }
        }
    };
}
