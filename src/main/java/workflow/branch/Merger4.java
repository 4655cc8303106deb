package workflow.branch;

import com.taobao.verify.Verifier;

/**
 * <tt>Merger4</tt>用于包装四元并行分支的合并后的结果。
 *
 * @see BranchMerge4
 */
public class Merger4<R1, R2, R3, R4> extends Merger3<R1, R2, R3> {
    private R4 r4;

    /**
     * Merger4构造函数。
     *
     * @param r1 1号任务执行结果
     * @param r2 2号任务执行结果
     * @param r3 3号任务执行结果
     * @param r4 4号任务执行结果
     */
    public Merger4(R1 r1, R2 r2, R3 r3, R4 r4) {
        super(r1, r2, r3);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        // r1 to r3 are kept by the superclasses. This class stores only r4, and null is allowed.
        this.r4 = r4;
    }

    /**
     * 返回4号任务的执行结果。
     *
     * @return 4号任务的执行结果。
     */
    public R4 getResult4() {
        return r4;
    }
}
