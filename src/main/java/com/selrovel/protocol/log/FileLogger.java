/*
 * Buffers log entries in memory and appends them in batches to a file named from a prefix and the
 * current date. Every level method also forwards the message to an optional next logger in a
 * chain. An entry is buffered only while the logger is enabled and its level is at or above
 * Config.FILE_LOG_LEVEL. The entry then goes through flushIfFull, which, once the pending list
 * reaches flushThreshold, opens or reuses the output stream, swaps the list out and writes each
 * formatted entry as UTF-8. A lock guards additions to the pending list, and failure to create or
 * open the file disables further buffering.
 */
package com.selrovel.protocol.log;

import com.selrovel.protocol.Config;
import com.selrovel.protocol.util.DateUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class FileLogger implements Logger {
    /**
     * Next logger in the chain; each level method forwards to it after buffering, even while this
     * logger is disabled.
     */
    Logger next;

    public enum Level {
        DEBUG, INFO, WARN, ERROR
    }

    public interface OpenListener {
        void onOpen();
    }

    private final String separator = " ";
    private final String lineSeparator = System.getProperty("line.separator");

    File logDir;
    String prefix;
    OpenListener openListener;
    List<LogEntry> pending = new ArrayList<>();
    FileOutputStream stream;
    ReentrantLock lock = new ReentrantLock();
    /**
     * Set only by the constructor when the directory exists and cleared by disable, after which
     * log and insertWarn add nothing.
     */
    boolean enabled = false;
    /**
     * When true, an entry is written as the bare message plus a line separator, without time, pid,
     * level or error.
     */
    boolean plainFormat = false;
    boolean uploadable = false;
    /**
     * Number of pending entries that triggers a write; the two-argument constructor uses 20.
     */
    int flushThreshold;

    class LogEntry {
        Level level;
        Date time;
        String message;
        Throwable error;


        LogEntry(Level level, String message, Throwable throwable) {

            this.level = level;
            this.time = new Date();
            this.message = message;
            this.error = throwable;
        }


        /**
         * Non-plain output is time, pid, level and message joined by spaces. When an error is
         * present, its message is appended, or its class name if the message is null, followed by
         * its stack trace on the next lines. E.g. a WARN "hi" without error gives "<time> <pid>
         * WARN hi" plus one line separator.
         */
        public StringBuilder format() {
            StringBuilder builder = new StringBuilder();
            if (plainFormat) {
                builder.append(message).append(lineSeparator);
            } else {
                builder.append(DateUtils.formatForLog(time)).append(separator);
                builder.append(android.os.Process.myPid()).append(separator);
                builder.append(level.name()).append(separator);
                builder.append(message);
                if (error != null) {
                    builder.append(separator);
                    if (error.getMessage() == null) {
                        builder.append(error.getClass().getName());
                    } else {
                        builder.append(error.getMessage());
                    }
                }
                if (error != null) {
                    builder.append(lineSeparator);
                    PrintWriter writer = null;
                    // A failure while rendering the stack trace is ignored, so the entry is still
                    // written without it.
                    try {
                        StringWriter stringWriter = new StringWriter();
                        writer = new PrintWriter(stringWriter);
                        error.printStackTrace(writer);
                        builder.append(stringWriter.toString());
                    } catch (Throwable ignore) {
                    } finally {
                        if (writer != null) {
                            try {
                                writer.close();
                            } catch (Exception ignore) {

                            }
                        }
                    }
                }
                builder.append(lineSeparator);
            }
            return builder;
        }
    }

    public FileLogger(File dir, String prefix, boolean plainFormat, boolean uploadable, OpenListener listener, int flushThreshold) {
        this.prefix = prefix;
        this.openListener = listener;
        this.plainFormat = plainFormat;
        this.uploadable = uploadable;
        this.flushThreshold = flushThreshold;
        // A null or missing directory leaves logDir null and the logger disabled, so nothing is
        // ever buffered.
        if (dir != null && dir.exists()) {
            enabled = true;
            logDir = dir;
        }
    }

    public FileLogger(File dir, String p) {
        this(dir, p, false, false, null, 20);
    }

    public File getDir() {
        return logDir;
    }

    public void setNext(Logger next) {
        this.next = next;
    }

    public String getPrefix() {
        return prefix;
    }

    public boolean isUploadable() {
        return uploadable;
    }

    @Override
    public void debug(String msg) {
        log(Level.DEBUG, msg, null);
        if (next != null) {
            next.debug(msg);
        }
    }

    /**
     * Formats first and then goes through the plain-message overload, so the next logger receives
     * the already formatted text.
     */
    @Override
    public void debug(String format, Object... args) {
        debug(String.format(format, args));
    }

    @Override
    public void warn(String format, Object... args) {
        warn(String.format(format, args));
    }

    @Override
    public void info(String format, Object... args) {
        info(String.format(format, args));
    }

    @Override
    public void warn(String msg) {
        log(Level.WARN, msg, null);
        if (next != null) {
            next.warn(msg);
        }
    }

    @Override
    public void info(String msg) {
        log(Level.INFO, msg, null);
        if (next != null) {
            next.info(msg);
        }
    }

    @Override
    public void error(String msg) {
        log(Level.ERROR, msg, null);
        if (next != null) {
            next.error(msg);
        }
    }

    @Override
    public void error(String msg, Throwable error) {
        log(Level.ERROR, msg, error);
        if (next != null) {
            next.error(msg, error);
        }
    }

    /**
     * Puts a WARN entry at the front of the pending list without the level check, so it is written
     * first in the next batch.
     */
    public void insertWarn(String msg) {
        if (enabled) {
            lock.lock();
            try {
                pending.add(0, new LogEntry(Level.WARN, msg, null));
            } finally {
                lock.unlock();
            }
            flushIfFull();
        }
    }

    private void log(Level level, String msg, Throwable error) {
        // Entries below the configured level are dropped here, but the calling level method still
        // forwards them to next.
        if (enabled && level.ordinal() >= Config.FILE_LOG_LEVEL.ordinal()) {
            lock.lock();
            try {
                pending.add(new LogEntry(level, msg, error));
            } finally {
                lock.unlock();
            }
            flushIfFull();
        }
    }

    public void flushIfFull() {
        // Nothing is written until the threshold is reached; e.g. with a threshold of 20, the 20th
        // entry triggers writing all 20.
        if (pending.size() >= flushThreshold) {
            try {
                Date now = new Date();
                File newFile = fileFor(now);
                // The file is chosen from the time of flushing, not from each entry's time, so a
                // whole batch lands in one file.
                openFile(newFile);
                // The list is swapped out before writing, so the batch is gone even if the stream
                // is missing, the file is over the size limit or a write throws.
                List<LogEntry> entries = pending;
                pending = new ArrayList<>();
                if (stream == null) {
                    disable();
                } else if (newFile.length() > Config.FILE_LOG_MAX_SIZE) {
                    //ignore
                } else {
                    for (LogEntry entry : entries) {
                        if (entry != null) {
                            stream.write(entry.format().toString().getBytes("utf-8"));
                        }
                    }
                    stream.flush();
                }
            } catch (Exception e) {
                //ignore
            }
        }
    }

    /**
     * Yields <logDir>/<prefix>_<formatted date>.log, so an empty prefix gives a name starting with
     * an underscore.
     */
    public File fileFor(Date date) {
        return new File(logDir, String.format("%s_%s.log", prefix, DateUtils.formatForFileName(date)));
    }

    /**
     * A missing file is created, along with any missing parent directories, and the old stream is
     * closed so that a new one is opened on it. An existing file with an open stream keeps the
     * current stream. Returns true only when a new stream was opened, after notifying the
     * listener.
     */
    private boolean openFile(File newFile) {
        if (!newFile.exists()) {
            try {
                if (!newFile.getParentFile().exists() && !newFile.getParentFile().mkdirs()) {
                    disable();
                    return false;
                }
                boolean success = newFile.createNewFile();
                // createNewFile returns false if the file already exists by now, which is treated
                // as a failure here.
                if (!success) {
                    disable();
                    return false;
                } else if (stream != null) {
                    stream.close();
                    stream = null;
                }
            } catch (IOException e) {
                disable();
                return false;
            }
        }

        if (stream == null) {
            try {
                // Append mode keeps whatever the file already holds.
                stream = new FileOutputStream(newFile, true);
                // The listener runs before flushIfFull swaps the pending list out, so entries it
                // inserts join the batch about to be written.
                if (openListener != null) {
                    openListener.onOpen();
                }
                return true;
            } catch (FileNotFoundException e) {
                return false;
            }
        }
        return false;
    }

    private void disable() {
        enabled = false;
    }
}
