package com.taltavex.entity;

/**
 * 配网成功后设备回传的信息
 * Handed to SmartConfigCallback.onResult on success: the device's model code and its MAC
 * address, which the bind requests send on.
 */
public class ServerResponseEntity {

    /**
     * Stays 0 if the device reply has no model, since Gson keeps primitive defaults.
     */
    private int model;// 设备型号
    /**
     * Null if the reply has no mac.
     */
    private String mac;// 设备mac地址

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
