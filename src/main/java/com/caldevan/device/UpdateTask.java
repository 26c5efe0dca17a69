/*
 * Drives a firmware update for one device: startUpdate writes the firmware on a worker thread and
 * asks the ConnectionListener to start the update with this task as callback, and onReady later
 * runs the protocol-specific transfer. Progress and outcome are reported through the notify
 * methods as Handler messages, so the UpdateListener is called on the thread that created the
 * task, not on the worker.
 */
package com.caldevan.device;

import android.os.Handler;
import android.os.Message;

import com.caldevan.scanner.ConnectionListener;

/**
 * 设备固件更新，具体执行类，可根据不同设备的协议进行不同的实现
 */
public abstract class UpdateTask implements ConnectionListener.ConnectionCallback {
    private static final int MSG_START = 1;
    private static final int MSG_PROGRESS = 2;
    private static final int MSG_ERROR = 3;
    private static final int MSG_DONE = 4;

    /**
     * 回调 handler 处理
     */
    class CallbackHandler extends Handler {
        public CallbackHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // Without a listener messages are dropped; the exception in msg.obj is never
            // forwarded, only the device address.
            if (updateListener != null) {
                switch (msg.what) {
                    case MSG_START:
                        updateListener.onStart(getDeviceName());
                        break;
                    case MSG_PROGRESS:
                        updateListener.onProgress(getDeviceName(), msg.arg1, msg.arg2);
                        break;
                    case MSG_ERROR:
                        updateListener.onError(getDeviceName());
                        break;

                    case MSG_DONE:
                        updateListener.onFinish(getDeviceName());
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }

    protected String address;
    protected int retryCount;

    protected ConnectionListener device = null;

    public void setDevice(ConnectionListener device) {
        this.device = device;
    }

    protected byte[] buffer;
    protected int progressValue;
    protected long timeout;
    protected String firmwareName = "";
    String firmwarePath;

    protected UpdateListener updateListener = null;
    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread, so an
     * UpdateTask must be created on a thread that has one.
     */
    CallbackHandler handler = new CallbackHandler();

    public UpdateTask() {

    }

    @Override
    public void onReady() {
        // Only an exception from transfer becomes an error notification.
        try {
            transfer();
        } catch (Exception e) {
            Message msg = new Message();
            msg.obj = e;
            msg.what = MSG_ERROR;
            handler.sendMessage(msg);
        }
    }

    protected void notifyStart() {
        handler.sendEmptyMessage(MSG_START);
    }

    /**
     * Example: notifyProgress(3, 10) reaches the listener as onProgress(address, 3, 10).
     */
    protected void notifyProgress(int currPkg, int pkgCnt) {
        Message msg = new Message();
        msg.what = MSG_PROGRESS;
        msg.arg1 = currPkg;
        msg.arg2 = pkgCnt;
        handler.sendMessage(msg);
    }

    protected void notifyError() {
        handler.sendEmptyMessage(MSG_ERROR);
    }

    protected void notifyDone() {
        handler.sendEmptyMessage(MSG_DONE);
    }

    protected String getDeviceName() {
        // The address serves as the name; null when no device has been set.
        return device != null ? device.getAddress() : null;
    }

    /**
     * Inner class, so it needs an enclosing UpdateTask instance; its message is kept in its own
     * field rather than passed to Exception.
     */
    public class UpdateException extends Exception {
        private String message;

        public UpdateException(String message) {
            this.message = message;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }

    protected abstract void writeFirmware(String fileName) throws Exception;

    protected abstract boolean transfer() throws InterruptedException;

    public interface UpdateListener {
        public void onStart(String address);

        public void onProgress(String address, int curr, int total);

        public void onFinish(String address);

        public void onError(String address);
    }

    public void setFirmwareUpateInterface(UpdateListener listener) {
        this.updateListener = listener;
    }

    /**
     * The path is stored before the thread starts so the worker reads it through the field. A
     * missing device, a writeFirmware failure or a false return from startFirmwareUpdate each end
     * in a single error message.
     */
    public void startUpdate(String firmwarePath) {
        firmwareName = firmwarePath;
        this.firmwarePath = firmwarePath;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (device != null) {
                        writeFirmware(UpdateTask.this.firmwarePath);
                        if (!device.startFirmwareUpdate(UpdateTask.this)) {
                            throw new OperationException();
                        }
                    } else {
                        throw new OperationException();
                    }
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.obj = e;
                    msg.what = MSG_ERROR;
                    handler.sendMessage(msg);
                }
            }
        });
        thread.start();
    }

}
