package com.alibaba.android.anyimageview;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * The rounded bitmap drawable of the image views: the served RoundedImageView drawable, with
 * corners chosen by a bit mask (1 top-left, 2 top-right, 4 bottom-right, 8 bottom-left) and a
 * circle switch.
 */
public class RoundedDrawable extends com.makeramen.roundedimageview.RoundedDrawable {

    public RoundedDrawable(Bitmap bitmap) {
        super(bitmap);
    }

    public static RoundedDrawable fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new RoundedDrawable(bitmap);
    }

    /** Wraps a drawable (each layer of a LayerDrawable) so it can be rounded; null stays null. */
    public static Drawable fromDrawable(Drawable drawable) {
        if (drawable == null || drawable instanceof RoundedDrawable) {
            return drawable;
        }
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            for (int i = 0; i < layerDrawable.getNumberOfLayers(); i++) {
                layerDrawable.setDrawable(i, fromDrawable(layerDrawable.getDrawable(i)));
            }
            return layerDrawable;
        }
        Bitmap bitmap = drawableToBitmap(drawable);
        return bitmap == null ? drawable : new RoundedDrawable(bitmap);
    }

    /** Gives the corners in the mask the radius; the others keep theirs. */
    @Override
    public RoundedDrawable setCornerRadius(int corners, float radius) {
        super.setCornerRadius(
                (corners & 1) != 0 ? radius : getCornerRadius(0),
                (corners & 2) != 0 ? radius : getCornerRadius(1),
                (corners & 4) != 0 ? radius : getCornerRadius(2),
                (corners & 8) != 0 ? radius : getCornerRadius(3));
        return this;
    }

    public RoundedDrawable setCircle(boolean circle) {
        setOval(circle);
        return this;
    }
}
