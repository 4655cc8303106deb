package app.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The open container pages, and the extension adapter the host gives the containers (none unless
 * the host sets one).
 */
public class ContainerManager {

    private static final ContainerManager INSTANCE = new ContainerManager();

    private final List<PageConfig> pages = new CopyOnWriteArrayList<>();
    private volatile Object adapter;
    private volatile long lastEventTime;

    public static ContainerManager getInstance() {
        return INSTANCE;
    }

    public Object getAdapter() {
        return adapter;
    }

    public void registerPage(PageConfig page) {
        if (page != null && !pages.contains(page)) {
            pages.add(page);
        }
    }

    public void unregisterPage(PageConfig page) {
        pages.remove(page);
    }

    /** Notes that a page fired an event to its JS. */
    public void onEventFired() {
        lastEventTime = System.currentTimeMillis();
    }
}
