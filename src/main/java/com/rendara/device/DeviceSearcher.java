/*
 * Tracks devices by mac and checks that they are still online with UDP probes. A single loop on a
 * static one-thread scheduler pings each device whose last reply is older than checkIntervalMs and
 * marks it lost after too many unanswered pings. Between pings it reads replies from a socket with
 * a 1 ms timeout, so pinging and receiving alternate in one thread. Replies and updateDevice calls
 * refresh an entry; found and lost transitions are posted as messages so the SearchCallback runs
 * on the Handler's thread, not the loop's. Changes to the list are made under the instance lock.
 */
package com.rendara.device;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class DeviceSearcher {
	public static final int STATE_IDLE = 1;
	public static final int STATE_ACTIVE = 2;

	public static final int STATUS_SEARCHING = 10;
	public static final int STATUS_FOUND = 11;

	private static final int MSG_DEVICE_LOST = 25150;
	private static final int MSG_DEVICE_FOUND = 25151;
	/**
	 * A device is pinged at most once per 100 ms, and after more than 20 unanswered pings it is
	 * marked lost.
	 */
	private static final int MIN_INTERVAL_MS = 100;
	private static final int MAX_RETRIES = 20;

	private static DeviceSearcher instance = null;
	/**
	 * Static and single-threaded, so a newly scheduled loop only starts once any earlier loop has
	 * returned, and shutdown() affects every use of the class.
	 */
	private static ScheduledExecutorService scheduler = Executors
			.newSingleThreadScheduledExecutor();

	// message handler
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == MSG_DEVICE_LOST) {
				String mac = msg.getData().getString("mac");
				if (callback != null) {
					callback.onStatusChanged(mac, STATUS_SEARCHING);
				}
			}

			if (msg.what == MSG_DEVICE_FOUND) {
				String mac = msg.getData().getString("mac");
				if (callback != null) {
					callback.onStatusChanged(mac, STATUS_FOUND);
				}
			}
		}
	};

	/**
	 * Checked once per loop pass; clearing it ends the loop after the current pass, which then
	 * closes the socket.
	 */
	public boolean running = false;

	/**
	 * 0 disables pinging and lost detection; the loop still receives and handles replies.
	 */
	public int checkIntervalMs = 0;
	public ArrayList<DeviceInfo> devices = new ArrayList<DeviceInfo>();

	private SearchCallback callback = null;
	private DatagramSocket socket = null;
	/**
	 * Probe sequence number; it starts at 0 for each loop and wraps from 255 back to 1.
	 */
	private int sequence = 0;
	private ScheduledFuture<?> scheduledTask = null;

	public void setCallback(SearchCallback callback) {
		this.callback = callback;
	}

	private DeviceSearcher() {
	}

	public static DeviceSearcher getInstance() {
		if (instance == null) {
			instance = new DeviceSearcher();
		}
		return instance;
	}

	public synchronized void clearDevices() {
		devices.clear();
	}

	/**
	 * Schedules the loop to run once after 1 ms; any exception ends it, closes the socket and
	 * clears running.
	 */
	public void startLoop() {
		running = true;
		scheduledTask = scheduler.schedule(new Runnable() {
			@Override
			public void run() {
				try {
					runSearchLoop();
				} catch (Exception e) {
					closeSocket(socket);
					running = false;
				}
			}
		}, 1, TimeUnit.MILLISECONDS);
	}

	/**
	 * Lets the loop finish on its own without cancelling the task.
	 */
	public void pauseLoop() {
		running = false;
	}

	/**
	 * Clears running and also cancels the task with interruption.
	 */
	public void stopLoop() {
		running = false;
		if (scheduledTask != null) {
			scheduledTask.cancel(true);
		}
		scheduledTask = null;
	}

	public synchronized void clearDeviceList() {
		devices.clear();
	}

	public int getDeviceCount() {
		return devices.size();
	}

	public String getMacAt(int index) {
		return devices.get(index).mac;
	}

	public String getIpAt(int index) {
		return devices.get(index).ip;
	}

	/**
	 * Returns an empty string for an unknown mac, which DeviceSdk treats as not connected.
	 */
	public String getIpByMac(String mac) {
		int i = indexOf(mac);
		if (i < 0) {
			return "";
		}
		return devices.get(i).ip;
	}

	public int getStatusByMac(String mac) {
		int i = indexOf(mac);
		if (i < 0) {
			return STATUS_SEARCHING;
		}
		return devices.get(i).status;
	}

	/**
	 * Marks the device found and resets its ping state whether it is new or known; no found
	 * message is posted from here.
	 */
	public synchronized void updateDevice(String mac, String ip) {
		int i = indexOf(mac);
		if (i >= 0) {
			devices.get(i).ip = ip;
			devices.get(i).status = STATUS_FOUND;
			devices.get(i).lastSeenTime = System.currentTimeMillis();
			devices.get(i).lastPingTime = 0;
			devices.get(i).pingCount = 0;
			Log.v("devsdk",
					String.format("index=%d, mac=%s, status=%d", i, mac,
							devices.get(i).status));
		} else {
			DeviceInfo dev = new DeviceInfo();
			dev.mac = mac;
			dev.ip = ip;
			dev.status = STATUS_FOUND;
			dev.lastSeenTime = System.currentTimeMillis();
			dev.lastPingTime = 0;
			dev.pingCount = 0;
			devices.add(dev);
		}
	}

	public synchronized void removeDevice(String mac) {
		int i = indexOf(mac);
		if (i >= 0) {
			devices.remove(i);
		}
	}

	/**
	 * After the static scheduler is shut down, startLoop's schedule call throws
	 * RejectedExecutionException.
	 */
	public void shutdown() {
		running = false;
		if (scheduledTask != null) {
			scheduledTask.cancel(true);
		}
		if (!scheduler.isShutdown()) {
			scheduler.shutdown();
		}
	}

	private DatagramSocket openSocket() {
		DatagramSocket socket = null;
		try {
			socket = new DatagramSocket();
			// A 1 ms timeout keeps receive from blocking the ping loop; if opening fails, null is
			// returned and the send helpers report false.
			socket.setSoTimeout(1);
		} catch (IOException e) {
			socket = null;
		}
		return socket;
	}

	private void closeSocket(DatagramSocket socket) {
		if (socket == null) {
			return;
		}

		try {
			socket.close();
		} catch (Exception e) {

		}
	}

	private boolean sendPacket(DatagramSocket socket, byte[] buffer,
			int length, String ip, int port) {
		if (socket == null) {
			return false;
		}

		try {
			InetAddress i = InetAddress.getByName(ip);
			DatagramPacket p = new DatagramPacket(buffer, length, i, port);
			socket.send(p);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private boolean sendText(DatagramSocket socket, String text, String ip,
			int port) {
		return sendPacket(socket, text.getBytes(), text.length(), ip, port);
	}

	/**
	 * Returns the byte count and appends the sender's address to ip, or returns 0 on timeout,
	 * error or a null socket.
	 */
	public int receivePacket(DatagramSocket socket, byte[] buffer,
			StringBuffer ip) {
		if (socket == null) {
			return 0;
		}

		int cnt = 0;
		try {
			DatagramPacket p = new DatagramPacket(buffer, buffer.length);
			socket.receive(p);
			cnt = p.getLength();
			ip.append(p.getAddress().getHostAddress());
		} catch (IOException e) {
			cnt = 0;
		}

		return cnt;
	}

	private void runSearchLoop() throws Exception {
		byte[] buffer = new byte[1024];
		DatagramPacket p = new DatagramPacket(buffer, buffer.length);
		sequence = 0;
		socket = openSocket();

		while (running) {
			long time = System.currentTimeMillis();

			// check online devices
			if (checkIntervalMs > 0) {
				synchronized (this) {
				for (int i = 0; i < devices.size(); i++) {
					// Only devices silent for at least checkIntervalMs are handled; with 3000 ms,
					// one last seen at t=0 is pinged at about t=3000, 3100 … 5000 (21 pings), and
					// at about t=5100 pingCount 21 exceeds 20, so it is marked lost.
					if (time - devices.get(i).lastSeenTime >= checkIntervalMs) {

						if (time - devices.get(i).lastPingTime < MIN_INTERVAL_MS) {
							continue;
						}

						// A lost device with a known ip gets one probe per interval, because
						// resetting lastSeenTime to now delays the next probe by another
						// checkIntervalMs; it is not reported again.
						if (devices.get(i).status == STATUS_SEARCHING) {
							if (!devices.get(i).ip.equals("")) {
								sendText(socket, String.format("req_search:sn=%d,",
												sequence), devices.get(i).ip,
										25000);
								sequence++;
								if (sequence == 256) {
									sequence = 1;
								}

								devices.get(i).lastSeenTime = time;
							}
							continue;
						}

						// The lost message is posted only on this transition, since the next pass
						// takes the searching branch above.
						if (devices.get(i).pingCount > MAX_RETRIES) { // time out
							devices.get(i).status = STATUS_SEARCHING;

							Message msg = new Message();
							msg.what = MSG_DEVICE_LOST;

							Bundle data = new Bundle();
							data.putString("mac", devices.get(i).mac);
							msg.setData(data);
							messageHandler.sendMessage(msg);
						} else { // send ping
							sendText(socket, String.format("req_search:sn=%d,",
											sequence), devices.get(i).ip, 25000);
							devices.get(i).lastPingTime = time;
							devices.get(i).pingCount++;
							sequence++;
							if (sequence == 256) {
								sequence = 1;
							}
						}
					}
				}
				}
			}

			// receive
			int cnt = 0;
			// Times out after 1 ms, leaving cnt at 0, so the loop returns to the ping check.
			try {
				socket.receive(p);
				cnt = p.getLength();
			} catch (IOException e) {
			}
			
			if (cnt > 0) {
				String ip = p.getAddress().getHostAddress();
				String data = new String(buffer, 0, cnt);
				handleResponse(ip, data);
			}
		}

		closeSocket(socket);
		running = false;
		return;
	}

	/**
	 * Accepts only text of the form rsp_search: with an optional sn field, then mac, ver and cap
	 * in that order; anything else is ignored.
	 */
	private synchronized void handleResponse(String ip, String data) {
		ParseUtils.SplitResult r = ParseUtils.split(data, ":");

		if (!r.key.equals("rsp_search")) {
			return;
		}

		r = ParseUtils.split3(r.remainder, "=", ",");
		if (r.key.equals("sn")) {
			r = ParseUtils.split3(r.remainder, "=", ",");
		}

		if (!r.key.equals("mac")) {
			return;
		}
		String mac = r.value;

		r = ParseUtils.split3(r.remainder, "=", ",");
		if (!r.key.equals("ver")) {
			return;
		}

		r = ParseUtils.split3(r.remainder, "=", ",");
		if (!r.key.equals("cap")) {
			return;
		}

		// received valid response
		int i = indexOf(mac);
		// A new mac is added through updateDevice without a found message; a known one is
		// refreshed and reports found only when it was previously lost.
		if (i < 0) {
			updateDevice(mac, ip);
		} else {
			devices.get(i).lastSeenTime = System.currentTimeMillis();
			devices.get(i).lastPingTime = 0;
			devices.get(i).pingCount = 0;
			devices.get(i).ip = ip;

			if (devices.get(i).status != STATUS_FOUND) {
				devices.get(i).status = STATUS_FOUND;

				Message msg = new Message();
				msg.what = MSG_DEVICE_FOUND;

				Bundle data2 = new Bundle();
				data2.putString("mac", mac);
				msg.setData(data2);
				messageHandler.sendMessage(msg);
			}
		}
	}

	private int indexOf(String mac) {
		for (int i = 0; i < devices.size(); i++) {
			if (devices.get(i).mac.equals(mac)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * status is only set through updateDevice, so every listed entry starts as STATUS_FOUND.
	 */
	private class DeviceInfo {
		public String ip;
		public String mac;
		public long lastSeenTime;
		public long lastPingTime;
		public int pingCount;
		public int status;

		DeviceInfo() {
			ip = "";
			mac = "";
			lastSeenTime = 0;
			lastPingTime = 0;
			pingCount = 0;
		}
	}

	public interface SearchCallback {
		/**
		 * the status of a device changed (STATUS_SEARCHING when lost,
		 * STATUS_FOUND when found again)
		 */
		void onStatusChanged(String mac, int status);
	}
}
