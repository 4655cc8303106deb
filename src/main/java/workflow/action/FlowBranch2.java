/*
 * Like Branch2, but each subclass receives a branch's starting Work and returns its own extended
 * chain. BranchMerge2 then merges both chains into a Merger2.
 */
package workflow.action;

import workflow.Work;
import workflow.branch.BranchMerge2;
import workflow.branch.Merger2;

public abstract class FlowBranch2<T, R1, R2> extends Branch<T> implements Action<T, Merger2<R1, R2>> {

    public abstract Work<?, R1> branch1(Work<Void, T> work);

    public abstract Work<?, R2> branch2(Work<Void, T> work);

    @Override
    public Merger2<R1, R2> call(T t) {
        // branch1 and branch2 are called in that order, each with a fresh Work.
        return new BranchMerge2<>(
                branch1(createWork(t)),
                branch2(createWork(t))
        ).call(t);
    }
}
