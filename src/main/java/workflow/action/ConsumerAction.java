/*
 * Adapts a final step to Action: call passes its input to end and returns null.
 */
package workflow.action;

public abstract class ConsumerAction<T> implements Action<T, Void> {
    @Override
    public Void call(T t) {
        end(t);
        return null;
    }

    public abstract void end(T t);
}
