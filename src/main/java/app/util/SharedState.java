/*
 * Creates one shared instance lazily on the first getInstance call; getConfig returns null on
 * every call.
 */
package app.util;

public class SharedState {
    private static SharedState instance;

    public static SharedState getInstance() {
        if (instance == null) {
            instance = new SharedState();
        }
        return instance;
    }

    public StateConfig getConfig() {
        return null;
    }
}
