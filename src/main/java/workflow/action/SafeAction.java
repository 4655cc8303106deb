package workflow.action;

import workflow.WorkException;

/**
 * Always catch and throws WorkException if you has Throwable happened
 *
 * @param <T>
 * @param <R>
 */
public abstract class SafeAction<T, R> implements Action<T, R> {

    public abstract R safeCall(T t) throws Throwable;

    @Override
    public R call(T t) {
        try {
            return safeCall(t);
        } catch (Throwable e) {
            e.printStackTrace();
            throw new WorkException(e);
        }
    }
}
