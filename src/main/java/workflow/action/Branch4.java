/*
 * Four-branch action. call builds a separate Work for each of branch1 to branch4 from the same
 * input and chains the matching method onto it. The four chains go to BranchMerge4, and the
 * Merger4 that its call produces is returned.
 */
package workflow.action;

import workflow.branch.BranchMerge4;
import workflow.branch.Merger4;

public abstract class Branch4<T, R1, R2, R3, R4> extends Branch<T> implements Action<T, Merger4<R1, R2, R3, R4>> {

    public abstract R1 branch1(T t);

    public abstract R2 branch2(T t);

    public abstract R3 branch3(T t);

    public abstract R4 branch4(T t);

    @Override
    public Merger4<R1, R2, R3, R4> call(T t) {
        // Each branch gets its own fresh Work from createWork, so the chains stay independent.
        return new BranchMerge4<>(
                createWork(t).next(new Action<T, R1>() {
                    @Override
                    public R1 call(T t) {
                        // This t is supplied by the Work and shadows the outer parameter.
                        return branch1(t);
                    }
                }),
                createWork(t).next(new Action<T, R2>() {
                    @Override
                    public R2 call(T t) {
                        return branch2(t);
                    }
                }),
                createWork(t).next(new Action<T, R3>() {
                    @Override
                    public R3 call(T t) {
                        return branch3(t);
                    }
                }),
                createWork(t).next(new Action<T, R4>() {
                    @Override
                    public R4 call(T t) {
                        return branch4(t);
                    }
                })
        ).call(t);
    }
}
