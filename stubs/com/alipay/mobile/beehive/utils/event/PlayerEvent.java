// Stand-in for Beehive's player bus event (not served by any registry): an event type with its data
// and message.
package com.alipay.mobile.beehive.utils.event;

public class PlayerEvent {
    public String type;
    public Object data;
    public String msg;

    public PlayerEvent(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "PlayerEvent{" + type + ", data=" + data + ", msg=" + msg + "}";
    }
}
