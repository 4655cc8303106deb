/*
 * Pass-through action: call returns the input unchanged without invoking judge or the whenFalse
 * hooks.
 */
package workflow.action;

public abstract class JudgeAction<T> implements Action<T, T> {
    public abstract boolean judge(T t);

    public void whenFalse(T t) {
    }

    public void whenFalseOnUI(T t) {
    }

    @Override
    public T call(T t) {
        return t;
    }
}
