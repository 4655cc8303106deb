/*
 * Wraps either a ready value or a computation that runs on an executor, and hands its result to
 * registered callbacks and to polling get calls. startObserve submits runAndNotify when no run is
 * marked in progress. runAndNotify runs the Runner under reentrantLock, stores the result or the
 * error, then passes a non-null result to every consumer in consumerList. get waits in 15 ms steps
 * until a value, an error or a null result is recorded.
 */
package com.milavan.print.core.compat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import app.util.Consumer2;

public class ObservableFuture<T> implements Future<T> {

    private final List<Consumer2<T>> consumerList = new ArrayList<>();
    private final AtomicBoolean running = new AtomicBoolean(false);
    private final Runner<T> runner;
    private final ExecutorService executorService;
    /**
     * Null means "not finished" unless isNullResult is set; volatile so polling threads see the
     * worker's write.
     */
    private volatile T result;
    private volatile Exception error = null;
    private final Object consumerLock = new Object();
    /**
     * Tells "runner returned null" apart from "not finished yet", so get can return null instead
     * of waiting forever.
     */
    private final AtomicBoolean isNullResult = new AtomicBoolean(false);
    private final ReentrantLock reentrantLock = new ReentrantLock();


    /**
     * Ready-made future: with no executor, startObserve never runs anything. A non-null value is
     * passed straight to callbacks; with null, get returns at once and consumers are stored but
     * not called.
     */
    public ObservableFuture(T result) {
        this.executorService = null;
        this.runner = null;
        this.result = result;
        if (result == null) {
            this.isNullResult.set(true);
        }
    }

    public ObservableFuture(Runner<T> runner) {
        this.runner = runner;
        this.executorService = AsyncUtils.DEFAULT_EXECUTOR;
    }

    public ObservableFuture(final Runner<T> runner, ExecutorService executorService) {
        this.runner = runner;
        this.executorService = executorService;
    }

    private void runAndNotify() {
        // The run is skipped when a result already exists or there is no runner. Holding the lock
        // makes polling get calls block on lock() until the run ends.
        if (this.result == null && this.runner != null) {
            reentrantLock.lock();
            try {
                this.result = this.runner.run();
                this.error = null;
                if (this.result == null) {
                    this.isNullResult.set(true);
                }
            } catch (Exception e) {
                // Clearing running lets a later startObserve submit the run again; consumers are
                // not called for a failure.
                this.error = e;
                this.running.set(false);
                e.printStackTrace();
            } finally {
                reentrantLock.unlock();
            }
        }


        // If a consumer throws, the loop stops, so later consumers miss the value; because a
        // result exists, the exception is not recorded as an error.
        try {
            if (this.result != null) {
                this.notifyResult(this.result);
            }
        } catch (Exception e) {

            if(this.result == null) {
                this.error = e;
                this.running.set(false);
            }

        }
    }

    private void notifyResult(final T data) {
        // Notifying under consumerLock keeps startObserve from adding a consumer mid-iteration; a
        // consumer registered afterwards finds result set and is called directly.
        synchronized (this.consumerLock) {
            for (final Consumer2<T> i : this.consumerList) {
                i.accept(data);
            }
        }
    }

    @Deprecated
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Deprecated
    @Override
    public boolean isCancelled() {
        return false;
    }

    /**
     * False when the runner returned null or failed, even though get returns in those cases.
     */
    @Override
    public boolean isDone() {
        return this.result != null;
    }

    @Deprecated
    @Override
    public T get() throws ExecutionException, InterruptedException {
        // Each pass yields, sleeps 15 ms, then briefly takes the lock. Interrupts are detected,
        // which clears the flag, and are reported as InterruptedException.
        while (this.result == null && this.error == null && !isNullResult.get()) {
            Thread.yield();
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            Thread.sleep(15);
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            reentrantLock.lock();
            reentrantLock.unlock();
        }
        // Runner failures come out as a RuntimeException wrapping the cause, not as
        // ExecutionException.
        if(this.error != null) {
            throw new RuntimeException(this.error);
        }

        return this.result;
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
        // Holds the start time; timeout 0 or less waits without limit. Example: timeout 1 SECONDS
        // throws on the first pass where more than 1000 ms have elapsed.
        final long msend = System.currentTimeMillis();
        while (this.result == null && this.error == null && !isNullResult.get()) {
            final long msnow = System.currentTimeMillis();
            if (timeout > 0) {
                if ((msnow - msend) > unit.toMillis(timeout)) {
                    throw new TimeoutException();
                }
            }
            Thread.yield();
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            Thread.sleep(15);
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            reentrantLock.lock();
            reentrantLock.unlock();
        }

        if(this.error != null) {
            throw new RuntimeException(this.error);
        }

        return this.result;
    }

    public void startObserve(final Consumer2<T> consumer) {
        // getAndSet lets only one caller submit while running is true; other callers only register
        // or receive the result.
        if (this.executorService != null && !this.running.getAndSet(true)) {
            synchronized (this.consumerLock) {
                if (this.result == null) {
                    this.consumerList.add(consumer);
                    // The consumer is added before submitting and while holding consumerLock, so
                    // it is in the list before the run can notify.
                    this.executorService.submit(this::runAndNotify);
                } else {
                    consumer.accept(this.result);
                }
            }
        } else {
            synchronized (this.consumerLock) {
                if (this.result == null) {
                    this.consumerList.add(consumer);
                } else {
                    consumer.accept(this.result);
                }
            }
        }
    }

    /**
     * The computation; returning null counts as a finished null result, and a thrown exception
     * becomes the error that get rethrows.
     */
    public interface Runner<T> {

        T run();
    }

}
