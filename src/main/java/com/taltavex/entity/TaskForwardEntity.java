/*
 * Read-only task navigation data: a title, an action string, a drop count and a map from names to
 * parameters of any type.
 */
package com.taltavex.entity;

import java.util.Map;

public class TaskForwardEntity {

	private String activityTitle;
	private String androidAction;
	private int dropCount;
	private Map<String,Object> androidParam;


	public String getActivityTitle() {
		return activityTitle;
	}

	public String getAndroidAction() {
		return androidAction;
	}

	public int getDropCount() {
		return dropCount;
	}

	public Map<String, Object> getAndroidParam() {
		return androidParam;
	}
}
