/*
 * Bridges a send-home feature's local storage to the page: it deletes the cache directory or a
 * named file, and hands reads, writes and mail-number queries to OfflineDataManager together with
 * the page's callback. getStorage and both query methods first attach a lifecycle listener to the
 * hosting activity. That listener registers with EventBus, forwards each DownloadPackageEvent to
 * the page as the window event downloadPackageCallBack, and unregisters when the activity is
 * destroyed. Static helpers read the per-account cache file and purge files whose names carry a
 * millisecond timestamp older than 30 days.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.annotation.SuppressLint;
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
import com.milavan.station.phone.weex.module.TimestampModule;
import com.milavan.station.signfor.bean.SignUpContinuouslyFamily;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.common.MUSEventTarget;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import de.greenrobot.event.EventBus;

import java.io.File;

import app.util.AccountManager;
import app.util.DownloadPackageEvent;
import app.util.LocalCacheUtils;

@SuppressLint("RestrictedApi")
public class MUSSendHomeStorageModule extends MUSModule {

    public static final String TAG = "STSendHomeStorageModule";
    public static final String REGISTER_TAG = "STSendHomeStorageModule";

    /**
     * Each module instance has exactly one listener. The lifecycle registry ignores an observer it
     * already holds, so calling getStorage or a query several times attaches the listener only
     * once.
     */
    private final LifecycleListener mLifecycleListener = new LifecycleListener();

    public MUSSendHomeStorageModule(String name, MUSDKInstance instance) {
        super(name, instance);
    }

     /**
      * The directory is send_home_data and the file name comes from getUserId(), so each account
      * reads its own cache file.
      */
     public static String getLocalStorage(Context context) {
         return LocalCacheUtils.readCacheFileInDir(context, "/send_home_data", getUserId());
     }

     /**
      * For example, an account id of 12345 gives "12345", while a null or zero id gives the
      * fallback name "SendHomeData". The account id getter is called up to three times here.
      */
     public static String getUserId() {
         String stationId = (
                 null == AccountManager.getCnAccountId() || 0 == AccountManager.getCnAccountId()
         ) ? "" : String.valueOf(AccountManager.getCnAccountId());
         return TextUtils.isEmpty(stationId) ? "SendHomeData" : stationId;
     }

     /**
      * Passes the send_home_data path under the app's files directory. The result always reports
      * success true, whatever the deletion returned.
      */
     @MUSMethod
     public void deleteStorage(MUSCallback callback) {
         LocalCacheUtils.deleteFileByName(getInstance().getUIContext(), getInstance().getUIContext().getFilesDir() + "/send_home_data");
         if (callback != null) {
             WeexResultDTO resultDTO = new WeexResultDTO();
             resultDTO.success = true;
             callback.invoke(JSON.toJSON(resultDTO));
         }
     }

     /**
      * param must be a JSON object with a localFilePath string. The result's success field carries
      * the boolean returned by deleteFileByPath.
      */
     @MUSMethod
     public void deleteFile(String param, MUSCallback callback) {
         JSONObject jsonObject = JSON.parseObject(param);
         String localFilePath = jsonObject.getString("localFilePath");
         boolean success = LocalCacheUtils.deleteFileByPath(localFilePath);
         if (callback != null) {
             WeexResultDTO resultDTO = new WeexResultDTO();
             resultDTO.success = success;
             callback.invoke(resultDTO);
         }
     }

     /**
      * param is ignored, and the query only runs when a callback exists to receive it.
      */
     @MUSMethod
     public void getSendHomeCacheData(String param, MUSCallback callback) {
         if (callback != null) {
             OfflineDataManager.getInstance(getInstance().getUIContext()).getAllStorage(callback);
         }
     }

     @MUSMethod
     public void getStorage(String param, MUSCallback callback) {
         // The cast succeeds only when the UI context is a FragmentActivity. Otherwise the
         // exception is printed and the read still goes ahead, but download events are not
         // forwarded to the page. Adding the observer to a lifecycle that has already started
         // replays ON_CREATE to it, so EventBus registration happens at once.
         if (getInstance().getUIContext() != null) {
             try {
                 ((FragmentActivity) getInstance().getUIContext()).getLifecycle().addObserver(this.mLifecycleListener);
             } catch (Exception e) {
                 e.printStackTrace();
             }
         }
         OfflineDataManager.getInstance(getInstance().getUIContext()).getStorage(callback);
     }

     @MUSMethod
     public void setStorage(String params, MUSCallback callback) {
         // Empty params skip the whole write, and the callback is never invoked.
         if (!TextUtils.isEmpty(params)) {
             StringBuilder sb3 = new StringBuilder();
             sb3.append("setStorage params = ");
             sb3.append(params);
             SignUpContinuouslyFamily signUpContinuouslyFamily = JSON.parseObject(params, SignUpContinuouslyFamily.class);
             StringBuilder sb4 = new StringBuilder();
             sb4.append("family id = ");
             sb4.append(signUpContinuouslyFamily.id);
             // A record without an id gets one derived from its time field, read with the pattern
             // yyyy-MM-dd HH:mm.
             if (TextUtils.isEmpty(signUpContinuouslyFamily.id)) {
                 long timestamp = 0L;
                 if (!TextUtils.isEmpty(signUpContinuouslyFamily.time)) {
                     try {
                         timestamp = TimestampModule.dateToStamp(signUpContinuouslyFamily.time, "yyyy-MM-dd HH:mm");
                     } catch (Exception e) {
                         timestamp = 0L;
                     }
                 }
                 // A zero timestamp means there was no time, conversion threw, or it returned 0.
                 // In that case the current clock in milliseconds becomes the id, so the record is
                 // never stored without an id.
                 signUpContinuouslyFamily.id = timestamp != 0 ? String.valueOf(timestamp) : String.valueOf(System.currentTimeMillis());
             }
             StringBuilder sb2 = new StringBuilder();
             sb2.append("params: ");
             sb2.append(params);
             TLogWrapper.loge(TAG, " remote: ", params);
             OfflineDataManager.getInstance(getInstance().getUIContext()).setStorage(signUpContinuouslyFamily,callback);
         }
     }

     @MUSMethod
     public void queryOrderByMailNo(String param, MUSCallback callback) {
         // Same lifecycle attachment as getStorage, so download events reach the page while the
         // query runs.
         if (getInstance().getUIContext() != null) {
             try {
                 ((FragmentActivity) getInstance().getUIContext()).getLifecycle().addObserver(this.mLifecycleListener);
             } catch (Exception e) {
                 e.printStackTrace();
             }
         }
         OfflineDataManager.getInstance(getInstance().getUIContext()).queryOrderByMailNo(param,callback);
     }

     @MUSMethod
     public void queryAggregatedByMailNo(String param, MUSCallback callback) {
         // Same lifecycle attachment as getStorage before the aggregated query is handed off.
         if (getInstance().getUIContext() != null) {
             try {
                 ((FragmentActivity) getInstance().getUIContext()).getLifecycle().addObserver(this.mLifecycleListener);
             } catch (Exception e) {
                 e.printStackTrace();
             }
         }
         OfflineDataManager.getInstance(getInstance().getUIContext()).queryAggregatedByMailNo(param,callback);
     }

     /**
      * The listener object itself is the EventBus subscriber, which means onEvent below is
      * delivered to it and not to the module.
      */
     private class LifecycleListener implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        void onCreate(LifecycleOwner owner) {
            try {
                // EventBus throws when an already-registered subscriber is registered again, so
                // the isRegistered check guards against that.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy(LifecycleOwner owner) {
            try {
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this);
                }
                // Detaches the listener from the destroyed owner. A later getStorage on a new
                // activity can then attach it afresh.
                owner.getLifecycle().removeObserver(MUSSendHomeStorageModule.this.mLifecycleListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * EventBus dispatches to this method by its onEvent name. Every field of the event is
         * copied into a JSON object and sent to the page's window target.
         */
        public void onEvent(@NonNull DownloadPackageEvent event) {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("success", event.success);
                jSONObject.put("downStatus", event.downStatus);
                jSONObject.put("data", event.data);
                jSONObject.put("beginDate", event.beginDate);
                jSONObject.put("endDate", event.endDate);
                jSONObject.put("code", event.code);
                jSONObject.put("message", event.message);
                getInstance().dispatchEvent(MUSEventTarget.MUS_WINDOW_TARGET, "downloadPackageCallBack", jSONObject);
        }
    }

    /**
     * The day count is widened to long before multiplying. For 30 days, 30 × 86,400,000 =
     * 2,592,000,000 ms, which would overflow an int. The comparison is strict, so a file exactly
     * at the limit is kept.
     */
    public static boolean isExpired(long uploadTime, int expireDays) {
        return System.currentTimeMillis() - uploadTime > ((long) expireDays) * 24 * 60 * 60 * 1000;
    }

    /**
     * For example, 2 hours gives 7,200,000 ms. The file counts as expired only when it is strictly
     * older than that.
     */
    public static boolean isExpiredByHour(long uploadTime, int expireHour) {
        return System.currentTimeMillis() - uploadTime > ((long) expireHour) * 60 * 60 * 1000;
    }

    public static void deleteExpiredFiles(final Context context,final String path){
        // path is appended directly to the files directory path, so it has to begin with a
        // separator, for example "/images".
        final File file = new File(context.getFilesDir() + path);
        // The scan and deletion run asynchronously on the default global queue, and the method
        // returns at once.
        DispatchUtil.getGlobalQueue(GlobalQueuePriority.DEFAULT).async(new Runnable() {
            @Override
            public void run() {
                if (file.exists()) {
                    File[] files = file.listFiles();
                    if (files != null) {

                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("files.length: ");
                        sb2.append(files.length);
                        for (File file : files) {
                            try {
                                // Subdirectories are skipped, not searched.
                                if(!file.isDirectory()){
                                    // A name such as weex_scanner_images_<millis>.jpg becomes
                                    // <millis>.jpg. The part before the first dot is then parsed
                                    // as the upload time in milliseconds, and files older than 30
                                    // days are deleted.
                                    String fileName = file.getName().replace("weex_scanner_images_","");
                                    // The dot is escaped because split takes a regular expression.
                                    // A name without a dot yields itself as the only element.
                                    String[] array = fileName.split("\\.");
                                    if (array.length > 0 && isExpired(Long.parseLong(array[0]), 30)) {
                                        boolean flag = file.delete();
                                        StringBuilder sb3 = new StringBuilder();
                                        sb3.append("file: ");
                                        sb3.append(file.getAbsolutePath());
                                        sb3.append(" delete: ");
                                        sb3.append(flag);
                                        TLogWrapper.loge(TAG, "", sb3.toString());
                                    }
                                }
                            } catch (Exception e2) {
                                // A name that doesn't parse as a number throws
                                // NumberFormatException. It is caught and logged here, and the
                                // loop moves on to the next file.
                                e2.printStackTrace();
                                StringBuilder sb = new StringBuilder();
                                sb.append("e: ");
                                sb.append(e2.getMessage());
                                TLogWrapper.loge(TAG, "", sb.toString());
                            }
                        }
                    }
                }

            }
        });
    }
}
