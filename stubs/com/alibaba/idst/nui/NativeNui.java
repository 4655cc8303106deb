// Stand-in for the speech SDK's (NUI) native engine, text-to-speech mode. There is no speech
// engine here: a started task is reported as started and then ended, with no audio, so callers
// move on to their next text. Parameters are kept and read back.
package com.alibaba.idst.nui;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NativeNui {
    private final Constants.ModeType mode;
    private final Map<String, String> params = new HashMap<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private INativeTtsCallback callback;

    public NativeNui(Constants.ModeType mode) {
        this.mode = mode;
    }

    public synchronized int tts_initialize(INativeTtsCallback callback, String ticket, Constants.LogLevel level, boolean saveLog) {
        this.callback = callback;
        return 0;
    }

    public synchronized int setparamTts(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public synchronized String getparamTts(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public int getUtf8CharsNum(String text) {
        return text == null ? 0 : text.getBytes(StandardCharsets.UTF_8).length;
    }

    public int startTts(String priority, final String taskId, String text) {
        final INativeTtsCallback cb;
        synchronized (this) {
            cb = callback;
        }
        if (cb == null) {
            return -1;
        }
        worker.execute(() -> {
            cb.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_START, taskId, 0);
            cb.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_END, taskId, 0);
        });
        return 0;
    }

    public synchronized int tts_release() {
        callback = null;
        return 0;
    }

    public String GetVersion() {
        return "stand-in " + mode;
    }
}
