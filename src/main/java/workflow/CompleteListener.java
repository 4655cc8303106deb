package workflow;

/**
 * Told, on the UI thread, that every step of a work flow has run.
 */
public interface CompleteListener {
    void onCompleted();
}
