/*
 * Declares the device-operation contract: initialise the daemon, register the device, read its
 * info, run one-off or timed update checks, and tear down. Registration outcomes come back through
 * IoTDeviceRegisterCallback, and the update decision with its patch list comes back through
 * CheckUpdateCallback.
 */
package com.milavan.station.utils.operation;

import android.app.Application;
import android.content.Context;

import com.milavan.cabinet.iot.config.DaemonConfig;
import com.milavan.cabinet.iot.model.DeviceInfo;
import com.milavan.station.mtop.business.datamodel.PatchListDTO;

public interface IoTOperationService {

    /**
     * Receives whether an update is needed together with the patch list that goes with that
     * decision.
     */
    public interface CheckUpdateCallback {
        /**
         * 获取数据是否需要更新，获取更新内容
         */
        void queryAndFixPatch(boolean needUpdate, PatchListDTO content);
    }

    public interface IoTDeviceRegisterCallback {

        /**
         * 成功回掉
         */
        void onRegisterSuccess();

        /**
         * 失败
         */
        void onRegisterFailed(String s1, String s);
    }

    /**
     * 初始化daemon
     */
    void init(Application context, android.content.Context baseContext, DaemonConfig daemonConfig, String appKey);

    /**
     * 注册设备
     */
    void registerIoTDevice(Application context, IoTDeviceRegisterCallback callback);

    /**
     * 启动定时检查更新
     */
    void startCheckUpdateTask(String taskName, CheckUpdateCallback callback);


    /**
     * 获取设备信息
     */
    DeviceInfo getDeviceInfo();

    /**
     * Starts a single update check whose outcome is reported through the given callback.
     */
    void checkUpdate(Context context, boolean autoUpdate, IoTOperationService.CheckUpdateCallback callback);

    void destroy();
}
