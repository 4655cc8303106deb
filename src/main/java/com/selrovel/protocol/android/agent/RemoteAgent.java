/*
 * Implements Agent across processes through an IAidlService binder supplied by setService.
 * Requests and responses are converted to Bundles. While no binder is set, they are queued in
 * pendingBundles under the lock and flushed in order when one arrives. Each request's Reply is
 * stored under its id and called once by onResponse. Without a binder, logout, disconnect,
 * changeToken and the cache refreshes do nothing.
 */
package com.selrovel.protocol.android.agent;

import android.os.Bundle;
import android.os.RemoteException;

import com.selrovel.protocol.IAidlService;
import com.selrovel.protocol.android.NetworkListener;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.MessageBundles;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 通过AIDL跨进程调用服务的代理
 */
public class RemoteAgent implements Agent {

    /**
     * Null until connected and again after a disconnect; send paths read it without the lock
     * first.
     */
    IAidlService service;

    List<Bundle> pendingBundles = new ArrayList<Bundle>();

    /**
     * Guards the swap of service together with pendingBundles, so a bundle cannot be queued just
     * after a flush has finished.
     */
    final ReentrantLock lock = new ReentrantLock();

    Map<String, Reply<Response>> pendingReplies = new HashMap<String, Reply<Response>>();

    @Override
    public void send(Request request) {
        try {
            // Registered before sending or queueing, so even a fast response finds its reply.
            pendingReplies.put(request.getId(), request.getReply());

            // Set before toBundle so the conversion sees the flag.
            request.attr(Attributes.REMOTE).set(true);
            Bundle bundle = MessageBundles.toBundle(request);

            // Double check: if the first read is null, re-read under the lock, because setService
            // may have just set the binder and flushed. Without the re-read, the bundle could be
            // queued after the flush and never sent.
            IAidlService current = service;
            if (current == null) {
                lock.lock();
                try {
                    current = service;
                    if (current == null) {
                        pendingBundles.add(bundle);
                        return;
                    }
                } finally {
                    lock.unlock();
                }
            }

            // The call is made outside the lock on the local copy, so a concurrent
            // setService(null) does not affect this send.
            current.send(bundle);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logout() {
        if (service != null) {
            try {
                service.logout();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void addNetworkListener(NetworkListener listener) {

    }

    @Override
    public void disconnect() {
        if (service != null) {
            try {
                service.disconnect();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void changeToken(String token, Reply<Response> reply) {
        IAidlService current = service;
        // With no binder, it returns and the reply is never called.
        if (current == null) {
            return;
        }
        try {
            // There is no Request here, so a random id keys the reply; onResponse calls it only if
            // the returned Response carries this id.
            String requestId = UUID.randomUUID().toString();
            pendingReplies.put(requestId, reply);
            current.tokenChanged(requestId, token);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshCacheHeader() {
        if (service != null) {
            try {
                service.refreshCacheHeader();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public void refreshCacheHeaderFully() {
        if (service != null) {
            try {
                service.refreshCacheHeader();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setService(IAidlService service) {
        // Under the lock, queued bundles are sent in insertion order. A failed send is only
        // logged, and the whole queue is cleared anyway.
        lock.lock();
        try {
            this.service = service;
            if (service != null && !pendingBundles.isEmpty()) {
                for (Bundle bundle : pendingBundles) {
                    try {
                        service.send(bundle);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                pendingBundles.clear();
            }
        } finally {
            lock.unlock();
        }
    }

    public void onResponse(Response response) {
        // Removing the entry means each reply fires at most once; responses with unknown or
        // repeated ids are ignored.
        Reply<Response> reply = pendingReplies.remove(response.getId());
        if (reply != null) {
            reply.on(response);
        }
    }

    public void sendResponse(Response response) {
        // Uses the same queueing as send but registers no reply, because this carries a Response
        // outward.
        Bundle bundle = MessageBundles.toBundle(response);
        IAidlService current = service;
        if (current == null) {
            lock.lock();
            try {
                current = service;
                if (current == null) {
                    pendingBundles.add(bundle);
                    return;
                }
            } finally {
                lock.unlock();
            }
        }
        try {
            current.send(bundle);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
