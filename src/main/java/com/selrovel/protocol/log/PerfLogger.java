/*
 * Writes performance lines through a static logger, which useFile replaces with a plain-format,
 * uploadable FileLogger that writes in batches of three. Every write goes through the logger's
 * error level, the highest Level, so the file level filter never drops it. The latest record and
 * summary lines are remembered and inserted at the head of the buffer whenever the file logger
 * opens a new stream. The set of keys already written by logOnce is cleared at that point.
 */
package com.selrovel.protocol.log;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class PerfLogger {
    static Logger logger = LogManager.getDefaultLogger();
    static String lastRecord = null;
    static String lastSummary = null;
    static String tag = null;
    /**
     * Keys already written by logOnce; ConcurrentHashMap rejects null values, hence the shared
     * empty placeholder.
     */
    static ConcurrentHashMap<String, byte[]> reportedKeys = new ConcurrentHashMap<>();
    static final byte[] placeholder = new byte[0];

    public static FileLogger useFile(File dir) {
        FileLogger.OpenListener listener = new FileLogger.OpenListener() {
            @Override
            public void onOpen() {
                if (logger instanceof FileLogger) {
                    reportedKeys.clear();
                    if (lastSummary != null) {
                        ((FileLogger)logger).insertWarn(lastSummary);
                    }
                    if (lastRecord != null) {
                        ((FileLogger)logger).insertWarn(lastRecord);
                    }

                }
            }
        };
        // A threshold of 3 means lines reach disk in groups of three entries.
        logger = new FileLogger(dir, "", true, true, listener, 3);
        return (FileLogger)logger;
    }

    public static void logRecord(long id, String tag, String from, String to, String args) {
        String msg = String.format("", id, tag, to, args, from);
        write(msg);
        lastRecord = msg;
    }

    public static void logSummary(String from, String to, String tag) {
        String msg = String.format("", from, to, tag);
        write(msg);
        lastSummary = msg;
        // The target of the latest summary becomes the tag that logOnce appends to its key.
        PerfLogger.tag = to;
    }

    public static void logStats(long rt, long timerDelay, long bizDelay, boolean fromCache, long size, boolean encrypted) {
        write("", (Object)rt, timerDelay, bizDelay, fromCache ? 1 : 0, size, !encrypted ? 1 : 0);
    }

    private static void write(String format, Object... args) {
        logger.error(String.format(format, args));
    }

    public static void logOnce(String from, long idelTime, int priority, int stopReason) {
        String fromToKey = from + tag;
        // putIfAbsent returns null only for the first caller with a key, so each from+tag pair is
        // written once until the next file opens; e.g. from "a" with tag "b" uses the key "ab".
        if (reportedKeys.putIfAbsent(fromToKey, placeholder) == null) {
            write("", from, idelTime, priority, stopReason);
        }
    }

    public static void logTransfer(int type, long time, long msgSize, boolean plain) {
        // The flag is written as 1 when plain is false and as 0 otherwise.
        write("", type, time, msgSize, !plain ? 1 : 0);
    }

    public static void logDownloader(int status, long speedKBps, long size, boolean plain) {
        write("", status, speedKBps, size, !plain ? 1 : 0);
    }

    public static void logCounts(long cacheCount, long poleCount, boolean tcpAlive) {
        // The flag is written as 1 when the TCP connection is not alive and as 0 otherwise.
        write("", cacheCount, poleCount, !tcpAlive ? 1 : 0);
    }
}
