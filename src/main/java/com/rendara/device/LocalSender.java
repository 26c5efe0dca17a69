/*
 * Keeps one SendWorker per mac, created and started on first use, and stages outgoing data in it.
 * A worker with nonzero length still holds staged data, so sendLocal refuses new data for it until
 * the length returns to 0. A Timer every 100 ms clears any staged data older than 1000 ms and
 * reports ERROR_TIMEOUT for that mac to the listener, which also receives data from every worker.
 */
package com.rendara.device;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LocalSender {
	private static final int TIMEOUT_MS = 1000;

	private static LocalSender instance = null;
	private LocalListener listener = null;
	private ArrayList<SendWorker> workers = new ArrayList<SendWorker>();
	private Timer timer;
	
	/**
	 * Read when a worker is configured, so a change applies from the next connect or sendLocal
	 * call.
	 */
	public int port = 5000;

	private LocalSender() {
		startTimeoutTimer();
	}

	public static LocalSender getInstance() {
		if (instance == null) {
			instance = new LocalSender();
		}
		return instance;
	}

	public void setListener(LocalListener listener) {
		this.listener = listener;
	}

	/**
	 * Walks backwards so remove(i) never shifts an entry not yet visited.
	 */
	public void stopAll() {
		for (int i = workers.size() - 1; i >= 0; i--) {
			SendWorker worker = workers.get(i);
			worker.setRunning(false);
			worker.stop();
			workers.remove(i);
		}
		workers.clear();
	}

	public void stopWorker(String mac) {
		int i = indexOf(mac);
		if (i >= 0) {
			workers.get(i).stop();
		}
	}

	public int sendLocal(String mac, String ip, byte[] buffer, int length) {
		int rc = 0;

		SendWorker worker = getOrCreateWorker(mac);
		worker.configure(mac, ip, port);

		// Returns -1 while earlier data is still staged; otherwise it stamps lastTime, which the
		// timeout timer checks, and copies the data in.
		if (worker.length != 0) {
			rc = -1; // device is busy
		} else {
			worker.lastTime = System.currentTimeMillis();
			worker.length = length;
			System.arraycopy(buffer, 0, worker.buffer, 0, length);
		}

		return rc;
	}

	public int connect(String mac, String ip) {
		SendWorker worker = getOrCreateWorker(mac);
		worker.configure(mac, ip, port);
		// Always 1; reachability is not checked here.
		return (1);
	}

	public int isConnected(String mac) {
		int rc = 0;

		for (int i = 0; i < workers.size(); i++) {
			if (workers.get(i).mac.equals(mac) && workers.get(i).isConnected()) {
				rc = 1;
				break;
			}
		}

		return rc;
	}

	private SendWorker getOrCreateWorker(String mac) {
		for (int i = 0; i < workers.size(); i++) {
			if (workers.get(i).mac.equals(mac)) {
				return workers.get(i);
			}
		}

		SendWorker worker = new SendWorker();
		worker.setCallback(new SendWorker.SendCallback() {
			@Override
			public void onData(String mac, byte[] buffer, int length) {
				if (listener != null) {
					listener.onData(mac, buffer, length);
				}
			}
		});
		worker.start();
		workers.add(worker);
		return worker;
	}

	private int indexOf(String mac) {
		for (int i = 0; i < workers.size(); i++) {
			if (workers.get(i).mac.equals(mac)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Runs on the Timer's own thread every 100 ms from now: data staged at t=0 is dropped at the
	 * first tick after t=1000, so between 1001 and about 1100 ms, and onError fires from that
	 * thread.
	 */
	private void startTimeoutTimer() {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				long time = System.currentTimeMillis();
				for (int i = 0; i < workers.size(); i++) {
					if (workers.get(i).length > 0
							&& time - workers.get(i).lastTime > TIMEOUT_MS) {

						if (listener != null) {
							listener.onError(workers.get(i).mac,
									DeviceSdk.ERROR_TIMEOUT);
						}
						workers.get(i).length = 0;
						workers.get(i).lastTime = 0;
					}
				}
			}
		}, 0, 100);
	}

	public interface LocalListener {
		void onError(String mac, int error);
		void onData(String mac, byte[] buffer, int length);
	}
}
