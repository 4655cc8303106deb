/*
 * Thin logging front end: d, i and w fill each "{}" in the message with the next argument, split
 * the text into chunks of at most 1000 characters, and send each chunk under the tag
 * "dorado.<tag>". Output goes to sLogAdapter when one is installed, and to android.util.Log
 * otherwise. e passes the message and throwable through without formatting or splitting. reportLog
 * forwards a random sample of messages, and only to the adapter.
 */
package com.milavan.wireless.cdss.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;

/**
 * CDSS，日志模块
 */
public class CDSSLogger {

    /**
     * Longest chunk written per log call; longer text is spread over several calls by splitLog.
     */
    public static final int SPLIT_COUNT = 1000;

    public static final String TAG_DB = "DB";
    public static final String TAG_SYNC_DATA = "DB_SYNC_DATA";
    public static final String TAG_DB_CONFIG = "DB_CONFIG";


    public static final String MODULE = "dorado";

    public static final String DATA_TAG = "DATA";
    public static final String ACK_TAG = "ACK";
    public static final String DELAY = "DELAY";
    public static final String INIT_TAG = "INIT";
    public static final String REQUEST_TAG = "REQUEST";
    public static final String SYNC_SEQUENCE_TAG = "SYNC_SEQUENCE";
    public static final String ERROR_TAG = "ERROR";
    public static final String ERROR_TRACK_TAG = "TRACK";
    public static final String UPWARD_TAG = "UPWARD";
    public static final String JSON_PARSE = "JSON_PARSE";

    public static final String REPORT_TYPE_MTOP = "dorado_mtop";
    public static final String MTOP_CHANNEL = "MTOP";

    /**
     * Static and shared by every logging call. While it is null, d/i/w/e write to android.util.Log
     * and reportLog drops the message.
     */
    public static LogAdapter sLogAdapter;

    public static void d(String tag, String msg, Object... llserials) {
        String dTag = MODULE + "." + tag;
        for (String log : splitLog(appendLogMessage(msg, llserials))) {
            if (sLogAdapter != null) {
                sLogAdapter.d(dTag, log);
            } else {
                Log.d(dTag, log);
            }
        }
    }

    private static String[] splitLog(String message) {
        String[] result;
        if (message.length() <= SPLIT_COUNT) {
            result = new String[1];
            result[0] = message;
        } else {
            // Ceiling division: a 2500-character message gives 2 + 1 = 3 parts, covering 0-1000,
            // 1000-2000 and 2000-2500.
            int count = message.length() / SPLIT_COUNT + (message.length() % SPLIT_COUNT == 0 ? 0 : 1);
            result = new String[count];
            for (int i = 0; i < count; i++) {
                // The end index is clamped to the length so the last part can be shorter than
                // SPLIT_COUNT.
                String part = message.substring(i * SPLIT_COUNT, (i + 1) * SPLIT_COUNT > message.length() ? message.length() : (i + 1) * SPLIT_COUNT);
                result[i] = part;
            }
        }
        return result;
    }

    public static void i(String tag, String msg, Object... llserials) {
        String iTag = MODULE + "." + tag;
        for (String log : splitLog(appendLogMessage(msg, llserials))) {
            if (sLogAdapter != null) {
                sLogAdapter.i(iTag, log);
            } else {
                Log.i(iTag, log);
            }
        }
    }

    public static String appendLogMessage(String orig, Object[] objs) {
        String msg = orig;
        // With no arguments the message is returned as is, without the 500-character cut below, so
        // only this path can yield text long enough for splitLog to divide.
        if (null == objs || objs.length == 0) {
            return msg;
        }
        for (Object obj : objs) {
            String value = getString(obj);
            // Each argument fills the first remaining "{}". Once none remain, further arguments
            // are appended after "|". For example, "a {} b" with 1 and 2 gives "a 1 b|2".
            if (msg.contains("{}")) {
                // quoteReplacement keeps any "$" or "\" in the value literal instead of letting
                // replaceFirst read them as group references.
                msg = msg.replaceFirst("\\{\\}", Matcher.quoteReplacement(value));
            } else {
                msg = msg + "|" + value;
            }
        }
        if (msg.length() > 500) {
            msg = msg.substring(0, 500);
        }
        return msg;
    }

    private static String getString(Object obj) {
        String ret = "";
        // byte arrays are decoded with the platform default charset. Other non-String objects are
        // serialized with fastjson.
        if (obj instanceof byte[]) {
            ret = new String((byte[]) obj);
        } else if (obj instanceof String) {
            ret = (String) obj;
        } else {
            // If serialization throws, the argument is rendered as an empty string, so logging
            // itself never fails on a bad argument.
            try {
                ret = JSON.toJSONString(obj);
            } catch (Throwable e) {

            }
        }
        return ret;
    }

    public static void w(String tag, String msg, Object... llserials) {
        String wTag = MODULE + "." + tag;
        for (String log : splitLog(appendLogMessage(msg, llserials))) {
            if (sLogAdapter != null) {
                sLogAdapter.w(wTag, log);
            } else {
                Log.w(wTag, log);
            }
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        String eTag = MODULE + "." + tag;
        if (sLogAdapter != null) {
            sLogAdapter.e(eTag, msg, e);
        } else {
            Log.e(eTag, msg, e);
        }
    }

    public static <T> List<T> asList(T... array) {
        List<T> result = null;
        if (array == null) {
            result = Collections.emptyList();
        } else {
            try {
                // Arrays.asList gives a fixed-size list backed by the passed array, while the null
                // case gets an immutable empty list.
                result = Arrays.asList(array);
            } catch (Exception e) {
                result = Collections.emptyList();
            }
        }
        return result;
    }

    public static void reportLog(String msg, int rate) {
        // Reports with probability 1/rate: rate 1 reports every time, rate 100 about once per
        // hundred calls. Random.nextInt throws when rate is zero or negative.
        if (new Random().nextInt(rate) == 0) {
            if (sLogAdapter != null) {
                sLogAdapter.reportLog(msg);
            }
        }
    }
}
