/*
 * Exposes edge-box operations to Weex/MUS JS pages as bridge methods. It can scan for edge boxes,
 * with a coarse-location permission check from Android 6.0 on, and it can configure a sub-device
 * through an edge box. It also hex-encrypts and hex-decrypts text and returns the device token.
 * Scans and configurations are submitted to a single-thread pool, and EdgeBoxManager's outcome is
 * sent back to the callback as a HybridResponse success or fail. Without the permission, a dialog
 * that cannot be dismissed lets the user either leave for the app settings page or fail the
 * request.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.Manifest;
import android.annotation.SuppressLint;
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
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.List;

import app.util.AppLogger;
import app.util.CompanyInfoCache;
import app.util.EdgeBoxManager;

@SuppressLint("RestrictedApi")
public class MUSEdgeboxModule extends MUSModule {
    /**
     * Shared one-slot array that scanEdgeBox overwrites with the coarse-location permission on
     * every call before checking it.
     */
    String[] permissions = new String[1];
    public static String TAG = "edgeService";

    public MUSEdgeboxModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }

    /**
     * 扫描验证小盒子
     *
     */
    @MUSMethod
    public void scanEdgeBox(MUSCallback resultCallback) {
        // With a null callback the call does nothing at all, because there is nowhere to send a
        // result.
        if (null != resultCallback) {
            try {
                permissions[0] = Manifest.permission.ACCESS_COARSE_LOCATION;
                // Runtime permissions exist only from API 23; on older systems, permissions are
                // granted at install, so the scan starts directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//如果大于Android 6.0时，需要检查定位权限，没有权限则提示用户去设置中开启
                    if (PermissionsUtil.hasPermission(getInstance().getUIContext().getApplicationContext(), permissions)) {
                        scanEdgeBoxInternal(resultCallback);
                    } else {
                        showDialogTipUserGoToAppSetting(resultCallback);
                    }
                } else {//如果小于Android 6.0时，则直接去扫描小盒子
                    scanEdgeBoxInternal(resultCallback);
                }
            } catch (Exception e) {
                // Any exception during the check or the scan setup becomes a fail response with an
                // empty code and the exception message.
                resultCallback.invoke(HybridResponse.newFailResponse("", e.getMessage()));
            }
        }
    }

    /**
     * Returns a plain string rather than a HybridResponse; if HexUtil.decrypt throws, the callback
     * still gets the empty string, so JS sees failure and an empty plaintext the same way.
     */
    @MUSMethod
    public void decryptText(String content,MUSCallback resultCallback) {
        if (null != resultCallback) {
            String result = "";
            try {
                result = HexUtil.decrypt(content);
                resultCallback.invoke(result);
            } catch (Exception e) {
                resultCallback.invoke(result);
            }
        }
    }
    /**
     * Same pattern as decryptText but with HexUtil.encrypt, and it takes a JSCallback instead of a
     * MUSCallback.
     */
    @MUSMethod
    public void encryptText(String content,JSCallback resultCallback) {
        if (null != resultCallback) {
            String result = "";
            try {
                result = HexUtil.encrypt(content);
                resultCallback.invoke(result);
            } catch (Exception e) {
                resultCallback.invoke(result);
            }
        }
    }
    /**
     * The token goes back as a plain string, and the result is empty when
     * StationAndDeviceInfoUtils throws.
     */
    @MUSMethod
    public void getDeviceToken(MUSCallback resultCallback) {
        if (null != resultCallback) {
            String result = "";
            try {
                result = StationAndDeviceInfoUtils.getDeviceToken();
                resultCallback.invoke(result);
            } catch (Exception e) {
                resultCallback.invoke(result);
            }
        }
    }

    /**
     * 执行验证小盒子
     */
    private void scanEdgeBoxInternal(MUSCallback resultCallback){
        // Final copy so the anonymous Runnable and the EdgeBoxManager callback can capture it.
        final MUSCallback callback = resultCallback;
        Context context = getInstance().getUIContext();
        // Describes this phone as the main device for the scan: category from the TTID, entity id
        // from CompanyInfoCache with the STATION_IoT entity type, alias from Build.DEVICE and name
        // from the cached device name.
        final BusinessDeviceInfo deviceInfo = new BusinessDeviceInfo();
        deviceInfo.setCategory(DeviceCategoryEnum.getCategory(WengerStationUtils.getTTID(context)));
        deviceInfo.setDeviceType(DeviceTypeEnum.MAIN_DEVICE.getDeviceType());
        deviceInfo.setEntityId(CompanyInfoCache.getEntityId());
        deviceInfo.setEntityType(DmcEntityTypeEnum.STATION_IoT.getEntityType());
        deviceInfo.setAlias(Build.DEVICE);
        deviceInfo.setName(CompanyInfoCache.getInstance(context.getApplicationContext()).getDeviceName());
        // The scan runs on the pool thread, so the bridge call returns at once and the result
        // arrives later through onSuccess or onError.
        ThreadUtil.getSingleTheadPool().submit(new Runnable() {
            @Override
            public void run() {
                EdgeBoxManager.getInstance().scanBoxes(deviceInfo, new EdgeBoxManager.Callback2<List<DeviceInfo>>() {
                    @Override
                    public void onSuccess(List<DeviceInfo> deviceInfos) {
                        callback.invoke(HybridResponse.newSuccessResponse(deviceInfos));
                    }

                    @Override
                    public void onError(String code, String errorMsg) {
                        callback.invoke(HybridResponse.newFailResponse(code, errorMsg));
                    }
                });
            }
        });
    }

    /**
     * 小盒子扫描子设备并且配置
     * @param superDeviceId 小盒子产品化id
     * @param deviceType 设备类型
     */
    @MUSMethod
    public void scanSubDeviceAndConfig(String superDeviceId, String deviceType, MUSCallback resultCallback) {
        if (null != resultCallback) {
            try {
                // The JS type WIRELESS_KEYBTN is passed to EdgeBoxManager as ALARM_SWITCH; any
                // other type is passed unchanged.
                if ("WIRELESS_KEYBTN".equals(deviceType)) {
                    deviceType = "ALARM_SWITCH";
                }
                scanSubDeviceInternal(superDeviceId, deviceType, resultCallback);
            } catch (Exception e) {
                resultCallback.invoke(HybridResponse.newFailResponse("", e.getMessage()));
            }
        }
    }

    /**
     * 执行小盒子扫描子设备并且配置
     */
    private void scanSubDeviceInternal(final String deviceId, final String deviceType, MUSCallback resultCallback){
        final MUSCallback callback = resultCallback;
        // Configuration runs on a pool thread like the scan, and EdgeBoxManager's success or error
        // is wrapped in a HybridResponse for the same callback.
        ThreadUtil.getSingleTheadPool().submit(new Runnable() {
            @Override
            public void run() {
                EdgeBoxManager.getInstance().configureSubDevice(deviceId,deviceType,new EdgeBoxManager.Callback2<DeviceInfo>(){
                    @Override
                    public void onSuccess(DeviceInfo deviceInfo) {
                        callback.invoke(HybridResponse.newSuccessResponse(deviceInfo));
                    }

                    @Override
                    public void onError(String code, String errorMsg) {
                        callback.invoke(HybridResponse.newFailResponse(code, errorMsg));
                    }
                });
            }
        });
    }

    /**
     * The confirm button finishes the current activity and opens app settings without invoking the
     * callback; the cancel button fails the callback. setCancelable(false) means back presses and
     * outside taps cannot close the dialog, so only a button ends it.
     */
    private void showDialogTipUserGoToAppSetting(MUSCallback resultCallback){
        final MUSCallback callback = resultCallback;
        new AlertDialog.Builder(getInstance().getUIContext())
                .setTitle("驿站掌柜没有正常运行所需要的权限")
                .setMessage("请在手机系统设置--应用程序管理--驿站掌柜-权限(管理)中，勾选驿站掌柜定位权限")

                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ((Activity)getInstance().getUIContext()).finish();
                        // Started after finish() using the same UI context, which must still be an
                        // Activity for goToAppSetting's cast.
                        goToAppSetting();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Declining reports failure with the code and message of
                        // EdgeError.WIFI_DISABLED.
                        callback.invoke(HybridResponse.newFailResponse(EdgeError.WIFI_DISABLED.errorCode,EdgeError.WIFI_DISABLED.errorMsg));
                    }
                })
                .setCancelable(false)
                .show();
    }
    /**
     * Opens the system app-details screen for this package through a "package:" URI; any
     * exception, such as a UI context that is not an Activity, is only logged.
     */
    private void goToAppSetting() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getInstance().getUIContext().getPackageName(), null);
            intent.setData(uri);
            ((Activity) getInstance().getUIContext()).startActivity(intent);
        } catch (Exception e) {
            AppLogger.log("获取小盒子相关权限失败：error=" + e.getMessage());
        }
    }
}
