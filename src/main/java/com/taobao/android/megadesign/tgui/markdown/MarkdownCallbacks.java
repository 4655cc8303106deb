package com.taobao.android.megadesign.tgui.markdown;

import org.jetbrains.annotations.NotNull;

/**
 * Markdown渲染回调接口
 */
public interface MarkdownCallbacks {

    /**
     * 加载开始
     */
    void onLoadingStart();

    /**
     * 加载完成
     */
    void onLoadingComplete();

    /**
     * 发生异常
     *
     * @param throwable 异常信息
     */
    void onError(@NotNull Throwable throwable);
}
