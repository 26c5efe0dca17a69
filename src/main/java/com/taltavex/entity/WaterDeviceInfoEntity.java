/*
 * Describes one water meter found under a phone number: holder name, account number, address,
 * mobile and water company id, all as text. It also holds a nickname and a bound flag, which the
 * app fills in after binding rather than taking from the lookup.
 */
package com.taltavex.entity;

import java.io.Serializable;

/**
 * 手机号下的水表
 * Serializable because the list is passed as the Intent extra DATALIST. isBinded and nickName
 * are set locally once a meter is bound.
 */
public class WaterDeviceInfoEntity implements Serializable {

    private String name;// 户名
    private String userID;// 水表户号
    private String address;
    private String mobile;
    /**
     * This is a string here, while WaterCorpInfoEntity holds waterCorpId as an int, so matching
     * the two needs a conversion.
     */
    private String waterCorpId;
    private String nickName;// 水表备注名
    /**
     * A primitive boolean, so it reads false until setIsBinded is called or the reply carries this
     * key.
     */
    private boolean isBinded;// 是否已绑定

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getWaterCorpId() {
        return waterCorpId;
    }

    public void setWaterCorpId(String waterCorpId) {
        this.waterCorpId = waterCorpId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isBinded() {
        return isBinded;
    }

    public void setIsBinded(boolean isBinded) {
        this.isBinded = isBinded;
    }
}
