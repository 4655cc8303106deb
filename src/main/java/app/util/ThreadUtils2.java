/*
 * Static helpers for creating threads, interrupting them, and sleeping or joining despite
 * interrupts.
 */
package app.util;

public class ThreadUtils2 {
    public static void interruptThread(Thread thread, boolean waitForExit) {
        if (thread == null) {
            return;
        }
        // An already-interrupted thread is left alone and not joined, even when waitForExit is
        // true.
        if (thread.isInterrupted()) {
            return;
        }
        thread.interrupt();
        if (waitForExit) {
            joinUninterruptibly(thread);
        }
    }

    public static Thread newThreadWithPriority(Runnable runnable, String name) {
        Thread thread = newThread(runnable, name, false);
        // A new thread inherits the creating thread's priority, so this forces it to 5, Java's
        // normal priority.
        if (thread.getPriority() != 5) {
            thread.setPriority(5);
        }
        return thread;
    }

    public static Thread newThread(Runnable runnable, String name, boolean daemon) {
        Thread thread = new Thread((ThreadGroup) null, runnable, name);
        thread.setDaemon(daemon);
        return thread;
    }

    // Keeps sleeping until the whole duration has passed; false if interrupted.
    public static boolean sleepFully(long duration) {
        long currentTimeMillis;
        long elapsed;
        long slept = 0;
        // The slept >= 0 check stops the loop if the running total overflows; a clock that does
        // not advance (elapsed <= 0) also ends it early with true.
        while (slept >= 0 && slept < duration) {
            currentTimeMillis = System.currentTimeMillis();
            if (!sleepInterruptible(duration - slept)) {
                return false;
            }
            elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed <= 0) {
                break;
            }
            slept += elapsed;
        }
        return true;
    }

    /**
     * Durations of zero or less return true without sleeping.
     */
    public static boolean sleepInterruptible(long duration) {
        try {
            if (duration > 0) {
                Thread.sleep(duration);
            }
        } catch (InterruptedException e) {
            return false;
        }
        return true;
    }

    /**
     * Retries join after each interrupt until the thread ends; the interrupts are swallowed, so
     * the caller's interrupt status is cleared.
     */
    public static void joinUninterruptibly(Thread thread) {
        if (thread == null) {
            return;
        }
        boolean joined = false;
        while (true) {
            if (joined) {
                return;
            }
            try {
                thread.join();
                joined = true;
            } catch (InterruptedException ignored) {
            }
        }
    }
}
