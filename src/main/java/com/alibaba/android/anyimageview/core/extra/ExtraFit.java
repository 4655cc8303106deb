package com.alibaba.android.anyimageview.core.extra;

/**
 * Whether the image is fitted to the view's size.
 */
public interface ExtraFit {
    ExtraFit setFit(boolean fit);
}
