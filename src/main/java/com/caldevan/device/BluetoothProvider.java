/*
 * A DeviceManager that hands every call to one BluetoothManager2 built from the same context, so
 * Bluetooth devices can sit behind the common manager interface, for instance as one child of a
 * CompositeManager.
 */
package com.caldevan.device;

import android.content.Context;

import com.caldevan.scanner.BluetoothManager2;

import java.util.ArrayList;
import java.util.Collections;

public class BluetoothProvider extends DeviceManager {
    BluetoothManager2 m;

    public BluetoothProvider(Context context){
        super(context);
        m=new BluetoothManager2(context);
    }

    public BluetoothManager2 getManager(){return m;}
    @Override
    public void connect() {
        m.connect();
    }

    @Override
    public void disconnect() {
        m.disconnect();
    }

    @Override
    public void release() {
        m.release();
    }

    @Override
    public void setIoManagerCallback(IoManagerCallback callback) {
        m.setIoManagerCallback(callback);
    }

    @Override
    public DeviceConnection find(String address) {
        return m.find(address);
    }

    @Override
    public DeviceConnection[] getAllDevices() {
        // Copying through a list gives a fresh array whose runtime type is DeviceConnection[],
        // whatever array type m returns.
        ArrayList<DeviceConnection> ret=new ArrayList<>();
        Collections.addAll(ret,m.getAllDevices());
        return ret.toArray(new DeviceConnection[ret.size()]);
    }
}
