/*
 * Callback receiving an event as an int code plus three further values.
 */
package app.util;

public interface EventListener2 {
    void onEvent(int event, String event2, boolean event3, String event4);
}
