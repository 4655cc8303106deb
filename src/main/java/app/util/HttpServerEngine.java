/*
 * Connects this device to edge boxes over HTTP in both directions. send turns an edge Request into
 * JSON, POSTs it with a call timeout taken from the request, and maps the reply or failure onto a
 * ResponseCallback. setHandler starts an AsyncHttpServer that parses each POSTed body into a
 * Request, passes it to handleRequest from BaseEndpoint, and writes back the callback's result as
 * JSON. server holds the running instance so that shutdown and a later setHandler can stop it.
 */
package app.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.koushikdutta.async.AsyncServerSocket;
import com.koushikdutta.async.http.body.AsyncHttpRequestBody;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.milavan.iot.edge.network.model.Request;
import com.milavan.iot.edge.network.model.Response;
import com.milavan.iot.edge.network.model.ResponseError;
import com.milavan.iot.edge.network.protocol.Protocol;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * HTTP side of the local edge connection: a server on this device that takes JSON requests POSTed
 * to the configured path and answers with the JSON Response of the listener registered for the
 * request's action, and a client that POSTs a request to an edge box's URL.
 */
public class HttpServerEngine extends BaseEndpoint {
    private static final String TAG = "HttpServerEngine";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * One shared client; send derives a per-request client from it with newBuilder, which shares
     * its connection pool and dispatcher.
     */
    private final OkHttpClient client = new OkHttpClient();
    private AsyncHttpServer server;

    public HttpServerEngine(Context context, NetworkConfig networkConfig) {
        super(context, networkConfig);
    }

    /**
     * POSTs the request as JSON to url; the callback gets the payload read as responseType (a
     * String when null) or the error.
     */
    public <T> void send(String url, Request request, Class responseType, final ResponseCallback<T> callback) {
        // Captured for the TypeReference in onResponse, which uses it as the concrete type of the
        // payload.
        final Class payloadType = responseType == null ? String.class : responseType;
        try {
            String data = JSON.toJSONString(request);
            EdgeLog.logInfo(TAG, "请求url:" + url + " 发送请求：" + data);
            okhttp3.Request httpRequest = new okhttp3.Request.Builder()
                    .url(url)
                    .post(RequestBody.create(JSON_TYPE, data))
                    .build();
            // callTimeout bounds the whole call, from connecting to reading the body. A request
            // timeout of 5000 fails the call after 5 s, and 0 means no limit.
            OkHttpClient timed = client.newBuilder()
                    .callTimeout(request.getTimeout(), TimeUnit.MILLISECONDS)
                    .build();
            timed.newCall(httpRequest).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A timeout may arrive directly or as the cause of another IOException, and
                    // both map to TIME_OUT. Every other failure reports code 2001.
                    if (e instanceof SocketTimeoutException || e.getCause() instanceof SocketTimeoutException) {
                        callback.onError(ResponseError.TIME_OUT.errorCode, ResponseError.TIME_OUT.errorMsg);
                    } else {
                        callback.onError("2001", "发送消息失败，error=" + e.getMessage());
                    }
                }

                @Override
                public void onResponse(Call call, okhttp3.Response httpResponse) {
                    // Try-with-resources closes the response, releasing its connection, on every
                    // path including the early return.
                    try (okhttp3.Response r = httpResponse) {
                        // A non-2xx status or a missing body reports the HTTP status code and
                        // message as the error.
                        if (!r.isSuccessful() || r.body() == null) {
                            callback.onError(String.valueOf(r.code()), r.message());
                            return;
                        }
                        String content = r.body().string();
                        EdgeLog.logInfo(TAG, "收到回复消息：" + content);
                        // The anonymous subclass passes payloadType as the type argument, so
                        // fastjson builds the payload as that class.
                        Response<T> result = JSON.parseObject(content, new TypeReference<Response<T>>(payloadType) {
                        });
                        if (result == null) {
                            callback.onError("", "response为空");
                        } else if (result.isSuccess()) {
                            callback.onSuccess(result.getPayload());
                        } else {
                            callback.onError(result.getErrorCode(), result.getErrorMsg());
                        }
                    } catch (Exception e) {
                        // Parse failures, and exceptions thrown by the callback itself, end here
                        // with an empty error code.
                        callback.onError("", "response解析失败：error=" + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            // Failures before the call is queued, such as JSON encoding or a malformed url, report
            // 2001 synchronously on the caller's thread.
            callback.onError("2001", "发送消息失败，error=" + e.getMessage());
        }
    }

    /**
     * Starts the server on port (replacing one already running); deviceListener hears whether it
     * listens. host is the address callers are told to use.
     */
    public void setHandler(String host, int port, final DeviceListener deviceListener) {
        // Stops any earlier server first, so a restart never leaves two running. If listen then
        // fails, no server runs at all.
        shutdown();
        // The configured address is the POST path; without one the default HTTP_PATH is used.
        String path = networkConfig != null && networkConfig.address != null ? networkConfig.address : NetworkConfig.HTTP_PATH;
        AsyncHttpServer httpServer = new AsyncHttpServer();
        httpServer.post(path, (request, response) -> {
            AsyncHttpRequestBody body = request.getBody();
            Object content = body == null ? null : body.get();
            try {
                Request edgeRequest = JSON.parseObject(content == null ? null : content.toString(), Request.class);
                // Each request gets its own callback bound to its response, so the answer goes
                // back on the connection it came in on.
                handleRequest(edgeRequest, new ResponseCallback<Response>() {
                    @Override
                    public void onSuccess(Response result) {
                        reply(response, JSON.toJSONString(result));
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // Errors are answered as a JSON failure body built by
                        // Response.failResponseString.
                        reply(response, Response.failResponseString(errorCode, errorMsg));
                    }
                });
            } catch (Exception e) {
                EdgeLog.logDebug(TAG, "handle request error " + e.getMessage());
                // Parse failures and exceptions from handleRequest reply with an empty error code
                // and the exception message.
                reply(response, Response.failResponseString("", e.getMessage()));
            }
        });
        AsyncServerSocket socket = httpServer.listen(port);
        // A null socket means listening failed. server then stays null, so shutdown has nothing to
        // stop.
        if (socket == null) {
            EdgeLog.logDebug(TAG, Protocol.HTTP.name() + "服务开启失败[ip=" + host + ":" + port + "]");
            if (deviceListener != null) {
                deviceListener.onError(Protocol.HTTP.name() + "服务开启失败[ip=" + host + ":" + port + "]");
            }
            return;
        }
        // Stored only after listening succeeded.
        server = httpServer;
        EdgeLog.logInfo(TAG, Protocol.HTTP.name() + "服务开启成功[ip=" + host + ":" + port + "]");
        if (deviceListener != null) {
            deviceListener.onSuccess(Protocol.HTTP.name());
        }
    }

    private static void reply(AsyncHttpServerResponse response, String json) {
        response.send("application/json; charset=utf-8", json);
    }

    public void shutdown() {
        if (server != null) {
            server.stop();
            // Cleared so that repeated shutdown calls do nothing.
            server = null;
        }
    }
}
