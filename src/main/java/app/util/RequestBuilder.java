package app.util;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.HttpUrl;

/**
 * Builds a request URL from a host (with scheme), a path and query parameters.
 */
public class RequestBuilder {
    private String host;
    private String path = "/";
    private final Map<String, String> query = new TreeMap<>();

    public RequestBuilder host(String host) {
        this.host = host;
        return this;
    }

    public RequestBuilder path(String path) {
        this.path = path;
        return this;
    }

    public RequestBuilder query(Map<String, String> query) {
        if (query != null) {
            this.query.putAll(query);
        }
        return this;
    }

    public HttpUrl build() {
        HttpUrl.Builder builder = HttpUrl.get(host).newBuilder().encodedPath(path);
        for (Map.Entry<String, String> entry : query.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
}
