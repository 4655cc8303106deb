package app.util;

/**
 * Push channel connection change, posted on the EventBus (state 2: disconnected).
 */
public class ConnectionStateEvent {
    public final int state;
    public final String message;

    public ConnectionStateEvent(int state, String message) {
        this.state = state;
        this.message = message;
    }
}
