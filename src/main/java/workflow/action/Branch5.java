/*
 * Five-branch action. call builds a separate Work for each of branch1 to branch5 from the same
 * input and chains the matching method onto it. The five chains go to BranchMerge5, and the
 * Merger5 that its call returns becomes this action's result.
 */
package workflow.action;

import workflow.branch.BranchMerge5;
import workflow.branch.Merger5;

public abstract class Branch5<T, R1, R2, R3, R4, R5> extends Branch<T> implements Action<T, Merger5<R1, R2, R3, R4, R5>> {

    public abstract R1 branch1(T t);

    public abstract R2 branch2(T t);

    public abstract R3 branch3(T t);

    public abstract R4 branch4(T t);

    public abstract R5 branch5(T t);

    @Override
    public Merger5<R1, R2, R3, R4, R5> call(T t) {
        // createWork runs once per branch, giving five independent Work chains that all start from
        // t.
        return new BranchMerge5<>(
                createWork(t).next(new Action<T, R1>() {
                    @Override
                    public R1 call(T t) {
                        // This t comes from the Work, not from the outer call; the parameter
                        // shadows it.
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
                }),
                createWork(t).next(new Action<T, R5>() {
                    @Override
                    public R5 call(T t) {
                        // Adding a sixth branch would need a matching merge type; this class stops
                        // at five.
                        return branch5(t);
                    }
                })
        ).call(t);
    }
}
