/*
 * Three-branch action. call builds a separate Work for each branch from the same input and chains
 * branch1, branch2 or branch3 onto it. The three chains go to BranchMerge3, whose call result is
 * returned as the Merger3.
 */
package workflow.action;

import workflow.branch.BranchMerge3;
import workflow.branch.Merger3;

public abstract class Branch3<T, R1, R2, R3> extends Branch<T> implements Action<T, Merger3<R1, R2, R3>> {

    public abstract R1 branch1(T t);

    public abstract R2 branch2(T t);

    public abstract R3 branch3(T t);

    @Override
    public Merger3<R1, R2, R3> call(T t) {
        // Each createWork call makes a new Work, so no branch extends another's chain.
        return new BranchMerge3<>(
                createWork(t).next(new Action<T, R1>() {
                    @Override
                    public R1 call(T t) {
                        // This t comes from the Work and shadows the outer parameter.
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
                })
        ).call(t);
    }
}
