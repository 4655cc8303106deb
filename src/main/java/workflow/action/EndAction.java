/*
 * Terminal action: call runs end for its side effect and returns null.
 */
package workflow.action;

public abstract class EndAction<T> implements Action<T, Void> {

    public abstract void end(T t);

    @Override
    public Void call(T t) {
        end(t);
        return null;
    }
}
