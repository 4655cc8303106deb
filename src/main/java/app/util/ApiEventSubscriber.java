package app.util;

/**
 * The order exception feedback calls; OrderExceptionFeedbackApi posts their results on the event
 * bus as FeedbackInfoEvent or CommitResultEvent.
 */
public interface ApiEventSubscriber {

    void onSessionChanged(String s);

    void commitOrderException(Long stationId, int bizType, String staOrderCode, String reasonCode, String remark);

    void queryOrderException(Long stationId, int bizType, String staOrderCode, int recordSize);
}
