/*
 * Reports when a view's frames have settled, or when a deadline passes first. scheduleWhenIdle
 * posts a timeout on UiHandler and a stability check that reposts itself every 67 ms. Once the
 * view is attached, the check also registers an idle handler on the current looper's queue.
 * Whichever of the check, idle handler or timeout runs first sets the shared finished flag,
 * cancels the other two and calls onIdle or onTimeout on loader exactly once.
 */
package app.util;

import android.app.Activity;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class ViewIdleAction<T>
extends TimedValue<T> {
    private final View view;
    private final int frameDelay = 67;

    public ViewIdleAction(T value, View view, long timeout, IdleListener<T> listener) {
        super(value, timeout, listener);
        this.view = view;
    }

    public MarkerInterface scheduleWhenIdle() {
        final AtomicLong lastCheckTime = new AtomicLong(0L);
        // The three callbacks reach one another through these references, which are filled before
        // anything is posted so that every callback finds them set.
        final AtomicReference timeoutRef = new AtomicReference();
        final AtomicReference checkRef = new AtomicReference();
        final AtomicReference queueRef = new AtomicReference(null);
        final AtomicBoolean finished = new AtomicBoolean(false);
        final MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler(){

            @Override
            public boolean queueIdle() {
                // Locking on the class serializes these callbacks across every instance, not just
                // this one.
                synchronized (ViewIdleAction.class) {
                    if (!finished.getAndSet(true)) {
                        UiHandler.get().removeCallbacks((Runnable)timeoutRef.get());
                        if (queueRef.get() != null) {
                            ((MessageQueue)queueRef.get()).removeIdleHandler(this);
                        }
                        // The check may be pending on either the view or UiHandler, so both are
                        // cleared.
                        ViewIdleAction.this.view.removeCallbacks((Runnable)checkRef.get());
                        UiHandler.get().removeCallbacks((Runnable)checkRef.get());
                        ViewIdleAction.this.loader.onIdle(ViewIdleAction.this.value, System.currentTimeMillis());
                    }
                    return false;
                }
            }
        };
        Runnable stabilityCheck = new Runnable(){
            private final AtomicInteger hitCount = new AtomicInteger(0);
            private final AtomicLong firstHitTime = new AtomicLong(0L);
            private final AtomicInteger missCount = new AtomicInteger(0);
            private boolean attached = false;

            @Override
            public void run() {
                int noWindow;
                synchronized (ViewIdleAction.class) {
                    if (finished.get()) {
                        return;
                    }
                    // A view whose Activity has no window is treated as detached.
                    noWindow = ViewIdleAction.this.view.getContext() instanceof Activity && ((Activity)ViewIdleAction.this.view.getContext()).getWindow() == null ? 1 : 0;
                    boolean wasAttached = this.attached;
                    this.attached = true;
                    this.attached = noWindow != 0 ? false : ViewIdleAction.this.view.isAttachedToWindow();
                    // Until the view has been seen attached, the check only waits, reposting
                    // itself on the view without counting frames.
                    if (!wasAttached && !this.attached) {
                        ViewIdleAction.this.view.postDelayed((Runnable)this, 67L);
                        return;
                    }
                    // A view that was attached and has since detached also finishes here,
                    // reporting firstHitTime, which is 0 if no on-time check has happened yet.
                    if (!this.attached || this.checkStable()) {
                        if (finished.getAndSet(true)) {
                            return;
                        }
                        if (queueRef.get() != null) {
                            ((MessageQueue)queueRef.get()).removeIdleHandler(idleHandler);
                        }
                        UiHandler.get().removeCallbacks((Runnable)timeoutRef.get());
                        // The reported idle time is when the streak of on-time checks began, not
                        // the current time.
                        ViewIdleAction.this.loader.onIdle(ViewIdleAction.this.value, this.firstHitTime.get());
                        return;
                    }
                    UiHandler.get().postDelayed((Runnable)this, 67L);
                    // Registered only once, on the queue of the thread running this check.
                    if (queueRef.get() == null) {
                        queueRef.set(Looper.myQueue());
                        ((MessageQueue)queueRef.get()).addIdleHandler(idleHandler);
                    }
                }
            }

            // Six checks in a row that arrive on time mean the frames have settled.
            private boolean checkStable() {
                long now = System.currentTimeMillis();
                long elapsed = now - lastCheckTime.get();
                // A check at most 77 ms after the previous one counts as on time. With
                // lastCheckTime seeded at scheduling and a 67 ms cadence, the sixth hit comes
                // about 6 × 67 = 402 ms after scheduling and returns true.
                if (elapsed <= 77L) {
                    int hits = this.hitCount.addAndGet(1);
                    if (hits <= 1) {
                        this.firstHitTime.set(now);
                    }
                    if (hits >= 6) {
                        return true;
                    }
                } else if ((double)elapsed > 100.5 || this.missCount.getAndAdd(1) > 0) {
                    this.firstHitTime.set(0L);
                    this.missCount.set(0);
                    this.hitCount.set(0);
                }
                // Stamped after every check so that each gap is measured from the previous check.
                lastCheckTime.set(System.currentTimeMillis());
                return false;
            }

        };
        Runnable timeoutRunnable = new Runnable(){

            @Override
            public void run() {
                synchronized (ViewIdleAction.class) {
                    if (finished.getAndSet(true)) {
                        return;
                    }
                    UiHandler.get().removeCallbacks((Runnable)this);
                    if (queueRef.get() != null) {
                        ((MessageQueue)queueRef.get()).removeIdleHandler(idleHandler);
                    }
                    ViewIdleAction.this.view.removeCallbacks((Runnable)checkRef.get());
                    UiHandler.get().removeCallbacks((Runnable)checkRef.get());
                    ViewIdleAction.this.loader.onTimeout(ViewIdleAction.this.value, System.currentTimeMillis());
                }
            }
        };
        checkRef.set(stabilityCheck);
        timeoutRef.set(timeoutRunnable);
        // timestamp, inherited from TimedValue, serves as the timeout delay in milliseconds.
        UiHandler.get().postDelayed(timeoutRunnable, this.timestamp);
        lastCheckTime.set(System.currentTimeMillis());
        this.view.postDelayed(stabilityCheck, 67L);
        return new CancelHandle(timeoutRunnable);
    }
}
