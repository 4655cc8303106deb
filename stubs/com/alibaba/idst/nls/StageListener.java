// Stand-in for the speech SDK's (NLS) recording-stage listener: start and stop of recognizing and
// recording, and the voice volume.
package com.alibaba.idst.nls;

public abstract class StageListener {
    public void onStartRecognizing(NlsClient recognizer) {
    }

    public void onStartRecording(NlsClient recognizer) {
    }

    public void onStopRecognizing(NlsClient recognizer) {
    }

    public void onStopRecording(NlsClient recognizer) {
    }

    public void onVoiceVolume(int volume) {
    }
}
