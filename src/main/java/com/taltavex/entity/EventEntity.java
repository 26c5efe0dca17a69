/*
 * Carries one activity's description, id, link, name, picture link and title color, all as
 * strings. Only titleColor has a setter; the other five fields are read through getters, but
 * nothing in this class assigns them, so they stay null unless filled from outside these methods.
 */
package com.taltavex.entity;

/**
 * 活动实体
 */
public class EventEntity {


    /**
     * activityDescribe : 活动描述.
     * activityId : 0
     * activityLink : 链接.
     * activityName : 活动名称.
     * activityPic : 图片链接.
     */

    private String activityDescribe;
    private String activityId;
    private String activityLink;
    private String activityName;
    private String activityPic;

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    private String titleColor;

    public String getActivityDescribe() {
        return activityDescribe;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityLink() {
        return activityLink;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityPic() {
        return activityPic;
    }
}
