/*
 * Static entry point for apps: requests, network listeners and token and connection controls go
 * through one Agent, and push subscriptions go to PushDispatch. Requests and network listeners
 * that arrive before setAgent are buffered under requestLock. They are handed over when setAgent
 * runs, which LWPService.onCreate or initializeWithoutService does. In remote mode, set by
 * initializeProcessor, send turns actions and messages into Intents for the caller's
 * ReceiveService.
 */
package com.selrovel.protocol.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selrovel.protocol.Config;
import com.selrovel.protocol.ProtocolHolder;
import com.selrovel.protocol.android.agent.Agent;
import com.selrovel.protocol.android.agent.LocalAgent;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.Message2;
import com.selrovel.protocol.core.MessageBundles;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.push.PushDispatch;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * LWP核心 门面类<br>
 * 所有的输出功能(除Push以外)的单一入口，对外提供除了以下功能:<br>
 *  {@link #ask(Request, Reply)}<br>
 *  {@link #subscribe(String, Receive)}<br>
 * <p/>
 * 另外可以注册回调:<br>
 * {@link #addNetworkListener(NetworkListener)}
 * 来获取连接状态变化。
 * 如有生命周期的变化{@link #tokenChanged(String, Reply)}
 */
@TargetApi(8)
public class LWP {

    public enum Action {
        MESSAGE, TOKEN_REQUIRED, TOKEN_INVALID, UNKNOWN;
        /**
         * Maps an Intent action name back to an Action; null or any name that is not a constant
         * gives UNKNOWN instead of throwing.
         */
        public static Action of(String name) {
            if (name == null) return UNKNOWN;
            try {
                return valueOf(name);
            } catch (IllegalArgumentException illegal) {
                return UNKNOWN;
            }
        }
    }

    private static Agent agent;
    public static boolean remote = false;
    private static Context CONTEXT = null;
    private static Class<? extends ReceiveService> REMOTE_SERVICE = null;
    /**
     * Holds requests made before an agent exists; setAgent empties it.
     */
    private static List<Request> buffer = new ArrayList<Request>();
    private final static ReentrantLock requestLock = new ReentrantLock();
    static List<NetworkListener> listeners = new ArrayList<NetworkListener>();


    /**
     * Only starts LWPService. The agent is set later, when that service's onCreate runs, so
     * earlier asks are buffered.
     */
    public static synchronized void initialize(Context ctx) {
        ctx.startService(new Intent(ctx, LWPService.class));
    }

    public static synchronized void initializeWithoutService(Context ctx, Extension extension){
        ProtocolHolder.getInstance().init(null, ctx, extension);
        setAgent(new LocalAgent(ProtocolHolder.getInstance().getProtocol()));
    }

    /**
     * Starts both services and switches on remote mode. CONTEXT and REMOTE_SERVICE are what send
     * later uses to address the processor.
     */
    public static synchronized void initializeProcessor(Context ctx, Class<? extends ReceiveService> receiver) {
        ctx.startService(new Intent(ctx, LWPService.class));
        ctx.startService(new Intent(ctx, receiver));
        LWP.REMOTE_SERVICE = receiver;
        LWP.CONTEXT = ctx;
        LWP.remote = true;
    }

    /**
     * Does nothing if no agent was ever set.
     */
    public static synchronized void destroy() {
        if (agent != null) {
            PushDispatch.clear();
            agent.release();
        }
    }

    public static synchronized void destroyForever() {
        // Clearing restartOnDestroy stops LWPService.onDestroy from scheduling its restart alarm.
        Config.restartOnDestroy = false;
        Config.keepAlive = false;
        destroy();
    }

    /**
     * 可重试
     */
    public static void ask(Request request, Reply<Response> reply) {
        request.attr(Attributes.RETRY).set(true);
        request.setReply(reply);
        doAsk(request);
    }

    /**
     * 不重试，只请求一次
     */
    public static void askOnce(Request request, Reply<Response> reply) {
        request.attr(Attributes.RETRY).set(false);
        request.setReply(reply);
        doAsk(request);
    }

    /**
     * 网络不稳定，大量失败的情况下，此类请求会本地抛弃掉
     */
    public static void askAbandonWhenNetworkFailed(Request request, Reply<Response> reply){
        request.attr(Attributes.ABANDON_NETWORK_FAILED).set(true);
        request.setReply(reply);
        doAsk(request);
    }

    /**
     * 提交请求，agent尚未就绪时先缓存
     */
    private static void doAsk(Request request) {
        // Checked again under the lock, so a request cannot land in the buffer after setAgent has
        // already flushed it.
        if (agent == null) {
            try {
                requestLock.lock();
                if (agent == null) {
                    buffer.add(request);
                }
            } finally {
                requestLock.unlock();
            }
        } else {
            agent.send(request);
        }
    }

    /**
     * token的更新，明确告诉sdk token已经更新
     */
    public static void tokenChanged(String token, Reply<Response> reply) {
        // Unlike requests, a token change made before the agent exists is not buffered and is
        // dropped.
        if (agent != null) {
            agent.changeToken(token, reply);
        }
    }

    public static void subscribe(String uri, Receive<Request, Response> receiver) {
        PushDispatch.register(uri, receiver);
    }

    public static void addNetworkListener(NetworkListener l) {
        // Same double check as doAsk. A listener added here before setAgent is registered on the
        // agent when setAgent runs.
        if (agent == null) {
            try {
                requestLock.lock();
                if (agent == null) {
                    listeners.add(l);
                    return;
                }
            } finally {
                requestLock.unlock();
            }
        }
        agent.addNetworkListener(l);
    }

    public static void logout() {
        if(agent!=null){
            agent.logout();
        }
    }

    public static void disConnect() {
        if(agent!=null) {
            agent.disconnect();
        }
    }

    public static void refreshCacheHeaders(){
        if(agent!=null) {
            agent.refreshCacheHeader();
        }
    }

    public static void refreshAladdinCaches(){
        if(agent!=null) {
            agent.refreshCacheHeaderFully();
        }
    }

    public static void setAgent(Agent agent) {
        try {
            requestLock.lock();
            // Assigned under the same lock doAsk uses, so every request buffered before this point
            // is sent here and later ones go straight to the agent. Example: two asks made before
            // init are sent in that order, then the buffer is emptied.
            LWP.agent = agent;
            if (!buffer.isEmpty()) {
                for (Request request : buffer) {
                    agent.send(request);
                }
                buffer.clear();
            }
            // The listener list is kept after registration, so a later setAgent call registers the
            // same listeners again on the new agent.
            if (!listeners.isEmpty()) {
                for (NetworkListener l : listeners) {
                    agent.addNetworkListener(l);
                }
            }
        } finally {
            requestLock.unlock();
        }
    }


    public static void deleteLogs() {
        ProtocolHolder.getInstance().deleteLogs();
    }

    public static void onRemoteMessage(Message2 msg) {
        // Each payload piece becomes its own MESSAGE Intent.
        List<Bundle> bundles = MessageBundles.splitPayload(msg);
        for (Bundle bundle : bundles)
            LWP.send(LWP.Action.MESSAGE, bundle);
    }


    public static void send(Action action, Bundle extras) {
        // Outside remote mode the action is dropped.
        if (LWP.remote) {
            Intent intent = new Intent(CONTEXT, REMOTE_SERVICE);
            intent.setAction(action.name());
            if (extras != null) {
                intent.putExtras(extras);
            }
            CONTEXT.startService(intent);
        }
    }
}
