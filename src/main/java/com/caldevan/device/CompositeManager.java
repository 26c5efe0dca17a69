/*
 * Fans each DeviceManager operation out to child managers in the order they were added: lifecycle
 * calls reach every child, find returns the first non-null hit, and getAllDevices concatenates all
 * results. The last callback set is stored so that managers added later receive it too.
 */
package com.caldevan.device;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

public class CompositeManager extends DeviceManager {
    final ArrayList<DeviceManager> children = new ArrayList<>();
    IoManagerCallback callback = null;

    public CompositeManager(Context context) {
        super(context);
    }

    @Override
    public void connect() {
        for (DeviceManager e : children) {
            e.connect();
        }
    }

    @Override
    public void disconnect() {
        for (DeviceManager e : children) {
            e.disconnect();
        }
    }

    @Override
    public void release() {
        for (DeviceManager e : children) {
            e.release();
        }
    }

    @Override
    public void setIoManagerCallback(IoManagerCallback callback) {
        this.callback = callback;
        for (DeviceManager e : children) {
            e.setIoManagerCallback(callback);
        }
    }

    /**
     * If two children both know an address, the one added first wins.
     */
    @Override
    public DeviceConnection find(String address) {
        DeviceConnection conn;
        for (DeviceManager e : children) {
            if ((conn = e.find(address)) != null) {
                return conn;
            }
        }
        return null;
    }

    @Override
    public DeviceConnection[] getAllDevices() {
        ArrayList<DeviceConnection> conn = new ArrayList<>();

        for (DeviceManager e : children) {
            Collections.addAll(conn, e.getAllDevices());
        }

        return conn.toArray(new DeviceConnection[conn.size()]);
    }

    /**
     * A manager already in the list (by equals) is ignored, so it is neither duplicated nor given
     * the callback again; a new one gets the stored callback, which is null if none was set yet.
     */
    public void addManager(DeviceManager e) {
        if (!children.contains(e)) {
            children.add(e);
            e.setIoManagerCallback(callback);
        }
    }
}
