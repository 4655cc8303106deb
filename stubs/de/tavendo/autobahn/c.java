// Stand-in for the AutobahnAndroid WebSocket connection under the short name the video call code
// calls (the shrunk library copy is not served by any registry): a(uri, observer) connects,
// a(text) sends, b() closes. The connection is made with OkHttp's WebSocket.
package de.tavendo.autobahn;

import java.net.URI;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class c {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private okhttp3.WebSocket socket;

    /** Connects to the uri; the observer hears open, messages and close. */
    public void a(URI uri, final WebSocket.WebSocketConnectionObserver observer) {
        Request request = new Request.Builder().url(uri.toString()).build();
        socket = CLIENT.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(okhttp3.WebSocket webSocket, Response response) {
                observer.onOpen();
            }

            @Override
            public void onMessage(okhttp3.WebSocket webSocket, String text) {
                observer.onTextMessage(text);
            }

            @Override
            public void onMessage(okhttp3.WebSocket webSocket, ByteString bytes) {
                observer.onBinaryMessage(bytes.toByteArray());
            }

            @Override
            public void onClosed(okhttp3.WebSocket webSocket, int code, String reason) {
                observer.onClose(WebSocket.WebSocketConnectionObserver.WebSocketCloseNotification.NORMAL, reason);
            }

            @Override
            public void onFailure(okhttp3.WebSocket webSocket, Throwable t, Response response) {
                observer.onClose(response == null
                        ? WebSocket.WebSocketConnectionObserver.WebSocketCloseNotification.CANNOT_CONNECT
                        : WebSocket.WebSocketConnectionObserver.WebSocketCloseNotification.CONNECTION_LOST,
                        String.valueOf(t));
            }
        });
    }

    /** Sends one text message. */
    public void a(String text) {
        if (socket != null) {
            socket.send(text);
        }
    }

    /** Closes the connection normally. */
    public void b() {
        if (socket != null) {
            socket.close(1000, null);
        }
    }
}
