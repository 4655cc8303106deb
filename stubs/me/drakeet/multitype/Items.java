/* Stand-in for the MultiType 2.x RecyclerView adapter library (me.drakeet.multitype), which no registry serves: only the members this project calls. */
package me.drakeet.multitype;

import java.util.ArrayList;
import java.util.Collection;

/** The item list of a MultiTypeAdapter: objects of any registered class. */
public class Items extends ArrayList<Object> {
    public Items() {
        super();
    }

    public Items(int initialCapacity) {
        super(initialCapacity);
    }

    public Items(Collection<?> c) {
        super(c);
    }
}
