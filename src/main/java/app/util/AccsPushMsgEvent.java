package app.util;

/**
 * An ACCS push for the station's long connection: type 1 carries a message in data, type 2 says
 * the ACCS link broke.
 */
public class AccsPushMsgEvent {

    public static final int TYPE_MESSAGE = 1;
    public static final int TYPE_DISCONNECTED = 2;

    public int eventType;
    public String data;

    public AccsPushMsgEvent(int eventType, String data) {
        this.eventType = eventType;
        this.data = data;
    }
}
