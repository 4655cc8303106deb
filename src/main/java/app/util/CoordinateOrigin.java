/*
 * A mutable 2D point. Its mutators change the point in place and return it, so calls can be
 * chained, while withPadding, contentOrigin and plus work on a copy and leave the receiver as it
 * was. Many methods are only aliases of set, move, add and offset. Equality compares both
 * coordinates with Double.compare, and hashCode agrees with it.
 */
package app.util;

/**
 * A mutable point in layout units; y grows downward.
 */
public class CoordinateOrigin {
    /**
     * Both fields are public, so callers can change them directly without going through the
     * setters.
     */
    public double x;
    public double y;

    public CoordinateOrigin() {
    }

    public CoordinateOrigin(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Copies the coordinates of other, which must not be null.
     */
    public CoordinateOrigin(CoordinateOrigin other) {
        this(other.x, other.y);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public CoordinateOrigin set(double x, double y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public CoordinateOrigin copy() {
        return new CoordinateOrigin(x, y);
    }

    public CoordinateOrigin add(CoordinateOrigin other) {
        x += other.x;
        y += other.y;
        return this;
    }

    public CoordinateOrigin move(double dx, double dy) {
        x += dx;
        y += dy;
        return this;
    }

    /**
     * Moves by the left and top of the insets.
     */
    public CoordinateOrigin offset(Insets insets) {
        // Only left and top move the point, and right and bottom are ignored; for example, (10,20)
        // offset by left 4 and top 6 becomes (14,26).
        x += insets.getLeft();
        y += insets.getTop();
        return this;
    }

    public CoordinateOrigin scale(double sx, double sy) {
        x *= sx;
        y *= sy;
        return this;
    }

    public CoordinateOrigin set(CoordinateOrigin other) {
        return set(other.x, other.y);
    }

    public CoordinateOrigin setFrom(CoordinateOrigin other) {
        return set(other.x, other.y);
    }

    public CoordinateOrigin setLocation(double x, double y) {
        return set(x, y);
    }

    public CoordinateOrigin setPosition(double x, double y) {
        return set(x, y);
    }

    public CoordinateOrigin translate(double dx, double dy) {
        return move(dx, dy);
    }

    public CoordinateOrigin translate(CoordinateOrigin by) {
        return add(by);
    }

    public double getLeft() {
        return x;
    }

    public double getTop() {
        return y;
    }

    public CoordinateOrigin applyMargin(Insets margin) {
        return offset(margin);
    }

    public CoordinateOrigin addMargin(Insets margin) {
        return offset(margin);
    }

    /**
     * A new point moved inside the padding.
     */
    public CoordinateOrigin withPadding(Insets padding) {
        // Copies first, so the receiver stays unchanged; for example, (0,0) with padding left 8
        // and top 4 gives a new point (8,4).
        return copy().offset(padding);
    }

    /**
     * A new point inside the padding (where the content starts).
     */
    public CoordinateOrigin contentOrigin(Insets padding) {
        return withPadding(padding);
    }

    /**
     * A new point moved by the left and top of the insets.
     */
    public CoordinateOrigin plus(Insets insets) {
        return copy().offset(insets);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CoordinateOrigin)) {
            return false;
        }
        CoordinateOrigin p = (CoordinateOrigin) o;
        // Double.compare counts NaN as equal to NaN and 0.0 as different from -0.0, unlike ==,
        // which keeps equals in step with Double.hashCode.
        return Double.compare(x, p.x) == 0 && Double.compare(y, p.y) == 0;
    }

    @Override
    public int hashCode() {
        // Mixes both coordinate hashes, so points that are equal under equals also hash alike.
        return 31 * Double.hashCode(x) + Double.hashCode(y);
    }

    @Override
    public String toString() {
        // Formats to two decimals in the default locale, so points that differ by less than 0.005
        // print the same; for example, (1.234, 5) prints as "(1.23,5.00)".
        return String.format("(%.2f,%.2f)", x, y);
    }
}
