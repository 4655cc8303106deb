/*
 * Implements the shared half of a DrawTarget. It keeps the pen, the font and a state object handed
 * down from a parent target, and reduces every stroked figure to straight segments through
 * connect, which calls drawLine. Fill, clipping and sub-targets are forwarded to the subclass
 * primitives drawShape, clipRect and createOffsetLayer, and images draw themselves through
 * bindResource. Overriding connect or drawLine therefore changes every outline this class draws.
 */
package app.util;

import java.util.List;

/**
 * Common part of the draw targets: pen, font and alpha state, and the shapes expressed through
 * the primitive operations of a subclass (lines, filled shapes, text).
 */
public abstract class AbstractGraphics implements DrawTarget {

    /**
     * Segments per quarter arc, so each corner yields ARC_STEPS + 1 points and a round rectangle
     * is built from 36 points.
     */
    private static final int ARC_STEPS = 8;

    protected Pen pen = new Pen();
    protected FontInfo font;
    /**
     * State a child target takes over from its parent.
     */
    protected Object state;

    public void setState(Object state) {
        this.state = state;
    }

    @Override
    public Pen getPen() {
        return pen;
    }

    @Override
    public void setPen(Pen pen) {
        // Routed through applySettings so a subclass that overrides it sees every pen change,
        // including the one setAlpha makes.
        applySettings(pen);
    }

    @Override
    public void applySettings(Pen pen) {
        this.pen = pen;
    }

    @Override
    public void setAlpha(double alpha) {
        Pen p = new Pen(pen);
        p.setColorAndWidth(pen.getColor(), alpha);
        applySettings(p);
    }

    @Override
    public void setFont(FontInfo font) {
        this.font = font;
    }

    public FontInfo getFont() {
        return font;
    }

    @Override
    public void fill(Figure figure) {
        drawShape(figure);
    }

    @Override
    public void stroke(Figure figure) {
        // The first matching instanceof branch wins, so a figure that is also of a later type
        // takes the earlier branch. A figure of none of these types draws nothing.
        if (figure instanceof RoundRect) {
            strokeRoundRect((RoundRect) figure);
        } else if (figure instanceof Circle) {
            Circle circle = (Circle) figure;
            // strokeCircle takes the centre as the circle position
            strokeCircle(new Circle(circle.getCenter(), circle.getRadius()));
        } else if (figure instanceof BoundingBox) {
            BoundingBox b = (BoundingBox) figure;
            connect(b.getTopLeft(), b.getTopRight());
            connect(b.getTopRight(), b.getBottomRight());
            connect(b.getBottomRight(), b.getBottomLeft());
            connect(b.getBottomLeft(), b.getTopLeft());
        } else if (figure instanceof LineShape) {
            LineShape line = (LineShape) figure;
            drawLine(line.getStart(), line.getEnd());
        } else if (figure instanceof Shape) {
            outline(((Shape) figure).getPoints());
        }
    }

    /**
     * Straight edges joined by quarter arcs drawn as short segments.
     */
    @Override
    public void strokeRoundRect(RoundRect r) {
        // The radius is capped at half the shorter side. Width 40, height 20 and corner 15 give
        // radius 10, so opposite arcs meet but never overlap. A radius of zero or less falls back
        // to a plain box.
        double radius = Math.min(r.getCornerRadius(), Math.min(r.width, r.height) / 2);
        if (radius <= 0) {
            stroke(new BoundingBox(r.x, r.y, r.width, r.height));
            return;
        }
        // Centre c pairs with startAngles[c], so each arc sweeps the 90 degrees facing its own
        // corner. The segment from one corner's last point to the next corner's first point is the
        // straight edge between them.
        double[][] centers = {
                {r.x + r.width - radius, r.y + radius},
                {r.x + r.width - radius, r.y + r.height - radius},
                {r.x + radius, r.y + r.height - radius},
                {r.x + radius, r.y + radius}};
        double[] startAngles = {-90, 0, 90, 180};
        CoordinateOrigin first = null;
        CoordinateOrigin last = null;
        for (int c = 0; c < 4; c++) {
            for (int i = 0; i <= ARC_STEPS; i++) {
                double a = Math.toRadians(startAngles[c] + 90.0 * i / ARC_STEPS);
                CoordinateOrigin p = new CoordinateOrigin(centers[c][0] + radius * Math.cos(a),
                        centers[c][1] + radius * Math.sin(a));
                if (last != null) {
                    connect(last, p);
                } else {
                    first = p;
                }
                last = p;
            }
        }
        // Closes the outline with the edge from the last corner back to the very first point.
        connect(last, first);
    }

    /**
     * Shapes without a fill primitive of their own are outlined.
     */
    protected void fillShape(Shape shape) {
        outline(shape.getPoints());
    }

    private void outline(List<CoordinateOrigin> points) {
        for (int i = 0; i < points.size(); i++) {
            // The modulo wraps the last index back to 0, closing the polygon. An empty list draws
            // nothing, and a single point draws a zero-length segment to itself.
            connect(points.get(i), points.get((i + 1) % points.size()));
        }
    }

    @Override
    public void connect(CoordinateOrigin p0, CoordinateOrigin p1) {
        drawLine(p0, p1);
    }

    @Override
    public void drawImage(ResourceSurface image, BoundingBox bounds) {
        image.bindResource(this, bounds);
    }

    @Override
    public void clip(BoundingBox box) {
        clipRect(box);
    }

    @Override
    public DrawTarget createSubTarget(CoordinateOrigin p, Size2 size) {
        return createOffsetLayer(p, size);
    }
}
