/*
 * Holds one feedback exchange: a sent text and a received text, each with its own long time value,
 * plus an int id, all read and written through plain getters and setters.
 */
package com.taltavex.entity;

/**
 * 意见反馈实体
 */
public class FeedBackListEntity {


    /**
     * helpGet :
     * helpGetTime : 0
     * helpId : 0
     * helpSend :
     * helpSendTime : 0
     */

    private String helpGet;
    /**
     * Both time fields are long and start at 0, so a 0 can mean the value was never set as well as
     * a real zero.
     */
    private long helpGetTime;
    private int helpId;
    private String helpSend;
    private long helpSendTime;

    public String getHelpGet() {
        return helpGet;
    }

    public void setHelpGet(String helpGet) {
        this.helpGet = helpGet;
    }

    public long getHelpGetTime() {
        return helpGetTime;
    }

    public void setHelpGetTime(long helpGetTime) {
        this.helpGetTime = helpGetTime;
    }

    public int getHelpId() {
        return helpId;
    }

    public void setHelpId(int helpId) {
        this.helpId = helpId;
    }

    public String getHelpSend() {
        return helpSend;
    }

    public void setHelpSend(String helpSend) {
        this.helpSend = helpSend;
    }

    public long getHelpSendTime() {
        return helpSendTime;
    }

    public void setHelpSendTime(long helpSendTime) {
        this.helpSendTime = helpSendTime;
    }
}
