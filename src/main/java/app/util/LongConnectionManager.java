package app.util;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The station's long connection: a WebSocket channel to the push server plus the ACCS channel.
 * Whatever either channel reports goes out on EventBus as a {@link LongConnectionEvent}.
 */
public class LongConnectionManager implements PushChannel.Listener {

    public static final String MSG_CONNECTED = "connected";
    public static final String MSG_MESSAGE = "message";
    public static final String MSG_ERROR = "error";
    public static final String MSG_STATUS = "status";

    private static final LongConnectionManager INSTANCE = new LongConnectionManager();

    private final List<PushChannel> channels = new ArrayList<>();
    private WebSocketPushChannel webSocketChannel;
    private volatile boolean initialized;

    public static LongConnectionManager getInstance() {
        return INSTANCE;
    }

    private LongConnectionManager() {
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Sets up both channels against the WebSocket url and connects them. */
    public synchronized void init(String url) {
        if (initialized) {
            return;
        }
        webSocketChannel = new WebSocketPushChannel(url);
        channels.add(webSocketChannel);
        channels.add(new AccsPushChannel());
        initialized = true;
        for (PushChannel channel : channels) {
            channel.connect(this);
        }
    }

    /** True while at least one channel is up. */
    public boolean isConnected() {
        for (PushChannel channel : channels) {
            if (channel.isActive()) {
                return true;
            }
        }
        return false;
    }

    /** Opens the WebSocket channel again; ACCS keeps its own link. */
    public void reconnect() {
        if (webSocketChannel != null) {
            webSocketChannel.connect(this);
        }
    }

    public void close() {
        for (PushChannel channel : channels) {
            channel.disconnect();
        }
    }

    @Override
    public void onConnected(PushChannel channel, int code) {
        post(MSG_CONNECTED, channel, String.valueOf(code));
    }

    @Override
    public void onStatusChanged(PushChannel channel, int status) {
        post(MSG_STATUS, channel, String.valueOf(status));
    }

    @Override
    public void onMessage(PushChannel channel, String message) {
        post(MSG_MESSAGE, channel, message);
    }

    @Override
    public void onError(PushChannel channel, Throwable error) {
        post(MSG_ERROR, channel, error == null ? "" : String.valueOf(error.getMessage()));
    }

    private void post(String msg, PushChannel channel, String message) {
        EventBus.getDefault().post(new LongConnectionEvent(msg, channel.id(), message, !isConnected()));
    }
}
