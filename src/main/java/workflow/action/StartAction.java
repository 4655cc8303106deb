/*
 * First step of a chain: call ignores its Void input and returns start().
 */
package workflow.action;

public abstract class StartAction<R> extends ProducerAction<R> {

    public abstract R start();

    @Override
    public R call(Void aVoid) {
        return start();
    }
}
