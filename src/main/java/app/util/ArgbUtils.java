/*
 * A PathItem colour plus a separate alpha; two instances are equal only when both parts match.
 */
package app.util;

/**
 * A colour with an alpha fraction (0 transparent .. 1 opaque).
 */
public class ArgbUtils extends PathItem {

    private final double alpha;

    public ArgbUtils(PathItem color, double alpha) {
        super(color.getRGB());
        this.alpha = alpha;
    }

    public double getAlpha() {
        return alpha;
    }

    public static int argb(int r, int g, int b, int a) {
        // Each channel is masked to its low 8 bits, e.g. argb(255, 0, 0, 128) gives 0x80FF0000,
        // and a channel of 256 wraps to 0.
        return ((a & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }

    @Override
    public boolean equals(Object o) {
        // Double.compare treats NaN as equal to itself.
        return super.equals(o) && Double.compare(((ArgbUtils) o).alpha, alpha) == 0;
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + Double.hashCode(alpha);
    }
}
