/*
 * Buffers outgoing messages, which are drained through poll. Responses, the shared NOOP_REQUEST
 * placeholder and requests needing no authentication go straight into a blocking queue. Other
 * requests are parked in a side list until onAuthed sets the flag and moves them over in their
 * original order. onAuthLost only clears the flag, so later requests are parked again while
 * already queued ones stay. The lock guards the side list and the re-check of the flag against a
 * concurrent onAuthed.
 */
package com.selrovel.protocol.core;

import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.log.LogManager;
import com.selrovel.protocol.log.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class PendingQueue {

    /**
     * Compared by identity, so only this instance counts as a placeholder; another request with an
     * empty URL does not.
     */
    public static final Message2 NOOP_REQUEST = Request.newRequest("");
    String serverUrl;
    private BlockingQueue<Message2> pendingQueue;
    private List<Message2> noAuthWaiting;
    /**
     * Matched as URL prefixes, so "/reg" admits any URL that begins with it.
     */
    private Set<String> noAuthPaths;
    private volatile boolean authed = false;
    final ReentrantLock lock;

    Logger logger = LogManager.getSdkLogger();

    public PendingQueue() {
        lock = new ReentrantLock();
        this.pendingQueue = new LinkedBlockingQueue<Message2>();
        this.noAuthWaiting = new ArrayList<Message2>();
        noAuthPaths = new HashSet<String>();
        noAuthPaths.add("/!");
        noAuthPaths.add("/reg");
        noAuthPaths.add("/auth");
        noAuthPaths.add("/subscribe");
        noAuthPaths.add("/r/LwpLog");
    }

    public void setServerUrl(String url) {
        this.serverUrl = url;
    }

    public void addNoAuthPaths(List<String> paths) {
        if(paths != null)
            noAuthPaths.addAll(paths);
    }

    public void clearQueues() {
        pendingQueue.clear();
        try {
            lock.lock();
            noAuthWaiting.clear();
        } finally {
            lock.unlock();
        }
    }

    public void enqueue(Message2 message) {
        // response or placeholder
        if (message instanceof Response || message == NOOP_REQUEST) {
            pendingQueue.add(message);
            return;
        }
        // not authed
        if (!authed && needsAuth(message)) {
            try {
                lock.lock();
                if (authed) {
                    logger.info(String.format("[Pending] concurrent auth put %s %s", message.startline, message.getId()));
                    pendingQueue.add(message);
                } else {
                    logger.info(String.format("[Pending] put in noAuthWaiting %s %s", message.startline, message.getId()));
                    noAuthWaiting.add(message);
                }
            } finally {
                lock.unlock();
            }
        } else {
            logger.info(String.format("[Pending] put in polling %s %s", message.startline, message.getId()));
            pendingQueue.add(message);
        }
    }


    public Message2 poll(long timeoutMillis) {
        Message2 m = null;
        try {
            // A negative timeout blocks until a message arrives. A timeout or an interruption
            // returns null, and the interrupt is swallowed.
            if (timeoutMillis < 0) {
                m = pendingQueue.take();
            } else {
                m = pendingQueue.poll(timeoutMillis, TimeUnit.MILLISECONDS);
            }
        } catch (Exception ignore) {
        }
        return m;
    }

    public boolean remove(Message2 message) {
        // Checks both places, since a message may be either queued or parked, and reports true if
        // it was found in either.
        boolean removed = pendingQueue.remove(message);
        try {
            lock.lock();
            if (noAuthWaiting.remove(message)) {
                removed = true;
            }
        } finally {
            lock.unlock();
        }
        return removed;
    }

    public boolean isIdle() {
        return noAuthWaiting.isEmpty() && pendingQueue.isEmpty();
    }

    public void onAuthed() {
        try {
            lock.lock();
            authed = true;
            // Setting authed first makes enqueue route every parked message to pendingQueue, and
            // swapping in a fresh list leaves the old one to iterate.
            List<Message2> tmp = noAuthWaiting;
            noAuthWaiting = new ArrayList<Message2>();
            for (Message2 message : tmp) {
                logger.info(String.format("[Pending] authed put polling %s %s", message.startline, message.getId()));
                enqueue(message);
            }
        } finally {
            lock.unlock();
        }
    }

    public void onAuthLost() {
        this.authed = false;
    }

    public void addPlaceholderIfEmpty() {
        // Adds NOOP_REQUEST only when nothing is queued, which gives a blocked poll something to
        // return.
        if (pendingQueue.isEmpty()) {
            pendingQueue.add(NOOP_REQUEST);
        }
    }

    public boolean needsAuth(Message2 message) {
        // The do/while(false) acts as a breakable block. Responses, the placeholder and messages
        // with the NO_AUTH attribute break out to false. Any other message is cast to Request and
        // needs auth unless its URL starts with a listed path.
        do {
            if (message instanceof Response) break;
            if (message == NOOP_REQUEST) break;
            if (message.hasAttr(Attributes.NO_AUTH)) break;
            String url = ((Request)message).url();
            for (String path : noAuthPaths) {
                if (url.startsWith(path)) {
                    return false;
                }
            }
            return true;
        } while(false);
        return false;
    }

}
