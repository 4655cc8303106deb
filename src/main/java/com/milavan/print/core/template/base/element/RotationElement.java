/*
 * Adds a rotation angle in degrees to an element and makes its bounding the axis-aligned box of
 * the rotated size.
 */
package com.milavan.print.core.template.base.element;

import app.util.Size2;

/**
 * 加下旋转功能
 */
public class RotationElement extends Element {

    public static final double ZERO_LIMIT = 0.001D;

    volatile double rotation;

    @Override
    public Size2 bounding(Size2 parentSize) {
        // Computed only while the cached bounding is unset, so later rotation changes are not
        // reflected.
        if (Size2.isUnset(bounding)) {
            Size2 rotateRect = rotateRect(super.bounding(parentSize), rotation);
            bounding.copyFrom(rotateRect);
        }
        return bounding;
    }

    public double getRotation() {
        return rotation;
    }

    public Size2 rotateRect(Size2 parentSize, double rotation) {
        double x, y, rotate;
        rotate = rotation;
        // Angles within 0.001 degrees of zero return the input object unchanged.
        if (rotate < ZERO_LIMIT && rotate > -ZERO_LIMIT) {
            return parentSize;
        }
        double deg = Math.toRadians(rotate);
        double w = parentSize.width / 2.0;
        double h = parentSize.height / 2.0;
        double sin = Math.abs(Math.sin(deg));
        double cos = Math.abs(Math.cos(deg));
        // Half sizes are projected onto both axes: a 10x20 box at 90 degrees becomes 20x10, and a
        // 10x10 box at 45 degrees becomes about 14.14 square.
        x = Math.abs(w * cos + h * sin) * 2;
        y = Math.abs(h * cos + w * sin) * 2;
        return new Size2(x, y);
    }

    public void setRotation(double rotation) {
        this.rotation = rotation;
    }

}
