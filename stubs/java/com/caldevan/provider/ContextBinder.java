// Stand-in for a class of the Caldevan cup SDK that the tree lacks (no registry serves the SDK): only what the
// app and the SDK's files in src/main/java call, ending at the platform API.
package com.caldevan.provider;

import android.content.Context;

import com.caldevan.connection.CupConnection;
import com.caldevan.cup.CaldevanCup;
import com.caldevan.device.Device;
import com.caldevan.device.DeviceConnection;
import com.caldevan.device.DeviceProvider;

/**
 * The default provider: makes a CaldevanCup, bound to the application context, for every
 * "Caldevan Cup" connection.
 */
public class ContextBinder extends DeviceProvider {
    public ContextBinder(Context context) {
        super(context);
    }

    @Override
    public boolean accepts(DeviceConnection conn) {
        return conn instanceof CupConnection;
    }

    @Override
    public boolean supports(String deviceName) {
        return CupConnection.NAME.equals(deviceName);
    }

    @Override
    protected Device createDevice(String address, String deviceName, String info) {
        return new CaldevanCup(getContext(), address, deviceName, info);
    }
}
