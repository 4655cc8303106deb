/*
 * Runs named tasks on one shared executor through a process-wide singleton. Builder.build creates
 * the instance once and stores the builder in a static field. getExecutor, runTimed and both
 * execute overloads read that field, so build must run before any of them. execute hands the task
 * to a prioritized async task on the executor, submit wraps it in a FutureRunner and returns its
 * Future, and runTimed runs a task inline, capturing errors and optionally timing it.
 */
package app.util;

import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.util.Log;

import com.milavan.wireless.concurrent.Priority;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public class TaskRunner {

    public static final String TAG = "k20";
    private static TaskRunner instance;
    private static Handler handler;
    private static Builder config;
    private HandlerThreadHolder captain;


    public static class Builder {
        private Context context;
        private Executor executor;
        private boolean timingEnabled;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }
        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }
        /**
         * Once an instance exists, later calls return it unchanged, so the context and executor of
         * a second builder are ignored.
         */
        public synchronized TaskRunner build() {
            if (instance != null) {
                return instance;
            }
            instance = new TaskRunner(this);
            return instance;
        }

    }

    public static Executor getExecutor() {
        return TaskRunner.config.executor;
    }

    /**
     * Only RuntimeException is caught, so an Error still propagates after the finally block runs.
     * When timing is enabled, the thread's CPU time and the wall time are measured. For example,
     * 2,500,000 ns of CPU time becomes 2 ms, because the division truncates.
     */
    public static void runTimed(NamedRunnable runnable) {
        boolean logTiming = false;
        long startCpuTime = 0L;
        long startTime = 0L;
        if (config.timingEnabled) {
            logTiming = true;
            startTime = System.nanoTime();
            startCpuTime = Debug.threadCpuTimeNanos();
        }
        boolean failed = false;
        try {
            runnable.run();
        } catch (RuntimeException e) {
            // Runtime failures are not propagated to the caller
            failed = true;
            Log.e(TAG, new StringBuilder().append("Exception in ").append(runnable.name).toString(), e);
        } finally {
            if (logTiming) {
                long cpuTimeNanos = Debug.threadCpuTimeNanos() - startCpuTime;
                long cpuTimeMs = cpuTimeNanos / 1000000l;
                long wallTimeNanos = System.nanoTime() - startTime;
                long wallTimeMs = wallTimeNanos / 1000000l;
                StringBuilder builder = new StringBuilder();
                builder.append("Timing - ");
                builder.append(Thread.currentThread().getName());
                builder.append(" ");
                builder.append(runnable.name);
                builder.append((failed ? " (failed): " : ": "));
                builder.append(cpuTimeMs).append("ms (cpu) / ").append(wallTimeMs).append("ms (real)");
            }
        }
    }

    public void execute(NamedRunnable namedRunnable) {
        execute(namedRunnable, Priority.DEFAULT);
    }
    /**
     * The priority is set on the task before it is started on the shared executor.
     */
    public void execute(NamedRunnable namedRunnable, Priority priority) {
        PriorityAsyncTask<Void, Void, Void> task = new RunnableAsyncTask(namedRunnable);
        task.setPriority(priority);
        task.executeOnExecutor(config.executor, new Void[0]);
     }
    public Future submit(NamedRunnable namedRunnable) {
        FutureRunner task = new FutureRunner(namedRunnable);
        return task.submit();
     }
    public Future submit(NamedRunnable namedRunnable, int priority_high) {
        FutureRunner task = new FutureRunner(namedRunnable, priority_high);
        return task.submit();
        
     }
    
    /**
     * Also creates a holder named Captain and keeps its handler in a static field shared by every
     * caller.
     */
    private TaskRunner (Builder builder) {
        TaskRunner.config = builder;
        captain = new HandlerThreadHolder("Captain");
        handler = captain.getHandler();
    }

}
