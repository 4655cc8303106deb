/*
 * Hooks that run around an async HTTP request, each receiving a data object for its stage. The
 * data classes form a single chain: SocketData extends RequestData, ExchangeData extends
 * SocketData, then SentData, ReceivedData, BodyData, ReadyData and CompleteData each extend the
 * one before. As a result, CompleteData carries every field, including the request and its
 * per-request KeyValueStore.
 */
package app.util;

import com.android.async.http.Headers;

public interface RequestMiddleware  {
    UriRequest onReady(ReadyData request);
    void onBody(BodyData request);
    void onRequest(RequestData request);
    void onSent(SentData request);
    TaskParent getSocket(SocketData request);
    boolean exchangeHeaders(ExchangeData request);
    void onComplete(CompleteData request);
    void onReceived(ReceivedData request);
    class SocketData extends RequestData {
        public ConnectCallback connectCallback;
        public TaskParent task;
        public String protocol;
    }

    class BodyData extends ReceivedData {
        public DataEmitter2 bodyEmitter;
    }

    class CompleteData extends ReadyData {
        public Exception exception;
    }

    class ReadyData extends BodyData {
    }

    class ExchangeData extends SocketData {
        public AsyncSocket socket;
        public ResponseHead response;
        public CompletionCallback requestCallback;
        public CompletionCallback responseCallback;
    }

    class ReceivedData extends SentData {
    }

    class SentData extends ExchangeData {
    }

    class RequestData {
        public UriRequest request;
        /**
         * Created with each data object, so state starts out empty for every instance.
         */
        public KeyValueStore state = new KeyValueStore();
    }

    /**
     * headers, code, sink and protocol each have a getter and a same-named one-argument setter
     * that returns ResponseHead for chaining. emitter and message have only setters, and socket
     * has only a getter.
     */
    interface ResponseHead {

        ResponseHead headers(Headers headers);

        int code();

        ResponseHead code(int code);

        ResponseHead emitter(DataEmitter2 emitter);

        Headers headers();

        ResponseHead sink(Lifecycle3 sink);

        ResponseHead message(String message);

        String protocol();

        ResponseHead protocol(String protocol);

        Lifecycle3 sink();

        AsyncSocket socket();
    }
}
