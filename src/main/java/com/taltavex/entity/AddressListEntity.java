/*
 * ORMLite-mapped, Serializable record of one saved address: contact mobile and person, area code,
 * number, detailed text, time and a default marker. addressId is the table key, and the other
 * seven fields are stored as columns under their own names. Each field has a plain getter and
 * setter. toString prints all eight fields in declaration order, with String values quoted.
 */
package com.taltavex.entity;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class AddressListEntity implements Serializable {
    /**
     * id = true makes addressId the key column, so two objects with the same id map to the same
     * row.
     */
    @DatabaseField(id = true, columnName = "addressId")
    private int addressId;
    @DatabaseField
    private String addressMobile;
    /**
     * Stored as a plain int column; nothing here limits it to particular values.
     */
    @DatabaseField
    private int addressDefault;
    @DatabaseField
    private String areaCode;
    @DatabaseField
    private String addressPerson;
    @DatabaseField
    private String addressNum;
    @DatabaseField
    private String addressDetailed;
    /**
     * The time is kept as text, with no parsing or checking here.
     */
    @DatabaseField
    private String addressTime;

    public String getAddressMobile() {
        return addressMobile;
    }

    public void setAddressMobile(String addressMobile) {
        this.addressMobile = addressMobile;
    }

    public int getAddressDefault() {
        return addressDefault;
    }

    public void setAddressDefault(int addressDefault) {
        this.addressDefault = addressDefault;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAddressPerson() {
        return addressPerson;
    }

    public void setAddressPerson(String addressPerson) {
        this.addressPerson = addressPerson;
    }

    public String getAddressNum() {
        return addressNum;
    }

    public void setAddressNum(String addressNum) {
        this.addressNum = addressNum;
    }

    public String getAddressDetailed() {
        return addressDetailed;
    }

    public void setAddressDetailed(String addressDetailed) {
        this.addressDetailed = addressDetailed;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public String getAddressTime() {
        return addressTime;
    }

    public void setAddressTime(String addressTime) {
        this.addressTime = addressTime;
    }

    @Override
    public String toString() {
        // Null fields print as the word null, so a missing area code shows as areaCode='null'.
        return "AddressListEntity{" +
                "addressId=" + addressId +
                ", addressMobile='" + addressMobile + '\'' +
                ", addressDefault=" + addressDefault +
                ", areaCode='" + areaCode + '\'' +
                ", addressPerson='" + addressPerson + '\'' +
                ", addressNum='" + addressNum + '\'' +
                ", addressDetailed='" + addressDetailed + '\'' +
                ", addressTime='" + addressTime + '\'' +
                '}';
    }
}
