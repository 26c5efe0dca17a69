// Stand-in for a class of the Caldevan cup SDK that the tree lacks (no registry serves the SDK): only what the
// app and the SDK's files in src/main/java call, ending at the platform API.
package com.caldevan.connection;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.caldevan.cup.CaldevanCup;
import com.caldevan.cup.CupDrinkRecord;
import com.caldevan.scanner.ConnectionListener;

import java.util.Date;
import java.util.UUID;

/**
 * The Bluetooth connection of a Caldevan cup. Frames on the cup's characteristic (numbers
 * little-endian):
 * <ul>
 * <li>to the cup: [0x01, since(4, seconds)] asks for the records newer than since;</li>
 * <li>from the cup: [0x02, time(4, seconds), volume(2, ml), tds(2), temperature(1)] one record;
 * [0x03] no more records; [0x04, tds(2), temperature(1)] the current sensor values.</li>
 * </ul>
 * Records and sensor values go to the attached cup; a connection with no cup attached (a cup
 * that is not bound) only connects.
 */
public class CupConnection extends ConnectionListener {
    public static final String NAME = "Caldevan Cup";
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    static final byte CMD_READ_RECORDS = 0x01;
    static final byte FRAME_RECORD = 0x02;
    static final byte FRAME_RECORDS_END = 0x03;
    static final byte FRAME_SENSOR = 0x04;

    private volatile CaldevanCup cup;

    public CupConnection(Context context, BluetoothDevice device, String name) {
        super(context, device, name);
    }

    public void setCup(CaldevanCup cup) {
        this.cup = cup;
    }

    @Override
    protected UUID getServiceUuid() {
        return SERVICE_UUID;
    }

    @Override
    protected UUID getNotifyUuid() {
        return CHARACTERISTIC_UUID;
    }

    @Override
    protected UUID getWriteUuid() {
        return CHARACTERISTIC_UUID;
    }

    @Override
    protected void onReady() {
        requestRecords();
    }

    @Override
    public void onAttached() {
        if (getConnectState() == ConnectState.Connected) {
            requestRecords();
        }
    }

    /**
     * Asks for the records after the newest one the cup's store holds.
     */
    public boolean requestRecords() {
        CaldevanCup c = cup;
        if (c == null) {
            return false;
        }
        long since = c.getDataStore().getLastTime() / 1000;
        return write(new byte[] { CMD_READ_RECORDS, (byte) since, (byte) (since >> 8), (byte) (since >> 16), (byte) (since >> 24) });
    }

    @Override
    protected void onNotify(byte[] value) {
        CaldevanCup c = cup;
        if (c == null || value == null || value.length == 0) {
            return;
        }
        if (value[0] == FRAME_RECORD && value.length >= 10) {
            long seconds = readUInt(value, 1, 4);
            CupDrinkRecord record = new CupDrinkRecord(new Date(seconds * 1000), (int) readUInt(value, 5, 2),
                    (int) readUInt(value, 7, 2), value[9] & 0xFF);
            c.onRecord(record);
        } else if (value[0] == FRAME_RECORDS_END) {
            c.onRecordsComplete();
        } else if (value[0] == FRAME_SENSOR && value.length >= 4) {
            c.onSensor((int) readUInt(value, 1, 2), value[3] & 0xFF);
        }
    }

    private static long readUInt(byte[] b, int offset, int length) {
        long v = 0;
        for (int i = length - 1; i >= 0; i--) {
            v = (v << 8) | (b[offset + i] & 0xFF);
        }
        return v;
    }
}
