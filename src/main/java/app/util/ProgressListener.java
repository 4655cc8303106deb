package app.util;

/**
 * Progress of a stream copy.
 */
public interface ProgressListener {

    void start();

    /**
     * @param total    total bytes, or -1 when unknown
     * @param finished bytes copied so far
     */
    void progress(long total, long finished);

    void finish();
}
