/*
 * Paints a line element by passing its start and end coordinates and its pen style to the
 * inherited drawLine, together with the scale factor.
 */
package com.milavan.print.core.painter.impl.graphics.impl;

import com.milavan.print.core.painter.impl.graphics.AbstractGraphicsPainter;
import com.milavan.print.core.template.base.element.Element;
import com.milavan.print.core.template.base.element.Line;

import app.util.DrawTarget;

public class LinePainterImpl extends AbstractGraphicsPainter<Line> {

    @Override
    public Class<? extends Element> support() {
        return Line.class;
    }

    @Override
    public void draw(DrawTarget target, double scaleSize, Line line) {
        drawLine(target, line.getStartX(), line.getStartY(), line.getEndX(), line.getEndY(), line.getPenStyle(), scaleSize);
    }
}
