// Stand-in for a class of the purifier's Wi-Fi smart-config SDK that the tree lacks (no registry serves the SDK): only what the
// app and the SDK's files in src/main/java call, ending at the platform API.
package com.rendara.device;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

/**
 * Talks to one device on the local network over UDP: sends the pending buffer (length > 0) to
 * ip:port and hands every datagram the device answers with to the callback. stop() drops the
 * socket and the pending buffer, the thread opens a new socket when the device is configured
 * again; setRunning(false) ends the thread.
 */
public class SendWorker implements Runnable {
	private static final int BUFFER_SIZE = 2048;
	private static final int POLL_MS = 20;

	public interface SendCallback {
		void onData(String mac, byte[] buffer, int length);
	}

	public String mac = "";
	public volatile int length = 0;
	public volatile long lastTime = 0;
	public byte[] buffer = new byte[BUFFER_SIZE];

	private String ip;
	private int port;
	private volatile boolean running = false;
	private DatagramSocket sock;
	private SendCallback callback;
	private Thread thread;

	public SendWorker() {
	}

	public void setCallback(SendCallback callback) {
		this.callback = callback;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public synchronized void configure(String mac, String ip, int port) {
		this.mac = mac;
		this.ip = ip;
		this.port = port;
	}

	public synchronized boolean isConnected() {
		return running && sock != null && ip != null;
	}

	public synchronized void start() {
		running = true;
		if (thread == null || !thread.isAlive()) {
			thread = new Thread(this, "SendWorker");
			thread.start();
		}
	}

	public synchronized void stop() {
		closeSocket();
		length = 0;
	}

	private synchronized void closeSocket() {
		if (sock != null) {
			sock.close();
			sock = null;
		}
	}

	private synchronized DatagramSocket socket() throws IOException {
		if (sock == null && ip != null) {
			sock = new DatagramSocket();
			sock.setSoTimeout(POLL_MS);
		}
		return sock;
	}

	@Override
	public void run() {
		byte[] in = new byte[BUFFER_SIZE];
		while (running) {
			try {
				DatagramSocket s = socket();
				if (s == null) {
					Thread.sleep(POLL_MS);
					continue;
				}
				if (length > 0) {
					s.send(new DatagramPacket(buffer, length, InetAddress.getByName(ip), port));
					length = 0;
				}
				DatagramPacket p = new DatagramPacket(in, in.length);
				try {
					s.receive(p);
					if (p.getLength() > 0 && callback != null) {
						callback.onData(mac, p.getData(), p.getLength());
					}
				} catch (SocketTimeoutException e) {
					// nothing from the device yet
				}
			} catch (InterruptedException e) {
				break;
			} catch (IOException e) {
				Log.v("devsdk", "local send " + mac + ": " + e);
				closeSocket();
			}
		}
		closeSocket();
	}
}
