package workflow.branch;

import com.taobao.verify.Verifier;

/**
 * <tt>Merger5</tt>用于包装五元并行分支的合并后的结果。
 *
 * @see BranchMerge5
 */
public class Merger5<R1, R2, R3, R4, R5> extends Merger4<R1, R2, R3, R4> {
    private R5 r5;

    /**
     * Merger5构造函数。
     *
     * @param r1 1号任务执行结果
     * @param r2 2号任务执行结果
     * @param r3 3号任务执行结果
     * @param r4 4号任务执行结果
     * @param r5 5号任务执行结果
     */
    public Merger5(R1 r1, R2 r2, R3 r3, R4 r4, R5 r5) {
        super(r1, r2, r3, r4);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        // r1 to r4 are kept by the superclasses. This class stores only r5, as given, with null
        // allowed.
        this.r5 = r5;
    }

    /**
     * 返回5号任务的执行结果。
     *
     * @return 5号任务的执行结果。
     */
    public R5 getResult5() {
        return r5;
    }
}
