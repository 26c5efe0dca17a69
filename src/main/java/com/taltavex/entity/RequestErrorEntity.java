package com.taltavex.entity;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;

/**
 * describe :保存请求错误的参数
 */
public class RequestErrorEntity {

  
	/**
	 * 请求参数
	 */
	@DatabaseField
	private String params;
	/**
	 * 请求方法名
	 */
	@DatabaseField
	private String methodName;
	
	/**
	 * 时间
	 */
	@DatabaseField
	private long times;

	/**
	 * @return the params
	 */
	public String getParams() {
		return params;
	}

	/**
	 * @param params the params to set; empty or "null" is stored as "{}"
	 */
	public void setParams(String params) {
		// An empty string, null, or the literal "null" in any letter case is stored as "{}", so
		// the saved params are always a non-empty string. The three-argument constructor skips
		// this rule and stores params as given.
		this.params = TextUtils.isEmpty(params)||"null".equalsIgnoreCase(params)?"{}":params;
	}

	/**
	 * @return the methodName
	 */
	public String getMethodName() {
		return methodName;
	}

	/**
	 * @param methodName the methodName to set
	 */
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	/**
	 * @return the times
	 */
	public long getTimes() {
		return times;
	}

	/**
	 * @param times the times to set
	 */
	public void setTimes(long times) {
		this.times = times;
	}

	public RequestErrorEntity() {
	}

	/**
	 * @param params
	 * @param methodName
	 * @param times
	 */
	public RequestErrorEntity(String params, String methodName, long times) {
		// This assigns params directly without the "{}" substitution done in setParams, so null
		// can be stored from here.
		this.params = params;
		this.methodName = methodName;
		this.times = times;
	}

	@Override
	public String toString() {
		// The separator between the two fields is a full-width semicolon, not an ASCII one.
		return new StringBuffer().append("methodName=")
				.append(methodName).append("；params=").append(params).toString();
	}
}
