// Stand-in for a class of the purifier's Wi-Fi smart-config SDK that the tree lacks (no registry serves the SDK): only what the
// app and the SDK's files in src/main/java call, ending at the platform API.
package com.rendara.device;

import android.os.SystemClock;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The first smart config: the payload [checksum, ssid length, key length, ssid, key] (checksum as
 * in SmartConfigSender) goes out as the lengths of broadcast datagrams to port 25000: for byte i
 * one datagram of INDEX_BASE + i bytes, then one of VALUE_BASE + value bytes. The rounds repeat
 * until lastTime (absolute ms) or until paused or stopped.
 */
public class BroadcastSender {
	private static final int INDEX_BASE = 0x200;
	private static final int VALUE_BASE = 0x100;
	private static final int PACKET_GAP = 10; // ms between 2 packets
	private static BroadcastSender instance = null;
	private static ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

	public static String payloadSeed; // ssid
	public static String payloadKey; // password
	public static long lastTime; // absolute timestamp
	public static int sentCount;

	private volatile boolean running = false;
	private ScheduledFuture<?> sendTask = null;

	private BroadcastSender() {
	}

	public static synchronized BroadcastSender getInstance() {
		if (instance == null) {
			instance = new BroadcastSender();
		}
		return instance;
	}

	public void start() {
		running = true;
		sentCount = 0;
		sendTask = scheduler.schedule(new Runnable() {
			@Override
			public void run() {
				sendLoop();
			}
		}, 1, TimeUnit.MILLISECONDS);
	}

	/**
	 * Ends the rounds after the packet being sent.
	 */
	public void pause() {
		running = false;
	}

	public void stop() {
		running = false;
		if (sendTask != null) {
			sendTask.cancel(true);
		}
		sendTask = null;
	}

	private void sendLoop() {
		byte[] ssid = payloadSeed == null ? new byte[0] : payloadSeed.getBytes();
		byte[] key = payloadKey == null ? new byte[0] : payloadKey.getBytes();
		byte[] payload = new byte[3 + ssid.length + key.length];
		payload[1] = (byte) ssid.length;
		payload[2] = (byte) key.length;
		System.arraycopy(ssid, 0, payload, 3, ssid.length);
		System.arraycopy(key, 0, payload, 3 + ssid.length, key.length);
		payload[0] = SmartConfigSender.checksum(java.util.Arrays.copyOfRange(payload, 1, payload.length), payload.length - 1);
		byte[] data = new byte[INDEX_BASE + payload.length];
		UdpSender udp = new UdpSender();
		while (running && System.currentTimeMillis() < lastTime) {
			for (int i = 0; i < payload.length && running; i++) {
				udp.send("255.255.255.255", 25000, data, INDEX_BASE + i);
				SystemClock.sleep(PACKET_GAP);
				udp.send("255.255.255.255", 25000, data, VALUE_BASE + (payload[i] & 0xFF));
				SystemClock.sleep(PACKET_GAP);
				sentCount += 2;
			}
		}
		udp.close();
		running = false;
	}
}
