/*
 * Routes sub-device OTA calls to SubInstaller instances registered per device type in one shared
 * instance. An appId is parsed into four parts: the first picks the installer, and the other three
 * are passed to it. executeInstall blocks the caller until the installer's listener reports a
 * result or five minutes pass. obtainSupport and obtainVersion query the installer directly.
 * executeCheck, executeStart and executeStop return true without doing any work. An installer must
 * be registered for its type before these lookups succeed.
 */
package com.milavan.wenger_upgrade.sub;

import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SubInstallerManager {
    private static final String TAG = "Xone|SubInstallerManager";
    private static final SubInstallerManager ourInstance = new SubInstallerManager();

    /**
     * Plain HashMap keyed by device type; registering the same type again replaces the earlier
     * installer.
     */
    private final Map<String, SubInstaller> subDeviceInstaller = new HashMap<String, SubInstaller>();

    public static SubInstallerManager getInstance() {
        return ourInstance;
    }

    private SubInstallerManager() {
    }

    private SubAppInfo getSubAppInfo(String appId) {

        // Dots become slashes, then the id is split on underscores; for example "a.b_c_d_e" gives
        // "a/b", "c", "d", "e". Any other part count, such as three or five, returns null.
        String [] array = appId.replace("." , "/").split("_");

        if (null == array || array.length != 4) {
            return null;
        }

        return new SubAppInfo(array[0] , array[1] , array[2] , array[3]);
    }

    private SubInstaller searchSubInstaller(String subDeviceType) {

        SubInstaller subInstaller = subDeviceInstaller.get(subDeviceType);

        if (null != subInstaller) {
            return subInstaller;
        }

        return null;
    }

    public boolean executeCheck(String appId, String version , String contextJson, String scriptContext) {
        return true;
    }

    public boolean executeInstall(String appId, String version , String contextJson, final String scriptContext) {

        SubAppInfo subAppInfo = getSubAppInfo(appId);

        if (null == subAppInfo) {
            return false;
        }

        SubInstaller subInstaller = searchSubInstaller(subAppInfo.subDeviceType);

        if (null == subInstaller) {
            return false;
        }

        // A one-element array lets the anonymous listener write the outcome, because captured
        // locals must be final.
        final boolean[] result = {false};
        // The count of 1 is released by onResult; onProcess and onStart only log.
        final CountDownLatch countDownLatch = new CountDownLatch(1);

        WLog.i(TAG , "start install " + appId + " result: " + result[0]);

        subInstaller.install(
                subAppInfo.firmwareType,
                subAppInfo.supplier, subAppInfo.model,
                contextJson, version,
                new OTAListener() {
                    @Override
                    public void onProcess(int percent) {
                        WLog.d(TAG, "onProcess progress: " + percent);
                    }

                    @Override
                    public void onResult(boolean success, String msg, String extra) {
                        if (success) {
                            result[0] = true;
                        } else {
                            result[0] = false;
                        }
                        WLog.d(TAG, "onResult success: " + success);
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onStart() {
                        WLog.d(TAG, "onStart");
                    }
                });

        try {
            // The call waits at most 300 seconds and its timeout return value is ignored. On
            // timeout, result[0] is still false unless onResult ran, so a timeout counts as
            // failure. An interruption is logged, and the current value is returned.
            countDownLatch.await(5 * 60, TimeUnit.SECONDS);
        } catch (Exception exception) {
            WLog.e(TAG, "installApk error: " + exception.getMessage());
        }
        WLog.i(TAG , "end install" + appId + " result: " + result[0]);
        return result[0];
    }

    public boolean executeStart(String appId, String version , String contextJson, String scriptContext) {
        return true;
    }

    public boolean executeStop(String appId, String version , String contextJson, String scriptContext) {
        return true;
    }

    /**
     * Returns false when the appId does not split into four parts or no installer is registered
     * for its type; otherwise it returns the installer's own answer.
     */
    public boolean obtainSupport(String appId, String contextJson , String scriptContext) {
        SubAppInfo subAppInfo = getSubAppInfo(appId);

        if (null == subAppInfo) {
            return false;
        }

        SubInstaller subInstaller = searchSubInstaller(subAppInfo.subDeviceType);

        if (null == subInstaller) {
            return false;
        }

        boolean isSupport = subInstaller.supportOTA(
                subAppInfo.firmwareType,
                subAppInfo.supplier,
                subAppInfo.model);

        WLog.i(TAG , "obtainSupport appName: " + appId + " version: " + contextJson
                + " contextJson: " + scriptContext + " support: " + isSupport);

        return isSupport;
    }

    /**
     * Returns "0.0.0" when the appId does not parse or no installer is registered; otherwise it
     * returns the installer's version string unchanged.
     */
    public String obtainVersion(String appId , String contextJson) {
        SubAppInfo subAppInfo = getSubAppInfo(appId);

        if (null == subAppInfo) {
            return "0.0.0";
        }

        SubInstaller subInstaller = searchSubInstaller(subAppInfo.subDeviceType);

        if (null == subInstaller) {
            return "0.0.0";
        }

        String version = subInstaller.deviceVersion(
                subAppInfo.firmwareType,
                subAppInfo.supplier,
                subAppInfo.model);

        WLog.i(TAG , "obtainVersion appName: " + appId + " version: " + version
                + " contextJson: " + contextJson);
        return version;
    }

    public void registerSubInstaller(String deviceType , SubInstaller subInstaller) {

        // A device type rejected by StringUtil.isNull, or a null installer, is logged and ignored.
        if (StringUtil.isNull(deviceType) || null == subInstaller) {
            WLog.e(TAG, "registerSubInstaller error");
            return;
        }

        subDeviceInstaller.put(deviceType , subInstaller);
    }
}
