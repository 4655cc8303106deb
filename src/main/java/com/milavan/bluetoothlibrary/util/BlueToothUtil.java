package com.milavan.bluetoothlibrary.util;

import com.milavan.bluetoothlibrary.callback.VoiceCallBack;

/**
 * The Bluetooth scan reader of a page: who sounds its read results, and stopping and releasing
 * it. With no reader connected there is nothing to read, so no result arrives.
 */
public class BlueToothUtil {

    private static volatile VoiceCallBack voiceCallBack;
    private static volatile boolean reading;

    /** The callback that sounds each read result from now on. */
    public static void needShowVoice(VoiceCallBack callBack) {
        voiceCallBack = callBack;
        reading = callBack != null;
    }

    public static void stopRead() {
        reading = false;
    }

    public static void disConnectBlueTooth() {
        reading = false;
        voiceCallBack = null;
    }
}
