package com.taobao.phenix.intf;

import android.graphics.drawable.BitmapDrawable;

/**
 * This is the interface to transform a loaded drawable
 */
public interface ITransformation {
    /**
     * TransformingListener catches exceptions thrown here and delivers the untransformed drawable.
     */
    public BitmapDrawable transform(BitmapDrawable src);
}
