/*
 * Represents a straight line given by start and end points read from the template style, with a
 * pen for its width, colour and type. Its size is set to zero and it is marked not floating, and
 * its coordinate methods change the endpoint fields directly instead of a point.
 */
package com.milavan.print.core.template.base.element;

import com.milavan.print.core.message.property.impl.TypeProperty;
import com.milavan.print.core.template.base.Style;
import com.milavan.print.core.template.base.annotation.Expose;

import app.util.CoordinateOrigin;
import app.util.LengthParser;
import app.util.Pen;

public class Line extends Element {

    @Expose
    double endX;
    @Expose
    double endY;
    @Expose
    Pen penStyle;
    @Expose
    double startX;
    @Expose
    double startY;


    /**
     * Adds the origin to the stored endpoints instead of replacing them, so each call shifts the
     * line by the origin again; the inherited point is not used.
     */
    @Override
    public void calculateAbsoluteCoordinates(CoordinateOrigin origin) {
        startX += origin.x;
        endX += origin.x;
        startY += origin.y;
        endY += origin.y;
    }

    public double getEndX() {
        return endX;
    }

    public double getEndY() {
        return endY;
    }

    public Pen getPenStyle() {
        return penStyle;
    }

    public double getStartX() {
        return startX;
    }

    public double getStartY() {
        return startY;
    }

    @Override
    public void init(Style style) throws IllegalAccessException {
        super.init(style);
        penStyle = style.lineStyle("lineWidth", "lineColor", "lineType");
        floating = false;
        size.setHeight(0);
        size.setWidth(0);
        // Each endpoint is parsed as a length from its style property, and only the numeric value
        // is kept.
        startX = LengthParser.parseLength(style.get(new TypeProperty<>("startX"))).getValue();
        startY = LengthParser.parseLength(style.get(new TypeProperty<>("startY"))).getValue();
        endX = LengthParser.parseLength(style.get(new TypeProperty<>("endX"))).getValue();
        endY = LengthParser.parseLength(style.get(new TypeProperty<>("endY"))).getValue();
    }

    @Override
    public void move(double deltaX, double deltaY) {
        startX = startX + deltaX;
        startY = startY + deltaY;
        endX = endX + deltaX;
        endY = endY + deltaY;
    }

    /**
     * Scales about (0,0): scaling by 2 turns a start of (3,4) into (6,8).
     */
    @Override
    public void scale(double scalar) {
        startX = startX * scalar;
        startY = startY * scalar;
        endX = endX * scalar;
        endY = endY * scalar;
    }

    public void setEndX(double endX) {
        this.endX = endX;
    }

    public void setEndY(double endY) {
        this.endY = endY;
    }

    public void setPenStyle(Pen penStyle) {
        this.penStyle = penStyle;
    }

    public void setStartX(double startX) {
        this.startX = startX;
    }

    public void setStartY(double startY) {
        this.startY = startY;
    }

}
