package com.selrovel.protocol;

import com.selrovel.protocol.log.FileLogger;

/**
 * Settings of the LWP client, read by the protocol, log and upload classes. LogCommand changes the
 * file-log ones at run time; LWP.destroyForever clears the restart flags.
 */
public final class Config {

    public static final String SDK_VERSION = "2.5.0";

    /** Default time a request waits for its response, in milliseconds. */
    public static long requestTimeout = 15000L;

    /** Time an upload request waits for its response, in milliseconds. */
    public static long UPLOAD_TIMEOUT = 60000L;

    /** Time a vip-server lookup waits, in milliseconds. */
    public static int LOOKUP_TIMEOUT = 10000;

    /** Largest payload passed to another process in one bundle; longer ones are split. */
    public static int u = 256 * 1024;

    /** Whether LWPService schedules its own restart when destroyed. */
    public static boolean restartOnDestroy = true;

    /** Whether the long link is kept open in the background. */
    public static boolean keepAlive = true;

    /** The signed-in user as "openId@domain", passed to the vip server. */
    public static String _UID = null;

    public static FileLogger.Level FILE_LOG_LEVEL = FileLogger.Level.INFO;
    public static long FILE_LOG_MAX_SIZE = 5L * 1024 * 1024;
    public static boolean FILE_LOG_PRINT_TRACE = false;
    public static boolean FILE_LOG_UPLOAD = false;

    private Config() {
    }
}
