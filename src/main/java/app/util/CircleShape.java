/*
 * Keeps the centre as the source of truth. Changing the centre or the radius recomputes the
 * inherited corner, so centre (15, 25) with radius 5 sets position (10, 20).
 */
package app.util;

/**
 * A circle given by its centre.
 */
public class CircleShape extends Circle {

    private CoordinateOrigin center = new CoordinateOrigin();

    public void setCenter(CoordinateOrigin center) {
        this.center = center;
        updatePosition();
    }

    @Override
    public void setRadius(double radius) {
        super.setRadius(radius);
        updatePosition();
    }

    @Override
    public CoordinateOrigin getCenter() {
        return center;
    }

    private void updatePosition() {
        position = new CoordinateOrigin(center.x - radius, center.y - radius);
    }
}
