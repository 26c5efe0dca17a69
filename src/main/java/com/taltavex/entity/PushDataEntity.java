/*
 * Holds one pushed message: an int type that is compared against the TYPE_PUSHDATA_* constants, an
 * info string and a data string. Only type and info are marked for ORMLite persistence.
 */
package com.taltavex.entity;

import com.j256.ormlite.field.DatabaseField;

public class PushDataEntity {
    @DatabaseField
    private int type;//消息类型
    @DatabaseField
    private String info;//消息内容

    public int getType() {
        return type;
    }

    public String getInfo() {
        return info;
    }

    private String data;

    public void setType(int nType) {
        type = nType;
    }

    public void setInfo(String sInfo) {
        info = sInfo;
    }
    public String getData(){
        return data;
    }
    public void setData(String data){
        this.data=data;
    }
    /**
     * Values for type, numbered 1 to 12. setType accepts any int, so nothing forces type to be one
     * of them.
     */
    public static final int TYPE_PUSHDATA_SHUIDI = 1;// 附近水滴信息
    public static final int TYPE_PUSHDATA_FRIEND = 2;// 好友信息
    public static final int TYPE_PUSHDATA_SHUIBAO = 3;// 水宝信息
    public static final int TYPE_PUSHDATA_SHANGCHENG = 4;// 商城信息
    public static final int TYPE_PUSHDATA_TASK = 5;// 任务信息
    public static final int TYPE_PUSHDATA_FRIEND_ADD_SUCCESS = 6;//好友申请成功
    public static final int TYPE_PUSHDATA_UPGRADE = 7;//APP升级的信息
    public static final int TYPE_PUSHDATA_SYSMSG = 8;//系统消息
    public static final int TYPE_PUSHDATA_FEEDBACK = 9;//意见反馈
    public static final int TYPE_PUSHDATA_COUPON = 10;//优惠券到账
    public static final int TYPE_PUSHDATA_PIVMSG = 11;//个人消息
    public static final int TYPE_PUSHDATA_CHARGEOFF_VOUCHER = 12;//核销凭证消息
}
