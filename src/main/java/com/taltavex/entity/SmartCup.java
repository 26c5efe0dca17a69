package com.taltavex.entity;

/**
 * A cup record with public mutable fields. lastDrink and sumDrink default to "0" and isConn to
 * false.
 */
public class  SmartCup {
    public String mac;
    public String id;
    public String name;
    public String category;
    public String userId;
    public boolean isConn = false;
    public String lastDrink = "0";
    public String sumDrink = "0";

    /**
     * The constructor is package-private, so only classes in com.taltavex.entity can create one. The
     * second argument becomes id, not name.
     */
    SmartCup(String addr,String n){
        mac = addr;
        id = n;
    }

    public String getId(){
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMac(){
        return mac;
    }

    public String getCategory() {
        return category;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isConn() {
        return isConn;
    }

    public String getLastDrink() {
        return lastDrink;
    }

    public String getSumDrink() {
        return sumDrink;
    }
}
