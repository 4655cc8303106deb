package app.util;

/**
 * A surface the print engine paints on (an Android Canvas, an AWT Graphics2D, a PDF page).
 * Coordinates are in the units of the current transform.
 */
public interface DrawTarget {

    Pen getPen();

    void setPen(Pen pen);

    void applySettings(Pen pen);

    void setColor(PathItem color);

    void setAlpha(double alpha);

    void setFont(FontInfo font);

    void fill(Figure figure);

    void stroke(Figure figure);

    void drawShape(Figure figure);

    void strokeCircle(Circle circle);

    void strokeRoundRect(RoundRect roundRect);

    void drawLine(CoordinateOrigin p0, CoordinateOrigin p1);

    void connect(CoordinateOrigin p0, CoordinateOrigin p1);

    void drawString(String text, double x, double y);

    void drawImage(ResourceSurface image, BoundingBox bounds);

    void clip(BoundingBox box);

    void clipRect(BoundingBox box);

    void rotate(CoordinateOrigin point, double angle);

    void scale(double scaleY, double scaleX);

    void translate(double dx, double dy);

    /**
     * A child target with its own transform and clip; close it when done.
     */
    DrawTarget create();

    /**
     * A child target moved to p and clipped to size.
     */
    DrawTarget createOffsetLayer(CoordinateOrigin p, Size2 size);

    DrawTarget createSubTarget(CoordinateOrigin p, Size2 size);

    void close();
}
