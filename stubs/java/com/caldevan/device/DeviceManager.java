// Stand-in for a class of the Caldevan cup SDK that the tree lacks (no registry serves the SDK): only what the
// app and the SDK's files in src/main/java call, ending at the platform API.
package com.caldevan.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 设备管理。
 * <p>
 * As a base class it is an I/O manager (connect, disconnect, find, getAllDevices), which
 * BluetoothProvider and CompositeManager implement. The shared instance (getInstance) is also
 * the registry of the owner's bound devices: it runs a CompositeManager holding a
 * BluetoothProvider, gets each device that manager finds (IoManagerCallback), attaches the found
 * connection to the bound device with that address and connects it.
 * <p>
 * setOwner stores the owner, loads the owner's bound devices (kept in preferences) and listens for
 * "caldevan.service.init", on which the shared instance starts scanning. Changes of the bound
 * devices are broadcast as ACTION_DEVICE_CHANGE with the address in Device.EXTRA_ADDRESS.
 */
public class DeviceManager implements IoManagerCallback {
    public static final String ACTION_SERVICE_INIT = "caldevan.service.init";
    public static final String ACTION_DEVICE_CHANGE = "com.caldevan.manager.device.change";
    private static final String PREFS = "caldevan_device";
    private static final String KEY_OWNER = "owner";
    private static final String KEY_DEVICES = "devices_";

    private static DeviceManager instance;
    private static Context appContext;
    private static BroadcastReceiver serviceInitReceiver;
    private static Context serviceInitContext;

    protected Context context;
    // Only the shared instance uses these.
    private CompositeManager ioManager;
    private ProviderList providers;
    private final LinkedHashMap<String, Device> devices = new LinkedHashMap<>();
    private String owner;

    public DeviceManager(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        if (this.context != null) {
            appContext = this.context;
        }
    }

    public static synchronized DeviceManager getInstance() {
        // A new application context (the app started again in the same process) gets a new
        // shared instance; the old one stops its I/O.
        if (instance == null || (appContext != null && instance.context != null && instance.context != appContext)) {
            if (instance != null) {
                instance.release();
            }
            instance = new DeviceManager(appContext);
        }
        instance.open();
        return instance;
    }

    /**
     * Makes the shared instance's I/O manager and providers once a context is known, and loads the
     * stored owner's devices.
     */
    private void open() {
        if (context == null) {
            context = appContext;
        }
        if (context == null || ioManager != null) {
            return;
        }
        providers = new ProviderList(context);
        ioManager = new CompositeManager(context);
        ioManager.addManager(new BluetoothProvider(context));
        ioManager.setIoManagerCallback(this);
        if (owner == null) {
            String stored = prefs(context).getString(KEY_OWNER, null);
            if (stored != null) {
                loadOwner(stored);
            }
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 设置设备所属用户
     *
     * @throws InstantiationException when the owner is empty
     */
    public void setOwner(String owner) throws InstantiationException {
        if (owner == null || owner.length() == 0) {
            throw new InstantiationException("owner is empty");
        }
        prefs(context).edit().putString(KEY_OWNER, owner).apply();
        registerServiceInit(context);
        getInstance().loadOwner(owner);
    }

    private static synchronized void registerServiceInit(Context context) {
        if (serviceInitReceiver != null && serviceInitContext == context) {
            return;
        }
        serviceInitContext = context;
        serviceInitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getInstance().connect();
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_SERVICE_INIT);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(serviceInitReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(serviceInitReceiver, filter);
        }
    }

    private void loadOwner(String owner) {
        synchronized (devices) {
            if (owner.equals(this.owner)) {
                return;
            }
            this.owner = owner;
            devices.clear();
            if (providers == null) {
                return;
            }
            try {
                JSONObject saved = new JSONObject(prefs(context).getString(KEY_DEVICES + owner, "{}"));
                Iterator<String> addresses = saved.keys();
                while (addresses.hasNext()) {
                    String address = addresses.next();
                    JSONObject entry = saved.getJSONObject(address);
                    for (DeviceProvider provider : providers) {
                        Device d = provider.obtainDevice(address, entry.optString("name"), entry.optString("info"));
                        if (d != null) {
                            devices.put(address, d);
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void saveDevices() {
        if (owner == null || context == null) {
            return;
        }
        JSONObject saved = new JSONObject();
        try {
            for (Device d : devices.values()) {
                JSONObject entry = new JSONObject();
                entry.put("name", d.getName());
                entry.put("info", d.getInfo().toString());
                saved.put(d.getAddress(), entry);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs(context).edit().putString(KEY_DEVICES + owner, saved.toString()).apply();
    }

    private void broadcastChange(String address) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_DEVICE_CHANGE);
        intent.putExtra(Device.EXTRA_ADDRESS, address);
        context.sendBroadcast(intent);
    }

    // I/O: the shared instance hands these to its CompositeManager; subclasses do the work.

    public void connect() {
        if (ioManager != null) {
            ioManager.connect();
        }
    }

    public void disconnect() {
        if (ioManager != null) {
            ioManager.disconnect();
        }
    }

    public void release() {
        if (ioManager != null) {
            ioManager.release();
        }
    }

    public void setIoManagerCallback(IoManagerCallback callback) {
        if (ioManager != null) {
            ioManager.setIoManagerCallback(callback);
        }
    }

    public DeviceConnection find(String address) {
        return ioManager == null ? null : ioManager.find(address);
    }

    public DeviceConnection[] getAllDevices() {
        return ioManager == null ? new DeviceConnection[0] : ioManager.getAllDevices();
    }

    /**
     * A found connection is attached to the bound device with its address, which is then
     * connected.
     */
    @Override
    public void onConnectionFound(DeviceConnection connection) {
        Device d = getDevice(connection.getAddress());
        if (d == null) {
            return;
        }
        try {
            d.changeConnection(connection);
        } catch (OperationException e) {
            e.printStackTrace();
        }
        if (d.getConnection() == connection && connection.getConnectState() == DeviceConnection.ConnectState.Disconnect) {
            connection.connect();
        }
    }

    // Registry

    /**
     * The connections found so far.
     */
    public Iterable<DeviceConnection> getDevices() {
        return Arrays.asList(getAllDevices());
    }

    /**
     * True for a connection this manager found whose address no bound device has: a device that
     * can be bound.
     */
    public boolean tryRemoveDevice(DeviceConnection connection) {
        return connection != null && find(connection.getAddress()) == connection
                && getDevice(connection.getAddress()) == null;
    }

    /**
     * The bound device with this address, or a new one from the providers, with the connection
     * attached.
     */
    public Device createDevice(DeviceConnection connection) throws ConnectionException {
        if (connection == null) {
            throw new ConnectionException();
        }
        Device d = getDevice(connection.getAddress());
        if (d == null && providers != null) {
            for (DeviceProvider provider : providers) {
                if (provider.accepts(connection)) {
                    d = provider.obtainDevice(connection.getAddress(), connection.name, null);
                    if (d != null) {
                        break;
                    }
                }
            }
        }
        if (d == null) {
            throw new ConnectionException();
        }
        try {
            d.changeConnection(connection);
        } catch (OperationException | ClassCastException e) {
            throw new ConnectionException();
        }
        return d;
    }

    /**
     * Binds the device to the owner and connects it.
     */
    public void registerDevice(Device device) {
        synchronized (devices) {
            devices.put(device.getAddress(), device);
            saveDevices();
        }
        broadcastChange(device.getAddress());
        DeviceConnection connection = device.getConnection();
        if (connection != null && connection.getConnectState() == DeviceConnection.ConnectState.Disconnect) {
            connection.connect();
        }
    }

    /**
     * Unbinds the device and disconnects it.
     */
    public void removeDevice(Device device) {
        synchronized (devices) {
            devices.remove(device.getAddress());
            saveDevices();
        }
        DeviceConnection connection = device.getConnection();
        try {
            device.changeConnection(null);
        } catch (OperationException e) {
            e.printStackTrace();
        }
        if (connection != null) {
            connection.disconnect();
        }
        broadcastChange(device.getAddress());
    }

    public Device getDevice(String address) {
        synchronized (devices) {
            return address == null ? null : devices.get(address);
        }
    }
}
