package app.util;

import java.util.Map;

/**
 * Result of a request: success flag, the model, the extra data of the response and a message.
 */
public interface RequestCallback<T> {
    void onResult(boolean success, T data, Map<String, Object> extra, String message);
}
