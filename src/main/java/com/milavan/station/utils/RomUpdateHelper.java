/*
 * Decides whether to offer, download, install or open a separate app store package, and drives
 * that flow through dialogs, a downloader and system broadcasts. handleUpdate fetches the latest
 * version and package URL on a pool thread into static fields, then picks one of four paths: an
 * error dialog, a silent re-download, launching the installed store, or the update dialog chain.
 * The dialog chain ends in startUpdate, which checks battery, free space and permissions before
 * download, and download hands the finished file to installApk. A package-added broadcast then
 * launches the store and reports success. Flags, counters and dates persist in SharedPreUtils,
 * while receivers, the current dialog and the fetched URL live in static fields shared by all
 * callers.
 */
package com.milavan.station.utils;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanApplication;
import com.milavan.station.common_business.permission.BaseRoboFragmentActivity;
import com.milavan.station.core.R;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.toolkit.thread.ThreadUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.mtop.data.RomUpdateAPI;
import com.milavan.station.phone.weex.utils.HttpUtils;
import com.milavan.station.utils.operation.WengerStationUtils;
import com.milavan.wireless.cndevice.content.DeviceCategoryEnum;
import com.milavan.wireless.cndevice.content.DeviceUtil;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import com.milavan.station.customview.view.CustomDialog;
import app.util.DeviceFeatureHelper;

public class RomUpdateHelper {

    private static final String TAG = RomUpdateHelper.class.getSimpleName();
    /**
     * Package name used for the install check, the version lookup, the launch intent and matching
     * package-added broadcasts.
     */
    private static final String APP_STORE_PACKAGE = "com.milavan.cnrom.appstore";
    /**
     * Free external storage must exceed this many megabytes before startUpdate downloads, checked
     * in isSdcardAvailable.
     */
    private static final int MIN_SDCARD_FREE_MEGABYTE = 200;
    /**
     * Cached battery level must be strictly greater than this value, so a level of 20 is refused
     * and 21 passes.
     */
    private static final int MIN_BATTERY_LEVEL = 20;
    /**
     * Minimum gap in milliseconds between two launchAppStore attempts, enforced through isTooFast
     * and lastTime.
     */
    private static final int MIN_DELAY_TIME = 5000;
    /**
     * Time of the most recent isTooFast call, updated on every call including the ones it rejects.
     */
    private static long lastTime = 0;
    /**
     * Guards against registering the battery or package receiver twice, and marks whether a
     * download is running so handleUpdate does not show the update dialog again.
     */
    private static boolean isBrRegistered = false;
    private static boolean isPrRegistered = false;
    private static boolean isDownloading = false;
    private static final String APP_STORE_FILE_NAME = "cnstore.apk";
    /**
     * SharedPreUtils keys; the dialog date and count keys get TYPE_UPDATE or TYPE_ERROR appended
     * so each dialog kind has its own limits.
     */
    private static final String CACHED_ROM_UPDATE_URL = "cached_rom_update_url";
    private static final String CACHED_ROM_UPDATE_ICON_URL = "cached_rom_update_icon_url";
    private static final String CACHED_DEEP_CUSTOM = "cached_deep_custom";
    private static final String CACHED_CNSTORE_INSTALLING = "cached_cnstore_installing";
    private static final String CACHED_BATTERY_LEVEL = "cached_battery_level";
    private static final String CACHED_ROM_NEED_UPDATE = "cached_rom_need_update";
    private static final String CACHED_USER_REFUSE_UPDATE = "cached_user_refuse_update";
    private static final String CACHED_FIRST_SHOW_DIALOG_DATE = "cached_first_show_dialog_date";
    private static final String CACHED_LAST_SHOW_DIALOG_DATE = "cached_last_show_dialog_date";
    private static final String CACHED_TODAY_SHOW_DIALOG_COUNT = "cached_today_show_dialog_count";
    private static final String TYPE_UPDATE = "_update";
    private static final String TYPE_ERROR = "_error";
    /**
     * Request code passed to startActivityForResult when the installer is opened.
     */
    private static final int INSTALL_CN_STORE = 0x26;
    public static final String KEY_ROM_UPDATE = "enlarge_area";
    public static final String KEY_ROM_UPDATE_CODE = "rom_update";
    public static final String KEY_DEVICE_CENTER = "device_center";
    /**
     * Only one dialog is tracked at a time; each show method dismisses the previous one through
     * dismissLastDialog before replacing this reference.
     */
    private static CustomDialog customDialog;
    /**
     * Single receiver instances, so each unregister call removes the same object that the matching
     * register call added.
     */
    private static BatteryReceiver batteryReceiver = new BatteryReceiver();
    private static PackageReceiver packageReceiver = new PackageReceiver();
    /**
     * Filled by getAppStoreDownloadUrl on a pool thread and read by handleUpdate and startUpdate;
     * both are reset to null before each fetch, so a failed fetch leaves them empty.
     */
    private static String remoteCNStoreDownloadUrl;
    private static String remoteCNStoreVersion;

    private static void log(String action, String msg) {
        StringBuilder result = new StringBuilder();
        result.append("action=").append(action).append(", msg=").append(msg);
    }

    /**
     * Clears the persisted installing flag and the package-receiver flag, then starts caching
     * battery levels through the application context, so isBatteryEnough has a value before any
     * update starts.
     */
    public static void init() {
        setInstalling(false);
        isPrRegistered = false;
        registerBatteryBroadcast(MilavanApplication.getInstance());
    }

    /**
     * Sends each outcome code, such as error_battery or success, through RomUpdateAPI.
     */
    private static void reportInstallResult(String result) {
        RomUpdateAPI.getInstance().reportUpdateResult(result);
    }

    /**
     * Returns true when less than MIN_DELAY_TIME has passed since the previous call. For example,
     * calls at 0, 3000 and 7000 ms are all rejected after the first, because each call moves
     * lastTime forward even when it is rejected.
     */
    private static boolean isTooFast() {
        long curTime = System.currentTimeMillis();
        boolean result = (curTime - lastTime) < MIN_DELAY_TIME;
        lastTime = curTime;
        return result;
    }

    /**
     * Lets pool threads and download callbacks show a toast by posting it to the activity's UI
     * thread; a null activity shows nothing.
     */
    private static void showToastOnUiThread(final Activity activity, final String msg) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(activity, msg);
            }
        });
    }

    /**
     * Removes the previously downloaded package from the external cache directory so the new
     * download does not collide with an old file of the same name.
     */
    private static void deleteOldApk(Context context) {
        File file = new File(context.getExternalCacheDir().getAbsolutePath() + File.separator + APP_STORE_FILE_NAME);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Starts an asynchronous Downloader request for a single item that is always named
     * cnstore.apk. isDownloading is set at once and cleared by every terminal callback: error,
     * finish, all-finished or network limit.
     */
    public static void download(final Activity activity, String url) {
        final String fullname = APP_STORE_FILE_NAME;
        isDownloading = true;
        DownloadRequest request = new DownloadRequest();
        try {
            // If the external cache directory is unavailable, the exception is ignored and the
            // request keeps the downloader's default store path.
            String path = activity.getExternalCacheDir().getAbsolutePath();
            request.downloadParam.fileStorePath = path;
        } catch (Exception ignore) {
        }

        //create Item
        Item item = new Item();
        item.url = url;
        item.name = fullname;
        request.downloadList.add(item);

        DownloadListener listener = new DownloadListener() {
            @Override
            public void onDownloadStateChange(String url, boolean downloadFinish) {
            }

            @Override
            public void onDownloadError(String url, int errorCode, String errorMessage) {
                // A download error hides the progress mask, shows the downloader's message, and
                // then offers the date-settings dialog on the UI thread.
                log("action_download_error", "url=" + url + "&error=" + errorCode
                        + "&msg=" + errorMessage);
                isDownloading = false;
                showProgressMask(activity, false);
                showToastOnUiThread(activity, errorMessage);
                // ask the user to check the system date
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSetDateDialog(activity);
                    }
                });
            }

            /**
             * @param localPath local path of the downloaded file
             */
            @Override
            public void onDownloadFinish(String url, String localPath) {
                log("action_download_finish", "url=" + url + "&path=" + localPath);
                // Installation starts before the flag is cleared and the mask is hidden;
                // installApk registers the package receiver that completes the flow.
                installApk(activity, localPath);
                isDownloading = false;
                showProgressMask(activity, false);
            }

            @Override
            public void onDownloadProgress(int i) {
            }

            /**
             * callback of all file
             *
             * @param allSuccess total result of downloading
             */
            @Override
            public void onFinish(boolean allSuccess) {
                // onFinish is called for the whole request and repeats the cleanup, so the mask is
                // hidden even when the per-file callbacks are skipped.
                log("action_download_all_finish", "allSuccess=" + allSuccess);
                isDownloading = false;
                showProgressMask(activity, false);
            }

            @Override
            public void onNetworkLimit(int size, Param param, NetworkLimitCallback callback) {
                isDownloading = false;
                showProgressMask(activity, false);
            }
        };

        // The listener holds the activity until a terminal callback runs.
        Downloader.getInstance().download(request, listener);
    }

    /**
     * Opens the system installer for the downloaded file and expects PackageReceiver to see the
     * package-added broadcast afterwards.
     */
    private static void installApk(Activity activity, String localPath) {
        log("action_install_appstore", null);

        // The receiver is registered and the persisted installing flag is set before the file
        // check, so both hold even if the file is missing and the method returns early.
        registerPackageBroadcast(activity);
        setInstalling(true);


        File apkFile = new File(localPath);
        if (!apkFile.exists()) {
            return;
        }

        // The package-archive MIME type routes the file URI to the package installer, and
        // EXTRA_RETURN_RESULT requests a result delivered with INSTALL_CN_STORE.
        Intent i = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        i.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");

        activity.startActivityForResult(i, INSTALL_CN_STORE);
    }

    /**
     * Opens the installed app store if its launch intent exists and the call is not within 5
     * seconds of the last attempt. It is synchronized on the class because both PackageReceiver
     * and the handleUpdate pool thread call it.
     */
    private static void launchAppStore(Context context) {
        synchronized (RomUpdateHelper.class) {
            log("action_launch_appstore", null);

            if (!isTooFast()) {
                PackageManager manager = context.getPackageManager();
                Intent intent = manager.getLaunchIntentForPackage(APP_STORE_PACKAGE);
                if (intent != null) {
                    // A non-Activity context, such as the one given to a broadcast receiver, needs
                    // FLAG_ACTIVITY_NEW_TASK to start an activity.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                    // The receivers are dropped only after a successful launch; if no launch
                    // intent exists, they stay registered.
                    unregisterBatteryBroadcast(context);
                    unregisterPackageBroadcast(context);
                }
            }
        }
    }

    /**
     * Persisted across restarts in SharedPreUtils; init resets it to false at startup.
     */
    private static boolean isInstalling() {
        return SharedPreUtils.getInstance(MilavanApplication.getInstance())
                .getBooleanStorage(CACHED_CNSTORE_INSTALLING, false);
    }

    private static void setInstalling(boolean installing) {
        SharedPreUtils.getInstance(MilavanApplication.getInstance())
                .saveStorage(CACHED_CNSTORE_INSTALLING, installing);
    }

    /**
     * Reads the level that BatteryReceiver last cached. Before any battery broadcast arrives, the
     * default 0 makes this return false.
     */
    private static boolean isBatteryEnough(Context context) {
        int batteryLevel = SharedPreUtils.getInstance(context).getIntegerStorage(
                CACHED_BATTERY_LEVEL, 0);
        log("action_current_bat_level", "battery=" + batteryLevel);
        return batteryLevel > MIN_BATTERY_LEVEL;
    }

    private static boolean isAppStoreInstalled(final Context context) {
        return DeviceFeatureHelper.isInstalled(context, APP_STORE_PACKAGE);
    }

    /**
     * Compares the server version with the installed versionCode. A null or non-numeric server
     * value parses to -1, and any value of 0 or less returns false. For example, a server value of
     * "12" against an installed 10 returns true.
     */
    private static boolean isAppStoreNeedUpdate() {
        int version = -1;
        try {
            version = Integer.parseInt(remoteCNStoreVersion);
        } catch (Throwable th) {
        }
        if (version <= 0) {
            return false;
        }

        int versionCode = DeviceFeatureHelper.getVersionCode(MilavanApplication.getInstance(),
                APP_STORE_PACKAGE);

        return version > versionCode;
    }

    /**
     * Free megabytes are available blocks times block size divided by 1024 twice. For example,
     * 51200 blocks of 4096 bytes give exactly 200, which is not above the limit, so the result is
     * false.
     */
    private static boolean isSdcardAvailable() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat.getBlockSize())
                / 1024 / 1024;
        return sdFreeMB > MIN_SDCARD_FREE_MEGABYTE;
    }

    /**
     * Persisted flags that callers outside this class read and write; here only the user-refuse
     * and deep-custom flags affect behaviour.
     */
    public static boolean isRomNeedUpdate() {
        return SharedPreUtils.getInstance(MilavanApplication.getInstance()).getBooleanStorage(
                CACHED_ROM_NEED_UPDATE, false);
    }

    public static void setRomNeedUpdate(boolean need) {
        SharedPreUtils.getInstance(MilavanApplication.getInstance()).saveStorage(
                CACHED_ROM_NEED_UPDATE, need);
    }

    /**
     * When true, handleUpdate returns immediately for automatic checks, but manual checks ignore
     * it.
     */
    public static boolean isDeepCustom() {
        return SharedPreUtils.getInstance(MilavanApplication.getInstance()).getBooleanStorage(
                CACHED_DEEP_CUSTOM, false);
    }

    public static void setDeepCustom(boolean deepCustom) {
        SharedPreUtils.getInstance(MilavanApplication.getInstance()).saveStorage(
                CACHED_DEEP_CUSTOM, deepCustom);
    }

    /**
     * Set to true when the user confirms the refuse dialog, and cleared when they confirm the
     * update.
     */
    public static boolean isUserRefuseUpdate() {
        return SharedPreUtils.getInstance(MilavanApplication.getInstance()).getBooleanStorage(
                CACHED_USER_REFUSE_UPDATE, false);
    }

    public static void setUserRefuseUpdate(boolean refuse) {
        SharedPreUtils.getInstance(MilavanApplication.getInstance()).saveStorage(
                CACHED_USER_REFUSE_UPDATE, refuse);
    }

    /**
     * Dates are epoch milliseconds stored per dialog type. A stored 0 means none is recorded yet,
     * which isOutOfDate and isOutOfLimit treat as a first showing.
     */
    public static void setFirstShowDialogDate(String type, long date) {
        SharedPreUtils.getInstance(MilavanApplication.getInstance()).saveStorage(
                CACHED_FIRST_SHOW_DIALOG_DATE + type, date);
    }

    public static void setLastShowDialogDate(String type, long date) {
        SharedPreUtils.getInstance(MilavanApplication.getInstance()).saveStorage(
                CACHED_LAST_SHOW_DIALOG_DATE + type, date);
    }

    /**
     * Defaults to 0 when nothing is stored, which isOutOfDate uses to record the first showing.
     */
    public static long getFirstShowDialogDate(String type) {
        return SharedPreUtils.getInstance(MilavanApplication.getInstance()).getLongStorage(
                CACHED_FIRST_SHOW_DIALOG_DATE + type, 0L);
    }

    public static long getLastShowDialogDate(String type) {
        return SharedPreUtils.getInstance(MilavanApplication.getInstance()).getLongStorage(
                CACHED_LAST_SHOW_DIALOG_DATE + type, 0L);
    }

    /**
     * Counts dialogs shown on the day stored under the matching last-show date; isOutOfLimit
     * resets it to 1 when the day changes.
     */
    public static void setTodayShowDialogCount(String type, int count) {
        SharedPreUtils.getInstance(MilavanApplication.getInstance()).saveStorage(
                CACHED_TODAY_SHOW_DIALOG_COUNT + type, count);
    }

    public static int getTodayShowDialogCount(String type) {
        return SharedPreUtils.getInstance(MilavanApplication.getInstance()).getIntegerStorage(
                CACHED_TODAY_SHOW_DIALOG_COUNT + type, 0);
    }

    /**
     * Persisted URLs set by other callers; getters return an empty string when nothing is stored.
     */
    public static void setRomUpdateIconUrl(String url) {
        SharedPreUtils.getInstance(MilavanApplication.getInstance()).saveStorage(
                CACHED_ROM_UPDATE_ICON_URL, url);
    }

    public static void setRomUpdateUrl(String url) {
        SharedPreUtils.getInstance(MilavanApplication.getInstance()).saveStorage(
                CACHED_ROM_UPDATE_URL, url);
    }

    public static String getRomUpdateIconUrl() {
        return SharedPreUtils.getInstance(MilavanApplication.getInstance()).getStorage(
                CACHED_ROM_UPDATE_ICON_URL, "");
    }

    public static String getRomUpdateUrl() {
        return SharedPreUtils.getInstance(MilavanApplication.getInstance())
                .getStorage(CACHED_ROM_UPDATE_URL, "");
    }

    /**
     * Only a dialog that is still showing is dismissed; the stale reference is overwritten right
     * after by the caller.
     */
    private static void dismissLastDialog() {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }

    /**
     * Offered after a download error. The positive button opens the system date settings. Any
     * exception while building or showing the dialog, for example with a finishing activity, is
     * swallowed.
     */
    public static void showSetDateDialog(final Activity activity) {
        try {
            log("action_show_set_date", null);
            dismissLastDialog();
            customDialog = new CustomDialog.Builder(activity)
                    .setCanceledOnTouchOutside(true)
                    .setContent(R.string.dialog_content_date_error)
                    .setCancelable(true)
                    .setShowTitle(true)
                    .setPositiveButton(R.string.dialog_set_date, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            jumpToSetDate(activity);
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            customDialog.show();
        } catch (Throwable e) {
            //ignore
        }
    }

    /**
     * Opens the system date and time settings screen.
     */
    private static void jumpToSetDate(Context context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Informational dialog shown when no package URL is available; both buttons only close it.
     */
    public static void showErrorDialog(final Activity activity) {
        try {
            log("action_show_error", null);
            dismissLastDialog();
            customDialog = new CustomDialog.Builder(activity)
                    .setCanceledOnTouchOutside(true)
                    .setContent(R.string.dialog_content_invalid_rule)
                    .setCancelable(true)
                    .setShowTitle(true)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            customDialog.show();
        } catch (Throwable e) {
            //ignore
        }
    }

    /**
     * The final confirmation step. Confirming clears the refuse flag before startUpdate, so a user
     * who refused earlier is no longer marked as refusing once they accept.
     */
    public static void showConfirmUpdateDialog(final Activity activity) {
        try {
            log("action_show_confirm_update", null);
            dismissLastDialog();
            customDialog = new CustomDialog.Builder(activity)
                    .setCanceledOnTouchOutside(true)
                    .setContent(R.string.dialog_content_confirm_update)
                    .setCancelable(true)
                    .setShowTitle(true)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            log("action_start_update", null);
                            dialog.dismiss();
                            // Cleared before the precondition checks, so the refuse flag is false
                            // even if startUpdate then stops on battery, storage or permission.
                            setUserRefuseUpdate(false);
                            startUpdate(activity);
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            customDialog.show();
        } catch (Throwable e) {
            //ignore
        }
    }

    /**
     * Confirming a refusal reports error_refuse_update and persists the refuse flag; cancelling
     * only closes the dialog.
     */
    public static void showRefuseDialog(final Activity activity) {
        try {
            log("action_show_refuse", null);
            dismissLastDialog();
            customDialog = new CustomDialog.Builder(activity)
                    .setCanceledOnTouchOutside(true)
                    .setContent(R.string.dialog_content_refuse_update)
                    .setCancelable(true)
                    .setShowTitle(true)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            reportInstallResult("error_refuse_update");
                            setUserRefuseUpdate(true);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            customDialog.show();
        } catch (Throwable e) {
            //ignore
        }
    }

    /**
     * Entry of the two-step dialog chain: the positive button leads to showConfirmUpdateDialog and
     * the negative button to showRefuseDialog, so each answer needs a second confirmation.
     */
    public static void showUpdateDialog(final Activity activity) {
        try {
            log("action_show_update", null);
            dismissLastDialog();
            customDialog = new CustomDialog.Builder(activity)
                    .setCanceledOnTouchOutside(true)
                    .setContent(R.string.dialog_content_start_update)
                    .setCancelable(true)
                    .setShowTitle(true)
                    .setPositiveButton(R.string.dialog_update, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            showConfirmUpdateDialog(activity);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            showRefuseDialog(activity);
                        }
                    })
                    .create();
            customDialog.show();
        } catch (Throwable e) {
            //ignore
        }
    }

    /**
     * Checks run in a fixed order: battery, then free storage, then permissions. The first failure
     * reports its own code, shows a toast and stops, so only one cause is reported per attempt.
     */
    private static void startUpdate(final Activity activity) {
        if (!isBatteryEnough(activity)) {
            log("action_battery_error", null);
            reportInstallResult("error_battery");
            ToastUtil.show(MilavanApplication.getInstance(), "电量不足20%，请稍后重试");
            return;
        }

        // The space check reads free space on external storage, while download writes to the app's
        // external cache directory.
        if (!isSdcardAvailable()) {
            log("action_sdcard_error", null);
            reportInstallResult("error_sdcard");
            ToastUtil.show(MilavanApplication.getInstance(), "Sdcard内存不足，请确保至少有200M空间");
            return;
        }


        // The permission check only reads the current state and does not request permission; the
        // user must grant it elsewhere.
        if (!isStoragePermissionGranted(activity)) {
            log("action_permission_error", null);
            reportInstallResult("error_permission");
            ToastUtil.show(MilavanApplication.getInstance(), "Sdcard读写权限异常");
            return;
        }

        // The mask is shown before the URL check, so the empty-URL branch must hide it again
        // before showing the error dialog.
        showProgressMask(activity, true);
        if (TextUtils.isEmpty(remoteCNStoreDownloadUrl)) {
            reportInstallResult("error_url_null");
            showProgressMask(activity, false);
            showErrorDialog(activity);
        } else {
            download(activity, remoteCNStoreDownloadUrl);
        }
    }

    /**
     * Only BaseRoboFragmentActivity hosts have a mask; others get no visual feedback. While the
     * mask is shown it cannot be cancelled, and it becomes cancelable again when hidden.
     */
    private static void showProgressMask(final Activity activity, final boolean show) {
        if (activity instanceof BaseRoboFragmentActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((BaseRoboFragmentActivity) activity).showProgressMask(show);
                    ((BaseRoboFragmentActivity) activity).setProgressMaskCancelable(!show);
                }
            });
        }
    }

    /**
     * Blocking network call that must run off the UI thread, as handleUpdate does with its pool.
     * It posts the device description and, on HTTP 200 with success true and a data object, stores
     * version and packageUrl. Any other response leaves both fields null.
     */
    private static void getAppStoreDownloadUrl() {
        // The fields are reset first so callers can treat an empty URL as failure of this call,
        // not as a leftover from an earlier call.
        remoteCNStoreVersion = null;
        remoteCNStoreDownloadUrl = null;
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceType", "cnrom");
        // The params value is a JSON object built by string concatenation from the DeviceUtil
        // fields and the category derived from the TTID.
        String paramStr =
                "{\"brand\":" + "\"" + DeviceUtil.getInstance().getDevicesBrand(MilavanApplication.getInstance())
                        + "\"" + ",\"deviceModel\":" + "\"" +
                        DeviceUtil.getInstance().getDeviceMode(MilavanApplication.getInstance())
                        + "\"" + ",\"roProductDevice\":" + "\"" +
                        DeviceUtil.getInstance().getRoProductDevice(MilavanApplication.getInstance())
                        + "\"" + ",\"roProductName\":" + "\"" +
                        DeviceUtil.getInstance().getRoProductName(MilavanApplication.getInstance())
                        + "\"" + ",\"systemVersion\":" + "\"" +
                        DeviceUtil.getInstance().getReleaseVersion()
                        + "\"" + ",\"romVersion\":" + "\"" +
                        DeviceUtil.getInstance().getRomVersionCode(MilavanApplication.getInstance())
                        + "\"" + ",\"romBaseband\":" + "\"" +
                        DeviceUtil.getInstance().getRomBaseBand(MilavanApplication.getInstance())
                        + "\"" + ",\"pwv_custom\":" + "\"" +
                        DeviceUtil.getInstance().getCustomCode(MilavanApplication.getInstance())
                        + "\"" + ",\"category\":" + "\""
                        + DeviceCategoryEnum
                        .getCategory(WengerStationUtils.getTTID(MilavanApplication.getInstance())) + "\"" +
                        ",\"deviceToken\":" + "\"" +
                        DeviceUtil.getInstance().getDeviceToken(MilavanApplication.getInstance())
                        + "\"" + "}";
        params.put("params", paramStr);

        try {
            String urlString = "http://ota.example";
            String urlPath = "/api/v1/cnstore/getCnstorePkgAddr";
            // A status other than 200 reports nothing and leaves both fields null, so handleUpdate
            // takes its empty-URL path.
            HttpResponse response = HttpUtils.doPost(urlString, urlPath, "POST", null, null, params);
            if (response.getStatusLine().getStatusCode() == 200) {
                JSONObject obj = JSON.parseObject(EntityUtils.toString(response.getEntity()));
                if (obj == null) {
                    reportInstallResult("error_url_res_null");
                    return;
                }

                // getBoolean returns a boxed value; if the success field is missing, unboxing
                // throws, which the catch below reports as error_url_exception.
                if (!obj.getBoolean("success")) {
                    reportInstallResult("error_url_fail");
                    return;
                }

                JSONObject data = obj.getJSONObject("data");
                if (data == null) {
                    reportInstallResult("error_url_data_null");
                    return;
                }

                // Either value may be null if the data object lacks the field; a null URL sends
                // handleUpdate to the error path, and a null version makes isAppStoreNeedUpdate
                // return false.
                remoteCNStoreVersion = data.getString("version");
                remoteCNStoreDownloadUrl = data.getString("packageUrl");

                log("action_get_url", "version=" + remoteCNStoreVersion + "&url=" +
                        remoteCNStoreDownloadUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reportInstallResult("error_url_exception");
        }
    }

    /**
     * Reads the remote switch show_rom_update in the urlRouter namespace; only the exact string
     * "true" enables it, and a missing value defaults to "false".
     */
    public static boolean isUseOrange() {
        String useOrangeStr = OrangeConfigUtil.getConfig("urlRouter", "show_rom_update", "false");
        return "true".equals(useOrangeStr);
    }

    /**
     * The one-argument form treats the call as manual, which skips the deep-custom check and the
     * daily and weekly dialog limits.
     */
    public static void handleUpdate(final Activity activity) {
        handleUpdate(activity, true);
    }

    /**
     * Manual calls come from the user and always show their dialogs. Automatic calls skip
     * deep-custom devices and are throttled per dialog type by isOutOfLimit and isOutOfDate. All
     * network work and branching run on a fixed pool thread, and dialogs are posted back to the
     * activity's UI thread.
     */
    public static void handleUpdate(final Activity activity, final boolean manual) {
        if (!manual) {
            boolean rom = isDeepCustom();
            if (rom) {
                log("action_deep_custom_return", null);
                return;
            }
        }

        // getAppStoreDownloadUrl blocks on the network, so the whole decision runs on the pool
        // thread.
        ThreadUtil.getFixedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                // fetch the latest app store version and download url
                RomUpdateHelper.getAppStoreDownloadUrl();
                if (TextUtils.isEmpty(remoteCNStoreDownloadUrl)) {
                    // Short-circuit order matters: isOutOfLimit updates the daily count before
                    // isOutOfDate is checked, and isOutOfDate is skipped once the daily limit is
                    // hit. After seven days from the first error dialog, automatic error dialogs
                    // stop for good because the first date is never reset.
                    if ((!manual && RomUpdateHelper.isOutOfLimit(TYPE_ERROR)) ||
                            (!manual && RomUpdateHelper.isOutOfDate(TYPE_ERROR))) {
                        log("action_show_dialog_limit", null);
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorDialog(activity);
                        }
                    });
                    reportInstallResult("error_url_null");
                } else {
                    // 是否已经安装cnstore
                    if (RomUpdateHelper.isAppStoreInstalled(activity)) {
                        if (RomUpdateHelper.isAppStoreNeedUpdate()) {
                            log("action_update_cnstore", null);
                            showToastOnUiThread(activity, "正在更新示例商店");
                            // An outdated installed store is replaced without any dialog: the old
                            // file is deleted and the new package is downloaded and installed over
                            // it.
                            deleteOldApk(activity);
                            download(activity, remoteCNStoreDownloadUrl);
                        } else {
                            // An up-to-date store is launched only on manual calls; automatic
                            // checks do nothing in this case.
                            if (manual) {
                                RomUpdateHelper.launchAppStore(activity);
                                reportInstallResult("success");
                            }
                        }
                    } else {
                        // While a download is running, a manual call shows a wait toast and an
                        // automatic call is silent, so a second download is not started.
                        if (RomUpdateHelper.isDownloading) {
                            if (manual) {
                                showToastOnUiThread(activity, "正在下载，请稍后");
                            }
                        } else {
                            // The update dialog for a missing store is limited only per day;
                            // unlike the error dialog, it has no seven-day cut-off.
                            if ((!manual && RomUpdateHelper.isOutOfLimit(TYPE_UPDATE))) {
                                log("action_show_dialog_limit", null);
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showUpdateDialog(activity);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Per-type daily dialog limit read from remote config, with 3 as the default for each config
     * key and for unknown types.
     */
    private static int getDialogLimit(String type) {
        switch (type) {
            case TYPE_UPDATE:
                return OrangeConfigUtil.getConfig("urlRouter", "show_dialog_limit_update", 3);
            case TYPE_ERROR:
                return OrangeConfigUtil.getConfig("urlRouter", "show_dialog_limit_error", 3);
        }
        return 3;
    }

    /**
     * Returns true once more than seven days (604,800,000 ms) have passed since the first recorded
     * dialog of this type. The first call only records the date and returns false, and nothing
     * here clears that date afterwards.
     */
    private static boolean isOutOfDate(String type) {
        long now = System.currentTimeMillis();
        long lastDate = getFirstShowDialogDate(type);
        if (lastDate <= 0) {
            setFirstShowDialogDate(type, now);
            return false;
        }
        long interval = now - lastDate;
        if (interval > 7 * 24 * 3600 * 1000) {
            return true;
        }

        return false;
    }

    /**
     * Allows up to the daily limit of dialogs per calendar day and records each allowed one. With
     * a limit of 3, the first call of a day sets the count to 1, the next two raise it to 2 and 3,
     * and the fourth returns true without changing anything.
     */
    private static boolean isOutOfLimit(String type) {
        long now = System.currentTimeMillis();
        long lastDate = getLastShowDialogDate(type);
        int todayCount = getTodayShowDialogCount(type);

        // A stored date of 0 falls on a day in 1970, so the first call ever takes the new-day
        // branch.
        boolean sameDate = isSameDate(now, lastDate);
        if (sameDate) {
            // Rejections do not update the date or count, so the limit holds until the calendar
            // day changes.
            if (todayCount >= getDialogLimit(type)) {
                return true;
            }

            setTodayShowDialogCount(type, todayCount + 1);
            setLastShowDialogDate(type, now);
        } else {
            setLastShowDialogDate(type, now);
            setTodayShowDialogCount(type, 1);
        }

        return false;
    }

    /**
     * Two times are on the same day when both the year and the day of year match in the default
     * Calendar's time zone, for example 23:59 and 00:01 the next day are different days.
     */
    private static boolean isSameDate(long time1, long time2) {
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTime(new Date(time1));
        calendar2.setTime(new Date(time2));
        return (calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR))
                && (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR));
    }

    /**
     * From API 23 on, both write and read external storage must be granted at runtime; below API
     * 23 the permissions are granted at install time, so the method returns true.
     */
    private static boolean isStoragePermissionGranted(Activity activity) {
        // 先判断是否打开权限管理
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.M) {
            int one = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int two = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (one == PackageManager.PERMISSION_GRANTED && two == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Caches the raw level extra of each battery broadcast, so isBatteryEnough can read it later
     * without querying the battery.
     */
    static class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a level extra stores 0, which makes isBatteryEnough fail.
            int level = intent.getIntExtra("level", 0);
            SharedPreUtils.getInstance(context).saveStorage(CACHED_BATTERY_LEVEL, level);
        }
    }

    /**
     * Registers the battery receiver at most once, based on isBrRegistered. If registration
     * throws, the flag stays false so a later call can try again.
     */
    private static void registerBatteryBroadcast(Context context) {
        if (!isBrRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            try {
                context.registerReceiver(batteryReceiver, filter);
                isBrRegistered = true;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * The flag is reset only when unregistering succeeds; if the receiver was not registered, the
     * exception is swallowed and the flag is left as it was.
     */
    public static void unregisterBatteryBroadcast(Context context) {
        try {
            context.unregisterReceiver(batteryReceiver);
            isBrRegistered = false;
        } catch (Throwable throwable) {
        }
    }


    /**
     * Finishes the install flow when the app store package is added: it unregisters itself,
     * launches the store, clears the installing flag, reports success and shows a toast.
     */
    static class PackageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String packageName = null;
            Uri uri = intent.getData();
            if (uri != null) {
                packageName = uri.getSchemeSpecificPart();
            }

            // The filter also delivers replaced and changed actions, but only a package-added
            // action for the app store package is acted on.
            if (Intent.ACTION_PACKAGE_ADDED.equals(action) &&
                    APP_STORE_PACKAGE.equals(packageName)) {
                log("action_install_success", "package=" + packageName);
                // Unregistering first means a second broadcast for the same install is not handled
                // twice.
                unregisterPackageBroadcast(context);
                launchAppStore(context);
                setInstalling(false);
                reportInstallResult("success");

                ToastUtil.show(MilavanApplication.getInstance(), "安装成功");
            }
        }
    }

    /**
     * Registers through the application context so the receiver outlives the activity that started
     * the install; the isPrRegistered flag stops duplicate registration.
     */
    public static void registerPackageBroadcast(Context context) {
        if (!isPrRegistered) {
            IntentFilter packageFilter = new IntentFilter();
            // Package broadcasts carry a package: data URI, so the filter needs this scheme to
            // match them, and onReceive reads the package name from the scheme-specific part.
            packageFilter.addDataScheme("package");
            packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            try {
                context.getApplicationContext().registerReceiver(packageReceiver, packageFilter);
                isPrRegistered = true;
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * Uses the application context to match the context used in registerPackageBroadcast.
     */
    private static void unregisterPackageBroadcast(Context context) {
        try {
            context.getApplicationContext().unregisterReceiver(packageReceiver);
        } catch (Throwable throwable) {
        }

        // The flag is reset even when unregistering throws, so the next registerPackageBroadcast
        // call always tries to register again.
        isPrRegistered = false;
    }
}
