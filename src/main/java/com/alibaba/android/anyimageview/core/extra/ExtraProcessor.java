package com.alibaba.android.anyimageview.core.extra;

/**
 * A processor applied to the loaded image.
 */
public interface ExtraProcessor {
    ExtraProcessor setProcessor(Object processor);
}
