package com.selrovel.protocol;

import android.content.Context;

import com.selrovel.protocol.android.Extension;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.NetworkListener;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Message2;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.log.LogManager;
import com.selrovel.protocol.log.Logger;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The protocol side of LWP that the agents talk to. Stand-in: the LWP long-link server can't be
 * had, so no connection is ever opened. Every request is answered at once with a NETWORK_BROKEN
 * (600) response through its Reply (or, for a request from another process, back through
 * LWP.onRemoteMessage), and network listeners hear onConnectFailed. Pushes never arrive.
 */
public class ConnectionManager {

    private final Logger logger = LogManager.getSdkLogger();
    private final Context context;
    private final Extension extension;
    private final List<NetworkListener> listeners = new CopyOnWriteArrayList<NetworkListener>();
    private volatile Map<String, String> cacheHeaders = Collections.emptyMap();
    private volatile String token;

    public ConnectionManager(Context context, Extension extension) {
        this.context = context;
        this.extension = extension;
        refreshCacheHeader();
    }

    public Context getContext() {
        return context;
    }

    public Extension getExtension() {
        return extension;
    }

    public void addNetworkListener(NetworkListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Requests are answered with NETWORK_BROKEN; a Response (an answer to a push) has no link to
     * go over and is dropped.
     */
    public void send(Message2 message) {
        if (!(message instanceof Request)) {
            logger.warn("[LWP] not connected, drop response %s", message.getId());
            return;
        }
        Request request = (Request) message;
        for (Map.Entry<String, String> entry : cacheHeaders.entrySet()) {
            if (entry.getValue() != null && !request.contains(entry.getKey())) {
                request.header(entry.getKey(), entry.getValue());
            }
        }
        if (request.getMessageID() == null) {
            request.setMessageID(com.selrovel.protocol.core.MessageID.newMid());
        }
        IOException cause = new ConnectException("LWP server not reachable");
        logger.info("[LWP] not connected, %s fails", request.url());
        for (NetworkListener listener : listeners) {
            listener.onConnectFailed(cause);
        }
        fail(request, request.getReply());
    }

    private void fail(Request request, Reply<Response> reply) {
        request.setEndTime(System.currentTimeMillis());
        Response response = Response.response(request, Constants.Status.NETWORK_BROKEN).build();
        response.setMessageID(request.getMessageID());
        if (request.booleanAttr(Attributes.REMOTE, false)) {
            LWP.onRemoteMessage(response);
        } else if (reply != null) {
            reply.on(response);
        }
    }

    /** Tells the server the token changed: answered as any request, NETWORK_BROKEN. */
    public void authenticate(String token, Reply<Response> reply) {
        this.token = token;
        String uri = extension != null ? extension.authUri() : "/reg";
        Request request = Request.newRequest(uri);
        if (token != null) {
            request.header("token", token);
        }
        request.setReply(reply);
        send(request);
    }

    public String getToken() {
        return token;
    }

    /** Forgets the signed-in user's token; with no link there is nothing to close. */
    public void logout() {
        token = null;
    }

    /** No connection is ever open, so listeners hear nothing. */
    public void disconnect(Exception cause) {
        logger.info("[LWP] disconnect: not connected (%s)", cause == null ? "" : cause.getMessage());
    }

    /** Reads the extension's cache headers again; they go on every request. */
    public void refreshCacheHeader() {
        Map<String, String> headers = extension == null ? null : extension.cacheHeaders();
        cacheHeaders = headers == null ? Collections.<String, String>emptyMap()
                : new HashMap<String, String>(headers);
    }

    /** Reads the cache headers again; there is no server address list to refresh. */
    public void refreshAladdinCaches() {
        refreshCacheHeader();
    }

    /** The periodic keep-alive: nothing to keep alive while not connected. */
    public void tick() {
        logger.debug("[LWP] tick: not connected");
    }

    public void release() {
        listeners.clear();
        token = null;
    }
}
