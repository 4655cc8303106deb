/*
 * Supplies dotted AWT strokes. The scaled variant narrows its double width to float and builds the
 * same dotted stroke through AwtLineModel.createDotted.
 */
package app.util;

import com.milavan.print.graphics.awt.AwtLineModel;

import java.awt.BasicStroke;

/**
 * Dotted AWT stroke of a given width.
 */
public final class DottedStrokeModel implements AwtLineModel.StrokeModel {

    @Override
    public BasicStroke createScaledStroke(double scalePrintWidth) {
        return createStroke((float) scalePrintWidth);
    }

    @Override
    public BasicStroke createStroke(float w) {
        return AwtLineModel.createDotted(w);
    }
}
