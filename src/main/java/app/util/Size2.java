/*
 * Holds a mutable width and height that layout code reads through Measurable or the many
 * same-valued getters. set, scale and normalize change it in place and return this, so calls can
 * chain. The inset arithmetic (shrink, expand and their aliases) works on a copy and leaves the
 * receiver alone. The static checks accept null and treat it as both empty and unresolved.
 */
package app.util;

/**
 * A mutable width and height in layout units. Zero or negative sides mean "not resolved yet".
 */
public class Size2 implements Measurable {
    public double width;
    public double height;

    public Size2() {
    }

    public Size2(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public Size2(Size2 other) {
        this(other.width, other.height);
    }

    /**
     * Both sides zero: nothing computed yet.
     */
    public static boolean isEmpty(Size2 size) {
        // Only the all-zero size counts: (0, 5) is not empty though isUnresolved reports it, and
        // (-3, -3) is not empty either.
        return size == null || (size.width == 0 && size.height == 0);
    }

    /**
     * Either side zero or negative.
     */
    public static boolean isUnresolved(Size2 size) {
        // A single unresolved side is enough, so (120, 0) is unresolved even though it has a
        // width.
        return size == null || size.width <= 0 || size.height <= 0;
    }

    /**
     * Either side negative or zero, the same test as isUnresolved, named for explicit sizes.
     */
    public static boolean isUnset(Size2 size) {
        return isUnresolved(size);
    }

    @Override
    public double width() {
        return width;
    }

    @Override
    public double height() {
        return height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public Size2 set(double width, double height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public Size2 resize(double width, double height) {
        return set(width, height);
    }

    public Size2 copyFrom(Size2 other) {
        return set(other.width, other.height);
    }

    public Size2 scale(double sx, double sy) {
        // Scales in place; a factor of 0 makes the size unresolved, and a negative factor leaves a
        // negative side until normalize runs.
        width *= sx;
        height *= sy;
        return this;
    }

    /**
     * A new size less the given insets on every side.
     */
    public Size2 shrink(Insets... insets) {
        // Works on a copy so the caller's size stays intact, and subtracts each non-null insets in
        // turn. A 100x50 size less two insets of 10 on every side gives 60x10, and the result can
        // go negative.
        Size2 s = new Size2(this);
        for (Insets i : insets) {
            if (i != null) {
                s.width -= i.getLeft() + i.getRight();
                s.height -= i.getTop() + i.getBottom();
            }
        }
        return s;
    }

    /**
     * A new size plus the given insets on every side.
     */
    public Size2 expand(Insets... insets) {
        // Mirrors shrink: null entries are skipped, and an empty argument list returns an equal
        // copy.
        Size2 s = new Size2(this);
        for (Insets i : insets) {
            if (i != null) {
                s.width += i.getLeft() + i.getRight();
                s.height += i.getTop() + i.getBottom();
            }
        }
        return s;
    }

    /**
     * Same as expand.
     */
    public Size2 grow(Insets... insets) {
        return expand(insets);
    }

    public boolean isUnset() {
        return isUnset(this);
    }

    public Size2 set(Size2 other) {
        return set(other.width, other.height);
    }

    public Size2 setSize(double width, double height) {
        return set(width, height);
    }

    public double imageWidth() {
        return width;
    }

    public double imageHeight() {
        return height;
    }

    public double pdfWidth() {
        return width;
    }

    public double pdfHeight() {
        return height;
    }

    public double getHeightValue() {
        return height;
    }

    public double outerHeight() {
        return height;
    }

    /**
     * Negative sides become zero.
     */
    public Size2 normalize() {
        // Clamps each side separately, so -4x7 becomes 0x7, which still counts as unresolved.
        width = Math.max(0, width);
        height = Math.max(0, height);
        return this;
    }

    /**
     * A new size less the insets.
     */
    public Size2 minus(Insets insets) {
        return shrink(insets);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Size2)) {
            return false;
        }
        Size2 s = (Size2) o;
        // Double.compare makes NaN equal to NaN and tells 0.0 from -0.0, which matches
        // Double.hashCode below so equal sizes hash alike.
        return Double.compare(width, s.width) == 0 && Double.compare(height, s.height) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(width) + Double.hashCode(height);
    }

    @Override
    public String toString() {
        // Rounds to two decimals in the default locale, so 12.5 by 3 prints as 12.50x3.00 where
        // the decimal mark is a dot.
        return String.format("%.2fx%.2f", width, height);
    }
}
