package app.util;

import com.milavan.print.core.event.service.EventListener;

/**
 * Registered on the global event center at start: writes every engine event to the print log.
 */
public final class GlobalEventListener implements EventListener {

    @Override
    public void accept(Object event) {
        PrintLogger.log("event {}", event);
    }

    @Override
    public Consumer2 andThen(Consumer2 after) {
        return Consumers.andThen(this, after);
    }
}
