package com.milavan.sdk.common.util;

import com.taobao.verify.Verifier;

/**
 * Wrapper over android.util.Log. Each method returns the platform result, or -1 when nothing was
 * written.
 */
public final class Log {
	/**
	 * Master switch. While it is false, every method skips logging and returns -1.
	 */
	public static boolean isPrint = false;	// Log是否打印
	private static String defaultTag = "Log";
	private Log(){
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	};
	
	/**
	 * Only the i overloads without a tag use this default tag.
	 */
	public static void setTag(String pDefaultTag){
		defaultTag = pDefaultTag;
	}
	
	/**
	 * Send a INFO log message
	 * @param msg The message you would like logged.
	 */
	public static int i(Object msg) {
		// Logs msg.toString() under the default tag. Returns -1 when printing is off or msg is
		// null.
		return isPrint && null != msg ? android.util.Log.i(defaultTag, msg.toString()) : -1;
	}
	
	/**
	 * Send a INFO log message
	 * @param msg The message you would like logged.
	 */
	public static int i(String msg) {
		// A String argument resolves here rather than to the Object overload. The rules are the
		// same.
		return isPrint && null != msg ? android.util.Log.i(defaultTag, msg) : -1;
	}
	
	/**
	 * Send a VERBOSE log message.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static int v(String tag, String msg) {
		// The (tag, String) overloads skip null messages. The tag is passed on unchanged.
		return isPrint && null != msg ? android.util.Log.v(tag, msg) : -1;
	}

	/**
	 * Send a DEBUG log message.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static int d(String tag, String msg) {
		return isPrint && null != msg ? android.util.Log.d(tag, msg) : -1;
	}

	/**
	 * Send an INFO log message.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static int i(String tag, String msg) {
		return isPrint && null != msg ? android.util.Log.i(tag, msg) : -1;
	}

	/**
	 * Send a WARNING log message.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static int w(String tag, String msg) {
		return isPrint && null != msg ? android.util.Log.w(tag, msg) : -1;
	}    

	/**
	 * Send an ERROR log message.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static int e(String tag, String msg) {
		return isPrint && null != msg ? android.util.Log.e(tag, msg) : -1;
	}
	

	
	/**
	 * Send a VERBOSE log message.
	 * @param tag Used to identify the source of a log message.
	 * @param msg The message you would like logged.
	 */
	public static int v(String tag, Object...msg) {
		// A single String message resolves to the (String, String) overloads. This form runs only
		// for other types or several parts. It logs even with no parts, writing an empty string.
		return isPrint ? android.util.Log.v(tag, getLogMessage(msg)) : -1;
	}
	
	/**
	 * Send a DEBUG log message.
	 * @param tag Used to identify the source of a log message.
	 * @param msg The message you would like logged.
	 */
	public static int d(String tag, Object...msg) {
		return isPrint ? android.util.Log.d(tag, getLogMessage(msg)) : -1;
	}
	
	/**
	 * Send an INFO log message.
	 * @param tag Used to identify the source of a log message.
	 * @param msg The message you would like logged.
	 */
	public static int i(String tag, Object...msg) {
		return isPrint ? android.util.Log.i(tag, getLogMessage(msg)) : -1;
	}
	

	
	/**
	 * Send a WARNING log message.
	 * @param tag Used to identify the source of a log message.
	 * @param msg The message you would like logged.
	 */
	public static int w(String tag, Object...msg) {
		return isPrint ? android.util.Log.w(tag, getLogMessage(msg)) : -1;
	} 
	
	/**
	 * Send an ERROR log message.
	 * @param tag Used to identify the source of a log message.
	 * @param msg The message you would like logged.
	 */
	public static int e(String tag, Object...msg) {
		return isPrint ? android.util.Log.e(tag, getLogMessage(msg)) : -1;
	}
	
	/**
	 * 获取log消息
	 * @param msg 消息内容
	 * @return log消息
	 */
	private static String getLogMessage(Object...msg) {
		// Joins the parts with no separator and skips nulls. For example, ("id=", 5) gives "id=5".
		// Null or empty input gives "".
		String message = "";
		if(msg != null && msg.length > 0) {
			StringBuilder builder = new StringBuilder();
			for(Object m : msg) {
				if(m != null)
					builder.append(m.toString());
			}
			message = builder.toString();
		}
		return message;
	}
	
	
	
	/**
	 * Send a VERBOSE log message and log the exception.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 * @param tr An exception to log
	 */
	public static int v(String tag, String msg, Throwable tr) {
		// The Throwable overloads log nothing when msg is null, even if tr is set.
		return isPrint && null != msg ? android.util.Log.v(tag, msg, tr) : -1;
	}

	/**
	 * Send a DEBUG log message and log the exception.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 * @param tr An exception to log
	 */
	public static int d(String tag, String msg, Throwable tr) {
		return isPrint && null != msg ? android.util.Log.d(tag, msg, tr) : -1;
	}

	/**
	 * Send an INFO log message and log the exception.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 * @param tr An exception to log
	 */
	public static int i(String tag, String msg, Throwable tr) {
		return isPrint && null != msg ? android.util.Log.i(tag, msg, tr) : -1;
	}

	/**
	 * Send a WARNING log message and log the exception.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 * @param tr An exception to log
	 */
	public static int w(String tag, String msg, Throwable tr) {
		return isPrint && null != msg ? android.util.Log.w(tag, msg, tr) : -1;
	}

	/**
	 * Send an ERROR log message and log the exception.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 * @param tr An exception to log
	 */
	public static int e(String tag, String msg, Throwable tr) {
		return isPrint && null != msg ? android.util.Log.e(tag, msg, tr) : -1;
	}

	/**
	 * Send a VERBOSE log message.
	 * @param classType use this object's class name as tag
	 * @param msg       The message you would like logged.
	 */
	public static int v(Object classType, String msg) {
		// The tag is classType's simple class name, so classType must be non-null while printing
		// is on. A String first argument picks the (String, String) overload instead and is used
		// as the tag itself.
		return isPrint && null != msg ? android.util.Log.v(classType.getClass().getSimpleName(), msg) : -1;
	}

	/**
	 * Send a DEBUG log message.
	 * @param classType use this object's class name as tag
	 * @param msg       The message you would like logged.
	 */
	public static int d(Object classType, String msg) {
		return isPrint && null != msg ? android.util.Log.d(classType.getClass().getSimpleName(), msg) : -1 ;
	}

	/**
	 * Send an INFO log message.
	 * @param classType use this object's class name as tag
	 * @param msg       The message you would like logged.
	 */
	public static int i(Object classType, String msg) {
		return isPrint && null != msg ? android.util.Log.i(classType.getClass().getSimpleName(), msg) : -1 ;
	}

	/**
	 * Send a WARNING log message.
	 * @param classType use this object's class name as tag
	 * @param msg       The message you would like logged.
	 */
	public static int w(Object classType, String msg) {
		return isPrint && null != msg ? android.util.Log.w(classType.getClass().getSimpleName(), msg) : -1 ;
	}

	/**
	 * Send an ERROR log message.
	 * @param classType use this object's class name as tag
	 * @param msg       The message you would like logged.
	 */
	public static int e(Object classType, String msg) {
		return isPrint && null != msg ? android.util.Log.e(classType.getClass().getSimpleName(), msg) : -1;
	}
	
	
}
