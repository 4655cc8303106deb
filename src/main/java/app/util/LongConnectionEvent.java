package app.util;

/**
 * What the long connection reports to the pages: msg names the event ("message", "connected",
 * "error"), channelId the channel it came from, message the payload or error text, bothBroken
 * whether no channel is left up.
 */
public class LongConnectionEvent {

    public String msg;
    public String channelId;
    public String message;
    public boolean bothBroken;

    public LongConnectionEvent(String msg, String channelId, String message, boolean bothBroken) {
        this.msg = msg;
        this.channelId = channelId;
        this.message = message;
        this.bothBroken = bothBroken;
    }
}
