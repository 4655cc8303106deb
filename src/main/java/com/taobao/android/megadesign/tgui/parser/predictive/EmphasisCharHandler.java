/*
 * Tracks one emphasis marker for the streaming predictor. handleChar updates the shared
 * StateContext one character at a time, and applyStrategy later uses the phase and closing count
 * stored there to repair a half-finished span. The same class serves '*' and '_' with different
 * required counts. When the marker repeats during the opening phase, upgradeState lets one
 * instance hand control to another state.
 */
package com.taobao.android.megadesign.tgui.parser.predictive;

import kotlin.text.g;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util.NullChecks;

/**
 * 统一处理 * 和 _ 两类强调标记字符。
 *
 * 开启阶段（hasContentAfterMarker=false）：
 *   - markerChar：upgradeState 不为 null 时切到升级状态
 *   - 换行：复位 IDLE
 *   - 其他字符：进入内容阶段
 *   - applyStrategy：去掉末尾最多 requiredCount 个标记字符
 *
 * 内容阶段（hasContentAfterMarker=true）：
 *   - markerChar：closingMarkerCount++，达到 requiredCount 时记录 justClosedMarkerChar 并复位 IDLE
 *   - 换行：复位 IDLE
 *   - 其他字符：closingMarkerCount 清零
 *   - applyStrategy：去掉空白后补齐缺少的结束标记
 */
public final class EmphasisCharHandler implements StateHandler {
    private final char markerChar;
    /**
     * requiredCount is both the number of marker chars that close the span and the most that the
     * opening phase strips from the end.
     */
    private final int requiredCount;
    /**
     * A null upgradeState means another marker char in the opening phase keeps the current state.
     */
    @Nullable
    private final MarkdownPredictive.MarkdownState upgradeState;

    public EmphasisCharHandler(char markerChar, int requiredCount, @Nullable MarkdownPredictive.MarkdownState upgradeState) {
        this.markerChar = markerChar;
        this.requiredCount = requiredCount;
        this.upgradeState = upgradeState;
    }

    /**
     * With '*' and requiredCount 2, "ab***" loses two markers and becomes "ab*", and "**" becomes
     * "". The endIndex >= 0 bound stops the loop on an all-marker string.
     */
    private final String stripTrailingMarkers(String original) {
        if (original.length() == 0) {
            return original;
        } else {
            int endIndex = original.length() - 1;
            int count = 0;
            while(endIndex >= 0 && original.charAt(endIndex) == markerChar && count < requiredCount) {
                ++count;
                --endIndex;
            }
            String stripped = original.substring(0, original.length() - count);
            NullChecks.checkValueNotNull(stripped, "this as java.lang.String…ing(startIndex, endIndex)");
            return stripped;
        }
    }

    private final String applyForOpeningPhase(String original) {
        return stripTrailingMarkers(original);
    }

    private final String applyForContentPhase(String original, MarkdownPredictive.StateContext context) {
        String strippedOriginal = g.s0(original).toString();
        // deficit is the number of closers still missing. For example, requiredCount 2 with one
        // marker already seen after the content gives 1. A value at or below zero appends nothing.
        int deficit = requiredCount - context.getClosingMarkerCount();

        return deficit <= 0 ? strippedOriginal : strippedOriginal + g.p(String.valueOf(markerChar), deficit);
    }

    @Override
    @Nullable
    public String applyStrategy(@NotNull String originText, @NotNull MarkdownPredictive.StateContext context) {
        NullChecks.checkParameterNotNull(originText, "originText");
        NullChecks.checkParameterNotNull(context, "context");

        return context.getHasContentAfterMarker()
                ? applyForContentPhase(originText, context)
                : applyForOpeningPhase(originText);
    }

    @Override
    public void handleChar(char c, @NotNull MarkdownPredictive.StateContext context) {
        NullChecks.checkParameterNotNull(context, "context");

        if (c == markerChar) {
            if (context.getHasContentAfterMarker()) {
                context.setClosingMarkerCount(context.getClosingMarkerCount() + 1);
                // Recording justClosedMarkerChar lets IdleHandler ignore the same char when it
                // comes right after, so an extra marker following the closers does not open new
                // emphasis.
                if (context.getClosingMarkerCount() >= requiredCount) {
                    context.setJustClosedMarkerChar(markerChar);
                    context.resetToIdle();
                }
            } else {
                MarkdownPredictive.MarkdownState state = upgradeState;
                if (state != null) {
                    context.transitionTo(state);
                }
            }
        } else if (c == '\n') {
            context.resetToIdle();
        } else {
            // Any other char breaks a closing run. In "**a*b" the count drops back to 0 at 'b', so
            // that text still needs two closers.
            context.setClosingMarkerCount(0);
            context.setHasContentAfterMarker(true);
        }

    }
}
