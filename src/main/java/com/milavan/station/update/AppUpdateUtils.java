/*
 * Drives the in-app upgrade flow: checkUpdate sends an OTA query, and when the server answers that
 * an upgrade is needed the package is downloaded, then a popup and/or an AppUpdateReadyEvent is
 * produced. The static flag sIsCheckingUpdate keeps a second check from starting while one is in
 * flight; it is cleared when the query ends without an upgrade, fails, or the download reports
 * completion. Popup throttling keeps a JSON AppUpdateDTO record in KeyValueStore2 under
 * KEY_APP_UPDATE_INFO: needPopup reads it to decide, setPopup writes it after the decision, and
 * clearCache drops it. Quiet hours come from a period string parsed by isNotInNoDisturbancePeriod
 * and tested against the clock by atTheCurrentTime.
 */
package com.milavan.station.update;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;

import com.alibaba.fastjson.JSON;
import com.milavan.station.MilavanApplication;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.utils.operation.StationDeviceManagerUtil;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.toolkit.permission.improve.BeanPermission;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionChecker;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionListener;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.mtop.standard.CommonRequestWrapper;
import com.milavan.station.phone.weex.module.TimestampModule;
import com.milavan.station.phone.weex.module.mtop.MtopServerParams;
import com.milavan.station.utils.operation.WengerStationUtils;
import com.milavan.wenger_upgrade.process.NewUpgradePackageResult;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONObject;

import app.util.AppUpdateReadyEvent;
import app.util.DeviceFeatureHelper;
import app.util.KeyValueStore2;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import app.util.StationConstants;

public class AppUpdateUtils {
    public static final String TAG = "AppUpdateUtils";

    public static final String API_NAME = "mtop.milavan.terminal.iot.tio.ota.queryotaflow.cn";
    public static final String API_VERSION = "1.0";
    /**
     * Stores the JSON form of AppUpdateDTO: target version, remaining home and personal popup
     * counts, last popup times and the first time a forced upgrade was recorded.
     */
    public static final String KEY_APP_UPDATE_INFO = "app_update_info";
    /**
     * Only removed here, by clearCache when its flag is true.
     */
    public static final String KEY_PERMISSION_CHECK_DENIED_TIME = "permission_check_denied_time";

    /**
     * Set at the start of a check and reset on each way the query or download ends; if it stays
     * true, later checkUpdate calls return at once.
     */
    public static boolean sIsCheckingUpdate;

    /**
     * Entry point; returns immediately while a previous check is still running, so overlapping
     * triggers start at most one query.
     */
    public static void checkUpdate(Activity activity) {
        if (sIsCheckingUpdate) return;
        sIsCheckingUpdate = true;
        hasGranted(activity);
    }

    /**
     * Builds one fatal WRITE_EXTERNAL_STORAGE request with the given fatal text and a fixed
     * rationale, and lets PermissionChecker report the outcome to the listener.
     */
    private static void checkExternalStorage(Activity activity, String fatalDesc, PermissionListener listener) {
        BeanPermission permission = new BeanPermission();
        permission.isFatal = true;
        permission.fatalDesc = fatalDesc;
        permission.permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        permission.permissionExplain = StationConstants.permissionRationaleFour;
        PermissionChecker.check(activity, new BeanPermission[]{permission}, listener);
    }

    /**
     * Sends the OTA query and handles its answer in the callback; only a successful response that
     * parses to needUpgrade true goes on to startDownload.
     */
    private static void hasGranted(Activity activity) {
        CommonRequestWrapper commonRequestWrapper = new CommonRequestWrapper(0, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                try {
                    JSONObject jsonObject = mtopResponse.getDataJsonObject();
                    QueryOtaFlowDTO.Data data = JSON.parseObject(jsonObject.toString(), QueryOtaFlowDTO.Data.class);
                    // No data or no upgrade needed ends the check here, so the flag must be
                    // cleared before returning.
                    if (data == null || !data.needUpgrade) {
                        sIsCheckingUpdate = false;
                        return;
                    }
                    startDownload(activity, data);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A parse failure or an exception thrown while starting the download also ends
                    // the check.
                    sIsCheckingUpdate = false;
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                sIsCheckingUpdate = false;
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                sIsCheckingUpdate = false;
            }
        });

        // The request body carries the installed version name, product code, app id and device
        // token so the server can pick a flow for this device.
        Map<String, String> params = new HashMap<>();
        params.put("currentAppVersion", DeviceFeatureHelper.getAppVersionName(activity.getApplicationContext()));
        params.put("productCode", StationDeviceManagerUtil.getProductCode(activity.getApplicationContext()));
        params.put("appId", WengerStationUtils.getAppId());
        params.put("deviceId", StationAndDeviceInfoUtils.getDeviceToken());
        MtopServerParams mtopServerParams = new MtopServerParams();
        mtopServerParams.api = API_NAME;
        mtopServerParams.v = API_VERSION;
        mtopServerParams.dataString = ReflectUtil.convertMapToDataStr(params);
        commonRequestWrapper.request(mtopServerParams);
    }

    /**
     * Copies the server's plan into a NewUpgradePackageResult for the downloader; all popup and
     * event handling happens in its completion callback.
     */
    private static void startDownload(Activity activity, QueryOtaFlowDTO.Data data) {
        NewUpgradePackageResult result = new NewUpgradePackageResult();
        result.setAppVersion(data.appVersion);
        result.setPlanId(data.planId);
        result.setFlowId(data.flowId);
        result.setMd5(data.packageMd5);
        result.setPackageUrl(data.packageUrl);
        new AppUpdateDownloader().startDownload(activity, data.planId, result, new AppUpdateDownloader.OnDownloadCompleteListener() {
            @Override
            public void onDownloadComplete(boolean success, NewUpgradePackageResult packageResult) {
                // Cleared before the success test so that a failed download still allows the next
                // checkUpdate to run.
                sIsCheckingUpdate = false;

                if (!success) return;

                String appVersion = data.appVersion;

                 // Defaults used when the response has no installParams: normal strategy, no quiet
                 // hours, 5 home and 10 personal popups, no yellow bar.
                 int installStrategy = QueryOtaFlowDTO.NORMAL_UPGRADE;
                 String doNotDisturbPeriod = "";
                int homeNotifiyCount = 5;
                 int myNotifiyCount = 10;
                boolean showHomePageYellowBar = false;

                if(data.installParams != null) {
                    installStrategy = data.installParams.installStrategy;
                    doNotDisturbPeriod = data.installParams.doNotDisturbPeriod;
                    homeNotifiyCount = data.installParams.homeNotifiyCount;
                    myNotifiyCount = data.installParams.myNotifiyCount;
                    showHomePageYellowBar = data.installParams.showHomePageYellowBar;
                }

                boolean isForceInstall = (installStrategy == QueryOtaFlowDTO.FORCE_UPGRADE ||
                        installStrategy == QueryOtaFlowDTO.FORCE_CLEAN_UPGRADE);

                boolean needPopup = false;

                // Popups are only considered while the home or personal fragment is current and
                // the device is not a special device.
                if ((isInTargetPage())
                        && !DeviceFeatureHelper.isSpecialDevice(MilavanApplication.getInstance())) {
                    needPopup = needPopup(activity, appVersion, isForceInstall, homeNotifiyCount, myNotifiyCount, doNotDisturbPeriod);

                    if (needPopup) {
                        // The dialog needs installParams for its title and release note and the
                        // local APK path to install, so without either nothing is shown or
                        // recorded.
                        if (data.installParams != null) {
                            if (TextUtils.isEmpty(packageResult.getLocalApkPath())) {
                                TLogWrapper.loge(TAG, "", "getLocalApkPath is empty");
                            } else {
                                setPopup(activity, appVersion, isForceInstall, homeNotifiyCount, myNotifiyCount);
                                showPopup(activity, isForceInstall, data.installParams.notifyTitle,
                                        data.installParams.releaseNote, data.planId, data.appVersion, packageResult.getLocalApkPath());
                            }
                        }

                    } else if (isForceInstall) {
                        // A forced upgrade that is not popped now is still recorded, which stamps
                        // firstTimeCheckUpdate so the expiry timer in needPopup can start.
                        setPopup(activity, appVersion, true, homeNotifiyCount, myNotifiyCount);
                    }
                }

                // The event goes out whether or not a popup was shown; forced upgrades always post
                // it, with the force flag set to true.
                if (showHomePageYellowBar) {
                    EventBus.getDefault().post(new AppUpdateReadyEvent(data.planId, data.appVersion, data.packageUrl, isForceInstall, packageResult.getLocalApkPath()));
                } else if (isForceInstall) {
                    EventBus.getDefault().post(new AppUpdateReadyEvent(data.planId, data.appVersion, data.packageUrl, true, packageResult.getLocalApkPath()));
                }

            }

            @Override
            public void onDownloadProcess(long progress, float rate) {

            }

            @Override
            public void onStartDownload(long downloadId) {
            }
        });

    }

    /**
     * True when StationHomeActivityV2.R_2 contains the home or the personal fragment name.
     */
    private static boolean isInTargetPage() {
        return isHome() || isPersonal();
    }

    private static boolean isHome() {
        return StationHomeActivityV2.R_2.contains("StationHomeFragmentV3");
    }

    private static boolean isPersonal() {
        return StationHomeActivityV2.R_2.contains("PersonalFragment");
    }

    /**
     * Decides whether to show the dialog now. With no stored record, only a non-forced upgrade
     * outside quiet hours pops. A forced upgrade pops once its first record is older than the
     * configured hours and it is outside quiet hours. A non-forced upgrade of the same version
     * pops while the current page's count is above zero and outside quiet hours. A changed
     * version, an unparsable record or an empty version clears the record and pops.
     */
    private static boolean needPopup(Context context, String appVersion, boolean isForceInstall
            , int homeNotifiyCountLeft, int myNotifiyCountLeft, String doNotDisturbPeriod) {
        boolean result = false;
        String appUpdateInfo = "";
        try {
            KeyValueStore2 keyValueStore2 = KeyValueStore2.getInstance(context.getApplicationContext());
            appUpdateInfo = keyValueStore2.getString(KEY_APP_UPDATE_INFO);
            if(!TextUtils.isEmpty(appUpdateInfo)) {
                AppUpdateDTO appUpdateDTO = JSON.parseObject(appUpdateInfo, AppUpdateDTO.class);
                if (TextUtils.isEmpty(appVersion)
                        || appUpdateDTO == null) {
                    clearCache(context, false);
                    result = true;
                } else {
                    if (isForceInstall) {
                        // 强制升级：超过首次下发的限制时间且不在免打扰时间内才弹窗
                        if(appUpdateDTO.firstTimeCheckUpdate == 0) {
                            return false;
                        }

                        // Hours come from remote config, default 1: a record first stamped at 9:00
                        // pops at 10:01 if 10:01 falls outside quiet hours.
                        int isExpiredByHour = OrangeConfigUtil.getConfig("common", "isExpiredByHour", 1);
                        boolean isNotInNoDisturbancePeriod = isNotInNoDisturbancePeriod(doNotDisturbPeriod);
                        boolean isExpiredByHour1 = isExpiredByHour(appUpdateDTO.firstTimeCheckUpdate, isExpiredByHour);
                        if(isNotInNoDisturbancePeriod && isExpiredByHour1){
                            result = true;
                        }else {
                            return false;
                        }
                    } else if (appVersion.equals(appUpdateDTO.appVersion)) {
                        // 跨天，后台配置的次数重置给本地参数
                        boolean checkTodayValid;
                        if (isHome()) {
                            checkTodayValid = checkTodayValid(appUpdateDTO.lastPopupTimeHome);
                        } else {
                            checkTodayValid = checkTodayValid(appUpdateDTO.lastPopupTimeMy);
                        }
                        // True when the last popup on this page was before today's midnight, so
                        // both counts are refilled from the server values and saved before being
                        // read.
                        if (checkTodayValid) {
                            appUpdateDTO.homeNotifiyCountLeft = homeNotifiyCountLeft;
                            appUpdateDTO.myNotifiyCountLeft = myNotifiyCountLeft;
                            keyValueStore2.putString(KEY_APP_UPDATE_INFO, JSON.toJSONString(appUpdateDTO));
                        }
                        // Stays 0 when neither fragment is current, which blocks the popup.
                        int size = 0;
                        if (isHome()) {
                            size = appUpdateDTO.homeNotifiyCountLeft;
                        } else if (isPersonal()) {
                            size = appUpdateDTO.myNotifiyCountLeft;
                        }

                        boolean notInPeriod = isNotInNoDisturbancePeriod(doNotDisturbPeriod);
                        result = (size > 0) 
                                && notInPeriod;
                    } else {
                        // 版本变了重置
                        clearCache(context, false);
                        result = true;
                    }
                }
            } else {
                // 无本地记录：非强制升级且不在免打扰时间内才弹窗
                result = !isForceInstall && isNotInNoDisturbancePeriod(doNotDisturbPeriod);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            TLogWrapper.loge(TAG, "", "needPopup e: " + ex.getMessage() + " appUpdateInfo: " + appUpdateInfo);
            // Any failure while reading or parsing the record errs toward showing the popup.
            result = true;
        }

        return result;
    }

    /**
     * Returns false when now falls inside any listed period. Format is periods split by ";", begin
     * and end split by "&", hour and minute split by "|": "22|30&6|00" is 22:30 to 6:00 across
     * midnight. Empty or null input means no quiet hours.
     */
    public static boolean isNotInNoDisturbancePeriod(String doNotDisturbPeriod) {
        boolean isNotInNoDisturbancePeriod = true;
        try {
            if (!TextUtils.isEmpty(doNotDisturbPeriod)) {
                String[] perids = doNotDisturbPeriod.split(";");
                for (String perid : perids) {
                    String[] times = perid.split("&");
                    String begin = times[0];
                    int beginHour = Integer.parseInt(begin.split("\\|")[0]);
                    int beginMin = Integer.parseInt(begin.split("\\|")[1]);
                    String end = times[1];
                    int endHour = Integer.parseInt(end.split("\\|")[0]);
                    int endMin = Integer.parseInt(end.split("\\|")[1]);
                    if(atTheCurrentTime(beginHour, beginMin, endHour, endMin)) {
                        isNotInNoDisturbancePeriod = false;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            TLogWrapper.loge(TAG, "", "e:" + ex.getMessage() + " doNotDisturbPeriod:" + doNotDisturbPeriod);
            // A malformed string falls back to fixed windows 10:00–12:00 and 16:00–18:00.
            boolean between1 = atTheCurrentTime(10, 0, 12, 0);
            boolean between2 = atTheCurrentTime(16, 0, 18, 0);
            if(between1 || between2) {
                isNotInNoDisturbancePeriod = false;
            } else {
                isNotInNoDisturbancePeriod = true;
            }
        }

        return isNotInNoDisturbancePeriod;
    }

    /**
     * Tests whether now lies in the window from begin to end, both inclusive, built on today's
     * date from the current clock. When begin is not before end the window is treated as crossing
     * midnight.
     */
    public static boolean atTheCurrentTime(int hourBegin,int hourMin, int hourOver,int hourMinOver){
        long nowTimes = System.currentTimeMillis();
        boolean atTheCurrentTimeFlag = false;
        //now
        Time nowTime = new Time();
        nowTime.set(nowTimes);
        //start
        Time startTime =new Time();
        startTime.set(nowTimes);
        startTime.hour = hourBegin;
        startTime.minute = hourMin;
        //end
        Time endTime =  new Time();
        endTime.set(nowTimes);
        endTime.hour = hourOver;
        endTime.minute = hourMinOver;
        if(startTime.before(endTime)) {
            atTheCurrentTimeFlag = nowTime.before(startTime) || nowTime.after(endTime) ? false : true;
        }else {
            //start>end 是跨天的说法
            long start = startTime.toMillis(true) - 86400 * 1000l;
            startTime.set(start);
            if (nowTime.before(startTime) || nowTime.after(endTime)) {
                atTheCurrentTimeFlag = false;
            } else {
                atTheCurrentTimeFlag = true;
            }
            long end = startTime.toMillis(true) + 86400 * 1000l;
            startTime.set(end);
            if(!nowTime.before(startTime)){
                atTheCurrentTimeFlag = true;
            }
        }
        return atTheCurrentTimeFlag;
    }

    /**
     * Records that a popup decision was made. It creates a fresh record with the given counts when
     * none is stored or it fails to parse, otherwise it updates the stored one. The version, force
     * flag and the current page's last popup time are always overwritten.
     */
    private static void setPopup(Context context, String appVersion, boolean isForceInstall, int homeNotifiyCountLeft, int myNotifiyCountLeft) {
        KeyValueStore2 keyValueStore2 = KeyValueStore2.getInstance(context.getApplicationContext());
        String appUpdateInfo = keyValueStore2.getString(KEY_APP_UPDATE_INFO);
        AppUpdateDTO appUpdateDTO = null;
        if (!TextUtils.isEmpty(appUpdateInfo)) {
            try {
                appUpdateDTO = JSON.parseObject(appUpdateInfo, AppUpdateDTO.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (appUpdateDTO == null) {
                appUpdateDTO = new AppUpdateDTO();
                appUpdateDTO.homeNotifiyCountLeft = homeNotifiyCountLeft;
                appUpdateDTO.myNotifiyCountLeft = myNotifiyCountLeft;
                appUpdateDTO.firstTimeCheckUpdate = System.currentTimeMillis();
            } else {
                // Forced popups do not consume the per-page counts, since needPopup limits them by
                // expiry and quiet hours instead.
                if (!isForceInstall) {
                    if (isHome()) {
                        --appUpdateDTO.homeNotifiyCountLeft;
                    }
                    if (isPersonal()) {
                        --appUpdateDTO.myNotifiyCountLeft;
                    }
                }

                // Keeps the earliest stamp, so the expiry window counts from the first record and
                // is not reset by later popups.
                if(appUpdateDTO.firstTimeCheckUpdate == 0){
                    appUpdateDTO.firstTimeCheckUpdate = System.currentTimeMillis();
                }
            }
        } else {
            appUpdateDTO = new AppUpdateDTO();
            appUpdateDTO.homeNotifiyCountLeft = homeNotifiyCountLeft;
            appUpdateDTO.myNotifiyCountLeft = myNotifiyCountLeft;
            appUpdateDTO.firstTimeCheckUpdate = System.currentTimeMillis();
        }

        appUpdateDTO.forceUpdate = isForceInstall;
        appUpdateDTO.appVersion = appVersion;
        // Any page other than home is recorded as the personal page, matching the else branch in
        // needPopup.
        if (isHome()) {
            appUpdateDTO.lastPopupTimeHome = System.currentTimeMillis();
        } else {
            appUpdateDTO.lastPopupTimeMy = System.currentTimeMillis();
        }
        try {
            String appUpdateDTOStr = JSON.toJSONString(appUpdateDTO);

            keyValueStore2.putString(KEY_APP_UPDATE_INFO, appUpdateDTOStr);
        } catch (Exception e) {
            e.printStackTrace();
            TLogWrapper.loge(TAG, "", "setPopup e!!: " + e.getMessage());
        }
    }

    /**
     * Shows the upgrade dialog; the last argument is the local APK path that the confirm button
     * installs.
     */
    private static void showPopup(Activity activity, boolean isForceInstall, String title, String content,
                                  long planId, String appVersion, String downloadUrl) {
        AppUpdateDialog appUpdateDialog = new AppUpdateDialog(activity);
        appUpdateDialog.setTitleAndContent(title, content);
        appUpdateDialog.setForceUpdate(isForceInstall);
        // Confirm installs the downloaded package; the second listener only dismisses the dialog.
        appUpdateDialog.setClickListener(v -> {
            AppUpdateDownloader.startInstallCompatible(activity, planId, appVersion, downloadUrl);
        }, v -> {
            appUpdateDialog.dismiss();
        });

        // RuntimeGlobals.sAppUpdateDialogShowing tracks visibility: set true after show and reset
        // on any dismissal.
        appUpdateDialog.setOnDismissListener(dialog -> {
            RuntimeGlobals.sAppUpdateDialogShowing = false;
        });
        appUpdateDialog.show();

        RuntimeGlobals.sAppUpdateDialogShowing = true;
    }

    /**
     * Removes the popup record; the permission-denied time is only removed when asked, so
     * needPopup's resets keep it.
     */
    public static void clearCache(Context context, boolean clearPermissionDeniedTime) {
        try {
            KeyValueStore2 keyValueStore2 = KeyValueStore2.getInstance(context.getApplicationContext());
            keyValueStore2.remove(KEY_APP_UPDATE_INFO);
            if (clearPermissionDeniedTime) {
                keyValueStore2.remove(KEY_PERMISSION_CHECK_DENIED_TIME);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            TLogWrapper.loge(TAG, "", "clearCache e: " + ex.getMessage());
        }
    }

    /**
     * Returns true when lastTime is at or before today's midnight, as formatted to yyyy-MM-dd and
     * parsed back; a never-set time of 0 counts as true.
     */
    private static boolean checkTodayValid(long lastTime) {
        long todayZero = TimestampModule.dateToStamp(TimestampModule.stampToDate(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd");
        return lastTime <= todayZero;
    }

    /**
     * Compares elapsed milliseconds with hours converted to milliseconds: first check at 0 and now
     * at 5,400,000 with 1 hour (3,600,000) gives true.
     */
    public static boolean isExpiredByHour(long firstTimeCheckUpdate, float expiredHours) {
        long nowTimeStamp = System.currentTimeMillis();
        float yushu = nowTimeStamp - firstTimeCheckUpdate;
        float max = expiredHours * 60 * 60 * 1000;
        if (yushu > max) {
            return true;
        } else {
            return false;
        }
    }

}
