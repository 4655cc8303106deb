package app.util;

import com.alibaba.fastjson.JSON;
import com.milavan.iot.edge.network.model.Request;
import com.milavan.iot.edge.network.model.Response;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The message listeners of the local edge servers, one per action, with the class the payload of
 * that action is read as. A later registration for the same action replaces the earlier one.
 */
public class ListenerRegistry {
    private static final ListenerRegistry INSTANCE = new ListenerRegistry();

    private final Map<String, MessageListener> listeners = new ConcurrentHashMap<>();
    private final Map<String, Class> payloadTypes = new ConcurrentHashMap<>();

    private ListenerRegistry() {
    }

    public static ListenerRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * A null action or listener is ignored; a null payload type leaves the payload as parsed.
     */
    public void register(String action, Class payloadType, MessageListener listener) {
        if (action == null || listener == null) {
            return;
        }
        listeners.put(action, listener);
        if (payloadType != null) {
            payloadTypes.put(action, payloadType);
        } else {
            payloadTypes.remove(action);
        }
    }

    public void unregister(String action) {
        if (action != null) {
            listeners.remove(action);
            payloadTypes.remove(action);
        }
    }

    /**
     * Hands a received request to the listener of its action, with the payload converted to the
     * registered class. Without a listener the callback gets an error.
     */
    @SuppressWarnings("unchecked")
    public void dispatch(Request request, ResponseCallback<Response> callback) {
        if (request == null || request.getAction() == null) {
            callback.onError("1003", "请求为空");
            return;
        }
        MessageListener listener = listeners.get(request.getAction());
        if (listener == null) {
            EdgeLog.logDebug("ListenerRegistry", "no listener for action " + request.getAction());
            callback.onError("1005", "没有处理该请求的监听:" + request.getAction());
            return;
        }
        Class payloadType = payloadTypes.get(request.getAction());
        Object payload = request.getPayload();
        if (payloadType != null && payload != null && !payloadType.isInstance(payload)) {
            String text = payload instanceof String ? (String) payload : JSON.toJSONString(payload);
            request.setPayload(payloadType == String.class ? text : JSON.parseObject(text, payloadType));
        }
        listener.onReceiveMessage(request, callback);
    }
}
