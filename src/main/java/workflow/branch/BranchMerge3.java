/*
 * Extends the two-branch merge with a third Work, whose end value is stored in result3 and
 * returned inside a Merger3. branchFlow reuses the parent's wiring of work1 and work2 and then
 * attaches work3 to the same latch. The count of 3 comes from this class's createLatch override,
 * which the parent's branchFlow calls.
 */
package workflow.branch;

import com.taobao.verify.Verifier;

import java.util.concurrent.CountDownLatch;

import workflow.Work;
import workflow.action.EndAction;

/**
 * <tt>BranchMerge3</tt>三元并行分支。<p>这个类比前面的<tt>BranchMerge2</tt>多了<tt>work3</tt>，以及它的<tt>result3</tt>。</p>
 *
 * @see BranchMerge4
 */
public class BranchMerge3<T, R1, R2, R3> extends BranchMerge2<T, R1, R2> {
    R3 result3;
    /**
     * Work任务
     */
    Work<?, R3> work3;

    /**
     * 创建一个{@code BranchMerge3}的实例。
     *
     * @param work1 工作1
     * @param work2 工作2
     * @param work3 工作3
     */
    public BranchMerge3(Work<?, R1> work1, Work<?, R2> work2, Work<?, R3> work3) {
        super(work1, work2);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.work3 = work3;
    }

    @Override
    public Merger3<R1, R2, R3> call(T t) {
        flowAndWait(t);
        // Reads result3 together with the two inherited result fields once flowAndWait returns.
        return new Merger3<>(result1, result2, result3);
    }

    @Override
    protected CountDownLatch branchFlow(T t) {

        // The parent calls createLatch, which resolves here to a count of 3, so this latch already
        // counts work3.
        CountDownLatch latch = super.branchFlow(t);
        work3.next(new EndAction<R3>() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public void end(R3 r3) {
                result3 = r3;
            }
        }).countFlow(latch);
        return latch;
    }

    @Override
    protected CountDownLatch createLatch() {
        // Must equal the works registered along the super chain: two from BranchMerge2 plus work3.
        return new CountDownLatch(3);
    }
}
