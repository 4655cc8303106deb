/*
 * Like Branch4, but subclasses extend each branch's starting Work themselves, and BranchMerge4
 * merges the four returned chains into a Merger4.
 */
package workflow.action;

import workflow.Work;
import workflow.branch.BranchMerge4;
import workflow.branch.Merger4;

public abstract class FlowBranch4<T, R1, R2, R3, R4> extends Branch<T> implements Action<T, Merger4<R1, R2, R3, R4>> {

    public abstract Work<?, R1> branch1(Work<Void, T> work);

    public abstract Work<?, R2> branch2(Work<Void, T> work);

    public abstract Work<?, R3> branch3(Work<Void, T> work);

    public abstract Work<?, R4> branch4(Work<Void, T> work);

    @Override
    public Merger4<R1, R2, R3, R4> call(T t) {
        // branch1 to branch4 are called in that order, each with a separate fresh Work built from
        // t.
        return new BranchMerge4<>(
                branch1(createWork(t)),
                branch2(createWork(t)),
                branch3(createWork(t)),
                branch4(createWork(t))
        ).call(t);
    }
}
