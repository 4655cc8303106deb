/*
 * Declares a socket abstraction that exposes its server, its data and end callbacks, close, and a
 * pause state that can be resumed.
 */
package app.util;

import com.koushikdutta.async.AsyncServer;

public interface AsyncSocket2 {
    void close();

    void setEndCallback(CompletionListener callback);

    ActionHandler getDataCallback();

    CompletionListener getEndCallback();

    AsyncServer getServer();

    void setDataCallback(ActionHandler callback);

    boolean isPaused();

    void resume();
}
