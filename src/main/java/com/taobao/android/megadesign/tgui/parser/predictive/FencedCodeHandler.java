/*
 * Handles the inside of a fenced code block opened with backticks or tildes, using the
 * fenceOpenChar and fenceOpenLength that FencePredictingHandler or IdleHandler stored in the
 * shared StateContext. handleChar reacts only to newlines, checking whether the line just finished
 * closes the fence. applyStrategy inspects the unfinished last line and either keeps it, drops it,
 * tops up a short fence or appends a full closing fence through appendCloseMarker.
 */
package com.taobao.android.megadesign.tgui.parser.predictive;

import kotlin.text.g;

import org.jetbrains.annotations.NotNull;

import app.util.NullChecks;

/**
 * ```/~~~ 围栏代码块内部。
 *
 * 逻辑分两部分：
 * 1. [appendCloseMarker]：输出时补齐缺失的关闭围栏（流式半成品）。
 * 2. 换行时用 [MarkdownPredictive.Companion.trimLeading] 识别上一行是否为关闭围栏、退出状态。
 */
public final class FencedCodeHandler implements StateHandler {
    private final String appendCloseMarker(String original, MarkdownPredictive.StateContext context) {
        // The closer is built from fenceOpenChar and fenceOpenLength. When the g.C check fails, a
        // '\n' is inserted before it.
        String fenceStr = g.p(String.valueOf(context.getFenceOpenChar()), context.getFenceOpenLength());
        StringBuilder builder;
        if (g.C(original, '\n', false, 2, null)) {
            builder = new StringBuilder();
            builder.append(original);
        } else {
            builder = new StringBuilder();
            builder.append(original).append('\n');
        }
        return builder.append(fenceStr).toString();
    }

    private final void checkFenceClose(MarkdownPredictive.StateContext context) {
        // A line closes the fence only when it has an indent of at most 3, starts with the
        // opener's char, has a run at least fenceOpenLength long, and leaves nothing after that
        // run once g.r0 has run. For a block opened with "````", a "```" line stays inside the
        // block and "`````" closes it. A "~~~" line never closes a backtick fence.
        CharSequence rawPrev = context.extractPreviousLine();
        CharSequence trimmed = MarkdownPredictive.Companion.trimLeading$megaDesign_slimRelease(rawPrev);
        if (trimmed.length() != 0) {
            int indent = rawPrev.length() - trimmed.length();
            if (indent <= 3 && trimmed.charAt(0) == context.getFenceOpenChar()) {
                int length = trimmed.length();

                int count = 0;
                for (int index = 0; index < length && trimmed.charAt(index) == context.getFenceOpenChar(); ++index) {
                    ++count;
                }

                if (count >= context.getFenceOpenLength()) {
                    CharSequence rest = trimmed.subSequence(count, trimmed.length());
                    if (g.r0(rest.toString()).toString().length() == 0) {
                        context.resetToIdle();
                        context.setFenceOpenLength(0);
                    }
                }
            }
        }
    }

    @Override
    @NotNull
    public String applyStrategy(@NotNull String originText, @NotNull MarkdownPredictive.StateContext context) {
        NullChecks.checkParameterNotNull(originText, "originText");
        NullChecks.checkParameterNotNull(context, "context");
        if (originText.length() == 0) {
            return originText;
        }

        // Only the part after newlineIdx is inspected. A run of fence chars there decides between
        // dropping it, finishing it, keeping it as is, or appending a full closing fence.
        int newlineIdx = g.Q(originText, '\n', 0, false, 6, null);
        String lastLine = newlineIdx == -1 ? originText : originText.substring(newlineIdx + 1);
        String trimmed = g.t0(lastLine).toString();
        if (trimmed.length() > 0 && trimmed.charAt(0) == context.getFenceOpenChar()) {
            int indent = lastLine.length() - trimmed.length();
            int length = trimmed.length();
            int count = 0;
            for (int index = 0; index < length && trimmed.charAt(index) == context.getFenceOpenChar(); ++index) {
                ++count;
            }
            CharSequence afterFence = trimmed.substring(count);
            NullChecks.checkValueNotNull(afterFence, "this as java.lang.String).substring(startIndex)");
            // Only a run of at least three, indented at most 3, with something after it can reach
            // the drop-or-close branch. If everything after the run is spaces or tabs, the loop
            // ends and the later cases apply.
            if (count >= 3 && indent <= 3 && afterFence.length() > 0) {
                for (int i = 0; i < afterFence.length(); ++i) {
                    char c = afterFence.charAt(i);
                    if (c != ' ' && c != '\t') {
                        // 围栏后有非空白内容：反引号围栏且内容含反引号时补齐关闭围栏，否则去掉最后一行
                        if (context.getFenceOpenChar() == '`' && g.z(afterFence, '`', false, 2, null)) {
                            return appendCloseMarker(originText, context);
                        }
                        String prefix = newlineIdx == -1 ? "" : originText.substring(0, newlineIdx);
                        NullChecks.checkValueNotNull(prefix, "this as java.lang.String…ing(startIndex, endIndex)");
                        return prefix;
                    }
                }
            }

            // A run already as long as the opener, with nothing after it, is a complete closer
            // (for example "```" in a three-backtick block), so the text is returned unchanged.
            if (count >= context.getFenceOpenLength() && indent <= 3 && afterFence.length() == 0) {
                return originText;
            }

            // A short run followed only by spaces, tabs or NUL is topped up: for a block opened
            // with 4 backticks and ending in "``", missing is 2. Any other char after the run
            // breaks out to the full closer below.
            if (1 <= count && count < context.getFenceOpenLength()) {
                int i = 0;

                while(true) {
                    if (i >= afterFence.length()) {
                        int missing = context.getFenceOpenLength() - count;
                        return g.s0(originText).toString() + g.p(String.valueOf(context.getFenceOpenChar()), missing);
                    }

                    char c = afterFence.charAt(i);
                    if (c != ' ' && c != '\t' && c != 0) {
                        break;
                    }

                    ++i;
                }
            }
        }

        // Reached for last lines that are not fence runs and for runs that match none of the cases
        // above.
        return appendCloseMarker(originText, context);
    }

    @Override
    public void handleChar(char c, @NotNull MarkdownPredictive.StateContext context) {
        NullChecks.checkParameterNotNull(context, "context");
        if (c == '\n') {
            checkFenceClose(context);
        }
    }
}
