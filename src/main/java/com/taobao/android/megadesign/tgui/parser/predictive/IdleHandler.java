package com.taobao.android.megadesign.tgui.parser.predictive;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util.NullChecks;

/**
 * 初始状态。
 *
 * - applyStrategy: 返回 null（IDLE 本身不附修复）
 * - handleChar: 根据字符推测下一状态（*、_、`、[、换行时 ~~~ 起始、行首 Setext -/=），
 *   刚结束强调后紧跟的同一标记字符会被忽略（justClosedMarkerChar）。
 */
public final class IdleHandler implements StateHandler {
    @Override
    public void handleChar(char c, @NotNull MarkdownPredictive.StateContext context) {
        NullChecks.checkParameterNotNull(context, "context");
        if (context.getJustClosedMarkerChar() != '\u0000') {
            if (c == context.getJustClosedMarkerChar()) {
                return;
            }

            context.setJustClosedMarkerChar('\u0000');
        }

        if (c == '*') {
            context.transitionTo(MarkdownPredictive.MarkdownState.ASTERISK_1);
        } else if (c == '_') {
            context.transitionTo(MarkdownPredictive.MarkdownState.UNDERSCORE_1);
        } else if (c == '`') {
            if (context.isAtLineStart()) {
                context.transitionTo(MarkdownPredictive.MarkdownState.FENCE_PREDICTING);
                context.setFencePredictingBacktickCount(1);
            } else {
                context.transitionTo(MarkdownPredictive.MarkdownState.INLINE_CODE);
            }
        } else if (c == '[') {
            if (context.getSecondLastChar() == '!') {
                context.transitionTo(MarkdownPredictive.MarkdownState.IMAGE_TEXT);
            } else {
                context.transitionTo(MarkdownPredictive.MarkdownState.LINK_TEXT);
            }
        } else if (c == '\n') {
            checkTildeFenceOpen(context);
        } else if ((c == '-' || c == '=') && context.isAtLineStart()) {
            context.transitionTo(MarkdownPredictive.MarkdownState.SETEXT);
        }

    }

    @Override
    @Nullable
    public String applyStrategy(@NotNull String originText, @NotNull MarkdownPredictive.StateContext context) {
        NullChecks.checkParameterNotNull(originText, "originText");
        NullChecks.checkParameterNotNull(context, "context");
        return null;
    }

    private final void checkTildeFenceOpen(MarkdownPredictive.StateContext context) {
        CharSequence rawPrev = context.extractPreviousLine();
        CharSequence trimmed = MarkdownPredictive.Companion.trimLeading$megaDesign_slimRelease(rawPrev);
        if (trimmed.length() != 0) {
            int indent = rawPrev.length() - trimmed.length();
            if (indent <= 3 && trimmed.charAt(0) == '~') {
                int length = trimmed.length();

                int count = 0;
                for (int index = 0; index < length && trimmed.charAt(index) == '~'; ++index) {
                    ++count;
                }

                int tildeCount = count;
                if (count >= 3) {
                    context.setFenceOpenLength(tildeCount);
                    context.setFenceOpenChar('~');
                    context.transitionTo(MarkdownPredictive.MarkdownState.FENCED_CODE);
                }
            }
        }
    }
}
