package app.util;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a POST with the given headers and body on the shared OkHttp client; the caller closes the
 * response.
 */
public class HttpClientHelper {

    public static Response execute(HttpUrl url, Map<String, String> headers, RequestBody body) throws IOException {
        Request.Builder builder = new Request.Builder().url(url).post(body);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return HttpClientHolder.INSTANCE.getClient().newCall(builder.build()).execute();
    }
}
