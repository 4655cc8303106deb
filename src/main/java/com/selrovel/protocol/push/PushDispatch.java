/*
 * Routes requests by URL to handlers kept in two static maps, both filled by register: one is
 * keyed by exact path and one by compiled regex. dispatch tries the exact path first, then every
 * matching pattern. Each handler's responses go either to the remote agent or back to the
 * request's reply, depending on the request's remote attribute.
 */
package com.selrovel.protocol.push;

import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Receive;
import com.selrovel.protocol.android.agent.RemoteAgent;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.lang.Callback;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class PushDispatch {

    static RemoteAgent remoteAgent;
    private static Map<Pattern, Receive<Request, Response>> handlers = new HashMap<>();
    private static Map<String, Receive<Request, Response>> pathHandlers = new HashMap<>();

    public static void register(String url, Receive<Request, Response> handler) {
        handlers.put(Pattern.compile(url), handler);
        pathHandlers.put(url, handler);
    }

    public static void setRemoteAgent(RemoteAgent agent) {
        remoteAgent = agent;
    }

    public static void clear() {
        handlers.clear();
        pathHandlers.clear();
    }

    /**
     * Returns true when a handler ran or a BAD_REQUEST reply was sent; it returns false only when
     * nothing matched and LWP.remote is set.
     */
    public static boolean dispatch(final Request request) {
        boolean processed = false;
        String url = request.url();
        Callback<Response> callback = new Callback<Response>() {

            @Override
            public void apply(Response response) {
                if (request.booleanAttr(Attributes.REMOTE, false)) {
                    remoteAgent.sendResponse(response);
                } else {
                    // On the local path, responses whose start line value is below 200 are dropped
                    // and never reach the reply.
                    if (response.startLine() >= 200) {
                        request.getReply().on(response);
                    }
                }
            }
        };

        Receive<Request, Response> receive = pathHandlers.get(url);
        if (receive != null) {
            receive.apply(request, callback);
            processed = true;
        } else {
            // Unlike the exact lookup, every matching pattern runs, in HashMap iteration order, so
            // one request can reach several handlers.
            for (Pattern pattern : handlers.keySet()) {
                if (pattern.matcher(url).matches()) {
                    Receive<Request, Response> handler = handlers.get(pattern);
                    handler.apply(request, callback);
                    processed = true;
                }
            }
            if (!processed && !LWP.remote) {
                callback.apply(Response.response(request, Constants.Status.BAD_REQUEST).build());
                processed = true;
            }
        }
        return processed;
    }
}
