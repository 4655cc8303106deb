/*
 * Tracks each submitted task from submission through start and finish, so that its queueing delay
 * and run cost can be recorded and reported. coloringIfNeed creates or updates a RunningCapsule
 * when a task is submitted. startColoringChecked stamps the start time and opens a
 * TaskControlManager window. endColoringChecked stamps the end time, reports through calculate,
 * closes the window and drops the entry. All three share runningCapsules, keyed by the task's
 * hashCode, and lock on the task object itself. Entries are only created after launch startup, and
 * work tied to the main looper is skipped. Errors are swallowed, and only the first ten are
 * logged.
 */
package com.alipay.mobile.framework.aop;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.captain.CaptainTrigger;
import com.alipay.mobile.framework.pipeline.TaskControlManager;
import com.alipay.mobile.framework.pipeline.analysis.AnalysedRunnableManager;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

public class AOPInterceptorCenter {

    /**
     * Shared failure counter for all three methods; only the first ten failures are logged, so a
     * repeating error cannot flood the trace log.
     */
    private static AtomicInteger errorCount = new AtomicInteger(0);

    private static Looper mainLooper = Looper.getMainLooper();

    /**
     * Reflective handle to FutureTask's private callable field, looked up lazily on first use and
     * then reused; volatile so other threads see the cached value.
     */
    private static volatile Field callableField;

    /**
     * Keyed by the task's hashCode, so the map holds no reference to the task itself; distinct
     * objects with equal hash codes share one entry.
     */
    private static Map<Integer, RunningCapsule> runningCapsules = new ConcurrentHashMap<>();

    public static void init() {

    }

    /**
     * True only for a non-null task that is not marked AopIgnore, once launch startup has
     * finished.
     */
    static boolean needColoringCheck (Object thread) {
        if(thread == null) {
            return false;
        }
        if(thread instanceof AopIgnore) {
            return false;
        }
        if(!CaptainTrigger.sAfterLaunchStartup) {
            return false;
        }
        return true;
    }

    /**
     * Called at submission time: caller is the submitting object, such as a Handler, and thread is
     * the submitted task.
     */
    static void coloringIfNeed (Object caller, Object thread) {
        if(thread == null || caller == null) {
            return;
        }
        if(!CaptainTrigger.sAfterLaunchStartup) {
            return;
        }
        if(caller instanceof AopIgnore || thread instanceof AopIgnore) {
            return;
        }
        try{

            // Handlers bound to the main looper are not tracked, which matches the main-looper
            // checks in the start and end methods.
            if(caller instanceof Handler) {
                Looper looper = ((Handler) caller).getLooper();
                if(mainLooper == looper) {
                    return;
                }
            }
            // Locking on the task serializes this method with start and end for the same object.
            synchronized (thread) {
                boolean needColoring =  TaskControlManager.needColoring();
                int hashCode = thread.hashCode();
                RunningCapsule runningCapsule = runningCapsules.get(hashCode);
                // A resubmission of an object that is still pending sets doubleSubmit, so
                // calculate skips reporting. When coloring is on it also bumps coloringCount, so
                // each submission gets a matching end. For example, two colored submissions give a
                // count of 2: the first end drops it to 1 and keeps the entry, and the second end
                // removes it.
                if(runningCapsule != null) {
                    if(needColoring) {
                        runningCapsule.coloringCount++;
                    }
                    runningCapsule.doubleSubmit = true;
                } else {
                    runningCapsule = new RunningCapsule();
                    if(needColoring) {
                        runningCapsule.coloringCount = 1;
                    }

                    // For a FutureTask, the wrapped Callable's class name is used as the task
                    // name. Any reflection failure is ignored, and the name falls back to the
                    // task's own class name.
                    if(thread instanceof FutureTask) {
                        try {
                            if(callableField == null) {
                                callableField = FutureTask.class.getDeclaredField("callable");
                                callableField.setAccessible(true);
                            }

                            Callable callable = (Callable) callableField.get(thread);
                            if(callable != null) {
                                runningCapsule.taskName = callable.getClass().getName();
                            }
                        } catch (Throwable e) {

                        }

                    }

                    if(runningCapsule.taskName == null) {
                        runningCapsule.taskName = thread.getClass().getName();
                    }

                    // uptimeMillis is monotonic, so delays measured against runTime are unaffected
                    // by wall-clock changes.
                    runningCapsule.submitTime = SystemClock.uptimeMillis();
                    runningCapsules.put(hashCode, runningCapsule);
                }
            }

        }catch (Throwable throwable) {
            if (errorCount.getAndIncrement() < 10) {
                LoggerFactory.getTraceLogger().error("AOPInterceptorCenter", throwable);
            }

        }
    }



    static void startColoringChecked (Object thread) {
        try{

            // Tasks running on the main looper's thread are not timed.
            if(mainLooper == Looper.myLooper()) {
                return;
            }
            synchronized (thread) {
                RunningCapsule runningCapsule = runningCapsules.get(thread.hashCode());
                if(runningCapsule != null) {
                    runningCapsule.runTime = SystemClock.uptimeMillis();
                    // Records under the task's class name, while the capsule's taskName may be the
                    // wrapped Callable's name.
                    AnalysedRunnableManager.startRecord(thread.getClass().getName());
                    // Opens a TaskControlManager window only if coloring was on at submission;
                    // endColoringChecked closes one window per call.
                    if (runningCapsule.coloringCount > 0) {
                        TaskControlManager.getInstance().start();
                    }
                }
            }

        }catch (Throwable throwable) {
            if (errorCount.getAndIncrement() < 10) {
                LoggerFactory.getTraceLogger().error("AOPInterceptorCenter", throwable);
            }

        }
    }

    static void endColoringChecked (Object thread) {
        if(thread == null) {
            return;
        }
        if(thread instanceof AopIgnore) {
            return;
        }

        if(!CaptainTrigger.sAfterLaunchStartup) {
            return;
        }

        try{
            if(mainLooper == Looper.myLooper()) {
                return;
            }
            synchronized (thread) {
                int hashCode = thread.hashCode();
                RunningCapsule runningCapsule = runningCapsules.get(hashCode);
                if(runningCapsule != null) {
                    runningCapsule.endTime = SystemClock.uptimeMillis();
                    // Reports delay and cost only for a single submission, then moves submitTime
                    // to endTime.
                    runningCapsule.calculate();
                    AnalysedRunnableManager.endRecord(thread.getClass().getName(),runningCapsule.delayTime);
                    // Colored entries stay until every colored submission has ended; uncolored
                    // entries are dropped after their first end.
                    if (runningCapsule.coloringCount > 0) {
                        TaskControlManager.getInstance().end();
                        runningCapsule.coloringCount--;
                        if(runningCapsule.coloringCount <= 0) {
                            runningCapsules.remove(hashCode);
                        }
                    } else {
                        runningCapsules.remove(hashCode);
                    }

                }
            }

        }catch (Throwable throwable) {
            if (errorCount.getAndIncrement() < 10) {
                LoggerFactory.getTraceLogger().error("AOPInterceptorCenter", throwable);
            }

        }
    }
}
