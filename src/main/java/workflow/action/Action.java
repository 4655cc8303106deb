/*
 * Single step that turns an input T into a result R.
 */
package workflow.action;

public interface Action<T, R> {
    R call(T t);
}
