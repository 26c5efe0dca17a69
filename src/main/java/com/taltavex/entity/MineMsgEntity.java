/*
 * Holds one message's content, id, time as a long and read state as an int. The constructor sets
 * all four, and the setters can replace any of them later.
 */
package com.taltavex.entity;

public class MineMsgEntity {

    private String MsgContent;
    private int MsgId;
    private long MsgTime;
    private int MsgIsRead;



    public String getMsgContent() {
        return MsgContent;
    }

    public void setMsgContent(String msgContent) {
        // The parameter is lower-case msgContent, a different name from the field MsgContent. The
        // bare assignment therefore writes the field, and the other setters work the same way.
        MsgContent = msgContent;
    }

    public int getMsgId() {
        return MsgId;
    }

    public void setMsgId(int msgId) {
        MsgId = msgId;
    }

    public long getMsgTime() {
        return MsgTime;
    }

    public void setMsgTime(long msgTime) {
        MsgTime = msgTime;
    }

    public int getMsgIsRead() {
        return MsgIsRead;
    }

    public void setMsgIsRead(int msgIsRead) {
        MsgIsRead = msgIsRead;
    }

    /**
     * This is the only constructor, so the class has no no-argument constructor. Code that needs
     * one cannot create instances.
     */
    public MineMsgEntity(String msgContent, int msgId, long msgTime, int msgIsRead) {
        MsgContent = msgContent;
        MsgId = msgId;
        MsgTime = msgTime;
        MsgIsRead = msgIsRead;
    }
}
