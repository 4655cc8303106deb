/*
 * Chainable rounding setters: border colour and width, circle mode, and one radius or four corner
 * radii given clockwise from top left.
 */
package com.alibaba.android.anyimageview.core.extra;

/**
 * Rounding settings: border, circle and corner radii.
 */
public interface ExtraRround {
    ExtraRround setBorder(int color, float width);

    ExtraRround setRoundAsCircle(boolean asCircle);

    ExtraRround setRoundedCorners(float radius);

    ExtraRround setRoundedCorners(float topLeft, float topRight, float bottomRight, float bottomLeft);
}
