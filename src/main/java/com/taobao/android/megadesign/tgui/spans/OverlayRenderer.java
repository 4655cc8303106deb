/*
 * Defines the callback that paints one overlay segment onto a Canvas.
 */
package com.taobao.android.megadesign.tgui.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 绘制器, 用于在 TextView 上绘制
 */
public interface OverlayRenderer {
    /**
     * The callback receives the segment's rectangle, the span being drawn and a shared default
     * Paint; the render context may be null.
     */
    void render(
            @NotNull Canvas canvas,
            @NotNull Paint defaultPaint,
            @NotNull RectF segmentRectF,
            @NotNull OverlaySpan overlaySpan,
            @Nullable OverlayDrawable.RenderContext context
    );
}
