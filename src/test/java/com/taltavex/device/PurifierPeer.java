package com.taltavex.device;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * The purifier's Wi-Fi module answering the app's smart config on the loopback, as
 * com.rendara.device.DeviceListener reads it: once the module has joined the network it tells the
 * phone (UDP port 25010) "xcmd_notify:..:event=smartok,mac=..,ver=..,cap=..". It repeats the answer
 * until stopped, since the phone listens only while the smart config runs.
 */
final class PurifierPeer implements AutoCloseable {
    private final Thread thread;
    private volatile boolean running = true;

    PurifierPeer(String mac, String version) {
        // Built once and sent unchanged on every repeat. Only mac and ver vary between tests.
        byte[] answer = ("xcmd_notify:1:event=smartok,mac=" + mac + ",ver=" + version + ",cap=1").getBytes(StandardCharsets.UTF_8);
        thread = new Thread(() -> {
            try (DatagramSocket socket = new DatagramSocket()) {
                while (running) {
                    // Sent every 50 ms to loopback port 25010. A packet sent before the phone
                    // listens is lost, which is why the answer repeats.
                    socket.send(new DatagramPacket(answer, answer.length, InetAddress.getLoopbackAddress(), 25010));
                    Thread.sleep(50);
                }
            } catch (Exception e) {
                // After close, a failure while stopping is expected and is not printed.
                if (running) e.printStackTrace();
            }
        }, "purifier-peer");
        // Daemon, so a peer left running never keeps the test JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void close() {
        // Does not wait for the thread. The flag is read after each sleep, so at most one more
        // packet goes out after close.
        running = false;
    }
}
