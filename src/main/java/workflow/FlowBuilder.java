package workflow;

import workflow.action.Action;

/**
 * Builds a work flow step by step, naming the thread of each step: currentThreadThen runs on the
 * thread the flow is on, uiThreadThen on the UI thread, subThreadThen in the background.
 *
 * @param <R> the result of the last step
 */
public class FlowBuilder<R> {

    private final Work<Void, R> work;

    private FlowBuilder(Work<Void, R> work) {
        this.work = work;
    }

    /** A flow that starts from nothing. */
    public static FlowBuilder<Void> nothing() {
        return new FlowBuilder<>(Work.make());
    }

    /** Stops the running flow with this error; the flow's error listener gets it. */
    public static void fail(Throwable throwable) {
        Work.throwException(throwable);
    }

    /** The first value of the flow, made by the given action. */
    public <N> FlowBuilder<N> with(Action<? super R, N> action) {
        return new FlowBuilder<>(work.next(action));
    }

    public <N> FlowBuilder<N> currentThreadThen(Action<? super R, N> action) {
        return new FlowBuilder<>(work.next(action));
    }

    public <N> FlowBuilder<N> uiThreadThen(Action<? super R, N> action) {
        return new FlowBuilder<>(work.ui(action));
    }

    public <N> FlowBuilder<N> subThreadThen(Action<? super R, N> action) {
        return new FlowBuilder<>(work.sub(action));
    }

    public FlowBuilder<R> cancelWhen(Cancelable cancelable) {
        work.cancelWhen(cancelable);
        return this;
    }

    public FlowBuilder<R> onError(ErrorListener errorListener) {
        work.onError(errorListener);
        return this;
    }

    public FlowBuilder<R> onComplete(CompleteListener completeListener) {
        work.onComplete(completeListener);
        return this;
    }

    public void flow() {
        work.flow();
    }
}
