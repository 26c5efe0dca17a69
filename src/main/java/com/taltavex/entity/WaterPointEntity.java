/*
 * A service outlet shown on the map: coordinates plus name, phone and address. All of them are set
 * only by the constructor, as the class has no setters.
 */
package com.taltavex.entity;

/**
 * 服务网点
 * A map point with its name, phone and address.
 */
public class WaterPointEntity {

    private double latitude;
    private double longitude;
    private String name;
    private String tel;
    private String address;

    /**
     * Latitude comes before longitude. Both are double, so swapping them compiles and silently
     * places the point elsewhere.
     */
    public WaterPointEntity(double latitude, double longitude, String name, String tel, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.tel = tel;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }
}
