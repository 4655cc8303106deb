/*
 * Adapts an Android Bitmap to ResourceSurface. Single-pixel reads and writes go straight to the
 * bitmap, drawing goes through a CanvasGraphics wrapped around a new Canvas, and bindResource
 * paints the bitmap stretched into a box on another CanvasGraphics.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

public class BitmapImage implements ResourceSurface {
    private final Bitmap bitmap;

    public BitmapImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void setViewport(int x, int y, int pixel) {
        bitmap.setPixel(x, y, pixel);
    }

    @Override
    public <T> T getResource(Class<T> clazz) {
        // Only Bitmap can be requested; any other class throws instead of returning null.
        if (!Bitmap.class.equals(clazz)) {
            throw new IllegalStateException("clazz must be " + Bitmap.class.getSimpleName());
        }

        return clazz.cast(bitmap);
    }

    @Override
    public DrawTarget getContext() {
        // Each call builds a fresh Canvas over the same bitmap, so drawing through the returned
        // target changes this image in place.
        Canvas canvas = new Canvas(bitmap);
        canvas.save();
        return new CanvasGraphics(canvas, new Pen());
    }

    @Override
    public ResourceSurface copy() {
        Bitmap copy = Bitmap.createBitmap(bitmap);
        return new BitmapImage(copy);
    }

    @Override
    public int getSize(int i, int i1) {
        return bitmap.getPixel(i, i1);
    }

    @Override
    public void bindResource(DrawTarget target, BoundingBox box) {
        // Targets other than CanvasGraphics draw nothing.
        if (target instanceof CanvasGraphics) {
            CanvasGraphics cg = (CanvasGraphics)target;
            // Saving here and restoring after the draw leaves the target canvas state as it was
            // before this call.
            cg.canvas.save();
            cg.translate(box.x, box.y);

            // The factors stretch the whole bitmap onto the box; e.g. a 200-wide box over a
            // 100-pixel-wide bitmap gives fx 2.
            float fx = (float)(box.width / bitmap.getWidth());
            float fy = (float)(box.height / bitmap.getHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(fx, fy);
            cg.canvas.drawBitmap(bitmap, matrix, cg.paint);
            cg.canvas.restore();
        }
    }

    @Override
    public double height() {
        return bitmap.getHeight();
    }

    @Override
    public double width() {
        return bitmap.getWidth();
    }
}
