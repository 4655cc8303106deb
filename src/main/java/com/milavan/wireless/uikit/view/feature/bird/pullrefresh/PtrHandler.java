package com.milavan.wireless.uikit.view.feature.bird.pullrefresh;

import android.view.View;

/**
 * Decides whether a pull may start a refresh, and starts it.
 */
public interface PtrHandler {

    /** True when the content is at its top, so pulling down means refresh. */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /** The user released past the threshold: load, then call frame.refreshComplete(). */
    void onRefreshBegin(PtrFrameLayout frame);
}
