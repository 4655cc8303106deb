/*
 * Holds a 24-bit RGB colour, masked when it is built, and returns it as plain RGB, as ARGB with
 * full alpha, by channel, or as hex text such as "#FF8000".
 */
package app.util;

/**
 * An opaque RGB colour of the print engine (0xRRGGBB).
 */
public class PathItem {

    public static final PathItem BLACK = new PathItem(0x000000);
    public static final PathItem WHITE = new PathItem(0xFFFFFF);
    public static final PathItem RED = new PathItem(0xFF0000);
    public static final PathItem BLUE = new PathItem(0x0000FF);

    protected final int rgb;

    public PathItem(int rgb) {
        // Only the low 24 bits are kept, so 0x80FF0000 is stored as 0xFF0000 and compares equal to
        // RED.
        this.rgb = rgb & 0xFFFFFF;
    }

    public PathItem(int red, int green, int blue) {
        // Each channel is cut to 8 bits before shifting, so (255, 128, 0) gives 0xFF8000 and a
        // value of 256 wraps to 0.
        this(((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF));
    }

    /**
     * ARGB with full alpha.
     */
    public int value() {
        return 0xFF000000 | rgb;
    }

    public int getRGB() {
        return rgb;
    }

    public int getRed() {
        return (rgb >> 16) & 0xFF;
    }

    public int getGreen() {
        return (rgb >> 8) & 0xFF;
    }

    public int getBlue() {
        return rgb & 0xFF;
    }

    public int red() {
        return getRed();
    }

    public int green() {
        return getGreen();
    }

    public int blue() {
        return getBlue();
    }

    @Override
    public boolean equals(Object o) {
        // Besides equal rgb, the exact runtime class must match, so a subclass object never equals
        // a plain PathItem of the same colour.
        return o instanceof PathItem && ((PathItem) o).rgb == rgb && o.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        return rgb;
    }

    @Override
    public String toString() {
        return String.format("#%06X", rgb);
    }
}
