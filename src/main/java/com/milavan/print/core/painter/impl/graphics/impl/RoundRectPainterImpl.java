/*
 * Paints a rounded rectangle. One RoundRect, built from point, size and corner radius, is filled
 * with the fill colour when that colour is set. It is then outlined with a pen assembled from the
 * element's border style, width and colour. The outline is always stroked and comes after the
 * fill, so it sits on top.
 */
package com.milavan.print.core.painter.impl.graphics.impl;

import com.milavan.print.core.painter.impl.graphics.AbstractGraphicsPainter;
import com.milavan.print.core.template.base.Style;
import com.milavan.print.core.template.base.element.Element;
import com.milavan.print.core.template.base.element.RoundRectangle;

import app.util.CoordinateOrigin;
import app.util.DrawTarget;
import app.util.PathItem;
import app.util.RoundRect;
import app.util.Size2;

public class RoundRectPainterImpl extends AbstractGraphicsPainter<RoundRectangle> {

    @Override
    public Class<? extends Element> support() {
        return RoundRectangle.class;
    }

    @Override
    public void draw(DrawTarget target, double scaleSize, RoundRectangle roundRect) {
        Size2 size = roundRect.getSize();
        CoordinateOrigin point = roundRect.getPoint();
        double radius = roundRect.getRadius();
        RoundRect roundRect1 = new RoundRect(point.getX(), point.getY(), size.getWidth(), size.getHeight(), radius);
        // background
        PathItem fillColor = roundRect.getFillColor();
        if (fillColor != null) {
            target.setColor(fillColor);
            target.fill(roundRect1);
        }
        // border
        setPenStyle(target, Style.penStyle(roundRect.getBorderStyle(), roundRect.getBorderWidth(), roundRect.getBorderColor()), scaleSize);
        target.strokeRoundRect(roundRect1);
    }
}
