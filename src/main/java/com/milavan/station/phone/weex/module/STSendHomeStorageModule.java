/*
 * Serves Weex pages with locally cached send-home records: saving, reading and querying are handed
 * to OfflineDataManager, while this class deletes cache files and generated images itself. Query
 * calls attach one lifecycle observer to the hosting FragmentActivity. On ON_CREATE it registers
 * itself on EventBus, and on ON_DESTROY it unregisters and detaches, so while the page lives each
 * DownloadPackageEvent is passed on to it as the global event "downloadPackageCallBack". Static
 * helpers clear generated images older than 30 days on a background queue, and they build the
 * per-user name under which records are cached.
 */
package com.milavan.station.phone.weex.module;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.offline.db.OfflineDataManager;
import com.milavan.station.phone.weex.model.WeexResultDTO;
import com.milavan.station.signfor.bean.SignUpContinuouslyFamily;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.util.AccountManager;
import app.util.DownloadPackageEvent;
import app.util.LocalCacheUtils;

public class STSendHomeStorageModule extends WXModule {

    public static final String TAG = "STSendHomeStorageModule";

    public static void deleteExpiredFiles(Context context, String path) {
        // The path is appended as text to the files directory, so it must start with "/", e.g.
        // "/weex_scanner_images", the directory getDefaultPicture writes to.
        File targetFile = new File(context.getFilesDir() + path);
        // The scan runs on the global dispatch queue, so the caller returns at once and the
        // deletions finish later.
        DispatchUtil.getGlobalQueue(GlobalQueuePriority.DEFAULT).async(() -> {
            if (targetFile.exists()) {
                File[] files = targetFile.listFiles();
                if (files != null) {
                    for (File file : files) {
                        try {
                            if (file.isDirectory()) {
                                continue;
                            }
                            String fileName = file.getName();
                            // "weex_scanner_images_123.jpg" becomes "123" before the split on
                            // dots. Any other name fails Long.parseLong, and the per-file catch
                            // logs it and moves on to the next file.
                            fileName = fileName.replace("weex_scanner_images_", "");
                            String[] strTemp = fileName.split("\\.");
                            if (strTemp.length > 0) {
                                // Only files more than 30 days older than the current clock are
                                // removed.
                                if (isExpired(Long.parseLong(strTemp[0]), 30)) {
                                    boolean isDeleted = file.delete();
                                    TLogWrapper.loge(TAG, "", "file: " + file.getAbsolutePath() + " delete: " + isDeleted);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            TLogWrapper.loge(TAG, "", "e: " + e.getMessage());
                        }
                    }
                }

            }
        });
    }

    public static boolean isExpired(long createTime, int expireDay) {
        long nowTime = System.currentTimeMillis();
        // Days become milliseconds in long arithmetic because 30 days is 2,592,000,000 ms, more
        // than an int can hold. The age must be strictly greater than the limit.
        return nowTime - createTime > expireDay * 1000L * 60L * 60L * 24L;
    }

    public static boolean isExpiredByHour(long startTime, int expireHours) {
        long nowTime = System.currentTimeMillis();
        // Same rule as isExpired, counted in hours: 2 hours means an age over 7,200,000 ms.
        return nowTime - startTime > expireHours * 1000L * 60L * 60L;
    }

    /**
     * One final instance per module, so repeated addObserver calls hand the lifecycle the same
     * observer, and onDestroy can remove exactly it.
     */
    private final LifecycleListener mLifecycleListener = new LifecycleListener();

    private class LifecycleListener implements LifecycleObserver {

        /**
         * A lifecycle replays missed events to a newly added observer, so this runs as soon as a
         * query method attaches it, even to an activity that is already running.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        void onCreate(LifecycleOwner lifecycleOwner) {
            try {
                // Registration is guarded so that replayed or repeated ON_CREATE events don't
                // register the listener twice.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy(LifecycleOwner lifecycleOwner) {
            try {
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this);
                }
                // Detaches itself as well, so a later query call starts a fresh register and
                // unregister cycle.
                lifecycleOwner.getLifecycle().removeObserver(mLifecycleListener);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Found by EventBus through its onEvent name. It copies each field of the download event
         * into a map and fires it to this module's Weex instance.
         */
        public void onEvent(@NonNull DownloadPackageEvent event) {
            Map<String, Object> params = new HashMap<>();
            params.put("success", event.success);
            params.put("downStatus", event.downStatus);
            params.put("data", event.data);
            params.put("beginDate", event.beginDate);
            params.put("endDate", event.endDate);
            params.put("code", event.code);
            params.put("message", event.message);
            mWXSDKInstance.fireGlobalEventCallback("downloadPackageCallBack", params);
        }

    }

    @NonNull
    public static String getUserId() {
        String userTag;
        // A null or zero account id falls back to "SendHomeData", so records without a user still
        // share one cache name; id 42 yields "42".
        if (AccountManager.getUserId() == null || AccountManager.getUserId() == 0L) {
            userTag = "";
        } else {
            userTag = String.valueOf(AccountManager.getUserId());
        }
        if (TextUtils.isEmpty(userTag)) {
            userTag = "SendHomeData";
        }
        return userTag;
    }

    public static String getLocalStorage(Context context) {
        String userTag = getUserId();
        // Reads the per-user cache file from "/send_home_data", the directory deleteStorage
        // removes.
        return LocalCacheUtils.readCacheFileInDir(context, "/send_home_data", userTag);
    }

    /**
     * 保存到本地
     */
    @JSMethod
    public void setStorage(final String params, final JSCallback jsCallback) {
        // Empty params are ignored, and the callback is never invoked in that case.
        if (!TextUtils.isEmpty(params)) {
            SignUpContinuouslyFamily family = JSON.parseObject(params, SignUpContinuouslyFamily.class);
            // A record without an id gets one from its "time" parsed as "yyyy-MM-dd HH:mm". If the
            // time is absent or fails to parse, the stamp stays 0 and the current milliseconds are
            // used instead.
            if (TextUtils.isEmpty(family.id)) {
                long timeStamp = 0;
                if (!TextUtils.isEmpty(family.time)) {
                    try {
                        timeStamp = TimestampModule.dateToStamp(family.time, "yyyy-MM-dd HH:mm");
                    } catch (Exception e) {
                    }
                }
                if (timeStamp != 0) {
                    family.id = String.valueOf(timeStamp);
                } else {
                    family.id = String.valueOf(System.currentTimeMillis());
                }
            }
            // Storing the record and answering the page are left to OfflineDataManager.
            OfflineDataManager.getInstance(mWXSDKInstance.getContext()).setStorage(family, jsCallback);
        }
    }

    /**
     * 从本地缓存中取
     */
    @JSMethod
    public void getStorage(final String params, final JSCallback jsCallback) {
        // If the host is not a FragmentActivity, the cast throws and is swallowed: no download
        // events reach this page, but the read still runs.
        if (mWXSDKInstance.getContext() != null) {
            try {
                // 保证仅当前页面会收到下载结束通知
                ((FragmentActivity) mWXSDKInstance.getContext()).getLifecycle().addObserver(mLifecycleListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        OfflineDataManager.getInstance(mWXSDKInstance.getContext()).getStorage(jsCallback);
    }

    /**
     * 删除本地缓存
     */
    @JSMethod
    public void deleteStorage(final JSCallback jsCallback) {
        // Removes the whole "/send_home_data" directory, so records of every user tag go at once;
        // the reply always reports success.
        LocalCacheUtils.deleteFileByName(mWXSDKInstance.getContext(), mWXSDKInstance.getContext().getFilesDir() + "/send_home_data");
        if (jsCallback != null) {
            WeexResultDTO result = new WeexResultDTO();
            result.success = true;
            jsCallback.invoke(JSON.toJSON(result));
        }
    }

    @JSMethod
    public void getSendHomeCacheData(final String params, final JSCallback jsCallback) {
        // Without a callback the manager is not called at all.
        if (jsCallback != null) {
            OfflineDataManager.getInstance(mWXSDKInstance.getContext()).getAllStorage(jsCallback);
        }
    }

    @JSMethod
    public void queryAggregatedByMailNo(final String params, final JSCallback jsCallback) {
        // Attaches the download-event observer just as getStorage does before querying.
        if (mWXSDKInstance.getContext() != null) {
            try {
                // 保证仅当前页面会收到下载结束通知
                ((FragmentActivity) mWXSDKInstance.getContext()).getLifecycle().addObserver(mLifecycleListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        OfflineDataManager.getInstance(mWXSDKInstance.getContext()).queryAggregatedByMailNo(params, jsCallback);
    }

    /**
     * 按照运单号查询数据
     */
    @JSMethod
    public void queryOrderByMailNo(final String mailNo, final JSCallback callback) {
        // Attaches the download-event observer just as getStorage does before querying.
        if (mWXSDKInstance.getContext() != null) {
            try {
                // 保证仅当前页面会收到下载结束通知
                ((FragmentActivity) mWXSDKInstance.getContext()).getLifecycle().addObserver(mLifecycleListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        OfflineDataManager.getInstance(mWXSDKInstance.getContext()).queryOrderByMailNo(mailNo, callback);
    }

    @JSMethod
    public void deleteFile(final String params, final JSCallback jsCallback) {
        JSONObject param = JSON.parseObject(params);
        String localFilePath = param.getString("localFilePath");
        // The page's "success" is the result of the delete itself.
        boolean success = LocalCacheUtils.deleteFileByPath(localFilePath);
        if (jsCallback != null) {
            WeexResultDTO result = new WeexResultDTO();
            result.success = success;
            jsCallback.invoke(JSON.toJSON(result));
        }
    }
}
