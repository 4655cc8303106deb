/*
 * Decides, after a backtick at line start, whether the line opens a fenced block or inline code.
 * It does this by counting backticks in the shared StateContext until another character or a
 * newline arrives. A count of three or more followed by text, such as the language after "```",
 * keeps this state until the newline.
 */
package com.taobao.android.megadesign.tgui.parser.predictive;

import kotlin.text.g;

import org.jetbrains.annotations.NotNull;

import app.util.NullChecks;

/**
 * 行首 ` —— 可能是内联 `code` 或 ```code 块。
 *
 * 语义：连续反引号计数；换行时反引号不少于 3 个则切到 [FENCED_CODE]，否则复位 IDLE；
 * 不足 3 个反引号时遇到其他字符切到 [INLINE_CODE]。
 */
public final class FencePredictingHandler implements StateHandler {
    @Override
    @NotNull
    public String applyStrategy(@NotNull String originText, @NotNull MarkdownPredictive.StateContext context) {
        NullChecks.checkParameterNotNull(originText, "originText");
        NullChecks.checkParameterNotNull(context, "context");

        if (originText.length() == 0) {
            return originText;
        } else {
            // While the decision is open, a last line whose trimmed form begins with a backtick is
            // cut off. What remains is originText before newlineIdx, or "" when newlineIdx is -1,
            // so a partial fence is not shown.
            int newlineIdx = g.Q(originText, '\n', 0, false, 6, null);
            String lastLine = newlineIdx == -1 ? originText : originText.substring(newlineIdx + 1);
            String trimmed = g.t0(lastLine).toString();
            if (trimmed.length() == 0) {
                return originText;
            } else if (trimmed.charAt(0) != '`') {
                return originText;
            } else {
                return newlineIdx == -1 ? "" : originText.substring(0, newlineIdx);
            }
        }
    }

    @Override
    public void handleChar(char c, @NotNull MarkdownPredictive.StateContext context) {
        NullChecks.checkParameterNotNull(context, "context");

        if (c == '`') {
            context.setFencePredictingBacktickCount(context.getFencePredictingBacktickCount() + 1);
        } else if (c == '\n') {
            if (context.getFencePredictingBacktickCount() >= 3) {
                // The opening run becomes the length a closing fence must reach; for example,
                // "````" followed by a newline stores 4.
                context.setFenceOpenLength(context.getFencePredictingBacktickCount());
                context.setFenceOpenChar('`');
                context.transitionTo(MarkdownPredictive.MarkdownState.FENCED_CODE);
            } else {
                context.resetToIdle();
            }

            context.setFencePredictingBacktickCount(0);
        } else if (context.getFencePredictingBacktickCount() < 3) {
            context.transitionTo(MarkdownPredictive.MarkdownState.INLINE_CODE);
            context.setFencePredictingBacktickCount(0);
        }

    }
}
