/*
 * Buffers formatted log lines and appends them to dated text files using two background threads.
 * logToFile flattens a line on the caller's thread and posts it to the FileLog HandlerThread,
 * whose handler adds it to logCachePool. Once the pool reaches the configured size, or on every
 * line when forceFlush is set, the pool is copied and cleared, and the copy goes to a
 * single-thread executor that runs saveToFile. After construction, logCachePool is only touched on
 * the FileLog thread. writeFile appends one message to a chosen file on the same executor, and
 * release stops intake and tears both threads down.
 */
package com.milavan.android.log;

import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

class FileLogDelegate {
    static final String TAG = "FileLogDelegate";

    // 写日志
    public static final int MSG_WRITE_LOG = 0x01;

    /**
     * Static so getInstance can assign it before the holder class builds the singleton. Each
     * getInstance call replaces it, and the methods below read it afresh each time, so the newest
     * config applies to everything except the pool's initial capacity.
     */
    private static LogConfigs logConfigs;

    /**
     * Taken only by writeFile's task, around its file write.
     */
    private ReentrantLock reentrantLock;
    /**
     * Pending flattened lines. releaseCache sets it to null, after which addLogToCache drops every
     * line.
     */
    private List<String> logCachePool = null;

    private Handler handler;
    private HandlerThread thread;
    /**
     * Set by release on the caller's thread; logToFile checks it before posting.
     */
    private boolean released = false;
    /**
     * Has one worker thread, so saves and writeFile appends run one at a time in submit order.
     * release sets it to null.
     */
    private ExecutorService executorService;

    private static class LazyLoad {
        /**
         * Built when LazyLoad is first touched, which happens inside getInstance after logConfigs
         * is assigned, so the constructor always sees a config.
         */
        static FileLogDelegate INSTANCE = new FileLogDelegate();
    }

    static FileLogDelegate getInstance(LogConfigs logConfigs) {
        FileLogDelegate.logConfigs = logConfigs;
        return LazyLoad.INSTANCE;
    }

    /**
     * Reads logConfigs for the pool's capacity, so getInstance must have been given a non-null
     * config. The FileLog thread starts here at once.
     */
    private FileLogDelegate() {
        logCachePool = new ArrayList<String>(logConfigs.getLogCachePollSize());
        executorService = Executors.newSingleThreadExecutor();
        reentrantLock = new ReentrantLock();
        initHandlerThread();
    }

    /**
     * 将缓存队列里的日志存入磁盘
     */
    void flush() {
        // Copies and clears the pool on the FileLog thread, then writes the copy on the executor.
        handler.post(new Runnable() {
            @Override
            public void run() {
                final List<String> diskLogCachePool = new ArrayList<String>(logCachePool);
                logCachePool.clear();
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        saveToFile(diskLogCachePool);
                    }
                });
            }
        });
    }

    /**
     * Only the flattening runs on the caller's thread; caching and writing happen on the FileLog
     * thread. Lines arriving after release are dropped here.
     */
    void logToFile(String msg, DataFilePrinter.FileLogFlattener flattener,
                   String tag, int level) {
        if (released) {
            return;
        }
        String log = flattener.flatten(level, tag, msg).toString();

        Message message = new Message();
        message.what = MSG_WRITE_LOG;
        message.obj = log;
        handler.sendMessage(message);
    }

    /**
     * Lines already queued on the FileLog thread are still handled before the posted teardown
     * runs. Lines still sitting in logCachePool are discarded by releaseCache, so calling flush
     * first gets them written: its posted task runs earlier and submits the save before shutdown.
     */
    public void release() {
        released = true;
        // Runs on the FileLog thread after the messages already queued, then quits its looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // shutdown still runs tasks that were already submitted, so saves queued before
                // release finish.
                if (executorService != null && !executorService.isShutdown()) {
                    executorService.shutdown();
                }
                executorService = null;
                releaseCache();
                thread.quit();
            }
        });
        // Unlocks only when the calling thread holds the lock, so the call does not throw when the
        // lock is free or held elsewhere.
        if (reentrantLock.isHeldByCurrentThread()) {
            reentrantLock.unlock();
        }
    }

    /**
     * Appends msg and a line break to fileName in dir, or to today's dated name when fileName is
     * empty. It applies the same pruning, space and size checks as saveToFile, and the whole job
     * runs on the executor after earlier saves.
     */
    public void writeFile(final String dir, final String fileName, final String msg) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                String fileNameWithPath = getLogDirAndFile(dir, fileName);
                // getLogDirAndFile returns null when any step throws; the task then ends without
                // taking the lock.
                if (fileNameWithPath == null || fileNameWithPath.trim().length() <= 0) {
                    return;
                }
                reentrantLock.lock();

                BufferedWriter out = null;
                try {
                    // Append mode with a 1 << 10 = 1024-char buffer. The flush below pushes the
                    // line to the file before the lock is released.
                    out = new BufferedWriter(new FileWriter(fileNameWithPath, true), 1<<10);
                    out.write(msg);
                    out.newLine();
                    out.flush();

                } catch (Exception e) {
                    e.getMessage();
                } finally {
                    // Unlocking in finally keeps a failed write from leaving the lock held for the
                    // next writeFile task.
                    reentrantLock.unlock();
                    closeQuietly(out);
                }
            }
        });
    }

    void writeLogToFile(String msg) {
        addLogToCache(msg);
        if (getCacheSize() >= logConfigs.getLogCachePollSize() || logConfigs.isForceFlush()) {
            final List<String> diskLogCachePool
                    = new ArrayList<String>(logConfigs.getLogCachePollSize());
            try {
                // The executor writes the copy, so the FileLog thread keeps refilling the pool
                // without sharing a list with the writer thread.
                diskLogCachePool.addAll(logCachePool);
                logCachePool.clear();
            } catch (Exception e) {

            }

            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    saveToFile(diskLogCachePool);
                }
            });
        }
    }

    /**
     * Exceptions thrown by close are swallowed, and a null cursor is ignored.
     */
    public void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    /**
     * Used in finally blocks, so a failing close never escapes a write task.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    private void addLogToCache(String log) {
        if (logCachePool == null) {
            return;
        }
        logCachePool.add(log);
    }

    /**
     * With isRelease true, the pool becomes null. From then on addLogToCache drops lines and
     * getCacheSize reports 0.
     */
    private void clearCache(boolean isRelease) {
        logCachePool.clear();
        if (isRelease) {
            logCachePool = null;
        }
    }

    /**
     * getLooper waits until the started thread has created its looper, so the handler is bound to
     * the FileLog thread before the constructor returns.
     */
    private void initHandlerThread() {
        thread = new HandlerThread("FileLog");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_WRITE_LOG) {
                    String log = String.valueOf(msg.obj);
                    writeLogToFile(log);
                }
            }
        };
    }

    private int getCacheSize() {
        return logCachePool == null ? 0 : logCachePool.size();
    }

    /**
     * Prepares the target file and returns its absolute path, or null if any step throws. Expired
     * files are removed before the directory is summed, so they do not count toward the budget. If
     * the remaining files still reach logDiskMemSize, every file in the directory is deleted.
     */
    private String getLogDirAndFile(String dirPath, String fileName) {

        String logFilename = null;
        try {
            File dirFile = new File(dirPath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            // 提前移除过期日志：注意可能删除很多文件，可能会耗时较久
            FileUtil.deleteOutDateFile(dirFile, logConfigs.getLogSaveDays());
            long dirSpace = logConfigs.getLogDiskMemSize();

            // 判断空间是否已满
            boolean isMax = FileUtil.logFileDirSpaceMax(dirFile, dirSpace);
            if (isMax) {
                FileUtil.deleteAllFileByDir(dirFile); // 删除日志文件夹下所有文件
            }
            if (TextUtils.isEmpty(fileName)) {
                fileName = FileUtil.getTodayLogFileName() + ".txt";
            }
            String fileNameWithPath = dirPath + File.separator + fileName;

            File logDir = new File(dirPath + File.separator);
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
            File logFile = new File(fileNameWithPath);
            if (logFile.exists()) {
                // Size rotation: with a 20480-byte limit, a file of 20480 bytes is deleted here
                // and recreated empty below, so later appends start over.
                if (logFile.length() >= logConfigs.getSinglelogMaxSize()) {
                    FileUtil.deleteFile(logFile);// 删除旧的日志文件
                }
            }
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            logFilename = logFile.getAbsolutePath();
        } catch (Exception e) {
            e.getMessage();
        }
        return logFilename;
    }

    /**
     * Same steps as getLogDirAndFile, but the directory comes from CNLog.filePrinter.dirPath and
     * the file is always today's. mkdirs also creates missing parent directories.
     */
    private String initLogDirAndFile() {

        String logFilename = null;
        try {

            String dirPath = CNLog.filePrinter.dirPath;
            File dirFile = new File(dirPath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            // 提前移除过期日志：注意可能删除很多文件，可能会耗时较久
            FileUtil.deleteOutDateFile(dirFile, logConfigs.getLogSaveDays());
            long dirSpace = logConfigs.getLogDiskMemSize();

            // 判断空间是否已满
            boolean isMax = FileUtil.logFileDirSpaceMax(dirFile, dirSpace);
            if (isMax) {
                FileUtil.deleteAllFileByDir(dirFile); // 删除日志文件夹下所有文件
            }
            String fileNameWithPath = dirPath + File.separator
                    + FileUtil.getTodayLogFileName() + ".txt";// 以当天日期作为新的日志名

            File logFile = new File(fileNameWithPath);
            if (logFile.exists()) {
                if (logFile.length() >= logConfigs.getSinglelogMaxSize()) {
                    FileUtil.deleteFile(logFile);// 删除旧的日志文件
                }
            }
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            logFilename = logFile.getAbsolutePath();
        } catch (Exception e) {
            e.getMessage();
        }
        return logFilename;
    }

    private void releaseCache() {
        clearCache(true);
    }

    /**
     * The parameter shadows the field; the clear calls below empty the list that was written, not
     * the field.
     */
    private void saveToFile(List<String> logCachePool) {
        // Runs on the executor. Lines are appended in list order, with a flush after each one; if
        // no path can be prepared, the whole batch is dropped.
        String fileNameWithPath = initLogDirAndFile();
        if (fileNameWithPath == null || fileNameWithPath.trim().length() <= 0) {
            logCachePool.clear();
            return;
        }

        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new FileWriter(fileNameWithPath, true), 1<<10);
            for (String log : logCachePool) {
                out.write(log);
                out.newLine();
                out.flush();
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            closeQuietly(out);
        }
        logCachePool.clear();
    }

}
