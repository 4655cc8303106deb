/*
 * Links each line style name (solid, dashed, dotted, matching LineStyle's constants) to a
 * StrokeModel. It also offers static builders for AWT BasicStroke objects, all with butt caps,
 * bevel joins and dash phase 0.
 */
package com.milavan.print.graphics.awt;

import java.awt.BasicStroke;

import app.util.DashedStrokeModel;
import app.util.DottedStrokeModel;
import app.util.SolidStrokeModel;

public enum AwtLineModel {
    solid(new SolidStrokeModel()),
    dashed(new DashedStrokeModel()),
    dotted(new DottedStrokeModel());

    final StrokeModel cal;

    AwtLineModel(StrokeModel cal) {
        this.cal = cal;
    }

    public static BasicStroke createSolid(float w) {
        return new BasicStroke(w);
    }

    public static BasicStroke createDashed(float w) {
        float f = w * 1;

        // Dash and gap both equal the stroke width, so w = 3 gives 3 units drawn and 3 skipped.
        return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0.0f, new float[]{f, f}, 0.0f);
    }

    public static BasicStroke createDotted(float w) {
        // Dash w, gap 5w: for w = 2 that is 2 units drawn and 10 skipped, repeating.
        return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0.0f, new float[]{w, 5 * w}, 0.0f);
    }

    public interface StrokeModel {

        BasicStroke createScaledStroke(double scalePrintWidth);

        BasicStroke createStroke(float w);
    }

    public StrokeModel getCal() {
        return cal;
    }
}
