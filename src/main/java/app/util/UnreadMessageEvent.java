package app.util;

/**
 * Posted on the event bus when a push reports unread messages: hasUnReadMsg as text ("0" when
 * none) and the unread count of the double group (-1 when not given).
 */
public class UnreadMessageEvent {
    private final String hasUnReadMsg;
    private final int doubleGroupUnReadMsg;

    public UnreadMessageEvent(String hasUnReadMsg, int doubleGroupUnReadMsg) {
        this.hasUnReadMsg = hasUnReadMsg;
        this.doubleGroupUnReadMsg = doubleGroupUnReadMsg;
    }

    public String getHasUnReadMsg() {
        return hasUnReadMsg;
    }

    public int getDoubleGroupUnReadMsg() {
        return doubleGroupUnReadMsg;
    }
}
