/*
 * Builds a scale-then-translate matrix that fills the destination at one uniform scale, centring
 * the bitmap and letting its overflow fall outside.
 */
package com.taobao.android.megadesign.tgui.spans;

import android.graphics.Matrix;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

final class CenterCropScaleStrategy implements ScaleStrategy {

    @NotNull
    public static final CenterCropScaleStrategy INSTANCE = new CenterCropScaleStrategy();

    private CenterCropScaleStrategy() {
    }

    @Override
    public void calculateMatrix(@NotNull Matrix matrix, float bitmapWidth, float bitmapHeight, float dstWidth, float dstHeight) {
        float dx;
        float scale;
        float dy;
        Intrinsics.checkNotNullParameter(matrix, "matrix");
        // Cross-multiplied aspect test, true when the bitmap is relatively wider. E.g. 200x100
        // into 100x100: scale 1, dx = (100-200)*0.5 = -50, so 50 px falls off each side.
        if (bitmapWidth * dstHeight > dstWidth * bitmapHeight) {
            float heightScale = dstHeight / bitmapHeight;
            float offsetX = (dstWidth - (bitmapWidth * heightScale)) * 0.5f;
            dy = 0.0f;
            scale = heightScale;
            dx = offsetX;
        } else {
            dx = 0.0f;
            scale = dstWidth / bitmapWidth;
            dy = (dstHeight - (bitmapHeight * scale)) * 0.5f;
        }
        matrix.reset();
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
    }
}
