package app.util;

/**
 * Base of the download helpers that report success, failure and progress of the given types
 * through a ProgressCallback.
 */
public abstract class ProgressHelper<S, F, P> {
}
