// Stand-in for a class of the Caldevan cup SDK that the tree lacks (no registry serves the SDK): only what the
// app and the SDK's files in src/main/java call, ending at the platform API.
package com.caldevan.cup;

import android.content.Context;
import android.content.Intent;

import com.caldevan.connection.CupConnection;
import com.caldevan.device.Device;
import com.caldevan.device.DeviceConnection;

/**
 * 浩泽智能杯。It keeps the records and sensor values its connection reads and broadcasts, with
 * the cup's address in Device.EXTRA_ADDRESS, when new sensor values arrive and when a record
 * read is complete.
 */
public class CaldevanCup extends Device {
    public static final String ACTION_SENSOR = "com.caldevan.cup.bluetooth.sensor";
    public static final String ACTION_RECORD_COMPLETE = "com.caldevan.cup.bluetooth.record.complete";

    private final CupStatus status = new CupStatus();
    private final DrinkRecordList dataStore = new DrinkRecordList();

    public CaldevanCup(Context context, String address, String name, String info) {
        super(context, address, name, info);
    }

    public CupStatus getStatus() {
        return status;
    }

    public DrinkRecordList getDataStore() {
        return dataStore;
    }

    public void onSensor(int tds, int temperature) {
        status.tds = tds;
        status.temperature = temperature;
        broadcast(ACTION_SENSOR);
    }

    public void onRecord(CupDrinkRecord record) {
        dataStore.add(record);
    }

    public void onRecordsComplete() {
        broadcast(ACTION_RECORD_COMPLETE);
    }

    private void broadcast(String action) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_ADDRESS, getAddress());
        getContext().sendBroadcast(intent);
    }

    @Override
    protected String getDefaultName() {
        return CupConnection.NAME;
    }

    @Override
    protected void onConnectionChanged(DeviceConnection last, DeviceConnection next) {
        if (last instanceof CupConnection) {
            ((CupConnection) last).setCup(null);
        }
        if (next instanceof CupConnection) {
            ((CupConnection) next).setCup(this);
        }
    }

    @Override
    public Class<?> getDeviceClass() {
        return CupConnection.class;
    }
}
