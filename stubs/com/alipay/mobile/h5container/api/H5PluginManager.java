// Stand-in for the Nebula H5 container's plugin registry (not served by any registry): keeps the
// registered plugins with their action filters and dispatches page calls to them.
package com.alipay.mobile.h5container.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class H5PluginManager {
    private final Map<H5Plugin, H5EventFilter> plugins = new LinkedHashMap<H5Plugin, H5EventFilter>();

    public synchronized boolean register(H5Plugin plugin) {
        if (plugin == null || plugins.containsKey(plugin)) {
            return false;
        }
        H5EventFilter filter = new H5EventFilter();
        plugin.onPrepare(filter);
        plugins.put(plugin, filter);
        return true;
    }

    public synchronized boolean unregister(H5Plugin plugin) {
        if (plugin == null || plugins.remove(plugin) == null) {
            return false;
        }
        plugin.onRelease();
        return true;
    }

    /** Hands a newly created page to every registered plugin. */
    public void initialize(H5CoreNode page) {
        List<H5Plugin> registered;
        synchronized (this) {
            registered = new ArrayList<H5Plugin>(plugins.keySet());
        }
        for (H5Plugin plugin : registered) {
            plugin.onInitialize(page);
        }
    }

    /**
     * Offers the event to the plugins that list its action: first every interceptEvent, then
     * every handleEvent, stopping at the first that returns true.
     */
    public boolean dispatch(H5Event event, H5BridgeContext context) {
        List<H5Plugin> matching = new ArrayList<H5Plugin>();
        synchronized (this) {
            for (Map.Entry<H5Plugin, H5EventFilter> entry : plugins.entrySet()) {
                if (entry.getValue().hasAction(event.getAction())) {
                    matching.add(entry.getKey());
                }
            }
        }
        for (H5Plugin plugin : matching) {
            if (plugin.interceptEvent(event, context)) {
                return true;
            }
        }
        for (H5Plugin plugin : matching) {
            if (plugin.handleEvent(event, context)) {
                return true;
            }
        }
        return false;
    }
}
