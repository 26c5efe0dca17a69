/*
 * Holds one daily task entry as plain mutable fields: two int ids, an int status for the task and
 * another for its reward, and three strings for the award name, task name and Android forward
 * action. Every getter returns its field as stored and every setter overwrites it without checks.
 * An object built with no setter calls therefore has 0 in each int and null in each string.
 */
package com.taltavex.entity;

public class DailyTaskEntity {


    private  int  todayJobId;//今日任务ID
    private  int  dayJobId;//每日任务ID
    /**
     * 任务状况
     */
    private int  jobStatus;
    /**
     *奖励状态
     */
    private int applyStatus;

    /**
     * 任务获得的奖品名称
     */
    private String  awardName;
    /**
     * 任务名字，例如：单笔消费>=?
     */
    private  String jobName;
    /**
     * 任务跳转链接AndroidForwardAction
     */
    private String androidForwardAction;

    public int getTodayJobId() {
        return todayJobId;
    }

    public void setTodayJobId(int todayJobId) {
        this.todayJobId = todayJobId;
    }

    public int getDayJobId() {
        return dayJobId;
    }

    public void setDayJobId(int dayJobId) {
        this.dayJobId = dayJobId;
    }

    public int getJobStatus() {
        return jobStatus;
    }

    /**
     * Any int is accepted, and no status values are defined in this class.
     */
    public void setJobStatus(int jobStatus) {
        this.jobStatus = jobStatus;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getAwardName() {
        return awardName;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getAndroidForwardAction() {
        return androidForwardAction;
    }

    public void setAndroidForwardAction(String androidForwardAction) {
        this.androidForwardAction = androidForwardAction;
    }
}
