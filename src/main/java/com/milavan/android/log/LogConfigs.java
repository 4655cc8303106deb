/*
 * Holds the file-logging settings that FileLogDelegate and FileUtil read: cache size, force-flush,
 * retention days, total and per-file byte limits, name prefix and overflow strategy. A Builder
 * with defaults is the only way to create an instance, but every field also has a public setter.
 * Because FileLogDelegate reads these getters on each call, later setter calls change how later
 * lines are handled.
 */
package com.milavan.android.log;

import com.elvishew.xlog.LogConfiguration;

public class LogConfigs {
    /** 缓存多少条日志写入磁盘一次 */
    public static final int LOG_CACHE_POLL_SIZE = 12;
    /** 移除多少天前的log */
    public static final int LOG_SAVE_DAYS = 15;
    /** 所有log最多占用多大的磁盘(byte) */
    public static final long LOG_DISK_MEMORY_SIZE = 100 << 10;
    /** 单个log占用的最大磁盘大小(byte) */
    public static final long SINGLE_LOG_MEMORY_SIZE = 20 << 10;
    /** 日志路径 */
    public static final String LOG_PATH = "CN_LOG";
    /** 是否每次都将缓存内容刷入磁盘{false:缓存够才写入，true:每次都写入} */
    public static final boolean FORCE_FLUSH = true;
    /** log文件名前缀 */
    public static final String FILE_NAME_PREFIX = "";
    /** 文件大小超出指定大小时的处理策略，包括扩容或者删除 */
    public static final FileSizeOverflowStrategy FILE_SIZE_OVERFLOW_STRATEGY = FileSizeOverflowStrategy.DELETE;

    /**
     * Set by create; no code here validates ranges, so zero or negative values pass through as
     * given.
     */
    private String logPath;//日志路径
    private int logCachePollSize;
    private boolean forceFlush;
    private int logSaveDays;
    private long logDiskMemSize;
    private long singleLogMaxSize;
    private String fileNamePrefix;
    private FileSizeOverflowStrategy fileSizeOverflowStrategy;

    public static class Builder {

        private String logPath = LOG_PATH;
        private int logSaveDays = LOG_SAVE_DAYS;
        /**
         * Equals 15 × 20480, the retention default times the per-file default.
         */
        private long logDiskMemSize = 307200L;
        private int logCachePollSize = LOG_CACHE_POLL_SIZE;
        private boolean forceFlush = FORCE_FLUSH;
        private long singleLogMaxSize = SINGLE_LOG_MEMORY_SIZE;
        private FileSizeOverflowStrategy fileSizeOverflowStrategy = FILE_SIZE_OVERFLOW_STRATEGY;
        private String filenamePrefix = FILE_NAME_PREFIX;

        /**
         * Copies the builder's values into a fresh instance; the builder can be reused afterward.
         */
        public LogConfigs create() {
            LogConfigs logConfigs = new LogConfigs();
            logConfigs.setLogPath(logPath);
            logConfigs.setLogSaveDays(logSaveDays);
            logConfigs.setLogCachePollSize(logCachePollSize);
            // 磁盘总占用按保存天数乘以单个日志最大大小计算
            logConfigs.setLogDiskMemSize(logSaveDays * singleLogMaxSize);
            // Every day's file has this cap. Once the directory total reaches the derived disk
            // size, FileLogDelegate clears the whole directory.
            logConfigs.setSinglelogMaxSize(singleLogMaxSize);
            logConfigs.setForceFlush(forceFlush);
            logConfigs.setFileNamePrefix(filenamePrefix);
            logConfigs.setFileSizeOverflowStrategy(fileSizeOverflowStrategy);
            return logConfigs;
        }

        public Builder setFileSizeOverflowStrategy(FileSizeOverflowStrategy fileSizeOverflowStrategy) {
            this.fileSizeOverflowStrategy = fileSizeOverflowStrategy;
            return this;
        }

        public Builder setFilenamePrefix(String filenamePrefix) {
            this.filenamePrefix = filenamePrefix;
            return this;
        }

        public Builder setForceFlush(boolean forceFlush) {
            this.forceFlush = forceFlush;
            return this;
        }

        public Builder setLogCachePollSize(int logCachePollSize) {
            this.logCachePollSize = logCachePollSize;
            return this;
        }

        public Builder setLogDiskMemSize(long logDiskMemSize) {
            this.logDiskMemSize = logDiskMemSize;
            return this;
        }

        public Builder setLogPath(String logPath) {
            this.logPath = logPath;
            return this;
        }

        public Builder setLogSaveDays(int logSaveDays) {
            this.logSaveDays = logSaveDays;
            return this;
        }

        public Builder setSingleLogMaxSize(long logMaxSize) {
            this.singleLogMaxSize = logMaxSize;
            return this;
        }
    }

    /**
     * The 102400 passed to setLogDiskMemSize does not reach the result: create derives 307200 from
     * the default days and per-file size.
     */
    public static LogConfigs getDefaultConfig() {
        return new Builder().
                setForceFlush(FORCE_FLUSH).
                setLogCachePollSize(LOG_CACHE_POLL_SIZE).
                setLogDiskMemSize(LOG_DISK_MEMORY_SIZE).
                setLogPath(LOG_PATH).
                setLogSaveDays(LOG_SAVE_DAYS).
                setFileSizeOverflowStrategy(FILE_SIZE_OVERFLOW_STRATEGY).
                create();
    }

    public static LogConfiguration newInstance(String tag, int defaultLevel) {
        // Builds an xLog LogConfiguration carrying only the given level and tag on top of xLog's
        // own defaults.
        return new LogConfiguration.Builder().logLevel(defaultLevel).tag(tag).nb().build();
    }

    public String getFileNamePrefix() {
        return fileNamePrefix;
    }

    public FileSizeOverflowStrategy getFileSizeOverflowStrategy() {
        return fileSizeOverflowStrategy;
    }

    public int getLogCachePollSize() {
        return logCachePollSize;
    }

    public long getLogDiskMemSize() {
        return logDiskMemSize;
    }

    public String getLogPath() {
        return logPath;
    }

    public int getLogSaveDays() {
        return logSaveDays;
    }

    public long getSinglelogMaxSize() {
        return singleLogMaxSize;
    }

    public boolean isForceFlush() {
        return forceFlush;
    }

    public void setFileNamePrefix(String fileNamePrefix) {
        this.fileNamePrefix = fileNamePrefix;
    }

    public void setFileSizeOverflowStrategy(FileSizeOverflowStrategy fileSizeOverflowStrategy) {
        this.fileSizeOverflowStrategy = fileSizeOverflowStrategy;
    }

    public void setForceFlush(boolean forceFlush) {
        this.forceFlush = forceFlush;
    }

    public void setLogCachePollSize(int logCachePollSize) {
        this.logCachePollSize = logCachePollSize;
    }

    public void setLogDiskMemSize(long logDiskMemSize) {
        this.logDiskMemSize = logDiskMemSize;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public void setLogSaveDays(int logSaveDays) {
        this.logSaveDays = logSaveDays;
    }

    public void setSinglelogMaxSize(long singleLogMaxSize) {
        this.singleLogMaxSize = singleLogMaxSize;
    }

    /**
     * Private, so instances come only from Builder.create.
     */
    private LogConfigs() {
    }

}
