/*
 * Runs housekeeping and remote commands for the registered file loggers. scheduleTasks queues a
 * flush of every FileLogger together with the BizLogger error report on each call. At most once
 * per interval it also queues an upload of the previous hour's files, when Config.FILE_LOG_UPLOAD
 * is set, and removal of files older than three days. doExecute parses a text command to start an
 * upload, toggle config flags or change the file log level, and answers through the given
 * callback. FileLoggers must be registered through addLogger before the tasks can see them.
 */
package com.selrovel.protocol.log;

import android.annotation.TargetApi;
import android.os.SystemClock;

import com.selrovel.protocol.Config;
import com.selrovel.protocol.ConnectionManager;
import com.selrovel.protocol.lang.Callback;
import com.selrovel.protocol.push.CommandHandler;
import com.selrovel.protocol.thread.TaskScheduler;
import com.selrovel.protocol.util.StringUtils;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@TargetApi(8)
public class LogCommand implements CommandHandler.Command {
    Logger logger = LogManager.getSdkLogger();
    ConnectionManager context;
    TaskScheduler threadPool;
    List<FileLogger> fileLoggers;
    /**
     * Minimum gap between upload-and-clean rounds, in elapsedRealtime milliseconds: 30*60*1000 =
     * 1,800,000.
     */
    long flushInterval = 30 * 60 * 1000;
    /**
     * Starting at 0 means the first round runs as soon as elapsed real time since boot is at least
     * 30 minutes.
     */
    long lastFlushTime = 0;

    /**
     * Periodic upload: a null date means the previous hour, with no callback and only loggers
     * marked uploadable.
     */
    UploadTask uploadTask = new UploadTask(null, false, null, false);

    TaskScheduler.Task flushTask = new TaskScheduler.Task("flush-log") {
        @Override
        public void run() {
            logger.debug("[Log] flush log");
            for (FileLogger log : fileLoggers) {
                log.flushIfFull();
            }
            // Sends the accumulated error-code counts even when they are below BizLogger's own
            // threshold.
            BizLogger.reportErrors();
        }
    };

    TaskScheduler.Task cleanTask = new TaskScheduler.Task("clean-log") {
        @Override
        public void run() {
            try {
                cleanOldFiles();
            } catch (Exception e) {
                logger.info("[Log] clean error", e);
            }
        }
    };


    /**
     * Parses the hour argument of the upload command, in the form yyyy-MM-dd_HH.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH", Locale.getDefault());

    class UploadTask extends TaskScheduler.Task {

        Callback<String> callback;
        Date date;
        boolean force;
        boolean uploadAll;

        UploadTask(Date date, boolean force, Callback<String> callback, boolean upAll) {
            super("upload-log", true);
            this.date = date;
            this.force = force;
            this.callback = callback;
            this.uploadAll = upAll;
        }

        @Override
        public void run() {
            Calendar now = Calendar.getInstance();
            Date date = this.date;
            boolean force = false;
            // Without a date, the task targets the hour before now and deletes files after a
            // successful upload.
            if (date == null) {
                // At hour 0 this sets HOUR_OF_DAY to -1, which a lenient Calendar rolls back to
                // 23:00 of the previous day.
                now.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY) - 1);
                date = now.getTime();
                force = true;
            } else {
                Calendar param = Calendar.getInstance();
                param.setTime(date);
                // true unless the date lies in the current hour
                force = param.get(Calendar.MONTH) != now.get(Calendar.MONTH)
                        || param.get(Calendar.DAY_OF_MONTH) != now.get(Calendar.DAY_OF_MONTH)
                        || param.get(Calendar.HOUR_OF_DAY) != now.get(Calendar.HOUR_OF_DAY);
            }

            // This flag only decides deletion after success; after a failure, a file is deleted
            // only when the task was built with force set.
            final boolean deleteForce = force;
            StringBuilder builder = new StringBuilder("upload files:");
            for (FileLogger fileLogger : fileLoggers) {
                // Commands pass uploadAll as true; the periodic task passes false, so only loggers
                // built as uploadable are included.
                if (uploadAll || fileLogger.isUploadable()) {
                    final File file = fileLogger.fileFor(date);
                    if (file != null && file.exists()) {
                        LogReporter.UploadCallback callback = new LogReporter.UploadCallback() {
                            @Override
                            public void onSuccess() {
                                logger.info("[Log] upload log success and delete %s %s",
                                        (deleteForce || UploadTask.this.force), file.getName());
                                if (deleteForce || UploadTask.this.force) {
                                    file.delete();
                                }
                            }

                            @Override
                            public void onFailure() {

                                logger.info("[Log] upload log failed and deleteForce %s %s",
                                        UploadTask.this.force, file.getName());
                                if (UploadTask.this.force) {
                                    file.delete();
                                }
                            }
                        };

                        builder.append(file.getName()).append(";");
                        // Files from a logger with prefix "stat" go through the performance
                        // upload, all others through the generic log upload.
                        if ("stat".equals(fileLogger.getPrefix())) {
                            LogReporter.uploadPerfLog(file, uploadAll, callback);
                        } else {
                            LogReporter.uploadLogFile(file, uploadAll, callback);
                        }

                    }
                }
            }

            // The callback receives the names of the files handed to LogReporter, e.g. "upload
            // files:a.log;b.log;", and not their upload outcomes.
            if (callback != null) {
                callback.apply(builder.toString());
            }
        }
    }

    public LogCommand(TaskScheduler threadPool, ConnectionManager context) {
        this.context = context;
        this.threadPool = threadPool;
        fileLoggers = new ArrayList<FileLogger>();
    }

    public void addLogger(Logger logger) {
        if (logger instanceof FileLogger) {
            fileLoggers.add((FileLogger) logger);
        }
    }

    /**
     * The flush is queued on every call, while upload and clean are gated by elapsedRealtime,
     * which keeps counting during sleep and ignores wall-clock changes.
     */
    public void scheduleTasks() {
        threadPool.execute(flushTask);
        if (SystemClock.elapsedRealtime() - lastFlushTime >= flushInterval) {
            lastFlushTime = SystemClock.elapsedRealtime();
            if (Config.FILE_LOG_UPLOAD) {
                threadPool.execute(uploadTask);
            }
            threadPool.execute(cleanTask);
        }
    }

    /**
     * The cutoff is three calendar days before now, and a DAY_OF_MONTH below 1 rolls into the
     * previous month. Every file in a logger's directory modified before the cutoff is deleted,
     * whatever its prefix.
     */
    final void cleanOldFiles() {
        Calendar last = Calendar.getInstance();
        last.set(Calendar.DAY_OF_MONTH, last.get(Calendar.DAY_OF_MONTH) - 3);
        final long time = last.getTime().getTime();


        // Iterates over a copy, so addLogger calls during the loop do not affect it.
        List<FileLogger> loggers = new ArrayList<>(fileLoggers);
        for (FileLogger logger : loggers) {
            File dir = logger.getDir();
            // Loggers whose directory was missing at construction have a null directory and are
            // skipped.
            if (dir != null) {
                File[] files = dir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return pathname.lastModified() < time;
                    }
                });
                if (files != null) {
                    for (File file : files) {
                        boolean success = file.delete();
                        // Here logger is the loop's FileLogger, not the SDK logger field, so the
                        // message is buffered in that logger and forwarded along its chain.
                        logger.info("", dir.getName(), success);
                    }
                }
            }
        }
    }

    /**
     * Deletes every file in each registered directory, regardless of age or prefix.
     */
    public void deleteAllFiles() {
        List<FileLogger> loggers = new ArrayList<>(fileLoggers);
        for (FileLogger logger : loggers) {
            File dir = logger.getDir();
            if (dir != null) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        boolean success = file.delete();
                        // As in cleanOldFiles, this logs through the loop's FileLogger.
                        logger.info("[Log] delete all files %s %s", dir.getName(), success);
                    }
                }
            }
        }
    }

    /**
     * An empty command is rejected, and commands starting with "upload" queue a task covering all
     * loggers. Any other text is answered with "<command> execute done", even when it matched no
     * case.
     */
    @Override
    public void doExecute(String command, Callback<String> callback) {
        try {
            if (StringUtils.isEmpty(command)) {
                callback.apply("required body command");
            } else if (command.startsWith("upload")) {
                String[] args = command.split(" ");
                // Plain "upload" targets the previous hour, and "upload <yyyy-MM-dd_HH>" targets
                // that hour. A malformed hour throws ParseException, which is reported below; on
                // success the task itself calls the callback.
                if (args.length == 1) {
                    threadPool.execute(new UploadTask(null, false, callback, true));
                } else {
                    Date date = dateFormat.parse(args[1]);
                    threadPool.execute(new UploadTask(date, false, callback, true));
                }
            } else {
                if ("openUploadLog".equals(command)) {
                    Config.FILE_LOG_UPLOAD = true;
                } else if ("closeUploadLog".equals(command)) {
                    Config.FILE_LOG_UPLOAD = false;
                } else if ("openErrorStack".equals(command)) {
                    Config.FILE_LOG_PRINT_TRACE = true;
                } else if ("closeErrorStack".equals(command)) {
                    Config.FILE_LOG_PRINT_TRACE = false;
                } else if (command.startsWith("setLevel ")) {
                    // The rest of the command must exactly match a Level name such as WARN;
                    // otherwise valueOf throws and the error text goes back through the callback.
                    Config.FILE_LOG_LEVEL = FileLogger.Level.valueOf(command.replace("setLevel ", ""));
                }
                callback.apply(command + " execute done");
            }
        } catch (Exception e) {
            callback.apply("log command error " + e.getMessage());
            logger.error("[Log] command error", e);
        }
    }
}
