package workflow.branch;

import com.taobao.verify.Verifier;

/**
 * <tt>Merger2</tt>用于包装二元并行分支的合并后的结果。
 *
 * @see workflow.branch.BranchMerge2
 */
public class Merger2<R1, R2> implements IMerger {
    /**
     * Stored exactly as given, null included. No method here changes them after construction.
     */
    private R1 r1;
    private R2 r2;

    /**
     * Merger构造函数。
     *
     * @param r1 1号任务执行结果
     * @param r2 2号任务执行结果
     */
    public Merger2(R1 r1, R2 r2) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.r1 = r1;
        this.r2 = r2;
    }

    /**
     * 返回1号任务的执行结果。
     *
     * @return 1号任务的执行结果
     */
    public R1 getResult1() {
        return r1;
    }

    /**
     * 返回2号任务的执行结果。
     *
     * @return 2号任务的执行结果
     */
    public R2 getResult2() {
        return r2;
    }
}
