/*
 * Wires two Work instances to one shared CountDownLatch and packs their end values into a Merger2.
 * branchFlow gets a latch from the overridable createLatch, attaches to each work an EndAction
 * that stores its value in result1 or result2, and passes the latch to countFlow. call runs
 * flowAndWait and then reads both fields. Subclasses build on branchFlow through super, so the
 * latch count must equal the total number of works.
 */
package workflow.branch;

import com.taobao.verify.Verifier;

import java.util.concurrent.CountDownLatch;

import workflow.Work;
import workflow.action.EndAction;

/**
 * <tt>BranchMerge2</tt>二元并行分支。
 * <p>{@link #call(Object)}方法执行所有<tt>task</tt>，
 * 并通过{@link java.util.concurrent.CountDownLatch}等待所有分支任务完成后返回{@link Merger2}。</p>
 *
 * @see BranchMerge3
 */
public class BranchMerge2<T, R1, R2> extends Branch<T> {
    /**
     * Set only by the first branch's EndAction and read by call; stays null until that callback
     * runs.
     */
    R1 result1;
    R2 result2;
    /**
     * Work任务
     */
    Work<?, R1> work1;
    Work<?, R2> work2;

    /**
     * BranchMerge2构造函数。
     *
     * @param work1 工作1
     * @param work2 工作2
     */
    public BranchMerge2(Work<?, R1> work1, Work<?, R2> work2) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.work1 = work1;
        this.work2 = work2;
    }

    public Merger2<R1, R2> call(T t) {
        flowAndWait(t);
        // A slot whose EndAction has not run by the time flowAndWait returns comes back as null.
        return new Merger2<>(result1, result2);
    }

    @Override
    protected CountDownLatch createLatch() {
        // Two, one for each work registered in branchFlow; subclasses override this with their own
        // total.
        return new CountDownLatch(2);
    }

    @Override
    protected CountDownLatch branchFlow(final T t) {

        // Resolved by dynamic dispatch, so under BranchMerge3 this latch starts at 3 and the
        // subclass adds work3 to it.
        CountDownLatch latch = createLatch();
        work1.next(new EndAction<R1>() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public void end(R1 r1) {
                result1 = r1;
            }
        }).countFlow(latch);
        work2.next(new EndAction<R2>() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public void end(R2 r2) {
                result2 = r2;
            }
        }).countFlow(latch);
        return latch;
    }

}
