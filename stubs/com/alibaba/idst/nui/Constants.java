// Stand-in for the speech SDK's (NUI) constants: the engine modes, log levels, dialog (voice
// activity) modes, audio states and engine events the station names.
package com.alibaba.idst.nui;

public class Constants {
    public enum ModeType {
        MODE_DIALOG, MODE_FUN_ASR, MODE_TTS
    }

    public enum LogLevel {
        LOG_LEVEL_VERBOSE, LOG_LEVEL_DEBUG, LOG_LEVEL_INFO, LOG_LEVEL_WARNING, LOG_LEVEL_ERROR, LOG_LEVEL_NONE
    }

    /** TYPE_P2T: push to talk, the dialog ends on stopDialog; TYPE_VAD: voice activity detection. */
    public enum VadMode {
        TYPE_P2T, TYPE_VAD
    }

    /** What the engine asks of the recorder the host owns. */
    public enum AudioState {
        STATE_OPEN, STATE_PAUSE, STATE_CLOSE
    }

    public enum NuiEvent {
        EVENT_ASR_PARTIAL_RESULT, EVENT_ASR_RESULT, EVENT_ASR_ERROR
    }

    public enum NuiVprEvent {
    }
}
