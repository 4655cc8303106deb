/*
 * Turns barcode drawing calls into DrawTarget calls, building shapes from the app.util types.
 * setColor and setFont change state on the target that later fills and text use, so they must come
 * before the drawing they affect.
 */
package com.milavan.print.core.common;

import app.util.BoundingBox;
import app.util.CircleShape;
import app.util.CoordinateOrigin;
import app.util.DrawTarget;
import app.util.FontInfo;
import app.util.PathItem;
import app.util.Shape;

import java.util.List;

/**
 * The drawing operations barcode rendering needs, on a DrawTarget.
 */
public class CanvasBridge {

    private final DrawTarget target;

    public CanvasBridge(DrawTarget target) {
        this.target = target;
    }

    public DrawTarget getTarget() {
        return target;
    }

    public void setColor(PathItem color) {
        target.setColor(color);
    }

    /**
     * The rectangle passes to BoundingBox in x, y, width, height order.
     */
    public void fillRect(double x, double y, double width, double height) {
        target.fill(new BoundingBox(x, y, width, height));
    }

    /**
     * xs and ys pair by index; the count comes from xs, so ys needs at least as many entries.
     */
    public void fillPolygon(double[] xs, double[] ys) {
        target.fill(new Polygon(xs, ys));
    }

    public void fillCircle(double centerX, double centerY, double radius) {
        CircleShape circle = new CircleShape();
        circle.setCenter(new CoordinateOrigin(centerX, centerY));
        circle.setRadius(radius);
        target.fill(circle);
    }

    public void setFont(String family, double size) {
        // Built with a null second argument; the size is set separately.
        FontInfo font = new FontInfo(family, null);
        font.setSize(size);
        target.setFont(font);
    }

    public void drawString(String text, double x, double y) {
        target.drawString(text, x, y);
    }

    /**
     * Adds its points to the list that getPoints returns, so that list must belong to the shape
     * and accept additions.
     */
    private static final class Polygon extends Shape {
        Polygon(double[] xs, double[] ys) {
            List<CoordinateOrigin> points = getPoints();
            for (int i = 0; i < xs.length; i++) {
                points.add(new CoordinateOrigin(xs[i], ys[i]));
            }
        }
    }
}
