/*
 * Read-only ad data: an image URL, an action string with its parameter map, a show type and a
 * login flag, exposed through getters only.
 */
package com.taltavex.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * 广告实体
 */
public class AdvertisementEntity implements Serializable {
    private String imgUrl;
    private String androidAction;
    private Map<String,Object> androidParams;
    private int showType;
    private String needLogin; //1 是

    public String getImgUrl() {
        return imgUrl;
    }

    public String getAndroidAction() {
        return androidAction;
    }

    public Map<String, Object> getAndroidParams() {
        return androidParams;
    }

    public int getShowType() {
        return showType;
    }

    /**
     * True only for the exact string "1"; null or any other value gives false.
     */
    public boolean isNeedLogin() {
        return "1".equals(needLogin);
    }
}
