package com.alibaba.android.anyimageview.core;

/**
 * What an image view of this library does: render an image parameter, optionally with a listener.
 */
public interface AnyImageViewAction {
    void render(Object param);

    void render(Object param, IRenderListener listener);
}
