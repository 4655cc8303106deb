/*
 * Paints a circle element by building one circle shape from its centre and radius and using it for
 * both passes. The shape is filled with the fill colour, then stroked with the border colour so
 * the outline sits on top; either pass is skipped when its colour is null.
 */
package com.milavan.print.core.painter.impl.graphics.impl;

import com.milavan.print.core.painter.impl.graphics.AbstractGraphicsPainter;
import com.milavan.print.core.template.base.element.Circle;
import com.milavan.print.core.template.base.element.Element;

import app.util.CircleShape;
import app.util.CoordinateOrigin;
import app.util.DrawTarget;
import app.util.PathItem;

public class CirclePainterImpl extends AbstractGraphicsPainter<Circle> {

    @Override
    public Class<? extends Element> support() {
        return Circle.class;
    }

    @Override
    public void draw(DrawTarget target, double scale, Circle circle) {
        // background
        PathItem fillColor = circle.getFillColor();
        CircleShape shape = new CircleShape();
        shape.setCenter(new CoordinateOrigin(circle.getCenterX(), circle.getCenterY()));
        shape.setRadius(circle.getRadius());
        if (fillColor != null) {
            target.setColor(fillColor);
            target.fill(shape);
        }

        // border
        PathItem borderColor = circle.getBorderColor();
        if (borderColor != null) {
            target.setColor(circle.getBorderColor());
            target.stroke(shape);
        }


    }
}
