package app.util;

/**
 * Posted on the EventBus when the login SDK reports a logout.
 */
public class LogoutEvent {
}
