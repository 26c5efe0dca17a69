/*
 * Stores one user's alarm setting in ORMLite columns, keeping the time both as an int and as a
 * zero-padded "HH:MM" string. Only the constructors and setAlarmtime write the time, and each
 * writes both forms together.
 */
package com.taltavex.entity;

import com.j256.ormlite.field.DatabaseField;

/**
 * 远程提醒设置详细信息
 */
public class UserAlarmClockEntity {

	@DatabaseField
	private String userid;

	@DatabaseField
	private String iosAlarmtime;

	@DatabaseField
	private int androidAlarmtime;

	@DatabaseField
	private String isopen;

	@DatabaseField
	private int alarmtype;

	@DatabaseField
	private int alarmintake;

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public int getAlarmtype() {
		return alarmtype;
	}

	/**
	 * Returns the int form; the string form is read through getIosAlarmtime.
	 */
	public int getAlarmtime() {
		return androidAlarmtime;
	}

	public String getIosAlarmtime() {
		return iosAlarmtime;
	}

	/**
	 * 0表示关闭，1表示开启
	 * @param isopen
	 */
	public void setIsopen(String isopen) {
		this.isopen = isopen;
	}

	public String getIsopen() {
		return isopen;
	}

	public String getUserid() {
		return userid;
	}

	public int getAlarmintake() {
		return alarmintake;
	}

	public void setAlarmintake(int alarmintake) {
		this.alarmintake = alarmintake;
	}

	/**
	 * Derives the string from the hundreds and the remainder, so 730 gives "07:30" and 1845 gives
	 * "18:45".
	 */
	public void setAlarmtime(int alarmtime) {
		this.androidAlarmtime = alarmtime;
		this.iosAlarmtime = String.format("%02d", alarmtime / 100) + ":" + String.format("%02d", alarmtime % 100);
	}

	/**
	 * The open flag follows the type only here: alarmtype 0 gives "0" and any other value gives
	 * "1". A later setIsopen changes the flag without touching alarmtype.
	 */
	public UserAlarmClockEntity(String userid, int alarmtime, int alarmtype) {
		if(alarmtype == 0){
			isopen = "0";
		}else {
			isopen = "1";
		}
		this.userid = userid;
		this.androidAlarmtime = alarmtime;
		this.alarmtype = alarmtype;
		this.iosAlarmtime = String.format("%02d", alarmtime / 100) + ":" + String.format("%02d", alarmtime % 100);
	}

	public UserAlarmClockEntity(String userid, int alarmtime, int alarmintake, int alarmtype) {
		if(alarmtype == 0){
			isopen = "0";
		}else {
			isopen = "1";
		}
		this.userid = userid;
		this.androidAlarmtime = alarmtime;
		this.alarmintake = alarmintake;
		this.alarmtype = alarmtype;
		this.iosAlarmtime = String.format("%02d", alarmtime / 100) + ":" + String.format("%02d", alarmtime % 100);
	}

	/**
	 * ORMLite builds rows through this no-arg constructor.
	 */
	public UserAlarmClockEntity() {}
}
