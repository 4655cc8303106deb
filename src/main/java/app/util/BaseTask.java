package app.util;

/**
 * Base of the background tasks typed by their parameter, progress and result types.
 */
public abstract class BaseTask<Params, Progress, Result> {
}
