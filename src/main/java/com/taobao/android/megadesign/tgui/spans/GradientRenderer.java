/*
 * Fills the span's drawing rectangle with a rounded rectangle painted by a linear gradient. The
 * gradient runs along the top edge for LEFT_RIGHT or down the left edge for TOP_BOTTOM, with
 * colours spaced evenly and the end colours clamped beyond the rectangle.
 */
package com.taobao.android.megadesign.tgui.spans;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.enums.EnumEntries;
import kotlin.jvm.internal.Intrinsics;
import app.util.ReservedHolderFive;

public final class GradientRenderer implements OverlayRenderer {

    @NotNull
    private final int[] colors;
    @NotNull
    private final GradientOrientation orientation;

    public enum GradientOrientation {
        LEFT_RIGHT,
        TOP_BOTTOM;

        /**
         * Built once from values() when the enum loads, and returned by getEntries.
         */
        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        @NotNull
        public static EnumEntries<GradientOrientation> getEntries() {
            return $ENTRIES;
        }
    }

    @Override // com.taobao.android.megadesign.tgui.spans.OverlayRenderer
    public void render(@NotNull Canvas canvas, @NotNull Paint paint, @NotNull RectF drawingRect, @NotNull OverlaySpan span, @Nullable OverlayDrawable.RenderContext context) {
        float endX;
        float endY;
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(paint, "paint");
        Intrinsics.checkNotNullParameter(drawingRect, "drawingRect");
        Intrinsics.checkNotNullParameter(span, "span");
        float left = drawingRect.left;
        float top = drawingRect.top;
        // E.g. rect (10, 20, 110, 40): LEFT_RIGHT runs from (10, 20) to (110, 20); TOP_BOTTOM from
        // (10, 20) to (10, 40).
        GradientOrientation gradientOrientation = this.orientation;
        GradientOrientation gradientOrientation2 = GradientOrientation.LEFT_RIGHT;
        if (gradientOrientation == gradientOrientation2) {
            endX = drawingRect.right;
        } else {
            endX = left;
        }
        if (gradientOrientation == gradientOrientation2) {
            endY = top;
        } else {
            endY = drawingRect.bottom;
        }
        // A new shader on each call, so it always matches the current rect. Null positions space
        // colours evenly; LinearGradient throws IllegalArgumentException when given fewer than two
        // colours.
        paint.setShader(new LinearGradient(left, top, endX, endY, this.colors, (float[]) null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(drawingRect, span.getCornerRadius(), span.getCornerRadius(), paint);
    }

    public GradientRenderer(@NotNull int[] colors, @NotNull GradientOrientation orientation) {
        Intrinsics.checkNotNullParameter(colors, "colors");
        Intrinsics.checkNotNullParameter(orientation, "orientation");
        this.colors = colors;
        this.orientation = orientation;
    }

    /**
     * Bit 2 in mask selects LEFT_RIGHT in place of the given orientation.
     */
    public GradientRenderer(int[] colors, GradientOrientation orientation, int mask, ReservedHolderFive marker) {
        this(colors, (mask & 2) != 0 ? GradientOrientation.LEFT_RIGHT : orientation);
    }

}
