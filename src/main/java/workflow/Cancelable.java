package workflow;

/**
 * Asked before each step of a work flow; returning true stops the flow quietly (no error, no
 * completion).
 */
public interface Cancelable {
    boolean cancel();
}
