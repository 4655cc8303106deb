package app.util;

/**
 * One push link to the server (the station WebSocket or ACCS). A channel reports to one Listener:
 * a socket channel is started with connect, a channel the system keeps up (ACCS) is attached.
 */
public interface PushChannel {

    interface Listener {
        void onConnected(PushChannel channel, int code);

        void onStatusChanged(PushChannel channel, int status);

        void onMessage(PushChannel channel, String message);

        void onError(PushChannel channel, Throwable error);
    }

    String id();

    boolean isActive();

    void disconnect();

    /** Opens the link; by default the same as attach. */
    default void connect(Listener listener) {
        attach(listener);
    }

    /** Starts reporting to the listener; by default the same as connect. */
    default void attach(Listener listener) {
        connect(listener);
    }
}
