/*
 * Supplies solid strokes for the AWT line model; the scaled form narrows the double print width to
 * float and hands it to createStroke.
 */
package app.util;

import com.milavan.print.graphics.awt.AwtLineModel;

import java.awt.BasicStroke;

/**
 * Solid AWT stroke of a given width.
 */
public final class SolidStrokeModel implements AwtLineModel.StrokeModel {

    @Override
    public BasicStroke createScaledStroke(double scalePrintWidth) {
        return createStroke((float) scalePrintWidth);
    }

    @Override
    public BasicStroke createStroke(float w) {
        return AwtLineModel.createSolid(w);
    }
}
