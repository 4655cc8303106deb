/*
 * Stretches the bitmap to exactly the destination size with separate x and y scales, so aspect
 * ratio is not kept; e.g. 50x100 into 100x100 gives scales 2 and 1.
 */
package com.taobao.android.megadesign.tgui.spans;

import android.graphics.Matrix;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

final class FitXYScaleStrategy implements ScaleStrategy {

    @NotNull
    public static final FitXYScaleStrategy INSTANCE = new FitXYScaleStrategy();

    private FitXYScaleStrategy() {
    }

    @Override
    public void calculateMatrix(@NotNull Matrix matrix, float bitmapWidth, float bitmapHeight, float dstWidth, float dstHeight) {
        Intrinsics.checkNotNullParameter(matrix, "matrix");
        matrix.reset();
        matrix.setScale(dstWidth / bitmapWidth, dstHeight / bitmapHeight);
    }
}
