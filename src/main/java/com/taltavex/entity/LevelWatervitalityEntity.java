/*
 * Title, info and eg text for one water vitality explanation entry in LevelPopEntity.
 */
package com.taltavex.entity;

import java.io.Serializable;

/**
 * 水活力弹窗 waterVitalityInfo 水活力详情
 */

public class LevelWatervitalityEntity implements Serializable {

    private String title;
    private String info;
    private String eg;

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public String getEg() {
        return eg;
    }
}
