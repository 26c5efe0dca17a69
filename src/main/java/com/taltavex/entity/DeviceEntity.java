package com.taltavex.entity;

/**
 * 我的设备
 * deviceType "1" is a cup and "2" a water purifier; deviceSpecID picks the model within the
 * type. Both arrive as strings and are compared as strings.
 */
public class DeviceEntity {

    /**
     * Compared as strings, so "1" matches but " 1" or "01" does not.
     */
    private String deviceType;//设备类型
    /**
     * Meaningful only together with deviceType, since a spec ID names a model within a type.
     */
    private String deviceSpecID;//设备型号
    private String deviceUuid;//设备uuid
    private String addr;//设备mac地址

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceSpecID() {
        return deviceSpecID;
    }

    public void setDeviceSpecID(String deviceSpecID) {
        this.deviceSpecID = deviceSpecID;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }
}
