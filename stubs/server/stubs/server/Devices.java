// Part of the stand-in for the app's server: the devices area. Binding and unbinding cups and
// purifiers, the device list, purifier readings and the flush command, the ZQ purifier's bind and
// activation (api/v1/device...), the cleaner registration, and the Seed cup's product. A bound cup
// (type 1) goes into the account's deviceList, which the login answer hands back. What a purifier
// measures comes from the device itself: a test reports it with report(..). Installed units (QR
// codes), activation codes and the Seed cup's product start empty; a test adds them.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.server.Accounts.Account;
import stubs.server.StandInServer.ApiError;
import stubs.server.StandInServer.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

public class Devices {
    /** Status codes the app reads: no devices, already bound, no such device/code, installation order of another user. */
    public static final int EMPTY = 4, EXISTS = 17, MISSING = 1025, ORDER_MISMATCH = 1029;

    /** One bound device. */
    public static class Device {
        public final String uuid, userId, type, specID, addr;
        public String name, model = "";
        public boolean activated;
        Device(String uuid, String userId, String type, String specID, String addr, String name) {
            this.uuid = uuid; this.userId = userId; this.type = type; this.specID = specID; this.addr = addr; this.name = name;
        }
    }

    private final List<Device> devices = new ArrayList<>();
    /** Installed units by code (QR code / logical address) -> mobile of the installation order, "" = anyone. */
    private final Map<String, String> units = new HashMap<>();
    private final Set<String> activationCodes = new HashSet<>();
    /** Latest readings a purifier reported, by its address. */
    private final Map<String, JsonObject> readings = new HashMap<>();
    private final List<String> commands = new ArrayList<>();
    private String seedCupProductId = "0";
    private int listed;
    private int nextTask = 1;

    private static final Map<StandInServer, Devices> ON = Collections.synchronizedMap(new WeakHashMap<>());
    private StandInServer server;

    public static Devices of(StandInServer s) { return ON.get(s); }

    public static void register(StandInServer s) {
        Devices d = new Devices();
        d.server = s;
        ON.put(s, d);
        d.routes(s);
    }

    private void routes(StandInServer s) {
        s.path("v1/device/getDeviceList.json", this::list);
        s.path("v1/device/addDevice/v1.json", this::bind);
        s.path("v1/device/unbind/v1.json", this::unbind);
        s.path("v1/device/getwaterpurifierInfo/v1.json", this::purifierInfo);
        s.path("v1/device/task/v1.json", this::command);
        s.path("v1/device/createDevice/v1.json", this::createCleaner);
        s.path("api/v1/device", this::bindZq);
        s.path("v1/device/getSeedCupDeviceInfo/v1.json", r -> { r.user(); return seedCupProductId; });
    }

    // ---- endpoints ----

    /** The caller's devices; status 4 when there are none. */
    synchronized Object list(Request r) {
        Account a = r.user();
        listed++;
        JsonArray list = new JsonArray();
        for (Device d : devices) {
            if (!d.userId.equals(a.userId)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("deviceType", d.type);
            o.addProperty("deviceSpecID", d.specID);
            o.addProperty("deviceUuid", d.uuid);
            o.addProperty("addr", d.addr);
            list.add(o);
        }
        if (list.size() == 0) throw new ApiError(EMPTY, "暂无设备");
        return list;
    }

    /**
     * {name, type 1 cup / 2 purifier, specID, vendor, addrType 1 MAC / 3 code, addr, did}: an address is
     * bound once; a code (addrType 3) must be an installed unit, and its installation order must
     * be the caller's. Answers the new device's uuid.
     */
    synchronized Object bind(Request r) {
        Account a = r.user();
        String type = r.need("type"), spec = r.need("specID"), addr = r.need("addr"), addrType = r.need("addrType");
        if (!type.equals("1") && !type.equals("2")) throw new ApiError(1, "设备类型不正确");
        if (addrType.equals("1") && !addr.replace(":", "").matches("[0-9A-Fa-f]{12}")) throw new ApiError(1, "设备地址不正确");
        if (addrType.equals("3")) checkUnit(a, addr);
        if (byAddr(addr) != null) throw new ApiError(EXISTS, "设备已存在");
        Device d = add(a, type, spec, addr, r.str("name"));
        return d.uuid;
    }

    /** {uuid}: the caller's device is unbound. */
    synchronized Object unbind(Request r) {
        Device d = mine(r.user(), r.need("uuid"));
        devices.remove(d);
        Account a = r.user();
        for (int i = a.deviceList.size() - 1; i >= 0; i--)
            if (a.deviceList.get(i).getAsJsonObject().get("uuid").getAsString().equals(d.uuid)) a.deviceList.remove(i);
        return "解绑成功";
    }

    /** {uuid, specID 1 SY / 5 ZQ}: the purifier's last readings (SY: [{data: JSON text}], ZQ: {device_data}). */
    synchronized Object purifierInfo(Request r) {
        Device d = mine(r.user(), r.need("uuid"));
        String spec = r.need("specID");
        if (!spec.equals(d.specID)) throw new ApiError(MISSING, "设备不存在");
        JsonObject state = readings.get(d.addr);
        if (spec.equals("5")) {
            JsonObject o = new JsonObject();
            if (state != null) o.add("device_data", state.deepCopy());
            return o;
        }
        JsonArray list = new JsonArray();
        if (state != null) {
            JsonObject o = new JsonObject();
            o.addProperty("data", state.toString());
            list.add(o);
        }
        return list;
    }

    /**
     * {command "1" = flush, parameter {device: uuid, state}}: a purifier that has reported starts
     * flushing (task status 1); one that never reported can't be reached (status 5).
     */
    synchronized Object command(Request r) {
        Account a = r.user();
        if (!"1".equals(r.str("command"))) throw new ApiError(1, "不支持的命令");
        JsonElement p = r.params.get("parameter");
        if (p == null || !p.isJsonObject() || !p.getAsJsonObject().has("device")) throw new ApiError(1, "缺少参数 parameter");
        Device d = mine(a, p.getAsJsonObject().get("device").getAsString());
        JsonObject state = readings.get(d.addr);
        JsonObject task = new JsonObject();
        task.addProperty("taskId", String.valueOf(nextTask++));
        if (state == null) {
            task.addProperty("taskStatus", 5);
            return task;
        }
        if (d.specID.equals("5")) state.addProperty("workingStatus", 0x22);
        else state.addProperty("cleaningStatus", "1");
        commands.add(d.uuid + ":flush");
        task.addProperty("taskStatus", 1);
        return task;
    }

    /**
     * ZQ bind {model, application, physical_address, logical_address}: the unit (logical address)
     * must be installed for the caller; answers the uuid.
     */
    synchronized Object bindZq(Request r) {
        Account a = r.user();
        String logic = r.need("logical_address");
        r.need("physical_address");
        checkUnit(a, logic);
        if (byAddr(logic) != null) throw new ApiError(EXISTS, "设备已存在");
        Device d = add(a, "2", "5", logic, "");
        d.model = String.valueOf(r.str("model"));
        // The unit's activation path carries its logical address: api/v1/device/{logic}/activate.
        server.path("api/v1/device/" + logic + "/activate", x -> activate(x, logic));
        return d.uuid;
    }

    /** {activation_code} for the caller's unit: a code works once; 1025 = not a valid code. */
    synchronized Object activate(Request r, String logic) {
        Account a = r.user();
        Device d = byAddr(logic);
        if (d == null || !d.userId.equals(a.userId)) throw new ApiError(MISSING, "设备不存在");
        if (!activationCodes.remove(r.need("activation_code"))) throw new ApiError(MISSING, "激活码无效");
        d.activated = true;
        return "激活成功";
    }

    /** {model, name, addr (MAC), uuid, orderType}: registers the cleaner of an installation order (uuid = its code). */
    synchronized Object createCleaner(Request r) {
        Account a = r.user();
        String code = r.need("uuid"), mac = r.need("addr");
        checkUnit(a, code);
        if (byAddr(code) != null) throw new ApiError(EXISTS, "设备已存在");
        Device d = add(a, "2", "4", code, r.str("name"));
        d.model = String.valueOf(r.str("model"));
        JsonObject o = new JsonObject();
        o.addProperty("uuid", d.uuid);
        o.addProperty("mac", mac);
        return o;
    }

    // ---- rules ----

    private void checkUnit(Account a, String code) {
        String order = units.get(code);
        if (order == null) throw new ApiError(MISSING, "设备不存在");
        if (!order.isEmpty() && !order.equals(a.mobile)) throw new ApiError(ORDER_MISMATCH, "安装单不匹配");
    }

    private Device byAddr(String addr) {
        for (Device d : devices) if (d.addr.equalsIgnoreCase(addr)) return d;
        return null;
    }

    private Device mine(Account a, String uuid) {
        for (Device d : devices) if (d.uuid.equals(uuid) && d.userId.equals(a.userId)) return d;
        throw new ApiError(MISSING, "设备不存在");
    }

    private Device add(Account a, String type, String spec, String addr, String name) {
        Device d = new Device(UUID.randomUUID().toString().replace("-", ""), a.userId, type, spec, addr, name == null ? "" : name);
        devices.add(d);
        if (type.equals("1")) {
            JsonObject o = new JsonObject();
            o.addProperty("uuid", d.uuid);
            o.addProperty("addr", addr);
            o.addProperty("specID", spec);
            a.deviceList.add(o);
        }
        return d;
    }

    // ---- hooks a test calls ----

    /** An installed unit by its code; orderMobile = the installation order's mobile ("" = any user). */
    public synchronized void addUnit(String code, String orderMobile) { units.put(code, orderMobile); }

    public synchronized void addActivationCode(String code) { activationCodes.add(code); }

    /** What the purifier at this address reports (SYClearDataEntity or ZQDeviceData fields). */
    public synchronized void report(String addr, JsonObject state) { readings.put(addr, state.deepCopy()); }

    public synchronized JsonObject readings(String addr) { JsonObject o = readings.get(addr); return o == null ? null : o.deepCopy(); }

    public synchronized void setSeedCupProduct(String productId) { seedCupProductId = productId; }

    /** A device the account bound earlier (type 1 cup / 2 purifier, specID, address). */
    public synchronized Device seed(Account a, String type, String specID, String addr) { return add(a, type, specID, addr, ""); }

    /** How many device lists the server has answered. */
    public synchronized int listed() { return listed; }

    /** The devices bound to the account. */
    public synchronized List<Device> of(Account a) {
        List<Device> l = new ArrayList<>();
        for (Device d : devices) if (d.userId.equals(a.userId)) l.add(d);
        return l;
    }
}
