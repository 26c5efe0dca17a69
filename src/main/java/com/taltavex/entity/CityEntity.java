/*
 * Serializable region node in a three-level hierarchy, with levels "1", "2" and "3". It carries
 * the name at each level, its own id and parent id, pinyin, first letter, a has-next flag and
 * coordinates. getLevelName picks the name that matches the node's level, and getAddress joins the
 * non-empty names into one string. isHasnext reports whether a lower level exists. Coordinates are
 * set only through setters, and neither constructor touches them.
 */
package com.taltavex.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class CityEntity implements Serializable {

    //	id	string	地址	唯一标志
    //	firstName	string	地址	省
    //	secondName	string	地址	市
    //	thirdName	string	地址	县
    //	level	string	级别	1省 2市 3县
    //	parentId	string	父级id	唯一标志
    //	pinyin	string	名称拼音
    //	firstLetter	string	名称首字拼音
    //	hasnext	string	是否有下一级 1是

    private String id;
    private String firstName;
    private String secondName;
    private String thirdName;
    private String level;
    private String parentId;
    private String pinyin;
    private String firstLetter;
    /**
     * Read only through isHasnext.
     */
    private String hasNext;
    private double longitude;
    private double latitude;
    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public CityEntity() {
    }

    /**
     * equalsIgnoreCase makes "1" the only true value; null gives false.
     */
    public boolean isHasnext() {
        return "1".equalsIgnoreCase(hasNext);
    }

    public String getId() {
        return id;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getLevel() {
        return level;
    }

    public String getParentId() {
        return parentId;
    }

    /**
     * A null level falls back to thirdName, and a level outside "1", "2" and "3" returns "".
     */
    public String getLevelName() {
        String name = "";
        if (level == null) {
            name = thirdName;
        } else {
            switch (level) {
                case "1":
                    name = firstName;
                    break;
                case "2":
                    name = secondName;
                    break;
                case "3":
                    name = thirdName;
                    break;
            }
        }
        return name;
    }

    public String getThirdName() {
        return thirdName;
    }

    /**
     * This writes thirdName only, the same field the one-argument constructor sets.
     */
    public void setName(String name) {
        this.thirdName = name;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getSecondName() {
        return secondName;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getAddress() {
        // Names are joined without separators. With first "A", second null and third "C", the
        // result is "AC"; if all three are empty, the result is "".
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(firstName)) {
            buffer.append(firstName);
        }
        if (!TextUtils.isEmpty(secondName)) {
            buffer.append(secondName);
        }
        if (!TextUtils.isEmpty(thirdName)) {
            buffer.append(thirdName);
        }
        return buffer.toString();
    }

    @Override
    public String toString() {
        // Labelled "City" and limited to the id, the three names and the level; parentId, pinyin
        // and the coordinates are not printed.
        return "City{" +
                "id=" + id +
                ", firstName='" + firstName + '\'' +
                ", secondname='" + secondName + '\'' +
                ", thirdName='" + thirdName + '\'' +
                ", level='" + level + '\'' +
                '}';
    }

    /**
     * Only thirdName is set; since level stays null, getLevelName returns this name.
     */
    public CityEntity(String thirdName) {
        super();
        this.thirdName = thirdName;
    }

    /**
     * Sets every field except longitude and latitude, which stay 0.0.
     */
    public CityEntity(String firstName, String secondName, String thirdName, String id , String level, String parentId, String pinyin, String firstLetter, String hasNext) {
        super();
        this.firstLetter = firstLetter;
        this.firstName = firstName;
        this.hasNext = hasNext;
        this.id = id;
        this.level = level;
        this.parentId = parentId;
        this.pinyin = pinyin;
        this.secondName = secondName;
        this.thirdName = thirdName;
    }
}
