// Stand-in for a class of the purifier's Wi-Fi smart-config SDK that the tree lacks (no registry serves the SDK): only what the
// app and the SDK's files in src/main/java call, ending at the platform API.
package com.rendara.device;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Sends single UDP datagrams (also to multicast and broadcast addresses) from one socket, opened
 * on the first send. Failures are dropped: smart config repeats every packet anyway.
 */
public class UdpSender {
	private DatagramSocket sock = null;

	public UdpSender() {
	}

	public boolean send(String host, int port, byte[] buf, int len) {
		try {
			if (sock == null) {
				sock = new DatagramSocket();
				sock.setBroadcast(true);
			}
			InetAddress ia = InetAddress.getByName(host);
			sock.send(new DatagramPacket(buf, len, ia, port));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public void close() {
		if (sock != null) {
			sock.close();
			sock = null;
		}
	}
}
