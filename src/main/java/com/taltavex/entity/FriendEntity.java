package com.taltavex.entity;

import com.j256.ormlite.field.DatabaseField;

/**
 * 水友
 * Stored in the table friendentity and also parsed from the friend list responses. FriendDao
 * queries the columns friendId, friendMobile, userNick and Pinyin (column names are matched
 * without regard to case).
 */
public class FriendEntity implements Comparable<FriendEntity> {
    @DatabaseField
    private int friendId;//好友关系id
    @DatabaseField
    private String friendUserId;//好友的用户id
    @DatabaseField
    private String friendMobile;
    @DatabaseField
    private String userNick;
    @DatabaseField
    private String userPic;
    @DatabaseField
    private String pinyin;//昵称拼音，用于索引和排序

    /**
     * No-argument constructor kept for ORMLite and Gson, which build rows by reflection.
     */
    public FriendEntity() {
    }

    public int getFriendId() {
        return friendId;
    }

    public void setFriendId(int friendId) {
        this.friendId = friendId;
    }

    public String getFriendUserId() {
        return friendUserId;
    }

    public void setFriendUserId(String friendUserId) {
        this.friendUserId = friendUserId;
    }

    public String getFriendMobile() {
        return friendMobile;
    }

    public void setFriendMobile(String friendMobile) {
        this.friendMobile = friendMobile;
    }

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

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * Orders rows the way the friend index orders its sections: the "@" new-friend row first, then
     * names not starting with a letter (section "#"), then the letters; within a group by pinyin.
     * A null pinyin counts as "" and falls into the "#" group.
     */
    @Override
    public int compareTo(FriendEntity another) {
        String mine = pinyin == null ? "" : pinyin;
        String other = another.pinyin == null ? "" : another.pinyin;
        // Ranks lie between 0 and 2, so the subtraction cannot overflow. For example, "@new",
        // "123", "Anna" and "zhang" sort in that order: "Anna" and "zhang" share rank 2 and are
        // then ordered by pinyin.
        int result = sectionRank(mine) - sectionRank(other);
        if (result == 0) {
            // Case is ignored, so "anna" and "Anna" compare as 0 even when they are different
            // friends.
            result = mine.compareToIgnoreCase(other);
        }
        return result;
    }

    private static int sectionRank(String pinyin) {
        if (pinyin.startsWith("@")) {
            return 0;
        }
        // Only ASCII letters rank 2. A pinyin starting with a digit, a symbol or a Chinese
        // character ranks 1.
        if (pinyin.length() > 0 && pinyin.substring(0, 1).matches("[a-zA-Z]")) {
            return 2;
        }
        return 1;
    }
}
