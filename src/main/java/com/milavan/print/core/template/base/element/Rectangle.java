/*
 * Describes a rotatable rectangle with a border pen and an optional fill colour. init builds the
 * border pen from the borderStyle and borderWidth style properties, passing 1.0 as an extra
 * argument. The fill colour is set only through its setter.
 */
package com.milavan.print.core.template.base.element;

import com.milavan.print.core.template.base.Style;
import com.milavan.print.core.template.base.annotation.Expose;

import app.util.ItemGroup;
import app.util.PathItem;

/**
 * 矩形
 */
public class Rectangle extends RotationElement {

    @Expose
    ItemGroup bordersPenStyle;
    PathItem fillColor;


    public ItemGroup getBordersPenStyle() {
        return bordersPenStyle;
    }

    public PathItem getFillColor() {
        return fillColor;
    }

    @Override
    public void init(Style style) throws IllegalAccessException {
        super.init(style);
        bordersPenStyle = style.styleBorders("borderStyle", "borderWidth", 1.0);
    }

    public void setBordersPenStyle(ItemGroup bordersPenStyle) {
        this.bordersPenStyle = bordersPenStyle;
    }

    public void setFillColor(PathItem fillColor) {
        this.fillColor = fillColor;
    }

}
