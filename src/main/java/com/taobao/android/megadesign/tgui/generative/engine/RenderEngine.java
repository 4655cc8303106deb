package com.taobao.android.megadesign.tgui.generative.engine;

import org.jetbrains.annotations.Nullable;

/**
 * 内容渲染引擎接口
 * 用于统一内容渲染逻辑
 */
public interface RenderEngine {

    /**
     * 渲染内容
     *
     * @param rawContent 原始内容
     * @return 渲染后的 CharSequence（可能包含 Spanned）
     */
    @Nullable
    CharSequence render(@Nullable CharSequence rawContent);
}
