// Stand-in for a class of the purifier's Wi-Fi smart-config SDK that the tree lacks (no registry serves the SDK): only what the
// app and the SDK's files in src/main/java call, ending at the platform API.
package com.rendara.device;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * Relays data to devices through the server (serverHost:serverPort) when they are not reachable
 * on the local network. A datagram to the server is "xcmd_data:<transId>:mac=<mac>,len=<n>,"
 * followed by the n data bytes; the server answers with the same form for data from a device, or
 * with "xcmd_fail:<transId>:mac=<mac>,err=<code>," when a transfer failed. Answers reach the
 * listener on the main thread.
 */
public class UdpManager {
	private static final int POLL_MS = 100;
	private static UdpManager instance = null;

	public interface Listener {
		void onFailure(String mac, int transId, int error);

		void onData(String mac, byte[] buffer, int length);
	}

	public String serverHost = null;
	public int serverPort = 25001;

	private Listener listener = null;
	private DatagramSocket sock = null;
	private volatile boolean running = false;
	private Thread thread = null;
	private int transId = 0;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private UdpManager() {
	}

	public static synchronized UdpManager getInstance() {
		if (instance == null) {
			instance = new UdpManager();
		}
		return instance;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * Stops the receive loop and forgets the transfer ids.
	 */
	public synchronized void reset() {
		running = false;
		if (sock != null) {
			sock.close();
			sock = null;
		}
		thread = null;
		transId = 0;
	}

	public synchronized void start() {
		if (running) {
			return;
		}
		try {
			sock = new DatagramSocket();
			sock.setSoTimeout(POLL_MS);
		} catch (IOException e) {
			Log.v("devsdk", "udp manager: " + e);
			return;
		}
		running = true;
		final DatagramSocket s = sock;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				receiveLoop(s);
			}
		}, "UdpManager");
		thread.start();
	}

	/**
	 * Returns the transfer id (greater than 0), or an error code of DeviceSdk.
	 */
	public int sendData(String mac, byte[] data, int length) {
		DatagramSocket s;
		int id;
		synchronized (this) {
			if (!running || sock == null || serverHost == null || serverHost.length() == 0) {
				return DeviceSdk.ERROR_NOT_CONNECTED;
			}
			s = sock;
			transId = transId % 65535 + 1;
			id = transId;
		}
		byte[] head = String.format("xcmd_data:%d:mac=%s,len=%d,", id, mac, length).getBytes();
		byte[] packet = Arrays.copyOf(head, head.length + length);
		System.arraycopy(data, 0, packet, head.length, length);
		try {
			s.send(new DatagramPacket(packet, packet.length, InetAddress.getByName(serverHost), serverPort));
		} catch (IOException e) {
			return DeviceSdk.ERROR_FAILED;
		}
		return id;
	}

	private void receiveLoop(DatagramSocket s) {
		byte[] buf = new byte[2048];
		while (running && s == sock) {
			DatagramPacket dp = new DatagramPacket(buf, buf.length);
			try {
				s.receive(dp);
			} catch (SocketTimeoutException e) {
				continue;
			} catch (IOException e) {
				break;
			}
			handlePacket(Arrays.copyOf(dp.getData(), dp.getLength()));
		}
	}

	private void handlePacket(byte[] packet) {
		// the text head ends at the first "," after "len=" or "err="
		String text = new String(packet);
		ParseUtils.SplitResult cmd = ParseUtils.split(text, ":");
		ParseUtils.SplitResult id = ParseUtils.split(cmd.remainder, ":");
		ParseUtils.SplitResult mac = ParseUtils.split3(id.remainder, "=", ",");
		ParseUtils.SplitResult arg = ParseUtils.split3(mac.remainder, "=", ",");
		if (!mac.key.equals("mac")) {
			return;
		}
		final Listener l = listener;
		final String deviceMac = mac.value;
		try {
			if (cmd.key.equals("xcmd_fail") && arg.key.equals("err")) {
				final int transId = Integer.parseInt(id.key);
				final int error = Integer.parseInt(arg.value);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (l != null) {
							l.onFailure(deviceMac, transId, error);
						}
					}
				});
			} else if (cmd.key.equals("xcmd_data") && arg.key.equals("len")) {
				final int len = Integer.parseInt(arg.value);
				int start = text.indexOf("len=" + arg.value + ",") + ("len=" + arg.value + ",").length();
				final byte[] data = Arrays.copyOfRange(packet, start, Math.min(packet.length, start + len));
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (l != null) {
							l.onData(deviceMac, data, data.length);
						}
					}
				});
			}
		} catch (NumberFormatException e) {
			Log.v("devsdk", "bad server packet");
		}
	}
}
