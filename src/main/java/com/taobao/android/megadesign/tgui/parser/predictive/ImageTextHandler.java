/*
 * Holds the predictor's alt-text state after "![". It leaves the text unrepaired and only watches
 * for the "](" pair or a newline.
 */
package com.taobao.android.megadesign.tgui.parser.predictive;

import org.jetbrains.annotations.NotNull;

import app.util.NullChecks;

/**
 * ![ 后 alt 文本内部。等待 `](` 切到 [IMAGE_URL]，换行回到 IDLE。
 *
 * applyStrategy 原样返回文本，不附加纠错。
 */
public final class ImageTextHandler implements StateHandler {
    @Override
    @NotNull
    public String applyStrategy(@NotNull String originText, @NotNull MarkdownPredictive.StateContext context) {
        NullChecks.checkParameterNotNull(originText, "originText");
        NullChecks.checkParameterNotNull(context, "context");
        return originText;
    }

    @Override
    public void handleChar(char c, @NotNull MarkdownPredictive.StateContext context) {
        NullChecks.checkParameterNotNull(context, "context");
        if (c == '(') {
            // A '(' counts only right after ']', so "![a(b" stays in alt text while "![a](" moves
            // to the URL state.
            if (context.getSecondLastChar() == ']') {
                context.transitionTo(MarkdownPredictive.MarkdownState.IMAGE_URL);
            }
        } else if (c == '\n') {
            context.transitionTo(MarkdownPredictive.MarkdownState.IDLE);
        }

    }
}
