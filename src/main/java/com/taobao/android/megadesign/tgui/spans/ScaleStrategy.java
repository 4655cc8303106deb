/*
 * Contract for filling a Matrix that fits an image of the given size into a view of the given
 * size.
 */
package com.taobao.android.megadesign.tgui.spans;

import android.graphics.Matrix;

import org.jetbrains.annotations.NotNull;

interface ScaleStrategy {
  void calculateMatrix(
    @NotNull Matrix matrix,
    float viewWidth,
    float viewHeight,
    float imageWidth,
    float imageHeight
  );
}
