/*
 * Contract that each parser state implements. applyStrategy may return rewritten text or null, and
 * handleChar reacts to one character and may change the state.
 */
package com.taobao.android.megadesign.tgui.parser.predictive;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface StateHandler {
    @Nullable
    String applyStrategy(@NotNull String originText, @NotNull MarkdownPredictive.StateContext context);

    void handleChar(char c, @NotNull MarkdownPredictive.StateContext context);
}
