/*
 * Caches one user's profile, login token and account figures as an ORMLite row keyed by userid.
 * Many fields, such as balances, nickname, mobile and level data, have only getters, so they
 * change only when a row is loaded or an instance is copied. The copy constructor duplicates every
 * field, and toString yields the token.
 */
package com.taltavex.entity;

import com.j256.ormlite.field.DatabaseField;

/**
 * 用户详细信息
 */
public class UserEntity {
	/**
	 * Marked as the id, so ORMLite keys rows and id lookups on this value, giving one row per
	 * userid.
	 */
	@DatabaseField(columnName = "userid", id = true)
	private String userid;
	@DatabaseField
	private String usermobile;
	@DatabaseField
	private String usernick;
	@DatabaseField
	private String userpic;
	@DatabaseField
	private String usersex;
	@DatabaseField
	private String token;
	/**
	 * islogin has no getter and changes only through setIsLogin or the copy constructor.
	 */
	@DatabaseField
	private String islogin;
	/**
	 * Height, weight and birthday are held as strings, so callers must parse them before doing
	 * arithmetic.
	 */
	@DatabaseField
	private String userheight;
	@DatabaseField
	private String userweight;
	@DatabaseField
	private String userbirthday;
	@DatabaseField
	private String userwork;
	@DatabaseField
	private String realname;
	@DatabaseField
	private String userMail;
	@DatabaseField
	private String userNumber;
	@DatabaseField
	private String bankCountNum;// 银行卡号
	/**
	 * Balance fields are strings with getters only. Parse them before comparing, because as text
	 * "9" sorts after "10".
	 */
	@DatabaseField
	private String treBalance;
	@DatabaseField
	private String balance;// 账户余额
	@DatabaseField
	private String walletBalance;// 钱包账户总余额
	@DatabaseField
	private String signature;// 个性签名
	@DatabaseField
	private String alias;
	@DatabaseField
	private String level;// 等级 如5级
	@DatabaseField
	private String ranking;// 排名
	@DatabaseField
	private int loginType;
	@DatabaseField
	private int qq;//是否绑定QQ
	/**
	 * weibo and weixin are int flags like qq, each with its own getter and setter.
	 */
	@DatabaseField
	private int weibo;
	@DatabaseField
	private int weixin;
	@DatabaseField
	private int levelProgress;//等级进度
	@DatabaseField
	private int waterVitality;//活力值
	@DatabaseField
	private int fansNum;//粉丝数
	@DatabaseField
	private String levelImageUrl;//等级图标

	/**
	 * The level icon sits with level and levelProgress. All three are read-only here except level,
	 * which has a setter.
	 */
	public String getLevelImageUrl(){
		return	levelImageUrl;
	}
	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public int getQq() {
		return qq;
	}

	public void setQq(int qq) {
		this.qq = qq;
	}

	public int getWeixin() {
		return weixin;
	}

	public void setWeixin(int weixin) {
		this.weixin = weixin;
	}

	public int getWeibo() {
		return weibo;
	}

	public void setWeibo(int weibo) {
		this.weibo = weibo;
	}

	public String getRealname() {
		return realname;
	}

	public String getBankCountNum() {
		return bankCountNum;
	}

	public String getBalance() {
		return balance;
	}

	public String getTreBalance() {
		return treBalance;
	}

	public String getWalletBalance() {
		return walletBalance;
	}

	public String getUsermobile() {
		return usermobile;
	}

	public String getUsernick() {
		return usernick;
	}

	public String getUserpic() {
		return userpic;
	}

	public String getUsersex() {
		return usersex;
	}

	public String getUserbirthday() {
		return userbirthday;
	}

	public String getUserheight() {
		return userheight;
	}

	public String getUserweight() {
		return userweight;
	}

	public String getUserwork() {
		return userwork;
	}

	public void setIsLogin(String islogin) {
		this.islogin = islogin;
	}

	public String getUserid() {
		return this.userid;
	}

	public String getToken() {
		return this.token;
	}

	public int getLevelProgress(){
		return levelProgress;
	}

	/**
	 * Returns the token, which is null until set, so string concatenation of this entity prints
	 * the token or "null".
	 */
	@Override
	public String toString() {
		return this.token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUsersex(String usersex) {
		this.usersex = usersex;
	}

	public void setUserheight(String userheight) {
		this.userheight = userheight;
	}

	public void setUserweight(String userweight) {
		this.userweight = userweight;
	}

	public void setUserbirthday(String userbirthday) {
		this.userbirthday = userbirthday;
	}

	public void setUserwork(String userwork) {
		this.userwork = userwork;
	}

	/**
	 * getRealName, setRealName and getRealname all use the same realname field.
	 */
	public String getRealName() {
		return realname;
	}

	public void setRealName(String realName) {
		this.realname = realName;
	}

	public String getAlias() {
		return alias;
	}

	public String getUserMail() {
		return userMail;
	}

	public void setUserMail(String userMail) {
		this.userMail = userMail;
	}

	public String getUserNumber() {
		return userNumber;
	}

	public void setUserNumber(String userNumber) {
		this.userNumber = userNumber;
	}

	public String getSignature() {
		return signature;
	}

	/**
	 * waterVitality and fansNum are ints with getters only.
	 */
	public int getWaterVitality(){
		return waterVitality;
	}

	public int getFansNum(){
		return fansNum;
	}


	/**
	 * ORMLite needs this no-arg constructor to build rows from the table.
	 */
	public UserEntity() {
	}

	/**
	 * Copies each field value one by one, including the token and login state. String fields share
	 * the same immutable instances, so later setter calls on either object do not affect the
	 * other.
	 */
	public UserEntity(UserEntity user) {
		this.userid = user.userid;
		this.usernick = user.usernick;
		this.usermobile = user.usermobile;
		this.userpic = user.userpic;
		this.usersex = user.usersex;
		this.token = user.token;
		this.islogin = user.islogin;
		this.userheight = user.userheight;
		this.userweight = user.userweight;
		this.userbirthday = user.userbirthday;
		this.userwork = user.userwork;
		this.realname = user.realname;
		this.userMail = user.userMail;
		this.userNumber = user.userNumber;
		this.bankCountNum = user.bankCountNum;
		this.treBalance = user.treBalance;
		this.balance = user.balance;
		this.walletBalance = user.walletBalance;
		this.signature = user.signature;
		this.alias = user.alias;
		this.level = user.level;
		this.ranking = user.ranking;
		this.loginType = user.loginType;
		this.qq = user.qq;
		this.weibo = user.weibo;
		this.weixin = user.weixin;
		this.levelProgress = user.levelProgress;
		this.waterVitality = user.waterVitality;
		this.fansNum = user.fansNum;
		this.levelImageUrl = user.levelImageUrl;
	}

	/**
	 * Static and unannotated, so it is not a table column.
	 */
	public static final int MIN_AGE = 18;
}
