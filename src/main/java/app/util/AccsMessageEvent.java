package app.util;

/**
 * An ACCS message the push service hands on (type 1 with the raw body). It is an
 * {@link AccsPushMsgEvent}, so the long connection's ACCS channel receives it.
 */
public class AccsMessageEvent extends AccsPushMsgEvent {

    public AccsMessageEvent(int eventType, String data) {
        super(eventType, data);
    }
}
