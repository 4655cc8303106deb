/*
 * Two-branch action. call builds a separate Work for each branch from the same input and chains
 * branch1 or branch2 onto it. Both chains go to BranchMerge2, and the Merger2 that its call
 * produces is returned.
 */
package workflow.action;

import workflow.branch.BranchMerge2;
import workflow.branch.Merger2;

public abstract class Branch2<T, R1, R2> extends Branch<T> implements Action<T, Merger2<R1, R2>> {

    public abstract R1 branch1(T t);

    public abstract R2 branch2(T t);

    @Override
    public Merger2<R1, R2> call(T t) {
        return new BranchMerge2<>(
                createWork(t).next(new Action<T, R1>() {
                    @Override
                    public R1 call(T t) {
                        // This t is whatever the Work passes in; it shadows the outer parameter.
                        return branch1(t);
                    }
                }),
                createWork(t).next(new Action<T, R2>() {
                    @Override
                    public R2 call(T t) {
                        return branch2(t);
                    }
                })
        ).call(t);
    }
}
