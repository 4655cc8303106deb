/*
 * Inline-code state of the streaming predictor, entered from IdleHandler on a backtick that is not
 * at line start, or from FencePredictingHandler. It waits for the next backtick; until then,
 * applyStrategy closes the open span.
 */
package com.taobao.android.megadesign.tgui.parser.predictive;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util.NullChecks;

/**
 * `code 内部。等待反引号闭合复位 IDLE。
 *
 * applyStrategy：最后一个单反引号后含有非空白字符时补一个闭合 `，否则返回 null。
 */
public final class InlineCodeStateHandler implements StateHandler {
    @Override
    @Nullable
    public String applyStrategy(@NotNull String originText, @NotNull MarkdownPredictive.StateContext context) {
        NullChecks.checkParameterNotNull(originText, "originText");
        NullChecks.checkParameterNotNull(context, "context");
        int lastBacktickIdx = MarkdownPredictive.Companion.findLastSingleBacktick$megaDesign_slimRelease(originText);
        if (lastBacktickIdx == -1) {
            return null;
        } else {
            int afterBacktick = lastBacktickIdx + 1;
            CharSequence afterCodeStart = originText.substring(afterBacktick);
            NullChecks.checkValueNotNull(afterCodeStart, "this as java.lang.String).substring(startIndex)");
            // Returns null when nothing, or only spaces and tabs, follows the backtick, so an
            // empty span is not closed. If the backtick found is the one in "use `foo", the result
            // is "use `foo`".
            if (afterCodeStart.length() == 0) {
                return null;
            } else {
                int i = 0;

                while(true) {
                    if (i >= afterCodeStart.length()) {
                        return null;
                    }

                    char c = afterCodeStart.charAt(i);
                    if (c != ' ' && c != '\t') {
                        return originText + "`";
                    }

                    ++i;
                }
            }
        }
    }

    @Override
    public void handleChar(char c, @NotNull MarkdownPredictive.StateContext context) {
        NullChecks.checkParameterNotNull(context, "context");
        // Only a backtick leaves this state. Newlines do not reset it, unlike the emphasis and
        // image handlers.
        if (c == '`') {
            context.transitionTo(MarkdownPredictive.MarkdownState.IDLE);
        }

    }
}
