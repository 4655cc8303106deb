// Stand-in for the dispatch queue library's queue interface (the library's queues that came with
// the project implement it).
package com.taobao.android.dispatchqueue;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public interface Queue {

    Queue async(Runnable block);

    <T> Future<T> async(Callable<T> block);

    <T> Future<T> async(Callable<T> block, long delay, TimeUnit unit);

    Queue sync(Runnable block);

    <T> T sync(Callable<T> block) throws ExecutionException, InterruptedException;

    QueueState getState();

    QueueType getType();

    void destroy(long waitTime, TimeUnit timeUnit);

    String getName();

    int getPriority();
}
