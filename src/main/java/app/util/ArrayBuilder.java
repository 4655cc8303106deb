/*
 * Accumulates objects in a list and hands them back as an array. Spread sources can be arrays,
 * collections, iterables or iterators, and any other non-null type is rejected.
 */
package app.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class ArrayBuilder {
    private final ArrayList<Object> items;

    public ArrayBuilder(int size) {
        // The size is only an initial capacity; the builder starts out empty.
        items = new ArrayList<>(size);
    }

    public void add(Object o) {
        items.add(o);
    }

    @SuppressWarnings("unchecked")
    public void addAll(Object collection) {
        if (collection == null) {
            return;
        }
        if (collection instanceof Object[]) {
            Object[] src = (Object[]) collection;
            if (src.length > 0) {
                // The list grows once for the whole batch rather than element by element.
                items.ensureCapacity(items.size() + src.length);
                Collections.addAll(items, src);
            }
        } else if (collection instanceof Collection) {
            items.addAll((Collection<Object>) collection);
        } else if (collection instanceof Iterable) {
            for (Object o : (Iterable<Object>) collection) this.items.add(o);
        } else if (collection instanceof Iterator) {
            for (Iterator<Object> it = (Iterator) collection; it.hasNext(); ) {
                this.items.add(it.next());
            }
        } else {
            throw new UnsupportedOperationException("Don't know how to spread " + collection.getClass());
        }
    }

    public int size() {
        return items.size();
    }

    /**
     * Follows ArrayList.toArray. If arr is large enough it is filled, and the slot after the last
     * item is set to null. Otherwise a new array of arr's runtime type is returned.
     */
    public Object[] toArray(Object[] arr) {
        return items.toArray(arr);
    }
}
