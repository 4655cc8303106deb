/*
 * Four-sided spacing of a layout box, set by constructor or setters, summed per axis by horizontal
 * and vertical, scaled in place and compared by exact value. Because scale changes the receiver,
 * copy with the copy constructor before scaling an instance others still hold.
 */
package app.util;

/**
 * Mutable top, right, bottom and left spacing of a layout box (margin or padding).
 */
public class Insets {
    protected double top;
    protected double right;
    protected double bottom;
    protected double left;

    public Insets() {
    }

    /**
     * Arguments follow CSS order: top, right, bottom, left.
     */
    public Insets(double top, double right, double bottom, double left) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }

    /**
     * Copies the four values, so later setters or scale on either object leave the other
     * unchanged.
     */
    public Insets(Insets other) {
        this(other.top, other.right, other.bottom, other.left);
    }

    public double getTop() {
        return top;
    }

    public double getRight() {
        return right;
    }

    public double getBottom() {
        return bottom;
    }

    public double getLeft() {
        return left;
    }

    public void setTop(double top) {
        this.top = top;
    }

    public void setRight(double right) {
        this.right = right;
    }

    public void setBottom(double bottom) {
        this.bottom = bottom;
    }

    public void setLeft(double left) {
        this.left = left;
    }

    /**
     * Left plus right, e.g. left 3 and right 1 give 4.
     */
    public double horizontal() {
        return left + right;
    }

    public double vertical() {
        return top + bottom;
    }

    /**
     * Scales in place and returns this for chaining: sx applies to left and right, sy to top and
     * bottom; with sx 2 and sy 0.5, [4,1,2,3] becomes [2,2,1,6].
     */
    public Insets scale(double sx, double sy) {
        left *= sx;
        right *= sx;
        top *= sy;
        bottom *= sy;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Insets)) {
            return false;
        }
        Insets i = (Insets) o;
        // Double.compare counts NaN equal to NaN and 0.0 unequal to -0.0, which agrees with
        // Double.hashCode in hashCode.
        return Double.compare(top, i.top) == 0 && Double.compare(right, i.right) == 0
                && Double.compare(bottom, i.bottom) == 0 && Double.compare(left, i.left) == 0;
    }

    @Override
    public int hashCode() {
        int h = Double.hashCode(top);
        h = 31 * h + Double.hashCode(right);
        h = 31 * h + Double.hashCode(bottom);
        return 31 * h + Double.hashCode(left);
    }

    @Override
    public String toString() {
        // Prints top, right, bottom, left with two decimals, e.g. [1.00,2.50,0.00,3.00].
        return String.format("[%.2f,%.2f,%.2f,%.2f]", top, right, bottom, left);
    }
}
