/*
 * Immutable line figure holding its two end points, set only by the constructor; neither is
 * checked for null.
 */
package app.util;

/**
 * A straight line from start to end.
 */
public class LineShape implements Figure {

    private final CoordinateOrigin start;
    private final CoordinateOrigin end;

    public LineShape(CoordinateOrigin start, CoordinateOrigin end) {
        this.start = start;
        this.end = end;
    }

    public CoordinateOrigin getStart() {
        return start;
    }

    public CoordinateOrigin getEnd() {
        return end;
    }
}
