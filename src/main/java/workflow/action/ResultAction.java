/*
 * Action that also takes its result through resultOnUI.
 */
package workflow.action;

public interface ResultAction<T, R> extends Action<T, R> {
    void resultOnUI(R r);
}
