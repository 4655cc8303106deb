/*
 * Serves Weex pages with send-home settings and device actions: it stores and reads values in
 * KeyValueStore2 through the application context, starts offline package downloads, asks for a
 * photo, fetches collected features, draws a placeholder image and vibrates the device. Most
 * methods answer through the JSCallback with a JSON object whose "success" field tells the page
 * whether the step finished, and they catch errors so a failure becomes a reply rather than an
 * exception. Saving a setting posts an OfflineSettingEvent, and a photo request posts a
 * TriggerPhotoTakenEvent, so other parts of the app learn of these through EventBus. The
 * placeholder image is written under "/weex_scanner_images" with a millisecond timestamp in its
 * name, which STSendHomeStorageModule.deleteExpiredFiles later parses to remove old files.
 */
package com.milavan.station.phone.weex.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Vibrator;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.core.R;
import com.milavan.station.foundation.event.TriggerPhotoTakenEvent;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.offline.bean.OfflineSettingEvent;
import com.milavan.station.ui.activity.helper.FeatureUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import app.util.AccountManager;
import app.util.KeyValueStore2;
import app.util.LocalCacheUtils;
import app.util.OfflinePackageManager;

public class STSendHomeModule extends WXModule {

    public static final String TAG = "STSendHomeModule";

    public static final String KEY_AUTO_UPLOAD_BEGIN_TIME = "autoUploadBeginTime";

    public static final String KEY_NEW_AUTO_UPLOAD_BEGIN_TIME = "newAutoUploadBeginTime";

    public static final String AUTO_DOWNLOAD_PACKAGES_ENABLE = "autoDownloadPackagesEnable";

    public static final String AUTO_UPLOADING_ENABLE = "autoUploadingEnable";

    /**
     * Value reported by getAutoUploadingEnable when nothing usable is stored, so the page can tell
     * "never set" apart from the on ("1") and off ("2") values.
     */
    public static final String AUTO_UPLOADING_ENABLE_NEVER_SET = "0";

    public static final String AUTO_UPLOADING_ENABLE_ON = "1";

    public static final String AUTO_UPLOADING_ENABLE_OFF = "2";

    @JSMethod
    public void setAutoUploadingEnable(final String jsonStr, final JSCallback callback) {
        // A parse error or a failed lookup drops to the catch, which replies success false with
        // the exception message.
        try {
            JSONObject jsonObject = JSON.parseObject(jsonStr);
            String value = jsonObject.getString(AUTO_UPLOADING_ENABLE);
            // The value is stored exactly as sent, with no check against the "1"/"2" constants.
            KeyValueStore2.getInstance(mWXSDKInstance.getContext().getApplicationContext()).putString(AUTO_UPLOADING_ENABLE, value);
            if (callback != null) {
                JSONObject retJson = new JSONObject();
                retJson.put("success", true);
                callback.invoke(retJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                JSONObject retJson = new JSONObject();
                retJson.put("success", false);
                retJson.put("errMsg", e.getMessage());
                callback.invoke(retJson);
            }
        }
    }

    @JSMethod
    public void getAutoUploadingEnable(final JSCallback callback) {
        try {
            String value = KeyValueStore2.getInstance(mWXSDKInstance.getContext().getApplicationContext()).getString(AUTO_UPLOADING_ENABLE);
            if (callback != null) {
                JSONObject retJson = new JSONObject();
                retJson.put("success", true);
                // An empty or missing stored value is reported as "0" rather than as null.
                retJson.put(AUTO_UPLOADING_ENABLE, value == null || TextUtils.isEmpty(value) ? AUTO_UPLOADING_ENABLE_NEVER_SET : value);
                callback.invoke(retJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                JSONObject retJson = new JSONObject();
                retJson.put("success", false);
                callback.invoke(retJson);
            }
        }
    }

    @JSMethod
    public void manuallyDownloadPackages(final String jsonStr, final JSCallback jsCallback) {
        // Hands scheduling to the package manager with the argument 100; the page gets no callback
        // from this method.
        OfflinePackageManager.getInstance().scheduleDownload(100L);
    }

    @JSMethod
    public void manuallyDownloadAllPackages(final String jsonStr, final JSCallback jsCallback) {
        // The download starts before the statistics block, so a failure while building the
        // statistics can't stop it.
        OfflinePackageManager.getInstance().startDownload(MilavanRuntime.getInstance().getApplication(), 1);

        try {
            Map<String, String> args = new HashMap<String, String>();
            // Concatenation turns a null id into the text "null" instead of throwing.
            args.put("userId", "" + AccountManager.getUserId());
            String stationIdStr = MilavanRuntime.getInstance().getStationId();
            // A station id of "-1" is left out, just like an empty one, so only real station ids
            // reach the click record.
            if (!TextUtils.isEmpty(stationIdStr) && !"-1".equals(stationIdStr)) {
                args.put("stationId", stationIdStr);
            }
            MilavanStatistics.ctrlClick("fetchOfflineDataManually", args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void setSendHomeSettings(final String jsonStr, final JSCallback callback) {
        // With no callback nothing is parsed or stored at all, so a page that wants a setting
        // saved must pass a callback.
        if (callback != null) {
            try {
                JSONObject json = JSON.parseObject(jsonStr);
                String setKey = (String) json.get("key");
                JSONObject jsonRes = new JSONObject();
                jsonRes.put("success", true);
                jsonRes.put("key", setKey);
                // The JSON type of "value" picks the store method: true goes through putBoolean, 3
                // through putInt, and "abc" through putString. A value such as an array fails the
                // String cast and ends in the catch with success false.
                if (json.get("value") instanceof Boolean) {
                    boolean value = (Boolean) json.get("value");
                    jsonRes.put("value", value);
                    KeyValueStore2.getInstance(mWXSDKInstance.getContext().getApplicationContext()).putBoolean(setKey, value);
                } else if (json.get("value") instanceof Integer) {
                    int value = (Integer) json.get("value");
                    jsonRes.put("value", value);
                    KeyValueStore2.getInstance(mWXSDKInstance.getContext().getApplicationContext()).putInt(setKey, value);
                } else {
                    String value = (String) json.get("value");
                    jsonRes.put("value", value);
                    KeyValueStore2.getInstance(mWXSDKInstance.getContext().getApplicationContext()).putString(setKey, value);
                }
                // 发送修改了设置的通知
                EventBus.getDefault().post(new OfflineSettingEvent());
                callback.invoke(jsonRes);
            } catch (Exception e) {
                e.printStackTrace();
                JSONObject callBack = new JSONObject();
                callBack.put("success", false);
                callBack.put("msg", "获取配置出错了: " + e.getMessage());
                callback.invoke(callBack);
            }
        }
    }

    @JSMethod
    public void getSendHomeSettings(final String jsonStr, final JSCallback callback) {
        // Reading a key has the same rule: without a callback nothing happens.
        if (callback != null) {
            String getKey;
            // A bad request is answered with success false and the method returns before any read
            // is tried.
            try {
                JSONObject json = JSON.parseObject(jsonStr);
                getKey = (String) json.get("key");
            } catch (Exception e) {
                e.printStackTrace();
                JSONObject jsonRes = new JSONObject();
                jsonRes.put("success", false);
                jsonRes.put("msg", "设置配置出错了: " + e.getMessage());
                callback.invoke(jsonRes);
                return;
            }
            // Reads are tried as string, then int, then boolean, and each read that throws moves
            // on to the next type. The first read that returns normally wins, so a string read
            // that returns null without throwing ends the chain with a null value.
            try {
                String value = getSettingStr(mWXSDKInstance.getContext().getApplicationContext(), getKey);
                JSONObject jsonRes = new JSONObject();
                jsonRes.put("success", true);
                jsonRes.put("key", getKey);
                jsonRes.put("value", value);
                callback.invoke(jsonRes);
            } catch (Exception e1) {
                try {
                    int value = getSettingInt(mWXSDKInstance.getContext().getApplicationContext(), getKey);
                    JSONObject jsonRes = new JSONObject();
                    jsonRes.put("success", true);
                    jsonRes.put("key", getKey);
                    jsonRes.put("value", value);
                    callback.invoke(jsonRes);
                } catch (Exception e2) {
                    try {
                        boolean value = getSettingBoolean(mWXSDKInstance.getContext().getApplicationContext(), getKey);
                        JSONObject jsonRes = new JSONObject();
                        jsonRes.put("success", true);
                        jsonRes.put("key", getKey);
                        jsonRes.put("value", value);
                        callback.invoke(jsonRes);
                    } catch (Exception e3) {
                        // Only the boolean read's error message reaches the page; if building or
                        // sending that reply throws, the reply is sent again with the new error.
                        try {
                            JSONObject jsonRes = new JSONObject();
                            jsonRes.put("success", false);
                            jsonRes.put("msg", "设置配置出错了: " + e3.getMessage());
                            callback.invoke(jsonRes);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                            JSONObject jsonRes = new JSONObject();
                            jsonRes.put("success", false);
                            jsonRes.put("msg", "设置配置出错了: " + e4.getMessage());
                            callback.invoke(jsonRes);
                        }
                    }
                }
            }
        }
    }

    /**
     * 触发拍照
     */
    @JSMethod
    public void triggerPhotoTaken(final String params, final JSCallback callback) {
        // Only posts the event; the page's callback is never invoked, so any result must reach it
        // by another path.
        EventBus.getDefault().post(new TriggerPhotoTakenEvent());
        TLogWrapper.loge(TAG, "-triggerPhotoTaken-", "start");
    }

    /**
     * 获取采集信息
     */
    @JSMethod
    public void getCollectInformation(final String loginId, final JSCallback callback) {
        if (callback != null) {
            // The response given to the lambda is wrapped under "collectInformation" and sent to
            // the page when fetchFeature calls back.
            FeatureUtils.fetchFeature(mWXSDKInstance.getContext(), response -> {
                JSONObject json = new JSONObject();
                json.put("collectInformation", response);
                callback.invoke(json);
            });
        }
    }

    /**
     * 生成带运单号的默认图片
     */
    @JSMethod
    public void getDefaultPicture(final String params, final JSCallback callback) {
        if (callback != null) {
            String id = "";
            // Missing params or a missing "mailNo" leaves the drawn text empty, so the plain
            // placeholder is saved.
            if (!TextUtils.isEmpty(params)) {
                JSONObject json = JSON.parseObject(params);
                id = json.getString("mailNo");
                if (id == null) {
                    id = "";
                }
            }
            Bitmap tempBitmap = BitmapFactory.decodeResource(mWXSDKInstance.getContext().getResources(), R.drawable.placeholder_send_home);
            // The decoded resource is copied onto a new ARGB_8888 bitmap because a Canvas can only
            // draw on a mutable bitmap.
            Bitmap btMap = Bitmap.createBitmap(tempBitmap.getWidth(), tempBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(btMap);
            canvas.drawBitmap(tempBitmap, 0, 0, null);
            Paint textPaint = new Paint();
            textPaint.setTextSize(40);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // Text is centered horizontally, and its baseline sits 15 px below the middle (half
            // the 40 px size minus 5). For a 600x400 placeholder it is drawn at x 300, y 215.
            canvas.drawText(id, tempBitmap.getWidth() / 2f, tempBitmap.getHeight() / 2f + 40 / 2f - 5, textPaint);
            // The millisecond timestamp in the name keeps names unique and is the value the expiry
            // cleanup parses back out.
            String fileName = "/" + "weex_scanner_images_" + System.currentTimeMillis() + ".jpg";
            // The returned path is sent to the page as "localFilePath", the same key
            // STSendHomeStorageModule.deleteFile reads to remove the file.
            String path = LocalCacheUtils.saveBitmapToFile(mWXSDKInstance.getContext(), btMap, "/weex_scanner_images", fileName);
            JSONObject json = new JSONObject();
            json.put("localFilePath", path);
            callback.invoke(json);
        }
    }

    /**
     * Static readers that go through the application context, so any Context works.
     * getSendHomeSettings uses them for its type fallback chain.
     */
    public static boolean getSettingBoolean(Context context, String key) {
        return KeyValueStore2.getInstance(context.getApplicationContext()).getBoolean(key);
    }

    public static int getSettingInt(Context context, String key) {
        return KeyValueStore2.getInstance(context.getApplicationContext()).getInt(key);
    }

    public static String getSettingStr(Context context, String key) {
        return KeyValueStore2.getInstance(context.getApplicationContext()).getString(key);
    }

    @JSMethod
    public void vibrate(final String params, final JSCallback callback) {
        try {
            // A 60 ms pulse. Any error, including a missing vibrator service, is printed and
            // dropped, and no callback is sent.
            Vibrator vibrator = (Vibrator) mWXSDKInstance.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(60);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
