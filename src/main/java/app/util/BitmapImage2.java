/*
 * Wraps one BufferedImage as a ResourceSurface. Pixels are read and written directly on it, and
 * drawing into it goes through a Graphics2DTarget built on its graphics. bindResource paints it,
 * scaled to fit a box, onto another Graphics2D target.
 */
package app.util;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

/**
 * An image surface on an AWT BufferedImage.
 */
public class BitmapImage2 implements ResourceSurface {

    private final BufferedImage image;

    public BitmapImage2(BufferedImage image) {
        this.image = image;
    }

    @Override
    public void setViewport(int x, int y, int pixel) {
        // Sets the ARGB pixel at (x, y); coordinates outside the image throw from setRGB.
        image.setRGB(x, y, pixel);
    }

    @Override
    public <T> T getResource(Class<T> type) {
        if (!BufferedImage.class.equals(type)) {
            throw new IllegalStateException("clazz must be " + BufferedImage.class.getSimpleName());
        }
        return type.cast(image);
    }

    @Override
    public DrawTarget getContext() {
        // Each call makes a new Graphics2D on the image.
        return new Graphics2DTarget(image.createGraphics());
    }

    @Override
    public ResourceSurface copy() {
        // A BufferedImage can't be constructed with TYPE_CUSTOM, so such images are copied as
        // TYPE_INT_ARGB.
        int type = image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : image.getType();
        BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), type);
        Graphics2D g = copy.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return new BitmapImage2(copy);
    }

    @Override
    public int getSize(int x, int y) {
        // Returns the ARGB pixel at (x, y), not a size.
        return image.getRGB(x, y);
    }

    @Override
    public void bindResource(DrawTarget target, BoundingBox box) {
        // Other target types are ignored without drawing.
        if (target instanceof Graphics2DTarget) {
            Graphics2D g = ((Graphics2DTarget) target).getGraphics();
            AffineTransform at = new AffineTransform();
            at.translate(box.x, box.y);
            // Example: a 100x50 image bound to a 200x100 box at (10, 20) is moved to (10, 20) and
            // scaled by 2 on both axes.
            at.scale(box.width / image.getWidth(), box.height / image.getHeight());
            g.drawImage(image, at, null);
        }
    }

    @Override
    public double width() {
        return image.getWidth();
    }

    @Override
    public double height() {
        return image.getHeight();
    }

    @Override
    public String toString() {
        return "BitmapImage2[" + image.getWidth() + "x" + image.getHeight() + "]";
    }
}
