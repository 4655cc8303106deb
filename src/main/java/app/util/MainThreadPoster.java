/*
 * Posts runnables after init; getInstance returns MainThreadExecutor's instance.
 */
package app.util;

public interface MainThreadPoster {
    void init();

    void post(Runnable runnable);

    static MainThreadPoster getInstance() {
        return MainThreadExecutor.getInstance();
    }
}
