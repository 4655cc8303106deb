/*
 * Holds process-wide SDK state in public static fields: the application context, group, version,
 * user id, extra key/value pairs and per-topic init-request versions. init stores the context and
 * group, loads schema config data on the caller's thread, then queues alarm monitoring on
 * DoradoExecutorService. bindUser and unbindUser are synchronized on the class, so user switches
 * run one at a time before handing off to BusinessFacade. No other member is synchronized, and the
 * maps are plain HashMaps.
 */
package com.milavan.wireless.cdss;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.milavan.wireless.cdss.comon.MD5Util;
import com.milavan.wireless.cdss.core.DoradoExecutorService;
import com.milavan.wireless.cdss.core.compat.AppVersionManager;
import com.milavan.wireless.cdss.core.facade.BusinessFacade;
import com.milavan.wireless.cdss.db.SchemaContext;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.utils.CDSSLogger;
import com.milavan.wireless.cdss.utils.ExceptionReporterAdapter;

import java.util.HashMap;
import java.util.Map;

public class CDSSContext {
    public static ExceptionReporterAdapter sExceptionReporter;
    public static boolean sAppOnForeground = false;
    public static Context appContext = null;
    public static String group;
    public static String appVersion = "";
    public static String utdid;
    public static String sTtid;
    public static boolean sIsDebugMode = false;
    public static final Map<String, String> kvParams = new HashMap<>();
    /**
     * Maps a topic name to the version sent in its init request; a later entry for the same name
     * overwrites the earlier one.
     */
    private static Map<String, String> initReqTopicVersionParams = new HashMap<>();
    public static String userId;

    public static final String defaultTopicVersion = "1.0";

    /**
     * Falls back to "1.0" when the topic was never registered or its version is null or empty,
     * e.g. Topic("a", "") yields "1.0".
     */
    public static String getInitReqVersionByTopic(String topic) {
        String version = initReqTopicVersionParams.get(topic);
        return TextUtils.isEmpty(version) ? defaultTopicVersion : version;
    }

    public static void setTopicInitReqParam(Topic topicInfo) {
        if (topicInfo != null) {
            initReqTopicVersionParams.put(topicInfo.name, topicInfo.version);
        }
    }

    /**
     * 初始化SDK
     * @param context context
     * @param group 集团
     */
    @Deprecated
    public static void init(Context context, String group) {
        appContext = context;
        CDSSContext.group = group;
        // Schema config data is loaded before the alarm monitor task is queued, so it is in place
        // when init returns.
        SchemaContext.getInstance().schemaConfigManager.initData();

        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                AlarmMonitor.init();
            }
        });

    }

    @Deprecated
    public static void setAppContext(Application application) {
        // A null application is ignored, so any context set earlier is kept.
        if (application != null) {
            CDSSContext.appContext = application;
        }
    }

    @Deprecated
    public static void setAppVersion(String version) {
        // The static field and AppVersionManager receive the same value, null included.
        appVersion = version;
        AppVersionManager.updateAppVersion(version);
    }

    @Deprecated
    public static void putKV(String key, String value) {
        // Null keys or values are dropped silently; a repeated key replaces its old value.
        if (key != null && value != null) {
            kvParams.put(key, value);
        }
    }

    /**
     * 绑定用户
     * @param userId userId
     */
    public static synchronized void bindUser(String userId) {
        CDSSLogger.i("INIT", "bindUser:{}", userId);
        // A null id keeps the previous user, yet the bind-time initialization still runs.
        if (userId != null) {
            CDSSContext.userId = userId;
        }
        BusinessFacade.asyncInitOnBindUser();
    }

    /**
     * 解绑用户
     */
    public static synchronized void unbindUser() {
        // The stored userId is logged but not cleared by this method.
        CDSSLogger.i("INIT", "unbindUser:{}", userId);
        BusinessFacade.unbindUser();
    }

    public static String getRequestId(String refId) {
        // Builds the id from the current millisecond time, with the MD5 of refId appended when
        // refId is non-empty; at 12345 ms with no refId it is "12345", so two calls in the same
        // millisecond with the same refId give equal ids.
        String requestId = String.valueOf(System.currentTimeMillis());
        if (!TextUtils.isEmpty(refId)) {
            requestId += MD5Util.md5(refId);
        }
        return requestId;
    }
}
