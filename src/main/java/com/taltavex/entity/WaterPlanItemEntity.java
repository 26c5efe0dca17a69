/*
 * Describes one plan item: a plan id, an indicator name, an int icon value, a suggestion text and
 * an optional list of special factors. Fields are set only by the constructors and have no
 * setters. The list is kept as the caller's reference, though, so it can still change after
 * creation.
 */
package com.taltavex.entity;

import java.util.List;

public class WaterPlanItemEntity {

    private String name;//指标名称

    private int icon;//指标icon

    private int planid;//计划ID

    private String suggest;//计划建议

    private List<WaterPlanSpecialFactorEntity> specialfactorList;

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public int getPlanid() {
        return planid;
    }

    public String getSuggest() {
        return suggest;
    }

    public List<WaterPlanSpecialFactorEntity> getSpecialfactorList() {
        return specialfactorList;
    }

    public WaterPlanItemEntity(int planid, String name, int icon, String suggest, List<WaterPlanSpecialFactorEntity> specialfactorList) {
        this.name = name;
        this.planid = planid;
        this.icon = icon;
        this.suggest = suggest;
        this.specialfactorList = specialfactorList;
    }

    /**
     * Delegates to the five-argument constructor with a null list. Items built this way return
     * null from getSpecialfactorList rather than an empty list, so callers must check for null
     * before iterating.
     */
    public WaterPlanItemEntity(int planid, String name, int icon, String suggest) {
        this(planid, name, icon, suggest, null);
    }
}
