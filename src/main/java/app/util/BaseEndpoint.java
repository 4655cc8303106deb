package app.util;

import android.content.Context;

import com.milavan.iot.edge.network.model.Request;
import com.milavan.iot.edge.network.model.Response;

/**
 * Common part of the local edge endpoints (HTTP, CoAP): the context and address they were made
 * with, and the hand-over of a received request to the listener registered for its action.
 */
public abstract class BaseEndpoint {
    protected Context context;
    protected NetworkConfig networkConfig;

    public BaseEndpoint() {
    }

    public BaseEndpoint(Context context, NetworkConfig networkConfig) {
        this.context = context;
        this.networkConfig = networkConfig;
    }

    /**
     * The answer, or the error when no listener handles the action, goes back through callback.
     */
    protected void handleRequest(Request request, ResponseCallback<Response> callback) {
        try {
            ListenerRegistry.getInstance().dispatch(request, callback);
        } catch (Exception e) {
            EdgeLog.logDebug("BaseEndpoint", "handleRequest error:" + e.getMessage());
            callback.onError("", "处理请求失败:" + e.getMessage());
        }
    }
}
