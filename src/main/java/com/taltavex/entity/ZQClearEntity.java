package com.taltavex.entity;

/**
 * 贞泉净水机信息
 * device_data is null when the device has reported nothing yet.
 */
public class ZQClearEntity {

    /**
     * Named after the JSON key device_data, which Gson matches by field name.
     */
    private ZQDeviceData device_data;

    public ZQDeviceData getDevice_data() {
        return device_data;
    }

    public void setDevice_data(ZQDeviceData device_data) {
        this.device_data = device_data;
    }
}
