/*
 * Persists a user's cup as ORMLite columns: type ids, capacity, icon, name and a last-use time.
 * For smart cups the name field also stores a uuid and a mac joined by "&&", which the two split
 * getters read back.
 */
package com.taltavex.entity;

import com.j256.ormlite.field.DatabaseField;

public class UserCupEntity{

	@DatabaseField
	private String userid;

	@DatabaseField
	private int type;

	@DatabaseField
	private int typeid;

	@DatabaseField
	private int capacity;

	@DatabaseField
	private String icon;

	/**
	 * 水杯名称
	 */
	@DatabaseField
	private String name;

	@DatabaseField
	private long lasttime;

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public int getCapacity() {
		return capacity;
	}

	public String getIcon() {
		return icon;
	}

	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public int getTypeid() {
		return typeid;
	}

	public void setLasttime(long lasttime) {
		this.lasttime = lasttime;
	}

	public UserCupEntity(){

	}

	/**
	 * Overwrites any display name, so ("u1", "AA:BB") stores "u1&&AA:BB".
	 */
	public void setSmartCupName(String uuid,String mac){
		this.name = uuid + "&&" + mac;
	}

	public String getSmartCuPUuid(){
		return name.split("&&")[0];
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException when the name holds no "&&", and a null name throws
	 * NullPointerException.
	 */
	public String getSmartCupMac(){
		return  name.split("&&")[1];
	}

	/**
	 * Delegates with an empty string as userid; lasttime starts at 0.
	 */
	public UserCupEntity(int type, int typeid, int capacity, String name,String icon) {
		this("", type, typeid, capacity, name,icon);
	}

	public UserCupEntity(String userid, int type, int typeid, int capacity, String name,String icon) {
		this.userid = userid;
		this.type = type;
		this.typeid = typeid;
		this.capacity = capacity;
		this.icon = icon;
		this.name = name;
		this.lasttime = 0;
	}

}
