package app.util;

/**
 * Requests the signed-in user's station info; the outcome is posted on the EventBus.
 */
public interface InfoRequester {
    void requestStationInfo();
}
