// Stand-in for a class of the Caldevan cup SDK that the tree lacks (no registry serves the SDK): only what the
// app and the SDK's files in src/main/java call, ending at the platform API.
package com.caldevan.device;

import android.content.Context;
import android.content.Intent;

/**
 * 设备连接基类。A connection belongs to the I/O manager that found the device; a Device is
 * attached to it once the device is bound (Device.changeConnection). Every change of the
 * connect state is broadcast with the device address in Device.EXTRA_ADDRESS.
 */
public abstract class DeviceConnection {
    public static final String ACTION_CONNECTED = "com.caldevan.device.connected";
    public static final String ACTION_CONNECTING = "com.caldevan.device.connecting";
    public static final String ACTION_DISCONNECTED = "com.caldevan.device.disconnected";

    public enum ConnectState {
        Connected, Connecting, Disconnect
    }

    /**
     * 设备类型名称，例如 "Caldevan Cup"
     */
    public String name;
    protected Context context;
    private volatile ConnectState connectState = ConnectState.Disconnect;

    public DeviceConnection(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public abstract String getAddress();

    public abstract void connect();

    public abstract void disconnect();

    public ConnectState getConnectState() {
        return connectState;
    }

    protected void setConnectState(ConnectState state) {
        if (connectState == state) {
            return;
        }
        connectState = state;
        String action = state == ConnectState.Connected ? ACTION_CONNECTED
                : state == ConnectState.Connecting ? ACTION_CONNECTING : ACTION_DISCONNECTED;
        Intent intent = new Intent(action);
        intent.putExtra(Device.EXTRA_ADDRESS, getAddress());
        context.sendBroadcast(intent);
    }

    /**
     * Called after a Device has taken this connection.
     */
    public void onAttached() {

    }

    public String describe() {
        return name + "[" + getAddress() + "] " + connectState;
    }
}
