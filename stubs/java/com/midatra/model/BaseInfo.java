// Stand-in for a class of the Moikit cup SDK that the tree lacks (no registry serves the SDK): only what the
// app and the SDK's files in src/main/java call, ending at the platform API.
package com.midatra.model;

import com.e.e.ByteUtil;

import java.io.Serializable;

/**
 * The user's and the cup's settings as written to and read from the cup. The frame layouts are
 * the ones CommandFrame builds: system info 0xA1 (time, minute of day, system and common flag),
 * user info 0xA2 (gender, age, height, weight), remind times 0x16 (hot and cold minutes) and
 * prefer info 0xA8 (prefer value, common flag); the parse methods read the cup's replies in the
 * same places.
 */
public class BaseInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Set by DeviceConnector.setCurrentTime: the 0xA1 ack then ends the exchange. */
	public boolean writeTimeOnly = false;

	private int time;
	private int minuteOfDay;
	private int gender;
	private int age;
	private int height;
	private int weight;
	private int drinkGoal;
	private int timeInterval;
	private int timeMinute;
	private int remindStartTime;
	private int remindEndTime;
	private int remindMode;

	public BaseInfo() {
	}

	/** Reply to 0xB1: the user info, laid out as in 0xA2. */
	public void parseBaseInfo(byte[] frame) {
		gender = frame[4] & 0xFF;
		age = frame[5] & 0xFF;
		height = frame[6] & 0xFF;
		weight = frame[7] & 0xFF;
	}

	/** Reply to 0xB2: the cup's clock, laid out as in 0xA1. */
	public void parseStoredInfo(byte[] frame) {
		time = ByteUtil.readIntLE(new byte[] { frame[4], frame[5], frame[6], frame[7] });
		minuteOfDay = ByteUtil.readShortLE(new byte[] { frame[8], frame[9] });
		remindMode = frame[16] & 0xFF;
		timeInterval = frame[17] & 0xFF;
	}

	/** Reply to 0xB8: the drink goal, laid out as the prefer value of 0xA8. */
	public void parseDrinkInfo(byte[] frame) {
		drinkGoal = ByteUtil.readShortLE(new byte[] { frame[8], frame[9] });
	}

	/** Reply to 0x17: the remind times, laid out as in 0x16. */
	public void parseUserTime(byte[] frame) {
		remindStartTime = ByteUtil.readShortLE(new byte[] { frame[4], frame[5] });
		remindEndTime = ByteUtil.readShortLE(new byte[] { frame[6], frame[7] });
	}

	/** 时间，单位秒 */
	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getMinuteOfDay() {
		return minuteOfDay;
	}

	public void setMinuteOfDay(int minuteOfDay) {
		this.minuteOfDay = minuteOfDay;
	}

	/** The reminder mode goes in the system flag of 0xA1. */
	public int getSystemFlag() {
		return remindMode;
	}

	/** The reminder interval goes in the common flag of 0xA1 and 0xA8. */
	public int getCommonFlag() {
		return timeInterval;
	}

	/** Start of the reminder period, sent in 0x16. */
	public int getHotMinutes() {
		return remindStartTime;
	}

	/** End of the reminder period, sent in 0x16. */
	public int getColdMinutes() {
		return remindEndTime;
	}

	/** The daily drink goal, sent in 0xA8. */
	public int getPreferValue() {
		return drinkGoal;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public void setDrinkGoal(int drinkGoal) {
		this.drinkGoal = drinkGoal;
	}

	public void setTimeInterval(int timeInterval) {
		this.timeInterval = timeInterval;
	}

	public void setTimeMinute(int timeMinute) {
		this.timeMinute = timeMinute;
	}

	public void setRemindStartTime(int remindStartTime) {
		this.remindStartTime = remindStartTime;
	}

	public void setRemindEndTime(int remindEndTime) {
		this.remindEndTime = remindEndTime;
	}

	public void setRemindMode(int remindMode) {
		this.remindMode = remindMode;
	}
}
