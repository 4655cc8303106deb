/*
 * Covers the URL part of an image link. handleChar leaves the state on ')' or a newline, and
 * applyStrategy cuts the text back to the closing bracket.
 */
package com.taobao.android.megadesign.tgui.parser.predictive;

import kotlin.text.g;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util.NullChecks;

/**
 * ![alt]( 之后 URL 内部。遇到 ) 或换行回到 IDLE。
 *
 * applyStrategy：去掉 `](` 之后未完成的部分，只保留到 `]`；找不到 `](` 时返回 null。
 */
public final class ImageUrlHandler implements StateHandler {
    @Override
    @Nullable
    public String applyStrategy(@NotNull String originText, @NotNull MarkdownPredictive.StateContext context) {
        NullChecks.checkParameterNotNull(originText, "originText");
        NullChecks.checkParameterNotNull(context, "context");

        int bracketIdx = g.R(originText, "](", 0, false, 6, null);
        if (bracketIdx == -1) {
            return null;
        } else {
            int openParenIndex = bracketIdx + 1;
            String result = originText.substring(0, openParenIndex);
            NullChecks.checkValueNotNull(result, "this as java.lang.String…ing(startIndex, endIndex)");
            return result;
        }
    }

    @Override
    public void handleChar(char c, @NotNull MarkdownPredictive.StateContext context) {
        NullChecks.checkParameterNotNull(context, "context");
        // The first ')' ends the state, so a ')' inside the URL itself is taken as the end of the
        // link.
        if (c == ')') {
            context.transitionTo(MarkdownPredictive.MarkdownState.IDLE);
        } else if (c == '\n') {
            context.transitionTo(MarkdownPredictive.MarkdownState.IDLE);
        }

    }
}
