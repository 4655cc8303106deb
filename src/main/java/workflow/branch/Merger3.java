package workflow.branch;

import com.taobao.verify.Verifier;

/**
 * <tt>Merger3</tt>用于包装三元并行分支的合并后的结果。
 *
 * @see workflow.branch.BranchMerge3
 */
public class Merger3<R1, R2, R3> extends Merger2<R1, R2> {
    private R3 r3;

    /**
     * Merger3构造函数。
     *
     * @param r1 1号任务执行结果
     * @param r2 2号任务执行结果
     * @param r3 3号任务执行结果
     */
    public Merger3(R1 r1, R2 r2, R3 r3) {
        super(r1, r2);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        // r1 and r2 are kept by Merger2. This class stores only r3, and null is allowed.
        this.r3 = r3;
    }

    /**
     * 返回3号任务的执行结果。
     *
     * @return 3号任务的执行结果。
     */
    public R3 getResult3() {
        return r3;
    }
}
