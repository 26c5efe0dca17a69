package com.taltavex.entity;

/**
 * 书源净水机信息
 * data is a JSON string; callers parse it into SYClearDataEntity.
 */
public class SYClearEntity {

    /**
     * Gson leaves this null when the response has no data key, so check it before parsing.
     */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
