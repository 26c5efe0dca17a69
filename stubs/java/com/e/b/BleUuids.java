// Stand-in for a class of the Moikit cup SDK's BLE layer that the tree lacks (no registry serves the SDK): only what the
// app and the SDK's files in src/main/java call, ending at the platform API.
package com.e.b;

import java.util.UUID;

/**
 * GATT identifiers of the cup: the service, the characteristic the cup notifies its replies on,
 * the characteristic commands are written to, and the standard client configuration descriptor
 * that switches notifications on. The tree does not hold the cup's own values; these are the
 * vendor-specific 16-bit range 0xFFF0 on the Bluetooth base UUID.
 */
public class BleUuids {

	public static UUID serviceUuid = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");

	public static UUID writeUuid = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");

	public static UUID notifyUuid = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");

	public static UUID configDescriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

}
