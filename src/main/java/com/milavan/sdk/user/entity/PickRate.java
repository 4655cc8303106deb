/*
 * Plain fastjson bean for one week of pick-up figures; JSONField maps snake_case keys such as
 * week_period and grasp_rate onto camelCase fields.
 */
package com.milavan.sdk.user.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One week of the courier's pick-up rate. Values are display text, set with TextView.setText.
 */
public class PickRate {

    @JSONField(name = "week_period")
    private String weekPeriod;
    @JSONField(name = "grasp_rate")
    private String graspRate;
    @JSONField(name = "grasp_count")
    private String graspCount;
    /**
     * The is_reached and is_current_week keys map to fields without the is prefix, which the
     * isReached and isCurrentWeek getters expose. The JSON key survives a field rename only
     * through this annotation.
     */
    @JSONField(name = "is_reached")
    private boolean reached;
    @JSONField(name = "is_current_week")
    private boolean currentWeek;

    public String getWeekPeriod() { return weekPeriod; }
    public void setWeekPeriod(String weekPeriod) { this.weekPeriod = weekPeriod; }
    public String getGraspRate() { return graspRate; }
    public void setGraspRate(String graspRate) { this.graspRate = graspRate; }
    public String getGraspCount() { return graspCount; }
    public void setGraspCount(String graspCount) { this.graspCount = graspCount; }
    public boolean isReached() { return reached; }
    public void setReached(boolean reached) { this.reached = reached; }
    public boolean isCurrentWeek() { return currentWeek; }
    public void setCurrentWeek(boolean currentWeek) { this.currentWeek = currentWeek; }
}
