/*
 * Models a circle by centre, radius, border and fill, and init maps centre and radius onto the
 * base element's square layout box.
 */
package com.milavan.print.core.template.base.element;

import com.milavan.print.core.template.base.Style;

import app.util.PathItem;

public class Circle extends Element {

    public PathItem getBorderColor() {
        return borderColor;
    }

    public String getBorderStyle() {
        return borderStyle;
    }

    public double getBorderWidth() {
        return borderWidth;
    }

    public double getCenterX() {
        return centerX;
    }

    public double getCenterY() {
        return centerY;
    }

    public PathItem getFillColor() {
        return fillColor;
    }

    public double getRadius() {
        return radius;
    }

    @Override
    public void init(Style style) throws IllegalAccessException {
        super.init(style);
        // Runs after super.init so the radius and centre bound from the style are used: centre
        // (50, 40) with radius 10 gives size 20x20 at point (40, 30).
        size.set(radius * 2, radius * 2);
        point.set(centerX - radius, centerY - radius);
    }

    PathItem borderColor = PathItem.BLACK;
    String borderStyle;
    double borderWidth;
    double centerX;
    double centerY;
    PathItem fillColor;
    double radius;
}
