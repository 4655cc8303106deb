/*
 * Draws the bitmap of a FragmentedImageOverlaySpan into the span's drawing rectangle, clipped to a
 * rounded rectangle. A BitmapShader over the bitmap is cached and positioned by a matrix from the
 * span's scale strategy, an optional tint is applied as a colour filter, and performDraw clips and
 * fills the rectangle. The matrix, path and shader cache are fields reused by every call on one
 * instance; other span types and spans without a bitmap draw nothing.
 */
package com.taobao.android.megadesign.tgui.spans;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Shader;

import java.lang.ref.WeakReference;
import java.util.Map;

import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.TuplesKt;

public final class ImageRenderer implements OverlayRenderer {

    @NotNull
    private final Matrix matrix = new Matrix();
    @NotNull
    private final Path path = new Path();

    /**
     * Identity of the last bitmap given a shader; a different or collected bitmap makes
     * getOrCreateShader build a new one.
     */
    @Nullable
    private WeakReference<Bitmap> cachedBitmapRef;
    @Nullable
    private BitmapShader cachedShader;

    /**
     * Looked up by the span's scale type with getValue, which throws NoSuchElementException for a
     * type missing from these pairs.
     */
    @NotNull
    private final Map<ScaleType, ScaleStrategy> scaleStrategies = MapsKt.k(TuplesKt.to(ScaleType.CENTER_CROP, CenterCropScaleStrategy.INSTANCE), TuplesKt.to(ScaleType.FIT_XY, FitXYScaleStrategy.INSTANCE));

    private final BitmapShader getOrCreateShader(Bitmap bitmap) {
        BitmapShader bitmapShader;
        Bitmap bitmap2 = null;
        WeakReference<Bitmap> weakReference = this.cachedBitmapRef;
        if (weakReference != null) {
            bitmap2 = weakReference.get();
        }
        if (bitmap2 == bitmap && (bitmapShader = this.cachedShader) != null) {
            Intrinsics.checkNotNull(bitmapShader);
            return bitmapShader;
        }
        BitmapShader bitmapShader2 = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.cachedBitmapRef = new WeakReference<>(bitmap);
        this.cachedShader = bitmapShader2;
        return bitmapShader2;
    }

    /**
     * Translating before the fill makes the rect's top-left corner the shader's origin, matching a
     * matrix computed from width and height alone; save and restore in finally remove the clip and
     * translation even if drawing throws.
     */
    private final void performDraw(Paint paint, Canvas canvas, RectF rect, float radius) {
        this.path.reset();
        this.path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        try {
            canvas.clipPath(this.path);
            canvas.translate(rect.left, rect.top);
            canvas.drawRect(0.0f, 0.0f, rect.width(), rect.height(), paint);
        } finally {
            canvas.restore();
        }
    }

    @Override // com.taobao.android.megadesign.tgui.spans.OverlayRenderer
    public void render(@NotNull Canvas canvas, @NotNull Paint paint, @NotNull RectF drawingRect, @NotNull OverlaySpan span, @Nullable OverlayDrawable.RenderContext context) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(paint, "paint");
        Intrinsics.checkNotNullParameter(drawingRect, "drawingRect");
        Intrinsics.checkNotNullParameter(span, "span");
        if (!(span instanceof FragmentedImageOverlaySpan)) {
            return;
        }
        FragmentedImageOverlaySpan fragmentedImageOverlaySpan = (FragmentedImageOverlaySpan) span;
        Bitmap bitmap = fragmentedImageOverlaySpan.getBitmap();
        if (bitmap == null) {
            return;
        }
        BitmapShader orCreateShader = getOrCreateShader(bitmap);
        ColorFilter savedColorFilter = paint.getColorFilter();
        if (fragmentedImageOverlaySpan.getTintColor() != null) {
            // SRC_IN keeps the bitmap's alpha and replaces its colour with the tint. Without a
            // tint the filter is cleared for this draw; the paint's own filter is put back
            // afterwards.
            paint.setColorFilter(new PorterDuffColorFilter(fragmentedImageOverlaySpan.getTintColor(), PorterDuff.Mode.SRC_IN));
        } else {
            paint.setColorFilter(null);
        }
        // The matrix is in rect-local units, e.g. CENTER_CROP of a 200x100 bitmap into a 100x100
        // rect shifts it by -50 in x.
        MapsKt.getValue(this.scaleStrategies, fragmentedImageOverlaySpan.getScaleType()).calculateMatrix(this.matrix, bitmap.getWidth(), bitmap.getHeight(), drawingRect.width(), drawingRect.height());
        orCreateShader.setLocalMatrix(this.matrix);
        paint.setShader(orCreateShader);
        // Full opacity for the image, whatever alpha the paint arrived with.
        paint.setAlpha(255);
        performDraw(paint, canvas, drawingRect, span.getCornerRadius());
        paint.setColorFilter(savedColorFilter);
    }
}
