/*
 * Implements Agent by calling a ConnectionManager in the same process directly, with no bundling
 * or queueing. Most calls map one to one. release goes through the ProtocolHolder singleton rather
 * than the given manager. changeToken runs authenticate with the caller's reply, and
 * refreshCacheHeaderFully calls refreshAladdinCaches.
 */
package com.selrovel.protocol.android.agent;

import com.selrovel.protocol.ConnectionManager;
import com.selrovel.protocol.ProtocolHolder;
import com.selrovel.protocol.android.NetworkListener;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.connection.AbstractConnection;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;

/**
 * 直接调用本进程内协议层的代理
 */
public class LocalAgent implements Agent {

    private ConnectionManager protocol;

    public LocalAgent(ConnectionManager protocol) {
        this.protocol = protocol;
    }

    @Override
    public void send(Request request) {
        protocol.send(request);
    }

    @Override
    public void logout() {
        protocol.logout();
    }

    @Override
    public void release() {
        ProtocolHolder.getInstance().release();
    }

    @Override
    public void addNetworkListener(NetworkListener listener) {
        protocol.addNetworkListener(listener);
    }

    @Override
    public void disconnect() {
        // destroyCloseError is passed as the reason the connection was closed.
        protocol.disconnect(AbstractConnection.destroyCloseError);
    }

    @Override
    public void changeToken(String token, Reply<Response> reply) {
        protocol.authenticate(token, reply);
    }

    @Override
    public void refreshCacheHeader() {
        protocol.refreshCacheHeader();
    }
    
    @Override
    public void refreshCacheHeaderFully() {
        protocol.refreshAladdinCaches();
    }
}
