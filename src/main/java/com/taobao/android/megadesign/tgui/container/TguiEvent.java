package com.taobao.android.megadesign.tgui.container;

import org.jetbrains.annotations.NotNull;

/**
 * Tgui 容器对外的 UI 事件回调，默认均为空实现。
 */
public abstract class TguiEvent {
    /**
     * 发生异常时回调
     */
    public void onError(@NotNull Throwable e) {
    }

    /**
     * 加载完成时回调
     */
    public void onLoadingComplete() {
    }

    /**
     * 开始加载时回调
     */
    public void onLoadingStart() {
    }
}
