/*
 * Delivers each message of one topic to listeners registered either globally or under a Context.
 * Registration runs synchronized on the dispatcher. dispatch queues work on a single background
 * thread, which snapshots both groups under that monitor and then calls global listeners before
 * per-context ones without holding it. A listener that throws is logged and the others still run.
 * When unregister leaves both groups empty, the dispatcher is removed from MessageCenter by its
 * topic.
 */
package app.util;

import android.content.Context;

import com.milavan.pigeon.Message;
import com.milavan.pigeon.MessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MessageDispatcher {
    private ArrayList<MessageListener> listeners = new ArrayList<>();

    // 每个业务上下文，对应多个Listener
    private HashMap<Context, List<MessageListener>> contextListeners = new HashMap<>();

    /**
     * A single thread keeps deliveries in dispatch order and never lets two deliveries overlap.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    public String topic;

    public MessageDispatcher(String topic) {
        this.topic = topic;
    }

    public synchronized void register(Context ctx, MessageListener listener) {
        // Null listeners are ignored; duplicates are kept and are then called once per
        // registration.
        if (listener == null) return;
        // 没有context的，添加到全局
        if (ctx == null) {
            listeners.add(listener);
            return;
        }
        // 有context的
        for (Iterator<Map.Entry<Context, List<MessageListener>>> iterator = contextListeners.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<Context, List<MessageListener>> entry = iterator.next();
            Context context = entry.getKey();
            if (context == null) iterator.remove();
            if (context == ctx) {
                List<MessageListener> list = entry.getValue();
                if (list == null) list = new ArrayList<>();
                list.add(listener);
                contextListeners.put(context, list);
                return;
            }
        }
        List<MessageListener> list = new ArrayList<>();
        list.add(listener);
        contextListeners.put(ctx, list);
    }

    public void registerGlobal(MessageListener listener) {
        register(null, listener);
    }

    public void dispatch(final Message message) {
        // A null message is dropped before anything is queued.
        if (message == null) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final List<MessageListener> globals;
                final List<List<MessageListener>> perContext = new ArrayList<>();
                // Copying under the lock lets listeners register or unregister during delivery
                // without disturbing iteration.
                synchronized (MessageDispatcher.this) {
                    globals = new ArrayList<>(listeners);
                    for (List<MessageListener> Ls : contextListeners.values()) perContext.add(new ArrayList<>(Ls));
                }
                for (MessageListener l : globals) {
                    try {
                        l.onMessage(message);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                for (List<MessageListener> Ls : perContext) {
                    for (MessageListener l : Ls) {
                        try {
                            l.onMessage(message);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Removes the listener only from the global list; context listeners stay, and any context
     * entry keeps the dispatcher registered.
     */
    public synchronized void unregister(MessageListener consumer) {
        listeners.remove(consumer);
        if (listeners.size() <= 0 && contextListeners.size() <= 0) {
            MessageCenter.getInstance().removeDispatcher(topic);
        }
    }
}
