/*
 * Contract for a device network client that resolves hosts, sends requests to a path synchronously
 * or through a callback, registers listeners by key and code, and shuts down.
 */
package app.util;

import android.content.Context;

import com.milavan.iot.edge.network.model.Request;
import com.milavan.iot.edge.network.model.Response;
import com.milavan.iot.edge.network.protocol.Protocol;

public interface NetworkClient {
    void init(Context context);
    String resolveHost(String host);
    Protocol getProtocol();
    int getPort();
    <T> Response<T> sendSync(String path, Request request, Class responseType);
    <T> void send(String path, Request request, Class responseType, ResponseCallback<T> callback);

    void setHandler(String key, int code, DeviceListener listener);
    void shutdown();
}
