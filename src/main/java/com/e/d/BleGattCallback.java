/*
 * Drives one BLE session for its BleManager owner. A connect triggers service discovery, and
 * successful discovery enables notifications on BleUuids.notifyUuid. Any descriptor write
 * completion then reports sync done, and later notifications on that characteristic are decoded by
 * owner.frame. A disconnect either ends the session, when one was requested, or retries the
 * connection up to owner.maxReconnectCount times. Progress is written back into owner fields such
 * as connectionState and reconnectCount, which the owner shares with this callback.
 */
package com.e.d;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import com.midatra.core.BleManager;
import com.e.b.BleUuids;
import com.e.e.Logger;

public class BleGattCallback extends BluetoothGattCallback {
	private BleManager owner;

	public BleGattCallback(BleManager ownerManager) {
		owner = ownerManager;
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			owner.connectionState = -2;
			Logger.info("connect a bluetooth service gatt");
			gatt.discoverServices();
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			owner.connectionState = 0;
			// An intentional disconnect releases the owner and reports a failed sync to
			// expectedCode, with no reconnect attempt.
			if (owner.disconnectRequested) {
				owner.release();
				Logger.errorTagged("onConnectionStateChange", "---->BLE is disconnect..");
				if (null != owner.expectedCode) {
					owner.expectedCode.onSyncFailed();
				}
			} else {
				// 断开后自动重连
				owner.handleAutoDisconnect(gatt);
				Logger.errorTagged("onConnectionStateChange", "---->BLE is auto disconnected, try to reconnect");

				// With maxReconnectCount 5, drops seen while reconnectCount is 0 to 4 each
				// reconnect; once the count reaches 5, onSyncFailed is reported instead.
				if (owner.reconnectCount < owner.maxReconnectCount) { // 如果重连次数未用完
					owner.reconnectCount++; // 重连次数要增加
					try {
						// The wait runs on the GATT callback thread, which is held for one second
						// before connect is called again.
						Thread.sleep(1000); // 睡眠1秒后重新连接
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					owner.connect(owner.context, owner.address); // 开始重连
				
				} else {//否则告诉用户不能再继续连接
					Logger.errorTagged("tag", "Re connect the number of times to reach 5 times，Please reboot Bluetooth device。");
					if (null != owner.expectedCode) {
						owner.expectedCode.onSyncFailed();
					}
				}

			}
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		owner.connectionState = -3;
		// Status 0 is BluetoothGatt.GATT_SUCCESS; any other status goes to notifyError(3), and
		// notifications are not enabled.
		if (status == 0) {
			Logger.error("Services discovered");
			owner.enableNotify(BleUuids.serviceUuid, BleUuids.notifyUuid);
		} else {
			owner.notifyError(3);
		}
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

		if (null != owner.expectedCode) {
			owner.expectedCode.onSyncDone();
		}

	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		super.onCharacteristicChanged(gatt, characteristic);

		if (characteristic.getUuid().equals(BleUuids.notifyUuid)) {

			byte[] value = characteristic.getValue();

			// Notifications that arrive while no frame decoder is set are dropped.
			if (owner.frame != null) {
				owner.frame.decode(value, owner.dataCallback, owner.recordListener);
			}

		}
	}

}
