/*
 * Read-only record for one level: its id, number, requirement and rights text, names, icon, reward
 * and its upgrade tasks. It is Serializable, like LevelInfoTaskEntity, so it can travel inside the
 * LevelPopEntity that IsJavascript puts into an Intent.
 */
package com.taltavex.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 等级信息  levelInfoList
 */

public class LevelInfoEntity implements Serializable {
    private int id;//	主键
    private int level;// 等级
    private String levelRequire;// 等级要求
    private String levelRights;// 等级权益
    private String levelName; //	等级名称
    private String levelNameNick;//      等级昵称
    private String levelImage;//	等级图标
    private String levelAward;// 升级奖励
    /**
     * getTaskDetails hands out this list reference itself, so callers that change the list change
     * this object.
     */
    private List<LevelInfoTaskEntity> taskDetails; //升级任务

    public int getId() {
        return id;
    }
    public int getLevel() {
        return level;
    }
    public String getLevelRequire() {
        return levelRequire;
    }

    public String getLevelRights() {
        return levelRights;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getLevelNameNick() {
        return levelNameNick;
    }

    public String getLevelImage() {
        return levelImage;
    }

    public String getLevelAward() {
        return levelAward;
    }

    public List<LevelInfoTaskEntity> getTaskDetails() {
        return taskDetails;
    }
}
