/*
 * One drink record persisted through ORMLite: who drank, how much, when, the drink type ids, the
 * cup id, and water temperature and quality as strings, plus an upload flag. The copy constructor
 * duplicates a record as a fresh, not-yet-uploaded entry.
 */
package com.taltavex.entity;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class UserDrinkwaterEntity implements Serializable{

	/**
	 * Starts false for new records. setIsUpLoaded flips it, and only the copy constructor resets
	 * it.
	 */
	@DatabaseField
	private boolean isuploaded = false;

	@DatabaseField
	private String userid;

	/**
	 * 摄入量
	 */
	@DatabaseField
	private int drinkintake;

	@DatabaseField
	private long drinktime;

	@DatabaseField
	private int drinktype;

	@DatabaseField
	private int drinktypeid;

	@DatabaseField
	private String drinkcupid;
	/**
	 * 水温
	 */
	@DatabaseField
	private String drinktemp;

	/**
	 * 水质
	 */
	@DatabaseField
	private String drinktds;

	/**
	 * No-arg constructor that ORMLite needs to create rows.
	 */
	public UserDrinkwaterEntity(){}

	/**
	 * Reads the source through its getters and copies every persisted value except the upload
	 * flag. That flag is forced to false, so a copy counts as not uploaded even when the source
	 * was uploaded.
	 */
	public  UserDrinkwaterEntity(UserDrinkwaterEntity entity){
		userid = entity.getUserid();
		drinkintake = entity.getDrinkintake();
		drinktime = entity.getDrinktime();
		drinktype = entity.getDrinktype();
		drinktypeid = entity.getDrinktypeid();
		drinkcupid = entity.getDrinkcupid();
		drinktemp = entity.getDrinktemp();
		drinktds = entity.getDrinktds();
		isuploaded = false;
	}

	public boolean isUpLoaded(){
		return isuploaded;
	}

	public void setIsUpLoaded(boolean isuploaded){
		this.isuploaded = isuploaded;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public int getDrinkintake() {
		return drinkintake;
	}

	public void setDrinkintake(int drinkintake) {
		this.drinkintake = drinkintake;
	}

	public long getDrinktime() {
		return drinktime;
	}

	public void setDrinktime(long drinktime) {
		this.drinktime = drinktime;
	}

	public int getDrinktype() {
		return drinktype;
	}

	public void setDrinktype(int drinktype) {
		this.drinktype = drinktype;
	}

	public int getDrinktypeid() {
		return drinktypeid;
	}

	public void setDrinktypeid(int drinktypeid) {
		this.drinktypeid = drinktypeid;
	}

	public String getDrinkcupid() {
		return drinkcupid;
	}

	public void setDrinkcupid(String drinkcupid) {
		this.drinkcupid = drinkcupid;
	}

	public String getDrinktemp() {
		return drinktemp;
	}

	public void setDrinktemp(String drinktemp) {
		this.drinktemp = drinktemp;
	}

	public String getDrinktds() {
		return drinktds;
	}

	public void setDrinktds(String drinktds) {
		this.drinktds = drinktds;
	}
}
