/*
 * Stores a circle as the top-left corner of its bounding square plus a radius. The centre is
 * computed fresh on each call, so position (10, 20) with radius 5 gives centre (15, 25).
 */
package app.util;

/**
 * A circle shape. The position is the top-left corner of its bounding square.
 */
public class Circle implements Figure {

    protected CoordinateOrigin position = new CoordinateOrigin();
    protected double radius;

    public Circle() {
    }

    public Circle(CoordinateOrigin position, double radius) {
        this.position = position;
        this.radius = radius;
    }

    public CoordinateOrigin getPosition() {
        return position;
    }

    public void setPosition(CoordinateOrigin position) {
        this.position = position;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public CoordinateOrigin getCenter() {
        return new CoordinateOrigin(position.x + radius, position.y + radius);
    }
}
