package app.util;

import de.greenrobot.event.EventBus;

/**
 * Posts app-wide events on the default EventBus.
 */
public class EventNotifier {

    private static final EventNotifier INSTANCE = new EventNotifier();

    public static EventNotifier getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
