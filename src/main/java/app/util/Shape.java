package app.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A closed outline given by its corner points.
 */
public class Shape implements Figure {

    protected final List<CoordinateOrigin> points = new ArrayList<>();

    public List<CoordinateOrigin> getPoints() {
        return points;
    }
}
