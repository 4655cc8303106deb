/*
 * Describes how a span's overlay is sized, padded, aligned, layered and painted. DefaultImpls
 * gives static fallbacks that implementations can delegate to: the per-side padding getters read
 * the matching side of getPadding(), and the vertical alignment is fixed at CENTER.
 */
package com.taobao.android.megadesign.tgui.spans;

import com.taobao.android.megadesign.tgui.theme.Padding;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OverlaySpan {
    @NotNull
    MultiLinePolicy getMultiLinePolicy();

    @Nullable
    Float getWidth();

    @Nullable
    Float getDefaultHeight();

    @Nullable
    Float getHeight();

    @Nullable
    Float getHeightRatio();

    @NotNull
    VerticalAlign getVerticalAlign();

    @NotNull
    OverlayMode getOverlayMode();

    @NotNull
    Padding getPadding();

    float getPaddingTop();

    float getPaddingBottom();

    float getPaddingStart();

    float getPaddingEnd();

    float getCornerRadius();

    @NotNull
    OverlayRenderer getRenderer();

    void setRenderer(@NotNull OverlayRenderer renderer);

    /**
     * 默认的 lineHeight
     */
    void setDefaultHeight(@Nullable Float defaultHeight);

    /**
     * 是否应该使用原始的行高
     */
    boolean getUseOriginalLineHeight();

    /**
     * Each padding helper reads one side of getPadding(), so the single-side getters stay in step
     * with the Padding object.
     */
    final class DefaultImpls {
        public static float getPaddingBottom(@NotNull OverlaySpan span) {
            return span.getPadding().getBottom();
        }

        public static float getPaddingEnd(@NotNull OverlaySpan span) {
            return span.getPadding().getEnd();
        }

        public static float getPaddingStart(@NotNull OverlaySpan span) {
            return span.getPadding().getStart();
        }

        public static float getPaddingTop(@NotNull OverlaySpan span) {
            return span.getPadding().getTop();
        }

        @NotNull
        public static VerticalAlign getVerticalAlign(@NotNull OverlaySpan span) {
            // Ignores the span and always answers CENTER.
            return VerticalAlign.CENTER;
        }
    }
}
