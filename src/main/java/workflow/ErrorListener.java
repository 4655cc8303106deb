package workflow;

/**
 * Receives, on the UI thread, the error that stopped a work flow.
 */
public interface ErrorListener {
    void onError(Throwable throwable);
}
