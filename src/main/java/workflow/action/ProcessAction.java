/*
 * Runs process on the input for its side effects, then returns that same input.
 */
package workflow.action;

public abstract class ProcessAction<T> implements Action<T, T> {

    public abstract void process(T t);

    @Override
    public T call(T t) {
        process(t);
        return t;
    }
}
