/*
 * Singleton scheduler that holds one unbounded queue per priority and feeds a ThreadPoolExecutor
 * of 1 to 40 threads from a daemon thread. Each loop polls HIGH, then DEFAULT, then LOW and hands
 * over the first task found. BACK_GROUND tasks run only when those three are empty and no other
 * background task is in flight. execute() enqueues, sets signaled and wakes the scheduler; when
 * idle, the scheduler waits on the condition for up to 5 seconds. destroy() sets shutdown, and the
 * scheduler stops the pool only after all four queues are drained.
 */
package com.taobao.android.dispatchqueue.queue;

import com.taobao.android.dispatchqueue.util.QueueThreadFactory;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.jetbrains.annotations.NotNull;

/**
 * 每种优先级的Runnable，会维持一个单独的队列管理，且线程池的拒绝策略为队列满时阻塞等待
 */
public class GlobalQueueProcessor implements Runnable {
    private static GlobalQueueProcessor ourInstance;
    private final ExecutorService threadPoolExecutor;
    private final Thread scheduleThread;
    private final Lock queueLock;
    private final Condition condition;
    private final AtomicBoolean signaled;
    /**
     * Once true, execute refuses new tasks; tasks already queued are still dispatched.
     */
    private AtomicBoolean shutdown;

    private final BlockingQueue<Runnable> highPriority = new LinkedBlockingQueue<>();
    private final BlockingQueue<Runnable> defaultPriority = new LinkedBlockingQueue<>();
    private final BlockingQueue<Runnable> lowPriority = new LinkedBlockingQueue<>();
    private final BlockingQueue<Runnable> backgroundPriority = new LinkedBlockingQueue<>();
    /**
     * True while a background task is running, which keeps BACK_GROUND execution serial.
     */
    private final AtomicBoolean backgroundRunning = new AtomicBoolean(false);

    private GlobalQueueProcessor() {
        // Idle threads above the single core thread live 10000 microseconds (10 ms). The
        // SynchronousQueue holds nothing, so every task needs a free thread; at 40 busy threads
        // the rejection handler makes the scheduler block until a worker frees up.
        threadPoolExecutor = new ThreadPoolExecutor(1, 40, 10000L, TimeUnit.MICROSECONDS, new SynchronousQueue<Runnable>(true), new QueueThreadFactory("Global"), new GlobalQueueRejectedExecutionHandler());
        scheduleThread = new Thread(this, "Dispatch_Queue_Global_Schedule_Thread");
        queueLock = new ReentrantLock();
        condition = queueLock.newCondition();
        signaled = new AtomicBoolean(false);
        shutdown = new AtomicBoolean(false);
        // Daemon, so the scheduler never keeps the process alive by itself.
        scheduleThread.setDaemon(true);
        scheduleThread.start();
    }

    /**
     * Creates a fresh processor and scheduler thread after destroy() has cleared ourInstance.
     */
    public static GlobalQueueProcessor getInstance() {
        synchronized (GlobalQueueProcessor.class) {
            if (ourInstance == null) {
                ourInstance = new GlobalQueueProcessor();
            }
        }
        return ourInstance;
    }

    private void runBackgroundThread(final Runnable runnable) {
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (runnable != null) {
                        runnable.run();
                    }
                } finally {
                    // Clearing the flag in finally lets the next background task run even if this
                    // one threw. The signal then wakes the scheduler to look at the background
                    // queue again.
                    backgroundRunning.set(false);
                    try {
                        queueLock.lock();
                        condition.signal();
                    } finally {
                        queueLock.unlock();
                    }
                }
            }
        });
    }

    private boolean blockingOrShutdown() throws InterruptedException {
        // Consumes a wake-up from execute() that arrived while the scheduler was polling outside
        // the lock, so that task is picked up without waiting.
        boolean s = signaled.compareAndSet(true, false);
        if (!s) {
            // Exits only when shutdown is requested and all four queues are empty; until then,
            // queued tasks are still dispatched.
            if (shutdown.get() && highPriority.isEmpty() && defaultPriority.isEmpty() && lowPriority.isEmpty() && backgroundPriority.isEmpty()) {
                //关闭线程池，等待结束
                threadPoolExecutor.shutdown();
                threadPoolExecutor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
                return true;
            }
            // The 5-second timeout forces a periodic recheck even if no signal arrives, for
            // example when a background task finishes while the scheduler is not waiting.
            condition.await(5, TimeUnit.SECONDS);
        }
        return false;
    }

    public void destroy() {
        synchronized (GlobalQueueProcessor.class) {
            // From here on, execute returns false and the scheduler heads toward shutting the pool
            // once the queues drain.
            shutdown.set(true);
            try {
                queueLock.lock();
                condition.signal();
            } finally {
                queueLock.unlock();
            }
            // GlobalQueue calls getInstance on every submission, so later submissions reach a new
            // processor.
            ourInstance = null;
        }
    }

    /**
     * Returns whether the task was enqueued; the queues are unbounded, so it is false only for a
     * null task or after shutdown.
     */
    public boolean execute(Runnable runnable, @NotNull GlobalQueuePriority globalQueuePriority) {
        boolean offer = false;
        if (runnable != null && !shutdown.get()) {
            switch (globalQueuePriority) {
                case HIGH:
                    offer = highPriority.offer(runnable);
                    break;
                case DEFAULT:
                    offer = defaultPriority.offer(runnable);
                    break;
                case LOW:
                    offer = lowPriority.offer(runnable);
                    break;
                case BACK_GROUND:
                    offer = backgroundPriority.offer(runnable);
                    break;
            }
            try {
                queueLock.lock();
                // Set under the lock before signalling, so the scheduler sees the flag whether it
                // is waiting or about to wait.
                signaled.set(true);
                condition.signal();
            } finally {
                queueLock.unlock();
            }
            return offer;
        } else {
            return false;
        }
    }

    @Override
    public void run() {
        for (; ; ) {
            // Strict order each loop, so a steady flow of HIGH tasks delays DEFAULT and LOW tasks.
            GlobalQueuePriority priority = GlobalQueuePriority.HIGH;
            Runnable take = highPriority.poll();
            if (take == null) {
                priority = GlobalQueuePriority.DEFAULT;
                take = defaultPriority.poll();
            }
            if (take == null) {
                priority = GlobalQueuePriority.LOW;
                take = lowPriority.poll();
            }
            if (take != null) {
                try {
                    threadPoolExecutor.execute(take);
                } catch (Exception e) {
                    // A task the pool refuses is re-queued at the tail of its own priority queue
                    // through execute.
                    execute(take, priority);
                }
            } else if (backgroundPriority.peek() != null && backgroundRunning.compareAndSet(false, true)) {
                // Runs on the same pool as the other priorities; the wrapper clears
                // backgroundRunning when it finishes.
                runBackgroundThread(backgroundPriority.poll());
            } else {
                try {
                    queueLock.lock();
                    if (blockingOrShutdown()) {
                        return;
                    }
                } catch (InterruptedException e) {
                    //唤醒
                    condition.signal();
                } finally {
                    queueLock.unlock();
                }
            }
        }
    }

    /**
     * Instead of rejecting, blocks the submitting thread (the scheduler) until a pool worker takes
     * the task from the SynchronousQueue. After pool shutdown it does nothing and the task is
     * dropped.
     */
    private static class GlobalQueueRejectedExecutionHandler implements RejectedExecutionHandler {

        public GlobalQueueRejectedExecutionHandler() {
        }

        @Override
        public void rejectedExecution(Runnable r, java.util.concurrent.ThreadPoolExecutor threadPoolExecutor) {
            // 线程池未关闭时，阻塞等待放入队列
            if (!threadPoolExecutor.isShutdown()) {
                try {
                    threadPoolExecutor.getQueue().put(r);
                } catch (InterruptedException e) {
                    // Turns an interrupt during the blocking put into a rejection, which run()
                    // catches and re-queues.
                    throw new RejectedExecutionException();
                }
            }
        }
    }
}
