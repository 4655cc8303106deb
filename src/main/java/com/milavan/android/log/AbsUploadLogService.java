/*
 * Base Service for sending log files somewhere: startService sends an explicit intent carrying the
 * upload action and a bare file name, and onStartCommand passes matching intents to
 * onHandleIntent. The name is checked, the shared file-log delegate is flushed, and the name is
 * mapped to a path. Names ending in "-logcat" first get a logcat dump written to that path; any
 * other name must already exist. Subclasses receive the file in onUploadLog, on the thread that
 * delivered the command.
 */
package com.milavan.android.log;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 日志上传服务
 */
public abstract class AbsUploadLogService extends Service {

  public static final String ACTION_UPLOAD_LOG = "com.milavan.android.log.action_upload_log";

  private static final String EXTRA_FILE_NAME = "extra_file_name";
  private static final String TAG = "AbsUploadLogService";
  private FileLogDelegate delegate;

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent == null) {
      return super.onStartCommand(intent, flags, startId);
    }
    String action = intent.getAction();
    if (action == null || action.trim().length() <= 0) {
      return super.onStartCommand(intent, flags, startId);
    }
    if (ACTION_UPLOAD_LOG.equals(action)) {
      onHandleIntent(intent);
    }
    return super.onStartCommand(intent, flags, startId);
  }

  /**
   * clazz names the concrete subclass to start; as with any explicit service intent, it must be
   * declared in the manifest.
   */
  public static void startService(Context context, Class<?> clazz, String fileName) {
    Intent intent = new Intent(context, clazz);
    intent.setAction(ACTION_UPLOAD_LOG);
    intent.putExtra(EXTRA_FILE_NAME, fileName);
    context.startService(intent);
  }

  private void onHandleIntent(Intent intent) {
    if (intent == null
        || intent.getAction() == null
        || !ACTION_UPLOAD_LOG.equals(intent.getAction())) {
      return;
    }

    String fileName = intent.getStringExtra(EXTRA_FILE_NAME);

    // Only a bare name is accepted: "logs/a.txt" has getName "a.txt", so it is rejected, and "."
    // and ".." are refused as well.
    if (fileName == null || fileName.isEmpty() || !isPlainFileName(fileName)) {
      return;
    }

    // delegate is set in onCreate, which the system calls before onStartCommand.
    delegate.flush();

    String filePath = FileUtil.getLogFilePath(fileName);

    // For example "app-logcat" triggers a fresh logcat dump instead of reading an existing file.
    if (fileName.endsWith("-logcat")) {
      createAndUploadLogcat(fileName, filePath);
    } else {
      uploadCNLog(fileName, filePath);
    }
  }

  private static boolean isPlainFileName(String name) {
    return name.equals(new File(name).getName()) && !".".equals(name) && !"..".equals(name);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    delegate = FileLogDelegate.getInstance(CNLog.getLogConfigs());
  }

  private void uploadCNLog(String fileName, String filePath) {
    File file = new File(filePath);
    if (file.exists()) {
      onUploadLog(file);
    } else {
      Log.w(TAG, String.format("File is not exists, check your file name(%s) please.", fileName));
    }
  }

  private void createAndUploadLogcat(String fileName, String logcatName) {
    File logcatFile = new File(logcatName);
    try {
      // A failure here is only printed, and the dump below is still tried.
      logcatFile.createNewFile();
    } catch (IOException e) {
      e.printStackTrace();
    }
    logcatFile.getAbsolutePath();
    try {
      // "-d" dumps the current log buffer and exits, and "-f" writes it to the file; waitFor
      // blocks until the dump ends, so the upload sees the whole file.
      Process process =
          Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-f", logcatFile.getAbsolutePath()});
      process.waitFor();
    } catch (IOException e) {
      Log.e(TAG, "Failed to dump logcat", e);
      return;
    } catch (InterruptedException e) {
      // Restores the interrupt flag and skips the upload.
      Thread.currentThread().interrupt();
      return;
    }
    onUploadLog(logcatFile);
  }

  protected abstract void onUploadLog(File file);

}
