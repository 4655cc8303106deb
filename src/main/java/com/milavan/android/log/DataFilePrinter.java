/*
 * Printer that passes every log line to the shared FileLogDelegate together with a flattener; the
 * flattener adds a timestamp, process and thread ids, and the level name in front of each message.
 */
package com.milavan.android.log;

import android.content.Context;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.flattener.Flattener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 将日志写入文件的打印器
 */
public class DataFilePrinter extends ToggleablePrinter {

  Context context;
  FileLogDelegate delegate;
  String dirPath;
  FileLogFlattener logFlattener;

  DataFilePrinter(Context context, LogConfigs configs) {
    this.context = context;
    // The log path "CN_LOG" is placed under the app's internal files directory; any other path is
    // used exactly as given.
    if (configs.getLogPath().equals("CN_LOG")) {
      dirPath = context.getFilesDir().getPath() + File.separator + configs.getLogPath();
    } else {
      dirPath = configs.getLogPath();
    }
    delegate = FileLogDelegate.getInstance(configs);
    logFlattener = new FileLogFlattener();
  }

  public void flush() {
    delegate.flush();
  }

  @Override
  public void printlnOnEnable(int logLevel, String tag, String msg) {
    // The message, tag and level go to the delegate unformatted, along with this class's
    // flattener.
    delegate.logToFile(msg, logFlattener, tag, logLevel);
  }

  public void writeFile(String dirPath, String fileName, String fileContent) {
    delegate.writeFile(dirPath, fileName, fileContent);
  }

  class FileLogFlattener implements Flattener {

    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);

    @Override
    public CharSequence flatten(int logLevel, String tag, String msg) {
      String timestamp;
      // SimpleDateFormat is not thread-safe, so printers on different threads share it only under
      // this lock.
      synchronized (format) {
        timestamp = format.format(new Date());
      }
      String processThread = " " + android.os.Process.myPid() + "-" + android.os.Process.myTid();
      String level = " [" + LogLevel.getLevelName(logLevel) + "]";
      String spliter = " ";
      // Gives timestamp, then " pid-tid", then " [level]", then a space and the message.
      return timestamp + processThread + level + spliter + msg;
    }
  }
}
