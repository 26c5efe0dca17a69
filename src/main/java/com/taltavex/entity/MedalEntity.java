/*
 * Holds one medal: its name, requirement text, several status codes, progress against a target,
 * level, type, category, picture and a separate forward action for Android and for iOS. Every
 * field has a plain getter and setter with no checks or links between fields. The class is
 * Serializable, so whole instances can be written out and read back as one unit. toString renders
 * a readable dump of the fields for logging.
 */
package com.taltavex.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or retyping a field changes that id, and data serialized from the old shape then fails
 * to deserialize.
 */
public class MedalEntity implements Serializable{
    private int id;
    private String medalName;
    private int receiveStatus;
    private String medalRequired;
    private int medalStatus;
    //是否点亮
    private int awardStatus;
    //进度
    private int process;
    //需达标数
    private int target;
    private int medalJobId;
    /**
     * The Android and iOS forward actions are independent strings. Setting one never fills the
     * other, so a medal can carry an action for one platform and null for the other.
     */
    private String androidForwardAction;
    private String medalPic;
    private int medalLevel;
    private int medalType;
    private int categoryId;
    private String categoryName;
    /**
     * The field, getter, setter and toString all use the spelling cagetoryPinyin. Any mapping that
     * matches on names must use this exact spelling to reach the field.
     */
    private String cagetoryPinyin;
    private String iosForwardAction;
    private int type;

    public int getMedalJobId() {
        return medalJobId;
    }

    public void setMedalJobId(int medalJobId) {
        this.medalJobId = medalJobId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public int getReceiveStatus() {
        return receiveStatus;
    }

    public void setReceiveStatus(int receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public String getMedalRequired() {
        return medalRequired;
    }

    public void setMedalRequired(String medalRequired) {
        this.medalRequired = medalRequired;
    }

    public int getMedalStatus() {
        return medalStatus;
    }

    public void setMedalStatus(int medalStatus) {
        this.medalStatus = medalStatus;
    }

    public int getAwardStatus() {
        return awardStatus;
    }

    public void setAwardStatus(int awardStatus) {
        this.awardStatus = awardStatus;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public String getAndroidForwardAction() {
        return androidForwardAction;
    }

    public void setAndroidForwardAction(String androidForwardAction) {
        this.androidForwardAction = androidForwardAction;
    }

    public String getIosForwardAction() {
        return iosForwardAction;
    }

    public void setIosForwardAction(String iosForwardAction) {
        this.iosForwardAction = iosForwardAction;
    }

    public String getMedalPic() {
        return medalPic;
    }

    public void setMedalPic(String medalPic) {
        this.medalPic = medalPic;
    }

    public int getMedalLevel() {
        return medalLevel;
    }

    public void setMedalLevel(int medalLevel) {
        this.medalLevel = medalLevel;
    }

    public int getMedalType() {
        return medalType;
    }

    public void setMedalType(int medalType) {
        this.medalType = medalType;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCagetoryPinyin() {
        return cagetoryPinyin;
    }

    public void setCagetoryPinyin(String cagetoryPinyin) {
        this.cagetoryPinyin = cagetoryPinyin;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Prints every field except type. String values are wrapped in single quotes, so a null string
     * appears as 'null' inside the quotes while int fields print as bare numbers.
     */
    @Override
    public String toString() {
        return "MedalEntity{" +
                "id=" + id +
                ", medalName='" + medalName + '\'' +
                ", receiveStatus=" + receiveStatus +
                ", medalRequired='" + medalRequired + '\'' +
                ", medalStatus=" + medalStatus +
                ", awardStatus=" + awardStatus +
                ", process=" + process +
                ", target=" + target +
                ", medalJobId=" + medalJobId +
                ", androidForwardAction='" + androidForwardAction + '\'' +
                ", medalPic='" + medalPic + '\'' +
                ", medalLevel=" + medalLevel +
                ", medalType=" + medalType +
                ", categoryId=" + categoryId +
                ", categoryName='" + categoryName + '\'' +
                ", cagetoryPinyin='" + cagetoryPinyin + '\'' +
                ", iosForwardAction='" + iosForwardAction + '\'' +
                '}';
    }
}
