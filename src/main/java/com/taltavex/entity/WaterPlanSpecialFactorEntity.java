package com.taltavex.entity;

import java.util.Map;

/**
 * 补水计划的特殊因素
 * type selects the row layout in SpecialFactorAdapter; datas holds the factor's title, options
 * and entered values under the keys built by WaterPlanHelper.buildFactorKey (prefix + planId +
 * paramsId). The map is kept by reference, so later puts by the caller are seen here.
 */
public class WaterPlanSpecialFactorEntity {

    private int type;
    private int planId;
    private int paramsId;
    private Map<String, Object> datas;

    /**
     * datas is not copied. Give each factor its own map, or two entities sharing one map will show
     * each other's values.
     */
    public WaterPlanSpecialFactorEntity(int type, int planId, int paramsId, Map<String, Object> datas) {
        this.type = type;
        this.planId = planId;
        this.paramsId = paramsId;
        this.datas = datas;
    }

    public int getType() {
        return type;
    }

    public int getPlanId() {
        return planId;
    }

    public int getParamsId() {
        return paramsId;
    }

    public Map<String, Object> getDatas() {
        return datas;
    }
}
