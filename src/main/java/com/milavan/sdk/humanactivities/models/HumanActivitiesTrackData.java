package com.milavan.sdk.humanactivities.models;

import java.io.Serializable;

/**
 * 行为轨迹track数据模型
 */
public class HumanActivitiesTrackData implements Serializable {

    public static final String ACTION_REVERSE = "reverse";
    public static final String CLOCKWISE_TRUE = "true";
    public static final String CLOCKWISE_FALSE = "false";
    public static final String CLOCKWISE_UNKNOWN = "unknown";

    /**
     * 方向
     */
    public String action;

    /**
     * 是否顺时针 true|false|unknown
     */
    public String clockwise;

    /**
     * 停留时间
     */
    public int stayTime;

    /**
     * 时间戳
     */
    public long timestamp;

    public HumanActivitiesTrackData() {
    }

    /**
     * Leaves stayTime at its default of 0.
     */
    public HumanActivitiesTrackData(String action, String clockwise, long timestamp) {
        this.action = action;
        this.clockwise = clockwise;
        this.timestamp = timestamp;
    }

    public HumanActivitiesTrackData(String action, String clockwise, int stayTime, long timestamp) {
        this.action = action;
        this.clockwise = clockwise;
        // A negative stay time is clamped to 0, so stayTime is never negative when it is set
        // through this constructor.
        this.stayTime = stayTime < 0 ? 0 : stayTime;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "{" +
                "\"action\": \"" + action + '\"' +
                ", \"clockwise\": \"" + clockwise + '\"' +
                ", \"stayTime\": " + stayTime +
                ", \"timestamp\": " + timestamp +
                '}';
    }

    /**
     * Uses the same four fields as hashCode, so objects that are equal also hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HumanActivitiesTrackData that = (HumanActivitiesTrackData) o;

        if (stayTime != that.stayTime) return false;
        if (timestamp != that.timestamp) return false;
        if (action != null ? !action.equals(that.action) : that.action != null) return false;
        return clockwise != null ? clockwise.equals(that.clockwise) : that.clockwise == null;
    }

    @Override
    public int hashCode() {
        int result = action != null ? action.hashCode() : 0;
        result = 31 * result + (clockwise != null ? clockwise.hashCode() : 0);
        result = 31 * result + stayTime;
        // Folds the 64-bit timestamp into an int by XOR of its high and low halves, the same as
        // Long.hashCode.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        return result;
    }
}
