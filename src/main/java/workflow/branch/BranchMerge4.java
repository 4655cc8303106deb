/*
 * Adds a fourth Work to the three-branch merge and returns all four end values in a Merger4.
 * branchFlow lets the parent chain register work1 to work3, then attaches work4 to the same latch.
 * That latch comes from this class's createLatch, so it starts at 4.
 */
package workflow.branch;

import com.taobao.verify.Verifier;

import java.util.concurrent.CountDownLatch;

import workflow.Work;
import workflow.action.EndAction;

/**
 * <tt>BranchMerge4</tt>四元并行分支。
 * <p>这个类比前面的<tt>BranchMerge3</tt>多了<tt>work4</tt>以及它的<tt>result4</tt>。
 * 只需覆盖如何运行<tt>work4</tt>的方法就好了。</p>
 *
 * @see BranchMerge5
 */
public class BranchMerge4<T, R1, R2, R3, R4> extends BranchMerge3<T, R1, R2, R3> {
    R4 result4;
    /**
     * Work任务
     */
    Work<?, R4> work4;

    public BranchMerge4(Work<?, R1> work1, Work<?, R2> work2, Work<?, R3> work3, Work<?, R4> work4) {
        super(work1, work2, work3);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.work4 = work4;
    }

    @Override
    public Merger4<R1, R2, R3, R4> call(T t) {
        flowAndWait(t);
        // result4 is null if work4's EndAction has not run when flowAndWait returns.
        return new Merger4<>(result1, result2, result3, result4);
    }

    @Override
    protected CountDownLatch branchFlow(T t) {
        // The whole super chain ends up in BranchMerge2.branchFlow, whose createLatch call
        // resolves here, giving a count of 4.
        CountDownLatch latch = super.branchFlow(t);
        work4.next(new EndAction<R4>() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public void end(R4 r4) {
                result4 = r4;
            }
        }).countFlow(latch);
        return latch;
    }

    @Override
    protected CountDownLatch createLatch() {
        // Three works registered by the parent chain plus work4 gives a count of 4.
        return new CountDownLatch(4);
    }
}
