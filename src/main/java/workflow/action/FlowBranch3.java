/*
 * Like Branch3, but subclasses extend each branch's starting Work themselves, and BranchMerge3
 * merges the returned chains.
 */
package workflow.action;

import workflow.Work;
import workflow.branch.BranchMerge3;
import workflow.branch.Merger3;

public abstract class FlowBranch3<T, R1, R2, R3> extends Branch<T> implements Action<T, Merger3<R1, R2, R3>> {

    public abstract Work<?, R1> branch1(Work<Void, T> work);

    public abstract Work<?, R2> branch2(Work<Void, T> work);

    public abstract Work<?, R3> branch3(Work<Void, T> work);

    @Override
    public Merger3<R1, R2, R3> call(T t) {
        // branch1 to branch3 are called in that order, each with a separate fresh Work built from
        // t.
        return new BranchMerge3<>(
                branch1(createWork(t)),
                branch2(createWork(t)),
                branch3(createWork(t))
        ).call(t);
    }
}
