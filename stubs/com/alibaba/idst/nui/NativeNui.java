// Stand-in for the speech SDK's (NUI) native engine, text-to-speech and dialog (recognition)
// modes. There is no speech engine here: a started task is reported as started and then ended,
// with no audio, so callers move on to their next text. Parameters are kept and read back. A
// dialog opens the host's recorder and pulls its audio until stopDialog; then, with no recognizer
// to turn it into text, it pauses the recorder and reports a recognition error.
package com.alibaba.idst.nui;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Text-to-speech and dialog keep separate callbacks. startTts takes the callback under the lock
 * and queues its start and end events on one worker thread, so the events of successive tasks
 * arrive in the order the tasks were started. In dialog mode, startDialog refuses a second dialog
 * with -2 while one runs. runDialog stops when the read count is negative and sleeps 20 ms when it
 * is zero. Bytes 10 00 F0 FF give samples 16 and -16, so the level is sqrt(512/2) = 16. release
 * stops the dialog first, then sends STATE_CLOSE.
 */
public class NativeNui {
    private final Constants.ModeType mode;
    private final Map<String, String> params = new HashMap<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private INativeTtsCallback callback;
    private INativeNuiCallback nuiCallback;
    private String dialogParams = "";
    private Thread dialogThread;
    private volatile boolean dialogRunning;

    public NativeNui() {
        this(Constants.ModeType.MODE_DIALOG);
    }

    public NativeNui(Constants.ModeType mode) {
        this.mode = mode;
    }

    public synchronized int initialize(INativeNuiCallback callback, String parameters, Constants.LogLevel level, boolean saveLog) {
        if (callback == null) {
            return -1;
        }
        this.nuiCallback = callback;
        return 0;
    }

    public synchronized int setParams(String params) {
        this.dialogParams = params == null ? "" : params;
        return 0;
    }

    public synchronized int startDialog(Constants.VadMode vadMode, String params) {
        final INativeNuiCallback cb = nuiCallback;
        if (cb == null) {
            return -1;
        }
        if (dialogRunning) {
            return -2;
        }
        dialogRunning = true;
        dialogThread = new Thread(() -> runDialog(cb), "nui_dialog");
        dialogThread.start();
        return 0;
    }

    private void runDialog(INativeNuiCallback cb) {
        cb.onNuiAudioStateChanged(Constants.AudioState.STATE_OPEN);
        byte[] buffer = new byte[2560];
        while (dialogRunning) {
            int read = cb.onNuiNeedAudioData(buffer, buffer.length);
            if (read < 0) {
                break;
            }
            if (read == 0) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    break;
                }
                continue;
            }
            // 16-bit little-endian PCM: the level of this chunk
            long sum = 0;
            int samples = read / 2;
            for (int i = 0; i + 1 < read; i += 2) {
                int sample = (short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8));
                sum += (long) sample * sample;
            }
            cb.onNuiAudioRMSChanged(samples == 0 ? 0f : (float) Math.sqrt((double) sum / samples));
        }
        dialogRunning = false;
        cb.onNuiAudioStateChanged(Constants.AudioState.STATE_PAUSE);
        cb.onNuiEventCallback(Constants.NuiEvent.EVENT_ASR_ERROR, 240999, 0, null, new AsrResult("no speech recognizer in this build"));
    }

    public int stopDialog() {
        Thread thread;
        synchronized (this) {
            dialogRunning = false;
            thread = dialogThread;
            dialogThread = null;
        }
        // The join is skipped when stopDialog runs on the dialog thread itself, for instance from
        // a callback, so that it does not wait on itself. A dialog still running after 1 s is left
        // to finish alone.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return 0;
    }

    public int release() {
        stopDialog();
        INativeNuiCallback cb;
        synchronized (this) {
            cb = nuiCallback;
            nuiCallback = null;
        }
        if (cb != null) {
            cb.onNuiAudioStateChanged(Constants.AudioState.STATE_CLOSE);
        }
        return 0;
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
