/*
 * Named comparison that decides whether two DiffItems match by identity and by content.
 */
package app.util;

public interface ItemComparator {
    public boolean isSameItem(DiffItem oldItem, DiffItem newItem);

    public boolean isContentSame(DiffItem oldItem, DiffItem newItem);

    public String getName();
}
