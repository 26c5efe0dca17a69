/*
 * Holds the profile fields of a user, with getters and setters only and no checks on the values.
 */
package com.taltavex.entity;

import java.io.Serializable;

/**
 * 用户主页信息
 * Serializable because WaterRankEntity, which holds it, is Serializable.
 */
public class MineUserInfoEntity implements Serializable {

    private String userNick;
    private String userPic;
    private String signature;// 个性签名
    /**
     * The int counters below default to 0 if never set.
     */
    private int level;// 等级
    private int waterVitality;// 活力值
    private int fansNum;// 粉丝数
    /**
     * 1 followed, 2 not followed.
     */
    private int attention;
    /**
     * 0 invitation pending, 1 already friends, 2 not friends.
     */
    private int isFriend;
    private String shuibaohelp;// 水宝帮助页地址
    /**
     * Because the enclosing class is Serializable, this type must be Serializable too, or
     * serializing the whole object throws NotSerializableException.
     */
    private MineExtParamsEntity extParams;// 等级图标和勋章

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getWaterVitality() {
        return waterVitality;
    }

    public void setWaterVitality(int waterVitality) {
        this.waterVitality = waterVitality;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    /**
     * Returns the 1/2 code described on the field; an object whose value was never set returns 0.
     */
    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    /**
     * Returns the 0/1/2 code described on the field, not a boolean, despite the name.
     */
    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public String getShuibaohelp() {
        return shuibaohelp;
    }

    public void setShuibaohelp(String shuibaohelp) {
        this.shuibaohelp = shuibaohelp;
    }

    public MineExtParamsEntity getExtParams() {
        return extParams;
    }

    public void setExtParams(MineExtParamsEntity extParams) {
        this.extParams = extParams;
    }
}
