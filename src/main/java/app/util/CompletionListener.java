/*
 * Declares a completion callback taking only an exception, plus a nested implementation that
 * ignores it.
 */
package app.util;

public interface CompletionListener {
    void onCompleted(Exception error);

    public static class NoOpCompletionListener implements CompletionListener {
        @Override
        public void onCompleted(Exception error) {
        }
    }
}
