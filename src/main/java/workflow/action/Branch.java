/*
 * Branch base; createWork wraps the input in a Work set to runOnNewThread.
 */
package workflow.action;

import workflow.Scheduler;
import workflow.Work;

public abstract class Branch<T> extends Scheduler {
    protected Work<Void, T> createWork(T t) {
        return Work.make(t).runOnNewThread();
    }
}
