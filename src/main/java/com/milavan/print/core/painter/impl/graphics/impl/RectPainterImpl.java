/*
 * Paints a rectangle element: an optional fill over its box, then four edges drawn one by one
 * between the box corners, each with its own pen from the border group. The layout and table
 * painters reach this class through the factory to draw their borders, so each side may have a
 * different pen, e.g. a dashed top with a solid left.
 */
package com.milavan.print.core.painter.impl.graphics.impl;

import com.milavan.print.core.painter.impl.graphics.AbstractGraphicsPainter;
import com.milavan.print.core.template.base.element.Element;
import com.milavan.print.core.template.base.element.Rectangle;

import app.util.BoundingBox;
import app.util.ItemGroup;
import app.util.CoordinateOrigin;
import app.util.DrawTarget;
import app.util.PathItem;
import app.util.Pen;
import app.util.Size2;

public class RectPainterImpl extends AbstractGraphicsPainter<Rectangle> {

    @Override
    public Class<? extends Element> support() {
        return Rectangle.class;
    }

    @Override
    public void draw(DrawTarget target, double scaleSize, Rectangle rect) {
        Size2 size = rect.getSize();
        CoordinateOrigin point = rect.getPoint();
        ItemGroup bordersPenStyle = rect.getBordersPenStyle();
        BoundingBox rect1 = new BoundingBox(size, point);
        PathItem fillColor = rect.getFillColor();
        // A null fill colour leaves the interior untouched, so content painted earlier stays
        // visible inside the edges.
        if (fillColor != null) {
            target.setColor(fillColor);
            target.fill(rect1);
        }

        CoordinateOrigin leftTop = rect1.getTopLeft();
        CoordinateOrigin leftBottom = rect1.getBottomLeft();
        CoordinateOrigin rightTop = rect1.getTopRight();
        CoordinateOrigin rightBottom = rect1.getBottomRight();
        // Edges are drawn after the fill so they sit over it. bordersPenStyle must not be null
        // here.
        drawLine(target, leftTop, leftBottom, bordersPenStyle.left(), scaleSize);
        drawLine(target, leftTop, rightTop, bordersPenStyle.top(), scaleSize);
        drawLine(target, rightTop, rightBottom, bordersPenStyle.right(), scaleSize);
        drawLine(target, leftBottom, rightBottom, bordersPenStyle.bottom(), scaleSize);
    }
}
