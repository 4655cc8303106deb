package app.util;

import com.milavan.iot.edge.network.model.Request;
import com.milavan.iot.edge.network.model.Response;

/**
 * Handles a message an edge device sent; the answer goes back through the callback.
 */
public interface MessageListener {
    void onReceiveMessage(Request request, ResponseCallback<Response> responseCallback);
}
