package com.alibaba.android.anyimageview.core;

/**
 * Scale types of the image view, with the codes that Utils.convert2ImageviewScaleType reads.
 */
public enum ScaleType {
    MATRIX(0), FIT_XY(1), FIT_START(2), FIT_CENTER(3), FIT_END(4), CENTER(5), CENTER_CROP(6), CENTER_INSIDE(7),
    FOCUS_CROP(8);

    private final int value;

    ScaleType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
