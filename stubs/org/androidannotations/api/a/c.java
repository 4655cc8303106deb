// Stand-in for AndroidAnnotations' view-changed notifier under the scrambled name the generated
// classes use: a(c) makes a notifier the current one and returns the one before; a(b) registers a
// listener with the current notifier; a(a) tells this notifier's listeners that the views are there.
package org.androidannotations.api.a;

import java.util.LinkedHashSet;
import java.util.Set;

public class c {
    private static c current;

    private final Set<b> listeners = new LinkedHashSet<b>();

    public static c a(c notifier) {
        c previous = current;
        current = notifier;
        return previous;
    }

    public static void a(b listener) {
        if (current != null) {
            current.listeners.add(listener);
        }
    }

    public void a(a hasViews) {
        for (b listener : listeners) {
            listener.onViewChanged(hasViews);
        }
    }
}
