/*
 * Routes incoming requests whose URL matches "/s/.*" to a handler registered under the topic named
 * by the rest of the URL, and sends the reply through the callback. One shared instance subscribes
 * itself when it is built, and handlers add themselves to a concurrent map keyed by topic. If no
 * handler matches, apply replies BAD_REQUEST at once. Otherwise it hands payload decoding and the
 * handler call to a small pool. The handler reports back through an AckCallback, where success
 * maps to OK and failure maps to INTERNAL_SERVER_ERROR with the message as payload.
 */
package com.selrovel.idl.client.push;

import com.selrovel.pack.common.CastFactory;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Receive;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.lang.Callback;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DispatchMessage implements Receive<Request, Response> {

    /**
     * Class loading builds this one instance, which subscribes to "/s/" URLs and creates the pool;
     * handler constructors reach the dispatcher through this field.
     */
    public static final DispatchMessage DISPATCH = new DispatchMessage();

    /**
     * Keyed by topic, so registering a second handler with the same topic replaces the first.
     */
    private Map<String, ReceiverMessageHandler<Object>> handlers = new ConcurrentHashMap<String, ReceiverMessageHandler<Object>>();
    private ExecutorService executor = null;

    private DispatchMessage() {
        // 指定处理包括/s的请求
        LWP.subscribe("/s/.*", this);
        // Starts with no threads and grows to at most 5, with idle ones ending after 10 seconds.
        // The queue holds 50 tasks; when it is full, CallerRunsPolicy runs the task on the thread
        // that called apply instead of dropping it.
        executor = new ThreadPoolExecutor(0, 5,
                10L, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(50),
                new ThreadPoolExecutor.CallerRunsPolicy());
    }

    @Override
    public void apply(final Request request, final Callback<Response> callback) {
        // Strips the "/s/" prefix, so "/s/order" looks up the topic "order".
        String topic = getKey(request.url());
        if (topic == null) {
            callback.apply(response(request, Constants.Status.BAD_REQUEST));
            return;
        }
        final ReceiverMessageHandler<Object> handlerCall = handlers.get(topic);
        if (handlerCall == null) {
            callback.apply(response(request, Constants.Status.BAD_REQUEST));
            return;
        }
        // In this class the request is answered only inside apply or through this object, so a
        // handler that calls neither success nor failed leaves the request without a reply. getMid
        // exposes the request id.
        final ReceiverMessageHandler.AckCallback ackCallback = new ReceiverMessageHandler.AckCallback() {
            public void success() {
                callback.apply(Response.response(request, Constants.Status.OK).build());
            }

            public void failed(String message) {
                callback.apply(response(request, Constants.Status.INTERNAL_SERVER_ERROR, message));
            }

            public String getMid() {
                return request.getId();
            }
        };
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A missing payload is reported as a failure without calling the handler.
                byte[] payload = request.payload();
                if (payload == null) {
                    ackCallback.failed("payload is empty");
                    return;
                }
                try {
                    // The "dt" header picks the codec: "j" selects JSON, and any other value,
                    // including a missing header, selects the pack format. The target type is the
                    // handler's declared type.
                    Object object = CastFactory.getCast(request.header("dt"))
                            .cast(payload, handlerCall.getReturnType());
                    handlerCall.onReceived(object, ackCallback);
                } catch (Throwable t) {
                    // Any exception or error from decoding or from the handler becomes
                    // INTERNAL_SERVER_ERROR; if its message is null, the reply has no payload.
                    ackCallback.failed(t.getMessage());
                }
            }
        });
    }

    private Response response(Request request, Constants.Status status) {
        return response(request, status, null);
    }

    final Response response(Request request, Constants.Status status, String reason) {
        Response.Builder builder = Response.response(request, status);
        if (reason != null) {
            // Uses the platform default charset.
            builder.payload(reason.getBytes());
        }
        return builder.build();
    }

    public void registryHandler(ReceiverMessageHandler<Object> receiverMessageHandler) {
        handlers.put(receiverMessageHandler.getTopic(), receiverMessageHandler);
    }

    private String getKey(String url) {
        return url.startsWith("/s/") ? url.substring(3) : url;
    }
}
