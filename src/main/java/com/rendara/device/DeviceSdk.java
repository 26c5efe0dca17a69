/*
 * Facade that wires the device components together and exposes them as one API. init() stops or
 * resets the listener, both searchers, the local sender and the UDP manager, then routes their
 * events into the single DeviceCallback. Each routed event reads that callback only when it fires,
 * so it may be set after init. Smart config picks one of two senders and records the choice in
 * smartConfigMode, which getSmartConfigResult reads back. Sends go first to the local worker of a
 * found device and, if the device is not reachable locally, through UdpManager to the server.
 */
package com.rendara.device;

import android.os.SystemClock;
import android.util.Log;

public class DeviceSdk {
	// the following are error code
	public static final int ERROR_FAILED = -1; // common error
	public static final int ERROR_INVALID_PARAM = -2;
	public static final int ERROR_NOT_CONNECTED = -3; // device is disconnected,
	// (not found)
	public static final int ERROR_BUSY = -4; // device is busy sending last data

	public static final int ERROR_TIMEOUT = -10;
	public static final int ERROR_UNSUPPORTED = -11; // the device does not
	// support this function

	private static DeviceSdk instance = null;
	/**
	 * 0 until a smart config starts, then 2 for the broadcast sender or 3 for the alternative
	 * sender; while it is 0, getSmartConfigResult reports zero.
	 */
	private int smartConfigMode = 0;
	private DeviceCallback callback = null;

	/**
	 * Public as well as reachable through getInstance; each construction reruns init(), which
	 * resets all of the shared singletons.
	 */
	public DeviceSdk() {
		init();
	}

	/**
	 * Creates the instance lazily on the first call, which also runs init().
	 */
	public static DeviceSdk getInstance() {
		if (instance == null) {
			instance = new DeviceSdk();
		}
		return instance;
	}

	/**
	 * Every handler installed in init() reads this field when its event fires, so a replacement
	 * applies to the next event and null silences them all.
	 */
	public void setCallback(DeviceCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * Each component is stopped or reset before its new callback is installed and before it is
	 * started again.
	 */
	public void init() {
		Log.v("devsdk", "LibraryInit");
		
		// setup device listener
		DeviceListener.getInstance().stop();
		DeviceListener.getInstance().prepare();
		DeviceListener.getInstance().setCallback(
				new DeviceListener.ResponseCallback() {
					@Override
					public void onDeviceFound(String mac, String ip, String module, String cap, String error) {
						if (callback == null) {
							return;
						}

						// The device is marked online before the app callback runs, so the
						// callback can already look it up; a refusal removes it again, while
						// acceptance stops the listener.
						LocalSender.getInstance().stopWorker(mac); // stop sending to this
						DeviceSearcher.getInstance().updateDevice(mac, ip); // make it
						// online
						if (!callback.onSmartConfigAccepted(mac, ip, module, cap,
								error)) {
							DeviceSearcher.getInstance().removeDevice(mac);
						} else {
							DeviceListener.getInstance().stop();
						}
					}
				});
		
		// setup search2
		DeviceSearcher2.getInstance().stop();
		DeviceSearcher2.getInstance().reset();
		DeviceSearcher2.getInstance().setCallback(
				new DeviceSearcher2.SearchCallback() {
					@Override
					public void onDeviceFound(String mac, String ip,
							String product, String class2, String class3) {
						if (callback == null) {
							return;
						}
						// Unlike the listener path above, an accepted device does not stop this
						// searcher.
						DeviceSearcher.getInstance().updateDevice(mac, ip);
						if (!callback.onSmartConfigAcceptedAlt(mac, ip,
								product, class2, class3)) {
							DeviceSearcher.getInstance().removeDevice(mac);
						}
					}
				});
		
		// setup device searcher
		DeviceSearcher.getInstance().stopLoop();
		DeviceSearcher.getInstance().setCallback(
				new DeviceSearcher.SearchCallback() {
					@Override
					public void onStatusChanged(String mac, int status) {
						// A device that drops back to searching has its local worker stopped
						// before the app is told.
						if (status == DeviceSearcher.STATUS_SEARCHING) {
							LocalSender.getInstance().stopWorker(mac);
						}
						if (callback != null) {
							callback.onStatus(mac, status);
						}
					}
				});
		// With a 3000 ms interval a silent device starts being pinged 3 s after it was last seen;
		// the device list starts empty.
		DeviceSearcher.getInstance().checkIntervalMs = 3000;
		DeviceSearcher.getInstance().clearDevices();
		DeviceSearcher.getInstance().startLoop();
		
		// setup local sender
		com.rendara.device.LocalSender.getInstance().stopAll();
		com.rendara.device.LocalSender.getInstance().setListener(
				new com.rendara.device.LocalSender.LocalListener() {
					@Override
					public void onError(final String mac, final int error) {
						if (callback != null) {
							// Local errors carry no transaction id, so 0 is passed in its place.
							callback.onStatusDetail(mac, 0, error);
						}
					}

					@Override
					public void onData(final String mac, byte[] buffer,
							int length) {
						if (callback != null) {
							callback.onData(mac, buffer, length);
						}
					}
				});
		
		// setup udp
		UdpManager.getInstance().setListener(new UdpManager.Listener() {
			@Override
			public void onFailure(String mac, int transId, int error) {
				if (callback != null) {
					callback.onStatusDetail(mac, transId, error);
				}
			}
			
			@Override
			public void onData(String mac, byte[] buffer, int length) {
				if (callback != null) {
					callback.onData(mac, buffer, length);
				}
			}
		});
		UdpManager.getInstance().reset();
		UdpManager.getInstance().start();
	}

	/**
	 * Stops the searchers, listener, senders and UDP manager; calling init() again sets them up
	 * afresh.
	 */
	public void release() {
		Log.v("devsdk", "LibraryRelease");
		BroadcastSender.getInstance().stop();
		DeviceSearcher.getInstance().stopLoop();
		DeviceListener.getInstance().stop();
		LocalSender.getInstance().stopAll();
		DeviceSearcher2.getInstance().stop();
		SmartConfigSender.getInstance().stop();
		UdpManager.getInstance().reset();
	}

	public String getVersion() {
		return "v2.0-beta4";
	}

	// Server function

	public void setServerAddress(String domain) {
		// Only stored on the UDP manager, which sendServer goes through.
		UdpManager.getInstance().serverHost = domain;
	}
	
	public void setServerPort(int port) {
		UdpManager.getInstance().serverPort = port;
	}
	
	// Device search

	public void setStatusCheckInterval(int interval) {
		// Negative values become 0, and with 0 the search loop skips its online check, so devices
		// are neither pinged nor marked lost; the loop is restarted after the change.
		if (interval < 0) {
			interval = 0;
		}
		Log.v("devsdk", "set status check interval " + String.valueOf(interval));
		DeviceSearcher.getInstance().checkIntervalMs = interval;
		DeviceSearcher.getInstance().stopLoop();
		DeviceSearcher.getInstance().startLoop();
	}

	public void setLocalPort(int port) {
		Log.v("devsdk", "set local data port " + String.valueOf(port));
		LocalSender.getInstance().port = port;
	}

	public void startSearch() {
		Log.v("devsdk", "start device search...");
		// Clears earlier results and sets the search count and first search time before
		// restarting.
		DeviceSearcher2.getInstance().clearDevices();
		DeviceSearcher2.getInstance().searchCount = 10;
		DeviceSearcher2.getInstance().nextSearchTime = System.currentTimeMillis();
		DeviceSearcher2.getInstance().stop();
		DeviceSearcher2.getInstance().start();

	}

	public void stopSearch() {
		Log.v("devsdk", "stop device search...");
		DeviceSearcher2.getInstance().stop();
	}

	/**
	 * Empties both device lists; local workers are left as they are.
	 */
	public void resetDevices() {
		DeviceSearcher2.getInstance().clearDevices();
		DeviceSearcher.getInstance().clearDeviceList();
	}

	public int getDeviceCount() {
		return (DeviceSearcher.getInstance().getDeviceCount());
	}

	/**
	 * Indexes straight into the searcher's list, so an index outside 0..getDeviceCount()-1 throws
	 * IndexOutOfBoundsException.
	 */
	public String getDeviceMac(int index) {
		return (DeviceSearcher.getInstance().getMacAt(index));
	}

	public String getDeviceIp(int index) {
		return (DeviceSearcher.getInstance().getIpAt(index));
	}

	public String getDeviceIpByMac(String mac) {
		return (DeviceSearcher.getInstance().getIpByMac(mac));
	}

	/**
	 * An unknown mac reports STATUS_SEARCHING rather than an error.
	 */
	public int getDeviceStatus(String mac) {
		return (DeviceSearcher.getInstance().getStatusByMac(mac));
	}

	
	
	// Smart config
	
	public boolean startSmartConfig(String ssid, String password, int timeout) {
		Log.v("devsdk", String.format("SmartConfigStart(), ssid=%s, key=%s, timeout=%d", ssid, "***", timeout));
		// Keys longer than 63 characters are refused; the timeout is then clamped to 10000..120000
		// ms, so 5000 becomes 10000 and 300000 becomes 120000.
		if (password.length() > 63) {
			return false;
		}

		if (timeout < 10000) {
			timeout = 10000;
		}
		if (timeout > 120000) {
			timeout = 120000;
		}

		// Both senders and the listener are stopped first, so only one smart config runs at a
		// time; the short sleep leaves a gap before the listener is started again.
		DeviceListener.getInstance().stop();

		// stop original broadcast sender
		BroadcastSender.getInstance().stop();
		SmartConfigSender.getInstance().stop();

		SystemClock.sleep(50);

		// start device listener
		if (!DeviceListener.getInstance().start()) {
			return false;
		}

		// set new data, and restart
		BroadcastSender.payloadSeed = ssid;
		BroadcastSender.payloadKey = password;
		// Stores a time 3000 ms before the clamped timeout: with a 60000 ms timeout it is now +
		// 57000.
		BroadcastSender.lastTime = System.currentTimeMillis() + timeout - 3000;
		BroadcastSender.getInstance().start();

		smartConfigMode = 2;
		return true;
	}

	/**
	 * Same checks and clamping as startSmartConfig, but drives SmartConfigSender, whose deadline
	 * is set 1000 ms before the timeout, and records mode 3.
	 */
	public boolean startSmartConfigAlt(String ssid, String password, int timeout) {
		Log.v("devsdk", String.format("SmartConfigStart(), ssid=%s, key=%s, timeout=%d", ssid, "***", timeout));
		
		if (password.length() > 63) {
			return false;
		}

		if (timeout < 10000) {
			timeout = 10000;
		}
		if (timeout > 120000) {
			timeout = 120000;
		}

		DeviceListener.getInstance().stop();

		// stop original broadcast sender
		BroadcastSender.getInstance().stop();
		SmartConfigSender.getInstance().stop();

		SystemClock.sleep(50);

		// start device listener
		if (!DeviceListener.getInstance().start()) {
			return false;
		}
		
		// set new data, and restart
		SmartConfigSender.ssid = ssid;
		SmartConfigSender.password = password;
		SmartConfigSender.deadline = System.currentTimeMillis() + timeout - 1000;
		SmartConfigSender.getInstance().start();

		smartConfigMode = 3;
		return true;
	}

	public void stopSmartConfig() {
		SmartConfigSender.getInstance().stop();
		DeviceListener.getInstance().stop();
		// The broadcast sender is paused here rather than stopped.
		BroadcastSender.getInstance().pause();
	}

	/**
	 * Reports the sent count of whichever sender the last successful start used: mode 3 reads
	 * SmartConfigSender, mode 2 BroadcastSender, anything else 0.
	 */
	public int getSmartConfigResult() {
		int count = 0;
		if (smartConfigMode == 3) {
			count = SmartConfigSender.sentCount;
		} else if (smartConfigMode == 2) {
			BroadcastSender.getInstance();
			count = BroadcastSender.sentCount;
		}
		return count;
	}

	// Data send/receive

	/**
	 * connect to a device
	 */
	public int connectDevice(String mac) {
		Log.v("devsdk", String.format("DeviceConnect(), mac=%s", mac));
		// A mac is accepted only as exactly 12 characters; a device missing from the searcher's
		// list has an empty ip and yields ERROR_NOT_CONNECTED.
		if (mac == null || mac.length() != 12) {
			return (ERROR_INVALID_PARAM);
		}

		String i = DeviceSearcher.getInstance().getIpByMac(mac);
		if (i.equals("")) {
			return (ERROR_NOT_CONNECTED);
		}

		// Returns LocalSender's result, which is always 1 once a worker is set up for this mac and
		// ip.
		return (LocalSender.getInstance().connect(mac, i));
	}

	/**
	 * check if a device is connected
	 */
	public int isDeviceConnected(String mac) {
		Log.v("devsdk", String.format("DeviceIsConnected(), mac=%s", mac));
		
		if (mac == null || mac.length() != 12) {
			return (ERROR_INVALID_PARAM);
		}
		return (LocalSender.getInstance().isConnected(mac));
	}

	public int sendLocal(String mac, byte[] data, int length) {
		if (mac == null || mac.length() != 12) {
			return (ERROR_INVALID_PARAM);
		}

		String i = getDeviceIpByMac(mac);
		int status = getDeviceStatus(mac);
		Log.v("devsdk", String.format("mac=%s, i=%s, status=%d", mac, i, status));
		// Local sending needs both a known ip and STATUS_FOUND, so a listed device that has been
		// marked lost also counts as not connected.
		if (i.equals("") || status != DeviceSearcher.STATUS_FOUND) {
			return (ERROR_NOT_CONNECTED);
		}

		Log.v("devsdk", String.format("DoSendLocal(), mac=%s, length=%d", mac, length));
		
		// Returns 0 when the data was staged, or -1 while the worker still holds earlier data.
		return (LocalSender.getInstance().sendLocal(mac, i, data, length));
	}

	public int sendServer(final String mac, final byte[] data, final int length) {
		if (mac == null || mac.length() != 12) {
			return (ERROR_INVALID_PARAM);
		}
		
		Log.v("devsdk", String.format("DoSendServer(), mac=%s, length=%d", mac, length));

		return UdpManager.getInstance().sendData(mac, data, length);
	}

	/**
	 * send data to device, or to server if disconnected
	 */
	public int sendData(String mac, byte[] data, int length) {
		Log.v("devsdk", String.format("DoSend(), mac=%s, length=%d", mac, length));
		
		// Only ERROR_NOT_CONNECTED falls back to the server; an invalid mac or a busy worker's -1
		// is returned unchanged.
		int rc = sendLocal(mac, data, length);
		if (rc == ERROR_NOT_CONNECTED) {
			rc = sendServer(mac, data, length);
		}
		return (rc);
	}

	/**
	 * Search status arrives through the searcher's Handler and local timeouts on LocalSender's
	 * Timer thread, so implementations cannot assume one thread.
	 */
	public interface DeviceCallback {
		/**
		 * the search status of a peer changed(found or lost)
		 */
		void onStatus(String mac, int status);

		/**
		 * a transfer to the device failed; the last argument is the error code
		 */
		void onStatusDetail(String mac, int transID, int command);

		/**
		 * data received from a device, locally or through the server
		 */
		void onData(String mac, byte[] buffer, int length);
		
		/**
		 * a device answered the smart config; returning false drops it from
		 * the device list
		 */
		boolean onSmartConfigAccepted(String mac, String ip, String module,
				String cap, String error);

		/**
		 * Called for devices found by the second searcher; returning false drops the device from
		 * the list, but the search keeps going either way.
		 */
		boolean onSmartConfigAcceptedAlt(String mac, String ip, String product,
				String cap,
				String error);
	}
}
