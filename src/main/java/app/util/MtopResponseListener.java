package app.util;

import java.util.List;
import java.util.Map;

/**
 * Receives the parsed answer of a gateway request, or its error code and message, each with the
 * response headers.
 */
public interface MtopResponseListener<T> {
    void onSuccess(T data, Map<String, List<String>> responseHeaders);

    void onFailure(String errCode, String errMsg, Map<String, List<String>> responseHeaders);
}
