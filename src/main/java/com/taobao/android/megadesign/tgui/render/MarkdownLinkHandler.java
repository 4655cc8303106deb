/*
 * Callback that receives the view and the link text whenever MarkdownParserPlugin routes a link to
 * it.
 */
package com.taobao.android.megadesign.tgui.render;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public interface MarkdownLinkHandler {
    void resolve(@NotNull View view,@NotNull String link);
}
