package app.util;

/**
 * A rectangle with rounded corners.
 */
public class RoundRect extends BoundingBox {

    private final double cornerRadius;

    public RoundRect(double x, double y, double width, double height, double cornerRadius) {
        super(x, y, width, height);
        this.cornerRadius = cornerRadius;
    }

    public double getCornerRadius() {
        return cornerRadius;
    }
}
