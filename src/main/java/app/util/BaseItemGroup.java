package app.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Four items for the sides of a box, in CSS order: top, right, bottom, left.
 */
public abstract class BaseItemGroup<T> {

    public static final int TOP = 0;
    public static final int RIGHT = 1;
    public static final int BOTTOM = 2;
    public static final int LEFT = 3;

    public final List<T> items = new ArrayList<>(4);

    protected BaseItemGroup() {
        for (int i = 0; i < 4; i++) {
            items.add(createItem());
        }
    }

    protected abstract T createItem();

    /**
     * True if any side is drawn.
     */
    public abstract boolean hasActive();

    public boolean isVisible() {
        return hasActive();
    }

    public T top() {
        return items.get(TOP);
    }

    public T right() {
        return items.get(RIGHT);
    }

    public T bottom() {
        return items.get(BOTTOM);
    }

    public T left() {
        return items.get(LEFT);
    }
}
