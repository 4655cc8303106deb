/*
 * Converts rectangles into flat x,y point arrays and back. The corner layout produced here is what
 * edgeLengths expects, and boundsOf accepts any such list of points and returns the axis-aligned
 * box around them.
 */
package app.util;

import android.graphics.RectF;

public class GeometryUtil {

    public static float[] center(RectF rect) {
        return new float[]{rect.centerX(), rect.centerY()};
    }

    /**
     * Corners run from top-left through top-right and bottom-right to bottom-left, which is
     * clockwise in y-down screen coordinates.
     */
    public static float[] corners(RectF rect) {
        return new float[]{
                rect.left, rect.top,
                rect.right, rect.top,
                rect.right, rect.bottom,
                rect.left, rect.bottom
        };
    }

    /**
     * Needs at least six values in the corners layout: width is the distance from the first corner
     * to the second and height from the second to the third, so a rotated shape still yields its
     * true sides, e.g. (0,0), (3,4), (-1,7) give 5 and 5.
     */
    public static float[] edgeLengths(float[] corners) {
        float w = (float) Math.sqrt(Math.pow(corners[0] - corners[2], 2) + Math.pow(corners[1] - corners[3], 2));
        float h = (float) Math.sqrt(Math.pow(corners[2] - corners[4], 2) + Math.pow(corners[3] - corners[5], 2));
        return new float[]{w, h};
    }

    public static RectF boundsOf(float[] corners) {
        RectF bounds = new RectF(Float.POSITIVE_INFINITY,
                Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY,
                Float.NEGATIVE_INFINITY);

        // Bounds start inverted at infinity, so the first point sets every edge; a trailing
        // unpaired value is ignored, and with no points sort() swaps the infinities.
        for (int i = 1; i < corners.length; i += 2) {
            // coordinates are rounded to one decimal place
            float x = Math.round(corners[i - 1] * 10f) / 10f;
            // Rounding example: 1.26 becomes 12.6, rounds to 13 and ends as 1.3.
            float y = Math.round(corners[i] * 10f) / 10f;

            bounds.left = x < bounds.left ? x : bounds.left;
            bounds.top = y < bounds.top ? y : bounds.top;
            bounds.right = x > bounds.right ? x : bounds.right;
            bounds.bottom = y > bounds.bottom ? y : bounds.bottom;
        }

        bounds.sort();
        return bounds;
    }
}
