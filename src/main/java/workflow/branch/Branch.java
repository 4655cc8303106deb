package workflow.branch;

import java.util.concurrent.CountDownLatch;

import workflow.Scheduler;
import workflow.WorkException;

/**
 * Base of the parallel branch merges: starts every branch work and waits until all have ended.
 */
public abstract class Branch<T> extends Scheduler {

    /** A latch counting the branch works; each subclass gives its own count. */
    protected abstract CountDownLatch createLatch();

    /** Starts the branch works, each counting down the returned latch when it ends. */
    protected abstract CountDownLatch branchFlow(T t);

    /** Runs all branches and blocks until every one has ended. */
    public void flowAndWait(T t) {
        CountDownLatch latch = branchFlow(t);
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new WorkException(e);
        }
    }
}
