// Stand-in for a class of the Caldevan cup SDK that the tree lacks (no registry serves the SDK): only what the
// app and the SDK's files in src/main/java call, ending at the platform API.
package com.caldevan.device;

/**
 * How an I/O manager reports a device it has found to the device registry.
 */
public interface IoManagerCallback {
    void onConnectionFound(DeviceConnection connection);
}
