/*
 * Collects advertising devices that owner.frame recognises into owner.deviceList, keyed by
 * address, so repeated advertisements add no duplicates. Each new entry takes its type from
 * owner.frame.type, as set by the detectType call on the same scan record. Any exception during
 * this handling is printed and swallowed, so a bad record never stops the scan callback.
 */
package com.e.d;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.midatra.core.BleManager;
import com.midatra.core.CommandFrame;

import java.util.ArrayList;

@SuppressLint("NewApi") public class BleScanCallback implements BluetoothAdapter.LeScanCallback {
	private BleManager owner;

	public BleScanCallback(BleManager ownerManager) {
		owner = ownerManager;
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		if (device != null) {
			try {
				boolean sessionExisted = false;
				// The list is created lazily and persists on the owner across scan results.
				if (owner.deviceList == null) {
					owner.deviceList = new ArrayList<CommandFrame>();
				}
				// detectType must run before owner.frame.type is read, because the new session
				// copies that type.
				if (owner.frame.detectType(scanRecord)) {

					if (owner.deviceList.size() != 0) {
						int i = 0;
						for (; i < owner.deviceList.size(); i++) {
							CommandFrame cmdir = owner.deviceList.get(i);
							if (cmdir.address.equals(device.getAddress())) {
								sessionExisted = true;
								break;
							}
						}
						if (!sessionExisted) {
							CommandFrame session = new CommandFrame();
							session.address = device.getAddress();
							session.name = device.getName();
							session.type = owner.frame.type;
							owner.deviceList.add(session);
						}
					} else {
						CommandFrame session = new CommandFrame();
						session.address = device.getAddress();
						session.name = device.getName();
						session.type = owner.frame.type;
						owner.deviceList.add(session);
					}
					// The listener receives the whole accumulated list on every accepted
					// advertisement, including ones whose address was already known.
					if (owner.scanListener != null) {
						owner.scanListener.onScanResponListener(owner.deviceList);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
