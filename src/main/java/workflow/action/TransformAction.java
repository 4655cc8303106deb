package workflow.action;

/**
 * Runs {@link #process} on the input and passes the same object on.
 */
public abstract class TransformAction<T> implements Action<T,T>{
    @Override
    public  T call(T input) {
        // Changes must happen in place on input; process cannot substitute another object.
        process(input);
        return input;
    }

    public abstract void process(T t);
}
