/*
 * Returns the given text unchanged, null included.
 */
package com.taobao.android.megadesign.tgui.generative.engine;

import org.jetbrains.annotations.Nullable;

/**
 * 纯文本渲染引擎，不进行任何处理
 */
public final class PlainTextRenderEngine implements RenderEngine {

    @Override
    @Nullable
    public CharSequence render(@Nullable CharSequence text) {
        return text;
    }
}
