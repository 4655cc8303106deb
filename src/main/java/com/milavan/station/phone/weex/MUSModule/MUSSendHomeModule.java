/*
 * Exposes settings, device and offline-package helpers to the script page. Settings are read and
 * written through KeyValueStore2 on the application context. The generic setter picks putBoolean,
 * putInt or putString by the JSON value's type and posts an OfflineSettingEvent. The generic
 * getter tries a string read, then an int read, then a boolean read. Most callback methods reply
 * with a JSON object carrying "success" and, on failure, a message. Other methods vibrate the
 * device, post a photo trigger, start package downloads, draw a mail number onto a saved
 * placeholder image, and fetch feature data asynchronously.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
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
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import app.util.AccountManager;
import app.util.KeyValueStore2;
import app.util.LocalCacheUtils;
import app.util.OfflinePackageManager;

@SuppressLint("RestrictedApi")
public class MUSSendHomeModule extends MUSModule {

    public static final String REGISTER_TAG = "STSendHomeModule";

    /**
     * Used as the log tag in triggerPhotoTaken.
     */
    public static final String TAG = "WX2" + REGISTER_TAG;

    public static final String KEY_AUTO_UPLOAD_BEGIN_TIME = "autoUploadBeginTime";

    public static final String KEY_NEW_AUTO_UPLOAD_BEGIN_TIME = "newAutoUploadBeginTime";

    public MUSSendHomeModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }

    @MUSMethod
    public void setSendHomeSettings(String jsonString, MUSCallback callback) {
        // Nothing is parsed or stored when the callback is null, so a callback is needed for the
        // setting to take effect.
        if (null != callback) {
            try {
                JSONObject jsonObject = JSON.parseObject(jsonString);
                // A key that is not a string throws ClassCastException here and ends in the
                // failure reply.
                String key = (String) jsonObject.get("key");
                //成功
                JSONObject jsoResult = new JSONObject();
                jsoResult.put("success", true);
                jsoResult.put("key", key);
                // fastjson parses small whole numbers as Integer, so {"key":"k","value":3} takes
                // the putInt branch. Other non-string values, such as decimals or longer numbers,
                // reach the else branch, where the String cast throws and the failure reply is
                // sent. A missing value reaches putString as null.
                if (jsonObject.get("value") instanceof Boolean) {
                    boolean propertyValue = (Boolean) jsonObject.get("value");
                    jsoResult.put("value", propertyValue);
                    KeyValueStore2.getStore(getInstance().getUIContext().getApplicationContext()).putBoolean(key, propertyValue);
                } else if (jsonObject.get("value") instanceof Integer) {
                    int propertyValue = (Integer) jsonObject.get("value");
                    jsoResult.put("value", propertyValue);
                    KeyValueStore2.getStore(getInstance().getUIContext().getApplicationContext()).putInt(key, propertyValue);
                } else {
                    String propertyValue = (String) jsonObject.get("value");
                    jsoResult.put("value", propertyValue);
                    KeyValueStore2.getStore(getInstance().getUIContext().getApplicationContext()).putString(key, propertyValue);
                }
                // Posted only after a successful store, and before the callback runs.
                EventBus.getDefault().post(new OfflineSettingEvent());
                callback.invoke(jsoResult);
            } catch (Exception e) {
                e.printStackTrace();
                JSONObject jsoResult = new JSONObject();
                jsoResult.put("success", false);
                jsoResult.put("msg", "获取配置出错了: " + e.getMessage());
                callback.invoke(jsoResult);
            }
        }
    }

    @MUSMethod
    public void getSendHomeSettings(String jsonString, MUSCallback callback) {
        if (null != callback) {
            try {
                JSONObject jsonObject = JSON.parseObject(jsonString);
                String key = (String) jsonObject.get("key");
                String propertyValue;
                // The stored type is found by trial: the int read runs only if the string read
                // throws, and the boolean read only if the int read also throws. Whether a read
                // throws for a key stored with another type is decided by KeyValueStore2, not
                // here.
                try {
                    propertyValue = getSettingStr(getInstance().getUIContext().getApplicationContext(), key);
                    //成功
                    JSONObject jsoResult = new JSONObject();
                    jsoResult.put("success", true);
                    jsoResult.put("key", key);
                    jsoResult.put("value", propertyValue);
                    callback.invoke(jsoResult);
                } catch (Exception e) {
                    try {
                        int propertyInt = getSettingInt(getInstance().getUIContext().getApplicationContext(), key);
                        //成功
                        JSONObject jsoResult = new JSONObject();
                        jsoResult.put("success", true);
                        jsoResult.put("key", key);
                        jsoResult.put("value", propertyInt);
                        callback.invoke(jsoResult);
                    } catch (Exception e2) {
                        try {
                            boolean propertyBoolean = getSettingBoolean(getInstance().getUIContext().getApplicationContext(), key);
                            //成功
                            JSONObject jsoResult = new JSONObject();
                            jsoResult.put("success", true);
                            jsoResult.put("key", key);
                            jsoResult.put("value", propertyBoolean);
                            callback.invoke(jsoResult);
                        } catch (Exception e3) {
                            // Reached only when all three reads throw. The message comes from the
                            // boolean read's exception.
                            JSONObject jsoResult = new JSONObject();
                            jsoResult.put("success", false);
                            jsoResult.put("msg", "设置配置出错了: " + e3.getMessage());
                            callback.invoke(jsoResult);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                JSONObject jsoResult = new JSONObject();
                jsoResult.put("success", false);
                jsoResult.put("msg", "设置配置出错了: " + e.getMessage());
                callback.invoke(jsoResult);
            }
        }
    }

    /**
     * Static helpers used by getSendHomeSettings. Each converts its argument to the application
     * context, so any Context can be passed.
     */
    public static boolean getSettingBoolean(Context context, String aKey) {
        return KeyValueStore2.getStore(context.getApplicationContext()).getBoolean(aKey);
    }

    public static int getSettingInt(Context context, String aKey) {
        return KeyValueStore2.getStore(context.getApplicationContext()).getInt(aKey);
    }

    public static String getSettingStr(Context context, String aKey) {
        return KeyValueStore2.getStore(context.getApplicationContext()).getString(aKey);
    }


    /**
     * 震动手机
     */
    @MUSMethod
    public void vibrate() {
        try {
            // A 60 ms pulse. A null service or a failing vibrate is caught and printed.
            Vibrator vibrator = (Vibrator) getInstance().getUIContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(60);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final String AUTO_UPLOADING_ENABLE = "autoUploadingEnable";
    public static final String AUTO_DOWNLOAD_PACKAGES_ENABLE = "autoDownloadPackagesEnable";
    /**
     * setAutoUploadingEnable stores whatever string the caller sends without checking it against
     * these values. "0" is never stored here; getAutoUploadingEnable reports it when the stored
     * value is absent or empty.
     */
    public static final String AUTO_UPLOADING_ENABLE_NEVER_SET = "0";
    public static final String AUTO_UPLOADING_ENABLE_ON = "1";
    public static final String AUTO_UPLOADING_ENABLE_OFF = "2";

    /**
     * 获取自动上传开关状态
     */
    @MUSMethod
    public void getAutoUploadingEnable(MUSCallback callback) {
        try {
            // Read as a string, so a stored "1" comes back as "1" and an empty read comes back as
            // "0".
            final String autoUploadingEnable = KeyValueStore2.getStore(getInstance().getUIContext().getApplicationContext()).getString(AUTO_UPLOADING_ENABLE);
            if (callback != null) {
                JSONObject result = new JSONObject();
                result.put("success", true);
                result.put(AUTO_UPLOADING_ENABLE, TextUtils.isEmpty(autoUploadingEnable) ? AUTO_UPLOADING_ENABLE_NEVER_SET : autoUploadingEnable);
                callback.invoke(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                JSONObject result = new JSONObject();
                result.put("success", false);
                callback.invoke(result);
            }
        }
    }

    /**
     * 设置自动上传开关状态
     */
    @MUSMethod
    public void setAutoUploadingEnable(String jsonString, MUSCallback callback) {
        try {
            final JSONObject jsonObject = JSON.parseObject(jsonString);
            // A missing field gives null, which is stored as-is. Any parse or store failure
            // produces the failure reply with errMsg.
            final String autoUploadingEnable = jsonObject.getString(AUTO_UPLOADING_ENABLE);
            KeyValueStore2.getStore(getInstance().getUIContext().getApplicationContext()).putString(AUTO_UPLOADING_ENABLE, autoUploadingEnable);
            if (callback != null) {
                JSONObject result = new JSONObject();
                result.put("success", true);
                callback.invoke(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                JSONObject result = new JSONObject();
                result.put("success", false);
                result.put("errMsg", e.getMessage());
                callback.invoke(result);
            }
        }
    }


    /**
     * 发送触发拍照事件
     */
    @MUSMethod
    public void triggerPhotoTaken() {
        // Posted to the default EventBus. The photo is taken by whichever subscriber handles
        // TriggerPhotoTakenEvent, and the log line is written after posting.
        EventBus.getDefault().post(new TriggerPhotoTakenEvent());
        TLogWrapper.loge(TAG, "-triggerPhotoTaken-", "start");
    }

    /**
     * manually download package
     */
    @MUSMethod
    public void manuallyDownloadPackages() {
        OfflinePackageManager.getInstance().downloadPackages(100);
    }

    /**
     * manually download package
     */
    @MUSMethod
    public void manuallyDownloadAllPackages() {
        // Starts the download, then reports a fetchOfflineDataManually click. The click carries
        // the user id and the station id when that is set and not "-1". Failures while building or
        // sending the statistic are swallowed, so they do not affect the download already started.
        OfflinePackageManager.getInstance().downloadAllPackages(MilavanRuntime.getInstance().getApplication(), 1);
        try {
            Map<String, String> param = new HashMap<>();
            param.put("userId", AccountManager.getUserId() + "");
            String stationId = MilavanRuntime.getInstance().getStationId();
            if (!TextUtils.isEmpty(stationId) && !"-1".equals(stationId)) {
                param.put("stationId", stationId);
            }
            MilavanStatistics.ctrlClick("fetchOfflineDataManually", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成写有运单号的默认图片并保存到本地
     */
    @MUSMethod
    public void getDefaultPicture(String jsonString, MUSCallback callback) {
        if (null != callback) {
            // Without a callback, no image is drawn or saved. A null or empty jsonString, or a
            // missing mailNo, draws an empty string.
            String mailNo = "";
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = JSON.parseObject(jsonString);
                mailNo = jsonObject.getString("mailNo");
                if (mailNo == null) {
                    mailNo = "";
                }
            }
            Resources resources = getInstance().getUIContext().getResources();
            Bitmap scaleBitmap = BitmapFactory.decodeResource(resources, R.drawable.placeholder_send_home);
            // A mutable ARGB_8888 copy is made because a decoded resource bitmap cannot back a
            // Canvas. The placeholder is painted first and the text on top of it.
            Bitmap bitmap = Bitmap.createBitmap(scaleBitmap.getWidth(), scaleBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(scaleBitmap, 0, 0, null);
            Paint paint = new Paint();
            final int TEXT_SIZE = 40; //文字大小
            paint.setTextSize(TEXT_SIZE);
            paint.setColor(Color.WHITE); //文字颜色
            paint.setTextAlign(Paint.Align.CENTER);
            // The text is centered horizontally. The baseline sits at half the height plus half
            // the 40 px text size minus 5. For a 400 px tall image that is 200 + 20 - 5 = 215,
            // placing the glyphs near the vertical middle.
            canvas.drawText(mailNo, scaleBitmap.getWidth() / 2f, scaleBitmap.getHeight() / 2f + TEXT_SIZE / 2f - 5, paint);
            // The millisecond timestamp keeps names distinct across calls made in different
            // milliseconds, so earlier images are not overwritten.
            String name = "/weex_scanner_images_" + System.currentTimeMillis() + ".jpg";
            final String filePath = LocalCacheUtils.saveBitmapToFile(getInstance().getUIContext(), bitmap, "/weex_scanner_images", name);
            JSONObject object = new JSONObject();
            // The callback receives whatever path saveBitmapToFile returns.
            object.put("localFilePath", filePath);
            callback.invoke(object);
        }
    }

    @MUSMethod
    public void getCollectInformation(MUSCallback callback) {
        if (callback != null) {
            // The reply is sent from fetchFeature's completion, so it can arrive after this method
            // returns. The result is placed under "collectInformation" without being changed.
            FeatureUtils.fetchFeature(getInstance().getUIContext(), (result) -> {
                JSONObject object = new JSONObject();
                object.put("collectInformation", result);
                callback.invoke(object);
            });
        }

    }
}
