/*
 * Lists three view scaling modes, each paired with an int (0, 1, 2) equal to its ordinal, which
 * getType returns.
 */
package com.alipay.mobile.artvccore.api.enums;

import com.taobao.verify.Verifier;

public enum APScalingType {
    SCALE_ASPECT_FIT(0), SCALE_ASPECT_FILL(1), SCALE_ASPECT_BALANCED(2);

    private int type;

    APScalingType(int type) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.type = type;
    }

    public int getType() {
        return this.type;
    }
}
