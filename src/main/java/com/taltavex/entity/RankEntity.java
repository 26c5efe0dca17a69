/*
 * Holds one entry of a user ranking list: display details, two water counters, a level, a ranking
 * position, and a friendship state with friendUserId. Each field is exposed through a plain getter
 * and setter pair with no validation.
 */
package com.taltavex.entity;

import java.io.Serializable;

public class RankEntity implements Serializable {
    
    private String userNick;
    private String userPic;
    /**
     * Both counters are ints with no range check, so negative values are stored as given.
     */
    private int drinkingWater;
    private int waterVitality;
    private String userMobile;
    private int isFriend; //0:不是好友， 1：是好友  2：待审核
    private int level;
    private String friendUserId;

	/**
	 * Kept as its own field. Nothing here derives it from drinkingWater or waterVitality, so
	 * whoever fills the entry sets it.
	 */
	private int ranking;
	
	public String getUserNick() {
		return userNick;
	}

	public void setUserNick(String userNick) {
		this.userNick = userNick;
	}

	public String getUserPic() {
		return userPic;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}

	public int getDrinkingWater() {
		return drinkingWater;
	}

	public void setDrinkingWater(int drinkingWater) {
		this.drinkingWater = drinkingWater;
	}

	public int getWaterVitality() {
		return waterVitality;
	}

	public void setWaterVitality(int waterVitality) {
		this.waterVitality = waterVitality;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public int getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(int isFriend) {
		this.isFriend = isFriend;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getFriendUserId() {
		return friendUserId;
	}

	public void setFriendUserId(String friendUserId) {
		this.friendUserId = friendUserId;
	}

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}
}
