/*
 * Pairs a rectangle with a z-order and derives new rectangles from it. It can intersect with
 * another rectangle, clip to the origin-anchored box of a size, or map through a RegionMapper,
 * which yields the axis-aligned box around the four mapped corners. Each derived rectangle keeps
 * the z-order, and natural ordering is by z-order, highest first.
 */
package app.util;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;

class ClippedRect implements Comparable<ClippedRect> {
    final RectF bounds;
    final int zOrder;

    ClippedRect(@NonNull RectF rawRegion, int z) {
        // The given RectF is kept by reference, not copied, so later edits to it change this
        // rectangle's bounds.
        bounds = rawRegion;
        zOrder = z;
    }

    private void extendTo(@NonNull RectF bounds, @NonNull PointF p) {
        bounds.left = Math.min(bounds.left, p.x);
        bounds.top = Math.min(bounds.top, p.y);
        bounds.right = Math.max(bounds.right, p.x);
        bounds.bottom = Math.max(bounds.bottom, p.y);
    }

    @NonNull
    ClippedRect intersect(@NonNull RectF other) {
        // Disjoint inputs give left greater than right or top greater than bottom; the result is
        // not marked or checked as empty.
        RectF intersection = new RectF();
        intersection.set(
                Math.max(other.left, this.bounds.left),
                Math.max(other.top, this.bounds.top),
                Math.min(other.right, this.bounds.right),
                Math.min(other.bottom, this.bounds.bottom)
        );
        return new ClippedRect(intersection, zOrder);
    }

    @NonNull
    ClippedRect clipToSize(@NonNull Dimension size) {
        return intersect(new RectF(0, 0, size.getWidth(), size.getHeight()));
    }

    @Override
    public int compareTo(@NonNull ClippedRect another) {
        // Negated so a higher z-order sorts first: zOrder 5 comes before zOrder 2.
        return -Integer.valueOf(zOrder).compareTo(another.zOrder);
    }

    @NonNull
    ClippedRect mapThrough(@NonNull RegionMapper mapper) {
        // Calculate the minimal bounding rectangle of the map transformation
        RectF transformBounds = new RectF(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
        PointF corner = new PointF();

        // transformBounds starts inverted, so after the first extendTo it equals that corner
        // exactly, and each later corner can only grow it.
        corner.set(bounds.left, bounds.top);
        corner = mapper.mapPoint(corner);
        extendTo(transformBounds, corner);

        corner.set(bounds.right, bounds.top);
        corner = mapper.mapPoint(corner);
        extendTo(transformBounds, corner);

        corner.set(bounds.right, bounds.bottom);
        corner = mapper.mapPoint(corner);
        extendTo(transformBounds, corner);

        corner.set(bounds.left, bounds.bottom);
        corner = mapper.mapPoint(corner);
        extendTo(transformBounds, corner);

        return new ClippedRect(transformBounds, zOrder);
    }
}
