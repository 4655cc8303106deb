/*
 * Handles a possible setext heading underline. applyStrategy hides a trailing line of '-' or '='
 * so the heading text shows alone, and handleChar stays in this state while underline characters
 * keep arriving.
 */
package com.taobao.android.megadesign.tgui.parser.predictive;

import kotlin.text.g;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class SetextHandler implements StateHandler {
    @Override
    public @Nullable String applyStrategy(@NotNull String originText, @NotNull MarkdownPredictive.StateContext context) {
        Intrinsics.checkNotNullParameter(originText, "originText");
        Intrinsics.checkNotNullParameter(context, "context");

        int index = g.Q(originText, '\n', 0, false, 6, null);
        if (index == -1) {
            return null;
        }
        // An empty remainder, meaning the text ends right at the line break, is not yet an
        // underline, so nothing is rewritten.
        String afterNewline = originText.substring(index + 1);
        Intrinsics.checkNotNullExpressionValue(afterNewline, "this as java.lang.String).substring(startIndex)");
        if (afterNewline.length() == 0) {
            return null;
        }
        MarkdownPredictive.Companion companion = MarkdownPredictive.Companion;
        // The ternary is a negation: null is returned unless the remainder passes the companion
        // check for '-' or for '='.
        if ((companion.isOnlyRepeatedCharWithSpaces$megaDesign_slimRelease(afterNewline, '-') || companion.isOnlyRepeatedCharWithSpaces$megaDesign_slimRelease(afterNewline, '=')) ? false : true) {
            return null;
        }
        // Keeps only the text before index. With index 5 on "Title\n---", the remainder "---" is
        // dropped and "Title" is returned.
        String withoutLineContent = originText.substring(0, index);
        Intrinsics.checkNotNullExpressionValue(withoutLineContent, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        return withoutLineContent;
    }

    @Override
    public void handleChar(char c, @NotNull MarkdownPredictive.StateContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Dashes, equals signs, spaces and tabs can all belong to an underline, so they keep this
        // state. A line break ends the state. Any other character goes to redispatchChar with IDLE
        // as the target, rather than only changing state.
        if (c == '-' || c == '=' || c == ' ' || c == '\t') {
            return;
        }
        if (c == '\n') {
            context.transitionTo(MarkdownPredictive.MarkdownState.IDLE);
        } else {
            context.redispatchChar(c, MarkdownPredictive.MarkdownState.IDLE);
        }
    }
}
