/*
 * Callback interface whose one method receives a Signal to handle.
 */
package app.util;

public interface SignalHandler {
   void handle(Signal signal);
}
