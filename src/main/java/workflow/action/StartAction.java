package workflow.action;

public abstract class StartAction<R> implements Action<Void, R> {

    public abstract R start();

    @Override
    public R call(Void aVoid) {
        return start();
    }
}
