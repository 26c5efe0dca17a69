/*
 * Read-only record for one upgrade task held in LevelInfoEntity.taskDetails: its level, level
 * image and names, task image and text image, description, and target text and image. Only getters
 * exist, so values stay as the object was built or filled. It is Serializable so it can ride
 * inside the level popup Intent extra.
 */
package com.taltavex.entity;

import java.io.Serializable;

/**
 * 升级任务     taskDetails  List<LevelInfoTaskEntity>
 */

public class LevelInfoTaskEntity implements Serializable {
    private int level;// 等级
    private String levelImg;// 等级图片
    private String levelName;// 等级名称
    private String levelNick;// 等级昵称
    private String requiredImg;// 任务图片
    private String requiredTextImg;// 任务文字图片
    private String requiredText;// 任务描述
    private String requiredTargetText;// 任务目标文字           升级描述
    private String requiredTargetImg;// 任务目标图片             升级图片

    public int getLevel() {
        return level;
    }

    public String getLevelImg() {
        return levelImg;
    }

    public String getRequiredImg() {
        return requiredImg;
    }

    public String getRequiredTextImg() {
        return requiredTextImg;
    }

    public String getRequiredText() {
        return requiredText;
    }

    public String getRequiredTargetText() {
        return requiredTargetText;
    }

    public String getRequiredTargetImg() {
        return requiredTargetImg;
    }

    public String getLevelNick() {
        return levelNick;
    }

    public String getLevelName() {
        return levelName;
    }
}
