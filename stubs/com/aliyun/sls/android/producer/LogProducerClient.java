// Stand-in for the Aliyun log service (SLS) producer SDK. There is no log service here: each
// added log is checked and kept in a bounded in-memory queue and, when the config is persistent,
// appended as one JSON line to its file. The callback is told each batch's outcome.
package com.aliyun.sls.android.producer;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Map;
import java.util.UUID;

/**
 * Logs are never sent anywhere. Each addLog call is settled on the spot, so the callback fires
 * once per added log rather than once per uploaded batch, as it does in the SDK.
 */
public class LogProducerClient {
    private final LogProducerConfig config;
    private final LogProducerCallback callback;
    private final ArrayDeque<String> buffer = new ArrayDeque<>();
    private int bufferedBytes;

    public LogProducerClient(LogProducerConfig config) throws LogProducerException {
        this(config, null);
    }

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
        if (config == null) {
            throw new LogProducerException("config is null");
        }
        this.config = config;
        this.callback = callback;
    }

    public LogProducerResult addLog(Log log) {
        return addLog(log, 0);
    }

    /**
     * The flush argument is ignored here. In the SDK, a value of 1 asks for the log to be sent
     * right away.
     */
    public synchronized LogProducerResult addLog(Log log, int flush) {
        if (log == null || log.getContent().isEmpty()) {
            return LogProducerResult.LOG_PRODUCER_INVALID;
        }
        String line = toJson(log);
        int bytes = line.getBytes(StandardCharsets.UTF_8).length;
        if (bufferedBytes + bytes > config.maxBufferLimit) {
            return LogProducerResult.LOG_PRODUCER_DROP_ERROR;
        }
        buffer.addLast(line);
        bufferedBytes += bytes;
        while (buffer.size() > config.persistentMaxLogCount) {
            bufferedBytes -= buffer.removeFirst().getBytes(StandardCharsets.UTF_8).length;
        }
        LogProducerResult result = LogProducerResult.LOG_PRODUCER_OK;
        if (config.persistent == 1 && config.persistentFilePath != null) {
            result = persist(line);
        }
        notifyResult(result, bytes);
        return result;
    }

    private String toJson(Log log) {
        JSONObject json = new JSONObject();
        try {
            json.put("__time__", log.getLogTime());
            json.put("__topic__", config.topic);
            for (Map.Entry<String, String> tag : config.tags.entrySet()) {
                json.put("__tag__:" + tag.getKey(), tag.getValue());
            }
            for (Map.Entry<String, String> e : log.getContent().entrySet()) {
                json.put(e.getKey(), e.getValue());
            }
        } catch (Exception ignored) {
            // keys are non-null strings
        }
        return json.toString();
    }

    private LogProducerResult persist(String line) {
        File file = new File(config.persistentFilePath);
        if (file.length() > config.persistentMaxFileSize) {
            file.delete();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(line);
            writer.write('\n');
            return LogProducerResult.LOG_PRODUCER_OK;
        } catch (IOException e) {
            return LogProducerResult.LOG_PRODUCER_PERSISTENT_ERROR;
        }
    }

    private void notifyResult(final LogProducerResult result, final int bytes) {
        if (callback == null) {
            return;
        }
        final String reqId = UUID.randomUUID().toString();
        final String message = result.isLogProducerResultOk() ? "" : result.name();
        Runnable call = new Runnable() {
            @Override
            public void run() {
                // Both byte counts are the uncompressed JSON size because nothing is compressed
                // here, whereas the SDK reports the compressed size separately.
                callback.onCall(result.ordinal(), reqId, message, bytes, bytes);
            }
        };
        if (config.callbackFromSenderThread || Looper.getMainLooper() == null) {
            call.run();
        } else {
            new Handler(Looper.getMainLooper()).post(call);
        }
    }

    /** Logs kept so far, oldest first, as JSON lines. */
    public synchronized String[] getBufferedLogs() {
        return buffer.toArray(new String[0]);
    }

    public synchronized void destroyLogProducer() {
        buffer.clear();
        bufferedBytes = 0;
    }
}
