/*
 * Supplies dashed strokes to AwtLineModel. Both stroke methods end in AwtLineModel.createDashed,
 * and the scaled one only narrows the width from double to float.
 */
package app.util;

import com.milavan.print.graphics.awt.AwtLineModel;

import java.awt.BasicStroke;

/**
 * Dashed AWT stroke of a given width.
 */
public final class DashedStrokeModel implements AwtLineModel.StrokeModel {

    @Override
    public BasicStroke createScaledStroke(double scalePrintWidth) {
        return createStroke((float) scalePrintWidth);
    }

    @Override
    public BasicStroke createStroke(float w) {
        return AwtLineModel.createDashed(w);
    }
}
