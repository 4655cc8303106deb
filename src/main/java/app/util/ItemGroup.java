/*
 * A group of Pen items that can report whether any item is active, and that builds each new item
 * as a plain Pen.
 */
package app.util;

public class ItemGroup extends BaseItemGroup<Pen> {

    /**
     * Returns false for an empty group, and stops at the first active item.
     */
    public boolean hasActive() {
        for (Pen item : items) {
            if (item.isActive()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Pen createItem() {
        return new Pen();
    }
}
