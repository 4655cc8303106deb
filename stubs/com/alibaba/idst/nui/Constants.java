// Stand-in for the speech SDK's (NUI) constants: the engine modes and log levels the station names.
package com.alibaba.idst.nui;

public class Constants {
    public enum ModeType {
        MODE_DIALOG, MODE_FUN_ASR, MODE_TTS
    }

    public enum LogLevel {
        LOG_LEVEL_VERBOSE, LOG_LEVEL_DEBUG, LOG_LEVEL_INFO, LOG_LEVEL_WARNING, LOG_LEVEL_ERROR, LOG_LEVEL_NONE
    }
}
