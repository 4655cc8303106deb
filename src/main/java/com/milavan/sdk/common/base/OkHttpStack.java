/*
 * Implements Volley's HttpStack on OkHttp. performRequest copies the request's URL, merged
 * headers, method and body into an OkHttp call and runs it synchronously on the calling thread. It
 * rebuilds the answer as an Apache HttpResponse with a status line, the fully read body and every
 * header. Each call derives a client from the shared one, so the request's timeout applies without
 * changing the base client's settings.
 */
package com.milavan.sdk.common.base;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Volley's transport on OkHttp: sends each Volley request with its headers and body, with the
 * request's own timeout, and hands the answer back in Volley's HttpResponse form.
 */
public class OkHttpStack implements HttpStack {

    private final OkHttpClient client;

    public OkHttpStack() {
        this(new OkHttpClient());
    }

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        int timeoutMs = request.getTimeoutMs();
        // newBuilder shares the base client's connection pool and dispatcher, so a client per call
        // still reuses connections; a request with a 2500 ms timeout gets 2500 ms each for
        // connect, read and write.
        OkHttpClient callClient = client.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        // The headers are copied into a new map so that merging does not alter the request's own
        // map; when a name appears in both, the value from additionalHeaders wins.
        Map<String, String> headers = new HashMap<>(request.getHeaders());
        headers.putAll(additionalHeaders);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // A header without a value (no token before sign-in) is left out, as HttpURLConnection does.
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        setMethodAndBody(builder, request);

        Response response = callClient.newCall(builder.build()).execute();
        // The status line always reports HTTP/1.1, whatever protocol OkHttp actually used.
        BasicStatusLine statusLine = new BasicStatusLine(new ProtocolVersion("HTTP", 1, 1),
                response.code(), response.message());
        BasicHttpResponse result = new BasicHttpResponse(statusLine);
        ResponseBody body = response.body();
        // With no body the entity is empty but is still set, so Volley always gets an entity to
        // read.
        BasicHttpEntity entity = new BasicHttpEntity();
        if (body != null) {
            // bytes() reads the whole body into memory and closes it, which releases the
            // connection before Volley parses; a large body costs its full size in heap.
            byte[] bytes = body.bytes();
            entity.setContent(new java.io.ByteArrayInputStream(bytes));
            entity.setContentLength(bytes.length);
            MediaType type = body.contentType();
            if (type != null) {
                entity.setContentType(type.toString());
            }
        }
        result.setEntity(entity);
        Headers responseHeaders = response.headers();
        // Headers are copied by index, so a name that repeats, such as Set-Cookie, keeps every
        // value.
        for (int i = 0; i < responseHeaders.size(); i++) {
            result.addHeader(new BasicHeader(responseHeaders.name(i), responseHeaders.value(i)));
        }
        return result;
    }

    private static void setMethodAndBody(okhttp3.Request.Builder builder, Request<?> request) throws AuthFailureError {
        // getBody is called for every method, even GET, so a subclass's getBody runs on each
        // request.
        byte[] body = request.getBody();
        // An unparsable content type gives null, and the body is then sent without a Content-Type.
        MediaType type = MediaType.parse(request.getBodyContentType());
        switch (request.getMethod()) {
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                builder.delete();
                break;
            case Request.Method.POST:
                // A null body is sent as an empty one, because OkHttp requires a body for POST,
                // PUT and PATCH.
                builder.post(RequestBody.create(type, body == null ? new byte[0] : body));
                break;
            case Request.Method.PUT:
                builder.put(RequestBody.create(type, body == null ? new byte[0] : body));
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.PATCH:
                builder.patch(RequestBody.create(type, body == null ? new byte[0] : body));
                break;
            // Any other method value, such as Volley's DEPRECATED_GET_OR_POST, OPTIONS or TRACE,
            // is sent as POST when there is a body and as GET otherwise.
            default:
                if (body != null) {
                    builder.post(RequestBody.create(type, body));
                } else {
                    builder.get();
                }
        }
    }
}
