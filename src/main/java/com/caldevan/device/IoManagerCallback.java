package com.caldevan.device;

/**
 * How an I/O manager reports a device it has found to the device registry.
 */
public interface IoManagerCallback {
    void onConnectionFound(DeviceConnection connection);
}
