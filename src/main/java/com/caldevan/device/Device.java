/*
 * Base for a device identified by address, holding its constructor name, a JsonState of parsed
 * info and at most one current DeviceConnection. Subclasses supply a default display name, the
 * exact connection class they accept and a hook run whenever the connection is swapped. Updates
 * reach the rest of the app as an ACTION_DEVICE_UPDATE broadcast carrying the address.
 */
package com.caldevan.device;

import android.content.Context;
import android.content.Intent;

import com.caldevan.AppStateMonitor;
import com.caldevan.util.StringUtils2;

/**
 * 设备基类，所有设备均继承于此
 */
public abstract class Device extends AppStateMonitor {
    public static final String EXTRA_ADDRESS = "Address";
    public static final String ACTION_DEVICE_UPDATE="com.caldevan.device.update";
    private String address, name;
    private JsonState info;
    private DeviceConnection connection;

    public Device(Context context, String address, String name, String info) {
        super(context);
        this.address = address;
        this.name = name;
        this.info = parseInfo(info);
        if (StringUtils2.isEmpty(this.info.getName())) {
            this.info.setName(getDefaultName());
        }
    }
    protected void broadcastUpdate(){
        Intent intent=new Intent(Device.ACTION_DEVICE_UPDATE);
        intent.putExtra(Device.EXTRA_ADDRESS,getAddress());
        getContext().sendBroadcast(intent);
    }
    public String getName() {
        return name;
    }

    public JsonState getInfo() {
        return info;
    }

    protected abstract String getDefaultName();

    /**
     * 设备的地址
     *
     * @return
     */
    public String getAddress() {
        return address;
    }

    /**
     * Unlike getName, this reads the name from the info JSON, which falls back to getDefaultName
     * when the JSON has none.
     */
    public String getDisplayName() {
        return info.getName();
    }

    /**
     * 获取连接
     *
     * @return
     */
    public DeviceConnection getConnection() {
        return connection;
    }

    /**
     * 获取连接状态
     *
     * @return
     */
    public DeviceConnection.ConnectState getConnectState() {
        // No connection counts as Disconnect.
        return connection == null ? DeviceConnection.ConnectState.Disconnect : connection.getConnectState();
    }

    protected JsonState parseInfo(String info) {
        JsonState ret = new JsonState();
        // load ignores null or empty text, leaving an empty state whose name then defaults.
        ret.load(info);
        if (StringUtils2.isEmpty(ret.getName())) {
            ret.setName(getDefaultName());
        }
        return ret;
    }

    public void onStart() {

    }

    public void onStop() {

    }



    protected boolean acceptConnection(DeviceConnection con) {
        return true;
    }

    /**
     * 修改当前连接，建议在监测到设备连接时更新
     *
     * @param connection
     * @return true设置了新的连接，false则和之前的一样
     */
    public boolean changeConnection(DeviceConnection connection) throws OperationException {
        // Classes are compared for equality, so a subclass of getDeviceClass() is rejected too;
        // null passes so the device can be detached.
        if (connection != null && !(connection.getClass().equals(getDeviceClass()))) {
            throw new ClassCastException();
        }

        // A change happens only when the new connection differs from the current one, and a
        // non-null connection arriving while the app is in the background must also pass
        // acceptConnection; a null detach is never blocked. Example: in Background with
        // acceptConnection returning false, a new connection returns false and the old one stays.
        if (this.connection != connection && !(getAppState() == AppState.Background && connection != null && !acceptConnection(connection))) {
            DeviceConnection tmp = this.connection;
            // Exceptions from the subclass hook are swallowed so the swap below still completes.
            try {
                onConnectionChanged(tmp, connection);
            } catch (Exception ex) {

            }
            if (this.connection != null) {
                this.connection = null;
            }
            this.connection = connection;
            if (connection != null) {
                connection.onAttached();
            }
            return true;
        } else {

            return false;
        }
    }

    protected abstract void onConnectionChanged(DeviceConnection last, DeviceConnection next);

    public abstract Class<?> getDeviceClass();
}
