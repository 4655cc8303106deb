/*
 * Exposes edge-box functions to Weex pages through JSCallback: scanning for edge boxes,
 * configuring a sub-device, hex encryption helpers and the device token. Scans first check coarse
 * location permission on Android 6.0 and later and, if it is missing, show a dialog that either
 * sends the user to the app's settings or reports an error. Both device operations are submitted
 * to a thread pool and answer with a HybridResponse success or fail object built from
 * EdgeBoxManager's result. Every public method returns without answering when the callback or the
 * Weex instance is null.
 */
package com.milavan.station.phone.weex.module;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.milavan.cabinet.iot.model.BusinessDeviceInfo;
import com.milavan.cabinet.iot.model.DeviceInfo;
import com.milavan.iot.edge.EdgeError;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.station.common_business.constants.DeviceTypeEnum;
import com.milavan.station.common_business.constants.DmcEntityTypeEnum;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionsUtil;
import com.milavan.station.foundation.toolkit.thread.ThreadUtil;
import com.milavan.station.utils.HexUtil;
import com.milavan.station.utils.operation.WengerStationUtils;
import com.milavan.wireless.cndevice.content.DeviceCategoryEnum;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.List;

import app.util.AppLogger;
import app.util.CompanyInfoCache;
import app.util.EdgeBoxManager;

public class WXEdgeboxModule extends WXModule {

    /**
     * One-slot array refilled with the location permission on each scanEdgeBox call.
     */
    String[] permissions = new String[1];

    /**
     * Describes this phone as the main device of the current company entity, with the build's
     * device name as alias and the company name as name, then scans on a pool thread so the caller
     * returns at once.
     */
    private void scanEdgeBoxInternal(final JSCallback callback) {
        Context context = mWXSDKInstance.getContext();
        final BusinessDeviceInfo deviceInfo = new BusinessDeviceInfo();
        deviceInfo.setCategory(DeviceCategoryEnum.getCategory(WengerStationUtils.getTTID(context)));
        deviceInfo.setDeviceType(DeviceTypeEnum.MAIN_DEVICE.getDeviceType());
        deviceInfo.setEntityId(CompanyInfoCache.getEntityId());
        deviceInfo.setEntityType(DmcEntityTypeEnum.STATION_IoT.getEntityType());
        deviceInfo.setAlias(Build.DEVICE);
        deviceInfo.setName(CompanyInfoCache.get(context.getApplicationContext()).getCompanyName());
        ThreadUtil.getSingleTheadPool().submit(new Runnable() {
            @Override
            public void run() {
                EdgeBoxManager.getInstance().scanBoxes(deviceInfo, new EdgeBoxManager.Callback2<List<DeviceInfo>>() {

                    // Success carries the device list; errors pass EdgeBoxManager's two strings on
                    // as code and message.
                    @Override
                    public void onSuccess(List<DeviceInfo> deviceInfos) {
                        callback.invoke(HybridResponse.newSuccessResponse(deviceInfos));
                    }

                    @Override
                    public void onError(String s, String s1) {
                        callback.invoke(HybridResponse.newFailResponse(s, s1));
                    }
                });
            }
        });

    }

    /**
     * Requires the Weex context to be an Activity, since the positive button casts it; the dialog
     * cannot be dismissed without choosing a button.
     */
    private void showDialogTipUserGoToAppSetting(final JSCallback callback) {
        new AlertDialog.Builder(mWXSDKInstance.getContext())
                .setTitle("驿站掌柜没有正常运行所需要的权限")
                .setMessage("请在手机系统设置--应用程序管理--驿站掌柜-权限(管理)中，勾选驿站掌柜定位权限")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    // The Activity is finished before the settings screen opens, and the callback
                    // is not invoked on this path.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity) mWXSDKInstance.getContext()).finish();
                        goToAppSetting();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining reports the WIFI_DISABLED edge error code and message.
                        callback.invoke(HybridResponse.newFailResponse(EdgeError.WIFI_DISABLED.errorCode, EdgeError.WIFI_DISABLED.errorMsg));
                    }
                }).setCancelable(false).show();
    }

    private void goToAppSetting() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Builds a package:<package name> URI so the settings screen opens on this app's
            // details page.
            Uri uri = Uri.fromParts("package", mWXSDKInstance.getContext().getPackageName(), null);
            intent.setData(uri);
            ((Activity) mWXSDKInstance.getContext()).startActivity(intent);
        } catch (Exception e) {
            // Failures are only logged; the caller gets no signal.
            AppLogger.error("获取小盒相关权限失败：error=" + e.getMessage());
        }
    }

    /**
     * Same background pattern as scanEdgeBoxInternal, answering with the configured DeviceInfo or
     * EdgeBoxManager's error.
     */
    private void scanSubDeviceInternal(final String productKey, final String productName, final JSCallback callback) {
        ThreadUtil.getSingleTheadPool().submit(new Runnable() {
            @Override
            public void run() {
                EdgeBoxManager.getInstance().configureSubDevice(productKey, productName, new EdgeBoxManager.Callback2<DeviceInfo>() {

                    @Override
                    public void onSuccess(DeviceInfo deviceInfo) {
                        callback.invoke(HybridResponse.newSuccessResponse(deviceInfo));
                    }

                    @Override
                    public void onError(String s, String s1) {
                        callback.invoke(HybridResponse.newFailResponse(s, s1));
                    }
                });
            }
        });
    }


    @JSMethod
    public void scanEdgeBox(final JSCallback callback) {
        if (callback == null || mWXSDKInstance == null) {
            return;
        }
        // Only exceptions thrown while checking permission or submitting the task reach this
        // catch, and they are reported with an empty error code; errors on the pool thread do not.
        try {
            permissions[0] = Manifest.permission.ACCESS_COARSE_LOCATION;
            // Before Android 6.0 permissions are granted at install time, so the scan starts
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionsUtil.hasPermission(mWXSDKInstance.getContext().getApplicationContext(), permissions)) {
                    scanEdgeBoxInternal(callback);
                } else {
                    showDialogTipUserGoToAppSetting(callback);
                }
            } else {
                scanEdgeBoxInternal(callback);
            }
        } catch (Exception e) {
            callback.invoke(HybridResponse.newFailResponse("", e.getMessage()));
        }
    }

    @JSMethod
    public void scanSubDeviceAndConfig(String productKey, String productName, final JSCallback callback) {
        if (callback == null || mWXSDKInstance == null) {
            return;
        }
        try {
            // WIRELESS_KEYBTN is configured as ALARM_SWITCH; every other name, including null, is
            // passed unchanged.
            scanSubDeviceInternal(productKey, "WIRELESS_KEYBTN".equals(productName) ? "ALARM_SWITCH" : productName,
                    callback);
        } catch (Exception e) {
            callback.invoke(HybridResponse.newFailResponse("", e.getMessage()));
        }
    }


    @JSMethod
    public void decryptText(String encryptedText, JSCallback callback) {
        if (callback == null || mWXSDKInstance == null) {
            return;
        }
        // Starts empty so a failed decryption answers with an empty string instead of an error.
        String decryptedText = "";
        try {
            decryptedText = HexUtil.decrypt(encryptedText);
            callback.invoke(decryptedText);
        } catch (Exception e) {
            callback.invoke(decryptedText);
        }
    }

    @JSMethod
    public void encryptText(String key, JSCallback callback) {
        if (callback == null || mWXSDKInstance == null) {
            return;
        }
        // On failure the page receives an empty string, as with decryptText.
        String encryptedText = "";
        try {
            encryptedText = HexUtil.encrypt(key);
            callback.invoke(encryptedText);
        } catch (Exception e) {
            callback.invoke(encryptedText);
        }
    }

    @JSMethod
    public void getDeviceToken(JSCallback callback) {
        if (callback == null || mWXSDKInstance == null) {
            return;
        }
        // An exception while reading the token yields an empty string.
        String deviceToken = "";
        try {
            deviceToken = StationAndDeviceInfoUtils.getDeviceToken();
            callback.invoke(deviceToken);
        } catch (Exception e) {
            callback.invoke(deviceToken);
        }
    }

}
