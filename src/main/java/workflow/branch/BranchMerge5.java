/*
 * Adds a fifth Work to the four-branch merge and returns all five end values in a Merger5.
 * branchFlow first lets the parent chain register work1 to work4, then attaches work5 to the same
 * latch. That latch is created in BranchMerge2.branchFlow through the overridden createLatch, so
 * its count is 5. Each EndAction fills only its own result field.
 */
package workflow.branch;

import com.taobao.verify.Verifier;

import java.util.concurrent.CountDownLatch;

import workflow.Work;
import workflow.action.EndAction;

/**
 * <tt>BranchMerge5</tt>五元并行分支。
 * <p>这个类比前面的<tt>BranchMerge4</tt>多了<tt>work5</tt>以及它的<tt>result5</tt>。
 * 只需覆盖如何运行<tt>work5</tt>的方法就好了。</p>
 */
public class BranchMerge5<T, R1, R2, R3, R4, R5> extends BranchMerge4<T, R1, R2, R3, R4> {
    R5 result5;
    /**
     * Work任务
     */
    Work<?, R5> work5;

    /**
     * 创建一个{@code BranchMerge5}的实例。
     *
     * @param work1 1号任务
     * @param work2 2号任务
     * @param work3 3号任务
     * @param work4 4号任务
     * @param work5 5号任务
     */
    public BranchMerge5(Work<?, R1> work1, Work<?, R2> work2, Work<?, R3> work3, Work<?, R4> work4, Work<?, R5> work5) {
        super(work1, work2, work3, work4);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.work5 = work5;
    }

    @Override
    public Merger5<R1, R2, R3, R4, R5> call(T t) {
        flowAndWait(t);
        // Each of the five values is whatever its EndAction stored before flowAndWait returned, or
        // null if it has not run.
        return new Merger5<>(result1, result2, result3, result4, result5);
    }

    @Override
    protected CountDownLatch branchFlow(T t) {
        // The latch returned from the parent chain already counts five, and only work4 and earlier
        // are attached to it so far.
        CountDownLatch latch = super.branchFlow(t);
        work5.next(new EndAction<R5>() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public void end(R5 r5) {
                result5 = r5;
            }
        }).countFlow(latch);
        return latch;
    }

    @Override
    protected CountDownLatch createLatch() {
        // Must match the five works registered from BranchMerge2 up to here; a count different
        // from the works attached would leave the latch out of step with the branches.
        return new CountDownLatch(5);
    }
}
