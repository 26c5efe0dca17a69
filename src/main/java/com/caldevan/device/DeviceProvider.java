/*
 * Builds Device objects for device names it supports, reusing a device already known to
 * DeviceManager under the same address before creating a new one.
 */
package com.caldevan.device;

import android.content.Context;

import com.caldevan.AppStateMonitor;

public abstract class DeviceProvider extends AppStateMonitor {
    public DeviceProvider(Context context) {
        super(context);
    }

    /**
     * Returns null when supports(name) is false; info is only used by createDevice.
     */
    public Device obtainDevice(String address, String name, String info) {
        Device d = null;
        if (supports(name)) {
            d = DeviceManager.getInstance().getDevice(address);
            if (d == null) {
                d = createDevice(address, name, info);
            }
        }
        return d;
    }

    public boolean accepts(DeviceConnection conn) {
        return false;
    }

    public abstract boolean supports(String deviceName);

    protected abstract Device createDevice(String address, String deviceName, String info);
}
