// Stand-in for the dispatch queue library's entry point: the main-thread queue, the four global
// queues (one per priority) and custom queues.
package com.taobao.android.dispatchqueue;

import android.os.Looper;

import com.taobao.android.dispatchqueue.queue.CustomQueue;
import com.taobao.android.dispatchqueue.queue.GlobalQueue;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;
import com.taobao.android.dispatchqueue.queue.LooperQueue;

import java.util.EnumMap;
import java.util.Map;

public class DispatchUtil {

    private static volatile Queue mainQueue;
    private static final Map<GlobalQueuePriority, Queue> GLOBAL_QUEUES = new EnumMap<>(GlobalQueuePriority.class);

    public static Queue getMainQueue() {
        if (mainQueue == null) {
            synchronized (DispatchUtil.class) {
                if (mainQueue == null) {
                    mainQueue = new LooperQueue(Looper.getMainLooper());
                }
            }
        }
        return mainQueue;
    }

    public static Queue getGlobalQueue(GlobalQueuePriority priority) {
        synchronized (GLOBAL_QUEUES) {
            Queue queue = GLOBAL_QUEUES.get(priority);
            if (queue == null) {
                queue = new GlobalQueue(priority);
                GLOBAL_QUEUES.put(priority, queue);
            }
            return queue;
        }
    }

    public static Queue getDefaultQueue() {
        return getGlobalQueue(GlobalQueuePriority.DEFAULT);
    }

    public static Queue createQueue(String name, QueueType type) {
        return new CustomQueue(name, type);
    }

    public static Queue createQueue(String name, int thread) {
        return new CustomQueue(name, thread);
    }
}
