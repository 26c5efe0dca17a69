package com.taltavex.smartconfig;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rendara.device.DeviceSdk;
import com.taltavex.entity.ServerResponseEntity;

/**
 * 净水机配网：sends the Wi-Fi name and password to the purifier's Wi-Fi module with the device
 * SDK's smart config and waits for the module to answer from the network. The answer gives the
 * MAC address and, in its module field, the model code. Exactly one result reaches the callback:
 * FTC_SUCCESS with the answer, FTC_ERROR when the smart config cannot start or a transfer fails,
 * FTC_TIMEOUT after TIMEOUT ms without an answer. Starting a new task drops the one before it.
 * Must be started on the main thread.
 */
public class SmartConfigTask implements DeviceSdk.DeviceCallback {
    /**
     * Given in ms (30 s) and used twice: as the SDK's own smart-config time limit and as this
     * task's timeout.
     */
    public static final int TIMEOUT = 30000;

    /**
     * Only one task drives the SDK singleton's callback at a time; this holds that task.
     */
    private static SmartConfigTask current;

    private final Context context;
    private final SmartConfigCallback callback;
    private final String ssid;
    private final String password;
    // Kept for the device SDK's key and device name; its smart config sends neither.
    private final String key;
    private final String deviceName;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by this object's lock; once it is true, late SDK callbacks, the timeout and drop all
     * do nothing.
     */
    private boolean finished = false;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            finish(SmartConfigCallback.ConfigResult.FTC_TIMEOUT, null);
        }
    };

    public SmartConfigTask(Context context, SmartConfigCallback callback, String ssid, String password,
                           String key, String deviceName) {
        this.context = context;
        this.callback = callback;
        this.ssid = ssid;
        this.password = password;
        this.key = key;
        this.deviceName = deviceName;
    }

    public void start() {
        // A dropped task never reaches its callback; the SDK callback and smart config are taken
        // over by this task.
        if (current != null && current != this) {
            current.drop();
        }
        current = this;
        DeviceSdk sdk = DeviceSdk.getInstance();
        // Set before the start, so an answer that comes at once is not lost.
        sdk.setCallback(this);
        if (!sdk.startSmartConfigAlt(ssid, password, TIMEOUT)) {
            finish(SmartConfigCallback.ConfigResult.FTC_ERROR, null);
            return;
        }
        // Posted only after a successful start; a failed start has already finished with
        // FTC_ERROR.
        handler.postDelayed(timeout, TIMEOUT);
    }

    private synchronized void drop() {
        finished = true;
        handler.removeCallbacks(timeout);
    }

    private void finish(SmartConfigCallback.ConfigResult result, ServerResponseEntity entity) {
        // The timeout and the SDK callbacks can race; the check and the set under one lock let
        // exactly one of them through.
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = true;
        }
        // The rest runs outside the lock, so the caller's callback never runs while the lock is
        // held.
        handler.removeCallbacks(timeout);
        DeviceSdk.getInstance().stopSmartConfig();
        // A newer task may already own the SDK callback, so it is cleared only while this task is
        // still current.
        if (current == this) {
            DeviceSdk.getInstance().setCallback(null);
            current = null;
        }
        if (callback != null) {
            callback.onResult(result, entity);
        }
    }

    @Override
    public boolean onSmartConfigAccepted(String mac, String ip, String module, String cap, String error) {
        ServerResponseEntity entity = new ServerResponseEntity();
        entity.setMac(mac);
        try {
            // " 12 " gives model 12; a blank or non-numeric module gives 0.
            entity.setModel(Integer.parseInt(module.trim()));
        } catch (NumberFormatException e) {
            entity.setModel(0);
        }
        finish(SmartConfigCallback.ConfigResult.FTC_SUCCESS, entity);
        return true;
    }

    @Override
    public void onStatusDetail(String mac, int transID, int command) {
        // Any status detail is taken as a failed transfer.
        finish(SmartConfigCallback.ConfigResult.FTC_ERROR, null);
    }

    @Override
    public void onStatus(String mac, int status) {
    }

    @Override
    public void onData(String mac, byte[] buffer, int length) {
    }

    @Override
    public boolean onSmartConfigAcceptedAlt(String mac, String ip, String product, String cap, String error) {
        return true;
    }
}
