package app.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one MessageDispatcher per topic; a dispatcher is made on first use and dropped when its
 * last listener goes.
 */
public class MessageCenter {

    private static final MessageCenter INSTANCE = new MessageCenter();

    private final Map<String, MessageDispatcher> dispatchers = new HashMap<>();

    public static MessageCenter getInstance() {
        return INSTANCE;
    }

    public synchronized MessageDispatcher getDispatcher(String topic) {
        MessageDispatcher dispatcher = dispatchers.get(topic);
        if (dispatcher == null) {
            dispatcher = new MessageDispatcher(topic);
            dispatchers.put(topic, dispatcher);
        }
        return dispatcher;
    }

    public synchronized void removeDispatcher(String topic) {
        dispatchers.remove(topic);
    }
}
