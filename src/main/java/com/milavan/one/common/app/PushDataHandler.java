package com.milavan.one.common.app;

import com.milavan.one.hybrid.common.utils.Log;

import java.nio.charset.StandardCharsets;

import de.greenrobot.event.EventBus;

/**
 * Hands push messages on: the payload, read as UTF-8 text, goes out on the event bus as a
 * PushData event to whichever page or service subscribes.
 */
public class PushDataHandler {

    /** One push message: its text and the user it was sent to. */
    public static class PushData {
        public final String content;
        public final String userId;

        public PushData(String content, String userId) {
            this.content = content;
            this.userId = userId;
        }
    }

    public static void handle(byte[] data, String userId) {
        if (data == null) {
            return;
        }
        String content = new String(data, StandardCharsets.UTF_8);
        Log.i("PushDataHandler", "push for " + userId + ": " + content.length() + " chars");
        EventBus.getDefault().post(new PushData(content, userId));
    }
}
