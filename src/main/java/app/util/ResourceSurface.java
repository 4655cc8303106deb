/*
 * A BaseResource that adds a viewport, typed resource lookup, copying, size queries and binding to
 * a DrawTarget within bounds.
 */
package app.util;

public interface ResourceSurface
extends BaseResource {
    public void setViewport(int x, int y, int z);

    public <T> T getResource(Class<T> type);

    public DrawTarget getContext();

    public ResourceSurface copy();

    public int getSize(int width, int height);

    public void bindResource(DrawTarget drawTarget, BoundingBox bounds);
}
