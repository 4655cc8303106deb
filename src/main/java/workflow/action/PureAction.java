/*
 * Action without input or output; call(Void) ignores its argument and runs call().
 */
package workflow.action;

public abstract class PureAction implements Action<Void, Void> {

    @Override
    public Void call(Void input) {
        call();
        return null;
    }

    public abstract void call();
}
