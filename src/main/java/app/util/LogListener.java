package app.util;

/**
 * Receives log text split into info and error levels.
 */
public interface LogListener {
    /** Info log */
    void onInfo(String log);

    /** Error log */
    void onError(String log);
}
