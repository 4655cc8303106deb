/*
 * Holds masking settings for previews and decides whether a given set of template ids needs
 * masking.
 */
package com.milavan.print.core.properties;

import java.util.HashSet;
import java.util.Set;

import lombok.Data;

@Data
public final class DesensitizationInfo {
    boolean isDesensitization = false;
    String expiredDate = "9999";
    /**
     * 水印文字
     */
    String waterMark = "预览文件已脱敏";
    Set<Long> needDesensitizationTPIds = new HashSet<>();

    /**
     * True only when masking is on and at least one given id is in needDesensitizationTPIds; the
     * copy keeps retainAll from altering the caller's set.
     */
    public boolean desensitization(Set<Long> tpIds) {
        if(isDesensitization) {
            Set<Long> ids = new HashSet<>(tpIds);
            ids.retainAll(needDesensitizationTPIds);
            return !ids.isEmpty();
        }
        return false;
    }
}
