package com.alibaba.android.anyimageview.core.param;

/**
 * One optional setting of an image parameter: its value, and whether it was set at all.
 */
public class ParamObject {
    public Object value;
    public boolean isActive;
}
