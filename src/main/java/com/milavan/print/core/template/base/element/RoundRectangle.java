/*
 * Carries a rounded rectangle's border colour, border line style, border width, fill colour and
 * corner radius on top of what Rectangle holds. Every accessor is a plain read or write with no
 * checks, so references stay null and the radius stays 0.0 until set.
 */
package com.milavan.print.core.template.base.element;

import com.milavan.print.graphics.basic.LineStyle;

import app.util.DoubleValues;
import app.util.PathItem;

public class RoundRectangle extends Rectangle {

    PathItem borderColor;

    LineStyle borderStyle;

    DoubleValues borderWidth;

    PathItem fillColor;

    double radius;

    public PathItem getBorderColor() {
        return borderColor;
    }

    public LineStyle getBorderStyle() {
        return borderStyle;
    }

    public DoubleValues getBorderWidth() {
        return borderWidth;
    }

    /**
     * Reads this class's own fillColor field, so it returns the value stored by the overriding
     * setter below.
     */
    @Override
    public PathItem getFillColor() {
        return fillColor;
    }

    public double getRadius() {
        return radius;
    }

    public void setBorderColor(PathItem borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderStyle(LineStyle borderStyle) {
        this.borderStyle = borderStyle;
    }

    public void setBorderWidth(DoubleValues borderWidth) {
        this.borderWidth = borderWidth;
    }

    @Override
    public void setFillColor(PathItem fillColor) {
        this.fillColor = fillColor;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }
}
