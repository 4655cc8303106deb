package com.milavan.bluetoothlibrary.callback;

/**
 * Told to sound the outcome of a scan read by the Bluetooth reader.
 */
public interface VoiceCallBack {
    void successVoice();

    void errorVoice();
}
