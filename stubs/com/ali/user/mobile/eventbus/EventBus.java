// Stand-in for the AliUser SDK's in-process event bus: listeners by event name; a posted event
// reaches the listeners of its name.
package com.ali.user.mobile.eventbus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private static final EventBus instance = new EventBus();
    private final Map<String, List<EventListener>> listeners = new ConcurrentHashMap<String, List<EventListener>>();

    public static EventBus getDefault() {
        return instance;
    }

    public void registerEventListener(String name, EventListener listener) {
        List<EventListener> list = listeners.get(name);
        if (list == null) {
            list = new CopyOnWriteArrayList<EventListener>();
            listeners.put(name, list);
        }
        list.add(listener);
    }

    public void unregisterEventListener(String name, EventListener listener) {
        List<EventListener> list = listeners.get(name);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void postEvent(Event event) {
        List<EventListener> list = listeners.get(event.name);
        if (list != null) {
            for (EventListener listener : list) {
                listener.onEvent(event);
            }
        }
    }
}
