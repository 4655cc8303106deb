package app.util;

import androidx.annotation.NonNull;

/**
 * An immutable class to describe dimensions in 2D.
 * The {@link #compareTo(Dimension)} method compares the area represented by the dimension.
 */
public class Dimension implements Comparable<Dimension> {


    private final int width;
    private final int height;


    /**
     * Creates a Dimensions object with given width and height.
     *
     * @param width the width
     * @param height the height
     */
    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Compares the area of two Dimensions. The call <code>a.compareTo(b)</code> compares the area of size <i>a</i>
     * and the area of size <i>b</i>.
     *
     * @param other a non-null other size to compare
     * @return the area of <i>a</i> minus the area of <i>b</i>: negative if <i>a</i> is smaller, 0 if both are equal,
     * positive if <i>a</i> is larger.
     */
    @Override
    public int compareTo(@NonNull Dimension other) {
        // Not consistent with equals: 2x3 and 3x2 compare as 0 but are not equal.
        return this.width * this.height - other.width * other.height;
    }

    /**
     * Giving the transpose for this dimension
     * @return new size instance
     */
    public Dimension transpose() {
        // Returns a new instance; this one stays unchanged.
        return new Dimension(height, width);
    }

    /**
     * Getting the value of height
     * @return height
     */
    public int getHeight() {
        return height;
    }

    /**
     * Getting the value of width
     * @return width
     */
    public int getWidth() {
        return width;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof Dimension) {
            Dimension other = (Dimension) obj;
            return this.width == other.width && this.height == other.height;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Width is rotated by 16 bits before the XOR with height. For 1x1 this gives 65536 ^ 1 =
        // 65537.
        return height ^ (width << (Integer.SIZE / 2) | width >>> (Integer.SIZE / 2));
    }

    @Override
    @NonNull
    public String toString() {
        return "" + width + 'x' + height;
    }

}
