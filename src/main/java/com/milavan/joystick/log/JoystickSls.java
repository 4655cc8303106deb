/*
 * Uploads log records to Aliyun SLS. init stores the caller's ILoggerParams, caches the device
 * utdid in memory and in shared preferences, and builds the uploader on an RxJava IO thread from a
 * config whose access id and secret come from a bundled asset. The public sls method merges extra
 * detail from ILoggerParams into the JSON and wraps category, abstract and detail into a map. The
 * private path copies that map into an SLS Log item, adds device, app and caller base fields, then
 * calls SlsUploader.upload.
 */
package com.milavan.joystick.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aliyun.sls.android.producer.Log;
import com.milavan.joystick.log.sls.SlsConfig;
import com.milavan.joystick.log.sls.SlsUploader;
import com.milavan.joystick.utils.ContextUtil;
import com.milavan.joystick.utils.SharedPrefUtils;
import com.ut.device.UTDevice;

import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 日志上传到 SLS
 */
public class JoystickSls {
    private final static String TAG = "JoystickSls";
    /**
     * Shared-preferences key under which init stores the utdid, so getGlobalUtdid can recover it
     * when the in-memory value is empty.
     */
    private final static String PREF_KEY_GLOBAL_UTDID = "prefGlobalUtdid"; // 全局的utdid保持一致
    /**
     * Filled lazily by getAppVersionName; an empty value means it has not been read yet.
     */
    private static String appVersionName = "";
    private static String globalUtdid = ""; // utdid

    /**
     * Set by init and may be null, in which case no caller detail or base params are added.
     */
    private static ILoggerParams loggerParams;

    /**
     * Returns the package's versionName, or "" when the package lookup throws.
     */
    private static String getAppVerName(@NonNull Context context) {
        String appVerName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVerName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVerName;
    }

    /**
     * Queries the package manager again while the cached value is empty, so an empty result is
     * retried on the next call.
     */
    private static String getAppVersionName() {
        if (TextUtils.isEmpty(appVersionName)) {
            appVersionName = getAppVerName(ContextUtil.getContext());
        }
        return appVersionName;
    }

    /**
     * Falls back to the preference stored by init when the field is empty, and to the literal
     * "errorUtdid" when nothing was stored.
     */
    public static String getGlobalUtdid() {
        if (TextUtils.isEmpty(globalUtdid)) {
            // 读取缓存
            globalUtdid = SharedPrefUtils.instance().getString(PREF_KEY_GLOBAL_UTDID, "errorUtdid");
        }
        return globalUtdid;
    }

    public static void init(Context context, @Nullable ILoggerParams params) {
        loggerParams = params;
        // The utdid is persisted here so later reads through getGlobalUtdid can restore it.
        globalUtdid = UTDevice.getUtdid(context);
        SharedPrefUtils.instance().putString(PREF_KEY_GLOBAL_UTDID, globalUtdid);
        // Config building reads an asset file, so it runs on the IO scheduler, and init returns
        // before SlsUploader.init has been called.
        Schedulers.io().scheduleDirect(() -> initSlsUploader(context));
    }

    /**
     * Builds the SLS config with a fixed endpoint, project and logstore, then fills in credentials
     * from the asset; on any read or parse error they keep SlsConfig's defaults and
     * SlsUploader.init still runs.
     */
    private static void initSlsUploader(Context context) {
        SlsConfig config = new SlsConfig();
        config.context = context;
        config.endPoint = "http://cn-shanghai.log.aliyuncs.com";
        config.project = "YOUR_SLS_PROJECT";
        config.logstore = "express-auto-drive";

        // 读取 asset中的配置文件，从中获取 sls 的认证信息
        AssetManager am = context.getAssets();
        try (InputStream is = am.open("uva_control_data.json");
             BufferedReader bufferedReader = new BufferedReader(
                 new InputStreamReader(is))) {
            String tempString = "";
            StringBuilder builder = new StringBuilder();
            // readLine strips line breaks, so the lines are simply concatenated, which JSON
            // parsing tolerates because whitespace between tokens is optional.
            while ((tempString = bufferedReader.readLine()) != null) {
                builder.append(tempString);
            }
            String jsonStr = builder.toString();
            JSONObject jsonObject = new JSONObject(jsonStr);
            String key = "a1";
            // Both credentials sit in the object under "a1"; each is Base64-decoded separately and
            // assigned only if its key exists, so one can be set without the other.
            if (jsonObject.has(key)) {
                JSONObject subObject = jsonObject.getJSONObject(key);
                if (subObject.has("k1")) {
                    config.slsAccessId = new String(Base64.decode(subObject.getString("k1"), Base64.DEFAULT));
                }

                if (subObject.has("s1")) {
                    config.slsAccessSecret = new String(Base64.decode(subObject.getString("s1"), Base64.DEFAULT));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        SlsUploader.init(config);
    }

    /**
     * 组装日志内容并上传
     */
    public static void sls(String key, String desc, JSONObject detailJson) {
        // Records with an empty category or description are dropped without any report.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(desc)) {
            return;
        }
        if (detailJson == null) {
            detailJson = new JSONObject();
        }
        try {
            // 拼装日志数据的具体内容部分: detailJson
            if (loggerParams != null) {
                // Caller detail entries are put after JoystickLogger's shared fields, so a key
                // such as "channel" returned by getLogDetail replaces the earlier value.
                Map<String, String> detailMap = loggerParams.getLogDetail();
                if (detailMap != null && !detailMap.isEmpty()) {
                    for (Map.Entry<String, String> entry : detailMap.entrySet()) {
                        detailJson.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 拼装日志数据上传的最终内容
        Map<String, String> content = new HashMap<>();
        // These three entries become the record's top-level fields; detail is sent as one JSON
        // string, not as nested fields.
        content.put("category", key);
        content.put("abstract", desc);
        content.put("detail", detailJson.toString());
        JoystickLogger.i(TAG, "sls: " + key + ", " + desc + ", " + detailJson);
        sls(content);
    }

    private static final String COLUMN_KEY = "category";
    private static final String COLUMN_DESC = "abstract";
    private static final String COLUMN_DETAIL = "detail";

    /**
     * Appends app, device and caller base fields to the record, then hands it to SlsUploader; the
     * timestamp is the epoch milliseconds at the moment this runs.
     */
    private static void uploadSLSBasicParams(@NonNull com.aliyun.sls.android.producer.Log logItem) {
        logItem.putContent("appVersion", JoystickSls.getAppVersionName());
        logItem.putContent("brand", Build.BRAND);
        logItem.putContent("model", Build.MODEL);
        if (loggerParams != null) {
            Map<String, String> paramsMap = loggerParams.getLogParams();
            if (paramsMap != null && !paramsMap.isEmpty()) {
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    logItem.putContent(entry.getKey(), entry.getValue());
                }
            }
        }
        logItem.putContent("platform", "android");
        logItem.putContent("timestamp", String.valueOf(System.currentTimeMillis()));
        logItem.putContent("utdid", getGlobalUtdid());
        SlsUploader.upload(logItem);
    }

    /**
     * Copies each content entry into a new SLS Log item before the basic params are added; a null
     * or empty map uploads nothing.
     */
    private static void sls(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return;
        }
        Log logItem = new Log();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            logItem.putContent(entry.getKey(), entry.getValue());
        }
        uploadSLSBasicParams(logItem);
    }
}
