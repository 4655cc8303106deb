/*
 * A serializable settings bean for print-length inference: an on/off switch, count and percentage
 * thresholds, and a list of SectionConfig rules. Its getters and setters store values as given,
 * with no validation.
 */
package com.milavan.station.ads.label.adapter.length;

import java.io.Serializable;
import java.util.List;

public class PrintLengthConfig implements Serializable {
    /**
     * 推理逻辑开关
     */
    private boolean inferenceSwitch;
    /**
     * 连续无效重置次数
     */
    private int contiInvalidResetCount;

    /**
     * 使用字段的最小样本数
     */
    private int minValidCount;

    /**
     * 使用字段的最小百分比
     */
    private int minValidPercent;

    /**
     * 推理逻辑配置
     */
    private List<SectionConfig> sectionList;

    public boolean isInferenceSwitch() {
        return inferenceSwitch;
    }

    /**
     * Returns the stored list itself, not a copy, and null if it was never set.
     */
    public List<SectionConfig> getSectionList() {
        return sectionList;
    }

    public int getContiInvalidResetCount() {
        return contiInvalidResetCount;
    }

    public int getMinValidCount() {
        return minValidCount;
    }

    public int getMinValidPercent() {
        // Stored as a plain int with no range check, so any bound such as 0 to 100 is up to the
        // caller.
        return minValidPercent;
    }


    public void setSectionList(List<SectionConfig> sectionList) {
        this.sectionList = sectionList;
    }

    public void setContiInvalidResetCount(int contiInvalidResetCount) {
        this.contiInvalidResetCount = contiInvalidResetCount;
    }

    public void setInferenceSwitch(boolean inferenceSwitch) {
        this.inferenceSwitch = inferenceSwitch;
    }

    public void setMinValidCount(int minValidCount) {
        this.minValidCount = minValidCount;
    }

    public void setMinValidPercent(int minValidPercent) {
        this.minValidPercent = minValidPercent;
    }
}
