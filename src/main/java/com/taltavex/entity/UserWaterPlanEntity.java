/*
 * Stores a user's daily water plan as an ORMLite row: routine times, alarm switches and three
 * intake targets (common, better, weather). getDefaultUserWaterPlan builds a fully filled starting
 * plan. The two total methods add the targets, counting the better target only while betterId is
 * positive.
 */
package com.taltavex.entity;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class UserWaterPlanEntity implements Serializable{

	@DatabaseField
	private String userid;

	/**
	 * Routine times are "HH:MM" strings in the default plan; nothing here checks the format.
	 */
	@DatabaseField
	private String getuptime;
	@DatabaseField
	private String lunchtime;
	@DatabaseField
	private String supertime;
	@DatabaseField
	private String sleeptime;
	/**
	 * Alarm switches are strings, and the default plan sets each to "1".
	 */
	@DatabaseField
	private String alarmall;
	@DatabaseField
	private String alarmweekend;
	@DatabaseField
	private String alarmshake;
	@DatabaseField
	private String alarmsound;

	@DatabaseField
	private int commonId;

	@DatabaseField
	private String commonparams;

	@DatabaseField
	private int commontarget;

	/**
	 * Gates bettertarget: a value of zero or below, like the default -1, leaves it out of both
	 * totals.
	 */
	@DatabaseField
	private int betterId;

	@DatabaseField
	private String betterparams;

	@DatabaseField
	private int bettertarget;

	@DatabaseField
	private String betterupdatetime;

	/**
	 * Counted only by getAlltarget, not by getAlltargetNoWeather.
	 */
	@DatabaseField
	private int weathertarget;

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getGetuptime() {
		return getuptime;
	}

	public String getLunchtime() {
		return lunchtime;
	}

	public String getSupertime() {
		return supertime;
	}

	public String getSleeptime() {
		return sleeptime;
	}

	public String getAlarmall() {
		return alarmall;
	}

	public String getAlarmweekend() {
		return alarmweekend;
	}

	public String getAlarmshake() {
		return alarmshake;
	}

	public String getAlarmsound() {
		return alarmsound;
	}

	public String getUserid() {
		return userid;
	}

	/**
	 * Example: common 1575, betterId 2 with bettertarget 300, and weathertarget 200 give 2075.
	 * With betterId -1 the result is 1775.
	 */
	public int getAlltarget() {
		return commontarget + (betterId > 0 ? bettertarget : 0) + weathertarget;
	}

	/**
	 * Same sum without the weather part; the default plan gives 1575.
	 */
	public int getAlltargetNoWeather() {
		return commontarget + (betterId > 0 ? bettertarget : 0);
	}

	/**
	 * The getter and setter names use a lower-case "id" while the field is commonId; the same
	 * holds for betterId.
	 */
	public int getCommonid() {
		return commonId;
	}

	public void setGetuptime(String getuptime) {
		this.getuptime = getuptime;
	}

	public void setLunchtime(String lunchtime) {
		this.lunchtime = lunchtime;
	}

	public void setSupertime(String supertime) {
		this.supertime = supertime;
	}

	public void setSleeptime(String sleeptime) {
		this.sleeptime = sleeptime;
	}

	public void setWeathertarget(int weathertarget) {
		this.weathertarget = weathertarget;
	}

	public String getCommonparams() {
		return commonparams;
	}

	public int getCommontarget() {
		return commontarget;
	}

	public int getBetterid() {
		return betterId;
	}

	public String getBetterparams() {
		return betterparams;
	}

	public int getBettertarget() {
		return bettertarget;
	}

	public int getWeathertarget() {
		return weathertarget;
	}

	public void setCommonid(int commonId) {
		this.commonId = commonId;
	}

	public void setCommonparams(String commonparams) {
		this.commonparams = commonparams;
	}

	public void setCommontarget(int commontarget) {
		this.commontarget = commontarget;
	}

	public void setBetterid(int betterId) {
		this.betterId = betterId;
	}

	public void setBetterparams(String betterparams) {
		this.betterparams = betterparams;
	}

	public void setBettertarget(int bettertarget) {
		this.bettertarget = bettertarget;
	}

	public String getBetterUpdateTime(){
		return betterupdatetime;
	}

	/**
	 * Stored as a string, and its format is not checked here.
	 */
	public void setBetterUpdateTime(String updatetime){
		betterupdatetime = updatetime;
	}

	/**
	 * Sets all of the persisted fields so that none is null, using empty strings for the params
	 * and the update time. commontarget 1575 with betterId -1 and weathertarget 0 makes both
	 * totals 1575.
	 */
	public static UserWaterPlanEntity getDefaultUserWaterPlan(String userid){
		UserWaterPlanEntity userWaterPlanEntityg = new UserWaterPlanEntity();
		userWaterPlanEntityg.userid = userid;

		userWaterPlanEntityg.commonId = 1;
		userWaterPlanEntityg.commonparams = "";
		userWaterPlanEntityg.commontarget = 1575;

		userWaterPlanEntityg.betterId = -1;
		userWaterPlanEntityg.betterparams = "";
		userWaterPlanEntityg.bettertarget = 0;
		userWaterPlanEntityg.betterupdatetime = "";

		userWaterPlanEntityg.weathertarget = 0;

		userWaterPlanEntityg.getuptime = "07:00";
		userWaterPlanEntityg.lunchtime = "12:00";
		userWaterPlanEntityg.supertime = "18:00";
		userWaterPlanEntityg.sleeptime = "22:00";

		userWaterPlanEntityg.alarmall = "1";
		userWaterPlanEntityg.alarmweekend = "1";

		userWaterPlanEntityg.alarmsound = "1";
		userWaterPlanEntityg.alarmshake = "1";

		return userWaterPlanEntityg;
	}

}
