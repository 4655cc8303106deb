/*
 * Handles the link-text state of predictive markdown parsing. applyStrategy turns an unfinished
 * "[text" fragment into plain text by removing the bracket. handleChar watches incoming characters
 * to leave this state: it moves to the URL state after "](" or goes back to idle at a line break.
 */
package com.taobao.android.megadesign.tgui.parser.predictive;

import kotlin.text.g;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class LinkTextHandler implements StateHandler {
    @Override
    public @Nullable String applyStrategy(@NotNull String originText, @NotNull MarkdownPredictive.StateContext context) {
        Intrinsics.checkNotNullParameter(originText, "originText");
        Intrinsics.checkNotNullParameter(context, "context");

        int startIndex = g.Q(originText, '[', 0, false, 6, null);
        if (startIndex == -1) {
            return null;
        }
        // A '!' right before the bracket marks image syntax, as in "![alt", and this handler
        // leaves that alone by returning null. The startIndex > 0 guard keeps charAt from reading
        // index -1.
        boolean isImage = false;
        if (startIndex > 0) {
            isImage = originText.charAt(startIndex - 1) == '!';
        }
        if (isImage) {
            return null;
        }
        // Only the bracket itself is dropped. With startIndex 4 in "see [docs", beforeBracket is
        // "see " and linkText is "docs", so the result is "see docs". When the ']' test below
        // passes, one more trailing character is trimmed.
        String beforeBracket = originText.substring(0, startIndex);
        Intrinsics.checkNotNullExpressionValue(beforeBracket, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        String linkText = originText.substring(startIndex + 1);
        Intrinsics.checkNotNullExpressionValue(linkText, "this as java.lang.String).substring(startIndex)");
        if (g.C(linkText, ']', false, 2, null)) {
            linkText = linkText.substring(0, linkText.length() - 1);
            Intrinsics.checkNotNullExpressionValue(linkText, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        }
        return beforeBracket + linkText;
    }

    @Override
    public void handleChar(char c, @NotNull MarkdownPredictive.StateContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // '(' leaves for the URL state only when the context's second-last character is ']', and
        // any other '(' is ignored. A line break abandons the link and returns to idle. Every
        // other character keeps this state.
        if (c == '(') {
            if (context.getSecondLastChar() == ']') {
                context.transitionTo(MarkdownPredictive.MarkdownState.LINK_URL);
                return;
            }
            return;
        }
        if (c == '\n') {
            context.transitionTo(MarkdownPredictive.MarkdownState.IDLE);
        }
    }
}
