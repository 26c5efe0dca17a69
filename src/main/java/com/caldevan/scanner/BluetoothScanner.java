/*
 * Runs Bluetooth LE scanning on its own thread in repeating cycles and reports the devices it
 * finds. Each cycle scans for scanInterval ms while holding the ScanLock lock, then pauses for the
 * same time, and then processes the newest result stored for each address. Processing parses the
 * advertisement records into a ScanData, passes it to the callback and sends an
 * ACTION_DEVICE_FOUND broadcast. onModeChanged sets the interval from the app state, and the
 * receiver registered in the constructor starts or stops scanning when Bluetooth is switched on or
 * off.
 */
package com.caldevan.scanner;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.caldevan.AppStateMonitor;
import com.caldevan.util.Logger;
import com.caldevan.util.StringUtils2;

import java.util.Arrays;
import java.util.HashMap;

@SuppressLint("NewApi")
public class BluetoothScanner extends AppStateMonitor implements BluetoothAdapter.LeScanCallback, Runnable {
	/**
	 * These keys name the extras in the broadcast that handleScanResult sends.
	 */
	public static final String KEY_ADDRESS = "Address";
	public static final String KEY_TYPE = "getType";
	public static final String KEY_FIRMWARE_TIME = "getFirmware";
	public static final String KEY_PLATFORM = "Platform";
	public static final String KEY_CUSTOM_TYPE = "CustomType";
	public static final String KEY_SCAN_RESPONSE = "ScanResponseData";
	public static final String KEY_RSSI = "RSSI";

	public static final String ACTION_DEVICE_FOUND = "com.caldevan.bluetooth.scanner.found";

	public interface ScanCallback {
		/**
		 * Called on the scan thread for each reported device, before the broadcast is sent.
		 */
		void onDeviceFound(BluetoothDevice device, ScanData scanData);
	}

	Context context;

	ScanCallback callback = null;

	public ScanCallback getScanCallback() {
		return callback;
	}

	public void setScanCallback(ScanCallback callback) {
		this.callback = callback;
	}

	/**
	 * This is the loop condition of run; startScan sets it to true and stopScan sets it to false.
	 */
	boolean scanning = false;

	/**
	 * Sets both the scan window and the pause after it, in ms; run reads it each cycle, so a
	 * change takes effect on the next cycle.
	 */
	int scanInterval = FOREGROUND_INTERVAL;

	/**
	 * Holds the newest result for each device address; onLeScan fills it and run clears and drains
	 * it, and all access synchronizes on the map.
	 */
	HashMap<String, ScanResult> scanResults = new HashMap<>();

	private
	Thread scanThread;

	/**
	 * Registers for adapter state changes so that scanning follows Bluetooth on and off; this
	 * constructor does not start a scan itself.
	 */
	public BluetoothScanner(Context context) {
		super(context);
		this.context = context;
		receiver = new ScanStateReceiver();
		IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
		this.context.registerReceiver(receiver, intentFilter);
	}

	@Override
	public void run() {

		BluetoothAdapter mBluetoothAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		// With no adapter the thread ends at once, and isScanning then returns false.
		if (mBluetoothAdapter == null)
			return;
		try {
			while (scanning) {
				// Other code that synchronizes on the same lock cannot overlap with the scan
				// window. Clearing the map here means each cycle reports only devices seen in that
				// window.
				synchronized (ScanLock.getLock()) {
					synchronized (scanResults) {
						scanResults.clear();
					}
					if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
						// The continue leaves the synchronized block, so the lock is released
						// during each one-second retry.
						Thread.sleep(1000);
						continue;
					}

					mBluetoothAdapter.startLeScan(this);
					// In the foreground this gives 500 ms of scanning plus a 500 ms pause per
					// cycle; in the background it gives 5 s plus 5 s.
					Thread.sleep(scanInterval);
					mBluetoothAdapter.stopLeScan(this);
				}
				Thread.sleep(scanInterval);
				// Holding the map's lock keeps late onLeScan calls from changing the map during
				// iteration.
				synchronized (scanResults) {
					if (scanResults.size() > 0) {
						for (ScanResult result : scanResults.values()) {
							handleScanResult(result.device, result.rssi, result.scanRecord);
						}
					}
				}
			}
		} catch (InterruptedException e) {
			// An interrupt from stopScan or startScan that arrives during a sleep ends the loop
			// here.
			e.printStackTrace();
		} finally {
			// Stops the radio scan even if the interrupt came in the middle of a scan window.
			mBluetoothAdapter.stopLeScan(this);
		}
	}

	public void startScan() {
		if (!isScanning()) {
			// A previous thread that is no longer alive is interrupted and replaced.
			if (scanThread != null)
				scanThread.interrupt();
			scanThread = new Thread(this);
			scanThread.setName(this.getClass().getName());
			// The flag is set before start so that run's loop condition holds on its first check.
			scanning = true;
			scanThread.start();
		}
	}

	public void stopScan() {
		scanning = false;
		if (scanThread != null) {
			// The interrupt wakes a sleeping thread, and dropping the reference makes isScanning
			// return false at once.
			scanThread.interrupt();
			scanThread = null;
		}
	}


	public boolean isScanning() {
		// Goes by thread liveness, not by the scanning flag.
		return scanThread != null && scanThread.isAlive();
	}

	/**
	 * These are AD type codes from the Bluetooth advertising format: flags, manufacturer-specific
	 * data and service data.
	 */
	static final byte TYPE_FLAGS = 0x01;
	static final byte TYPE_MANUFACTURER = (byte) 0xFF;
	static final byte TYPE_SERVICE_DATA = 0x16;
	static final int FOREGROUND_INTERVAL = 500;
	static final int BACKGROUND_INTERVAL = 5000;

	@Override
	protected void onModeChanged() {
		// Any other state leaves the interval unchanged.
		if (getAppState() == AppState.Background) {
			scanInterval = BACKGROUND_INTERVAL;
		} else if (getAppState() == AppState.Foreground) {
			scanInterval = FOREGROUND_INTERVAL;
		}
	}

	private void handleScanResult(BluetoothDevice scanDevice, int rssi, byte[] scanRecord) {
		String address = scanDevice.getAddress();
		ScanData scanData = new ScanData();

		int scanRecordLen;

		// Devices with no scan record or with an empty name are dropped without a callback or
		// broadcast.
		if (scanRecord != null && StringUtils2.isEmpty(scanDevice.getName()) == false) {
			try {
				// each advertisement record: length byte, type byte, then data
				int recordIndex = 0;
				do {
					// The length byte counts the type byte plus the data. For example, [3, 0xFF,
					// a, b] gives length 3 with the type at index 1; the data is copied from index
					// 2 to 4, and the next record starts at 1+3=4.
					scanRecordLen = scanRecord[recordIndex];
					recordIndex++;
					// A zero length byte means padding, so the index moves forward by that one
					// byte only.
					if (scanRecordLen > 0) {
						byte type = scanRecord[recordIndex];
						if (scanRecordLen > 1) {
							if (type == TYPE_MANUFACTURER) {
								byte[] b = null;
								try {

									b = Arrays.copyOfRange(scanRecord, recordIndex + 1, recordIndex + scanRecordLen);
								} catch (Exception e) {
									Logger.error(e.toString());
								}
								if (scanDevice.getName().equals("")) {
									scanData.type = "";
									scanData.platform = "";
									scanData.responseData = b;
									scanData.customType = 1;
								}
							}
							if (type == TYPE_SERVICE_DATA) {
								// parse reads fixed offsets, so a short payload throws and the
								// outer catch drops the device.
								scanData.parse(Arrays.copyOfRange(scanRecord, recordIndex + 1, recordIndex + scanRecordLen));
							}
						}
					}
					recordIndex = recordIndex + (scanRecordLen);
				} while (recordIndex < scanRecord.length);
			} catch (Exception e) {
				// Any parse failure logs the error and skips both the callback and the broadcast.
				Logger.error(e.toString());
				return;
			}
			if (callback != null)
				callback.onDeviceFound(scanDevice, scanData);

			Intent bindIntent = new Intent(ACTION_DEVICE_FOUND);
			bindIntent.putExtra(KEY_ADDRESS, address);
			bindIntent.putExtra(KEY_TYPE, scanData.type);
			bindIntent.putExtra(KEY_PLATFORM, scanData.platform);
			bindIntent.putExtra(KEY_RSSI, rssi);
			// time is set only when a service data record was parsed.
			if (scanData.time != null)
				bindIntent.putExtra(KEY_FIRMWARE_TIME, scanData.time.getTime());
			bindIntent.putExtra(KEY_CUSTOM_TYPE, scanData.customType);
			bindIntent.putExtra(KEY_SCAN_RESPONSE, scanData.responseData);
			context.sendBroadcast(bindIntent);
		}
	}

	public BluetoothDevice getDevice(String address) {
		BluetoothManager mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		return mBluetoothManager.getAdapter().getRemoteDevice(address);
	}

	@Override
	public void onLeScan(final BluetoothDevice device, int rssi,
	                     byte[] scanRecord) {
		// A new result replaces any earlier one for the same address, so the RSSI and record are
		// the latest in the window.
		synchronized (scanResults) {
			if (scanResults.containsKey(device.getAddress()))
				scanResults.remove(device.getAddress());
			ScanResult scanResult = new ScanResult();
			scanResult.device = device;
			scanResult.rssi = rssi;
			scanResult.scanRecord = scanRecord;
			scanResults.put(device.getAddress(), scanResult);
		}
	}

	/**
	 * Holds the arguments of one onLeScan call.
	 */
	class ScanResult {
		public BluetoothDevice device;
		public int rssi;
		public byte[] scanRecord;
	}

	ScanStateReceiver receiver;

	class ScanStateReceiver extends BroadcastReceiver {
		public ScanStateReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				BluetoothAdapter mBluetoothAdapter = ((BluetoothManager) BluetoothScanner.this.context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
				// Reads the state from the adapter; states other than off and on (turning on or
				// off) are ignored.
				if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
					stopScan();
				} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
					startScan();
				}
			}
		}
	}

}
