// Stand-in for the AutobahnAndroid WebSocket observer types (the shrunk library copy the video
// call code was built against is not served by any registry).
package de.tavendo.autobahn;

public interface WebSocket {
    interface WebSocketConnectionObserver {
        enum WebSocketCloseNotification {
            NORMAL, CANNOT_CONNECT, CONNECTION_LOST, PROTOCOL_ERROR, INTERNAL_ERROR, SERVER_ERROR, RECONNECT
        }

        void onOpen();

        void onClose(WebSocketCloseNotification code, String reason);

        void onTextMessage(String payload);

        void onRawTextMessage(byte[] payload);

        void onBinaryMessage(byte[] payload);
    }
}
