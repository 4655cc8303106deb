/*
 * Handles the link-URL state. applyStrategy collapses a partial "[text](url" into just its text,
 * and handleChar returns to idle once the link closes or the line ends.
 */
package com.taobao.android.megadesign.tgui.parser.predictive;

import kotlin.text.g;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class LinkUrlHandler implements StateHandler {
    @Override
    public @Nullable String applyStrategy(@NotNull String originText, @NotNull MarkdownPredictive.StateContext context) {
        Intrinsics.checkNotNullParameter(originText, "originText");
        Intrinsics.checkNotNullParameter(context, "context");

        int linkEndIndex = g.R(originText, "](", 0, false, 6, null);
        if (linkEndIndex == -1) {
            return null;
        }
        // linkEndIndex and the index from findMatchingOpenBracket mark the edges of the link text.
        // If either is -1, null is returned and no rewrite happens.
        int startIdx = MarkdownPredictive.Companion.findMatchingOpenBracket$megaDesign_slimRelease(originText, linkEndIndex);
        if (startIdx == -1) {
            return null;
        }
        // The result keeps what comes before startIdx plus the characters between startIdx and
        // linkEndIndex. It drops the character at startIdx and everything from linkEndIndex on.
        // For "go [site](http" with startIdx 3 and linkEndIndex 8, the result is "go " + "site".
        String beforeBracket = originText.substring(0, startIdx);
        Intrinsics.checkNotNullExpressionValue(beforeBracket, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        String afterUrl = originText.substring(startIdx + 1, linkEndIndex);
        Intrinsics.checkNotNullExpressionValue(afterUrl, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        return beforeBracket + afterUrl;
    }

    @Override
    public void handleChar(char c, @NotNull MarkdownPredictive.StateContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // ')' and '\n' both end the state the same way. Any other character stays in the URL.
        if (c == ')') {
            context.transitionTo(MarkdownPredictive.MarkdownState.IDLE);
        } else if (c == '\n') {
            context.transitionTo(MarkdownPredictive.MarkdownState.IDLE);
        }
    }
}
