/*
 * Static entry points into monitoring. onError and writeLog copy an item's fields into a new
 * MonitorManager and call its writeLog, and update2Server calls MonitorUploader.checkAndUpload.
 * These three do nothing when the context is null or MonitorConstants.LOG_SWITCH is false, and
 * they log any exception instead of throwing it. initClient and unInit register and unregister a
 * ClientInfo on the MonitorStateInfo singleton without checking the switch.
 */
package com.alipay.android.monitor.log;

import android.content.Context;

import com.alipay.android.monitor.util.MonitorLogCat;

public class LogAgent {
	private static final String TAG = "LogAgent";

	public LogAgent() {
	}

	public static void init() {
	}

	/**
	 * uncaughtException:异常发生时写入数据库
	 * 
	 * @param item
	 */
	public static void onError(Context context, ErrorLogItem item) {
		try {
			// A null item fails inside the try, so the caller gets only a log line.
			if (context != null && MonitorConstants.LOG_SWITCH) {
				new MonitorManager(context, item.getErrorStr(),
						item.getExceptionType(), item.getViewID(),
						4).writeLog();
			}
		} catch (Exception e) {
			// Appending an empty string makes a null message log as the text null.
			MonitorLogCat.Logd(TAG, e.getMessage() + "");
		}
	}



	/**
	 * writeLog:写日志内容到本地数据库
	 * 
	 * @param item
	 */
	public static void writeLog(Context context, LogItem item) {
		try {
			if (context != null && MonitorConstants.LOG_SWITCH) {
				// The application context is passed here, while onError passes the caller's
				// context unchanged.
				new MonitorManager(context.getApplicationContext(),
						item.getBehaviourIdEnum(), item.getBehaviourStatus(),
						item.getStatusMessage(), item.getAppID(),
						item.getAppVersion(), item.getViewID(),
						item.getRefViewID(), item.getSeed(), item.getUrl(),
						item.getBehaviourPro(), item.getLogPro(),
						item.getExtendParams()).writeLog();
			}

		} catch (Exception e) {
			MonitorLogCat.Logd(TAG, e.getMessage() + "");
		}
	}

	/**
	 * update2Server:检测日志并上传
	 * 
	 * @param context
	 */
	public static void update2Server(Context context) {
		try {
			if (context != null && MonitorConstants.LOG_SWITCH) {
				MonitorUploader.checkAndUpload();

			}
		} catch (Exception e) {
			MonitorLogCat.Logd(TAG, e.getMessage() + "");
		}
	}
	
	public static void unInit(){
		MonitorStateInfo.getInstance().unRegistClient();
	}
	
	public static void initClient(ClientInfo info){
		MonitorStateInfo.getInstance().registClient(info);
	}
}
